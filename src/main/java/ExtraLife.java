/**
 * Pickup that, on its first touch, shows face 3 for one second, adds a life only while lives is
 * below 3, and plays the life sound. Like Coin, it rises by Coin.riseStep on each frame change.
 */
public final class ExtraLife extends GameObject {

	public static Sprite templateSprite;

	public int lastFrame;

	private boolean firstTouch = false;

	public ExtraLife() {
		firstTouch = true;
		this.width = templateSprite.width;

		this.height = templateSprite.frameHeight;

		sprite = new Sprite(templateSprite);

		sprite.ticksPerFrame = 3;
	}

	public final boolean onTouch() {

		if (firstTouch) {
			firstTouch = false;
			World.faceIndex = 3;
			World.faceTimer = System.currentTimeMillis() + 1000;
			if (Player2.lives < 3)
				Player2.lives++;
			Game.playSound(SoundPlayer.SND_LIFE);
			return true;
		} else {
			return true;
		}

	}

	public final void draw() {

		super.draw();

		if (lastFrame != sprite.frameIndex) {

			posY += Coin.riseStep;

			this.lastFrame = sprite.frameIndex;

		}

	}

}
