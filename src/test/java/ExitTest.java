import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends HeadlessGame {
    @Test
    public void exitEndsTheMidlet() throws InterruptedException {
        stopLoop();
        toMainMenu();
        press(UP);
        // the frame that exits; its paint never comes, as the MIDlet is gone
        Game.canvas.keyPressed(FIRE);
        Game.updateState();
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != Game.midlet);
    }
}
