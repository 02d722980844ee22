/**
 * Fish: leaps in a fixed arc from the water.
 * The arc is described by step-indexed X and Y delta tables.
 */
public final class Fish extends GameObject {

    /** Fish sprite - shared among all instances. */
    public static Sprite fishSprite;

    /** ΔX (horizontal displacement per step). */
    public static int[] fishDx = { 0, 0, -4, -5, -5, -4, 0 };

    /** ΔY (vertical displacement per step; negative = upward). */
    public static int[] fishDy = { 0, -6, -5, -4, 4, 5, 6 };

    /**
     * The current step of the leap, 0..6.
     */
    public int fishFrame;
    public int tickCounter;

    /** Default constructor - takes its size from the shared sprite and copies it. */
    public Fish() {
        width = fishSprite.width;
        height = fishSprite.frameHeight;
        sprite = new Sprite(fishSprite);
        sprite.animated = false;
    }

    /** Advances the leap and returns true once the fish has scrolled off the left edge of the screen. */
    public final boolean isOffScreen() {
        // The leap moves one step every 3 calls, so a full leap takes 21 calls. Over one leap, x
        // changes by -18 and y by 0, because the upward and downward deltas cancel.
        tickCounter++;
        if (tickCounter == 3) {
            tickCounter = 0;
            fishFrame++;
            // Wrapping restarts the sprite at frame 0. It is then advanced only on steps 2..4,
            // reaching frame 3.
            if (fishFrame == 7) {
                fishFrame = 0;
                sprite.frameIndex = 0;
            }
            posX += fishDx[fishFrame];
            posY += fishDy[fishFrame];

            if (fishFrame > 1 && fishFrame < 5) {
                sprite.frameIndex++;
            }
        }

        if (posX + width < Game.cameraX) {
            return true;
        }

        return false;
    }
}
