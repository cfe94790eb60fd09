package Galretec.sliNk;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import robocode.BulletMissedEvent;
import robocode.TeamRobot;

/**
 * Base of the robot: the end of the per-tick step chain and the debug graphics of the running
 * robot, kept in a static so that classes without the robot can draw.
 */
public class DrawingBot extends TeamRobot {

	static Graphics2D graphics = null;

	/**
	 * End of the step() chain; nothing to do here.
	 */
	protected void step() {
	}

	static void drawBigPoint(Point2D.Double p, Color c) {
		if (graphics == null) return;
		graphics.setColor(c);
		graphics.fillOval((int) p.x - 4, (int) p.y - 4, 8, 8);
	}

	// marks where the missed bullet left the field
	public void onBulletMissed(BulletMissedEvent event) {
		drawBigPoint(new Point2D.Double(event.getBullet().getX(), event.getBullet().getY()), Color.YELLOW);
	}
}
