/**
 * Static player state, advanced once per tick by update and rendered by draw. posY and velocity
 * are 16.16 fixed point (65536 = 1 px), while posX is a screen column that getBounds offsets by
 * cameraX. Holding up burns fuel for thrust, left or right starts a ten-tick hop, and reaching the
 * water either respawns the player or ends the game with a high-score entry.
 */
public final class Player2 {
	public static int playerWidth;

	public static int playerHeight;

	public static int posX;

	// 16.16 fixed point
	public static int posY;

	public static int gauge;

	public static int fuel;

	public static int velocity;

	public static int invulnerableTimer;

	public static int moveMode;

	public static int lives;

	public static int score;

	public static boolean dead;

	/**
	 * jumpIndex is incremented before these are used, so entry 0 is never applied and a full hop
	 * moves 2+3+4+3+3+1+1+1+0 = 18 px.
	 */
	public static int[] jumpOffsets = { 1, 2, 3, 4, 3, 3, 1, 1, 1, 0 };

	public static int[] animFrames = { 0, 0, 1, 1, 1, 1, 2, 2, 2, 2 };

	public static int jumpIndex = -1;

	public static boolean onGround;

	public static Sprite currentSprite;

	public static Sprite leftSprite;

	public static Sprite rightSprite;

	public static Sprite upSprite;

	public static Sprite fallSprite;

	public static boolean pendingDeath;

	public static final void initSprites() {
		upSprite = new Sprite("up", 5);
		leftSprite = new Sprite("l", 3);
		rightSprite = new Sprite("r", 3);
		fallSprite = new Sprite("fall", 3);
		rightSprite.animated = leftSprite.animated = false;
		rightSprite.ticksPerFrame = leftSprite.ticksPerFrame = 4;
		onGround = true;
		reset();
		playerWidth = 21;
		playerHeight = upSprite.frameHeight;
	}

	public final static void reset() {
		invulnerableTimer = 50;
		dead = false;
		jumpIndex = -1;
		onGround = true;
		velocity = 0;
		// Fuel uses the same scale: this is 30 units, and thrust needs more than 8192 left.
		fuel = 30 * 65536;
		gauge = 0;
		posX = 10;
		posY = 10 * 65536;
		World.faceIndex = 1;
		World.handIndex = 2;
		World.faceTimer = -1L;
	}

	public static final void update() {
		if (invulnerableTimer > 0)
			invulnerableTimer--;
		// At level end the player walks right to islandRight, then sinks 1 px per tick to landingY -
		// 8, then completes the level. Input and physics are skipped.
		if (World.landed && !dead) {
			if (posX < World.islandRight)
				posX++;
			else if (posY < World.landingY - 8) {
				posY += 65536;
			} else {
				World.finishLevel();
				return;
			}
			return;
		}
		if (dead) {
			if (pendingDeath) {
				Game.playSound(SoundPlayer.SND_DEAD);
			}
			posY += 3 * 65536;
		} else {
			if (GameCanvas.upHeld && fuel > 8192) {
				if (jumpIndex == -1) {
					currentSprite = upSprite;
					onGround = false;
				}
				int mod = 0;
				if (velocity < 65536)
					mod = 1;
				else if (velocity > 131072)
					mod = -1;
				// Below 1 px per tick, thrust adds 16384; between 1 and 2 px it adds 8192. Above 2
				// px, Java masks the shift count -1 to 31, so 8192 << -1 is 0 and neither velocity
				// nor fuel changes.
				velocity += 8192 << mod;
				fuel -= 8192 << mod;
			} else if (jumpIndex == -1)
				onGround = true;
			// Gravity removes 6144 per tick until velocity reaches -98304 (-1.5 px). posY then
			// moves by 2*velocity, so positive velocity rises; at the top posY is clamped to 0 and
			// velocity is reset.
			if (velocity > -98304)
				velocity -= 6144;
			if (posY - 2 * velocity > 0)
				posY -= 2 * velocity;
			else
				posY = velocity = 0;
		}
		if (jumpIndex != -1) {
			jumpIndex++;
			if (jumpIndex >= jumpOffsets.length) {
				jumpIndex = -1;
				onGround = true;
			} else if (moveMode == 1 && posX > jumpOffsets[jumpIndex])
				posX -= jumpOffsets[jumpIndex];
			else if (moveMode == 2
					&& posX + playerWidth + jumpOffsets[jumpIndex] <= Game.screenWidth)
				posX += jumpOffsets[jumpIndex];
		}
		int mode = 0;
		if (jumpIndex == -1) {
			if (GameCanvas.leftHeld)
				mode = 1;
			else if (GameCanvas.rightHeld)
				mode = 2;
			if (mode != 0) {
				if (mode == 1) {
					currentSprite = leftSprite;
				} else {
					currentSprite = rightSprite;
				}
				onGround = false;
				moveMode = mode;
				jumpIndex = 0;
			}
		}
		// Pixel y plus half the width (21 >> 1 = 10) is compared with 160 minus the water sprite's
		// frame height.
		if ((posY >> 16) + (playerWidth >> 1) > 160 - World.water.frameHeight) {
			if (lives > 0) {
				// When fallsCostLives is 0, a fall respawns the player without taking a life, so
				// only a fall with lives already at 0 ends the game.
				if (SettingsLoader.fallsCostLives > 0) {
					lives--;
				}

				// Respawns at 10 px (655360), raises fuel to at least 30 units (1966080) and
				// restarts the 50-tick invulnerability.
				posY = 655360;
				velocity = 0;
				if (fuel < 1966080) {
					fuel = 1966080;
				}
				gauge = 0;
				invulnerableTimer = 50;
				dead = false;
				pendingDeath = false;
				onGround = true;
				World.faceIndex = 1;
				World.faceTimer = -1L;
				return;
			}
			World.skipFrame = true;
			Game.graphics.setColor(0xffffff);
			Game.graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
			int scrollPos;
			if ((scrollPos = HighScoreStore.addScore(score)) != -1) {
				Game.listPos = scrollPos;
			} else {
				Game.listPos = 0;
			}

			Game.selected = 1;
			Game.update = true;
			Game.status = 8;
			World.skipFrame = true;
		}
	}

	public static final void draw() {
		// Blinks while invulnerable by skipping every even timer value.
		if (invulnerableTimer > 0 && invulnerableTimer % 2 == 0)
			return;
		int dx = posX;
		int dy = (posY >> 16) - Game.cameraY;
		if (jumpIndex != -1) {
			currentSprite.frameIndex = animFrames[jumpIndex];
			// Right hops shift the first two animation frames 1 and 2 px.
			if (moveMode == 2) {
				if (currentSprite.frameIndex == 0) {
					dx += 1;
				} else if (currentSprite.frameIndex == 1) {
					dx += 2;
				}
			}
		}
		if (onGround) {
			upSprite.frameIndex = 0;
			upSprite.draw(dx, dy);
		} else
			currentSprite.draw(dx, dy);
		if (dead)
			fallSprite.draw(dx + 5, dy - 10);
	}

	/**
	 * Hitbox is inset 3 px on each side and uses world coordinates, like GameObject bounds.
	 */
	public static final Rect getBounds() {
		return new Rect(Game.cameraX + posX + 3, (posY >> 16) + 3,
				Game.cameraX + posX + playerWidth - 3, (posY >> 16)
						+ playerHeight - 3);
	}

	/**
	 * Ignored while invulnerable or after landing. Only the first call before a reset sets
	 * pendingDeath, plays the sound and shows face 2.
	 */
	public final static void die() {
		if (invulnerableTimer == 0 && !World.landed) {
			if (!dead) {
				pendingDeath = true;
				Game.playSound(SoundPlayer.SND_DEAD);
				World.faceIndex = 2;
				World.faceTimer = -1L;
			}

			dead = true;
		}
	}
}
