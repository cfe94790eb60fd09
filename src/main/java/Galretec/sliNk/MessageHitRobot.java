package Galretec.sliNk;

import java.io.Serializable;

import robocode.HitRobotEvent;

/**
 * We rammed or were rammed; teammates do not read more than that it happened.
 */
class MessageHitRobot implements Serializable {

	private static final long serialVersionUID = 1L;

	MessageHitRobot(HitRobotEvent event) {
	}
}
