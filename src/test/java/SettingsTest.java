/*
 * Starts a fresh headless game by class name without the system class loader option, so
 * MicroEmulator's MIDlet class loader finds /setting.txt. Four SettingsLoader fields are then read
 * by reflection through that loader, which holds the values the running game uses.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertArrayEquals;

public class SettingsTest {
    /** Under MicroEmulator's own MIDlet class loader, SettingsLoader reads /setting.txt. */
    @Test
    public void theShippedSettingsFileIsReadAtStart() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "Game"});
        Class<?> settings = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass("SettingsLoader");
        int[] read = new int[4];
        String[] fields = {"level", "gameFrameDelay", "soundBackend", "menuFrameDelay"};
        for (int i = 0; i < 4; i++) {
            read[i] = settings.getField(fields[i]).getInt(null);
        }
        assertArrayEquals(new int[] {1, 100, 2, 60}, read);
    }
}
