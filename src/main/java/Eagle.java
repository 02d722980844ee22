/**
 * A fixed hazard driven by a 50-step timer that isOffScreen advances; isOffScreen never removes
 * it. Timer values 0–29 are safe: touching pushes the player's velocity, the hit box is the whole
 * sprite, and from 20 the sprite flickers. From 30 to 49, sound 10 plays at the start, a two-frame
 * flash column is drawn below, getBounds shrinks to that column, and touching kills.
 */
public final class Eagle extends GameObject {
    public static int offsetX;
    public static int offsetY;
    /**
     * Instance initializers run before the constructor body, so flashSprite must already be
     * assigned when an Eagle is created.
     */
    public int flashWidth = flashSprite.width;
    public int flashHeight = flashSprite.frameHeight;
    public static Sprite flashSprite;
    public static Sprite darkCloudSprite;
    public int timer;

    public Eagle() {
        width = darkCloudSprite.width;
        height = darkCloudSprite.frameHeight;
        sprite = new Sprite(flashSprite);
        // Shift binds looser than minus, giving (width - flashWidth) / 2. Example: width 32,
        // flashWidth 16 gives offsetX 8.
        offsetX = width - flashWidth >> 1;
        // offsetX and offsetY are static, so each new Eagle rewrites both for every instance.
        offsetY = height;
    }

    public final boolean isOffScreen() {
        // After the increment the value runs from 1 to 49 and then 0, so the deadly range 30–49
        // lasts 20 of every 50 calls.
        ++timer;
        if (timer == 50) {
            timer = 0;
        } else if (timer == 30) {
            Game.playSound(10);
        }

        return false;
    }

    public final boolean onTouch() {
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
        // Deadly phase uses the column of two flash frames below the sprite as the hit area.
        return timer < 30 ? new Rect(posX, posY, posX + width, posY + height) :
                new Rect(posX + offsetX, posY + offsetY, posX + offsetX + flashWidth, posY + offsetY + flashHeight * 2);
    }

    public final void draw() {
        if (timer < 20) {
            Spring.springSprite.draw(posX - Game.cameraX, posY - Game.cameraY);
        } else if (timer < 30) {
            // From 20 to 29 the sprite alternates each call as a warning.
            if (timer % 2 == 0) {
                Spring.springSprite.draw(posX - Game.cameraX, posY - Game.cameraY);
            } else {
                darkCloudSprite.draw(posX - Game.cameraX, posY - Game.cameraY);
            }
        } else {
            Spring.springSprite.draw(posX - Game.cameraX, posY - Game.cameraY);

            for (int i = 0; i < 2; ++i) {
                flashSprite.draw(posX + offsetX - Game.cameraX, posY + offsetY + flashHeight * i - Game.cameraY);
            }
        }
    }
}
