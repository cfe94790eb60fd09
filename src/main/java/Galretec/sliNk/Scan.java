package Galretec.sliNk;

import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * The radar: locked on the enemy one-on-one, turning all the time in melee or when the lock is
 * lost.
 */
public class Scan extends CustomTeamRobot {

	protected void step() {
		// nothing locked: keep turning
		if (getRadarTurnRemainingRadians() == 0) setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
		super.step();
	}

	public void onScannedRobot(ScannedRobotEvent event) {
		if (!Garm.meleegame && !isTeammate(event.getName())) {
			// Turning twice the offset takes the radar past the enemy, so the next tick scans it again.
			double offset = Utils.normalRelativeAngle(getHeadingRadians() + event.getBearingRadians() - getRadarHeadingRadians());
			setTurnRadarRightRadians(2 * offset);
		}
		super.onScannedRobot(event);
	}
}
