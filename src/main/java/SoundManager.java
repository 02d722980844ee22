/*
 * Loads one realized MIDI player per sound when constructed and plays them by numeric id 0–10,
 * stopping the one started last first. win and victory share a player, so ids 2 and 3 play the
 * same music. The constructor must run before playTrack, since the static players start out null.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager {
    public static Player begin;
    public static Player die;
    public static Player win;
    public static Player victory;
    public static Player intro;
    public static Player bonus;
    public static Player life;
    public static Player stone;
    public static Player stoneCollide;
    public static Player eagleCollide;
    public static Player flash;
    private static Player current;

    public SoundManager() {
        intro = loadPlayer("/sound/intro.mid", 0);
        begin = loadPlayer("/sound/begin.mid", 0);
        victory = win = loadPlayer("/sound/win.mid", 0);
        die = loadPlayer("/sound/die.mid", 0);
        bonus = loadPlayer("/sound/bonus.mid", 0);
        life = loadPlayer("/sound/life.mid", 0);
        stone = loadPlayer("/sound/stone.mid", 0);
        stoneCollide = loadPlayer("/sound/stone_collide.mid", 0);
        eagleCollide = loadPlayer("/sound/eagle_collide.mid", 0);
        flash = loadPlayer("/sound/flash.mid", 0);
    }

    public static final void playTrack(int trackId) {
        if (current != null) {
            stop();
        }

        try {
            if (trackId == 0) {
                current = begin;
            } else if (trackId == 1) {
                current = die;
            } else if (trackId == 2) {
                current = win;
            } else if (trackId == 3) {
                current = victory;
            } else if (trackId == 4) {
                current = intro;
            } else if (trackId == 5) {
                current = bonus;
            } else if (trackId == 6) {
                current = life;
            } else if (trackId == 7) {
                current = stone;
            } else if (trackId == 8) {
                current = stoneCollide;
            } else if (trackId == 9) {
                current = eagleCollide;
            } else if (trackId == 10) {
                current = flash;
            }

            // An id outside 0–10 leaves current unchanged, so the last player restarts. With no
            // earlier player, or one that failed to load, the null start is caught and reported.
            current.start();
        } catch (Exception e) {
            System.out.println("sound play err:" + trackId);
        }
    }

    public static final void stop() {
        try {
            if (current != null) {
                current.stop();
            }
        } catch (Exception e) {
        }
    }

    private static final Player loadPlayer(String path, int soundFlag) {
        Player p = null;
        try {
        	InputStream audioStream;
            // When the resource is missing, p stays null, and the close below throws on the null
            // stream and is swallowed.
            if ((audioStream = String.class.getResourceAsStream(path)) != null) {
                // soundFlag 0 makes a MIDI player and 1 a SMAF player; any other value leaves p
                // null.
                if (soundFlag == 0) {
                    p = Manager.createPlayer(audioStream, "audio/midi");
                    // Realizing here acquires the player's resources at load time instead of at
                    // the first start.
                    p.realize();
                } else if (soundFlag == 1) {
                    p = Manager.createPlayer(audioStream, "application/x-smaf");
                    p.realize();
                }
            }

            try {
            	audioStream.close();
            } catch (Exception closeError) {
            }
        } catch (Exception e) {
            System.out.println(path + "..." + e);
        }

        return p;
    }
}
