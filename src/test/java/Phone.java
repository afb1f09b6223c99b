import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.junit.After;
import org.junit.Before;

/**
 * Starts LineMidlet in MicroEmulator's headless host, as a phone loads it, and drives it with the
 * key codes of MicroEmulator's default device. Each test starts a fresh LineMidlet.
 */
public class Phone {

    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    static LineMidlet midlet;

    SunnetCanvas menu;

    @Before
    public void startMidlet() throws Exception {
        menu = start();
    }

    @After
    public void stopMidlet() throws Exception {
        stop();
    }

    /** Starts LineMidlet with fresh record stores and waits until the flash hands on to the menu. */
    static SunnetCanvas start() throws Exception {
        Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory", "LineMidlet" });
        return awaitMenu();
    }

    /** Starts LineMidlet again in the same host, which keeps its record stores. */
    static SunnetCanvas restart() throws Exception {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return awaitMenu();
    }

    private static SunnetCanvas awaitMenu() throws Exception {
        midlet = (LineMidlet) MIDletBridge.getCurrentMIDlet();
        await(new Condition() {
            public boolean holds() {
                return current() instanceof SunnetCanvas;
            }
        });
        return (SunnetCanvas) current();
    }

    static void stop() throws Exception {
        if (midlet != null && MIDletBridge.getCurrentMIDlet() == midlet) {
            MIDletBridge.getMIDletAccess().destroyApp(true);
        }
    }

    static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }

    static Displayable current() {
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        return display == null ? null : display.getCurrent();
    }

    /** Presses and releases the key, then waits until the host has handled it. */
    static void press(int key) throws Exception {
        press(key, 1);
    }

    static void press(int key, int times) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        for (int i = 0; i < times; i++) {
            display.keyPressed(key);
            display.keyReleased(key);
        }
        sync();
        // A screen change made by a key is itself queued behind it.
        sync();
    }

    /** Waits until every event queued before it has been handled. */
    static void sync() throws Exception {
        final Object done = new Object();
        final boolean[] ran = new boolean[1];
        synchronized (done) {
            midlet.display.callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        ran[0] = true;
                        done.notifyAll();
                    }
                }
            });
            long end = System.currentTimeMillis() + 5000;
            while (!ran[0] && System.currentTimeMillis() < end) {
                done.wait(100);
            }
        }
    }

    /** Selects the main menu entry by pressing down from the top. */
    static void choose(SunnetCanvas menu, int entry) throws Exception {
        press(DOWN, (entry - menu.curMenu + 14) % 14);
        press(FIRE);
    }

    /** Stores a best score for the level (1 easy, 2 normal, 3 hard) and has the menu load it. */
    void best(int score, int level) throws Exception {
        midlet.openScore();
        midlet.setScore(score, level);
        midlet.closeScore();
        menu.updateScore();
    }

    static Object get(Object o, String name) throws Exception {
        return field(o, name).get(o);
    }

    static void set(Object o, String name, Object value) throws Exception {
        field(o, name).set(o, value);
    }

    private static Field field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static String record(String store, int id) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            return new String(rs.getRecord(id));
        } finally {
            rs.closeRecordStore();
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static boolean await(Condition condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(25);
        }
        return condition.holds();
    }
}
