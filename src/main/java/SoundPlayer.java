/*
 * Plays the game's eleven sound ids through the com.samsung.util AudioClip. The constructor loads
 * every clip up front from one of two file sets. playSound stops the clip it last started before
 * it starts the clip mapped to an SND_ constant.
 */
import com.samsung.util.AudioClip;

public final class SoundPlayer {

	/**
	 * victoryClip is the same object as winClip, so SND_WIN and SND_VICTORY play the same audio.
	 */
	private AudioClip beginClip, dieClip, winClip, victoryClip, introClip,
			bonusClip, lifeClip, stoneClip, stoneCollideClip, eagleCollideClip,
			flashClip;

	private AudioClip currentClip;

	public final static int SND_BEGIN = 0;
	public final static int SND_DEAD = 1;
	public final static int SND_WIN = 2;
	public final static int SND_VICTORY = 3;
	public final static int SND_INTRO = 4;
	public final static int SND_BONUS = 5;
	public final static int SND_LIFE = 6;
	public final static int SND_STONE = 7;
	public final static int SND_PLOUCH = 8;
	public final static int SND_EAGLE = 9;
	public final static int SND_EAGLE_TOUCH = 10;

	public SoundPlayer() {
		try {
			// A soundBackend setting of 1 loads the .mmf set; any other value loads the .mfm set.
			if (SettingsLoader.soundBackend == 1) {
				introClip = new AudioClip(1, "/sound/intro.mmf");
				beginClip = new AudioClip(1, "/sound/begin.mmf");
				winClip = new AudioClip(1, "/sound/win.mmf");
				victoryClip = winClip;
				dieClip = new AudioClip(1, "/sound/die.mmf");
				bonusClip = new AudioClip(1, "/sound/bonus.mmf");
				lifeClip = new AudioClip(1, "/sound/life.mmf");
				stoneClip = new AudioClip(1, "/sound/stone.mmf");
				stoneCollideClip = new AudioClip(1, "/sound/stone_collide.mmf");
				eagleCollideClip = new AudioClip(1, "/sound/eagle_collide.mmf");
				flashClip = new AudioClip(1, "/sound/flash.mmf");
			} else {
				introClip = new AudioClip(1, "/sound/intro.mfm");
				beginClip = new AudioClip(1, "/sound/begin.mfm");
				winClip = new AudioClip(1, "/sound/win.mfm");
				victoryClip = winClip;
				dieClip = new AudioClip(1, "/sound/die.mfm");
				bonusClip = new AudioClip(1, "/sound/bonus.mfm");
				lifeClip = new AudioClip(1, "/sound/life.mfm");
				stoneClip = new AudioClip(1, "/sound/stone.mfm");
				stoneCollideClip = new AudioClip(1, "/sound/stone_collide.mfm");
				eagleCollideClip = new AudioClip(1, "/sound/eagle_collide.mfm");
				flashClip = new AudioClip(1, "/sound/flash.mfm");
			}
		} catch (Exception e) {
			System.out.println("samsung sound make err");
		}
	}

	public final void playSound(int index) {
		if (currentClip != null) {
			stopSound();
		}
		System.gc();
		try {
			// Ids follow the SND_ constants in order: 8 is stone_collide, 9 is eagle_collide and
			// 10 is flash.
			if (index == 0)
				currentClip = beginClip;
			else if (index == 1)
				currentClip = dieClip;
			else if (index == 2)
				currentClip = winClip;
			else if (index == 3)
				currentClip = victoryClip;
			else if (index == 4)
				currentClip = introClip;
			else if (index == 5)
				currentClip = bonusClip;
			else if (index == 6)
				currentClip = lifeClip;
			else if (index == 7)
				currentClip = stoneClip;
			else if (index == 8)
				currentClip = stoneCollideClip;
			else if (index == 9)
				currentClip = eagleCollideClip;
			else if (index == 10)
				currentClip = flashClip;
			// For an id outside 0..10, currentClip is normally null after the stop above, so play
			// throws and the catch prints the id.
			currentClip.play(1, 5);
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("sound play err:")
					.append(index).toString());
		}
	}

	public final void stopSound() {
		try {
			if (currentClip != null)
				currentClip.stop();
			// Skipped when stop throws, so currentClip stays set and the next playSound tries to
			// stop it again.
			currentClip = null;
			System.gc();
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("sound stop bug:")
					.append(e).toString());
		}
	}
}
