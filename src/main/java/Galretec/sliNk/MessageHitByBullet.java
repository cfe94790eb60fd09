package Galretec.sliNk;

import java.io.Serializable;

import robocode.HitByBulletEvent;

/**
 * A bullet hit us: tells teammates who shot it, so they know its energy gain.
 */
class MessageHitByBullet implements Serializable {

	private static final long serialVersionUID = 1L;
	private String bulletname;
	private double power;
	private long time;

	MessageHitByBullet(HitByBulletEvent event) {
		bulletname = event.getName();
		power = event.getPower();
		time = event.getTime();
	}

	public String getBulletName() {
		return bulletname;
	}

	public double getBulletPower() {
		return power;
	}

	public long getTime() {
		return time;
	}
}
