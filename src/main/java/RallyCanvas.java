import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class RallyCanvas extends FullCanvas implements Runnable {
    // Car position and motion are kept in 8-bit fixed point (value << 8).
    public int carWorldX, carWorldY;
    public int prevCarX, prevCarY;
    public int velocityX, velocityY;
    public int speed;
    public int heading;
    public int gear;
    public int engineRpm;
    public int impactCount;
    public int slideTimer;
    public int slideOffset;
    public int[] damage;
    private String footer;
    private String statusText;
    private boolean vibrationEnabled;
    private int languageIndex;
    private int nameCursor;
    private long seasonTime;
    private final int tickBudget;
    private boolean paused;
    private Track track;
    private String[] splashPaths;
    private Image[] splashImages;
    private int splashIndex;
    private final int splashFrames;
    private long[] sectorTimes;
    private long[] sectorTargets;
    private String[] recordNames;
    private long[] recordTimes;
    private int recordIndex;
    private long[][] hiscoreTimes;
    private String[][] hiscoreNames;
    private final int menuTitle;
    private final int menuTrack;
    private final int menuCarSelect;
    private final int menuOptions;
    private final int menuHiscore;
    private final int menuPause;
    private final int menuResults;
    private final int menuCredits;
    private final int menuLanguage;
    private final int menuName;
    private final int menuChampionship;
    private final int menuDifficulty;
    private final int menuSetup;
    private final int menuCarPicker;
    private final int menuRace;
    public int nextScreen;
    public int camSwayX, camSwayY;
    public int menuCursor;
    public int[] purchased;
    public int credits;
    public int unlockedCount;
    public int currentStage;
    private Random random;
    private byte[] glyphWidths;
    private boolean showSpeedo;
    public static RallyCanvas instance = new RallyCanvas();
    private volatile Thread gameThread;
    public int exitRequested;
    public int[][] carUpgrades;
    public int onRoad;
    public final int[] gearDownSpeeds;
    public final int[] gearUpSpeeds;
    public final int[] gearRatios;
    public int timeScale;
    public int frameDelayMs;
    public final int minLap;
    public int frameCounter;
    public int raceState;
    public int raceTicks;
    public long fps;
    public int screenWidth, screenHeight, centerX, centerY;
    public int camX, camY;
    private String playerName;
    private final int menuSplash;
    private final int menuIntro;
    private final int menuSetupCar;
    private final int menuPauseTop;
    private final int menuEnd;
    private final int menuMid;
    private final int menuLoad;
    private final int menuSave;
    private final int menuGhost;
    private final int menuTimer;
    private final int menuRecords;
    private final int menuGear;
    private final int menuTune;
    private final int menuBrake;
    private final int menuTyre;
    private final int menuEngine;
    private final int menuBody;
    private final int menuBoost;
    private final int menuRoll;
    private final int menuFinal;
    public SpriteSheet[] uiSprites;
    private final int phaseStart;
    private final int phaseRun;
    public SpriteSheet[] fontSprites;
    public SpriteSheet font;
    public SpriteSheet carSprite;
    public SpriteSheet speedoSprite;
    public SpriteSheet damageSprite;
    public SpriteSheet splitSprite;
    public boolean reloading;
    public int screen;
    public int stageCount;
    public int menuRow;
    public int rowCount;
    public int menuId;
    private final int menuItemCount;
    private final int rowLimit;
    public int idleTicks;
    public int scrollOffset;
    private String[] setupLabels;
    private String[] messages;
    private String[] menuLabels;
    private String[] partLabels;
    private String[] labels;
    private String[] languageNames;
    private String[] difficultyNames;
    public String[] routeNames;
    private int[] textWidths;
    public final int[] mainMenuRows;
    public final int[] carSelectRows;
    public final int[] stageRows;
    public final int[] upgradeRows;
    public final int[] pauseRows;
    public final int[] yesNoRows;
    public final int[] repairRows;
    public final int[] resultsRows;
    public final int[] singleRow;
    public final int[] confirmRows;
    public int selectedCar;
    private final String[] carNames;
    private final String[] engineSizes;
    private final String[] driveTypes;
    private final String[] powers;
    private final String[] weights;
    public int selectedStage;
    private String[] stageDistances;
    private final int[] lapFlags;
    private final int[] stageDifficulty;
    public int rowWidth;
    public int scrollDir;
    public int highlightRow;
    public int itemHit;
    public ButtonState keyEvents;
    public ButtonState heldKeys;
    public ButtonState lastKeys;
    public ButtonState menuKeys;
    public int textOffset;
    public int creditsScroll;
    public String[] helpLines;
    public int helpLineCount;
    public boolean gripReady;
    public int damagePenalty;
    public int upgradeGain;
    public int topSpeedLow, topSpeedHigh, topSpeedOutLow, topSpeedOutHigh;
    public int gripLow, gripHigh, gripOutLow, gripOutHigh;
    public int accelerationLow, accelerationHigh, accelerationOutLow, accelerationOutHigh;
    public int safeX, safeY;
    public int[] topSpeedBase;
    public int[] torqueBase;
    public int[] gripBase;
    public final int modeOff;
    public final int modeSingle;
    public final int modeDouble;
    public final int modeReset;
    public final int modeFirst;
    public final int modeFour;
    public final int modeThree;
    public final int modeTwo;
    public final int modeFive;
    public int[] damageBackup;

    public RallyCanvas() {
        this.vibrationEnabled = true;
        this.nameCursor = 0;
        this.seasonTime = 0L;
        this.tickBudget = 16;
        this.paused = false;
        this.track = null;
        this.splashPaths = new String[]{"/FE/logos/8bit.png", "/FE/logos/codemasters.png", "/FE/logos/synergenix.png"};
        this.splashIndex = 0;
        this.splashFrames = 25;
        this.sectorTimes = null;
        this.sectorTargets = null;
        this.recordNames = null;
        this.recordTimes = null;
        this.menuTitle = 0;
        this.menuTrack = 1;
        this.menuCarSelect = 2;
        this.menuOptions = 3;
        this.menuHiscore = 4;
        this.menuPause = 5;
        this.menuResults = 6;
        this.menuCredits = 7;
        this.menuLanguage = 8;
        this.menuName = 9;
        this.menuChampionship = 10;
        this.menuDifficulty = 11;
        this.menuSetup = 12;
        this.menuCarPicker = 13;
        this.menuRace = 14;
        this.menuCursor = -1;
        this.unlockedCount = 1;
        this.currentStage = 1;
        this.random = new Random();
        this.glyphWidths = new byte[]{2, 3, 4, 7, 6, 9, 7, 3, 4, 4, 5, 6, 3, 4, 3, 5, 6, 5, 6, 6, 6, 6, 6, 6, 6, 6, 3, 3, 6, 6, 6, 6, 8, 8, 6, 8, 7, 6, 5, 9, 7, 3, 5, 6, 5, 9, 7, 9, 6, 9, 6, 5, 5, 6, 7, 9, 7, 7, 6, 4, 6, 4, 6, 6, 4, 7, 7, 6, 7, 7, 4, 7, 6, 3, 3, 6, 3, 9, 6, 7, 7, 7, 4, 5, 4, 6, 6, 8, 6, 6, 5, 8, 6, 10, 7, 7, 7, 7};
        this.showSpeedo = true;
        this.gameThread = null;
        this.exitRequested = 0;
        this.carUpgrades = new int[3][3];
        this.onRoad = 0;
        this.gearDownSpeeds = new int[]{0, 30, 50, 65, 80, 100};
        this.gearUpSpeeds = new int[]{30, 50, 65, 80, 100, 130};
        this.gearRatios = new int[]{100, 60, 40, 35, 30, 25};
        this.timeScale = 10;
        this.frameDelayMs = 100;
        this.minLap = 1;
        this.frameCounter = 0;
        this.raceState = 0;
        this.raceTicks = 0;
        this.fps = 0L;
        this.camX = 0;
        this.camY = 0;
        this.playerName = "PLAYER";
        this.menuSplash = 0;
        this.menuIntro = 0;
        this.menuSetupCar = 1;
        this.menuPauseTop = 2;
        this.menuEnd = 3;
        this.menuMid = 4;
        this.menuLoad = 5;
        this.menuSave = 6;
        this.menuGhost = 7;
        this.menuTimer = 8;
        this.menuRecords = 9;
        this.menuGear = 10;
        this.menuTune = 11;
        this.menuBrake = 12;
        this.menuTyre = 13;
        this.menuEngine = 14;
        this.menuBody = 15;
        this.menuBoost = 16;
        this.menuRoll = 17;
        this.menuFinal = 18;
        this.phaseStart = 0;
        this.phaseRun = 1;
        this.reloading = false;
        this.screen = 0;
        this.stageCount = 1;
        this.menuRow = 0;
        this.rowCount = 4;
        this.menuId = 0;
        this.menuItemCount = 5;
        this.rowLimit = 5;
        this.idleTicks = 0;
        this.scrollOffset = 0;
        this.setupLabels = null;
        this.messages = null;
        this.menuLabels = null;
        this.partLabels = null;
        this.labels = null;
        this.languageNames = null;
        this.difficultyNames = null;
        this.routeNames = null;
        this.textWidths = null;
        this.mainMenuRows = new int[]{2, 0, 21, 3, 4, 11};
        this.carSelectRows = new int[]{6, 18};
        this.stageRows = new int[]{5, 7, 8, 9, 10, 18};
        this.upgradeRows = new int[]{6, 18};
        this.pauseRows = new int[]{0, 22, 13};
        this.yesNoRows = new int[]{20, 19, 20, 19};
        this.repairRows = new int[]{15, 6, 14, 22};
        this.resultsRows = new int[]{14, 22};
        this.singleRow = new int[]{16};
        this.confirmRows = new int[]{16, 16};
        this.selectedCar = 0;
        this.carNames = new String[]{"MG ZR", "Citro\u00ebn Xsara", "Audi Quattro"};
        this.engineSizes = new String[]{"1588cc", "1977cc", "2110cc"};
        this.driveTypes = new String[]{"2WD", "4WD", "4WD"};
        this.powers = new String[]{"212 BHP", "314 BHP", "550 BHP"};
        this.weights = new String[]{"952 kg", "1198 kg", "1090 kg"};
        this.selectedStage = 0;
        this.stageDistances = new String[]{"15.5 km", "18 km", "23 km", "25.5 km"};
        this.lapFlags = new int[]{1, 1, 0, 0};
        this.stageDifficulty = new int[]{3, 4, 3, 4};
        this.rowWidth = 0;
        this.scrollDir = 0;
        this.highlightRow = 0;
        this.itemHit = 0;
        this.keyEvents = new ButtonState();
        this.heldKeys = new ButtonState();
        this.lastKeys = new ButtonState();
        this.menuKeys = new ButtonState();
        this.creditsScroll = 50;
        this.helpLines = null;
        this.helpLineCount = 0;
        this.gripReady = true;
        this.damagePenalty = 2;
        this.upgradeGain = 5;
        this.topSpeedLow = 30;
        this.topSpeedHigh = 150;
        this.topSpeedOutLow = 100;
        this.topSpeedOutHigh = 140;
        this.gripLow = 30;
        this.gripHigh = 150;
        this.gripOutLow = 10;
        this.gripOutHigh = 30;
        this.accelerationLow = 20;
        this.accelerationHigh = 150;
        this.accelerationOutLow = 12;
        this.accelerationOutHigh = 34;
        this.topSpeedBase = new int[]{55, 65, 100};
        this.torqueBase = new int[]{75, 80, 80};
        this.gripBase = new int[]{75, 65, 55};
        this.modeOff = 0;
        this.modeSingle = 1;
        this.modeDouble = 2;
        this.modeReset = 0;
        this.modeFirst = 1;
        this.modeFour = 4;
        this.modeThree = 3;
        this.modeTwo = 2;
        this.modeFive = 5;
        this.damageBackup = null;
        this.onTick(1);
        this.create();
    }

    public void hideNotify() {
        this.paused = true;
    }

    public void startThread() {
        this.gameThread = new Thread(this);
        this.gameThread.start();
    }

    private Image loadImage(final String s, Image image) {
        try {
            image = Image.createImage(s);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return image;
    }

    public void create() {
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        this.centerX = this.getWidth() / 2;
        this.centerY = this.getHeight() / 2;
        this.onTick(1);
        this.font = new SpriteSheet();
        this.font.load("/FE/font2.png");
        this.splashImages = new Image[this.splashPaths.length];
        for (int i = 0; i < this.splashPaths.length; ++i) {
            this.splashImages[i] = loadImage(this.splashPaths[i], this.splashImages[i]);
        }
        this.carWorldX = 30720;
        this.prevCarX = 30720;
        this.carWorldY = 514560;
        this.prevCarY = 514560;
        this.heading = 0;
        this.speed = 0;
        this.velocityX = 0;
        this.velocityY = 0;
        this.gear = 1;
        this.engineRpm = 0;
        this.impactCount = 0;
        this.onTick(1);
        this.loadOptions();
        this.loadStrings();
        this.nameCursor = 0;
        this.playerName = "PLAYER";
        this.damage = new int[6];
        this.recordNames = new String[5];
        this.recordTimes = new long[5];
        this.purchased = new int[6];
        this.sectorTargets = new long[3];
        this.sectorTimes = new long[3];
    }

    private void loadStrings() {
        String fileData = "";
        this.textOffset = 0;
        try {
            DataInputStream dis = null;
            if (this.languageIndex == 0) {
                dis = new DataInputStream(this.getClass().getResourceAsStream("/s_en.txt"));
            } else if (this.languageIndex == 1) {
                dis = new DataInputStream(this.getClass().getResourceAsStream("/s_it.txt"));
            } else if (this.languageIndex == 2) {
                dis = new DataInputStream(this.getClass().getResourceAsStream("/s_sp.txt"));
            } else if (this.languageIndex == 3) {
                dis = new DataInputStream(this.getClass().getResourceAsStream("/s_ge.txt"));
            } else if (this.languageIndex == 4) {
                dis = new DataInputStream(this.getClass().getResourceAsStream("/s_fr.txt"));
            }
            char b;
            for (b = (char) dis.readUnsignedByte(); b != '^'; b = (char) dis.readUnsignedByte()) {
                fileData = new StringBuffer().append(fileData).append(b).toString();
            }
            dis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.menuLabels = new String[23];
        for (int i = 0; i < 23; ++i) {
            this.menuLabels[i] = readLine(fileData);
        }
        this.messages = new String[14];
        for (int i = 0; i < 14; ++i) {
            this.messages[i] = readLine(fileData);
        }
        this.setupLabels = new String[4];
        for (int i = 0; i < 4; ++i) {
            this.setupLabels[i] = readLine(fileData);
        }
        this.partLabels = new String[6];
        for (int i = 0; i < 6; ++i) {
            this.partLabels[i] = readLine(fileData);
        }
        this.labels = new String[14];
        for (int i = 0; i < 14; ++i) {
            this.labels[i] = readLine(fileData);
        }
        this.languageNames = new String[5];
        for (int i = 0; i < 5; ++i) {
            this.languageNames[i] = readLine(fileData);
        }
        this.difficultyNames = new String[5];
        for (int i = 0; i < 5; ++i) {
            this.difficultyNames[i] = readLine(fileData);
        }
        this.routeNames = new String[4];
        for (int i = 0; i < 4; ++i) {
            this.routeNames[i] = readLine(fileData);
        }
        this.footer = readLine(fileData);
        this.footer = readLine(fileData);
        this.statusText = readLine(fileData);
        fileData = null;
        this.textWidths = new int[this.menuLabels.length];
        for (int i = 0; i < this.menuLabels.length; ++i) {
            this.textWidths[i] = this.textWidth(this.menuLabels[i]);
        }
        System.gc();
    }

    // Reads the next line at textOffset and drops its last character (the carriage return).
    private String readLine(final String s) {
        String result = "";
        try {
            int offset = this.textOffset;
            while (true) {
                final char charAt;
                if ((charAt = s.charAt(offset)) == '\n') {
                    this.textOffset = offset + 1;
                    return result.substring(0, result.length() - 1);
                }
                result = new StringBuffer().append(result).append(charAt).toString();
                ++offset;
            }
        } catch (Exception ex) {
            return "";
        }
    }

    public void setupCampaign(final boolean b) {
        if (b) {
            for (int i = 0; i < 6; ++i) {
                this.damage[i] = 0;
            }
            this.unlockedCount = 1;
            this.currentStage = 1;
            for (int j = 0; j < 3; ++j) {
                for (int k = 0; k < 3; ++k) {
                    this.carUpgrades[j][k] = 0;
                }
            }
            this.selectedCar = 0;
            this.nameCursor = 0;
            this.seasonTime = 0L;
        } else {
            this.loadProgress();
            this.selectedCar = this.unlockedCount - 1;
        }
    }

    public void unloadSplashImages() {
        for (int i = 0; i < this.splashPaths.length; ++i) {
            this.splashImages[i] = null;
        }
        this.splashImages = null;
    }

    public void loadMenuImages() {
        this.frameDelayMs = 50;
        this.uiSprites = new SpriteSheet[18];
        for (int i = 0; i < 18; ++i) {
            this.uiSprites[i] = new SpriteSheet();
        }
        this.uiSprites[0].load("/FE/title_screen.png");
        this.uiSprites[2].load("/FE/blend.png");
        this.uiSprites[4].load("/FE/xsara.png");
        this.uiSprites[5].load("/FE/audi.png");
        this.uiSprites[3].load("/FE/mg.png");
        this.uiSprites[10].load("/FE/grey_block.png");
        this.uiSprites[13].load("/FE/grey_empty_block.png");
        this.uiSprites[11].load("/FE/black_block.png");
        this.uiSprites[12].load("/FE/red_block.png");
        this.uiSprites[14].load("/FE/black_arrow_down.png");
        this.uiSprites[15].load("/FE/black_arrow_up.png");
        this.uiSprites[16].load("/FE/grey_arrow_down.png");
        this.uiSprites[17].load("/FE/grey_arrow_up.png");
        for (int j = 0; j < 4; ++j) {
            this.uiSprites[6 + j].load(new StringBuffer().append("/FE/w").append(j + 1).append(".png").toString());
        }
        this.uiSprites[1].load("/FE/map.png");
        if (!this.hasSaveGame()) {
            this.setScreen(10);
        } else {
            this.setScreen(0);
        }
        this.menuCursor = -1;
    }

    public void unloadMenuImages() {
        for (int i = 0; i < 18; ++i) {
            this.uiSprites[i] = null;
        }
        this.uiSprites = null;
        System.gc();
    }

    public void startRace(final int n) {
        this.timeScale = 10;
        this.frameDelayMs = 100;
        this.carSprite = new SpriteSheet();
        if (this.selectedCar == 0) {
            this.carSprite.load("/Game/Car/mg.png");
        } else if (this.selectedCar == 1) {
            this.carSprite.load("/Game/Car/xsara.png");
        } else if (this.selectedCar == 2) {
            this.carSprite.load("/Game/Car/audi.png");
        }
        this.speedoSprite = new SpriteSheet();
        this.speedoSprite.load("/HUD/speedo.png");
        this.damageSprite = new SpriteSheet();
        this.damageSprite.load("/HUD/damage.png");
        this.splitSprite = new SpriteSheet();
        this.splitSprite.load("/HUD/split.png");
        this.track = new Track(this.screenWidth, this.screenHeight, this.menuRow);
        this.selectedStage = this.menuRow;
        this.resetRace(true);
        this.saveDamageBackup();
        this.saveProgress();
    }

    public void restoreRace() {
        this.resetRace(false);
        this.restoreDamage();
        this.track.resetCheckpoints();
    }

    public void resetRace(final boolean b) {
        this.frameCounter = 0;
        this.raceState = 0;
        this.raceTicks = -3 * this.timeScale - 5;
        this.prevCarX = this.carWorldX = (this.track.trackRight + this.track.trackLeft) / 2 << 8;
        this.prevCarY = this.carWorldY = (this.track.trackBottom + this.track.trackTop) / 2 << 8;
        this.heading = 0;
        this.speed = 0;
        this.velocityX = 0;
        this.velocityY = 0;
        this.gear = 1;
        this.engineRpm = 0;
        this.impactCount = 0;
        this.slideTimer = 0;
        this.slideOffset = 0;
        this.paused = false;
        this.camX = this.carWorldX >> 8;
        this.camY = this.carWorldY >> 8;
        this.camSwayX = 0;
        this.camSwayY = 0;
        this.updateCamera(this.carWorldX >> 8, this.carWorldY >> 8);
        this.recordIndex = -1;
        this.credits = 30;
        for (int i = 0; i < 6; ++i) {
            this.purchased[i] = 0;
        }
        if (b) {
            String fileData = "";
            this.textOffset = 0;
            try {
                DataInputStream dis;
                char b2;
                for (b2 = (char) (dis = new DataInputStream(this.getClass().getResourceAsStream(new StringBuffer().append("/Game/Tracks/defaulttimes").append(this.menuRow + 1).append(".txt").toString()))).readUnsignedByte(); b2 != '^'; b2 = (char) dis.readUnsignedByte()) {
                    fileData = new StringBuffer().append(fileData).append(b2).toString();
                }
                dis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            for (int j = 0; j < 5; ++j) {
                this.recordNames[j] = this.readLine(fileData);
                this.recordTimes[j] = Long.parseLong(this.readLine(fileData)) * this.timeScale - 1 * this.timeScale * this.selectedCar;
            }
            for (int j = 0; j < 3; ++j) {
                this.sectorTimes[j] = -1L;
                this.sectorTargets[j] = Long.parseLong(this.readLine(fileData)) * this.timeScale - 1 * this.timeScale * this.selectedCar / 3;
            }
        }
        for (int i = 0; i < 3; ++i) {
            this.sectorTimes[i] = -1L;
        }
    }

    public void releaseRaceSprites() {
        this.track.release();
        this.carSprite = null;
        this.splitSprite = null;
        this.speedoSprite = null;
        this.damageSprite = null;
    }

    private void drawTrack(final Graphics graphics, final int n, final int n2) {
        this.track.render(graphics, n, n2);
    }

    public void run() {
        long n = 0L;
        while (this.exitRequested == 0) {
            long currentTimeMillis;
            if ((currentTimeMillis = System.currentTimeMillis()) - n > this.frameDelayMs) {
                if (currentTimeMillis - n != 0L) {
                    this.fps = 1000L / (currentTimeMillis - n);
                }
                this.heldKeys.copyTo(this.lastKeys);
                this.keyEvents.copyTo(this.heldKeys);
                this.menuKeys.detectPresses(this.heldKeys, this.lastKeys);
                n = currentTimeMillis;
                this.repaint();
                this.serviceRepaints();
                ++this.frameCounter;
                System.gc();
            } else {
                Thread.yield();
            }
        }
        Main.quit();
    }

    public void paint(final Graphics graphics) {
        if (this.screen == 0) {
            this.drawSplash(graphics);
        } else if (this.screen == 1) {
            this.drawScreen(graphics);
        } else if (this.screen == 2) {
            this.runRaceFrame(graphics);
        } else if (this.screen == 12) {
            this.drawPressAny(graphics);
            this.screen = 13;
            this.unloadMenuImages();
        } else if (this.screen == 13) {
            this.screen = 14;
        } else if (this.screen == 14) {
            this.screen = 15;
        } else if (this.screen == 15) {
            this.startRace(1);
            this.screen = 2;
        } else if (this.screen == 20) {
            this.fontSprites = new SpriteSheet[2];
            this.fontSprites[0] = new SpriteSheet();
            this.fontSprites[1] = new SpriteSheet();
            this.fontSprites[0].load("/FE/fefont.png");
            this.fontSprites[1].load("/FE/fefonthi.png");
            this.drawPressAny(graphics);
            this.screen = 21;
        } else if (this.screen == 21) {
            this.screen = 22;
        } else if (this.screen == 22) {
            this.unloadSplashImages();
            this.loadMenuImages();
            this.screen = 1;
        } else if (this.screen == 25) {
            this.drawPressAny(graphics);
            this.screen = 26;
        } else if (this.screen == 26) {
            this.screen = 27;
        } else if (this.screen == 27) {
            this.reloading = true;
            this.releaseRaceSprites();
            this.loadMenuImages();
            this.reloading = false;
            this.screen = 1;
        }
    }

    public void onTick(final int n) {
    }

    public void keyPressed(final int n) {
        switch (n) {
            case -6: {
                this.keyEvents.help = true;
                break;
            }
            case -4: {
                this.keyEvents.right = true;
                break;
            }
            case -3: {
                this.keyEvents.left = true;
                break;
            }
            case -2: {
                this.keyEvents.down = true;
                break;
            }
            case -1: {
                this.keyEvents.up = true;
                break;
            }
            case KEY_NUM0: {
                this.keyEvents.primary = true;
                break;
            }
            case KEY_NUM1: {
                this.keyEvents.fire = true;
                break;
            }
            case KEY_NUM2: {
                this.keyEvents.jump = true;
                break;
            }
            case KEY_POUND: {
                this.keyEvents.extra = true;
                break;
            }
            case -10: {
                this.keyEvents.special = true;
                break;
            }
            case KEY_NUM7: {
                this.keyEvents.menu = true;
                break;
            }
            case -7: {
                this.keyEvents.debug = true;
                break;
            }
            case KEY_STAR: {
                this.keyEvents.secondary = true;
                break;
            }
            case KEY_NUM4: {
                this.keyEvents.start = true;
                break;
            }
            case KEY_NUM5: {
                this.keyEvents.select = true;
                break;
            }
            case KEY_NUM8: {
                this.keyEvents.ok = true;
                break;
            }
            case KEY_NUM3: {
                this.keyEvents.pause = true;
                break;
            }
            case -5: {
                this.keyEvents.turbo = true;
                break;
            }
            case KEY_NUM9: {
                this.keyEvents.cancel = true;
                break;
            }
            case KEY_NUM6: {
                this.keyEvents.back = true;
                break;
            }
        }
    }

    public void keyReleased(final int n) {
        switch (n) {
            case -6: {
                this.keyEvents.help = false;
                break;
            }
            case -4: {
                this.keyEvents.right = false;
                break;
            }
            case -3: {
                this.keyEvents.left = false;
                break;
            }
            case -2: {
                this.keyEvents.down = false;
                break;
            }
            case -1: {
                this.keyEvents.up = false;
                break;
            }
            case KEY_NUM0: {
                this.keyEvents.primary = false;
                break;
            }
            case KEY_NUM1: {
                this.keyEvents.fire = false;
                break;
            }
            case KEY_NUM2: {
                this.keyEvents.jump = false;
                break;
            }
            case KEY_POUND: {
                this.keyEvents.extra = false;
                break;
            }
            case -10: {
                this.keyEvents.special = false;
                break;
            }
            case KEY_NUM7: {
                this.keyEvents.menu = false;
                break;
            }
            case -7: {
                this.keyEvents.debug = false;
                break;
            }
            case KEY_STAR: {
                this.keyEvents.secondary = false;
                break;
            }
            case KEY_NUM4: {
                this.keyEvents.start = false;
                break;
            }
            case KEY_NUM5: {
                this.keyEvents.select = false;
                break;
            }
            case KEY_NUM8: {
                this.keyEvents.ok = false;
                break;
            }
            case KEY_NUM3: {
                this.keyEvents.pause = false;
                break;
            }
            case -5: {
                this.keyEvents.turbo = false;
                break;
            }
            case KEY_NUM9: {
                this.keyEvents.cancel = false;
                break;
            }
            case KEY_NUM6: {
                this.keyEvents.back = false;
                break;
            }
        }
    }

    public void drawText(final Graphics graphics, final String s, int n, final int n2) {
        for (int i = 0; i < s.length(); ++i) {
            int n3;
            final char c = (char) (n3 = s.charAt(i));
            if (n3 > 64 && n3 <= 90) {
                n3 = n3 - 65 + 10;
            } else if (n3 != 32) {
                if (n3 >= 48 && n3 < 58) {
                    n3 -= 48;
                } else if (n3 == ',') {
                    n3 = 36;
                } else if (n3 == '.') {
                    n3 = 37;
                } else if (n3 == '/') {
                    n3 = 38;
                } else if (n3 == ':') {
                    n3 = 39;
                } else if (n3 == ';') {
                    n3 = 40;
                } else if (n3 == '(') {
                    n3 = 41;
                } else if (n3 == ')') {
                    n3 = 42;
                } else if (n3 == '-') {
                    n3 = 43;
                } else if (n3 == '+') {
                    n3 = 44;
                } else if (n3 == '@') {
                    n3 = 45;
                }
            }
            if (c != ' ') {
                this.font.drawRegion(graphics, n, n2, 8, 8, n3 << 3, 0, 0);
            }
            n += 8;
        }
    }

    public void drawSplash(final Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(this.splashImages[this.splashIndex], this.centerX - this.splashImages[this.splashIndex].getWidth() / 2, this.centerY - this.splashImages[this.splashIndex].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        if (this.frameCounter > this.splashFrames || this.menuKeys.turbo) {
            this.frameCounter = 0;
            ++this.splashIndex;
            if (this.splashIndex > this.splashPaths.length - 1) {
                this.screen = 20;
            }
        }
    }

    public int drawRowMenu(final Graphics graphics, final int[] array) {
        int n = 0;
        int n2 = 0;
        this.rowWidth = 0;
        for (int i = 0; i < this.rowCount; ++i) {
            this.rowWidth += this.textWidths[array[i]];
        }
        for (int j = 0; j < this.menuRow; ++j) {
            n2 += this.textWidths[array[j]];
        }
        final int scrollOffset = this.scrollOffset;
        this.scrollOffset = this.scrollOffset * 3 + n2 >> 2;
        if (scrollOffset == this.scrollOffset) {
            if (this.scrollOffset > n2) {
                --this.scrollOffset;
            }
            if (this.scrollOffset < n2) {
                ++this.scrollOffset;
            }
        }
        if (this.scrollOffset == n2) {
            if (this.menuCursor == -1) {
                this.highlightRow = this.menuRow;
            } else {
                this.highlightRow = -1;
            }
            n = 1;
            this.scrollDir = 0;
        }
        int n3 = -this.rowWidth;
        for (int k = 0; k < 4; ++k) {
            int n4 = 4;
            for (int l = 0; l < this.rowCount; ++l) {
                if (l == this.highlightRow && k == 1 + this.scrollDir) {
                    this.drawFontText(graphics, this.menuLabels[array[l]], n3 + n4 - this.scrollOffset - 3, this.screenHeight - 25, true);
                } else {
                    this.drawFontText(graphics, this.menuLabels[array[l]], n3 + n4 - this.scrollOffset - 3, this.screenHeight - 25, false);
                }
                n4 += this.textWidths[array[l]];
            }
            n3 += this.rowWidth;
        }
        this.drawFontText(graphics, this.footer, 2, this.screenHeight - 11, false);
        if (this.screen != 2 && this.menuId != 14) {
            this.drawFontText(graphics, this.statusText, this.screenWidth - this.textWidth(this.statusText) - 2, this.screenHeight - 11, false);
        }
        this.drawBackground(graphics, this.screenHeight - 14);
        return n;
    }

    public void drawStageSelect(final Graphics graphics) {
        final int[] array = {2, 27, 72, 86, 117};
        final int[] array2 = {51, 40, 23, 33, 9};
        if (this.menuRow > 0 && this.menuRow < 5) {
            this.drawFontText(graphics, this.routeNames[this.menuRow - 1], 5, 5, true);
            this.uiSprites[1].draw(graphics, 0, 18);
            graphics.setColor(16711680);
            graphics.fillArc(array[this.menuRow - 1], array2[this.menuRow - 1] + 12, 5, 5, 0, 360);
            graphics.fillArc(array[this.menuRow], array2[this.menuRow] + 12, 5, 5, 0, 360);
            this.drawFontText(graphics, this.stageDistances[this.menuRow - 1], 77, 5, true);
            this.uiSprites[6 + this.menuRow - 1].draw(graphics, 20, 80);
            this.drawFontText(graphics, this.difficultyNames[this.stageDifficulty[this.menuRow - 1]], 62, 80, true);
            if ((this.frameCounter & 0x1) == 0x0) {
                if (this.menuRow - 1 < this.currentStage - 1) {
                    this.drawFontText(graphics, this.messages[6], 62, 90, false);
                } else if (this.menuRow - 1 > this.currentStage - 1 && this.selectedCar >= this.unlockedCount - 1) {
                    this.drawFontText(graphics, this.messages[5], 62, 90, false);
                }
            }
        }
        final int n = this.uiSprites[0].getHeight();
        this.drawBackground(graphics, n);
        this.rowCount = 6;
        this.itemHit = this.drawRowMenu(graphics, this.stageRows);
        if (this.itemHit == 1) {
            if (this.menuKeys.debug) {
                this.nextScreen = 2;
                this.setScreen(14);
            }
            if (this.menuKeys.select || this.menuKeys.turbo || this.menuKeys.special || this.menuKeys.help || this.idleTicks > 450) {
                if (this.menuRow == 5) {
                    this.saveProgress();
                    this.setScreen(1);
                } else if (this.menuRow == 0) {
                    this.setScreen(3);
                } else if (this.menuRow - 1 == this.currentStage - 1 || this.selectedCar < this.unlockedCount - 1 || this.unlockedCount == 3) {
                    --this.menuRow;
                    this.screen = 12;
                }
            }
        }
    }

    public void drawCarPicker(final Graphics graphics) {
        final int n = this.uiSprites[0].getHeight();
        this.uiSprites[3 + this.selectedCar].draw(graphics, this.screenWidth - 64, 5);
        this.drawBackground(graphics, n);
        this.drawFontText(graphics, this.carNames[this.selectedCar], 5, 5, true);
        if (this.selectedCar + 1 > this.unlockedCount && (this.frameCounter & 0x1) == 0x0) {
            this.drawFontText(graphics, this.messages[5], 5, 25, false);
        }
        this.drawFontText(graphics, this.engineSizes[this.selectedCar], this.screenWidth - 43, n - 49, false);
        this.drawFontText(graphics, this.driveTypes[this.selectedCar], this.screenWidth - 43, n - 37, false);
        this.drawFontText(graphics, this.powers[this.selectedCar], this.screenWidth - 43, n - 25, false);
        this.drawFontText(graphics, this.weights[this.selectedCar], this.screenWidth - 43, n - 13, false);
        if (this.selectedCar > 0) {
            this.uiSprites[15].draw(graphics, 30, n - 58);
        } else {
            this.uiSprites[17].draw(graphics, 30, n - 58);
        }
        this.drawFontText(graphics, this.carNames[0], 5, 51, this.selectedCar == 0);
        this.drawFontText(graphics, this.carNames[1], 5, 63, this.selectedCar == 1);
        this.drawFontText(graphics, this.carNames[2], 5, 75, this.selectedCar == 2);
        if (this.selectedCar < 2) {
            this.uiSprites[14].draw(graphics, 30, n - 9);
        } else {
            this.uiSprites[16].draw(graphics, 30, n - 9);
        }
        this.rowCount = 2;
        this.itemHit = this.drawRowMenu(graphics, this.carSelectRows);
        if (this.itemHit == 1) {
            if (this.menuKeys.select || this.menuKeys.turbo || this.menuKeys.special || this.menuKeys.help || this.idleTicks > 450) {
                if (this.menuRow == 0 && this.selectedCar < this.unlockedCount) {
                    this.setScreen(2);
                } else if (this.menuRow == 1) {
                    this.saveProgress();
                    this.setScreen(0);
                }
            }
            if ((this.menuKeys.jump || this.menuKeys.up) && this.selectedCar > 0) {
                --this.selectedCar;
            }
            if ((this.menuKeys.ok || this.menuKeys.down) && this.selectedCar < 2) {
                ++this.selectedCar;
            }
            if (this.menuKeys.debug) {
                this.nextScreen = 1;
                this.setScreen(14);
            }
        }
    }

    public void drawMainMenu(final Graphics graphics) {
        this.uiSprites[0].draw(graphics, 0, 0);
        final int n = this.uiSprites[0].getHeight();
        this.drawBackground(graphics, n);
        this.rowCount = 6;
        this.itemHit = this.drawRowMenu(graphics, this.mainMenuRows);
        if (this.itemHit == 1) {
            if (this.menuKeys.select || this.menuKeys.turbo || this.menuKeys.special || this.menuKeys.help) {
                if (this.menuRow == 1) {
                    if (this.hasSaveGame()) {
                        this.setupCampaign(false);
                        this.setScreen(1);
                    }
                } else if (this.menuRow == 0) {
                    if (this.hasSaveGame()) {
                        this.setScreen(7);
                    } else {
                        this.setupCampaign(true);
                        this.setScreen(1);
                    }
                } else if (this.menuRow == 4) {
                    this.nextScreen = 0;
                    this.setScreen(14);
                } else if (this.menuRow == 3) {
                    this.setScreen(8);
                } else if (this.menuRow == 5) {
                    this.loadHiscores();
                    this.setScreen(11);
                } else if (this.menuRow == 2) {
                    this.setScreen(13);
                }
            }
            if (this.menuKeys.debug) {
                this.nextScreen = 0;
                this.setScreen(14);
            }
        }
    }

    public void drawResults(final Graphics graphics) {
        this.drawFontText(graphics, this.messages[3], 5, 5, true);
        final int n = this.uiSprites[0].getHeight();
        this.drawBackground(graphics, n);
        for (int i = 0; i < 5; ++i) {
            this.drawFontText(graphics, this.recordNames[i], 10, 25 + i * 15, i != this.recordIndex);
            this.drawFontText(graphics, new StringBuffer().append("").append(this.recordTimes[i] / this.timeScale / 60L / 10L % 10L).append("").append(this.recordTimes[i] / this.timeScale / 60L % 10L).append(":").append(this.recordTimes[i] / this.timeScale % 60L / 10L % 10L).append("").append(this.recordTimes[i] / this.timeScale % 60L % 10L).toString(), 80, 25 + i * 15, i != this.recordIndex);
        }
        if (this.recordIndex == 0) {
            if (this.selectedStage == 3) {
                this.rowCount = 1;
                this.itemHit = this.drawRowMenu(graphics, this.singleRow);
            } else {
                this.rowCount = 4;
                this.itemHit = this.drawRowMenu(graphics, this.repairRows);
            }
        } else if (this.selectedCar < this.unlockedCount - 1) {
            this.rowCount = 4;
            this.itemHit = this.drawRowMenu(graphics, this.repairRows);
        } else {
            this.rowCount = 2;
            this.itemHit = this.drawRowMenu(graphics, this.resultsRows);
        }
        if (this.itemHit == 1) {
            if (this.menuKeys.debug) {
                this.saveProgress();
                this.nextScreen = 4;
                this.setScreen(14);
            }
            if (this.menuKeys.select || this.menuKeys.turbo || this.menuKeys.special || this.menuKeys.help) {
                if (this.recordIndex != 0 && this.selectedCar >= this.unlockedCount - 1) {
                    this.saveProgress();
                    if (this.menuRow == 0) {
                        this.restoreDamage();
                        this.setScreen(2);
                    } else if (this.menuRow == 1) {
                        this.setScreen(0);
                    }
                } else if (this.selectedStage == 3) {
                    if (this.menuRow == 0) {
                        if (this.selectedCar == this.unlockedCount - 1) {
                            this.recordHiscore();
                        }
                        this.setScreen(6);
                    }
                } else if (this.menuRow == 3) {
                    this.saveProgress();
                    this.setScreen(0);
                } else if (this.menuRow == 2) {
                    if (this.selectedCar == this.unlockedCount - 1) {
                        this.seasonTime -= this.raceTicks;
                        --this.currentStage;
                    }
                    this.restoreDamage();
                    this.saveProgress();
                    this.setScreen(2);
                } else if (this.menuRow == 0) {
                    this.setScreen(5);
                } else if (this.menuRow == 1) {
                    this.saveProgress();
                    for (int j = 0; j < 6; ++j) {
                        if (this.purchased[j] == 1) {
                            this.damage[j] = 0;
                        }
                    }
                    this.setScreen(2);
                }
            }
        }
    }

    public void drawSetup(final Graphics graphics) {
        final int n = this.uiSprites[0].getHeight();
        this.drawBackground(graphics, n);
        this.drawFontText(graphics, this.messages[0], 5, 5, true);
        if (this.menuCursor > 1) {
            this.uiSprites[15].draw(graphics, 24, 25);
        } else {
            this.uiSprites[17].draw(graphics, 24, 25);
        }
        if (this.menuCursor != -1) {
            this.uiSprites[14].draw(graphics, 24, n - 14);
        } else {
            this.uiSprites[16].draw(graphics, 24, n - 14);
        }
        for (int i = 0; i < 4; ++i) {
            if (i == 0) {
                // First row shows the points still free to spend.
                this.drawFontText(graphics, this.setupLabels[i], 5, 34 + i * 11, this.menuCursor == i);
                for (int j = 0; j < 10; ++j) {
                    if (j < this.freeUpgradePoints()) {
                        this.uiSprites[12].draw(graphics, 80 + (j << 2), 35 + i * 11 + 2);
                    } else {
                        this.uiSprites[13].draw(graphics, 80 + (j << 2), 35 + i * 11 + 2);
                    }
                }
            } else {
                this.drawFontText(graphics, this.setupLabels[i], 5, 37 + i * 11, this.menuCursor == i);
                for (int j = 0; j < 10; ++j) {
                    if (j < this.carUpgrades[i - 1][this.selectedCar]) {
                        this.uiSprites[11].draw(graphics, 80 + (j << 2), 37 + i * 11 + 2);
                    } else {
                        this.uiSprites[13].draw(graphics, 80 + (j << 2), 37 + i * 11 + 2);
                    }
                }
            }
        }
        this.rowCount = 1;
        this.itemHit = this.drawRowMenu(graphics, this.upgradeRows);
        if (this.itemHit == 1) {
            if ((this.menuKeys.select || this.menuKeys.turbo || this.menuKeys.special || this.menuKeys.help) && this.menuCursor == -1 && this.menuRow == 0) {
                this.saveProgress();
                this.setScreen(2);
            }
            if (this.menuKeys.up || this.menuKeys.jump) {
                if (this.menuCursor == -1) {
                    this.menuCursor = 3;
                } else if (this.menuCursor > 1) {
                    --this.menuCursor;
                }
            }
            if ((this.menuKeys.down || this.menuKeys.ok) && this.menuCursor != -1) {
                ++this.menuCursor;
            }
            if (this.menuCursor > 3) {
                this.menuCursor = -1;
            }
            if ((this.menuKeys.right || this.menuKeys.back) && this.menuCursor != -1 && this.freeUpgradePoints() > 0 && this.carUpgrades[this.menuCursor - 1][this.selectedCar] < 10) {
                ++this.carUpgrades[this.menuCursor - 1][this.selectedCar];
            }
            if ((this.menuKeys.left || this.menuKeys.start) && this.menuCursor != -1 && this.carUpgrades[this.menuCursor - 1][this.selectedCar] > 0) {
                --this.carUpgrades[this.menuCursor - 1][this.selectedCar];
            }
            if (this.menuKeys.debug) {
                this.saveProgress();
                this.nextScreen = 3;
                this.setScreen(14);
            }
        }
    }

    public int freeUpgradePoints() {
        return 10 - (this.carUpgrades[0][this.selectedCar] + this.carUpgrades[1][this.selectedCar] + this.carUpgrades[2][this.selectedCar]);
    }

    public void drawRepair(final Graphics graphics) {
        final int n = this.uiSprites[0].getHeight();
        this.drawBackground(graphics, n);
        this.drawFontText(graphics, new StringBuffer().append(this.credits).append(" ").append(this.messages[4]).toString(), 80, 5, true);
        this.creditsScroll = 20;
        if (this.menuCursor != 1 && this.menuCursor != 0) {
            this.uiSprites[15].draw(graphics, 50, 3);
        } else {
            this.creditsScroll = -10;
            this.uiSprites[14].draw(graphics, 50, n - 10);
        }
        for (int i = 0; i < 3; ++i) {
            final int n2;
            if ((n2 = 4 + i * 35 - this.creditsScroll) > 10 && n2 < 82) {
                this.drawFontText(graphics, this.setupLabels[i + 1], 5, n2, this.menuCursor == 2 * i || this.menuCursor == 2 * i + 1);
            }
            for (int j = 0; j < 2; ++j) {
                final int n3;
                if ((n3 = 4 + i * 35 + 12 * j + 12 - this.creditsScroll) > 10 && n3 < 82) {
                    this.drawFontText(graphics, this.partLabels[j + 2 * i], 15, n3, this.menuCursor == j + 2 * i);
                    this.drawFontText(graphics, new StringBuffer().append(" ").append(this.damage[j + 2 * i]).toString(), 65, n3, this.menuCursor == j + 2 * i);
                }
                for (int k = 0; k < 10; ++k) {
                    final int n4 = 85 + (k << 2);
                    final int n5;
                    if ((n5 = 4 + i * 35 + 12 * j + 12 + 2 - this.creditsScroll) > 10 && n5 < 82) {
                        if (k < 10 - this.damage[j + 2 * i]) {
                            this.uiSprites[11].draw(graphics, n4, n5);
                        } else if (this.purchased[j + 2 * i] == 1) {
                            this.uiSprites[10].draw(graphics, n4, n5);
                        } else {
                            this.uiSprites[13].draw(graphics, n4, n5);
                        }
                    }
                }
            }
        }
        this.rowCount = 2;
        this.itemHit = this.drawRowMenu(graphics, this.confirmRows);
        if (this.itemHit == 1) {
            if ((this.menuKeys.select || this.menuKeys.turbo || this.menuKeys.special || this.menuKeys.help) && this.menuCursor == -1) {
                this.saveProgress();
                this.setScreen(4);
                this.menuRow = 1;
            }
            if (this.menuKeys.up || this.menuKeys.jump) {
                if (this.menuCursor == -1) {
                    this.menuCursor = 5;
                } else if (this.menuCursor > 0) {
                    --this.menuCursor;
                }
            }
            if ((this.menuKeys.down || this.menuKeys.ok) && this.menuCursor != -1) {
                ++this.menuCursor;
            }
            if (this.menuCursor > 5) {
                this.menuCursor = -1;
            }
            if ((this.menuKeys.right || this.menuKeys.back) && this.menuCursor != -1 && this.purchased[this.menuCursor] == 0 && this.credits >= this.damage[this.menuCursor]) {
                this.purchased[this.menuCursor] = 1;
                this.credits -= this.damage[this.menuCursor];
            }
            if ((this.menuKeys.left || this.menuKeys.start) && this.menuCursor != -1 && this.purchased[this.menuCursor] == 1) {
                this.purchased[this.menuCursor] = 0;
                this.credits += this.damage[this.menuCursor];
            }
            if (this.menuKeys.debug) {
                this.saveProgress();
                this.nextScreen = 5;
                this.setScreen(14);
            }
        }
    }

    public void drawSeasonEnd(final Graphics graphics) {
        if (this.unlockedCount <= 2) {
            for (int i = 0; i < 3; ++i) {
                this.drawCenteredText(graphics, this.labels[8 + i], 30 + i * 15, true);
            }
        } else {
            this.drawCenteredText(graphics, this.labels[8], 30, true);
            this.drawCenteredText(graphics, this.labels[11], 45, true);
            this.drawCenteredText(graphics, this.labels[12], 60, true);
        }
        this.rowCount = 2;
        this.itemHit = this.drawRowMenu(graphics, this.confirmRows);
        if (this.itemHit == 1) {
            if (this.menuKeys.select || this.menuKeys.turbo || this.menuKeys.special || this.menuKeys.help) {
                if (this.unlockedCount < 3) {
                    ++this.unlockedCount;
                    this.currentStage = 1;
                }
                this.saveProgress();
                this.setScreen(0);
            }
            if (this.menuKeys.debug) {
                this.saveProgress();
                this.nextScreen = 6;
                this.setScreen(14);
            }
        }
    }

    public void drawConfirm(final Graphics graphics) {
        final int n = this.uiSprites[0].getHeight();
        this.drawBackground(graphics, n);
        for (int i = 0; i < 3; ++i) {
            this.drawCenteredText(graphics, this.labels[i], 40 + 15 * i, true);
        }
        this.rowCount = 4;
        this.itemHit = this.drawRowMenu(graphics, this.yesNoRows);
        if (this.itemHit == 1) {
            if (this.menuKeys.select || this.menuKeys.turbo || this.menuKeys.special || this.menuKeys.help) {
                if (this.menuRow % 2 != 0) {
                    this.deleteProgress();
                    this.setupCampaign(true);
                    this.setScreen(9);
                } else {
                    this.setScreen(0);
                }
            }
            if (this.menuKeys.debug) {
                this.nextScreen = 7;
                this.setScreen(14);
            }
        }
    }

    public void drawExitConfirm(final Graphics graphics) {
        this.drawBackground(graphics, this.uiSprites[0].getHeight());
        this.drawCenteredText(graphics, this.messages[13], 40, true);
        this.rowCount = 4;
        this.itemHit = this.drawRowMenu(graphics, this.yesNoRows);
        if (this.itemHit == 1 && (this.menuKeys.select || this.menuKeys.turbo || this.menuKeys.special || this.menuKeys.help)) {
            if (this.menuRow % 2 != 0) {
                this.saveProgress();
                this.exitRequested = 1;
                return;
            }
            this.setScreen(this.nextScreen);
        }
    }

    public void drawSettings(final Graphics graphics) {
        final int n = this.uiSprites[0].getHeight();
        this.drawBackground(graphics, n);
        this.drawFontText(graphics, this.messages[8], 5, 5, true);
        if (this.menuCursor > 0) {
            this.uiSprites[15].draw(graphics, 50, 20);
        } else {
            this.uiSprites[17].draw(graphics, 50, 20);
        }
        if (this.menuCursor != -1) {
            this.uiSprites[14].draw(graphics, 50, 75);
        } else {
            this.uiSprites[16].draw(graphics, 50, 75);
        }
        this.drawFontText(graphics, new StringBuffer().append(this.labels[3]).append("  ").append(this.languageNames[this.languageIndex]).toString(), 5, 30, this.menuCursor == 0);
        if (this.vibrationEnabled) {
            this.drawFontText(graphics, new StringBuffer().append(this.labels[5]).append("  ").append(this.labels[6]).toString(), 5, 45, this.menuCursor == 1);
        } else {
            this.drawFontText(graphics, new StringBuffer().append(this.labels[5]).append("  ").append(this.labels[7]).toString(), 5, 45, this.menuCursor == 1);
        }
        this.drawFontText(graphics, this.labels[13], 5, 60, this.menuCursor == 2);
        this.rowCount = 2;
        this.itemHit = this.drawRowMenu(graphics, this.confirmRows);
        if (this.itemHit == 1) {
            if (this.menuKeys.debug) {
                this.saveOptions();
                this.nextScreen = 8;
                this.setScreen(14);
            }
            if (this.menuKeys.select || this.menuKeys.turbo || this.menuKeys.special || this.menuKeys.help) {
                if (this.menuCursor == -1) {
                    this.saveOptions();
                    this.setScreen(0);
                } else if (this.menuCursor == 2) {
                    this.menuCursor = -1;
                    this.creditsScroll = 50;
                    this.setScreen(12);
                }
                if (this.menuCursor == 0) {
                    if (++this.languageIndex > this.languageNames.length - 1) {
                        this.languageIndex = 0;
                    }
                    this.loadStrings();
                } else if (this.menuCursor == 1) {
                    this.vibrationEnabled = !this.vibrationEnabled;
                    this.vibrate();
                }
            }
            if (this.menuKeys.up || this.menuKeys.jump) {
                if (this.menuCursor == -1) {
                    this.menuCursor = 2;
                } else if (this.menuCursor > 0) {
                    --this.menuCursor;
                }
            }
            if ((this.menuKeys.down || this.menuKeys.ok) && this.menuCursor != -1) {
                ++this.menuCursor;
            }
            if (this.menuCursor > 2) {
                this.menuCursor = -1;
            }
            if ((this.menuKeys.right || this.menuKeys.back) && this.menuCursor != -1) {
                if (this.menuCursor == 0) {
                    if (++this.languageIndex > this.languageNames.length - 1) {
                        this.languageIndex = 0;
                    }
                    this.loadStrings();
                } else if (this.menuCursor == 1) {
                    this.vibrationEnabled = !this.vibrationEnabled;
                    this.vibrate();
                }
            }
            if ((this.menuKeys.left || this.menuKeys.start) && this.menuCursor != -1) {
                if (this.menuCursor == 0) {
                    if (--this.languageIndex < 0) {
                        this.languageIndex = this.languageNames.length - 1;
                    }
                    this.loadStrings();
                } else if (this.menuCursor == 1) {
                    this.vibrationEnabled = !this.vibrationEnabled;
                    this.vibrate();
                }
            }
        }
    }

    public void drawLanguage(final Graphics graphics) {
        final int n = this.uiSprites[0].getHeight();
        this.drawBackground(graphics, n);
        for (int i = 0; i < this.languageNames.length; ++i) {
            this.drawCenteredText(graphics, this.languageNames[i], 25 + 12 * i, this.languageIndex == i);
        }
        this.rowCount = 2;
        this.itemHit = this.drawRowMenu(graphics, this.confirmRows);
        if (this.itemHit == 1) {
            if (this.menuKeys.select || this.menuKeys.turbo || this.menuKeys.special || this.menuKeys.help) {
                this.saveOptions();
                this.setScreen(9);
            }
            if ((this.menuKeys.down || this.menuKeys.ok) && this.languageIndex < this.languageNames.length - 1) {
                ++this.languageIndex;
                this.loadStrings();
            }
            if ((this.menuKeys.up || this.menuKeys.jump) && this.languageIndex > 0) {
                --this.languageIndex;
                this.loadStrings();
            }
            if (this.menuKeys.debug) {
                this.nextScreen = 10;
                this.setScreen(14);
            }
        }
    }

    public void drawNameEntry(final Graphics graphics) {
        final int n = this.uiSprites[0].getHeight();
        this.drawBackground(graphics, n);
        this.drawFontText(graphics, this.messages[9], 5, 5, true);
        final int n2 = this.nameCursor * 20 + 7;
        for (int i = 0; i < this.playerName.length(); ++i) {
            this.drawFontText(graphics, new StringBuffer().append("").append(this.playerName.charAt(i)).toString(), 10 + 20 * i, 55, i == this.nameCursor);
        }
        if (this.menuCursor == 0) {
            this.uiSprites[15].draw(graphics, n2, 40);
            this.uiSprites[14].draw(graphics, n2, 75);
        } else {
            this.uiSprites[17].draw(graphics, n2, 40);
            this.uiSprites[16].draw(graphics, n2, 75);
        }
        this.rowCount = 2;
        this.itemHit = this.drawRowMenu(graphics, this.confirmRows);
        if (this.itemHit == 1) {
            if (this.menuKeys.debug) {
                this.nextScreen = 9;
                this.setScreen(14);
            }
            if (this.menuKeys.select || this.menuKeys.turbo || this.menuKeys.special || this.menuKeys.help) {
                if (this.menuCursor == -1) {
                    this.playerName = this.playerName.replace('_', ' ');
                    this.playerName = this.playerName.replace('^', ' ');
                    this.setScreen(0);
                } else {
                    this.menuCursor = -1;
                }
            }
            if ((this.menuKeys.down || this.menuKeys.ok) && this.menuCursor != -1 && this.playerName.charAt(this.nameCursor) < '|') {
                final String substring = this.playerName.substring(0, this.nameCursor);
                final String substring2 = this.playerName.substring(this.nameCursor + 1, this.playerName.length());
                this.playerName = new StringBuffer().append(substring).append((char) (this.playerName.charAt(this.nameCursor) + '\u0001')).append(substring2).toString();
                // '^' terminates stored names, so it is skipped
                if (this.playerName.charAt(this.nameCursor) == '^') {
                    this.playerName = new StringBuffer().append(substring).append((char) (this.playerName.charAt(this.nameCursor) + '\u0001')).append(substring2).toString();
                }
            }
            if (this.menuKeys.up || this.menuKeys.jump) {
                if (this.menuCursor == -1) {
                    if (this.playerName.equals("PLAYER")) {
                        this.playerName = "______";
                    }
                    this.menuCursor = 0;
                } else if (this.playerName.charAt(this.nameCursor) > ' ') {
                    final String substring3 = this.playerName.substring(0, this.nameCursor);
                    final String substring4 = this.playerName.substring(this.nameCursor + 1, this.playerName.length());
                    this.playerName = new StringBuffer().append(substring3).append((char) (this.playerName.charAt(this.nameCursor) - '\u0001')).append(substring4).toString();
                    if (this.playerName.charAt(this.nameCursor) == '^') {
                        this.playerName = new StringBuffer().append(substring3).append((char) (this.playerName.charAt(this.nameCursor) - '\u0001')).append(substring4).toString();
                    }
                }
            }
            if ((this.menuKeys.right || this.menuKeys.back) && this.menuCursor != -1 && this.nameCursor < this.playerName.length() - 1) {
                ++this.nameCursor;
            }
            if ((this.menuKeys.left || this.menuKeys.start) && this.menuCursor != -1 && this.nameCursor > 0) {
                --this.nameCursor;
            }
        }
    }

    public void drawHiscores(final Graphics graphics) {
        final int n = this.uiSprites[0].getHeight();
        this.drawBackground(graphics, n);
        this.drawFontText(graphics, this.carNames[this.selectedCar], 5, 5, true);
        if (this.selectedCar == 0) {
            this.uiSprites[17].draw(graphics, this.screenWidth - 40, 0);
        } else {
            this.uiSprites[15].draw(graphics, this.screenWidth - 40, 0);
        }
        if (this.selectedCar < 2) {
            this.uiSprites[14].draw(graphics, this.screenWidth - 40, 11);
        } else {
            this.uiSprites[16].draw(graphics, this.screenWidth - 40, 11);
        }
        for (int i = 0; i < 5; ++i) {
            this.drawFontText(graphics, this.hiscoreNames[i][this.selectedCar], 10, 30 + i * 13, false);
            this.drawFontText(graphics, new StringBuffer().append("").append(this.hiscoreTimes[i][this.selectedCar] / this.timeScale / 60L / 10L % 10L).append("").append(this.hiscoreTimes[i][this.selectedCar] / this.timeScale / 60L % 10L).append(":").append(this.hiscoreTimes[i][this.selectedCar] / this.timeScale % 60L / 10L % 10L).append("").append(this.hiscoreTimes[i][this.selectedCar] / this.timeScale % 60L % 10L).toString(), 80, 30 + i * 13, false);
        }
        this.rowCount = 2;
        this.itemHit = this.drawRowMenu(graphics, this.confirmRows);
        if (this.itemHit == 1) {
            if (this.menuKeys.debug) {
                this.nextScreen = 11;
                this.setScreen(14);
            }
            if (this.menuKeys.select || this.menuKeys.turbo || this.menuKeys.special || this.menuKeys.help) {
                this.clearHiscoreCache();
                this.setScreen(0);
            }
            if ((this.menuKeys.down || this.menuKeys.ok) && this.selectedCar < 2) {
                ++this.selectedCar;
            }
            if ((this.menuKeys.up || this.menuKeys.jump) && this.selectedCar > 0) {
                --this.selectedCar;
            }
        }
    }

    public int drawLineAdvance(final Graphics graphics, final String s, final int n) {
        this.drawCenteredText(graphics, s, n, false);
        return n + 12;
    }

    public void drawCredits(final Graphics graphics) {
        final int n = this.uiSprites[0].getHeight();
        this.drawBackground(graphics, n);
        this.drawFontText(graphics, this.messages[11], 5, 5, true);
        // Lines are drawn bottom-up through nesting; each call returns the y of the next line.
        final int drawLineAdvance = this.drawLineAdvance(graphics, "any related company.",
                this.drawLineAdvance(graphics, "with the FIA or",
                this.drawLineAdvance(graphics, "by or associated",
                this.drawLineAdvance(graphics, "is NOT licensed",
                this.drawLineAdvance(graphics, "This game",
                this.drawLineAdvance(graphics, "under license.",
                this.drawLineAdvance(graphics, "and are being used",
                this.drawLineAdvance(graphics, "their respective owners",
                this.drawLineAdvance(graphics, "the property of",
                this.drawLineAdvance(graphics, "trademarks are",
                this.drawLineAdvance(graphics, "copyrights or",
                this.drawLineAdvance(graphics, "Examplesoft. All other",
                this.drawLineAdvance(graphics, "is a trademark of",
                this.drawLineAdvance(graphics, "\"Example Rally 04\"tm",
                this.drawLineAdvance(graphics, "trademark and",
                this.drawLineAdvance(graphics, "is a registered",
                this.drawLineAdvance(graphics, "Examplesoft(r)",
                this.drawLineAdvance(graphics, "All rights reserved.",
                this.drawLineAdvance(graphics, "(\"Examplesoft\").",
                this.drawLineAdvance(graphics, "Corporation",
                this.drawLineAdvance(graphics, "Holdings",
                this.drawLineAdvance(graphics, "(c)2004 Examplesoft",
                this.drawLineAdvance(graphics, "Original game concept",
                this.drawLineAdvance(graphics, "(c)2004 Demo Works Inc.",
                this.drawLineAdvance(graphics, "code and graphics",
                this.drawLineAdvance(graphics, "Mobile Edition design,",
                this.drawLineAdvance(graphics, "Alex Sample",
                this.drawLineAdvance(graphics, "Jordan Example",
                this.drawLineAdvance(graphics, "Casey Tester",
                this.drawLineAdvance(graphics, "Robin Placeholder",
                this.drawLineAdvance(graphics, "Sam Demo",
                this.drawLineAdvance(graphics, "Taylor Mock",
                this.drawLineAdvance(graphics, "Partner Mobile",
                this.drawLineAdvance(graphics, "Examplesoft",
                this.drawLineAdvance(graphics, "Thanks to:",
                this.drawLineAdvance(graphics, "Morgan Stub",
                this.drawLineAdvance(graphics, "Jamie Dummy",
                this.drawLineAdvance(graphics, "Drew Fixture",
                this.drawLineAdvance(graphics, "Lee Mockup",
                this.drawLineAdvance(graphics, "Pat Instance",
                this.drawLineAdvance(graphics, "Quinn Standin", 35 + this.creditsScroll)))))) + 10)))))))))
                + 10))))))))))))))))))))))))));
        --this.creditsScroll;
        if (this.creditsScroll < -drawLineAdvance - (this.screenHeight << 2)) {
            this.creditsScroll = 50;
        }
        this.rowCount = 2;
        this.itemHit = this.drawRowMenu(graphics, this.confirmRows);
        if (this.itemHit == 1) {
            if (this.menuKeys.debug) {
                this.nextScreen = 12;
                this.setScreen(14);
            }
            if (this.menuKeys.select || this.menuKeys.turbo || this.menuKeys.special || this.menuKeys.help) {
                this.setScreen(8);
            }
        }
    }

    public void drawHelp(final Graphics graphics) {
        final int n = this.uiSprites[0].getHeight();
        this.drawBackground(graphics, n);
        this.drawFontText(graphics, this.messages[12], 5, 5, true);
        if (this.helpLines == null) {
            this.helpLineCount = this.loadHelpLines();
            this.creditsScroll = 0;
        }
        this.textOffset = 0;
        int n2 = 16 + this.creditsScroll;
        for (int i = 0; i < this.helpLineCount; ++i) {
            if (n2 > 15 && n2 < 88) {
                // A leading '<' marks a highlighted line.
                if (this.helpLines[i].length() > 0 && this.helpLines[i].charAt(0) == '<') {
                    this.drawFontText(graphics, this.helpLines[i].substring(1, this.helpLines[i].length()), 2, n2, true);
                } else {
                    this.drawFontText(graphics, this.helpLines[i], 2, n2, false);
                }
            }
            n2 += 12;
        }
        if (this.creditsScroll >= 0) {
            this.uiSprites[17].draw(graphics, this.screenWidth - 12, 10);
        } else {
            this.uiSprites[15].draw(graphics, this.screenWidth - 12, 10);
        }
        if (n2 > 100) {
            this.uiSprites[14].draw(graphics, this.screenWidth - 12, 85);
        } else {
            this.uiSprites[16].draw(graphics, this.screenWidth - 12, 85);
        }
        this.rowCount = 2;
        this.itemHit = this.drawRowMenu(graphics, this.confirmRows);
        if (this.itemHit == 1) {
            if (this.menuKeys.debug) {
                this.nextScreen = 13;
                this.setScreen(14);
            }
            if (this.menuKeys.select || this.menuKeys.turbo || this.menuKeys.special || this.menuKeys.help) {
                for (int j = 0; j < this.helpLineCount; ++j) {
                    this.helpLines[j] = null;
                }
                this.helpLines = null;
                System.gc();
                this.setScreen(0);
            }
            if ((this.heldKeys.up || this.heldKeys.jump) && this.creditsScroll < 0) {
                this.creditsScroll += 5;
            }
            if ((this.heldKeys.down || this.heldKeys.ok) && n2 > 100) {
                this.creditsScroll -= 5;
            }
        }
    }

    public void drawBackground(final Graphics graphics, final int n) {
        if (this.uiSprites != null) {
            for (int i = 0; i < 14; ++i) {
                this.uiSprites[2].draw(graphics, i * this.uiSprites[2].getWidth(), n);
            }
        }
    }

    public void drawScreen(final Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        if (this.menuId == 0) {
            this.drawMainMenu(graphics);
        } else if (this.menuId == 1) {
            this.drawCarPicker(graphics);
        } else if (this.menuId == 2) {
            this.drawStageSelect(graphics);
        } else if (this.menuId == 3) {
            this.drawSetup(graphics);
        } else if (this.menuId == 4) {
            this.drawResults(graphics);
        } else if (this.menuId == 5) {
            this.drawRepair(graphics);
        } else if (this.menuId == 6) {
            this.drawSeasonEnd(graphics);
        } else if (this.menuId == 7) {
            this.drawConfirm(graphics);
        } else if (this.menuId == 8) {
            this.drawSettings(graphics);
        } else if (this.menuId == 10) {
            this.drawLanguage(graphics);
        } else if (this.menuId == 9) {
            this.drawNameEntry(graphics);
        } else if (this.menuId == 11) {
            this.drawHiscores(graphics);
        } else if (this.menuId == 12) {
            this.drawCredits(graphics);
        } else if (this.menuId == 13) {
            this.drawHelp(graphics);
        } else if (this.menuId == 14) {
            this.drawExitConfirm(graphics);
        }
        this.updateMenu();
    }

    public void updateMenu() {
        if (this.menuCursor == -1) {
            if (this.itemHit == 1) {
                if (this.menuKeys.left || this.menuKeys.start) {
                    --this.menuRow;
                }
                if (this.menuKeys.right || this.menuKeys.back) {
                    ++this.menuRow;
                }
            }
            if (this.menuRow >= this.rowCount) {
                this.menuRow = 0;
                this.scrollOffset -= this.rowWidth;
                this.scrollDir = -1;
            }
            if (this.menuRow < 0) {
                this.menuRow = this.rowCount - 1;
                this.scrollOffset += this.rowWidth;
                this.scrollDir = 1;
            }
        }
    }

    public void setScreen(final int menuId) {
        this.rowCount = 10;
        this.menuId = menuId;
        this.menuRow = 0;
        if (this.menuId == 0) {
            if (this.hasSaveGame()) {
                this.menuRow = 1;
            }
        } else if (this.menuId == 2) {
            this.rowCount = 5;
            this.menuRow = this.currentStage;
        }
        if (this.menuId == 14) {
            this.menuCursor = -1;
        }
    }

    public void runRaceFrame(final Graphics graphics) {
        if (this.menuKeys.extra) {
            this.showSpeedo = !this.showSpeedo;
        }
        if (!this.paused && this.raceState == 0) {
            if (this.raceTicks > 0) {
                this.updateCamera(this.carWorldX >> 8, this.carWorldY >> 8);
            }
            this.updatePhysics();
        }
        if (!this.reloading) {
            this.drawRaceOverlay(graphics);
        }
        if (this.raceState != 0) {
            if (this.menuId == -1) {
                this.reloading = true;
                this.releaseRaceSprites();
                this.loadMenuImages();
                this.reloading = false;
                this.screen = 1;
                this.menuId = 4;
                this.menuRow = 0;
                if (this.recordIndex == 0 && this.selectedCar == this.unlockedCount - 1) {
                    this.seasonTime += this.raceTicks;
                    ++this.currentStage;
                    if (this.currentStage == 5) {
                        for (int i = 0; i < 6; ++i) {
                            this.damage[i] = 0;
                        }
                    }
                }
                if (this.raceState == 2) {
                    this.restoreDamage();
                }
            } else {
                this.menuId = -1;
            }
        } else if (this.menuKeys.debug) {
            this.paused = true;
            this.menuRow = 0;
        }
        if (this.track.checkpointReached(this.carWorldX >> 8, this.carWorldY >> 8)) {
            if (this.track.checkpointIndex - 1 == 0) {
                this.sectorTimes[0] = this.raceTicks;
            } else if (this.track.checkpointIndex - 1 == 1) {
                this.sectorTimes[1] = this.raceTicks - this.sectorTimes[0];
            }
        }
    }

    // Linear interpolation of n from [n2, n3] onto [n4, n5].
    public int mapRange(final int n, final int n2, final int n3, final int n4, final int n5) {
        return (n - n2) * (n5 - n4) / (n3 - n2) + n4;
    }

    public void updatePhysics() {
        if (this.raceTicks < 0) {
            ++this.raceTicks;
            return;
        }
        int n = 0;
        if (this.selectedStage == 3 || this.selectedStage == 4) {
            n = -3;
        }
        final int topSpeed = this.mapRange(this.topSpeedBase[this.selectedCar] + this.carUpgrades[2][this.selectedCar] * this.upgradeGain - (this.damage[4] + this.damage[5] + this.damage[2]) / 3 * this.damagePenalty, this.topSpeedLow, this.topSpeedHigh, this.topSpeedOutLow, this.topSpeedOutHigh);
        final int grip = (this.mapRange(this.gripBase[this.selectedCar] + this.carUpgrades[0][this.selectedCar] * this.upgradeGain - this.damage[1] * this.damagePenalty, this.gripLow, this.gripHigh, this.gripOutLow, this.gripOutHigh) + n) / 5;
        final int acceleration = this.mapRange(this.torqueBase[this.selectedCar] + (this.carUpgrades[1][this.selectedCar] - this.carUpgrades[0][this.selectedCar]) * this.upgradeGain - (this.damage[2] + this.damage[3] >> 1) * this.damagePenalty, this.accelerationLow, this.accelerationHigh, this.accelerationOutLow, this.accelerationOutHigh) / 5;
        int n3 = 0;
        int n5 = Math.abs(this.speed >> 8);
        if (this.speed < 5120) {
            n5 = 6;
        }
        if (n5 > 8) {
            n5 = 8;
        }
        if (this.slideTimer == 0 || (this.slideTimer != 0 && this.speed != 0)) {
            if (this.heldKeys.fire || this.heldKeys.jump || this.heldKeys.pause || this.heldKeys.down || this.heldKeys.select) {
                n3 = 1;
            }
            if (this.heldKeys.left || this.heldKeys.start || this.heldKeys.fire) {
                this.heading -= n5;
                this.speed -= 16 * this.gear;
            }
            if (this.heldKeys.right || this.heldKeys.back || this.heldKeys.pause) {
                this.heading += n5;
                this.speed -= 16 * this.gear;
            }
            if (n3 == 1) {
                this.speed -= 1024;
                if (this.speed < -5120) {
                    this.speed = -5120;
                }
            } else {
                final int n6 = (acceleration + (150 - this.engineRpm) / 40 + 1 << 8) * grip / (this.gear + 2);
                this.speed += n6 * this.timeScale / 11;
            }
        }
        if (this.slideTimer != 0) {
            --this.slideTimer;
            this.heading += this.slideOffset;
            if (this.slideTimer < 1) {
                this.slideTimer = 0;
                this.slideOffset = 0;
                this.gripReady = true;
            }
        }
        this.heading &= 0xFF;
        if (this.speed > topSpeed << 8) {
            this.speed = topSpeed << 8;
        }
        if (this.speed < this.gearUpSpeeds[0] << 8) {
            this.gear = 1;
        } else if (this.speed < this.gearUpSpeeds[1] << 8) {
            this.gear = 2;
        } else if (this.speed < this.gearUpSpeeds[2] << 8) {
            this.gear = 3;
        } else if (this.speed < this.gearUpSpeeds[3] << 8) {
            this.gear = 4;
        } else if (this.speed < this.gearUpSpeeds[4] << 8) {
            this.gear = 5;
        } else {
            this.gear = 6;
        }
        this.prevCarX = this.carWorldX;
        this.prevCarY = this.carWorldY;
        this.velocityX = this.velocityX * (16 - grip) - (-(this.speed >> 8) * SineTable.sineTable[this.heading & 0xFF] >> 10) * grip >> 4;
        this.velocityY = this.velocityY * (16 - grip) - ((this.speed >> 8) * SineTable.sineTable[this.heading + 64 & 0xFF] >> 10) * grip >> 4;
        this.carWorldX += this.velocityX >> 1;
        this.carWorldY += this.velocityY >> 1;
        this.onRoad = 0;
        // Collision probe point, ahead of the car when moving forward and behind it when reversing.
        int n7;
        int n8;
        if (this.speed > 0) {
            n7 = (2 * SineTable.sineTable[this.heading + 64 & 0xFF] >> 15) - (-6 * SineTable.sineTable[this.heading & 0xFF] >> 15);
            n8 = (-6 * SineTable.sineTable[this.heading + 64 & 0xFF] >> 15) + (2 * SineTable.sineTable[this.heading & 0xFF] >> 15);
        } else {
            n7 = (-6 * SineTable.sineTable[this.heading + 64 & 0xFF] >> 15) - (14 * SineTable.sineTable[this.heading & 0xFF] >> 15);
            n8 = (14 * SineTable.sineTable[this.heading + 64 & 0xFF] >> 15) + (-6 * SineTable.sineTable[this.heading & 0xFF] >> 15);
        }
        int collisionType;
        if ((collisionType = this.track.getCollisionType((this.carWorldX >> 8) + n7, (this.carWorldY >> 8) + n8, 16, this.velocityX, this.velocityY)) == 1) {
            this.speed = this.speed * 120 >> 7;
            this.onRoad = 1;
        } else if (collisionType == 2) {
            this.speed = this.speed * 60 >> 6;
            this.onRoad = 1;
        } else if (collisionType > 2) {
            switch (collisionType) {
                case 3: {
                    this.bounceOff(128, 128);
                    break;
                }
                case 4: {
                    this.bounceOff(0, 256);
                    break;
                }
                case 5: {
                    this.bounceOff(-128, 128);
                    break;
                }
                case 6: {
                    this.bounceOff(-256, 0);
                    break;
                }
                case 7: {
                    this.bounceOff(-128, -128);
                    break;
                }
                case 8: {
                    this.bounceOff(0, -256);
                    break;
                }
                case 9: {
                    this.bounceOff(128, -128);
                    break;
                }
                case 10: {
                    this.bounceOff(256, 0);
                    break;
                }
            }
        }
        if (collisionType < 3) {
            this.safeX = this.carWorldX;
            this.safeY = this.carWorldY;
        }
        if (this.carWorldX < 4096) {
            this.carWorldX = 4096;
        }
        if (this.carWorldX > this.track.pixelWidth - 16 << 8) {
            this.carWorldX = this.track.pixelWidth - 16 << 8;
        }
        if (this.carWorldY < 4096) {
            this.carWorldY = 4096;
        }
        if (this.carWorldY > this.track.pixelHeight - 16 << 8) {
            this.carWorldY = this.track.pixelHeight - 16 << 8;
        }
        if (this.carWorldX >> 8 > this.track.startLeft && this.carWorldX >> 8 < this.track.finishLeft && this.carWorldY >> 8 > this.track.startTop && this.carWorldY >> 8 < this.track.finishTop) {
            this.sectorTimes[2] = this.raceTicks - this.sectorTimes[0] - this.sectorTimes[1];
            this.insertRecord();
            this.raceState = 1;
        }
        if (this.totalDamage() > 54) {
            this.raceState = 2;
            this.recordIndex = -1;
        }
        if (this.raceState == 0) {
            ++this.raceTicks;
        }
    }

    public void bounceOff(final int n, final int n2) {
        if (this.gripReady) {
            this.gripReady = false;
            this.vibrate();
        }
        final int n3 = -(2 * this.minLap * 256) * (n * this.velocityX + n2 * this.velocityY >> 8) >> 8;
        this.velocityX = (this.velocityX + (n3 * n >> 8) << 4) / 20;
        this.velocityY = (this.velocityY + (n3 * n2 >> 8) << 4) / 20;
        this.gear = 1;
        if (this.slideOffset == 0) {
            if (this.speed > 60 * this.minLap << 8) {
                this.slideOffset = this.random.nextInt() % 6;
            }
            if (this.speed > 80 * this.minLap << 8) {
                this.slideOffset = this.random.nextInt() % 15;
            }
        } else {
            this.slideOffset = 0;
        }
        this.slideTimer = 15;
        if (this.speed > 90 * this.minLap << 8) {
            System.out.println(new StringBuffer().append("Damage done at speed: ").append(this.speed >> 8).toString());
            int n4 = 3;
            if (this.speed > 110 * this.minLap << 8) {
                n4 = 5;
            }
            if (this.speed > 140 * this.minLap << 8) {
                n4 = 6;
            }
            this.damage[0 + Math.abs(this.random.nextInt() % 2)] += n4 + this.random.nextInt() % 2;
            this.damage[2 + Math.abs(this.random.nextInt() % 2)] += n4 + this.random.nextInt() % 2;
            this.damage[4 + Math.abs(this.random.nextInt() % 2)] += n4 + this.random.nextInt() % 2;
            for (int i = 0; i < 6; ++i) {
                if (this.damage[i] > 10) {
                    this.damage[i] = 10;
                }
            }
        }
        this.speed = -(this.speed >> 1 << 1 >> 1);
        this.carWorldX = this.safeX;
        this.carWorldY = this.safeY;
    }

    public void drawHud(final Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        int speed = 0;
        if (this.speed > 0) {
            speed = this.speed;
        }
        final int engineRpm = 4 * (speed >> 8) * this.gearRatios[this.gear - 1] / 100 * this.minLap + 5 * 4;
        this.engineRpm = engineRpm;
        int engineRpm2 = engineRpm;
        if (engineRpm > 40 * 4) {
            engineRpm2 = 40 * 4;
        }
        final int n = -(10 * this.minLap * SineTable.sineTable[engineRpm2 & 0xFF] >> 15);
        final int n2 = 10 * this.minLap * SineTable.sineTable[engineRpm2 + 64 & 0xFF] >> 15;
        this.speedoSprite.drawRegion(graphics, this.screenWidth - 27, this.screenHeight - 27, 27, 27, 0, 0, 0);
        if (this.speed == 0) {
            this.drawText(graphics, "N", this.screenWidth - 12, this.screenHeight - 17);
        } else if (this.speed < 0) {
            this.drawText(graphics, "R", this.screenWidth - 12, this.screenHeight - 17);
        } else {
            this.drawText(graphics, new StringBuffer().append("").append(this.gear).toString(), this.screenWidth - 12, this.screenHeight - 17);
        }
        graphics.setColor(-65536);
        graphics.drawLine(this.screenWidth - 14, this.screenHeight - 14, this.screenWidth - 14 + n, this.screenHeight - 14 + n2);
        final int n5 = 3;
        final int n6 = this.screenHeight - 16;
        if (this.totalDamage() > 42) {
            this.damageSprite.drawRegion(graphics, 3, n6 - 17, 16, 15, 0, 0, 0);
        }
        this.splitSprite.drawRegion(graphics, n5, n6, 42, 13, 0, 0, 0);
        for (int i = 0; i < 3; ++i) {
            if (this.sectorTimes[i] != -1L) {
                if (this.sectorTimes[i] < this.sectorTargets[i]) {
                    graphics.setColor(1179409);
                } else {
                    graphics.setColor(16711680);
                }
                graphics.fillRect(n5 + 2 + 13 * i, n6 + 8, 12, 3);
            }
        }
        if (this.raceTicks > 0) {
            this.drawText(graphics, new StringBuffer().append("").append(this.raceTicks / this.timeScale / 60 / 10 % 10).append("").append(this.raceTicks / this.timeScale / 60 % 10).append(":").append(this.raceTicks / this.timeScale % 60 / 10 % 10).append("").append(this.raceTicks / this.timeScale % 60 % 10).toString(), n5 + 1, this.screenHeight - 20 + 4);
        }
    }

    public void drawCar(final Graphics graphics) {
        if (this.heading >= 127 && this.heading <= 255) {
            this.carSprite.drawRegion(graphics, (this.carWorldX >> 8) - this.camX - 8, (this.carWorldY >> 8) - this.camY - 8, 16, 16, 0, 15 - (this.heading % 128 >> 3) << 4, 1);
        } else {
            this.carSprite.drawRegion(graphics, (this.carWorldX >> 8) - this.camX - 8, (this.carWorldY >> 8) - this.camY - 8, 16, 16, 0, this.heading % 128 >> 3 << 4, 0);
        }
    }

    public void drawRaceOverlay(final Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        this.drawTrack(graphics, this.camX, this.camY);
        this.drawCar(graphics);
        if (this.showSpeedo) {
            this.drawHud(graphics);
        }
        if (this.paused) {
            graphics.setColor(16777215);
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            graphics.fillRect(0, this.screenHeight - 30, this.screenWidth, 50);
            this.drawFontText(graphics, this.messages[2], 5, this.screenHeight - 25, true);
            this.rowCount = 3;
            this.itemHit = this.drawRowMenu(graphics, this.pauseRows);
            if (this.itemHit == 1 && (this.menuKeys.select || this.menuKeys.turbo || this.menuKeys.special || this.menuKeys.help)) {
                if (this.menuRow == 1) {
                    this.screen = 25;
                } else if (this.menuRow == 0) {
                    this.paused = false;
                } else if (this.menuRow == 2) {
                    this.paused = false;
                    this.restoreRace();
                }
            }
            this.updateMenu();
            return;
        }
        if (this.raceState == 1) {
            graphics.setColor(16777215);
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            final int n = this.textWidth(this.messages[7]) + 20;
            final int n2 = this.centerX - (n >> 1);
            graphics.fillRect(n2, 40, n, 70);
            this.drawCenteredText(graphics, new StringBuffer().append("").append(this.raceTicks / this.timeScale / 60 / 10 % 10).append("").append(this.raceTicks / this.timeScale / 60 % 10).append(":").append(this.raceTicks / this.timeScale % 60 / 10 % 10).append("").append(this.raceTicks / this.timeScale % 60 % 10).toString(), 60, true);
            this.drawCenteredText(graphics, this.messages[7], 80, false);
            graphics.setColor(5592405);
            graphics.drawRect(n2 + 1, 41, n - 3, 67);
            return;
        }
        if (this.raceState == 2) {
            graphics.setColor(16777215);
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            final int n3 = this.textWidth(this.messages[7]) + 20;
            final int n4 = this.centerX - (n3 >> 1);
            graphics.fillRect(n4, 40, n3, 70);
            this.drawCenteredText(graphics, this.messages[10], 60, true);
            this.drawCenteredText(graphics, this.messages[7], 90, false);
            graphics.setColor(5592405);
            graphics.drawRect(n4 + 1, 41, n3 - 3, 67);
            return;
        }
        if (this.raceTicks < 0) {
            graphics.setColor(16777215);
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            final int n5 = this.centerX - 10;
            graphics.fillRect(n5, 30, 20, 20);
            final int n6;
            if ((n6 = -(this.raceTicks / this.timeScale % 60 % 10)) == 0) {
                graphics.setColor(2293538);
                graphics.fillRect(n5 + 1, 31, 17, 17);
            } else {
                this.drawCenteredText(graphics, new StringBuffer().append("").append(n6).toString(), 35, true);
            }
            graphics.setColor(5592405);
            graphics.drawRect(n5 + 1, 31, 17, 17);
        }
    }

    public int totalDamage() {
        int n = 0;
        for (int i = 0; i < 6; ++i) {
            n += this.damage[i];
        }
        return n;
    }

    public void updateCamera(final int n, final int n2) {
        final int n4 = -SineTable.sineTable[this.heading & 0xFF] >> 8;
        final int n5 = SineTable.sineTable[this.heading + 64 & 0xFF] >> 8;
        final int n6 = n4 / 3;
        final int n7 = n5 / 3;
        if (this.camSwayX < n6) {
            this.camSwayX += 3;
        }
        if (this.camSwayX > n6) {
            this.camSwayX -= 3;
        }
        this.camX = n - (this.screenWidth >> 1) - this.camSwayX;
        if (this.camX > this.track.pixelWidth - this.screenWidth) {
            this.camX = this.track.pixelWidth - this.screenWidth;
        }
        if (this.camX < 0) {
            this.camX = 0;
        }
        if (this.camSwayY < n7) {
            this.camSwayY += 3;
        }
        if (this.camSwayY > n7) {
            this.camSwayY -= 3;
        }
        this.camY = n2 - (this.screenHeight >> 1) - this.camSwayY;
        if (this.camY > this.track.pixelHeight - this.screenHeight) {
            this.camY = this.track.pixelHeight - this.screenHeight;
        }
        if (this.camY < 0) {
            this.camY = 0;
        }
    }

    public void drawFontText(final Graphics graphics, final String s, final int n, final int n2, final boolean b) {
        int n3 = n;
        for (int i = 0; i < s.length(); ++i) {
            final char char1 = s.charAt(i);
            int n4 = char1 - '!' + 1;
            if (char1 == '\u00eb') {
                n4 = 94;
            }
            if (char1 == '\u00f6') {
                n4 = 95;
            }
            if (char1 == '\u00fc') {
                n4 = 96;
            }
            if (char1 == '\u00e4') {
                n4 = 97;
            }
            if (n3 > 0 && n < this.screenWidth && n2 > 0 && n2 < this.screenHeight) {
                if (b) {
                    this.fontSprites[1].drawRegion(graphics, n3, n2, 11, 11, 0, n4 * 11, 0);
                } else {
                    this.fontSprites[0].drawRegion(graphics, n3, n2, 11, 11, 0, n4 * 11, 0);
                }
            }
            n3 += this.glyphWidths[n4];
        }
    }

    public int textWidth(final String s) {
        int n = 0;
        for (int i = 0; i < s.length(); ++i) {
            final char char1 = s.charAt(i);
            int n2 = char1 - '!' + 1;
            if (char1 == '\u00eb') {
                n2 = 94;
            }
            if (char1 == '\u00f6') {
                n2 = 95;
            }
            if (char1 == '\u00fc') {
                n2 = 96;
            }
            if (char1 == '\u00e4') {
                n2 = 97;
            }
            n += this.glyphWidths[n2];
        }
        return n;
    }

    public void drawCenteredText(final Graphics graphics, final String s, final int n, final boolean b) {
        final int textWidth = this.textWidth(s);
        if (n > 20 && n < 82) {
            this.drawFontText(graphics, s, (this.screenWidth >> 1) - (textWidth >> 1), n, b);
        }
    }

    public void insertRecord() {
        final long[] array = new long[5];
        final String[] array2 = new String[5];
        for (int i = 0; i < 5; ++i) {
            array[i] = this.recordTimes[i];
            array2[i] = this.recordNames[i];
        }
        this.recordIndex = -1;
        for (int j = 0; j < 5; ++j) {
            if (array[j] > this.raceTicks) {
                this.recordTimes[j] = this.raceTicks;
                this.recordNames[j] = this.playerName;
                for (int k = j + 1; k < 5; ++k) {
                    this.recordTimes[k] = array[k - 1];
                    this.recordNames[k] = array2[k - 1];
                }
                this.recordIndex = j;
                break;
            }
        }
    }

    public void drawPressAny(final Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        this.drawFontText(graphics, this.messages[7], this.screenWidth - this.textWidth(this.messages[7]) - 10, this.screenHeight - 12, false);
    }

    public void saveDamageBackup() {
        if (this.damageBackup == null) {
            this.damageBackup = new int[6];
        }
        for (int i = 0; i < 6; ++i) {
            this.damageBackup[i] = this.damage[i];
        }
    }

    public void restoreDamage() {
        for (int i = 0; i < 6; ++i) {
            this.damage[i] = this.damageBackup[i];
        }
    }

    public void loadProgress() {
        try {
            final RecordStore open = RecordStore.openRecordStore("SaveGame", false);
            final int n = open.getNextRecordID() - 1;
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(open.getRecord(n));
            final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            try {
                this.unlockedCount = dataInputStream.readInt();
                this.currentStage = dataInputStream.readInt();
                for (int i = 0; i < 6; ++i) {
                    this.damage[i] = dataInputStream.readInt();
                }
                for (int j = 0; j < 3; ++j) {
                    for (int k = 0; k < 3; ++k) {
                        this.carUpgrades[j][k] = dataInputStream.readInt();
                    }
                }
                this.playerName = "";
                for (int l = 0; l < 6; ++l) {
                    this.playerName = new StringBuffer().append(this.playerName).append((char) dataInputStream.readInt()).toString();
                }
                this.seasonTime = dataInputStream.readLong();
            } catch (IOException ex) {}
            open.closeRecordStore();
            dataInputStream.close();
            byteArrayInputStream.close();
        } catch (RecordStoreException ex2) {
        } catch (Exception ex3) {}
    }

    public void saveProgress() {
        RecordStore open = null;
        try {
            open = RecordStore.openRecordStore("SaveGame", true);
            final int numRecords = open.getNumRecords();
            final int lastRecord = open.getNextRecordID() - 1;
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            try {
                dataOutputStream.writeInt(this.unlockedCount);
                dataOutputStream.writeInt(this.currentStage);
                for (int i = 0; i < 6; ++i) {
                    dataOutputStream.writeInt(this.damage[i]);
                }
                for (int j = 0; j < 3; ++j) {
                    for (int k = 0; k < 3; ++k) {
                        dataOutputStream.writeInt(this.carUpgrades[j][k]);
                    }
                }
                for (int l = 0; l < 6; ++l) {
                    dataOutputStream.writeInt(this.playerName.charAt(l));
                }
                dataOutputStream.writeLong(this.seasonTime);
            } catch (IOException ex) {}
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            open.addRecord(byteArray, 0, byteArray.length);
            // The old record goes only once the new one is kept, so a failed save loses nothing.
            if (numRecords > 0) {
                open.deleteRecord(lastRecord);
            }
            open.closeRecordStore();
            dataOutputStream.close();
            byteArrayOutputStream.close();
        } catch (Exception ex2) {
            ex2.printStackTrace();
            try { open.closeRecordStore(); } catch (Exception ex) {}
        }
    }

    public void deleteProgress() {
        try {
            RecordStore.deleteRecordStore("SaveGame");
        } catch (RecordStoreException ex) {}
    }

    public void saveOptions() {
        RecordStore open = null;
        try {
            open = RecordStore.openRecordStore("Options", true);
            final int numRecords = open.getNumRecords();
            final int lastRecord = open.getNextRecordID() - 1;
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            try {
                if (this.vibrationEnabled) {
                    dataOutputStream.writeInt(1);
                } else {
                    dataOutputStream.writeInt(0);
                }
                dataOutputStream.writeInt(this.languageIndex);
            } catch (IOException ex) {}
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            open.addRecord(byteArray, 0, byteArray.length);
            // The old record goes only once the new one is kept, so a failed save loses nothing.
            if (numRecords > 0) {
                open.deleteRecord(lastRecord);
            }
            open.closeRecordStore();
            dataOutputStream.close();
            byteArrayOutputStream.close();
        } catch (RecordStoreException ex2) {
            ex2.printStackTrace();
            try { open.closeRecordStore(); } catch (Exception ex) {}
        } catch (Exception ex3) {}
    }

    public void loadOptions() {
        try {
            final RecordStore open = RecordStore.openRecordStore("Options", false);
            final int n = open.getNextRecordID() - 1;
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(open.getRecord(n)));
            try {
                if (dataInputStream.readInt() == 1) {
                    this.vibrationEnabled = true;
                } else {
                    this.vibrationEnabled = false;
                }
                this.languageIndex = dataInputStream.readInt();
            } catch (IOException ex) {}
            open.closeRecordStore();
            dataInputStream.close();
        } catch (Exception ex2) {}
    }

    public boolean hasSaveGame() {
        boolean b = false;
        try {
            RecordStore.openRecordStore("SaveGame", false).closeRecordStore();
            b = true;
        } catch (RecordStoreNotFoundException ex) {
            b = false;
        } catch (RecordStoreException ex2) {}
        return b;
    }

    public void loadHiscores() {
        this.hiscoreTimes = new long[5][3];
        this.hiscoreNames = new String[5][3];
        try {
            final RecordStore open = RecordStore.openRecordStore("Hiscore", false);
            final int n = open.getNextRecordID() - 1;
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(open.getRecord(n)));
            try {
                for (int i = 0; i < 5; ++i) {
                    for (int j = 0; j < 3; ++j) {
                        this.hiscoreNames[i][j] = "";
                        char char1;
                        while ((char1 = dataInputStream.readChar()) != '^') {
                            this.hiscoreNames[i][j] = new StringBuffer().append(this.hiscoreNames[i][j]).append(char1).toString();
                        }
                        this.hiscoreTimes[i][j] = dataInputStream.readLong();
                    }
                }
            } catch (IOException ex) {}
            open.closeRecordStore();
            dataInputStream.close();
        } catch (Exception ex2) {
            String fileData = "";
            this.textOffset = 0;
            try {
                DataInputStream dataInputStream;
                char char2;
                for (char2 = (char) (dataInputStream = new DataInputStream(this.getClass().getResourceAsStream("/Game/hiscore.txt"))).readUnsignedByte(); char2 != '^'; char2 = (char) dataInputStream.readUnsignedByte()) {
                    fileData = new StringBuffer().append(fileData).append(char2).toString();
                }
                dataInputStream.close();
            } catch (Exception ex3) {
                ex3.printStackTrace();
            }
            for (int k = 0; k < 3; ++k) {
                for (int l = 0; l < 5; ++l) {
                    this.hiscoreNames[l][k] = this.readLine(fileData);
                    this.hiscoreTimes[l][k] = Long.parseLong(this.readLine(fileData)) * this.timeScale;
                }
            }
        }
    }

    public void saveHiscores() {
        RecordStore open = null;
        try {
            open = RecordStore.openRecordStore("Hiscore", true);
            final int numRecords = open.getNumRecords();
            final int lastRecord = open.getNextRecordID() - 1;
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            try {
                for (int i = 0; i < 5; ++i) {
                    for (int j = 0; j < 3; ++j) {
                        for (int k = 0; k < this.hiscoreNames[i][j].length(); ++k) {
                            dataOutputStream.writeChar(this.hiscoreNames[i][j].charAt(k));
                        }
                        dataOutputStream.writeChar(94);
                        dataOutputStream.writeLong(this.hiscoreTimes[i][j]);
                    }
                }
            } catch (IOException ex) {}
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            open.addRecord(byteArray, 0, byteArray.length);
            // The old record goes only once the new one is kept, so a failed save loses nothing.
            if (numRecords > 0) {
                open.deleteRecord(lastRecord);
            }
            open.closeRecordStore();
            dataOutputStream.close();
            byteArrayOutputStream.close();
        } catch (Exception ex2) {
            ex2.printStackTrace();
            try { open.closeRecordStore(); } catch (Exception ex) {}
        }
    }

    public void clearHiscoreCache() {
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 5; ++j) {
                this.hiscoreNames[j][i] = null;
            }
        }
        this.hiscoreNames = null;
        this.hiscoreTimes = null;
        System.gc();
    }

    public void recordHiscore() {
        this.loadHiscores();
        final long[] array = new long[5];
        final String[] array2 = new String[5];
        for (int i = 0; i < 5; ++i) {
            array[i] = this.hiscoreTimes[i][this.selectedCar];
            array2[i] = this.hiscoreNames[i][this.selectedCar];
        }
        for (int j = 0; j < 5; ++j) {
            if (array[j] > this.seasonTime) {
                this.hiscoreTimes[j][this.selectedCar] = this.seasonTime;
                this.hiscoreNames[j][this.selectedCar] = this.playerName;
                for (int k = j + 1; k < 5; ++k) {
                    this.hiscoreTimes[k][this.selectedCar] = array[k - 1];
                    this.hiscoreNames[k][this.selectedCar] = array2[k - 1];
                }
                break;
            }
        }
        this.saveHiscores();
        this.clearHiscoreCache();
    }

    public void vibrate() {
        try {
            if (this.vibrationEnabled) {
                DeviceControl.startVibra(30, 500L);
            }
        } catch (Exception ex) {}
    }

    public int loadHelpLines() {
        String fileData = "";
        int int1 = 0;
        try {
            DataInputStream dis = null;
            if (this.languageIndex == 0) {
                dis = new DataInputStream(this.getClass().getResourceAsStream("/i_en.txt"));
            } else if (this.languageIndex == 1) {
                dis = new DataInputStream(this.getClass().getResourceAsStream("/i_it.txt"));
            } else if (this.languageIndex == 2) {
                dis = new DataInputStream(this.getClass().getResourceAsStream("/i_sp.txt"));
            } else if (this.languageIndex == 3) {
                dis = new DataInputStream(this.getClass().getResourceAsStream("/i_ge.txt"));
            } else if (this.languageIndex == 4) {
                dis = new DataInputStream(this.getClass().getResourceAsStream("/i_fr.txt"));
            }
            // The file starts with the line count, then the text, each ending in '^'.
            char b;
            for (b = (char) dis.readUnsignedByte(); b != '^'; b = (char) dis.readUnsignedByte()) {
                fileData = new StringBuffer().append(fileData).append(b).toString();
            }
            int1 = Integer.parseInt(fileData);
            fileData = "";
            for (b = (char) dis.readUnsignedByte(); b != '^'; b = (char) dis.readUnsignedByte()) {
                fileData = new StringBuffer().append(fileData).append(b).toString();
            }
            dis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.textOffset = 0;
        this.helpLines = new String[int1];
        for (int i = 0; i < int1; ++i) {
            this.helpLines[i] = this.readLine(fileData);
        }
        fileData = null;
        System.gc();
        return int1;
    }
}
