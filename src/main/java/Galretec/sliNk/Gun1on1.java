/*
 * Aims and fires the gun against a single opponent, the first living enemy. Each call to aim first
 * fires the queued bullet when the gun is cold and energy allows, or passes true to setFire while
 * the round is within the enemy's tickwaves. When the gun is within 0.5 heat of firing, or
 * tickwaves apply, it builds a fresh MyBullet and asks every movement statistic for its best
 * angle. It keeps the highest-rated statistic and turns the gun toward that angle. While the gun
 * is hotter, it simply tracks the enemy's direct bearing.
 */
package Galretec.sliNk;

import robocode.Rules;
import robocode.util.Utils;

class Gun1on1 extends BasicGun {
	/**
	 * Set by newRound. Both aim and setPower read it, so newRound must run before the first aim.
	 */
	Gun robot;

	public void newRound(Gun robot) {
		this.robot = robot;
	}

	public MyBullet aim(MyBullet bullet_next, Gun gun) {
		MyBullet bullet_new = null;
		// Returns null without firing or turning the gun when there is no living enemy or it has
		// no recorded stats.
		if (Garm.getFirstLivingEnemy()==null || Garm.getFirstLivingEnemy().getNewestStats()==null) return null;
		
		Bot aim = Garm.getFirstLivingEnemy();
		int enemy = aim.arrayindex;
		if (enemy!=0) System.out.println("Error: enemy index is wrong H\u00d6UAEGFI\u00d6FI\u00d6FI\u00d6FI\u00d6FI\u00d6FI\u00d6FI\u00d6FI\u00d6FI\u00d6FI\u00d6FI\u00d6SGDJKFHJSDHF");
		
		/*** FIRING THE BULLET ***/
		if (bullet_next != null) {
			// gunIsAimed returns true unconditionally, so the shot depends only on zero gun heat
			// and having at least minimum bullet power in energy.
			if (robot.getGunHeat() == 0 && robot.getEnergy()>=Rules.MIN_BULLET_POWER && gunIsAimed(bullet_next,enemy)) {
				gun.setFire(bullet_next,false);
			}
			else {
				if (robot.getRoundNum() <= aim.tickwaves) {
					gun.setFire(bullet_next,true);
				}
			}
		}
		
		/*** AIMING AT ROBOT ***/
		boolean tickwave = robot.getRoundNum() <= aim.tickwaves;
		double aimheat = 0.5;
		double time_rest, max_gun_turn, angle;
		double energy_virtual;
		double power;

		double angle_delta = 0;
		if (robot.getGunHeat() <= aimheat || tickwave) {

			// Calculate allowed gun heading change per tick
			time_rest = Math.round(robot.getGunHeat()*10d);
			max_gun_turn = time_rest * Math.toRadians(20);
			max_gun_turn = Math.PI;

			energy_virtual = robot.getEnergy();
			if (energy_virtual < 0.1)  {
				max_gun_turn = Math.PI;
				energy_virtual = 0.2;
			}

			// Find best fitting BOT-HeadingD and corresponding WaveHits
			power = setPower(aim.getNewestStats().location.distance(Garm.stats_my.location),Garm.getFirstLivingEnemy().getNewestStats().energy);
			
			bullet_new = new MyBullet(power,robot.getGunHeadingRadians(), Data.stats_my,robot);
			bullet_new.enemy_aim = aim.name;

			// searchwaves
			for (int statis = 0; statis < MovementStatistics.statistics_n; statis++) {
				// Berechnet für diese waves die besten alphas und speichert die
				// scores ab
				angle = aim.statistics_movement.get(statis).getBestAlpha(bullet_new, enemy, robot.getGunHeadingRadians(),max_gun_turn);
				bullet_new.setAimAngle(enemy, angle, statis);
			} // statis

			/* Select best gun by rating */
			int bestgun=-1;
			double rating_best = -1;
			for (int i=0;i<MovementStatistics.statistics_n;i++) {
				// A statistic's score is its rating factor for the stored hit value times the
				// bullet's rating. The strict comparison keeps the earliest statistic on ties.
				double rating_this = aim.statistics_movement.get(i).getRatingFactor(bullet_new.hits[enemy][i][0]) * bullet_new.rating[enemy][i][0];
				if (rating_this>rating_best) {
					bestgun=i;
					rating_best = rating_this;
				}
			}
			
			bullet_new.beststats = bestgun;

			angle = bullet_new.heading_desired[enemy][bestgun];
			angle_delta = Utils.normalRelativeAngle(angle - robot.getGunHeadingRadians());

		}

		// Replaces the chosen angle with the direct bearing whenever heat exceeds 0.5, even if
		// tickwave built bullet_new above; that bullet is still returned.
		if (robot.getGunHeat() > aimheat) { // Aim as you are constantly shooting
			angle_delta = Utils.normalRelativeAngle(DataHandling.absoluteAngle(Garm.stats_my.location,aim.getNewestStats().location) - robot.getGunHeadingRadians());
		}

		robot.setTurnGunRightRadians(angle_delta);
		return bullet_new;
	}

	private boolean gunIsAimed(MyBullet bullet, int enemy) {
		return true;
	}

	/**
	 * Power falls linearly with distance and is clamped to 0.1..3, then capped by a quarter of
	 * enemy energy and by own energy. At 400 units, -0.0045*400+4 = 2.2, and an enemy with 6
	 * energy caps it to 1.5. In TC mode it is the maximum that own energy allows.
	 */
	private double setPower(double distance, double energy_enemy) {
		if (Garm.TC) return Math.min(Rules.MAX_BULLET_POWER, robot.getEnergy());
		double p;
		p = Math.max(Rules.MIN_BULLET_POWER, Math.min(Rules.MAX_BULLET_POWER, -0.0045 * distance + 4));
		p = Math.min(energy_enemy / 4, p);
		p = Math.min(p, robot.getEnergy()-1E-6);
		return  Math.max(Rules.MIN_BULLET_POWER, p); 
	}

}
