/**
 * A pickup that adds 819200 to Player2.fuel, capped at 3276800 (four pickups' worth), shows World
 * face 5 for 150 ms, plays sound 5 and returns true from onTouch. Its draw adds Coin.riseStep to
 * posY whenever the animation frame changes.
 */
public final class Powerup extends GameObject {
    public static Sprite template;
    public int lastFrame;

    public Powerup() {
        width = template.width;
        height = template.frameHeight;
        sprite = new Sprite(template);
        sprite.ticksPerFrame = 3;
    }

    public final boolean onTouch() {
        Player2.fuel += 819200;
        World.faceIndex = 5;
        World.faceTimer = 150L + System.currentTimeMillis();
        if (Player2.fuel > 3276800) {
            Player2.fuel = 3276800;
        }

        Game.playSound(5);
        return true;
    }

    public final void draw() {
        super.draw();
        if (lastFrame != sprite.frameIndex) {
            posY += Coin.riseStep;
            lastFrame = sprite.frameIndex;
        }
    }
}
