/*
 * JUnit tests that play the game's menus through the Phone harness. Each test starts a fresh
 * emulator, presses keys, and waits for the menuId or screen field to reach the expected value. It
 * then reads or writes canvas fields by reflection. Most tests begin from Phone.started(), which
 * leaves the game on the main menu with the memory store, so a save made in one test never reaches
 * another. The last test uses the file store under a temporary home folder to check that progress,
 * options and hiscores outlive a restart.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/** The menu jobs, each played through key presses from a fresh start. */
public class MenuTest {
    private Phone phone;

    @After
    public void stop() throws Exception {
        if (this.phone != null) {
            this.phone.stop();
        }
    }

    /**
     * Calls the canvas's own hasSaveGame with no arguments and unboxes its Boolean result.
     */
    private boolean saved() throws Exception {
        return ((Boolean) this.phone.call("hasSaveGame")).booleanValue();
    }

    /**
     * Reads one entry of menuLabels; entries carry their trailing spaces, as the asserted strings
     * show.
     */
    private String row(int index) throws Exception {
        return ((String[]) this.phone.get("menuLabels"))[index];
    }

    /**
     * Screen 0 shows the logos: two SELECT presses step splashIndex from 0 to 2, and the third
     * logo leaves on its own. After that, screen 1 holds the loaded font and menu sprites, the
     * splash images are released, and menuId 10, the language list, is open.
     */
    @Test
    public void splashLogosInTurnThenLoadingThenLanguage() throws Exception {
        this.phone = new Phone("memory");
        this.phone.waitFor("screen", 0);
        assertEquals(176, this.phone.i("screenWidth"));
        assertEquals(220, this.phone.i("screenHeight"));
        assertEquals(0, this.phone.i("splashIndex"));
        this.phone.press(Phone.SELECT);
        assertEquals(1, this.phone.i("splashIndex"));
        assertTrue(this.phone.i("frameCounter") < 25);
        this.phone.press(Phone.SELECT);
        assertEquals(2, this.phone.i("splashIndex"));
        // the last logo moves on by itself
        this.phone.waitFor("screen", 1);
        // loading: the fonts and menu pictures in, the logos out
        assertNotNull(this.phone.get("fontSprites"));
        assertNotNull(this.phone.get("uiSprites"));
        assertNull(this.phone.get("splashImages"));
        assertEquals(10, this.phone.i("menuId"));
    }

    /**
     * Three SELECT presses get past the logos, and the language list already shows English
     * strings. Moving its cursor reloads them at once, as row 2 turning Spanish on index 2 shows.
     */
    @Test
    public void languageLoadsItsStringsAndHelpAndIsKept() throws Exception {
        this.phone = new Phone("memory");
        this.phone.waitFor("screen", 0);
        this.phone.press(Phone.SELECT, 3);
        this.phone.waitFor("menuId", 10);
        // mainMenuRows maps the six main-menu rows to indices into menuLabels, so the labels are
        // joined in menu order.
        int[] rows = (int[]) this.phone.get("mainMenuRows");
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < rows.length; ++i) {
            shown.append(this.row(rows[i])).append('/');
        }
        assertEquals("New game  /Continue  /Help  /Options  /Exit  /Hiscores  /", shown.toString());
        assertEquals("Really quit?", ((String[]) this.phone.get("messages"))[13]);
        this.phone.press(Phone.DOWN, 2);
        assertEquals(2, this.phone.i("languageIndex"));
        assertEquals("Nuevo juego  ", this.row(2));
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 9);
        // Overwriting languageIndex and then calling loadOptions shows the choice was stored when
        // it was confirmed: the reload brings back 2.
        this.phone.set("languageIndex", new Integer(0));
        this.phone.call("loadOptions");
        assertEquals(2, this.phone.i("languageIndex"));
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 0);
        // From row 0, two RIGHT presses reach row 2, Help, whose text comes in the chosen
        // language.
        this.phone.press(Phone.RIGHT, 2);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 13);
        assertEquals("<COMO JUGAR", ((String[]) this.phone.get("helpLines"))[0]);
    }

    /**
     * On the name entry (menuId 9), UP and DOWN step the letter under nameCursor in opposite
     * directions, and RIGHT moves to the next place; unset places read '_'.
     */
    @Test
    public void nameLettersCursorAndConfirm() throws Exception {
        this.phone = new Phone("memory");
        this.phone.waitFor("screen", 0);
        this.phone.press(Phone.SELECT, 3);
        this.phone.waitFor("menuId", 10);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 9);
        this.phone.press(Phone.UP);
        assertEquals("______", this.phone.get("playerName"));
        this.phone.press(Phone.UP);
        assertEquals("]_____", this.phone.get("playerName"));
        this.phone.press(Phone.DOWN);
        assertEquals("______", this.phone.get("playerName"));
        this.phone.press(Phone.UP, 4);
        this.phone.press(Phone.RIGHT);
        this.phone.press(Phone.DOWN, 2);
        // Trace: four UPs from '_' give 'Z' in place 0, RIGHT moves on, and two DOWNs from '_'
        // give 'a' in place 1.
        assertEquals("Za____", this.phone.get("playerName"));
        this.phone.press(Phone.LEFT);
        assertEquals(0, this.phone.i("nameCursor"));
        // With the cursor back on place 0, this first SELECT leaves the name entry open; only the
        // next one confirms it.
        this.phone.press(Phone.SELECT);
        assertEquals(9, this.phone.i("menuId"));
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 0);
        // The confirmed name keeps its six places, with each unset '_' turned into a space.
        assertEquals("Za    ", this.phone.get("playerName"));
    }

    /**
     * There are six main-menu rows, 0 to 5: LEFT on row 0 wraps to 5, and RIGHT on 5 wraps back to
     * 0.
     */
    @Test
    public void mainMenuRowWrapsAtBothEnds() throws Exception {
        this.phone = Phone.started();
        assertEquals(0, this.phone.i("menuRow"));
        this.phone.press(Phone.LEFT);
        assertEquals(5, this.phone.i("menuRow"));
        this.phone.press(Phone.RIGHT);
        assertEquals(0, this.phone.i("menuRow"));
        this.phone.press(Phone.RIGHT);
        assertEquals(1, this.phone.i("menuRow"));
    }

    /**
     * With no save, New game goes straight to the car picker (menuId 1). Leaving the picker stores
     * the stage and unlocked count set here, and the main menu then sits on row 1, Continue.
     */
    @Test
    public void newSeasonAsksOverASaveAndContinueLoadsIt() throws Exception {
        this.phone = Phone.started();
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 1);
        this.phone.set("unlockedCount", new Integer(2));
        this.phone.set("currentStage", new Integer(3));
        this.phone.press(Phone.RIGHT);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 0);
        // Continue
        assertEquals(1, this.phone.i("menuRow"));
        // Changing currentStage in memory before Continue shows that Continue reloads the save:
        // the stage comes back as 3, not 1.
        this.phone.set("currentStage", new Integer(1));
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 1);
        assertEquals(3, this.phone.i("currentStage"));
        assertEquals(1, this.phone.i("selectedCar"));
        this.phone.press(Phone.RIGHT);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 0);
        // New game: No goes back
        this.phone.press(Phone.LEFT);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 7);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 0);
        assertTrue(this.saved());
        // New game: Yes deletes the save and asks the name
        this.phone.press(Phone.LEFT);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 7);
        // RIGHT moves to Yes, which also resets currentStage and unlockedCount to 1.
        this.phone.press(Phone.RIGHT);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 9);
        assertFalse(this.saved());
        assertEquals(1, this.phone.i("currentStage"));
        assertEquals(1, this.phone.i("unlockedCount"));
    }

    /**
     * With only one car unlocked, SELECT on car 1 is ignored and the picker stays open. UP returns
     * to car 0, then RIGHT and SELECT leave the picker, and only that leaving writes the save.
     */
    @Test
    public void carPickerRefusesALockedCarAndBackSaves() throws Exception {
        this.phone = Phone.started();
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 1);
        this.phone.press(Phone.DOWN);
        assertEquals(1, this.phone.i("selectedCar"));
        this.phone.press(Phone.SELECT);
        assertEquals(1, this.phone.i("menuId"));
        this.phone.press(Phone.UP);
        this.phone.press(Phone.RIGHT);
        assertFalse(this.saved());
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 0);
        assertTrue(this.saved());
        // The main menu now sits on Continue, so these two SELECTs reload the save and enter the
        // stage select (menuId 2) with car 0.
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 1);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 2);
        assertEquals(0, this.phone.i("selectedCar"));
    }

    /**
     * Each car has ten upgrade points shared among the rows. menuCursor 1 to 3 moves points of
     * carUpgrades[0] to carUpgrades[2] for the selected car, and -1 is the row whose SELECT
     * leaves.
     */
    @Test
    public void setupSharesTenPointsPerCar() throws Exception {
        this.phone = Phone.started();
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 1);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 2);
        this.phone.press(Phone.LEFT);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 3);
        // Field.get hands back the game's own array, so the checks below see every later change
        // made by the key presses.
        int[][] upgrades = (int[][]) this.phone.get("carUpgrades");
        this.phone.press(Phone.UP);
        assertEquals(3, this.phone.i("menuCursor"));
        // Four points go into carUpgrades[2]; one UP then moves to carUpgrades[1], which can take
        // only the six that remain: 4 + 6 = 10.
        this.phone.press(Phone.RIGHT, 4);
        this.phone.press(Phone.UP);
        // the seventh point has none left to take
        this.phone.press(Phone.RIGHT, 7);
        assertEquals(4, upgrades[2][0]);
        assertEquals(6, upgrades[1][0]);
        assertEquals(0, ((Integer) this.phone.call("freeUpgradePoints")).intValue());
        // On cursor 1 with no free points, this RIGHT adds nothing to carUpgrades[0].
        this.phone.press(Phone.UP);
        this.phone.press(Phone.RIGHT);
        // the second left finds no point to take back
        this.phone.press(Phone.LEFT, 2);
        assertEquals(0, upgrades[0][0]);
        this.phone.press(Phone.DOWN);
        this.phone.press(Phone.LEFT);
        assertEquals(5, upgrades[1][0]);
        // Car 1's column stays zero, so the points moved belong to the selected car 0 only.
        assertEquals(0, upgrades[0][1] + upgrades[1][1] + upgrades[2][1]);
        // DOWN from cursor 2 goes to 3 and then wraps to -1.
        this.phone.press(Phone.DOWN, 2);
        assertEquals(-1, this.phone.i("menuCursor"));
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 2);
    }

    /**
     * The stage select opens on row 1, the current stage. After RIGHT, SELECT is refused and the
     * menus stay on screen 1. Once unlockedCount makes car 0 older than the best car, the same row
     * starts the race on screen 2 with selectedStage 1.
     */
    @Test
    public void stageSelectStartsOnlyTheCurrentStage() throws Exception {
        this.phone = Phone.started();
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 1);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 2);
        assertEquals(1, this.phone.i("menuRow"));
        this.phone.press(Phone.RIGHT);
        this.phone.press(Phone.SELECT);
        assertEquals(1, this.phone.i("screen"));
        // the car is below the best unlocked one
        this.phone.set("unlockedCount", new Integer(2));
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("screen", 2);
        assertEquals(1, this.phone.i("selectedStage"));
    }

    /**
     * Hiscores sit on row 5, reached by LEFT from row 0. The tables are indexed [rank][car], and
     * DOWN changes the car whose column is shown.
     */
    @Test
    public void hiscoresShowTheDefaultsThenTheSavedTable() throws Exception {
        this.phone = Phone.started();
        this.phone.press(Phone.LEFT);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 11);
        assertEquals("ANNA", ((String[][]) this.phone.get("hiscoreNames"))[0][0]);
        assertEquals(750, ((long[][]) this.phone.get("hiscoreTimes"))[0][0]);
        this.phone.press(Phone.DOWN);
        assertEquals(1, this.phone.i("selectedCar"));
        assertEquals("BRUNO", ((String[][]) this.phone.get("hiscoreNames"))[0][1]);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 0);
        // recordHiscore files seasonTime under selectedCar: 500 beats CARLA's 700 in car 2's
        // column, which moves down to rank 1, while car 0's column stays as it was.
        this.phone.set("selectedCar", new Integer(2));
        this.phone.set("seasonTime", new Long(500));
        this.phone.call("recordHiscore");
        this.phone.press(Phone.LEFT);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 11);
        String[][] names = (String[][]) this.phone.get("hiscoreNames");
        long[][] times = (long[][]) this.phone.get("hiscoreTimes");
        assertEquals("PLAYER", names[0][2]);
        assertEquals(500, times[0][2]);
        assertEquals("CARLA", names[1][2]);
        assertEquals(700, times[1][2]);
        assertEquals("ANNA", names[0][0]);
    }

    @Test
    public void optionsVibrationLanguageAndCredits() throws Exception {
        this.phone = Phone.started();
        this.phone.press(Phone.RIGHT, 3);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 8);
        // System.out is swapped for a buffer to catch what the game prints; the finally block puts
        // it back even when an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // Two UPs reach the vibration row: turning it off prints nothing, and turning it back
            // on prints the vibration line.
            this.phone.press(Phone.UP, 2);
            this.phone.press(Phone.SELECT);
            assertFalse(((Boolean) this.phone.get("vibrationEnabled")).booleanValue());
            assertFalse(printed.toString().contains("Vibra"));
            this.phone.press(Phone.SELECT);
            assertTrue(printed.toString().contains("Vibra 30 500"));
        } finally {
            System.setOut(out);
        }
        this.phone.press(Phone.UP);
        // Languages wrap. From English at 0, RIGHT gives Italian at 1; two LEFTs pass 0 and wrap
        // to 4; RIGHT returns to 0, English.
        this.phone.press(Phone.RIGHT);
        assertEquals("Nuova gara  ", this.row(2));
        this.phone.press(Phone.LEFT, 2);
        assertEquals(4, this.phone.i("languageIndex"));
        this.phone.press(Phone.RIGHT);
        assertEquals("New game  ", this.row(2));
        // Two rows down is Credits (menuId 12), which SELECT leaves back to the options.
        this.phone.press(Phone.DOWN, 2);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 12);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 8);
        // Vibration is switched off again, and the options are left by the row two below, which
        // stores them; loadOptions then restores false over the true set in memory.
        this.phone.press(Phone.UP, 2);
        this.phone.press(Phone.SELECT);
        this.phone.press(Phone.DOWN, 2);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 0);
        this.phone.set("vibrationEnabled", Boolean.TRUE);
        this.phone.call("loadOptions");
        assertFalse(((Boolean) this.phone.get("vibrationEnabled")).booleanValue());
    }

    /**
     * Help is row 2. Its 35 lines load into helpLines on entry, DOWN moves creditsScroll negative
     * and UP moves it back up, and leaving frees the lines again.
     */
    @Test
    public void helpLoadsItsLinesAndScrolls() throws Exception {
        this.phone = Phone.started();
        this.phone.press(Phone.RIGHT, 2);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 13);
        assertEquals(35, this.phone.i("helpLineCount"));
        assertEquals("<HOW TO PLAY", ((String[]) this.phone.get("helpLines"))[0]);
        assertEquals(0, this.phone.i("creditsScroll"));
        this.phone.press(Phone.DOWN);
        int scrolled = this.phone.i("creditsScroll");
        assertTrue(scrolled < 0);
        this.phone.press(Phone.UP);
        assertTrue(this.phone.i("creditsScroll") > scrolled);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 0);
        assertNull(this.phone.get("helpLines"));
    }

    /**
     * SOFT_RIGHT opens the quit question (menuId 14) both from the main menu and from the credits.
     * No returns to where it was opened, without saving.
     */
    @Test
    public void quitAsksNoReturnsYesSavesAndEnds() throws Exception {
        this.phone = Phone.started();
        this.phone.press(Phone.SOFT_RIGHT);
        this.phone.waitFor("menuId", 14);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 0);
        this.phone.press(Phone.RIGHT, 3);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 8);
        this.phone.press(Phone.UP);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 12);
        this.phone.press(Phone.SOFT_RIGHT);
        this.phone.waitFor("menuId", 14);
        this.phone.press(Phone.SELECT);
        this.phone.waitFor("menuId", 12);
        assertFalse(this.saved());
        this.phone.press(Phone.SOFT_RIGHT);
        // RIGHT picks Yes: the game saves and the MIDlet ends, which Main.instance turning null
        // shows.
        this.phone.press(Phone.RIGHT);
        this.phone.press(Phone.SELECT);
        long end = System.currentTimeMillis() + Phone.TIMEOUT;
        // Main is looked up through the emulator's class loader; the test's own copy of that class
        // is a different class with its own static field.
        while (this.phone.type("Main").getField("instance").get(null) != null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNull(this.phone.type("Main").getField("instance").get(null));
        assertTrue(this.saved());
    }

    /**
     * The file store is used with user.home pointed at a fresh temporary folder, so the first run
     * starts empty. The second Phone, started in the same JVM, then reads what the first one
     * wrote.
     */
    @Test
    public void progressOptionsAndHiscoresReadBackAfterARestart() throws Exception {
        String home = System.getProperty("user.home");
        File stores = Files.createTempDirectory("rally").toFile();
        System.setProperty("user.home", stores.getPath());
        try {
            this.phone = new Phone("file");
            this.phone.waitFor("screen", 0);
            this.phone.press(Phone.SELECT, 3);
            this.phone.waitFor("menuId", 10);
            // Three DOWNs pick German, index 3, which must come back after the restart.
            this.phone.press(Phone.DOWN, 3);
            this.phone.press(Phone.SELECT);
            this.phone.waitFor("menuId", 9);
            this.phone.press(Phone.SELECT);
            this.phone.waitFor("menuId", 0);
            this.phone.press(Phone.SELECT);
            this.phone.waitFor("menuId", 1);
            this.phone.set("currentStage", new Integer(2));
            this.phone.set("seasonTime", new Long(400));
            this.phone.call("recordHiscore");
            this.phone.press(Phone.SOFT_RIGHT);
            this.phone.press(Phone.RIGHT);
            this.phone.press(Phone.SELECT);
            // Yes on the quit question ends the first loop before the second Phone opens the same
            // store.
            this.phone.waitFor("exitRequested", 1);
            this.phone = new Phone("file");
            this.phone.waitFor("screen", 0);
            // On the second run the logos lead straight to the main menu: the stored language and
            // name mean neither is asked.
            this.phone.press(Phone.SELECT, 3);
            this.phone.waitFor("screen", 1);
            this.phone.waitFor("menuId", 0);
            assertEquals(3, this.phone.i("languageIndex"));
            assertEquals("Neues Spiel  ", this.row(2));
            this.phone.press(Phone.SELECT);
            this.phone.waitFor("menuId", 1);
            assertEquals(2, this.phone.i("currentStage"));
            assertEquals(400, ((Long) this.phone.get("seasonTime")).longValue());
            this.phone.press(Phone.RIGHT);
            this.phone.press(Phone.SELECT);
            this.phone.waitFor("menuId", 0);
            // From Continue, two LEFTs pass New game and wrap to Hiscores, where the 400 recorded
            // before quitting tops car 0's column.
            this.phone.press(Phone.LEFT, 2);
            this.phone.press(Phone.SELECT);
            this.phone.waitFor("menuId", 11);
            assertEquals(400, ((long[][]) this.phone.get("hiscoreTimes"))[0][0]);
            assertEquals("PLAYER", ((String[][]) this.phone.get("hiscoreNames"))[0][0]);
        } finally {
            System.setProperty("user.home", home);
        }
    }
}
