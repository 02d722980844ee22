/*
 * Filmstrip sprite whose frames are stacked top to bottom in one PNG under /data/. draw clips to a
 * single frame and shifts the image up by frameHeight * frameIndex. Named loads register in a
 * shared table of up to 35 entries, and copies share the image but keep their own frame state.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Sprite {

	public Image image;

	public int width, frameHeight, frameCount, ticksPerFrame = 2, tickCounter;

	public int frameIndex;

	public boolean animated = true;

	public static Sprite[] allSprites = new Sprite[35];

	public static String[] allSpriteNames = new String[35];

	public static int spriteCount = 0;

	/**
	 * Copies start with the defaults (ticksPerFrame 2, animated true, frame 0), not the source's
	 * values.
	 */
	public Sprite(Sprite other) {

		image = other.image;

		frameCount = other.frameCount;

		width = other.width;

		frameHeight = other.frameHeight;

	}

	public Sprite(String name, int frameCount) {
		Game.refreshScreen();
		// After 35 named sprites, the image still loads but is not registered.
		if (spriteCount < allSprites.length) {

			allSprites[spriteCount] = this;

			allSpriteNames[spriteCount] = name;

			spriteCount++;

		}

		this.frameCount = frameCount;

		try {

			image = Image.createImage(new StringBuffer().append("/data/")
					.append(name).append(".png").toString());

		} catch (IOException ioex) {

		}

		System.gc();

		width = image.getWidth();

		// Integer division: a 32 px tall image with 3 frames gives frameHeight 10.
		frameHeight = image.getHeight() / this.frameCount;

		if (this.frameCount == 1)
			animated = false;

	}

	public Sprite(String name) {
		Game.refreshScreen();
		if (spriteCount < allSprites.length) {

			allSprites[spriteCount] = this;

			allSpriteNames[spriteCount] = name;

			spriteCount++;

		}

		frameCount = 1;

		animated = false;

		try {

			image = Image.createImage(new StringBuffer().append("/data/")
					.append(name).append(".png").toString());

		} catch (IOException ioex) {

		}

		System.gc();

		width = image.getWidth();

		frameHeight = image.getHeight();

	}

	public final String toString() {

		return null;

	}

	public final void draw(int posX, int posY) {

		if (frameCount != 1) {

			Game.graphics.setClip(posX, posY, width, frameHeight);

		}

		// Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4).
		Game.graphics
				.drawImage(image, posX, posY - frameHeight * frameIndex, 20);

		if (frameCount != 1) {

			Game.graphics
					.setClip(0, 0, Game.screenWidth, Game.screenHeight);

		}

		if (animated) {

			// Advances one frame every ticksPerFrame draws and wraps, so with 3 ticks and 3 frames
			// the cycle repeats every 9 draws.
			if (++tickCounter == ticksPerFrame) {

				tickCounter = 0;

				frameIndex++;

				if (frameIndex == frameCount)

					frameIndex = 0;

			}

		}

	}

}
