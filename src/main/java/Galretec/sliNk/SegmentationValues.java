package Galretec.sliNk;

import java.awt.geom.Point2D;

import robocode.Rules;
import robocode.util.Utils;

/**
 * The situation of a victim seen from a shooter when a wave or bullet was aimed, and the guess
 * factor (GF) frame of that shot: GF 0 is the direct angle, GF +-1 the maximum escape angle in the
 * victim's lateral direction and against it.
 */
class SegmentationValues {

	private double bullet_time;
	private double lateral_velocity;
	private double advancing_velocity;
	private double wall_gf_forward;
	private double last_velocity_change;
	private double distance_last15;

	double angle_direct;
	double mea;				// maximum escape angle
	int direction;			// +1 or -1, the victim's lateral direction

	SegmentationValues(Stats source, Stats victim, double bullet_velocity) {
		double distance = source.location.distance(victim.location);
		bullet_time = distance / bullet_velocity;
		angle_direct = DataHandling.absoluteAngle(source.location, victim.location);
		lateral_velocity = victim.velocity * Math.sin(victim.heading - angle_direct);
		direction = lateral_velocity < 0 ? -1 : 1;
		advancing_velocity = -victim.velocity * Math.cos(victim.heading - angle_direct);
		mea = Math.asin(Rules.MAX_VELOCITY / bullet_velocity);
		last_velocity_change = victim.time - victim.velocity_change_time;
		distance_last15 = victim.location.distance(victim.location_last15);

		// the forward share of the escape range that stays inside the field
		int steps = 20;
		wall_gf_forward = 1;
		for (int i = 1; i <= steps; i++) {
			if (!Garm.field_rect_inner.contains(DataHandling.project(source.location, getAngle(i / (double) steps), distance))) {
				wall_gf_forward = (i - 1) / (double) steps;
				break;
			}
		}
	}

	double getGF(double angle) {
		return Utils.normalRelativeAngle(angle - angle_direct) / mea * direction;
	}

	double getAngle(double gf) {
		return angle_direct + gf * mea * direction;
	}

	/**
	 * Widens the GF range (null for none yet) by the angles that a robot at location covers, seen
	 * from origin.
	 */
	double[] widenGF(double[] range, Point2D.Double origin, Point2D.Double location) {
		double angle = DataHandling.absoluteAngle(origin, location);
		double width = Math.atan(18 / Math.max(18, origin.distance(location)));
		double gf1 = getGF(angle - width), gf2 = getGF(angle + width);
		double min = Math.min(gf1, gf2), max = Math.max(gf1, gf2);
		if (range == null) return new double[] {min, max};
		return new double[] {Math.min(range[0], min), Math.max(range[1], max)};
	}

	/**
	 * The bin of a GF in bins_number bins, the middle one being GF 0.
	 */
	static int getBin(double gf, int bins_number) {
		int middle = bins_number / 2;
		return (int) Math.max(0, Math.min(bins_number - 1, Math.round(gf * middle) + middle));
	}

	static double getBinGF(int bin, int bins_number) {
		int middle = bins_number / 2;
		return (bin - middle) / (double) middle;
	}

	double getBulletTime_V() {
		return bullet_time;
	}

	double getLateralVelocity_V() {
		return lateral_velocity;
	}

	double getAdvancingVelocity_V() {
		return advancing_velocity;
	}

	double getWallGFForward_V() {
		return wall_gf_forward;
	}

	double getLastVelocityChange_V() {
		return last_velocity_change;
	}

	double getDistanceLast15_V() {
		return distance_last15;
	}
}
