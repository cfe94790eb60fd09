package Galretec.sliNk;

import java.awt.geom.Rectangle2D;

/** The robot outside Robocode, for the rule tests: it stands where a test puts it and has no teammates. */
class FakeRobot extends Garm {
	double x, y, heading, velocity;
	long time;

	FakeRobot(double x, double y) {
		this.x = x;
		this.y = y;
		field_rect_border = new Rectangle2D.Double(0, 0, 800, 600);
		field_rect_inner = new Rectangle2D.Double(18, 18, 764, 564);
		meleegame = false;
		_enemies_array.clear();
		_enemies_map.clear();
		_bullets.clear();
	}

	/** Our own state now, as Data keeps it. */
	Stats me() {
		Stats s = new Stats(this);
		s.update(stats_my);
		return stats_my = s;
	}

	/** A scan of a robot at (ex, ey) now. */
	Stats scan(String name, double ex, double ey, double energy, double heading, double velocity) {
		double bearing = Math.atan2(ex - x, ey - y) - this.heading;
		Stats s = new Stats(new robocode.ScannedRobotEvent(name, energy, bearing, Math.hypot(ex - x, ey - y), heading, velocity), this);
		s.time = time;
		return s;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getHeadingRadians() { return heading; }
	public double getVelocity() { return velocity; }
	public double getEnergy() { return 100; }
	public long getTime() { return time; }
	public String getName() { return "me"; }
	public String[] getTeammates() { return null; }
	public boolean isTeammate(String name) { return false; }
	public double getBattleFieldWidth() { return 800; }
	public double getBattleFieldHeight() { return 600; }
}
