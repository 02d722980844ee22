/**
 * An enemy that drifts along x by xDeltas, one entry per two isOffScreen calls, and leaves once
 * its right side passes the camera's left edge. Touching it shoves the player by the pushDeltas
 * entry for the current step, never below x 0, without removing it.
 */
public final class Swooper extends GameObject {
    public static int[] xDeltas = new int[]{-1, -2, -3, -1, 2, 3, 1};
    public static int[] pushDeltas = new int[]{-3, 2, 4, -7, -2, 5, -3};
    public static Sprite template;
    public int step;
    public int tick;

    public Swooper() {
        width = template.width;
        height = template.frameHeight;
        sprite = new Sprite(template);
    }

    public final boolean isOffScreen() {
        // posX changes every second call; the seven xDeltas sum to -1, so each 14-call cycle nets
        // one pixel left.
        tick++;
        if (tick == 2) {
            tick = 0;
            step++;
            if (step == 7) {
                step = 0;
            }

            posX += xDeltas[step];
        }

        return posX + width < Game.cameraX;
    }

    public final boolean onTouch() {
        Player2.posX += pushDeltas[step];
        if (Player2.posX < 0) {
            Player2.posX = 0;
        }

        return false;
    }
}
