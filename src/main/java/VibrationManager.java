/**
 * Holds ten haptic effects that mirror SoundManager's ids 0–10, with ids 2 and 3 sharing the win
 * effect. play stops the current effect, requests garbage collection, selects by op and plays it,
 * and stop clears current. All effects are built in one try, so an exception from one constructor
 * leaves that field and every later one null.
 */
public final class VibrationManager {
    private VibeTonzEffect current;
    private VibeTonzEffect begin;
    private VibeTonzEffect die;
    private VibeTonzEffect win;
    private VibeTonzEffect winAlias;
    private VibeTonzEffect intro;
    private VibeTonzEffect bonus;
    private VibeTonzEffect life;
    private VibeTonzEffect stone;
    private VibeTonzEffect stoneCollide;
    private VibeTonzEffect eagleCollide;
    private VibeTonzEffect flash;
    /**
     * This is passed to every effect, but only the first one to start the Vibrator uses it.
     */
    private String key = "VIBETONZ_LICENSE_KEY";

    public VibrationManager() {
        loadEffects();
    }

    private void loadEffects() {
        try {
            intro = new VibeTonzEffect(key, "/vib/intro.mmv");
            begin = new VibeTonzEffect(key, "/vib/begin.mmv");
            win = new VibeTonzEffect(key, "/vib/win.mmv");
            winAlias = win;
            die = new VibeTonzEffect(key, "/vib/die.mmv");
            bonus = new VibeTonzEffect(key, "/vib/bonus.mmv");
            life = new VibeTonzEffect(key, "/vib/life.mmv");
            stone = new VibeTonzEffect(key, "/vib/stone.mmv");
            stoneCollide = new VibeTonzEffect(key, "/vib/stone_collide.mmv");
            eagleCollide = new VibeTonzEffect(key, "/vib/eagle_collide.mmv");
            flash = new VibeTonzEffect(key, "/vib/flash.mmv");
        } catch (Exception exception) {
            System.out.println("vib tone make err:" + exception);
        }
    }

    public final void play(int op, boolean netMode) {
        if (current != null) {
            stop();
        }
        System.gc();

        try {
            // current is null at this point, so an op outside 0–10, or an effect left null,
            // reaches play on null, which is caught and reported.
            if (op == 0) {
                current = begin;
            } else if (op == 1) {
                current = die;
            } else if (op == 2) {
                current = win;
            } else if (op == 3) {
                current = winAlias;
            } else if (op == 4) {
                current = intro;
            } else if (op == 5) {
                current = bonus;
            } else if (op == 6) {
                current = life;
            } else if (op == 7) {
                current = stone;
            } else if (op == 8) {
                current = stoneCollide;
            } else if (op == 9) {
                current = eagleCollide;
            } else if (op == 10) {
                current = flash;
            }

            current.play(1, 5);
        } catch (Exception exception) {
            System.out.println("sound play err:" + op);
        }
    }

    public final void stop() {
        if (current != null) {
            current.stop();
        }

        // With current cleared, the next play skips stop when nothing is playing.
        current = null;
        System.gc();
    }
}
