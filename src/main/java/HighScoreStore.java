/*
 * Keeps a four-entry high-score table, highest first, plus the last entered player name, and
 * persists them in the RMS record store "scores5". Record 1 is a two-byte placeholder written on
 * first load, so the table lives in record 2, and load fills defaults until save has created it.
 * addScore blocks its caller in promptName until the TextBox command callback sets nameEntered,
 * then inserts the entry and saves.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

public final class HighScoreStore {
    public static int[] scores = new int[4];
    public static String[] names = new String[4];
    private static RecordStore store;

    public HighScoreStore(Game game) {
        HighScoreStore.game = game;
    }
    public static String playerName = "";
    // promptName spins on this until the command callback sets it; volatile so the spin sees it.
    private static volatile boolean nameEntered = false;
    public static Command okCommand;
    public static Game game;

    private HighScoreStore() {
    }

    public static final void load() {
        try {
            // open rms
            store = RecordStore.openRecordStore("scores5", true);
            // RMS record IDs start at 1, so this placeholder takes ID 1 and the first save's
            // addRecord takes ID 2.
            if (store.getNumRecords() == 0) {
                byte[] emptyData = new byte[2];
                emptyData[1] = 1;
                store.addRecord(emptyData, 0, emptyData.length);
                for (int i = 0; i < 4; i++) {
                    scores[i] = 0;
                    names[i] = "zQ";
                }
            } else if (store.getNumRecords() == 1) {
                for (int i = 0; i < 4; i++) {
                    scores[i] = 0;
                    names[i] = "zQ";
                }
            } else {
                // Each entry is laid out as an int score, an int byte length, then the writeUTF
                // name; after the four entries comes the same pair for playerName.
                byte[] data = store.getRecord(2);
                ByteArrayInputStream stream = new ByteArrayInputStream(data);
                DataInputStream inputStream = new DataInputStream(stream);
                for (int i = 0; i < 4; i++) {
                    scores[i] = inputStream.readInt();
                    // stored name byte length, not used
                    inputStream.readInt();
                    names[i] = inputStream.readUTF();
                }

                // stored player name byte length, not used
                inputStream.readInt();
                playerName = inputStream.readUTF();
                inputStream.close();
            }
        } catch (Exception exception) {
            // load error
        } finally {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    public static final void save() {
        try {
            // open rms
            store = RecordStore.openRecordStore("scores5", true);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream outputStream = new DataOutputStream(byteArrayOutputStream);
            for (int i = 0; i < 4; i++) {
                outputStream.writeInt(scores[i]);
                // This extra length is only skipped by load; writeUTF writes its own length
                // prefix, which readUTF relies on.
                outputStream.writeInt(names[i].getBytes().length);
                outputStream.writeUTF(names[i]);
            }

            outputStream.writeInt(playerName.getBytes().length);
            outputStream.writeUTF(playerName);
            byte[] rsbuffer = byteArrayOutputStream.toByteArray();
            outputStream.close();
            if (store.getNumRecords() == 1) {
                store.addRecord(rsbuffer, 0, rsbuffer.length);
            } else {
                store.setRecord(2, rsbuffer, 0, rsbuffer.length);
            }
        } catch (Exception exception) {
            // save error
        } finally {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    public static final int addScore(int score) {
        // A score equal to the lowest entry does not qualify, and no name is asked for.
        if (score <= scores[3]) {
            return -1;
        }
        promptName();
        int rank = 0;
        // Ties place the new score below existing equal ones. Example: with scores 500, 300, 300,
        // 100 and a new score of 300, the loop stops at rank 3, the shift loop does nothing, and
        // 100 is replaced.
        while (rank < 4 && score <= scores[rank]) {
            rank++;
        }

        // Moves the entries from index 2 down to rank one slot lower, which drops the old last
        // entry.
        for (int i = 2; i >= rank; i--) {
            scores[i + 1] = scores[i];
            names[i + 1] = names[i];
        }

        scores[rank] = score;
        names[rank] = playerName;
        save();
        return rank;
    }

    public static final void onNameCommand(Command command, Displayable displayable) {
        if (command == okCommand) {
            playerName = ((TextBox) displayable).getString();
            // A typed name equal to the empty-slot name gets a trailing space, so it stays
            // distinct from unfilled entries.
            if (playerName.equals("zQ")) {
                playerName = playerName + " ";
            }

            // Releases the spin in promptName before the game thread is restarted and the canvas
            // is shown again.
            nameEntered = true;

            try {
                Thread.sleep(2000L);
            } catch (Exception exception) {
            }

            game.restartThread();
            Game.update = true;
            Display.getDisplay(Game.midlet).setCurrent(Game.canvas);
        }
    }

    /**
     * Stops the game loop through Game.running, then shows a TextBox limited to four characters
     * with no input constraint.
     */
    public static final void promptName() {
        Game.running = false;
        Game.key = -1;
        nameEntered = false;
        TextBox nameBox = new TextBox(Game.ENTER_NAME, playerName, 4, 0);
        if (okCommand == null) {
            okCommand = new Command(Game.OK, 4, 1);
        }

        nameBox.addCommand(okCommand);
        nameBox.setCommandListener(
                new CommandListener() {
                    public final void commandAction(Command command, Displayable displayable) {
                        HighScoreStore.onNameCommand(command, displayable);
                    }
                });
        Display.getDisplay(Game.midlet).setCurrent(nameBox);

        while (!nameEntered) {
            try {
                Thread.yield();
            } catch (Exception exception) {
            }
        }

        // Game.key is reset both before and after the dialog, so any key recorded while it was up
        // is discarded.
        Game.key = -1;
    }
}
