/*
 * addCommand is inherited from Canvas here, unlike Nokia's FullCanvas, where it always throws
 * IllegalStateException.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for Nokia's UI API FullCanvas, which no registry serves: a Canvas that takes the
 * whole screen (MIDP 2.0 full-screen mode), so getWidth() and getHeight() give the full display.
 */
public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        this.setFullScreenMode(true);
    }
}
