/*
 * Wraps one haptic effect file for the VibeTonz API. The constructor first checks that the API
 * class exists, then reads the resource bytes, starts the shared Vibrator once and opens the data
 * as an IVT memory file. play and stop use the playing flag, so a repeated play is ignored until
 * stop.
 */
import com.immersion.VibeTonz;

import java.io.IOException;
import java.io.InputStream;

public final class VibeTonzEffect {
    /**
     * This is static, so every construction rewrites it with the same check.
     */
    public static boolean supported = false;
    private boolean playing = false;
    private int memoryFile;
    private int effectId;

    public VibeTonzEffect(String deviceKey, String effectPath) throws IOException {
        supported = isSupported();
        if (!supported) return;
        InputStream inputStream = null;
        try {
            inputStream = getClass().getResourceAsStream(effectPath);
            byte[] effectData = new byte[inputStream.available()];
            inputStream.read(effectData);
            
            // Initialize vibrator if needed
            if (!Vibrator.initialized) {
                // Only the first effect created sets the device key and starts the Vibrator.
                Vibrator.initialized = true;
                Vibrator.devicePropertyString = deviceKey;
                Vibrator.start();
            }
            
            memoryFile = VibeTonz.OpenIVTMemoryFile(effectData);
        } catch (Exception e) {
            System.out.println("VibeTonz create err:" + e);
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        playing = false;
    }

    private boolean isSupported() {
        boolean supported = false;
        try {
            Class.forName("com.immersion.VibeTonz");
            supported = true;
        } catch (Exception e) {
            supported = false;
        }
        return supported;
    }

    public final void play(int deviceId, int durationMs) {
        // playing is set even without support, so stop simply clears it later.
        if (!playing) {
            playing = true;
            if (supported) {
                effectId = VibeTonz.PlayIVTEffect(Vibrator.deviceId, memoryFile, 0);
            }
        }
    }

    public final void stop() {
        if (playing) {
            if (supported) {
                VibeTonz.StopPlayingEffect(Vibrator.deviceId, effectId);
            }
            playing = false;
        }
    }
}
