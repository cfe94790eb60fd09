package Galretec.sliNk;

import java.awt.geom.Rectangle2D;

class VoidiousWallSmoother extends Smoother {
	double stick_length = 140;

	double fieldHeight;
	double fieldWidth;

	private Rectangle2D.Double _fieldRect;

	public VoidiousWallSmoother(Movement _movementBot) {
		fieldHeight = _movementBot.getBattleFieldHeight();
		fieldWidth = _movementBot.getBattleFieldWidth();
		// The field is inset by 18 on every side; the wall and test distances below use the same
		// 18 margin.
		_fieldRect = new Rectangle2D.Double(18, 18, fieldWidth - 36, fieldHeight - 36);
	}

	/**
	 * smooth.
	 * 
	 * @param startAngle
	 *            The angle to be smoothed to avoid surfing walls.
	 * @param clockwise
	 *            True if algorithm should smooth clockwise, false if
	 *            anticlockwise.
	 * @param velocity
	 *            The current velocity of robot for smoothing. A negative
	 *            velocity smooths the reversed heading.
	 * @param x
	 *            The current x position of the robot
	 * @param y
	 *            The current y position of the robot
	 * @param ex
	 *            The x position of the enemy
	 * @param ey
	 *            The y position of the enemy
	 */
	@Override
	double smooth(double startAngle, boolean clockwise, double velocity, double x, double y, double ex, double ey) {

		// angle is the angle checked for the stick - edit this
		// until we find a non-intersecting vector

		double angle = startAngle + (velocity < 0 ? Math.PI : 0);

		// direction in which angle is turned while smoothing
		int orientation = clockwise ? 1 : -1;

		// add two full circles to the angle, to ensure that we can decrement the
		// angle without dropping into negatives
		angle += (Math.PI * 4);

		// using stick rule, find first iteration of non-intersecting stick
		double testX = x + Math.sin(angle) * stick_length;
		// A heading of 0 points up and turns clockwise, so x uses sin and y uses cos.
		double testY = y + Math.cos(angle) * stick_length;
		double wallDistanceX = Math.min(x - 18, fieldWidth - x - 18);
		double wallDistanceY = Math.min(y - 18, fieldHeight - y - 18);
		double testDistanceX = Math.min(testX - 18, fieldWidth - testX - 18);
		double testDistanceY = Math.min(testY - 18, fieldHeight - testY - 18);
		double adjacent = 0;
		int g = 0;
		double minimum_enemydistance = 170;
		boolean smooth_horizontal = true;
		boolean smooth_vertical = true;

		// we dont need to smooth vertical, if enemy blocks corner, in horizontal direction and vice versa

		while (!_fieldRect.contains(testX, testY) && g++ < 25) {

			// Horizontal smoothing is dropped when the enemy is within 170 of the top or bottom
			// wall on our half, and is also more than 100 away in x or on one side. The flags
			// never reset inside the loop.
			if (y > fieldHeight / 2
					&& (ey > fieldHeight - minimum_enemydistance && (Math.abs(x - ex) > 100 || x < ex))
					|| (y < fieldHeight / 2 && (ey < minimum_enemydistance && (Math.abs(x - ex) > 100 || x > ex)))) {
				smooth_horizontal = false;
			}
			if ((x > fieldWidth / 2 && (ex > fieldWidth - minimum_enemydistance && (Math.abs(y - ey) > 100 || y < ey)))
					|| (x < fieldWidth / 2 && (ex < minimum_enemydistance && (Math.abs(y - ey) > 100 || y > ey)))) {
				smooth_vertical = false;
			}

			// If both directions were dropped, horizontal is re-enabled so the loop still turns
			// away from some wall.
			if (!smooth_vertical && !smooth_horizontal) {
				smooth_horizontal = true;
			}

			if (smooth_horizontal
					&& (testDistanceY < 0 && (testDistanceY < testDistanceX || !smooth_vertical))) {
				// Rounds to the nearest multiple of pi, a straight up or down heading. The 4pi
				// added earlier keeps the int cast acting as floor.
				angle = ((int) ((angle + (Math.PI / 2)) / Math.PI)) * Math.PI;
				adjacent = Math.abs(wallDistanceY);
			} else if (smooth_vertical
					&& (testDistanceX < 0 && (testDistanceX <= testDistanceY || !smooth_horizontal))) {
				// Floors to a multiple of pi and adds pi/2, giving a left or right heading; e.g.
				// 4pi+0.3 becomes 4pi+pi/2.
				angle = ((int) (angle / Math.PI)) * Math.PI + (Math.PI / 2);
				adjacent = Math.abs(wallDistanceX);
			} else {
				// we are on the right side
				break;
			}

			// acos(adjacent/140) is the turn off that axis at which a 140-long stick just reaches
			// the wall line, and 0.005 pushes it past. E.g. adjacent 70 gives about 1.047 rad.
			angle += orientation * (Math.abs(Math.acos(adjacent / stick_length)) + .005);
			testX = x + Math.sin(angle) * stick_length;
			testY = y + Math.cos(angle) * stick_length;
			testDistanceX = Math.min(testX - 18, fieldWidth - testX - 18);
			testDistanceY = Math.min(testY - 18, fieldHeight - testY - 18);
		}
		// Undoes the reverse offset only; the 4pi stays, so the result is not normalized.
		angle -= (velocity < 0 ? Math.PI : 0);
		return angle;
	}
}
