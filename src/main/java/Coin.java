/**
 * Collectible that, on its first touch, adds the shared scoreValue to Player2.score, bumps
 * World.levelScore, shows face 5 for 150 ms and plays the bonus sound. Later touches change
 * nothing but still return true. Drawing moves it by riseStep each time its animation frame
 * changes.
 */
public final class Coin extends GameObject {

	public static int scoreValue;

	public static int riseStep;

	public static Sprite templateSprite;

	public int lastFrame;

	private boolean firstTouch = false;

	/**
	 * Each coin raises World.levelMaxScore, so coins created count toward the level total.
	 */
	public Coin() {
		firstTouch = true;

		this.width = templateSprite.width;

		this.height = templateSprite.frameHeight;

		sprite = new Sprite(templateSprite);

		sprite.ticksPerFrame = 3;

		World.levelMaxScore++;
	}

	public final boolean onTouch() {

		if (firstTouch) {
			firstTouch = false;

			Player2.score += scoreValue;

			World.faceIndex = 5;
			World.faceTimer = System.currentTimeMillis() + 150;
			World.levelScore++;
			Game.playSound(SoundPlayer.SND_BONUS);
			return true;
		} else {
			return true;
		}

	}

	public final void draw() {

		super.draw();

		if (lastFrame != sprite.frameIndex) {

			posY += riseStep;

			this.lastFrame = sprite.frameIndex;

		}

	}

}
