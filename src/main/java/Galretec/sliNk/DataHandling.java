package Galretec.sliNk;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import robocode.Rules;

/**
 * Static geometry and bullet helpers.
 */
class DataHandling {

	/**
	 * Distance from a robot centre to the nearest edge of the field part a centre can reach; 0 at a
	 * wall.
	 */
	static double wallDistance(Point2D.Double p) {
		Rectangle2D r = Garm.field_rect_inner;
		return Math.min(Math.min(p.x - r.getMinX(), r.getMaxX() - p.x), Math.min(p.y - r.getMinY(), r.getMaxY() - p.y));
	}

	// Robocode heading from one point to another
	static double absoluteAngle(Point2D.Double from, Point2D.Double to) {
		return Math.atan2(to.x - from.x, to.y - from.y);
	}

	static Point2D.Double project(Point2D.Double p, double angle, double distance) {
		return new Point2D.Double(p.x + Math.sin(angle) * distance, p.y + Math.cos(angle) * distance);
	}

	static double getDamage(double power) {
		return Rules.getBulletDamage(power);
	}

	// energy the shooter gains when its bullet hits
	static double getEnergyGain(double power) {
		return Rules.getBulletHitBonus(power);
	}

	static double getDistance(Point2D.Double a, Point2D.Double b) {
		return a.distance(b);
	}
}
