import com.immersion.VibeTonz;

/**
 * Wraps the VibeTonz API: start initializes it, opens device 0 and sets its property string, and
 * stop closes that deviceId and terminates the API.
 */
public final class Vibrator {
	public static boolean initialized = false;
	public static String devicePropertyString = "YOUR_VIBETONZ_LICENSE_KEY";
	public static int deviceId;

	public static final void start() {
		VibeTonz.Initialize();

		deviceId = VibeTonz.OpenDevice(0);
		VibeTonz.SetDevicePropertyString(deviceId, 0, devicePropertyString);
	}

	public static final void stop() {
		VibeTonz.CloseDevice(deviceId);
		VibeTonz.Terminate();
	}
}
