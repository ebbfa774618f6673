/*
 * Hosts the game in a class loader of its own and exposes its state by reflection. After the
 * constructor, tests use get, set and call to read and change RallyCanvas fields. They use press,
 * down and up to feed keys through the emulator's display. They use the waitFor family and frames
 * to poll until the game thread has reacted, failing or giving up after TIMEOUT milliseconds.
 * Every key is confirmed through the canvas's heldKeys flags, so each key code passed in needs a
 * flag name; drive builds on these to steer a race.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Starts the game the way the host does, MicroEmulator's headless mode with the system class
 * loader, each time in a class loader of its own, and plays it through the emulator's key
 * events. Fields of the running RallyCanvas are read by name.
 */
public class Phone {
    /**
     * Key codes as the emulator hands them to keyPressed; flag maps each one to the name of its
     * heldKeys field.
     */
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, SELECT = -5;
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    /**
     * Milliseconds each wait gives the game before it fails or gives up; drive allows four times
     * this.
     */
    public static final int TIMEOUT = 30000;

    private final ClassLoader loader;
    private final Object displayAccess;
    /**
     * The RallyCanvas instance inside the emulator's class loader; its class is not one the test
     * can name, so it is reached only by reflection.
     */
    public final Object canvas;

    /** rms is "memory" or "file". */
    public Phone(String rms) throws Exception {
        // These classes' code-source locations, found through the test's own class path, make up
        // the new loader's class path: the emulator, the MIDP API classes and the game.
        String[] classes = {"org.microemu.app.Headless", "org.microemu.app.Common", "javax.microedition.lcdui.Canvas", "javax.microedition.io.Connector", "Main"};
        URL[] urls = new URL[classes.length];
        for (int i = 0; i < classes.length; ++i) {
            urls[i] = Class.forName(classes[i]).getProtectionDomain().getCodeSource().getLocation();
        }
        // With a null parent nothing is shared with the test's loader, so every Phone starts with
        // fresh static fields such as RallyCanvas.instance and Main.instance.
        this.loader = new URLClassLoader(urls, null);
        // Runs the emulator's headless main with the chosen record store, the app class loader
        // option set to system, and Main as the MIDlet.
        this.loader.loadClass("org.microemu.app.Headless").getMethod("main", String[].class)
                .invoke(null, (Object) new String[]{"--rms", rms, "--appclassloader", "system", "Main"});
        // The host ends the JVM when the MIDlet is destroyed; here only the MIDlet ends.
        Object common = this.field(null, this.loader.loadClass("org.microemu.app.Common"), "instance");
        Field exit = common.getClass().getDeclaredField("exitOnMIDletDestroy");
        exit.setAccessible(true);
        exit.setBoolean(common, false);
        // Read once here, so the game's static instance has to be set by the time the headless
        // main returns.
        this.canvas = this.field(null, this.loader.loadClass("RallyCanvas"), "instance");
        // The running MIDlet's display access is what down and up send keyPressed and keyReleased
        // to.
        Object access = this.loader.loadClass("org.microemu.MIDletBridge").getMethod("getMIDletAccess").invoke(null);
        this.displayAccess = this.loader.loadClass("org.microemu.MIDletAccess").getMethod("getDisplayAccess").invoke(access);
    }

    /** A first run, played through the splash screens, the language and the name to the main menu. */
    public static Phone started() throws Exception {
        Phone phone = new Phone("memory");
        phone.waitFor("screen", 0);
        phone.press(SELECT, 3);
        phone.waitFor("menuId", 10);
        phone.press(SELECT);
        phone.waitFor("menuId", 9);
        phone.press(SELECT);
        phone.waitFor("menuId", 0);
        return phone;
    }

    /**
     * Reads a declared field, private or not, of exactly the class given; inherited fields are not
     * found.
     */
    private Object field(Object owner, Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A field of the canvas, or with a dotted name a field of one of its fields. */
    public Object get(String name) throws Exception {
        Object owner = this.canvas;
        int dot = name.indexOf('.');
        // Only one level is supported. The part before the first dot is read from the canvas, and
        // everything after it is taken as one field name of that object, looked up on its runtime
        // class, as in heldKeys.turbo.
        if (dot > 0) {
            owner = this.get(name.substring(0, dot));
            name = name.substring(dot + 1);
        }
        return this.field(owner, owner.getClass(), name);
    }

    /**
     * Unboxes any Number field, so byte, short, int and long fields all read as int; a long is cut
     * to its low 32 bits.
     */
    public int i(String name) throws Exception {
        return ((Number) this.get(name)).intValue();
    }

    /**
     * Writes a field of the canvas only, without the dotted form; value must be the field's boxed
     * type, such as an Integer for an int.
     */
    public void set(String name, Object value) throws Exception {
        Field field = this.canvas.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(this.canvas, value);
    }

    /** Calls a method of the canvas by name with int arguments. */
    public Object call(String name, int... args) throws Exception {
        // Every parameter type is int, so only methods whose parameters are all int, or that take
        // none, can be found.
        Class[] types = new Class[args.length];
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; ++i) {
            types[i] = int.class;
            values[i] = new Integer(args[i]);
        }
        Method method = this.canvas.getClass().getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(this.canvas, values);
    }

    /**
     * Loads a class by name inside the emulator's loader, for static fields such as Main.instance.
     */
    public Class type(String name) throws Exception {
        return this.loader.loadClass(name);
    }

    /** Waits until the int field reads value. */
    public void waitFor(String name, int value) throws Exception {
        // Polls every 10 ms; the timeout message reads the field once more, so it shows the latest
        // value.
        long end = System.currentTimeMillis() + TIMEOUT;
        while (this.i(name) != value) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(name + " stayed " + this.i(name) + ", expected " + value);
            }
            Thread.sleep(10);
        }
    }

    /** Waits until the int field reads at least value. */
    public void waitAtLeast(String name, int value) throws Exception {
        // Passes as soon as the value is reached or passed, for counters that may step over the
        // exact number between polls.
        long end = System.currentTimeMillis() + TIMEOUT;
        while (this.i(name) < value) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(name + " stayed " + this.i(name) + ", expected at least " + value);
            }
            Thread.sleep(10);
        }
    }

    /** Waits until the boolean field reads value. */
    public void waitFor(String name, boolean value) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (((Boolean) this.get(name)).booleanValue() != value) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(name + " stayed " + !value);
            }
            Thread.sleep(10);
        }
    }

    /** Waits for the next frames of the game loop. */
    public void frames(int count) throws Exception {
        // Each round waits for frameCounter to move off its current value, one more pass of the
        // game loop. It returns without error once exitRequested is set or TIMEOUT runs out, so a
        // finished game does not stall a test.
        for (int i = 0; i < count; ++i) {
            int frame = this.i("frameCounter");
            long end = System.currentTimeMillis() + TIMEOUT;
            while (this.i("frameCounter") == frame && this.i("exitRequested") == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
        }
    }

    /**
     * Maps a key code to the heldKeys field it sets; digit codes '0' to '9' index the array by
     * their offset from '0'.
     */
    private static String flag(int code) {
        switch (code) {
            case SOFT_LEFT: return "help";
            case SOFT_RIGHT: return "debug";
            case SELECT: return "turbo";
            case UP: return "up";
            case DOWN: return "down";
            case LEFT: return "left";
            case RIGHT: return "right";
            case '#': return "extra";
            case '*': return "secondary";
        }
        return new String[]{"primary", "fire", "jump", "pause", "start", "select", "back", "menu", "ok", "cancel"}[code - '0'];
    }

    public void down(int code) throws Exception {
        // Waiting for the held flag makes sure the game thread has taken the press before the test
        // goes on.
        this.loader.loadClass("org.microemu.DisplayAccess").getMethod("keyPressed", int.class).invoke(this.displayAccess, code);
        this.waitFor("heldKeys." + flag(code), true);
    }

    /** Releases a key and waits until the game loop has seen it, unless the loop has ended. */
    public void up(int code) throws Exception {
        this.loader.loadClass("org.microemu.DisplayAccess").getMethod("keyReleased", int.class).invoke(this.displayAccess, code);
        long end = System.currentTimeMillis() + TIMEOUT;
        // The exitRequested check lets a release that ends the game, as quit's Yes does, return
        // without waiting on a loop that no longer runs.
        while (((Boolean) this.get("heldKeys." + flag(code))).booleanValue() && this.i("exitRequested") == 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(flag(code) + " stayed held");
            }
            Thread.sleep(10);
        }
    }

    /** Presses and releases a key, in a menu once its row has stopped scrolling. */
    public void press(int code) throws Exception {
        // One frame before and one after give the game loop a pass between this press and the key
        // events around it.
        this.frames(1);
        // Screen 1 holds the menus; there, and in the pause menu, the key waits until itemHit
        // reads 1.
        if (this.i("screen") == 1 || ((Boolean) this.get("paused")).booleanValue()) {
            this.waitFor("itemHit", 1);
        }
        this.down(code);
        this.up(code);
        this.frames(1);
    }

    public void press(int code, int times) throws Exception {
        for (int i = 0; i < times; ++i) {
            this.press(code);
        }
    }

    /**
     * Steers the car through the waypoints (pixels) with the left and right keys until the race
     * ends; the car speeds up by itself.
     */
    public void drive(int[][] waypoints) throws Exception {
        // next indexes the waypoint being steered for, and held is the key now down, 0 for none.
        int next = 0, held = 0;
        long end = System.currentTimeMillis() + 4 * TIMEOUT;
        // raceState 0 means the race is still on; the loop polls about every 10 ms until it
        // changes or the time runs out.
        while (this.i("raceState") == 0 && System.currentTimeMillis() < end) {
            // Car coordinates are shifted right by 8 to compare with the pixel waypoints.
            int dx = waypoints[next][0] - (this.i("carWorldX") >> 8);
            int dy = waypoints[next][1] - (this.i("carWorldY") >> 8);
            // A waypoint within 40 pixels (1600 squared) counts as reached, except the last one,
            // which is steered for until the race ends.
            if (dx * dx + dy * dy < 40 * 40 && next < waypoints.length - 1) {
                ++next;
                continue;
            }
            // The bearing to the waypoint is taken in 256 steps per turn, with 0 toward smaller y,
            // and its difference from heading is wrapped into -128..127. Example: bearing 250 and
            // heading 10 give 250 - 10 + 128 = 368, & 0xff = 112, minus 128 = -16, so LEFT.
            int error = ((int) Math.round(Math.atan2(dx, -dy) * 128 / Math.PI) - this.i("heading") + 128 & 0xff) - 128;
            // A dead band of 4 steps on each side keeps the keys from flipping on every poll.
            int key = error > 4 ? RIGHT : error < -4 ? LEFT : 0;
            // Keys change only when the wanted direction does, and the old key is released first,
            // so the two are never held together.
            if (key != held) {
                if (held != 0) {
                    this.up(held);
                }
                if (key != 0) {
                    this.down(key);
                }
                held = key;
            }
            Thread.sleep(10);
        }
        // Releases any key still held, so later presses start with none down.
        if (held != 0) {
            this.up(held);
        }
    }

    /** Ends the game loop, as the quit dialog's Yes does. */
    public void stop() throws Exception {
        this.set("exitRequested", new Integer(1));
    }
}
