/**
 * Default level object: touching it kills the player, it is drawn at its world position minus the
 * camera, it is visible while it overlaps the screen horizontally, and its bounds match its size.
 */
public class GameObject {
	public Sprite sprite;

	public int posX, posY, width, height;

	public boolean isOffScreen() {
		return false;
	}

	public boolean onTouch() {
		Player2.die();
		return false;
	}

	public void draw() {
		sprite.draw(posX - Game.cameraX, posY - Game.cameraY);
	}

	public boolean isVisible() {
		if ((posX + width > Game.cameraX)
				&& (posX < Game.cameraX + Game.screenWidth))
			return true;
		return false;
	}

	public Rect getBounds() {
		return new Rect(posX, posY, posX + width, posY + height);
	}
}
