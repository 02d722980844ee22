/**
 * Fifty-call cycle: calls 0 to 29 are safe, 30 to 49 deadly.
 */
public final class Eagle extends GameObject {
    public static int offsetX;
    public static int offsetY;
    public int width2 = flapSprite.width;
    public int height2 = flapSprite.frameHeight;
    public static Sprite flapSprite;
    public static Sprite idleSprite;
    public int timer;

    public Eagle() {
        width = idleSprite.width;
        height = idleSprite.frameHeight;
        sprite = new Sprite(flapSprite);
        // Shift binds looser than minus, giving (width - width2) / 2. Example: width 32, width2 16
        // gives offsetX 8.
        offsetX = width - width2 >> 1;
        offsetY = height;
    }

    public final boolean isOffScreen() {
        ++timer;
        // Counts 1 to 49, then resets; sound marks the deadly phase starting.
        if (timer == 50) {
            timer = 0;
        } else if (timer == 30) {
            Game.playSound(10);
        }

        return false;
    }

    public final boolean onTouch() {
        // Safe phase only cuts velocity, and not during invulnerability.
        if (timer < 30) {
            if (Player2.invulnerableTimer == 0) {
                Player2.velocity -= 24576;
            }
        } else if (!Player2.dead) {
            Player2.die();
        } else {
            Player2.die();
        }

        return false;
    }

    public final Rect getBounds() {
        // Deadly phase uses the column of two flap frames below the sprite as the hit area.
        return timer < 30 ? new Rect(posX, posY, posX + width, posY + height) :
                new Rect(posX + offsetX, posY + offsetY, posX + offsetX + width2, posY + offsetY + height2 * 2);
    }

    public final void draw() {
        if (timer < 20) {
            Spring.springSprite.draw(posX - Game.cameraX, posY - Game.cameraY);
        } else if (timer < 30) {
            // From 20 to 29 the sprite alternates each call as a warning.
            if (timer % 2 == 0) {
                Spring.springSprite.draw(posX - Game.cameraX, posY - Game.cameraY);
            } else {
                idleSprite.draw(posX - Game.cameraX, posY - Game.cameraY);
            }
        } else {
            Spring.springSprite.draw(posX - Game.cameraX, posY - Game.cameraY);

            for (int i = 0; i < 2; ++i) {
                flapSprite.draw(posX + offsetX - Game.cameraX, posY + offsetY + height2 * i - Game.cameraY);
            }
        }
    }
}
