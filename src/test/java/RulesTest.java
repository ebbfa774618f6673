/*
 * Checks the game's lower rules against fixed numbers: Track info, collision classes and
 * checkpoints on fresh Track objects, ButtonState by reflection over its public fields, and
 * record, damage and save logic in one running game reached by field and method name through
 * Phone. That Phone is started once before all tests and stopped after them, so tests that change
 * damage or saved progress put them back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules beneath the jobs: Track, ButtonState and RallyCanvas's own. */
public class RulesTest {
    private static Phone phone;

    @BeforeClass
    public static void start() throws Exception {
        phone = Phone.started();
    }

    @AfterClass
    public static void stop() throws Exception {
        phone.stop();
    }

    @Test
    public void trackReadsItsInfoFile() {
        // tiles holds columns * rows = 40 * 40 = 1600 entries, and every position asserted is a
        // multiple of 16, the tile size the probes below use.
        Track track = new Track(176, 220, 1);
        assertEquals(40, track.columns);
        assertEquals(40, track.rows);
        assertEquals(1600, track.tiles.length);
        assertEquals(11, track.tilesAcross);
        assertEquals(13, track.tilesDown);
        assertEquals(64, track.trackLeft);
        assertEquals(512, track.trackTop);
        assertEquals(128, track.trackRight);
        assertEquals(576, track.trackBottom);
        assertEquals(448, track.startLeft);
        assertEquals(64, track.startTop);
        assertEquals(512, track.finishLeft);
        assertEquals(128, track.finishTop);
        assertEquals(256, track.checkpointX[0]);
        assertEquals(304, track.checkpointY[0]);
        assertEquals(480, track.checkpointX[1]);
        assertEquals(192, track.checkpointY[1]);
    }

    /** The class of one tile under the probe at the centre of tile (8, 30). */
    private static int classOf(Track track, int tile) {
        // Overwrites tile (8, 30), index 8 + 30 * 40 = 1208, so each test builds its own Track;
        // the probe sits at (136, 488), the centre of that tile.
        track.tiles[8 + 30 * track.columns] = (byte) tile;
        return track.getCollisionType(8 * 16 + 8, 30 * 16 + 8, 16, 0, 0);
    }

    @Test
    public void collisionClassesFollowTheRangeIndex() {
        Track range0 = new Track(176, 220, 0);
        Track range1 = new Track(176, 220, 1);
        // One tile byte can change class with the range index: 22 gives 1 under index 0 and 2
        // under index 1.
        assertEquals(1, classOf(range0, 22));
        assertEquals(2, classOf(range1, 22));
        assertEquals(2, classOf(range0, 17));
        assertEquals(0, classOf(range0, 46));
        assertEquals(1, classOf(range1, 46));
        assertEquals(0, classOf(range1, 69));
        assertEquals(4, classOf(range0, 16));
    }

    /** Walls on the given corners (top left, top right, bottom left, bottom right) of a probe on a tile corner. */
    private static int cornerOf(Track track, boolean[] walls) {
        // These four tiles meet at (128, 480), where the probe sits; byte 0 counts as a wall and
        // 50 as none, as the all-open case returning 0 shows.
        int[][] tiles = {{7, 29}, {8, 29}, {7, 30}, {8, 30}};
        for (int i = 0; i < 4; ++i) {
            track.tiles[tiles[i][0] + tiles[i][1] * track.columns] = (byte) (walls[i] ? 0 : 50);
        }
        return track.getCollisionType(8 * 16, 30 * 16, 16, 0, 0);
    }

    @Test
    public void cornerPairsComeBeforeSingleCorners() {
        Track track = new Track(176, 220, 0);
        // Three walls give 4, diagonal pairs 6 and 10, the bottom pair 8, and each lone corner its
        // own class from 3 (top left) to 9 (bottom right).
        assertEquals(4, cornerOf(track, new boolean[]{true, true, true, false}));
        assertEquals(6, cornerOf(track, new boolean[]{false, true, true, false}));
        assertEquals(8, cornerOf(track, new boolean[]{false, false, true, true}));
        assertEquals(10, cornerOf(track, new boolean[]{true, false, false, true}));
        assertEquals(3, cornerOf(track, new boolean[]{true, false, false, false}));
        assertEquals(5, cornerOf(track, new boolean[]{false, true, false, false}));
        assertEquals(7, cornerOf(track, new boolean[]{false, false, true, false}));
        assertEquals(9, cornerOf(track, new boolean[]{false, false, false, true}));
        assertEquals(0, cornerOf(track, new boolean[]{false, false, false, false}));
    }

    @Test
    public void checkpointsAreTakenInOrderWithinTheRadius() {
        Track track = new Track(176, 220, 0);
        // (128, 352) is refused while the first checkpoint, near (128, 640), is untaken; there a
        // diagonal offset of 32 (about 45.3 away) misses and 30 (about 42.4) hits.
        assertFalse(track.checkpointReached(128, 352));
        assertFalse(track.checkpointReached(128 + 32, 640 + 32));
        assertTrue(track.checkpointReached(128 + 30, 640 + 30));
        // A checkpoint already taken does not count again.
        assertFalse(track.checkpointReached(128 + 30, 640 + 30));
        assertTrue(track.checkpointReached(128, 352 + 44));
        assertFalse(track.checkpointReached(128, 352));
        track.resetCheckpoints();
        assertTrue(track.checkpointReached(128, 640));
    }

    private static void setAll(ButtonState state, boolean value) throws Exception {
        // getFields also lists inherited and static public fields, so a new public field breaks
        // the count of 20, and setBoolean throws IllegalArgumentException on one that is not
        // boolean.
        Field[] flags = ButtonState.class.getFields();
        assertEquals(20, flags.length);
        for (int i = 0; i < flags.length; ++i) {
            flags[i].setBoolean(state, value);
        }
    }

    private static int count(ButtonState state) throws Exception {
        int n = 0;
        Field[] flags = ButtonState.class.getFields();
        for (int i = 0; i < flags.length; ++i) {
            n += flags[i].getBoolean(state) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void buttonStateCopiesEveryFlagAndCountsRisingEdgesOnly() throws Exception {
        ButtonState held = new ButtonState(), before = new ButtonState(), pressed = new ButtonState();
        setAll(held, true);
        held.copyTo(before);
        assertEquals(20, count(before));
        setAll(before, false);
        // Argument order is (current, previous): a rise gives all 20, no change gives none, and a
        // release gives none.
        pressed.detectPresses(held, before);
        assertEquals(20, count(pressed));
        pressed.detectPresses(held, held);
        assertEquals(0, count(pressed));
        pressed.detectPresses(before, held);
        assertEquals(0, count(pressed));
    }

    @Test
    public void insertRecordTakesItsPlaceAndShiftsTheTableDown() throws Exception {
        long[] times = (long[]) phone.get("recordTimes");
        String[] names = (String[]) phone.get("recordNames");
        for (int i = 0; i < 5; ++i) {
            times[i] = 100 * (i + 1);
            names[i] = "N" + i;
        }
        // 250 lies between 200 and 300, so it takes index 2 and the entries from 300 move down
        // one, N3 landing in names[4]; the asserts rely on get giving the game's own arrays.
        phone.set("raceTicks", new Integer(250));
        phone.call("insertRecord");
        assertEquals(2, phone.i("recordIndex"));
        assertEquals(250, times[2]);
        assertEquals(phone.get("playerName"), names[2]);
        assertEquals(300, times[3]);
        assertEquals("N3", names[4]);
        assertEquals(200, times[1]);
        // 600 is above all five entries, which now end at 400, so recordIndex is -1 and nothing
        // moves.
        phone.set("raceTicks", new Integer(600));
        phone.call("insertRecord");
        assertEquals(-1, phone.i("recordIndex"));
        assertEquals(400, times[4]);
    }

    @Test
    public void damageAtSpeedIsCappedAtTenAPart() throws Exception {
        int[] damage = (int[]) phone.get("damage");
        for (int i = 0; i < 6; ++i) {
            damage[i] = 9;
        }
        // 150 << 8 is 38400; from six parts at 9, a total of 57 means bounceOff added 3 with no
        // part past 10.
        phone.set("speed", new Integer(150 << 8));
        phone.call("bounceOff", 0, 256);
        assertEquals(57, ((Integer) phone.call("totalDamage")).intValue());
        for (int i = 0; i < 6; ++i) {
            assertTrue(damage[i] <= 10);
            // Zeroed because the Phone is shared with the other tests.
            damage[i] = 0;
        }
    }

    @Test
    public void aSeasonSavedAndLoadedIsTheSameSeason() throws Exception {
        int[] damage = (int[]) phone.get("damage");
        int[][] upgrades = (int[][]) phone.get("carUpgrades");
        phone.set("unlockedCount", new Integer(2));
        phone.set("currentStage", new Integer(3));
        damage[4] = 7;
        upgrades[1][2] = 5;
        phone.set("playerName", "RALLY ");
        phone.set("seasonTime", new Long(1234));
        // Each value is changed after saving, so every assert below proves it came back through
        // loadProgress.
        phone.call("saveProgress");
        phone.set("unlockedCount", new Integer(1));
        phone.set("currentStage", new Integer(1));
        damage[4] = 0;
        upgrades[1][2] = 0;
        phone.set("playerName", "PLAYER");
        phone.set("seasonTime", new Long(0));
        phone.call("loadProgress");
        assertEquals(2, phone.i("unlockedCount"));
        assertEquals(3, phone.i("currentStage"));
        assertEquals(7, damage[4]);
        assertEquals(5, upgrades[1][2]);
        assertEquals("RALLY ", phone.get("playerName"));
        assertEquals(1234, ((Long) phone.get("seasonTime")).longValue());
        phone.call("deleteProgress");
        damage[4] = 0;
    }
}
