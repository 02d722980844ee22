/**
 * An obstacle that starts out waiting, drawn as landingSprite pinned near the right screen edge at
 * its world y. While it waits, each isOffScreen call checks the camera. Once triggered, it slides
 * left by speed per call until its right side passes the camera's left edge. Touching it kills the
 * player only after that switch.
 */
public final class Dropper extends GameObject {
    public static int speed = 3;
    public static Sprite template;
    public static Sprite landingSprite;
    public boolean falling;

    public Dropper() {
        width = template.width;
        height = template.frameHeight;
        sprite = new Sprite(template);
        sprite.animated = false;
        sprite.frameIndex = sprite.frameCount - 1;
        falling = true;
    }

    public final boolean isOffScreen() {
        if (falling) {
            // Game.cameraX is the scroll offset in world x. Once within 20 px of the right edge
            // it snaps to that edge.
            if (posX < Game.cameraX + Game.screenWidth - 20) {
                posX = Game.cameraX + Game.screenWidth;
                sprite.animated = true;
                sprite.frameIndex = 0;
                // This runs only once, because falling is cleared right after.
                sprite.frameCount--;
                falling = false;
            }

            return false;
        } else {
            posX -= speed;
            return posX + width < Game.cameraX;
        }
    }

    public final boolean onTouch() {
        if (!falling) {
            Game.playSound(9);
            Player2.die();
        }

        return false;
    }

    public final void draw() {
        if (falling) {
            landingSprite.draw(Game.screenWidth - 8, posY - Game.cameraY);
        } else {
            super.draw();
        }
    }
}
