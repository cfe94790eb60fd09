/*
 * Aims and fires the gun in melee, targeting the nearest living enemy with hysteresis so the
 * target does not flip between enemies at similar range. Once a target is chosen, aim follows the
 * same steps as the duel gun. It fires or passes the queued bullet to setFire, and builds and
 * rates a new MyBullet across all movement statistics when the gun is near firing. It then turns
 * toward the best angle, or toward the direct bearing while the gun is hot. Power uses its own
 * distance rule with an extra cap at long range.
 */
package Galretec.sliNk;

import java.awt.geom.Point2D;

import robocode.Rules;
import robocode.util.Utils;

class GunMelee extends BasicGun {
	Gun robot;
	/**
	 * Current target. It is kept across calls and cleared only by newRound, so each selection
	 * compares challengers against it.
	 */
	Bot aim_best;

	public void newRound(Gun robot) {
		this.robot = robot;
		aim_best = null;
	}

	public MyBullet aim(MyBullet bullet_next, Gun gun) {
		MyBullet bullet_new = null;
		if (Garm.getFirstLivingEnemy()==null || Garm.getFirstLivingEnemy().getNewestStats()==null) return null;

		/*** Find nearest Enemy ***/
		double distance_old;
		// A null or dead target lets any living enemy win. Otherwise a challenger must be more
		// than 100 units closer: a current target at 400 sets the bar to 300, so an enemy at 320
		// is ignored and one at 280 is taken.
		if (aim_best == null || aim_best.death) distance_old = Double.MAX_VALUE;
		else distance_old = DataHandling.getDistance(aim_best.getNewestStats().location, Data.stats_my.location)-100;
		
		for (int i=0;i<Data._enemies_array.size();i++) {
			Bot enemy_this = Data.getEnemy(i);
			
			// Enemies with no stats or marked dead are skipped. After the first replacement the
			// bar becomes that enemy's real distance, so the closest remaining one wins.
			if (enemy_this.getNewestStats()==null || enemy_this.death) continue;
			Point2D.Double enemy_pos = enemy_this.getNewestStats().location;
			double distance_new = DataHandling.getDistance(enemy_pos, Data.stats_my.location);
			if (distance_new<distance_old) {
				aim_best = enemy_this;
				distance_old = distance_new;
			}
		}

		/*** AIMING at Enemy ***/
		int enemy = aim_best.arrayindex;
		
		/*** FIRING THE BULLET ***/
		if (bullet_next != null && enemy >= 0) {
			// gunIsAimed returns true unconditionally, so only zero heat and enough energy decide
			// a real shot.
			if (robot.getGunHeat() == 0 && robot.getEnergy()>=Rules.MIN_BULLET_POWER && gunIsAimed(bullet_next,enemy)) {
				gun.setFire(bullet_next,false);
			}
			else {
				if (robot.getRoundNum() <= aim_best.tickwaves) {
					gun.setFire(bullet_next,true);
				}
			}
		}


		boolean tickwave = robot.getRoundNum() <= aim_best.tickwaves;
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
			power = setPower(aim_best.getNewestStats().location.distance(Garm.stats_my.location),aim_best.getNewestStats().energy);
			
			bullet_new = new MyBullet(power,robot.getGunHeadingRadians(), Data.stats_my,robot);
			bullet_new.enemy_aim = aim_best.name;

			// searchwaves
			for (int statis = 0; statis < MovementStatistics.statistics_n; statis++) {
				// Berechnet für diese waves die besten alphas und speichert die
				// scores ab
				angle = aim_best.statistics_movement.get(statis).getBestAlpha(bullet_new, enemy, robot.getGunHeadingRadians(),max_gun_turn);
				bullet_new.setAimAngle(enemy, angle, statis);
			} // statis

			/* Select best gun by rating */
			int bestgun=-1;
			double rating_best = -1;
			for (int i=0;i<MovementStatistics.statistics_n;i++) {
				// The score is the rating factor for the stored hits times the bullet's rating.
				// The strict comparison keeps the earliest statistic on ties.
				double rating_this = aim_best.statistics_movement.get(i).getRatingFactor(bullet_new.hits[enemy][i][0]) * bullet_new.rating[enemy][i][0];
				if (rating_this>rating_best) {
					bestgun=i;
					rating_best = rating_this;
				}
			}
			
			bullet_new.beststats = bestgun;

			angle = bullet_new.heading_desired[enemy][bestgun];
			angle_delta = Utils.normalRelativeAngle(angle - robot.getGunHeadingRadians());

		}

		// Heat above 0.5 overrides any computed angle with the direct bearing to the target, even
		// when tickwave produced bullet_new.
		if (robot.getGunHeat() > aimheat) { // Aim as you are constantly shooting
			angle_delta = Utils.normalRelativeAngle(DataHandling.absoluteAngle(Garm.stats_my.location,aim_best.getNewestStats().location) - robot.getGunHeadingRadians());
		}

		robot.setTurnGunRightRadians(angle_delta);
		return bullet_new;
	}
	
	/**
	 * Uses a gentler slope than the duel rule, plus a cap of 2 beyond 350 units. At 600 units,
	 * -0.002*600+4 = 2.8, which the distance cap cuts to 2 unless a quarter of enemy energy or own
	 * energy is lower.
	 */
	private double setPower(double distance, double energy_enemy) {
		if (Garm.TC) return Math.min(Rules.MAX_BULLET_POWER, robot.getEnergy());
		double p;
		p = Math.max(Rules.MIN_BULLET_POWER, Math.min(Rules.MAX_BULLET_POWER, -0.002 * distance + 4));
		p = Math.min(energy_enemy / 4, p);
		p = Math.min(p, robot.getEnergy()-1E-6);
		if (distance>350) p = Math.min(2, p);
		return  Math.max(Rules.MIN_BULLET_POWER, p); 
	}

	private boolean gunIsAimed(MyBullet bullet, int enemy) {
		return true;
	}
}
