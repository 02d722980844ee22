public final class Bouncer extends GameObject {

	public static Sprite bouncerSprite;

	public Sprite shadowSprite;

	public int yOffset;

	public Bouncer() {

		// This shares Spring.springSprite itself rather than a copy, so its animation state is
		// shared.
		sprite = Spring.springSprite; // Federsprite wird verwendet

		shadowSprite = new Sprite(bouncerSprite); // Holt sich sein eigenes

		// Bild

		shadowSprite.ticksPerFrame = 1;

		this.width = bouncerSprite.width;

		this.height = bouncerSprite.frameHeight;

		// The hitbox and the second sprite sit below the first sprite by its height.
		yOffset = sprite.frameHeight; // Oelfleckoffset

	}

	/**
	 * Pushes the player down 1 px on each touching tick unless invulnerable. It never kills.
	 */
	public final boolean onTouch() {

		if (Player2.invulnerableTimer == 0)

			Player2.posY += 65536; // nach unten springen

		return false;

	}

	public final Rect getBounds() {

		return new Rect(posX, posY + yOffset, posX + this.width, posY
				+ yOffset + this.height);

	}

	public final void draw() {

		super.draw(); // Oelfleck wird auch gezeichnet(ohne Offset)

		shadowSprite.draw(posX - Game.cameraX, posY + yOffset
				- Game.cameraY);

	}

}
