package Galretec.sliNk;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import robocode.Bullet;
import robocode.Rules;

/**
 * One of our bullets, real or virtual, and its wave: what each movement statistic aimed at each
 * enemy, and the GF range each enemy covered when the wave crossed it.
 */
class MyBullet {

	double power;
	double velocity;
	double heading;
	Stats own;					// our state when it was fired
	boolean virtual = false;
	Bullet bullet = null;		// the Robocode bullet of a real shot
	String enemy_aim;
	int beststats = -1;

	// [enemy][statistic]
	double[][] heading_desired;
	double[][][] rating;
	int[][][] hits;
	// [enemy]: the situation aimed at (null: not aimed at), the GF range covered, passed
	SegmentationValues[] segmentationvalues;
	double[][] hitarea;
	private boolean[] passed;

	MyBullet(double power, double heading, Stats own, Gun robot) {
		this.power = power;
		this.heading = heading;
		this.own = own;
		velocity = Rules.getBulletSpeed(power);
		int enemies = Data._enemies_array.size();
		int statistics = MovementStatistics.statistics_n;
		heading_desired = new double[enemies][statistics];
		rating = new double[enemies][statistics][1];
		hits = new int[enemies][statistics][1];
		segmentationvalues = new SegmentationValues[enemies];
		hitarea = new double[enemies][];
		passed = new boolean[enemies];
	}

	void setAimAngle(int enemy, double angle, int statistic) {
		heading_desired[enemy][statistic] = angle;
	}

	Point2D.Double getLocation(long time) {
		return DataHandling.project(own.location, heading, velocity * (time - own.time));
	}

	/**
	 * Follows the wave; false once it has passed every enemy it was aimed at, or left the field.
	 */
	boolean step(long time, Stats[] enemies) {
		double radius = velocity * (time - own.time);
		boolean waiting = false;
		for (int i = 0; i < Math.min(enemies.length, segmentationvalues.length); i++) {
			if (segmentationvalues[i] == null || passed[i]) continue;
			waiting = true;
			if (enemies[i] == null) continue;
			double distance = own.location.distance(enemies[i].location);
			if (radius < distance - 18) continue;
			// crossing the enemy, then past it
			Data.getEnemy(i).newMovementStatisticsUpdate(this, i);
			if (radius > distance + 18) {
				passed[i] = true;
				Data.getEnemy(i).newMovementStatisticsHit(this, i);
			}
		}
		Rectangle2D.Double field = Garm.field_rect_border;
		return waiting && radius < Math.hypot(field.width, field.height);
	}

	// an enemy bullet stopped this one: it casts no shadow any more
	void newBulletHitBullet() {
		for (Bot enemy : Data._enemies_array) {
			for (MyWave wave : enemy.waves) wave.removeCollisionArea(bullet);
		}
	}
}
