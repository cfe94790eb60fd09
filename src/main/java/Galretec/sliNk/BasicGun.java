package Galretec.sliNk;

/**
 * Base of the guns: aim each tick and fire the bullet aimed last tick.
 */
abstract class BasicGun {

	public abstract void newRound(Gun robot);

	public abstract MyBullet aim(MyBullet bullet_next, Gun gun);
}
