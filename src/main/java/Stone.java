/**
 * A plain object sized from template, drawing its own copy.
 */
public final class Stone extends GameObject {
    public static Sprite template;

    public Stone() {
        width = template.width;
        height = template.frameHeight;
        sprite = new Sprite(template);
    }
}
