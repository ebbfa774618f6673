/*
 * Race tests: each starts a new season through newSeason, which sets currentStage before the stage
 * select opens. Each then races with the race helper or by hand, letting Phone.drive steer along
 * ROUTES while the test polls raceTicks, raceState and the results menu. Several tests write
 * straight into the game's damage array, since Field.get returns the canvas's own array, to set up
 * cases that would take long play. The @After hook sets exitRequested so each test's game loop
 * ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The race jobs: each drives a stage with the slowest car from a new season. */
public class RaceTest {
    /** The road of each stage, in pixels, from its start box to its finish box. */
    static final int[][][] ROUTES = {
        {{128, 100}},
        {{96, 304}, {480, 304}, {480, 100}},
        {{544, 304}, {160, 304}, {160, 100}},
        {{96, 624}, {416, 624}, {416, 304}, {96, 304}, {96, 100}},
    };

    private Phone phone;

    @After
    public void stop() throws Exception {
        if (this.phone != null) {
            this.phone.stop();
        }
    }

    /** A new season on the stage select, its current stage set to stage. */
    private void newSeason(int stage) throws Exception {
        // currentStage is written while the car picker is open, before SELECT, so the stage select
        // opens on that stage.
        this.phone = Phone.started();
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 1);
        this.phone.set("currentStage", new Integer(stage));
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 2);
    }

    /**
     * Starts the race from the stage select, lets drive steer along the stage's route, and returns
     * once the results menu (menuId 4) is up and two more frames have passed.
     */
    private void race(int stage) throws Exception {
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("screen", 2);
        this.phone.drive(ROUTES[stage - 1]);
        this.phone.waitFor("screen", 1);
        this.phone.waitFor("menuId", 4);
        this.phone.frames(2);
    }

    /**
     * Before raceTicks reaches 0 it counts up from below -20 while the car keeps its start
     * position. After the finish the three sectorTimes add up to raceTicks, and this first time
     * ranks 0 in the results' record table under PLAYER.
     */
    @Test
    public void countdownCheckpointsFinishAndResults() throws Exception {
        this.newSeason(1);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("screen", 2);
        int startY = this.phone.i("carWorldY");
        assertTrue(this.phone.i("raceTicks") < -20);
        this.phone.waitAtLeast("raceTicks", 0);
        assertEquals(startY, this.phone.i("carWorldY"));
        this.phone.drive(ROUTES[0]);
        assertEquals(1, this.phone.i("raceState"));
        long[] splits = (long[]) this.phone.get("sectorTimes");
        assertTrue(splits[0] > 0 && splits[1] > 0 && splits[2] > 0);
        assertEquals(this.phone.i("raceTicks"), splits[0] + splits[1] + splits[2]);
        this.phone.waitFor("screen", 1);
        this.phone.waitFor("menuId", 4);
        assertEquals(0, this.phone.i("recordIndex"));
        assertEquals("PLAYER", ((String[]) this.phone.get("recordNames"))[0]);
        assertEquals(this.phone.i("raceTicks"), ((long[]) this.phone.get("recordTimes"))[0]);
    }

    /**
     * SOFT_RIGHT pauses at tick 10 or later, and raceTicks stays frozen over three frames; SELECT
     * resumes. In the pause menu, the row two to the right restarts the countdown with the car
     * back at its start, and the row one to the right ends the race to the main menu.
     */
    @Test
    public void pauseResumesRestartsAndQuits() throws Exception {
        this.newSeason(1);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("screen", 2);
        int startY = this.phone.i("carWorldY");
        this.phone.waitAtLeast("raceTicks", 10);
        this.phone.press(Phone.SOFT_RIGHT);
        assertTrue(((Boolean) this.phone.get("paused")).booleanValue());
        int ticks = this.phone.i("raceTicks");
        this.phone.frames(3);
        assertEquals(ticks, this.phone.i("raceTicks"));
        this.phone.press(Phone.SELECT);
        this.phone.waitAtLeast("raceTicks", ticks + 3);
        this.phone.press(Phone.SOFT_RIGHT);
        this.phone.press(Phone.RIGHT, 2);
        this.phone.press(Phone.SELECT);
        assertTrue(this.phone.i("raceTicks") < 0);
        assertEquals(startY, this.phone.i("carWorldY"));
        this.phone.press(Phone.SOFT_RIGHT);
        this.phone.press(Phone.RIGHT);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("screen", 1);
        this.phone.waitFor("menuId", 0);
    }

    /**
     * A win on the season's stage moves currentStage on and sets seasonTime to the race time, with
     * four rows offered; Retry, two to the right, takes both back.
     */
    @Test
    public void aWinAdvancesRetryTakesItBackASlowerTimeOffersRetryAndQuit() throws Exception {
        this.newSeason(1);
        this.race(1);
        assertEquals(0, this.phone.i("recordIndex"));
        assertEquals(2, this.phone.i("currentStage"));
        assertEquals(this.phone.i("raceTicks"), ((Long) this.phone.get("seasonTime")).longValue());
        assertEquals(4, this.phone.i("rowCount"));
        this.phone.press(Phone.RIGHT, 2);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 2);
        assertEquals(1, this.phone.i("currentStage"));
        assertEquals(0, ((Long) this.phone.get("seasonTime")).longValue());
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("screen", 2);
        this.phone.waitAtLeast("raceTicks", 0);
        // Holding DOWN from tick 0 to 40 makes this run slower than the first, so it misses record
        // 0, the stage stays 1 and only two rows are offered.
        this.phone.down(Phone.DOWN);
        this.phone.waitAtLeast("raceTicks", 40);
        this.phone.up(Phone.DOWN);
        this.phone.drive(ROUTES[0]);
        this.phone.waitFor("menuId", 4);
        this.phone.frames(2);
        assertTrue(this.phone.i("recordIndex") != 0);
        assertEquals(1, this.phone.i("currentStage"));
        assertEquals(2, this.phone.i("rowCount"));
        this.phone.press(Phone.RIGHT);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 0);
        // an older car's win and Retry leave the season's stage as it was
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 1);
        // unlockedCount 2 makes car 0 older than the best car, and LEFT on the stage select, which
        // opens on stage 2, moves to stage 1.
        this.phone.set("unlockedCount", new Integer(2));
        this.phone.set("currentStage", new Integer(2));
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 2);
        this.phone.press(Phone.LEFT);
        this.race(1);
        assertEquals(0, this.phone.i("recordIndex"));
        assertEquals(2, this.phone.i("currentStage"));
        this.phone.press(Phone.RIGHT, 2);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 2);
        assertEquals(2, this.phone.i("currentStage"));
    }

    /**
     * After the race, damage is set to 6 on all six parts through the live array. Results row 0
     * opens the repair shop (menuId 5) with 30 credits, where RIGHT buys a part for 6 here and
     * LEFT sells it back.
     */
    @Test
    public void repairsBoughtWithCreditsApplyOnContinue() throws Exception {
        this.newSeason(1);
        this.race(1);
        int[] damage = (int[]) this.phone.get("damage");
        for (int i = 0; i < 6; ++i) {
            damage[i] = 6;
        }
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 5);
        assertEquals(30, this.phone.i("credits"));
        // Six UPs bring the cursor to 0, the first part.
        this.phone.press(Phone.UP, 6);
        assertEquals(0, this.phone.i("menuCursor"));
        this.phone.press(Phone.RIGHT);
        assertEquals(24, this.phone.i("credits"));
        this.phone.press(Phone.LEFT);
        assertEquals(30, this.phone.i("credits"));
        this.phone.press(Phone.RIGHT);
        // Five parts at 6 each spend all 30 credits, so the sixth RIGHT buys nothing.
        for (int i = 1; i < 6; ++i) {
            this.phone.press(Phone.DOWN);
            this.phone.press(Phone.RIGHT);
        }
        // the sixth part costs more than is left
        assertEquals(0, this.phone.i("credits"));
        assertEquals(0, ((int[]) this.phone.get("purchased"))[5]);
        // Leaving the shop returns to the results on row 1. damage still reads 6 until that row is
        // chosen and the stage select opens; then the bought parts are cleared.
        this.phone.press(Phone.DOWN);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 4);
        assertEquals(1, this.phone.i("menuRow"));
        assertEquals(6, damage[0]);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 2);
        assertEquals(0, damage[0] + damage[1] + damage[2] + damage[3] + damage[4]);
        assertEquals(6, damage[5]);
    }

    /**
     * Winning stage 4 leaves one results row, which leads to menuId 6 and then the main menu. The
     * season restarts at stage 1 with two cars open, and its time tops car 0's hiscores.
     */
    @Test
    public void winningTheLastStageRecordsTheSeasonAndOpensTheNextCar() throws Exception {
        this.newSeason(4);
        this.race(4);
        assertEquals(0, this.phone.i("recordIndex"));
        assertEquals(1, this.phone.i("rowCount"));
        long season = ((Long) this.phone.get("seasonTime")).longValue();
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 6);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 0);
        assertEquals(2, this.phone.i("unlockedCount"));
        assertEquals(1, this.phone.i("currentStage"));
        // loadHiscores reads the table back from the store, so the check shows the season time was
        // stored and not only kept in memory.
        this.phone.call("loadHiscores");
        assertEquals(season, ((long[][]) this.phone.get("hiscoreTimes"))[0][0]);
        assertEquals("PLAYER", ((String[][]) this.phone.get("hiscoreNames"))[0][0]);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 1);
        // The car picker now comes up on car 1 and accepts it.
        assertEquals(1, this.phone.i("selectedCar"));
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 2);
    }

    /**
     * On stage 4 the car is left alone from the start; once slideTimer shows a hit, one frame
     * later totalDamage is above 0.
     */
    @Test
    public void theMgDrivenStraightOnIntoTheWallAtACornerTakesDamage() throws Exception {
        this.newSeason(4);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("screen", 2);
        this.phone.waitAtLeast("slideTimer", 1);
        this.phone.frames(1);
        assertTrue(((Integer) this.phone.call("totalDamage")).intValue() > 0);
    }

    /**
     * Damage is raised through the live array: 5 × 10 + 4 = 54 lets the race run past tick 5, and
     * one more point, 55, ends it. The results then hold no record (recordIndex -1), the damage
     * total is back to 0, and two rows are offered.
     */
    @Test
    public void aWreckAbove54EndsTheRaceAndTakesTheDamageBack() throws Exception {
        this.newSeason(1);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("screen", 2);
        int[] damage = (int[]) this.phone.get("damage");
        for (int i = 0; i < 5; ++i) {
            damage[i] = 10;
        }
        damage[5] = 4;
        this.phone.waitAtLeast("raceTicks", 5);
        assertEquals(0, this.phone.i("raceState"));
        damage[5] = 5;
        this.phone.waitFor("menuId", 4);
        this.phone.frames(2);
        assertEquals(-1, this.phone.i("recordIndex"));
        assertEquals(0, ((Integer) this.phone.call("totalDamage")).intValue());
        assertEquals(2, this.phone.i("rowCount"));
    }
}
