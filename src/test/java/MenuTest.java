/*
 * Checks the main menu, the options screen and the help and about alerts of the shared headless
 * game. The class stops the game loop before its tests and runs frames itself through the
 * HeadlessGame helpers, restarting the loop only where the live thread must take key presses.
 * dismissAlert() puts the canvas back and waits for the display's event thread, so a test goes on
 * only after the switch back to the canvas.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MenuTest extends HeadlessGame {
    @BeforeClass
    public static void manualFrames() throws InterruptedException {
        stopLoop();
    }

    /** Shows the canvas again, as the alert's dismiss command does, and waits until it is shown. */
    static void dismissAlert() {
        Display display = Display.getDisplay(Game.midlet);
        display.setCurrent(Game.canvas);
        boolean[] shown = new boolean[1];
        // The flag turns true only when the display's event thread runs this call, which is queued
        // after setCurrent.
        display.callSerially(() -> shown[0] = true);
        waitFor(() -> shown[0]);
    }

    @Test
    public void startShowsTheMainMenuWhoseCursorWraps() throws InterruptedException {
        toMainMenu();
        assertEquals(7, Game.strItem.length);
        ((Game) Game.midlet).restartThread();
        for (int keyCode : new int[] {UP, DOWN}) {
            // held until the running loop has taken the press
            Game.canvas.keyPressed(keyCode);
            // key reads 255 once the loop has taken the press; releasing before that could lose
            // the press.
            waitFor(() -> Game.key == 255);
            Game.canvas.keyReleased(keyCode);
            // From row 0, UP wraps to the last of the seven rows, 6, and DOWN then wraps back to
            // 0.
            assertEquals(keyCode == UP ? 6 : 0, Game.selected);
        }
        stopLoop();
    }

    @Test
    public void optionsToggleAndPersistAcrossRestart() {
        toMainMenu();
        choose(2);
        assertEquals(3, Game.status);
        // FIRE on the first options row turns sound off and relabels that row to SOUND_OFF.
        press(FIRE);
        assertFalse(Game.soundOn);
        assertEquals(Game.SOUND_OFF, Game.soundItem[0]);
        choose(1);
        assertFalse(Game.backgroundOn);
        choose(2);
        assertEquals("Hard", Game.soundItem[2]);
        // Hard gives a coin 150 points and droppers a speed of 3; one FIRE moves to Easy, where a
        // coin gives 50 and riseStep is 0.
        assertEquals(150, Coin.scoreValue);
        assertEquals(3, Dropper.speed);
        press(FIRE);
        assertEquals("Easy", Game.soundItem[2]);
        assertEquals(50, Coin.scoreValue);
        assertEquals(0, Coin.riseStep);
        choose(3);
        assertEquals(2, Game.status);
        // Leaving options puts the main menu cursor back on Options, row 2.
        assertEquals(2, Game.selected);
        // the next start reads them back from "airsave"
        Game.loadRecords();
        assertFalse(Game.soundOn);
        assertFalse(Game.backgroundOn);
        assertEquals(0, Game.lifeNo);
        // The other tests share this one game, so sound, background and difficulty are set back
        // and applySettings is called with them.
        Game.soundOn = Game.backgroundOn = true;
        Game.lifeNo = 1;
        Game.applySettings();
    }

    @Test
    public void helpAndAboutAlertsReturnToTheirMenu() {
        toMainMenu();
        choose(4);
        assertTrue(((Alert) current()).getString().startsWith("Fly your balloon"));
        assertFalse(Game.gameRunning);
        dismissAlert();
        // The alert stopped the game, and showing the canvas again resumes it because firstLoad is
        // true.
        assertTrue(Game.gameRunning);
        press(DOWN);
        assertEquals(5, Game.selected);
        press(FIRE);
        assertTrue(((Alert) current()).getString().startsWith("A balloon flight"));
        dismissAlert();
        assertTrue(Game.gameRunning);

        // The same help entry, reached from the pause menu at row 2, also stops and resumes the
        // game; row 0 there goes back to play, status 0.
        newGame();
        press(RIGHT_SOFT);
        choose(2);
        assertTrue(((Alert) current()).getString().startsWith("Fly your balloon"));
        assertFalse(Game.gameRunning);
        dismissAlert();
        assertTrue(Game.gameRunning);
        choose(0);
        assertEquals(0, Game.status);

        // the canvas shown before the first load ends starts nothing
        Game.firstLoad = false;
        toMainMenu();
        choose(4);
        dismissAlert();
        assertFalse(Game.gameRunning);
        // Both flags are restored for the tests that follow.
        Game.firstLoad = Game.gameRunning = true;
    }
}
