/*
 * Reads up to 1000 bytes of the resource and keeps only the text between pairs of '|' as four
 * fields. It parses these in order into the four settings, and step records how far it got for the
 * error message.
 */
import java.io.InputStream;

/**
 * Loads level, gameFrameDelay, soundBackend and menuFrameDelay from "/setting.txt"; on any
 * failure the remaining values keep their defaults.
 */
public final class SettingsLoader {
    public static int level = 0;
    public static int gameFrameDelay = 100;
    public static int soundBackend = 0;
    public static int menuFrameDelay = 60;
    public static int fallsCostLives = 1;

    public SettingsLoader() {
        loadSettings();
    }

    public static final void loadSettings() {
        int step = 0;

        try {
            byte[] buffer = new byte[1000];
            InputStream inputStream = String.class.getResourceAsStream("/setting.txt");
            inputStream.read(buffer);
            // trim also drops the unused zero bytes at the end of the buffer, since they are below
            // space.
            String trimmed = new String(buffer).trim();
            inputStream.close();
            String[] fields = new String[4];
            int fieldIndex = 0;
            step = 1;
            boolean inside = false;

            for (int i = 0; i < trimmed.length(); i++) {
                String ch = trimmed.substring(i, i + 1);
                if (ch.equals("|")) {
                    if (inside) {
                        inside = false;
                        fieldIndex++;
                    } else {
                        inside = true;
                    }
                } else if (inside) {
                    // Each field starts as null, and string concatenation turns null into "null",
                    // so the first character gives, for example, "null2"; the substring(4) below
                    // strips those four characters.
                    fields[fieldIndex] = fields[fieldIndex] + ch;
                }
            }

            step = 2;

            for (int i = 0; i < fields.length; i++) {
                // A field with no characters, or fewer than four fields, leaves null here, and the
                // exception stops parsing with the earlier fields already applied.
                fields[i] = fields[i].substring(4, fields[i].length());
                if (i == 0) {
                    level = Integer.parseInt(fields[i]);
                    // Level 0 also stops falls costing lives.
                    if (level == 0) {
                        fallsCostLives = 0;
                    }
                } else if (i == 1) {
                    gameFrameDelay = Integer.parseInt(fields[i]);
                } else if (i == 2) {
                    soundBackend = Integer.parseInt(fields[i]);
                } else if (i == 3) {
                    menuFrameDelay = Integer.parseInt(fields[i]);
                }

                step = i * 10;
            }

            step = 3;
        } catch (Exception exception) {
            System.out.println("setting load err:" + exception + "." + step);
            return;
        }
    }
}
