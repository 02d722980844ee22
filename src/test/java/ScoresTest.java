/*
 * Tests the high-score table: entering a name at game over and after the last level, ranking, and
 * uploading over HTTP. table() fills HighScoreStore's four places directly, with "zQ" where a test
 * wants an empty place, and answerName() types the name from a second thread while the frame that
 * asks for it runs. For uploads, proxyPort() points the JVM's HTTP proxy at a free local port,
 * where ScoreServer either listens and prints the pairs it gets, or nothing listens.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ScoresTest extends HeadlessGame {
    @BeforeClass
    public static void manualFrames() throws InterruptedException {
        stopLoop();
    }

    static void table(String[] names, int[] scores) {
        // Copies into the store's existing arrays, so both inputs need at least four entries.
        System.arraycopy(names, 0, HighScoreStore.names, 0, 4);
        System.arraycopy(scores, 0, HighScoreStore.scores, 0, 4);
    }

    /** Points HTTP at a port of this machine and returns it; nothing listens there yet. */
    static int proxyPort() throws IOException {
        int port;
        // Port 0 lets the system pick a free port; the socket is closed again before the port is
        // used.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    /** Main menu High scores, then the right soft key, then the frame that sends. */
    static void upload() {
        toMainMenu();
        choose(3);
        // Main menu row 3 opens the table, status 8; RIGHT_SOFT moves to status 10 with a message
        // shown, and the next frame sends and clears it.
        assertEquals(8, Game.status);
        press(RIGHT_SOFT);
        assertEquals(10, Game.status);
        assertTrue(Game.showStatus);
        step(1);
        assertFalse(Game.showStatus);
    }

    @Test
    public void gameOverAsksANameAndStoresItInTheTable() throws Exception {
        table(new String[] {"zQ", "zQ", "zQ", "zQ"}, new int[4]);
        newGame();
        Player2.score = 700;
        Player2.lives = 0;
        Player2.posY = 150 << 16;
        // No lives left and a fall to y 150 end the game; that frame asks for the name.
        answerName("ACE", () -> step(1));
        assertEquals(8, Game.status);
        // 700 beats every empty place, so ACE takes place 0 and listPos points at it.
        assertEquals(0, Game.listPos);
        // "scores5" reads back
        table(new String[4], new int[4]);
        // Emptying the arrays before load shows the table came back from the record store.
        HighScoreStore.load();
        assertEquals("ACE", HighScoreStore.names[0]);
        assertEquals(700, HighScoreStore.scores[0]);
        assertEquals("zQ", HighScoreStore.names[1]);
        press(FIRE);
        // FIRE leaves the table for the main menu on High scores, row 3; FIRE there opens it
        // again.
        assertEquals(2, Game.status);
        assertEquals(3, Game.selected);
        press(FIRE);
        assertEquals(8, Game.status);
    }

    @Test
    public void tiesRankBelowAndTheLastPlaceDropsOut() throws InterruptedException {
        table(new String[] {"A", "B", "C", "D"}, new int[] {50, 40, 30, 20});
        // A score equal to the last place does not enter, and addScore gives -1.
        assertEquals(-1, HighScoreStore.addScore(20));
        int[] rank = new int[1];
        answerName("E", () -> rank[0] = HighScoreStore.addScore(40));
        // 40 ties B and ranks below it, at index 2; C moves down and D, the last, drops out.
        assertEquals(2, rank[0]);
        assertArrayEquals(new String[] {"A", "B", "E", "C"}, HighScoreStore.names);
        assertArrayEquals(new int[] {50, 40, 40, 30}, HighScoreStore.scores);
        // a typed "zQ" is not taken for an empty place
        answerName("zQ", () -> HighScoreStore.addScore(60));
        // The typed name is stored with a space after it, and 60 takes the top place.
        assertEquals("zQ ", HighScoreStore.names[0]);
    }

    @Test
    public void rightSoftKeyUploadsDistinctNamesToTheServer() throws Exception {
        table(new String[] {"ACE", "BOB", "ACE", "zQ"}, new int[] {900, 500, 400, 0});
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(received, true));
        try {
            ScoreServer.main(new String[] {String.valueOf(proxyPort())});
            // stdout is redirected so that the server's printed pairs can be read.
            upload();
        } finally {
            System.setOut(console);
        }
        assertTrue(Game.statusOk);
        String names = received.toString();
        assertTrue(names, names.contains("ACE 900") && names.contains("BOB 500"));
        // ACE is sent once, with 900; its lower 400 is left out.
        assertFalse(names, names.contains("ACE 400"));
        press(FIRE);
        assertEquals(2, Game.status);
    }

    @Test
    public void uploadWithNoServerShowsErrorAndAnEmptyTableSendsNothing() throws IOException {
        table(new String[] {"ACE", "zQ", "zQ", "zQ"}, new int[] {900, 0, 0, 0});
        proxyPort();
        upload();
        // With nothing listening the send fails and statusOk is false; FIRE still returns to the
        // main menu.
        assertFalse(Game.statusOk);
        press(FIRE);
        assertEquals(2, Game.status);

        table(new String[] {"zQ", "zQ", "zQ", "zQ"}, new int[4]);
        toMainMenu();
        choose(3);
        press(RIGHT_SOFT);
        // With every place empty, RIGHT_SOFT sends nothing and goes straight back to the main
        // menu.
        assertEquals(2, Game.status);
    }

    @Test
    public void afterLevelThirtyTheEndCongratulatesAndAsksAName() throws InterruptedException {
        table(new String[] {"zQ", "zQ", "zQ", "zQ"}, new int[4]);
        newGame();
        // Level 30 is loaded over the new game and one frame runs, so the level finished next is
        // the last one.
        World.loadLevel(30);
        step(1);
        Player2.score = 999;
        World.landed = true;
        World.finishLevel();
        // After the last level LEFT_SOFT keeps status 0, and RIGHT_SOFT brings the ending, state
        // 6, which asks for a name.
        press(LEFT_SOFT);
        assertEquals(0, Game.status);
        answerName("END", () -> press(RIGHT_SOFT));
        assertEquals(6, World.state);
        assertEquals(8, Game.status);
        // listPos points at the place just filled.
        assertEquals("END", HighScoreStore.names[Game.listPos]);
    }
}
