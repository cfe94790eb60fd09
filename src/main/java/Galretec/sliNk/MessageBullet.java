/*
 * Serializable record of a fired bullet, holding gun heading, speed, start point and start tick.
 * Later positions are extrapolated along a straight line from these values for bounds checks,
 * coordinates and painting.
 */
package Galretec.sliNk;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import robocode.AdvancedRobot;
import robocode.Bullet;

class MessageBullet implements Serializable {

	private static final long serialVersionUID = 1L;

	double heading;
	double velocity;
	double x_start,y_start;
	long time_start;
	
	public MessageBullet(Bullet bullet, double power,CustomTeamRobot robot ) {
		this.heading = robot.getGunHeadingRadians();
		// Robocode bullet speed is 20 - 3*power, so power 2 gives 14 units per tick.
		this.velocity = 20-3*power;
		this.x_start = robot.getX();
		this.y_start = robot.getY();
		this.time_start =robot.getTime();
	}
	
	public boolean inBattlefield(Rectangle2D.Double field, long time_current) {
		double t, x,y;
		t = time_current-time_start;
		// Robocode measures headings clockwise from north, so sin gives x and cos gives y. After
		// 10 ticks at speed 14, the bullet is 140 units from its start.
		x = x_start + t * velocity * Math.sin(heading);
		y = y_start + t * velocity * Math.cos(heading);
		return (field.contains(x,y));
	}
	
	/**
	 * The no-argument constructor leaves every field at zero.
	 */
	public MessageBullet() {
		
	}

	public double getHeading() {
		return heading;
	}
	public double getXStart() {
		return x_start;
	}
	public double getYStart() {
		return y_start;
	}
	public double getX(long t) {
		return x_start + velocity*(t-time_start) * Math.sin(heading);
	}
	public double getY(long t) {
		return y_start + velocity*(t-time_start) * Math.cos(heading);
	}

	public void onPaint(Graphics2D graphics, AdvancedRobot robot) {
		// Draws the path travelled so far, from the start point to the current extrapolated point.
		double distance =  (robot.getTime()-time_start)*velocity;
		graphics.setColor(Color.CYAN);
		graphics.drawLine((int) x_start, (int) y_start, (int) (x_start + Math.sin(heading) * distance), (int) (y_start + Math.cos(heading) * distance));
	}
}
