/*
 * startVibra here checks neither argument, unlike Nokia's, which throws IllegalArgumentException
 * for a frequency outside 0 to 100 or a negative duration.
 */
package com.nokia.mid.ui;

/**
 * Stand-in for Nokia's UI API DeviceControl, which no registry serves. The vibration motor is a
 * device, so the call is only printed, to show in a run when the game vibrates.
 */
public class DeviceControl {
    public static void startVibra(int frequency, long duration) {
        System.out.println(new StringBuffer().append("Vibra ").append(frequency).append(" ").append(duration).toString());
    }
}
