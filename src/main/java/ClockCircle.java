import java.awt.geom.Ellipse2D;

/**
 * The round window shape of the undecorated clock when only the dial shows: a circle of the
 * window's width at its top-left corner, so the dial fills it and the corners are cut away.
 */
class ClockCircle extends Ellipse2D.Float
{
	public ClockCircle(int diameter)
	{
		super(0, 0, diameter, diameter);
	}
}
