package Galretec.sliNk;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;

import robocode.Rules;
import robocode.util.Utils;

/**
 * Minimum risk movement: each tick predicts way_n options with Robocode's movement rules and takes
 * the least risky one. One-on-one it surfs the first enemy wave; in melee it weighs the next
 * surf_ticks ticks.
 */
abstract class BasicMinimumRiscMovement {

	int way_n;					// options per choice
	boolean surf_waves = true;	// one-on-one: surf the first enemy wave
	boolean surf_time = false;	// melee: weigh each option over the next ticks
	Smoother smoother = null;
	static final int surf_ticks = 20;
	static final int surf_ticks_max = 120;

	// the predicted paths and the chosen one, for onPaint
	private ArrayList<ArrayList<Point2D.Double>> paths = new ArrayList<ArrayList<Point2D.Double>>();
	private int way_chosen = 0;

	public abstract void newRound(Movement r);

	protected abstract double getRisc(MyWave wave, Point2D.Double location, long time, double[][] gf_hit, boolean debug);

	protected abstract double getDistancePoints(Point2D.Double location, long time);

	public abstract double getFFRisc(Point2D.Double location, long time);

	protected abstract double[][] setNextDirection(long time, boolean[] direction_difference, Point2D.Double location, double velocity_current, double heading_current, ArrayList<MyWave> waves, int w, Graphics2D g);

	/**
	 * [0] the body turn in radians, [1] the direction of travel (+1 ahead, -1 back), whichever
	 * turns less.
	 */
	double[] goToAngle(double velocity, double heading, double heading_desired) {
		double turn = Utils.normalRelativeAngle(heading_desired - heading);
		if (Math.abs(turn) <= Math.PI / 2) return new double[] {turn, 1};
		return new double[] {Utils.normalRelativeAngle(turn + Math.PI), -1};
	}

	/**
	 * Robocode's velocity after one tick driving in direction: accelerate 1, brake 2, at most 8.
	 */
	static double getNextVelocity(double velocity, double direction) {
		if (direction < 0) return -getNextVelocity(-velocity, 1);
		if (velocity >= 0) return Math.min(Rules.MAX_VELOCITY, velocity + Rules.ACCELERATION);
		// braking turns into accelerating for the part of the tick after the stop
		double braking_time = Math.min(1, -velocity / Rules.DECELERATION);
		return velocity + braking_time * Rules.DECELERATION + (1 - braking_time) * Rules.ACCELERATION;
	}

	/**
	 * One predicted tick: turn (at most Robocode's turn rate), change the velocity, move, stop at
	 * the walls. state is {x, y, velocity, heading}. Returns the risk of a wall hit: its damage, and
	 * at least 1, since a robot stopped at a wall is easy to hit.
	 */
	static double predictTick(double[] state, double turn, double direction) {
		double risc = 0;
		double turn_max = Rules.getTurnRateRadians(state[2]);
		state[3] += Math.max(-turn_max, Math.min(turn_max, turn));
		state[2] = getNextVelocity(state[2], direction);
		double x = state[0] + Math.sin(state[3]) * state[2];
		double y = state[1] + Math.cos(state[3]) * state[2];
		Rectangle2D.Double field = Garm.field_rect_inner;
		if (!field.contains(x, y)) {
			x = Math.max(field.getMinX(), Math.min(field.getMaxX(), x));
			y = Math.max(field.getMinY(), Math.min(field.getMaxY(), y));
			risc = Math.max(1, Rules.getWallHitDamage(state[2]));
			state[2] = 0;
		}
		state[0] = x;
		state[1] = y;
		return risc;
	}

	/**
	 * Chooses and sets this tick's turn and move.
	 */
	void step(Movement robot) {
		Stats me = Data.stats_my;
		long time = me.time;
		ArrayList<MyWave> waves = new ArrayList<MyWave>();
		for (Bot enemy : Data.getLivingEnemies()) {
			for (MyWave wave : enemy.getFirstWaves()) {
				// a wave that has passed us already is of no interest
				if (wave.getRadius(time + 1) <= wave.source_stats_start.location.distance(me.location) + 18) waves.add(wave);
			}
		}
		Collections.sort(waves);

		// one-on-one the first wave, in melee every wave
		int waves_n = surf_time ? waves.size() : Math.min(1, waves.size());
		int ticks = surf_time || waves_n == 0 ? surf_ticks : surf_ticks_max;
		double risc_best = 0;
		double[] move = null;
		paths.clear();
		for (int i = 0; i < way_n; i++) {
			ArrayList<Point2D.Double> path = new ArrayList<Point2D.Double>();
			double[] state = {me.location.x, me.location.y, me.velocity, me.heading};
			double[] move_first = null;
			double[][] gf_hit = new double[waves_n][];
			boolean[] passed = new boolean[waves_n];
			double risc_waves = 0, risc_ff = 0;
			Point2D.Double location = me.location;
			long t = time;
			while (t < time + ticks && !(!surf_time && waves_n > 0 && passed[0])) {
				double[] direction = setNextDirection(t, null, location, state[2], state[3], waves, 0, null)[i];
				double turn = smooth(direction, location, state[3], waves);
				if (move_first == null) move_first = new double[] {turn, direction[1]};
				// a wall hit counts like a wave's hit
				risc_waves += predictTick(state, turn, direction[1]);
				t++;
				location = new Point2D.Double(state[0], state[1]);
				path.add(location);
				if (surf_time) risc_ff += getFFRisc(location, t);

				// the GF range each wave covers while it passes the predicted robot
				for (int v = 0; v < waves_n; v++) {
					MyWave wave = waves.get(v);
					double distance = wave.source_stats_start.location.distance(location);
					double radius = wave.getRadius(t);
					if (passed[v] || radius < distance - 18) continue;
					gf_hit[v] = wave.segmentationvalues[0].widenGF(gf_hit[v], wave.source_stats_start.location, location);
					if (radius > distance + 18) {
						passed[v] = true;
						risc_waves += getRisc(wave, location, t, new double[][] {gf_hit[v]}, false);
					}
				}
			}
			double risc;
			if (surf_time) {
				risc = risc_waves + risc_ff + getDistancePoints(location, t);
			} else {
				// the farther, the safer; without a wave the distance alone weighs
				risc = (risc_waves + getFFRisc(location, t) + (waves_n == 0 ? 1 : 0)) / getDistancePoints(location, t);
			}
			paths.add(path);
			// the first option stands when no risk is finite (no enemy to keep away from)
			if (i == 0 || risc < risc_best) {
				risc_best = risc;
				move = move_first;
				way_chosen = i;
			}
		}
		robot.setTurnRightRadians(move[0]);
		robot.setAhead(100 * move[1]);
	}

	/**
	 * The option's turn, passed through the smoother where one is set, around the wave's source
	 * or the enemy.
	 */
	private double smooth(double[] direction, Point2D.Double location, double heading, ArrayList<MyWave> waves) {
		if (smoother == null) return direction[0];
		Point2D.Double enemy;
		if (!waves.isEmpty()) {
			enemy = waves.get(0).source_stats_start.location;
		} else if (Data.getFirstLivingEnemy() != null && Data.getFirstLivingEnemy().getNewestStats() != null) {
			enemy = Data.getFirstLivingEnemy().getNewestStats().location;
		} else {
			// no enemy known: the walls alone
			enemy = location;
		}
		double heading_smooth = smoother.smooth(heading + direction[0], direction[2] > 0, direction[1], location.x, location.y, enemy.x, enemy.y);
		return Utils.normalRelativeAngle(heading_smooth - heading);
	}

	public void onPaint(Graphics2D g, Movement r) {
		for (int i = 0; i < paths.size(); i++) {
			g.setColor(i == way_chosen ? Color.WHITE : Color.GRAY);
			for (Point2D.Double p : paths.get(i)) g.fillRect((int) p.x - 1, (int) p.y - 1, 3, 3);
		}
	}
}
