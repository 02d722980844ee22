/*
 * Plays the shared headless game frame by frame: a start from the main menu, what each level
 * object does to Player2, level-file loading, landing, saved slots, the pause menu, test mode,
 * sound and a phone interrupt. The loop is stopped in manualFrames, so each test counts its frames
 * with step(), press() and hold(). touch() puts one object over the player, in world coordinates,
 * as the only object in World, so one frame shows its effect on contact. Tests that change static
 * settings restore them, as later tests share them.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PlayTest extends HeadlessGame {
    @BeforeClass
    public static void manualFrames() throws InterruptedException {
        stopLoop();
    }

    /** Puts one object where the player is and runs a frame. */
    static void touch(GameObject object) {
        // Player2.posX is a screen position, so cameraX is added for world x; posY is 16.16 fixed
        // point, so >> 16 gives pixels.
        object.posX = Game.cameraX + Player2.posX;
        object.posY = Player2.posY >> 16;
        World.objects = new GameObject[] {object};
        // Both indices are set to 0, the index of the only object.
        World.firstIndex = World.endIndex = 0;
        step(1);
    }

    @Test
    public void startPlaysLevelOneRisingHoppingAndScrolling() {
        // Score and lives are set away from their start values so the asserts below prove that
        // choose(0) resets them to 0 and 3.
        Player2.score = 500;
        Player2.lives = 1;
        toMainMenu();
        choose(0);
        assertEquals(0, Game.status);
        assertEquals(5, World.state);
        assertEquals(1, World.level);
        assertEquals(3, Player2.lives);
        assertEquals(0, Player2.score);
        assertTrue(World.objects.length > 0);
        // Twenty frames with no key let the balloon fall, giving a baseline for y and fuel.
        step(20);
        int fallenTo = Player2.posY;
        int fuel = Player2.fuel;
        hold(UP, 40);
        // A smaller posY is higher up, so holding UP for 40 frames rose the balloon and burned
        // fuel.
        assertTrue(Player2.posY < fallenTo);
        assertTrue(Player2.fuel < fuel);
        int x = Player2.posX;
        press(RIGHT);
        step(10);
        // One RIGHT press and ten more frames move posX by exactly 18, and the camera has begun to
        // scroll.
        assertEquals(x + 18, Player2.posX);
        assertTrue(Game.cameraX > 0);
    }

    @Test
    public void levelObjectsActWhenTouched() {
        newGame();
        Player2.lives = 2;
        touch(new Coin());
        // A coin adds 100 points and one to levelScore, and its slot in objects is cleared.
        assertEquals(100, Player2.score);
        assertEquals(1, World.levelScore);
        assertEquals(null, World.objects[0]);
        touch(new Powerup());
        touch(new Powerup());
        // After two powerups fuel is 3276800, which is 50 << 16, i.e. 50 in 16.16 fixed point.
        assertEquals(3276800, Player2.fuel);
        touch(new ExtraLife());
        touch(new ExtraLife());
        // Two extra lives taken from 2 end at 3, not 4.
        assertEquals(3, Player2.lives);
        // Fuel is emptied first so that the value after the respawn, 30 << 16, shows in the last
        // assert.
        Player2.fuel = 0;
        touch(new Stone());
        assertTrue(Player2.dead);
        // Up to 100 frames are run for the death to play out; the loop stops as soon as dead
        // clears.
        for (int i = 0; i < 100 && Player2.dead; i++) {
            step(1);
        }
        assertFalse(Player2.dead);
        assertEquals(2, Player2.lives);
        assertEquals(30 << 16, Player2.fuel);
    }

    /** Level 10 holds all eleven types, each record x, y, type after the header. */
    @Test
    public void levelFileRecordsBecomeTheirObjects() throws IOException {
        // Indexed by the type number in the level file; the checks below rely on type 4 being Coin
        // and type 6 being Fish.
        Class<?>[] classes = {Eagle2.class, Dropper.class, Spring.class, Stone.class, Coin.class, Powerup.class,
                Fish.class, Eagle.class, Swooper.class, Bouncer.class, ExtraLife.class};
        World.loadLevel(10);
        // The resource is read again here, field by field, to compare with what loadLevel built.
        DataInputStream file = new DataInputStream(PlayTest.class.getResourceAsStream("/data/10"));
        // Header: an unchecked int, the level length, another unchecked int, then the object count
        // as a short.
        file.readInt();
        assertEquals(file.readInt(), World.levelLength);
        file.readInt();
        assertEquals(file.readShort(), World.objects.length);
        int coins = 0;
        int built = 0;
        for (GameObject object : World.objects) {
            int x = file.readShort(), y = file.readShort(), type = file.readShort();
            assertSame(classes[type], object.getClass());
            assertEquals(x, object.posX);
            // fish sit on the water whatever y the file gives
            assertEquals(type == 6 ? 160 - World.water.frameHeight : y, object.posY);
            // One bit per type seen; all eleven set gives (1 << 11) - 1 = 2047, proving every type
            // occurs.
            built |= 1 << type;
            coins += type == 4 ? 1 : 0;
        }
        // levelMaxScore must equal the number of coin records.
        assertEquals(coins, World.levelMaxScore);
        assertEquals((1 << classes.length) - 1, built);
    }

    @Test
    public void cloudsRainAndTornadoesPushButNeverKill() {
        newGame();
        Player2.velocity = 0;
        touch(new Spring());
        // A spring sets velocity to -6144 - 24576 = -30720, an upward push in 16.16 units.
        assertEquals(-6144 - 24576, Player2.velocity);
        Player2.velocity = 0;
        int y = Player2.posY;
        touch(new Bouncer());
        // A bouncer moves the player down by 12288 + 65536 = 77824, which is 1.1875 pixels.
        assertEquals(y + 12288 + 65536, Player2.posY);
        Player2.posX = 1;
        touch(new Swooper());
        // A swooper pushes the player left, from x 1 to 0.
        assertEquals(0, Player2.posX);
        Player2.invulnerableTimer = 10;
        Player2.velocity = 0;
        touch(new Spring());
        // While invulnerable, a spring gives only the -6144 part and the player stays alive.
        assertEquals(-6144, Player2.velocity);
        assertFalse(Player2.dead);
        // rectangles that only share an edge do not touch
        assertFalse(Rect.intersects(new Rect(0, 0, 10, 10), new Rect(10, 0, 20, 10)));
    }

    @Test
    public void hazardsKillOnlyInTheirDeadlyPhase() {
        newGame();
        // thunder cloud: harmless until its lightning column comes
        Eagle thunder = new Eagle();
        touch(thunder);
        assertFalse(Player2.dead);
        // With timer at 29 the next frame reaches the deadly phase; the cloud is placed with
        // Eagle's offsets so its column covers the player.
        thunder.timer = 29;
        thunder.posX = Game.cameraX + Player2.posX - Eagle.offsetX;
        thunder.posY = (Player2.posY >> 16) - Eagle.offsetY;
        step(1);
        assertTrue(Player2.dead);

        // eagle: a marker at the edge, then flies in from it
        newGame();
        Dropper eagle = new Dropper();
        touch(eagle);
        // A new Dropper first sits at the right screen edge, cameraX + screenWidth, in world x.
        assertEquals(Game.cameraX + Game.screenWidth, eagle.posX);
        assertFalse(Player2.dead);
        // Placed one move of speed beyond the player, so its next move brings it onto the player.
        eagle.posX = Game.cameraX + Player2.posX + Dropper.speed;
        step(1);
        assertTrue(Player2.dead);

        // griffin: harmless itself, it drops a stone that kills
        newGame();
        Eagle2 griffin = new Eagle2();
        touch(griffin);
        assertFalse(griffin.waiting);
        assertFalse(Player2.dead);
        // The player goes 8 pixels left of diveX, in screen x, and the stone's y 4 pixels below
        // the player's top, so the dropped stone meets the player.
        Player2.posX = griffin.diveX - Game.cameraX - 8;
        griffin.diveY = (Player2.posY >> 16) + 4;
        step(1);
        assertTrue(Player2.dead);

        newGame();
        touch(new Fish());
        // A fish kills at once on contact.
        assertTrue(Player2.dead);
    }

    @Test
    public void landingEndsTheLevelWithItsSummaryAndGoesOn() {
        newGame();
        touch(new Coin());
        int coins = World.levelMaxScore;
        // The camera moves to the level's last screen and the player to landingX, then up to 500
        // frames run until state 4, the summary.
        Game.cameraX = World.levelLength - Game.screenWidth;
        Player2.posX = World.landingX;
        for (int i = 0; i < 500 && World.state != 4; i++) {
            step(1);
        }
        assertTrue(World.landed);
        assertEquals(4, World.state);
        // The totals take the level's coin count and the one coin collected.
        assertEquals(coins, World.totalMaxScore);
        assertEquals(1, World.totalScore);
        // RIGHT_SOFT leaves the summary for level 2, in state 5 as at any level start.
        press(RIGHT_SOFT);
        assertEquals(2, World.level);
        assertEquals(5, World.state);
    }

    @Test
    public void savedSlotContinuesTheGame() {
        newGame();
        Player2.score = 1200;
        Player2.lives = 2;
        World.landed = true;
        // With landed set, finishLevel shows the summary; LEFT_SOFT there opens the save slots,
        // status 4, whose rows are scoreItem.
        World.finishLevel();
        press(LEFT_SOFT);
        assertEquals(4, Game.status);
        assertSame(Game.scoreItem, Game.strItem);
        press(FIRE);
        // FIRE saves into slot 0 and play goes on at level 2; the slot's label is no longer EMPTY.
        assertEquals(0, Game.status);
        assertEquals(2, World.level);
        assertNotEquals(Game.EMPTY, Game.scoreItem[0]);
        // the next start reads the slots back from "airsave"
        Game.saveLevel[0] = Game.savePoints[0] = Game.saveBalloons[0] = 0;
        Game.loadRecords();
        Player2.score = 0;
        Player2.lives = 3;
        toMainMenu();
        // Continue opens status 5, where row 1 leaves the screen open and row 3 goes back to the
        // main menu with the cursor on Continue; two FIREs then reopen it and take slot 0.
        choose(1);
        assertEquals(5, Game.status);
        choose(1);
        assertEquals(5, Game.status);
        choose(3);
        assertEquals(2, Game.status);
        assertEquals(1, Game.selected);
        press(FIRE);
        press(FIRE);
        assertEquals(0, Game.status);
        assertEquals(2, World.level);
        assertEquals(1200, Player2.score);
        assertEquals(2, Player2.lives);
    }

    @Test
    public void softKeyPausesPlayWithResumeOptionsAndQuit() {
        newGame();
        // RIGHT_SOFT during play pauses into status 1 with optionsItem; FIRE on row 0 resumes.
        press(RIGHT_SOFT);
        assertEquals(1, Game.status);
        assertSame(Game.optionsItem, Game.strItem);
        press(FIRE);
        assertEquals(0, Game.status);
        press(LEFT_SOFT);
        // Options from the pause menu show status 3, but difficulty, row 2, keeps lifeNo during a
        // game; row 3 returns to pause and row 3 there quits to the main menu.
        choose(1);
        assertEquals(3, Game.status);
        int difficulty = Game.lifeNo;
        choose(2);
        assertEquals(difficulty, Game.lifeNo);
        choose(3);
        assertEquals(1, Game.status);
        choose(3);
        assertEquals(2, Game.status);
    }

    @Test
    public void testModeFinishesLevelsAndFallsCostNoLife() {
        // as SettingsLoader sets them for level 0
        SettingsLoader.level = 0;
        SettingsLoader.fallsCostLives = 0;
        try {
            newGame();
            // In test mode FIRE ends the level at once, state 4.
            press(FIRE);
            assertEquals(4, World.state);
            newGame();
            // A fall to y 150 costs no life while fallsCostLives is 0.
            Player2.posY = 150 << 16;
            step(1);
            assertEquals(3, Player2.lives);
            // After the '0' key the same fall costs a life, from 3 to 2.
            Game.canvas.keyPressed('0');
            Game.canvas.keyReleased('0');
            Player2.posY = 150 << 16;
            step(1);
            assertEquals(2, Player2.lives);
        } finally {
            SettingsLoader.level = 1;
            SettingsLoader.fallsCostLives = 1;
        }
    }

    @Test
    public void eventsPlayTheirSoundAndVibrateOnlyWithSoundOn() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // With soundBackend 4 and a fresh SoundPlayer, the sound and vibration calls print lines,
        // which stdout is redirected to capture.
        SettingsLoader.soundBackend = 4;
        Game.mediaPlayer = new SoundPlayer();
        toMainMenu();
        System.setOut(new PrintStream(out, true));
        try {
            Game.playSound(SoundPlayer.SND_BONUS);
            Game.soundOn = false;
            // With sound off the life sound must print nothing, neither a clip nor a vibration.
            Game.playSound(SoundPlayer.SND_LIFE);
        } finally {
            System.setOut(console);
            Game.soundOn = true;
            SettingsLoader.soundBackend = 0;
        }
        String played = out.toString();
        assertTrue(played, played.contains("/sound/bonus.mfm"));
        assertFalse(played, played.contains("life"));
        // one vibration, the bonus's
        assertEquals(played, 2, played.split("VibeTonz refused").length);
    }

    @Test
    public void phoneInterruptPausesTheLoopAndClearsHeldKeys() throws InterruptedException {
        newGame();
        Game game = (Game) Game.midlet;
        game.restartThread();
        Game.canvas.keyPressed(UP);
        // pauseApp clears held keys at once: upHeld is false and key is back to 255.
        game.pauseApp();
        assertFalse(GameCanvas.upHeld);
        assertEquals(255, Game.key);
        // After 200 ms for the loop to stop, y must stay still over the next 100 ms.
        Thread.sleep(200);
        final int y = Player2.posY;
        Thread.sleep(100);
        assertEquals(y, Player2.posY);
        // A Form takes the screen as an incoming call would; startApp must restart the loop and
        // show the canvas, seen when y moves again.
        Form call = new Form("call");
        Display.getDisplay(game).setCurrent(call);
        waitFor(() -> current() == call);
        game.startApp();
        waitFor(() -> Player2.posY != y && current() == Game.canvas);
        stopLoop();
    }
}
