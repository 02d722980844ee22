import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the real Game in MicroEmulator's headless host, once per test JVM, and drives it through
 * the canvas as the phone's keys do. Tests that need exact frames stop the game loop and run its
 * body themselves with step().
 */
public abstract class HeadlessGame {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    @BeforeClass
    public static void startGame() {
        if (Game.canvas != null) {
            return;
        }
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Game"});
        // Under the system class loader SettingsLoader finds no /setting.txt: set normal play
        // with short frames, as the file would.
        SettingsLoader.level = 1;
        SettingsLoader.gameFrameDelay = 5;
        SettingsLoader.menuFrameDelay = 5;
        waitFor(() -> Game.firstLoad && Game.status == 2);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void stopLoop() throws InterruptedException {
        Game.running = false;
        Game.mainThread.join();
    }

    /** One pass of the game loop's body. */
    static void step(int ticks) {
        for (int i = 0; i < ticks; i++) {
            Game.updateState();
            Game.canvas.repaint();
            Game.canvas.serviceRepaints();
        }
    }

    static void press(int keyCode) {
        Game.canvas.keyPressed(keyCode);
        step(1);
        Game.canvas.keyReleased(keyCode);
    }

    static void hold(int keyCode, int ticks) {
        Game.canvas.keyPressed(keyCode);
        step(ticks);
        Game.canvas.keyReleased(keyCode);
    }

    /** Moves the menu cursor down to row and selects it. */
    static void choose(int row) {
        for (int i = 0; Game.selected != row; i++) {
            assertTrue("no row " + row + " in status " + Game.status + " running " + Game.gameRunning, i < 10);
            press(DOWN);
        }
        press(FIRE);
    }

    static void toMainMenu() {
        Game.status = 2;
        Game.strItem = Game.mainItem;
        Game.selected = 0;
    }

    /** Start from the main menu; the loaded level's first frame is run. */
    static void newGame() {
        toMainMenu();
        choose(0);
        step(1);
        Player2.invulnerableTimer = 0;
    }

    static Displayable current() {
        return Display.getDisplay(Game.midlet).getCurrent();
    }

    /**
     * Runs action, which asks for a name, while the player types it into the name box and confirms
     * it as the OK command does; the confirmation restarts the game loop, which is stopped again.
     */
    static void answerName(final String name, Runnable action) throws InterruptedException {
        Thread player = new Thread(() -> {
            waitFor(() -> current() instanceof TextBox);
            ((TextBox) current()).setString(name);
            HighScoreStore.onNameCommand(HighScoreStore.okCommand, current());
        });
        player.start();
        action.run();
        player.join();
        stopLoop();
    }
}
