package Galretec.sliNk;

/**
 * Holds the gun and the bullet it aimed last tick.
 */
public class Gun extends Movement {

	BasicGun gun;
	MyBullet bullet_next = null;

	@Override
	public void newRound() {
		super.newRound();
		if (Garm.meleegame) gun = new GunMelee(); else gun = new Gun1on1();
		gun.newRound(this);
		bullet_next = null;
	}

	@Override
	protected void step() {
		super.step();
		bullet_next = gun.aim(bullet_next, this);
	}

	/**
	 * Fires the bullet, or keeps it as a virtual one; both are tracked so that the statistics learn.
	 */
	void setFire(MyBullet bullet, boolean virtual) {
		if (!virtual) bullet.bullet = setFireBullet(bullet.power);
		// the bullet leaves from here and now, a real one along the real gun heading
		bullet.own = stats_my;
		if (bullet.bullet == null) {
			bullet.virtual = true;
		} else {
			bullet.heading = bullet.bullet.getHeadingRadians();
		}
		newBullet(bullet);
	}
}
