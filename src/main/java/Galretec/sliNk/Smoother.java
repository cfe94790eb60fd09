package Galretec.sliNk;

/**
 * Turns a desired heading so that the robot does not run into a wall.
 */
abstract class Smoother {

	abstract double smooth(double startAngle, boolean clockwise, double velocity, double x, double y, double ex, double ey);
}
