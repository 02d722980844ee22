/*
 * Runs the game's application shell and menus. The constructor loads localized labels, builds the
 * canvas and sound backend, and starts a thread whose run loop calls updateState and then repaints
 * on each tick. Nearly all state is static and shared between that thread and the canvas. status
 * picks the screen: 0 is gameplay, 1 to 5 are menus driven by handleKeys, and higher values are
 * the logo, list, high-score and upload screens. Settings and three save slots are kept together
 * as one record in the airsave record store, and lifeNo sets difficulty in Coin and Dropper
 * through applySettings.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Calendar;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class Game extends javax.microedition.midlet.MIDlet implements Runnable {

    /**
     * Set once by the constructor. localize, the help and about readers and the alerts all go
     * through it, so they need a constructed Game.
     */
    public static MIDlet midlet;
    /**
     * Never assigned in this class; every draw method here needs it set before it runs.
     */
    public static Graphics graphics;
    public static GameCanvas canvas;
    public static Thread mainThread;
    /**
     * The last key action. Handlers write 255 once they consume a key, and some screens write -1
     * when they leave.
     */
    public static int key = -1;
    public static int screenHeight;
    public static int screenWidth;
    public static int frame;
    public static int incr;
    public static String LEVEL;
    public static String HELP;
    public static String ABOUT;
    public static String THE_END;
    public static String DURING_GAME;
    public static String COMPLETED;
    public static String NEXT;
    public static String SCORES;
    public static String LIVES;
    public static String GAINED;
    public static String COLLECTED;
    public static String OFF_MAX;
    public static String YOUR_SCORE;
    public static String CONGRATS;
    public static String BRAVE_AERONAUT;
    public static String OK;
    public static String EXIT;
    public static String ENTER_NAME;
    public static String SAVE_PREFIX;
    public static String EMPTY;
    /**
     * updateState does nothing while this is false. startGame sets it, and showing the help or
     * about alert clears it.
     */
    public static boolean gameRunning;
    public static boolean firstLoad = false;
    /**
     * The menu currently shown, one of mainItem, optionsItem, soundItem or scoreItem; selected
     * indexes into it.
     */
    public static String strItem[];
    public static String mainItem[];
    public static String optionsItem[];
    public static String soundItem[];
    public static String lifeItem[];
    public static String scoreItem[];
    public static String SOUND_ON;
    public static String SOUND_OFF;
    public static String BACKGROUND_ON;
    public static String BACKGROUND_OFF;
    /**
     * Difficulty index 0..2 into lifeItem. handleSoundMenu cycles it 1 to 2 to 0, and
     * applySettings derives coin value, rise step and dropper speed from it.
     */
    public static int lifeNo = 1;
    /**
     * A redraw request for screens that paint only on change. Handlers set it and the painters
     * clear it.
     */
    public static boolean update;
    public static int status;
    /**
     * True when the sound menu was opened from the main menu and false when it was opened from the
     * in-game options. It decides where leaving returns to and whether difficulty can change.
     */
    public static boolean loadOptions;
    /**
     * showStatus stays true while an upload is pending. statusOk ends true only if the server
     * answered 200.
     */
    public static boolean showStatus;
    public static boolean statusOk;
    public static int selected;
    public static boolean soundOn = true;
    public static boolean vibrationOn;
    public static boolean backgroundOn;
    /**
     * The length of every save array below. loadRecords and saveRecords loop over it, so changing
     * it changes the stored record layout.
     */
    public static int MAX_SAVES = 3;
    public static int[] saveLevel = new int[MAX_SAVES];
    public static int[] saveBalloons = new int[MAX_SAVES];
    public static int[] savePoints = new int[MAX_SAVES];
    public static int[] totalCoins = new int[MAX_SAVES];
    public static int[] savedMaxPoints = new int[MAX_SAVES];
    public static int[] saveLifeNo = new int[MAX_SAVES];
    /**
     * Hour:minute text for each slot, copied into scoreItem as the slot menu label. EMPTY marks a
     * slot that has never been written.
     */
    public static String[] saveTime = new String[MAX_SAVES];
    public static int listPos;
    public static SoundPlayer mediaPlayer;
    public static VibrationManager vibra;
    public static boolean created = false;
    // The loop spins on this while paused; volatile so it sees startApp clear it.
    public static volatile boolean pause = false;
    public static Display display;
    public static int count;
    public static boolean canuse;
    // the camera's world position: left edge x and top edge y
    public static int cameraX;
    public static int cameraY;
    private boolean firstRun = true;
    public static boolean running = true;
    public static Sprite iconSprite1;
    public static Sprite iconSprite2;
    /**
     * One offset per drawMenu call makes the selection icons bob. The left icon adds the offset
     * and the right icon subtracts it, so at -3 both move 3 pixels outward.
     */
    public static int moveCoeff[] = {-1, -2, -3, -3, -2, -1, -1};
    public static int moveVar;
    public static int selectX;
    public static Sprite menuBackground;
    public static int selectPosY;
    public static Font fontBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /**
     * Score-list layout cached by drawScoreList: stepP is the row height, stepY the number of
     * visible entries and listTop the first row's y. stepY of 0 means the layout is not yet
     * computed.
     */
    public static int stepP;
    public static int stepAll;
    public static int stepY;
    public static int stepTop;
    public static int listBot;
    public static int listTop;
    public static int posY;
    /**
     * Index of the last sound requested through playSound, starting at 30. playSound reads it to
     * drop some sounds during play.
     */
    private static int lastSound = 30;

    /**
     * Setup runs only while created is false. destroyApp clears it, so a later construction runs
     * setup again; otherwise only running and the splash flag are reset.
     */
    public Game() {
        System.gc();
        running = true;
        GameCanvas.provider = true;
        if (!created) {
            created = true;
            midlet = this;
            // Must run before anything reads the menu arrays or labels. It needs midlet already
            // set, because localize reads app properties through it.
            loadStrings();
            canvas = new GameCanvas();
            // A fixed logical screen size that all the layout math here uses.
            screenWidth = 176;
            screenHeight = 220;
            // SettingsLoader.soundBackend picks the backend: 1 or 4 use SoundPlayer, 2 uses
            // SoundManager. mediaPlayer stays unset for other values. playSound and stopSound only
            // touch it under the same values.
            if (SettingsLoader.soundBackend == 1 || SettingsLoader.soundBackend == 4) {
                mediaPlayer = new SoundPlayer();
            } else if (SettingsLoader.soundBackend == 2) {
                new SoundManager();
            }
            vibra = new VibrationManager();
            status = 2;
            strItem = mainItem;
            selected = 0;
            new HighScoreStore(this);
            mainThread = new Thread(this);
            mainThread.start();
            display = Display.getDisplay(this);
        }
    }

    /**
     * Starts a new loop thread after running was cleared. firstRun belongs to the instance, so
     * once startup has finished, the new thread skips the splash and startGame.
     */
    public final void restartThread() {
        running = true;
        mainThread = new Thread(this);
        mainThread.start();
    }

    /**
     * Loads settings and saves, builds the menu sprites and the world, then enables updateState.
     * GameCanvas.loaded is true only during this loading. key is reset to 255 so that a press made
     * while loading is dropped.
     */
    public static final void startGame() {
        // Runs first because it sets soundOn, which the playSound call right after it checks.
        loadRecords();
        Game.playSound(4);
        System.gc();
        GameCanvas.loaded = true;
        menuBackground = new Sprite("menu");
        iconSprite1 = new Sprite("lifeicon");
        iconSprite2 = new Sprite("lifeicon");
        new Sprite("arrowu");
        new Sprite("arrowd");
        World.init();
        System.gc();
        GameCanvas.loaded = false;
        gameRunning = true;
        HighScoreStore.load();
        key = 255;
        firstLoad = true;
    }

    /**
     * Acts only while startGame has loaded set. During gameplay it forces World.state to 5;
     * otherwise it counts calls. Then it paints.
     */
    public static final void refreshScreen() {
        if (!GameCanvas.loaded) {
            return;
        }
        if (status == 0) {
            World.state = 5;
        } else {
            count++;
        }
        canvas.serviceRepaints();
        canvas.repaint();
    }

    /**
     * Clearing running ends the run loop after its current tick. Clearing created lets a new Game
     * instance run setup again.
     */
    public final void destroyApp(boolean argv) {
        if (VibeTonzEffect.supported) {
            Vibrator.stop();
        }
        running = false;
        created = false;
        pause = false;
        notifyDestroyed();
        System.gc();
    }

    /**
     * Stops vibration, drops held keys and sets pause, so run keeps looping without updating or
     * painting until startApp.
     */
    public final void pauseApp() {
        stopPlayer();
        keyInReset();
        pause = true;
    }

    public final void keyInReset() {
        key = 255;
        GameCanvas.upHeld = false;
        GameCanvas.leftHeld = false;
        GameCanvas.rightHeld = false;
    }

    public final void startApp() {
        keyInReset();
        pause = false;
        // display is set by the constructor, and running is false only after destroyApp.
        if (running) {
            display.setCurrent(canvas);
        }
    }

    /**
     * The first run shows the splash for 1.5 s, then loads. Afterwards each tick updates, paints
     * synchronously, then sleeps. Gameplay (status 0) waits gameFrameDelay ms per frame and menus
     * wait menuFrameDelay ms.
     */
    public final void run() {
        if (firstRun) {
            // The constructor sets provider and this line clears it, so the 1.5 s splash paint
            // happens once per construction.
            if (GameCanvas.provider) {
                GameCanvas.provider = false;
                canvas.repaint();
                canvas.serviceRepaints();
                try {
                    Thread.sleep(1500L);
                } catch (Exception argv) {
                }
            }
            Game.startGame();
            firstRun = false;
        }
        while (running) {
            // While paused, the loop tests pause again straight away, with no sleep.
            if (!pause) {
                updateState();
                canvas.repaint();
                canvas.serviceRepaints();

                if (status == 0) {
                    try {
                        Thread.sleep(SettingsLoader.gameFrameDelay);
                    } catch (Exception argv) {
                    }
                } else {
                    try {
                        Thread.sleep(SettingsLoader.menuFrameDelay);
                    } catch (Exception argv) {
                    }
                }
            }
        }
    }

    /**
     * Advances one tick for the current screen. Gameplay updates the world and opens the in-game
     * options on fire when World.state is 1; key 60 on SettingsLoader level 0 finishes the level
     * at once. Statuses 6 and 10 go back to the main menu on fire, the list screens go to their
     * handlers, and statuses 1 to 5 go to handleKeys.
     */
    public static final void updateState() {
        if (!gameRunning) {
            return;
        }
        if (status == 0) {
            World.update();
            if (World.state == 1 && key == 8) {
                key = 255;
                status = 1;
                strItem = optionsItem;
                selected = 0;
                update = true;
                return;
            } else if (Game.key == 60 && SettingsLoader.level == 0) {
                World.landed = true;
                World.finishLevel();
                return;
            }
        } else if (status == 8) {
            handleScoreList();
            return;
        } else if (status == 6) {
            if (Game.key == 8) {
                status = 2;
                selected = 0;
                update = true;
                key = -1;
                return;
            }
        } else if (status == 7) {
            handleCursor();
            return;
        } else if (status == 9) {
            handleScrollList();
            return;
        } else if (status == 10) {
            // drawUploadStatus leaves update set while showStatus is true, so the uploading screen
            // is painted once before the next tick calls uploadScores. uploadScores blocks this
            // thread until the request ends.
            if (showStatus) {
                if (!update) {
                    update = true;
                    return;
                } else {
                    uploadScores();
                    return;
                }
            } else if (Game.key == 8) {
                status = 2;
                selected = 0;
                update = true;
                key = -1;
                return;
            }
        } else {
            handleKeys();
        }
    }

    /**
     * Draws the screen that status selects. Gameplay draws the world. Status 6 draws the logo and
     * the OK label only when update is set; between redraws it paints nothing.
     */
    public static final void paintFrame() {
        if (status == 0) {
            World.draw();
            return;
        } else if (status == 8) {
            drawScoreList();
            return;
        } else if (status == 6) {
            if (update) {
                update = false;
                graphics.setColor(13421772);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                System.gc();

                try {
                    // Loaded on each redraw instead of kept in a field. Anchor 3 centres it on the
                    // screen, and a missing image just leaves the background.
                    Image image = Image.createImage("/data/logo.png");
                    graphics.drawImage(image, screenWidth >> 1, screenHeight >> 1, 3);
                } catch (Exception argv) {
                }

                graphics.setColor(0);
                graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                graphics.drawString(OK, 2, screenHeight, 36);
                System.gc();
                return;
            }
        } else if (status == 7) {
            Game.clearScreen();
            return;
        } else if (status == 9) {
            clearScreen();
            return;
        } else if (status == 10) {
            drawUploadStatus();
            return;
        } else {
            drawMenu();
        }
    }

    /**
     * Menu input for statuses 1 to 5. Key 1 moves the selection up and key 6 moves it down, both
     * wrapping, so key 1 at selected 0 gives strItem.length - 1. Key 8 acts on the selection by
     * status, except when the last key code was -7, which leaves key 8 pending.
     */
    public static final void handleKeys() {
        if (key == 1) {
            selected--;
            if (selected < 0)
                selected = strItem.length - 1;
            Game.playSound(5);
            update = true;
            key = 255;
        }
        if (key == 6) {
            selected++;
            if (selected == strItem.length)
                selected = 0;
            Game.playSound(5);
            update = true;
            key = 255;
        }
        if (key == 8) {
            if (GameCanvas.lastKeyCode == -7) {
                return;
            }
            key = 255;
            GameCanvas.lastKeyCode = -1;
            if (status == 3) {
                handleSoundMenu();
            } else if (status == 10 && !showStatus) {
                status = 2;
                strItem = mainItem;
                selected = 0;
                update = true;
            } else if (status == 5) {
                // The last item of the slot menu is the back entry, and a slot labelled EMPTY
                // cannot be loaded.
                if (selected != strItem.length - 1) {
                    if (!strItem[selected].equals(EMPTY)) {
                        loadSlot(selected);
                    }
                } else {
                    status = 2;
                    strItem = mainItem;
                    selected = 1;
                }
            } else if (status == 4) {
                // Any slot except the last is written; either way play resumes at World.level + 1.
                if (selected != strItem.length - 1) {
                    saveSlot(selected);
                }
                status = 0;
                World.loadLevel(World.level + 1);
            } else if (status == 1) {
                handleOptionsMenu();
            } else {
                handleMainMenu();
            }
            update = true;
        }
    }

    /**
     * Acts on the main-menu item selected: new game, slot menu, settings menu with loadOptions
     * set, score list, help and about alerts, or exit. A new game resets score, gives three lives
     * and clears the totals before it loads level 1.
     */
    public static final void handleMainMenu() {
        if (selected == 0) {
            status = 0;
            Player2.score = 0;
            Player2.lives = 3;
            World.totalMaxScore = 0;
            World.totalScore = 0;
            World.loadLevel(1);
        } else if (selected == 1) {
            status = 5;
            strItem = scoreItem;
            selected = 0;
        } else if (selected == 2) {
            status = 3;
            loadOptions = true;
            strItem = soundItem;
            selected = 0;
        } else if (selected == 3) {
            listPos = 0;
            status = 8;
            update = true;
        } else if (selected == 4) {
            Alert alert = new Alert(HELP);
            // The alert stays until dismissed. Clearing gameRunning stops updateState while it is
            // shown.
            alert.setTimeout(Alert.FOREVER);
            alert.setString(readHelpText());
            Display.getDisplay(midlet).setCurrent(alert, canvas);
            gameRunning = false;
        } else if (selected == 5) {
            Alert alert = new Alert("About");
            alert.setTimeout(Alert.FOREVER);
            alert.setString(readAboutText());
            Display.getDisplay(midlet).setCurrent(alert, canvas);
            gameRunning = false;
        } else if (selected == 6) {
            if (VibeTonzEffect.supported) {
                Vibrator.stop();
            }
            midlet.notifyDestroyed();
        }
    }

    /**
     * Reads up to 1447 bytes of /about.txt with one read call and decodes them in the platform
     * default encoding. trim strips the zero bytes left in an unfilled buffer. Any failure returns
     * an empty string.
     */
    public static final String readAboutText() {
        String helpText = "";
        try {
            byte[] buffer = new byte[1447];
            DataInputStream inputStream = new DataInputStream(midlet.getClass().getResourceAsStream("/about.txt"));
            inputStream.read(buffer);
            helpText = new String(buffer);
            helpText = helpText.trim();
            inputStream.close();
        } catch (Exception argv) {
        }

        return helpText;
    }

    /**
     * The in-game options. Resume reloads backgrounds for World.level % 3, so level 4 uses set 1.
     * Settings opens the sound menu with loadOptions false so it returns here; help shows the
     * alert; quit goes to the main menu.
     */
    public static final void handleOptionsMenu() {
        if (selected == 0) {
            status = 0;
            World.loadBackgrounds(World.level % 3);
        } else if (selected == 1) {
            status = 3;
            loadOptions = false;
            strItem = soundItem;
            selected = 0;
        } else if (selected == 2) {
            Alert alert = new Alert(HELP);
            alert.setTimeout(Alert.FOREVER);
            alert.setString(readHelpText());
            Display.getDisplay(midlet).setCurrent(alert, canvas);
            gameRunning = false;
        } else if (selected == 3) {
            status = 2;
            strItem = mainItem;
            selected = 0;
        }
    }

    /**
     * Toggles the settings items in place and rewrites their labels in soundItem. Difficulty
     * changes only from the main menu, since loadOptions is false in game. The last item saves
     * everything and returns to the menu it came from, selecting the entry that opened it.
     */
    public static final void handleSoundMenu() {
        if (selected == 0) {
            soundOn = !soundOn;
            if (soundOn) {
                // playSound checks soundOn, so it has to be true already for this confirmation
                // sound to play.
                Game.playSound(5);
                soundItem[0] = SOUND_ON;
            } else {
                soundItem[0] = SOUND_OFF;
                Game.stopSound();
            }
        } else if (selected == 1) {
            backgroundOn = !backgroundOn;
            if (backgroundOn) {
                soundItem[1] = BACKGROUND_ON;
            } else {
                soundItem[1] = BACKGROUND_OFF;
            }
        } else if (selected == 2) {
            if (loadOptions) {
                lifeNo++;
                if (lifeNo == 3)
                    lifeNo = 0;
                applySettings();
            }
        } else if (selected == 3) {
            saveRecords();
            if (loadOptions) {
                status = 2;
                strItem = mainItem;
                selected = 2;
            } else {
                status = 1;
                strItem = optionsItem;
                selected = 1;
            }
            update = true;
        }
    }

    /**
     * Repaints the whole menu each frame: the background, then each item centred with anchor 17
     * (HCENTER and TOP), with the selected item drawn again in the highlight color. The main menu
     * starts at y 30 with 23-pixel spacing and other menus start at 50 with 28, so main item 2
     * sits at 30 + 2*23 = 76.
     */
    public static final void drawMenu() {
        int menuY;
        graphics.setFont(fontBold);
        graphics.setColor(13421772);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        menuBackground.draw(0, 0);
        menuY = 50;
        if (status == 2)
            menuY = 30;

        for (int i = 0; i < strItem.length; i++) {
            graphics.setColor(14342874);
            graphics.drawString(strItem[i], screenWidth / 2, menuY, 17);

            if (i == selected) {
                if (!loadOptions && status == 3 && selected == 2) {
                    graphics.setColor(7829367);
                } else {
                    graphics.setColor(7829367);
                }
                selectPosY = menuY;
                graphics.drawString(strItem[i], screenWidth / 2, menuY, 17);
            }

            menuY += 28;
            if (status == 2)
                menuY -= 5;
        }

        moveVar++;
        if (moveVar == moveCoeff.length)
            moveVar = 0;
        // The icons flank a 100-pixel band around the selected row. With selectX at 0, the left
        // icon's x is (176 - 100) / 2 - 2 - width = 36 - width and the right one's is 140, each
        // shifted by the bob offset.
        iconSprite1.draw((screenWidth - 100) / 2 - 2 + selectX - iconSprite1.width + moveCoeff[moveVar], selectPosY);
        iconSprite2.draw((screenWidth - 100) / 2 + 100 + 2 + selectX - moveCoeff[moveVar], selectPosY);
    }

    /**
     * Works like readAboutText, but on /data/newdata.txt with a 2024-byte buffer. Bytes beyond the
     * file stay zero and trim removes them.
     */
    public static final String readHelpText() {
        String helpText = "";
        try {
            byte[] buffer = new byte[2024];
            InputStream inputStream = midlet.getClass().getResourceAsStream("/data/newdata.txt");
            inputStream.read(buffer);
            helpText = new String(buffer);
            helpText = helpText.trim();
            inputStream.close();
        } catch (Exception argv) {
        }
        return helpText;
    }

    /**
     * Moves posY by stepAll within 0 up to below listBot, and returns to the main menu when the
     * last key code is -6. key and lastKeyCode are cleared on every tick, so each press acts only
     * once.
     */
    public static final void handleScrollList() {
        if (key == 6 && posY + stepAll < listBot) {
            posY += stepAll;
            update = true;
        }

        if (key == 1 && posY - stepAll >= 0) {
            posY -= stepAll;
            update = true;
        }

        if (GameCanvas.lastKeyCode == -6) {
            status = 2;
            strItem = mainItem;
            selected = 0;
            update = true;
        }

        key = 255;
        GameCanvas.lastKeyCode = -1;
    }

    /**
     * Key 6 or key code -7 jumps posY to stepTop if that is below listBot, and key 1 steps back
     * one. Key code -6 leaves, to the main menu when loadOptions is set and to the in-game options
     * otherwise.
     */
    public static final void handleCursor() {
        if (key == 6 || GameCanvas.lastKeyCode == -7) {
            if (stepTop < listBot) {
                posY = stepTop;
                update = true;
            }
        } else if (key == 1) {
            if (posY - 1 >= 0) {
                posY--;
                update = true;
            }
        } else if (GameCanvas.lastKeyCode == -6) {
            if (loadOptions) {
                status = 2;
                strItem = mainItem;
            } else {
                status = 1;
                strItem = optionsItem;
            }
            selected = 0;
            update = true;
        }

        key = 255;
        GameCanvas.lastKeyCode = -1;
    }

    /**
     * Draws nothing; it only clears the redraw request and asks for garbage collection.
     */
    public static final void clearScreen() {
        System.gc();
        update = false;
    }

    /**
     * The table holds 4 entries. listPos stays within listPos + stepY ≤ 4. Fire sent with keyCode
     * −7 leaves the screen only when the first name is "zQ"; otherwise it starts the upload.
     */
    public static final void handleScoreList() {
        if (key == 1) {
            if (listPos > 0) {
                listPos--;
                update = true;
            }
            key = 255;
        }

        if (key == 6) {
            // With stepY 3, listPos stops at 1, showing entries 2 to 4.
            if (listPos + stepY < 4) {
                listPos++;
                update = true;
            }
            key = 255;
        }

        if (key == 8) {
            if (GameCanvas.lastKeyCode != -7 || HighScoreStore.names[0].equals("zQ")) {
                status = 2;
                strItem = mainItem;
                selected = 3;
            } else {
                // The right soft key on a filled table uploads it.
                status = 10;
                strItem = mainItem;
                showStatus = statusOk = true;
            }
            update = true;
            GameCanvas.lastKeyCode = -1;
            key = 255;
        }
    }

    /**
     * Draws only when update is set, then clears it. Each visible entry takes two rows, rank and
     * name and then score, so stepY entries need 2 * stepY * stepP pixels, and listTop centres
     * that block with 3 added.
     */
    public static final void drawScoreList() {
        if (!update) return;
        update = false;

        // Layout is computed once: row height, visible rows (at most 4) and top offset
        if (stepY == 0) {
            stepP = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).getHeight() + 3;
            // If the medium font were 16 high, stepP would be 19 and stepY (220 - 32) / 19 = 9,
            // capped at 4. listTop is ((220 - 152) >> 1) + 3 = 37, because the shift binds looser
            // than the subtraction.
            stepY = (screenHeight - Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).getHeight() * 2) / stepP;
            if (stepY >= 4) {
                stepY = 4;
            }
            listTop = (screenHeight - stepY * stepP * 2 >> 1) + 3;
        }

        if (listPos < 0) {
            listPos = 0;
        }

        // Keeps the last visible entry at entry 4. The >= also resets listPos to 4 - stepY when
        // the two sum to exactly 4.
        if (listPos + stepY >= 4) {
            listPos = 4 - stepY;
        }

        int centerX = screenWidth >> 1;
        graphics.setColor(13421772);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        menuBackground.draw(0, 0);
        graphics.setColor(0);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

        int outlineY = listTop;
        for (int i = 0; i < stepY; i++) {
            int index = i + listPos;
            String item;

            // "zQ" marks an unused high-score entry
            if (HighScoreStore.names[index] != null && !HighScoreStore.names[index].equals("zQ")) {
                item = new StringBuffer(String.valueOf(index + 1)).append(" ").append(HighScoreStore.names[index]).toString();
            } else {
                item = new StringBuffer(String.valueOf(index + 1)).append(" ...").toString();
            }

            // Each line is drawn four times in the light color, shifted one pixel left, down, up
            // and right, then once in black on top to give an outline. Anchor 20 is TOP and LEFT,
            // and x is 88 - 44 - 6 = 38 on a 176-pixel screen.
            graphics.setColor(13421772);
            graphics.drawString(item, (centerX - 1) - centerX / 2 - 6, outlineY, 20);
            graphics.drawString(item, centerX - centerX / 2 - 6, outlineY + 1, 20);
            graphics.drawString(item, centerX - centerX / 2 - 6, outlineY - 1, 20);
            graphics.drawString(item, (centerX + 1) - centerX / 2 - 6, outlineY, 20);
            graphics.setColor(0);
            graphics.drawString(item, centerX - centerX / 2 - 6, outlineY, 20);
            outlineY += stepP;

            String score;
            if (HighScoreStore.names[index] != null && !HighScoreStore.names[index].equals("zQ")) {
                score = new StringBuffer("  ").append(HighScoreStore.scores[index]).toString();
            } else {
                score = "  ...";
            }

            graphics.setColor(13421772);
            graphics.drawString(score, (centerX - 1) - centerX / 2 - 6, outlineY, 20);
            graphics.drawString(score, centerX - centerX / 2 - 6, outlineY + 1, 20);
            graphics.drawString(score, centerX - centerX / 2 - 6, outlineY - 1, 20);
            graphics.drawString(score, (centerX + 1) - centerX / 2 - 6, outlineY, 20);
            graphics.setColor(0);
            graphics.drawString(score, centerX - centerX / 2 - 6, outlineY, 20);
            outlineY += stepP;
        }

        graphics.setColor(0);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    }

    /**
     * Builds a GET query of numbered name and score pairs from the high-score table and sends it,
     * recording only whether the answer was 200. It blocks the calling run-loop thread until the
     * request finishes.
     */
    public static final void uploadScores() {
        String url = "http://www.scores.example/balloons/UPLOAD.PHP?";
        boolean match;
        int validCount = -1;
        int i = 0;

        // Sends up to three distinct names with their scores
        while (i < 3 && ++validCount < 4 && !HighScoreStore.names[validCount].equals("zQ")) {
            match = false;
            for (int j = 0; j < validCount; j++) {
                if (HighScoreStore.names[validCount].equals(HighScoreStore.names[j])) {
                    match = true;
                }
            }

            if (!match) {
                if (validCount != 0) {
                    url += "&";
                }
                url += ("n" + validCount + "=" + HighScoreStore.names[validCount] + "&s" + validCount + "=" + HighScoreStore.scores[validCount]);
                i++;
            }
        }

        HttpConnection conn = null;
        try {
            conn = (HttpConnection) Connector.open(url);
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            // statusOk, raised when the upload starts, is lowered on a non-200 response or any exception.
            if (responseCode != 200) {
                statusOk = false;
            }
            System.gc();
        } catch (Exception e) {
            statusOk = false;
        } finally {
            try {
                // conn is null when opening failed, and the resulting exception is ignored.
                conn.close();
            } catch (Exception argv) {
            }
        }

        // Clearing showStatus and raising update lets the next paint show Done or Error with the
        // OK label; fire then returns to the main menu.
        showStatus = false;
        update = true;
    }

    public static final void drawUploadStatus() {
        // update stays raised while showStatus is set so updateState goes on to run the upload.
        // Anchor 36 is BOTTOM|LEFT.
        if (!update) return;

        if (!showStatus) {
            update = false;
        }

        graphics.setColor(13421772);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

        String status = null;
        // The labels come through localize, so app properties can replace them.
        if (showStatus) {
            status = localize("Uploading");
        } else if (statusOk) {
            status = localize("Done");
        } else {
            status = localize("Error");
        }
        graphics.drawString(status, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.BASELINE);

        if (!showStatus) {
            graphics.drawString(OK, 2, screenHeight, 36);
        }
    }

    /**
     * Restores a slot's score, lives, totals and difficulty. It reapplies the difficulty before
     * loading the stored level, so coins and droppers use it.
     */
    public static final void loadSlot(int index) {
        status = 0;
        Player2.score = savePoints[index];
        Player2.lives = saveBalloons[index];
        World.totalScore = totalCoins[index];
        World.totalMaxScore = savedMaxPoints[index];
        lifeNo = saveLifeNo[index];
        applySettings();
        World.loadLevel(saveLevel[index]);
    }

    /**
     * Stores World.level + 1, the level handleKeys resumes at after saving. The label uses
     * Calendar.HOUR, a 12-hour value, with no padding, so 3:05 pm reads 3:5.
     */
    public static final void saveSlot(int index) {
        savePoints[index] = Player2.score;
        saveBalloons[index] = Player2.lives;
        totalCoins[index] = World.totalScore;
        savedMaxPoints[index] = World.totalMaxScore;
        saveLifeNo[index] = lifeNo;
        saveLevel[index] = World.level + 1;

        Calendar now = Calendar.getInstance();
        saveTime[index] = new StringBuffer(String.valueOf(now.get(Calendar.HOUR))).append(":").append(now.get(Calendar.MINUTE)).toString();
        scoreItem[index] = saveTime[index];
        // Each save rewrites the whole record, settings included.
        saveRecords();
    }

    /**
     * Resets settings to defaults, then reads record 1 of airsave if the store holds any record.
     * The field order must match saveRecords exactly. An empty store gets every slot labelled
     * EMPTY, and a failed read keeps whatever was read before it. The labels and difficulty values
     * are refreshed afterwards in every case.
     */
    public static final void loadRecords() {
        soundOn = true;
        vibrationOn = true;
        backgroundOn = true;
        lifeNo = 1;
        RecordStore rs0 = null;
        try {
            rs0 = RecordStore.openRecordStore("airsave", true);
            if (rs0.getNumRecords() != 0) {
                byte[] buffer = rs0.getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                DataInputStream dis = new DataInputStream(bais);
                soundOn = dis.readBoolean();
                vibrationOn = dis.readBoolean();
                backgroundOn = dis.readBoolean();
                // Levels, lives and difficulty fit a signed byte and scores a signed short; values
                // outside those ranges don't read back unchanged.
                lifeNo = dis.readByte();
                for (int i = 0; i < MAX_SAVES; i++) {
                    saveLevel[i] = dis.readByte();
                    saveBalloons[i] = dis.readByte();
                    savePoints[i] = dis.readShort();
                    totalCoins[i] = dis.readShort();
                    savedMaxPoints[i] = dis.readShort();
                    saveLifeNo[i] = dis.readByte();
                    saveTime[i] = dis.readUTF();
                    scoreItem[i] = saveTime[i];
                }
                dis.close();
            } else {
                for (int i = 0; i < MAX_SAVES; i++) {
                    saveTime[i] = EMPTY;
                    scoreItem[i] = EMPTY;
                }
            }
        } catch (Exception argv) {
        } finally {
            try {
                rs0.closeRecordStore();
            } catch (Exception argv) {
            }
        }
        if (soundOn) {
            soundItem[0] = SOUND_ON;
        } else {
            soundItem[0] = SOUND_OFF;
        }
        if (backgroundOn) {
            soundItem[1] = BACKGROUND_ON;
        } else {
            soundItem[1] = BACKGROUND_OFF;
        }
        applySettings();
    }

    /**
     * Serialises the settings and all slots into one byte array and stores it as record 1, adding
     * the record the first time. Failures are ignored and leave the previous record in place.
     */
    public static final void saveRecords() {
        RecordStore rs0 = null;
        try {
            rs0 = RecordStore.openRecordStore("airsave", true);
            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bas);
            dos.writeBoolean(soundOn);
            dos.writeBoolean(vibrationOn);
            dos.writeBoolean(backgroundOn);
            dos.writeByte(lifeNo);
            for (int i = 0; i < MAX_SAVES; i++) {
                dos.writeByte(saveLevel[i]);
                dos.writeByte(saveBalloons[i]);
                dos.writeShort(savePoints[i]);
                dos.writeShort(totalCoins[i]);
                dos.writeShort(savedMaxPoints[i]);
                dos.writeByte(saveLifeNo[i]);
                dos.writeUTF(saveTime[i]);
            }
            byte[] buffer = bas.toByteArray();
            dos.close();
            if (rs0.getNumRecords() == 0) {
                rs0.addRecord(buffer, 0, buffer.length);
            } else {
                rs0.setRecord(1, buffer, 0, buffer.length);
            }
            rs0.closeRecordStore();
        } catch (Exception e) {
        } finally {
            try {
                rs0.closeRecordStore();
            } catch (Exception argv) {
            }
        }
    }

    /**
     * Difficulty sets its label and scales play. For lifeNo 2, a coin is worth (2 + 1) * 50 = 150,
     * riseStep is 2 and dropper speed is 3.
     */
    public static final void applySettings() {
        soundItem[2] = lifeItem[lifeNo];
        Coin.scoreValue = (lifeNo + 1) * 50;
        Coin.riseStep = lifeNo;
        Dropper.speed = lifeNo + 1;
    }

    /**
     * Plays a sound on the configured backend and starts the matching vibration. During play it
     * drops requests while lastSound is 1 and the player is dead, and drops non-zero requests
     * while invulnerable after a 0. Index 9 is recorded but plays nothing. Synchronized on the
     * class, so calls from different threads run one at a time; any exception is swallowed.
     */
    public static final synchronized void playSound(int index) {
        System.gc();
        try {
            if (lastSound == 1 && Player2.dead && status == 0) {
                return;
            }
            if (Player2.invulnerableTimer > 1 && index != 0 && lastSound == 0 && status == 0) {
                return;
            }
            if (lastSound != 30) {
                lastSound = 30;
            }
            if (Player2.pendingDeath && index == 1) {
                Player2.pendingDeath = false;
            }
            lastSound = index;
            if (index == 9) {
                return;
            }
            if (soundOn) {
                if (SettingsLoader.soundBackend == 1) {
                    mediaPlayer.playSound(index);
                } else if (SettingsLoader.soundBackend == 2) {
                    SoundManager.playTrack(index);
                } else if (SettingsLoader.soundBackend == 4) {
                    mediaPlayer.playSound(index);
                }
                // Vibration starts only when sound is on, since this call sits inside the soundOn
                // check.
                updateSound(index, true);
            }
        } catch (Exception argv) {
        }
    }

    /**
     * Stops vibration and the sound backend chosen at construction. Backend values other than 1, 2
     * and 4 have no sound to stop.
     */
    public static final void stopSound() {
        stopPlayer();
        if (SettingsLoader.soundBackend == 1) {
            mediaPlayer.stopSound();
        } else if (SettingsLoader.soundBackend == 2) {
            SoundManager.stop();
        } else if (SettingsLoader.soundBackend == 4) {
            mediaPlayer.stopSound();
        }
    }

    /**
     * Cancels any running vibration before it starts the one for this sound index.
     */
    private static void updateSound(int index, boolean argv1) {
        stopPlayer();
        vibra.play(index, argv1);
    }

    private static void stopPlayer() {
        vibra.stop();
    }

    /**
     * Reads every label through localize, so app properties override the built-in English text;
     * calls whose result is discarded still do the lookup. optionsItem reuses the Options and Help
     * labels, and the last entry of soundItem and scoreItem is the Quit label, which their menus
     * treat as the back entry. Entries 0 to 2 of both arrays are filled later by loadRecords and
     * applySettings.
     */
    public static final void loadStrings() {
        SOUND_ON = localize("SoundON");
        SOUND_OFF = localize("SoundOFF");
        localize("VibraON");
        localize("VibraOFF");
        BACKGROUND_ON = localize("BackgroundON");
        BACKGROUND_OFF = localize("BackgroundOFF");
        localize("Loading level");
        COMPLETED = localize("completed");
        THE_END = localize("The End");
        NEXT = localize("Next");
        HELP = localize("Help");
        ABOUT = localize("About");
        LEVEL = localize("Level");
        SCORES = localize("Scores");
        LIVES = localize("Lives");
        GAINED = localize("You've gained");
        DURING_GAME = localize("During game");
        COLLECTED = localize("Collected");
        OFF_MAX = localize("of maximum");
        YOUR_SCORE = localize("Your score is");
        CONGRATS = localize("Congratulations");
        BRAVE_AERONAUT = localize("brave aeronaut");
        localize("Hall of Fame");
        OK = localize("OK");
        EXIT = localize("Exit");
        localize("Load");
        SAVE_PREFIX = localize(" Save");
        EMPTY = localize("Empty");
        localize("Page down");
        ENTER_NAME = localize("Enter name");
        localize("Upload");
        localize("Confirm");
        mainItem = new String[7];
        mainItem[0] = localize("Start");
        mainItem[1] = localize("Continue");
        mainItem[2] = localize("Options");
        mainItem[3] = localize("High scores");
        mainItem[4] = HELP;
        mainItem[5] = ABOUT;
        mainItem[6] = EXIT;
        optionsItem = new String[4];
        optionsItem[0] = localize("Resume");
        optionsItem[1] = mainItem[2];
        optionsItem[2] = mainItem[4];
        optionsItem[3] = localize("Quit");
        lifeItem = new String[3];
        lifeItem[0] = localize("Easy");
        lifeItem[1] = localize("Normal");
        lifeItem[2] = localize("Hard");
        soundItem = new String[4];
        soundItem[3] = optionsItem[3];
        scoreItem = new String[4];
        scoreItem[3] = optionsItem[3];
    }

    /**
     * Looks the key up as an application property and falls back to the key itself, so an
     * undefined key such as "Done" displays as Done.
     */
    public static final String localize(String str) {
        String retVal = midlet.getAppProperty(str);
        if (retVal != null) {
            return retVal;
        }
        return str;
    }
}
