/**
 * Touching it while the player is not invulnerable subtracts 24576 (0.375 px in 16.16) from
 * Player2.velocity. It never kills the player.
 */
public final class Spring extends GameObject {

	public static Sprite springSprite;

	public Spring() {

		this.width = springSprite.width;

		this.height = springSprite.frameHeight;

		sprite = new Sprite(springSprite);
	}

	public final boolean onTouch() {

		if (Player2.invulnerableTimer == 0)

			Player2.velocity -= 24576; // nach oben " springen" ;)

		return false;
	}

}
