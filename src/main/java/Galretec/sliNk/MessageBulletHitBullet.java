package Galretec.sliNk;

import java.io.Serializable;

import robocode.BulletHitBulletEvent;

/**
 * Our bullet hit another bullet; teammates do not read more than that it happened.
 */
class MessageBulletHitBullet implements Serializable {

	private static final long serialVersionUID = 1L;

	MessageBulletHitBullet(BulletHitBulletEvent event) {
	}
}
