/*
 * Copies four plain values out of the event when it is built, so the message holds no event or
 * bullet object, and its getters only read them back.
 */
package Galretec.sliNk;

import java.io.Serializable;

import robocode.BulletHitEvent;

/**
 * Our bullet hit a robot: tells teammates its energy after the hit.
 */
class MessageBulletHit implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private double energy;
	private double power;
	private long time;

	MessageBulletHit(BulletHitEvent event) {
		name = event.getName();
		energy = event.getEnergy();
		// The power comes from our bullet that hit, not from the robot that was hit.
		power = event.getBullet().getPower();
		time = event.getTime();
	}

	public String getName() {
		return name;
	}

	public double getEnergy() {
		return energy;
	}

	public double getBulletPower() {
		return power;
	}

	public long getTime() {
		return time;
	}
}
