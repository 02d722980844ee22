/*
 * Builds a distribution from the compiled game, a jar of target/classes plus a JAD that names it,
 * and starts it in MicroEmulator's headless host from the JAD. pack() fills the jar, the test
 * writes the JAD with two extra properties, Start and ProvColor, and then reads the running game's
 * static fields by reflection through the MIDlet's own class loader. pixel() samples the canvas's
 * back buffer until the start screen shows the JAD's colour, and then the menu's first row is
 * checked against the Start text.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;

public class JadTest {
    /**
     * Green as a 24-bit RGB value; the JAD carries it in decimal, 65280, and it is compared
     * against pixels whose alpha has been masked off.
     */
    static final int PROV_COLOR = 0x00ff00;

    /** Packs the game's classes and resources into a jar as a distributor ships it. */
    static void pack(Path dir, JarOutputStream jar) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            // Only regular files become entries; the cast turns the stream into an Iterable, so
            // that Files.copy, which throws IOException, can run in a plain loop.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Entry names are relative to dir and use '/' on every platform, so dir/Game.class
                // becomes Game.class at the jar root.
                jar.putNextEntry(new JarEntry(dir.relativize(file).toString().replace(File.separatorChar, '/')));
                Files.copy(file, jar);
            }
        }
    }

    static int pixel(Image screen, int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB gives ARGB, so the alpha byte is masked off before the value is compared with a
        // 24-bit colour.
        return rgb[0] & 0xffffff;
    }

    /** The game started from a JAD takes its texts and its start colour from the JAD's properties. */
    @Test
    public void jadPropertiesNameTheMenuAndColourTheStartScreen() throws Exception {
        Path folder = Files.createTempDirectory("jad");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(folder.resolve("game.jar").toFile()), manifest)) {
            pack(new File("target/classes").toPath(), jar);
        }
        File jad = folder.resolve("game.jad").toFile();
        try (FileWriter out = new FileWriter(jad)) {
            out.write("MIDlet-1: Balloon, , Game\nMIDlet-Name: Balloon\nMIDlet-Vendor: Balloon developers\n"
                    + "MIDlet-Version: 1.0\nMIDlet-Jar-URL: game.jar\nMicroEdition-Profile: MIDP-2.0\n"
                    + "MicroEdition-Configuration: CLDC-1.1\nStart: Los\nProvColor: " + PROV_COLOR + "\n");
        }
        // The JAD's URI is passed instead of a class name, so the host reads the JAD and loads
        // game.jar through its MIDlet-Jar-URL.
        Headless.main(new String[] {"--rms", "memory", jad.toURI().toString()});
        Class<?> game = MIDletBridge.getCurrentMIDlet().getClass();
        Class<?> canvas = game.getClassLoader().loadClass("GameCanvas");
        // the colour fills the start screen around the placeholder in its middle
        HeadlessGame.waitFor(() -> {
            try {
                Image screen = (Image) canvas.getField("bufferImage").get(null);
                // (0, 0) is a corner, outside the middle, and must show the JAD colour, while (88,
                // 110) lies in the middle placeholder and stays white.
                return screen != null && pixel(screen, 0, 0) == PROV_COLOR && pixel(screen, 88, 110) == 0xffffff;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // strItem holds the rows of the menu being shown, so its first row carries the Start
        // property's text.
        String[] menu = (String[]) game.getField("strItem").get(null);
        assertEquals("Los", menu[0]);
    }
}
