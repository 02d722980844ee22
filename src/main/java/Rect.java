/**
 * Axis-aligned box given as left, top, right, bottom. intersects uses strict comparisons, so boxes
 * that only share an edge do not count as overlapping.
 */
public final class Rect {

	public int top, bottom, left, right;

	public static final boolean intersects(Rect a, Rect b) {

		if (a.right > b.left && b.right > a.left && a.top < b.bottom
				&& b.top < a.bottom)
			return true;

		return false;

	}

	public Rect(int left, int top, int right, int bottom) {

		this.top = top;

		this.bottom = bottom;

		this.left = left;

		this.right = right;

	}

}
