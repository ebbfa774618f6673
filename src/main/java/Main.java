/*
 * MIDlet entry point: startApp records the running instance, starts the RallyCanvas thread and
 * shows that canvas, and quit uses the recorded instance to destroy and exit.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {
	 public static Main instance;
	 public void startApp() {
		instance = this;
		RallyCanvas.instance.startThread();
		Display.getDisplay(this).setCurrent(RallyCanvas.instance);
	 }	 
	 public void destroyApp(boolean unconditional) {}
	 public void pauseApp() {}
     public static void quit() {
          try {
               instance.destroyApp(true);
          } catch (Exception ex) {
        	  System.out.println("Error: " + ex.getMessage());
        	  return;
          }
          instance.notifyDestroyed();
          instance = null;
     }
}
