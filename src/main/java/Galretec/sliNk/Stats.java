package Galretec.sliNk;

import java.awt.geom.Point2D;

import robocode.ScannedRobotEvent;

/**
 * One robot's state at one tick.
 */
class Stats implements Cloneable {

	String name;
	long time;
	Point2D.Double location;
	double heading;
	double velocity;
	double velocity_last = 0;		// velocity one tick before
	double energy;
	long velocity_change_time;		// tick of the last velocity change
	Point2D.Double location_last15;	// where the robot stood 15 ticks back
	private Stats previous = null;	// chain back to 15 ticks, cut behind that

	/**
	 * The scanned robot, at its absolute position.
	 */
	Stats(ScannedRobotEvent event, Data robot) {
		name = event.getName();
		time = event.getTime();
		location = DataHandling.project(new Point2D.Double(robot.getX(), robot.getY()), robot.getHeadingRadians() + event.getBearingRadians(), event.getDistance());
		heading = event.getHeadingRadians();
		velocity = event.getVelocity();
		energy = event.getEnergy();
		init();
	}

	/**
	 * The robot itself.
	 */
	Stats(Data robot) {
		name = robot.getName();
		time = robot.getTime();
		location = new Point2D.Double(robot.getX(), robot.getY());
		heading = robot.getHeadingRadians();
		velocity = robot.getVelocity();
		energy = robot.getEnergy();
		init();
	}

	/**
	 * A teammate's relayed scan or its own state.
	 */
	Stats(MessageScan scan) {
		name = scan.getName();
		time = scan.getTime();
		location = new Point2D.Double(scan.getX(), scan.getY());
		heading = scan.getHeading();
		velocity = scan.getVelocity();
		energy = scan.getEnergy();
		init();
	}

	private void init() {
		velocity_change_time = time;
		location_last15 = location;
	}

	/**
	 * Carries over what needs history from the previous state, which may be null.
	 */
	void update(Stats stats_previous) {
		previous = stats_previous;
		if (previous == null) return;
		velocity_last = previous.velocity;
		if (Math.abs(velocity - previous.velocity) < 0.01) velocity_change_time = previous.velocity_change_time;

		Stats s = this;
		while (s.previous != null && time - s.time < 15) s = s.previous;
		s.previous = null;
		location_last15 = s.location;
	}

	Stats copy() {
		try {
			return (Stats) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
