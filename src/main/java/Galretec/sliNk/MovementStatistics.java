package Galretec.sliNk;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import robocode.util.Utils;

/**
 * A model of an enemy's movement: the GF ranges our waves found it in, by segment. Aims our gun
 * and scores its own virtual bullets.
 */
abstract class MovementStatistics {

	// counts the statistics made since the last reset; each one's index
	static int statistics_n = 0;
	// which one Bot.onPaint draws
	static int statistics_draw = 0;
	// how many of the last virtual bullets the rating remembers
	static final int rating_dept = 100;

	int index;
	int gf_type;
	double dept;
	int bins_number = 151;
	MyDAArray stats;
	MyIAArray hits;
	double buffer_rating = 0;	// rolling share of its virtual bullets that would have hit
	int shots = 0;

	// what it aimed with last, for onPaint
	private double[] bins_last;
	private SegmentationValues segmentation_last;
	private Point2D.Double origin_last;
	private double distance_last;

	MovementStatistics() {
		index = statistics_n++;
	}

	protected abstract int[] getSegmentationValues(SegmentationValues values);

	/**
	 * Records the target's segment in the bullet and returns the angle of the fullest GF bin within
	 * the allowed gun turn.
	 */
	double getBestAlpha(MyBullet bullet, int enemy, double gun_heading, double max_gun_turn) {
		// the target's situation is the same for every statistic that aims this bullet
		if (bullet.segmentationvalues[enemy] == null) bullet.segmentationvalues[enemy] = new SegmentationValues(bullet.own, Data.getEnemy(enemy).getNewestStats(), bullet.velocity);
		SegmentationValues values = bullet.segmentationvalues[enemy];
		int[] segment = getSegmentationValues(values);
		double[] bins = stats.getVertex(segment);

		int middle = bins_number / 2;
		int best = middle;
		for (int i = 0; i < bins_number; i++) {
			double turn = Utils.normalRelativeAngle(values.getAngle(SegmentationValues.getBinGF(i, bins_number)) - gun_heading);
			if (Math.abs(turn) <= max_gun_turn && bins[i] > bins[best]) best = i;
		}
		// a bin is as sure as the waves behind it: one wave is half sure
		int count = hits.getVertex(segment)[0];
		double n = Math.min(count, dept);
		bullet.rating[enemy][index][0] = bins[best] * n / (n + 1);
		bullet.hits[enemy][index][0] = count;

		bins_last = bins;
		segmentation_last = values;
		origin_last = bullet.own.location;
		distance_last = origin_last.distance(Data.getEnemy(enemy).getNewestStats().location);
		return values.getAngle(SegmentationValues.getBinGF(best, bins_number));
	}

	/**
	 * How far to trust this statistic: its measured virtual hit rate, less while its segment holds
	 * few hits.
	 */
	double getRatingFactor(int hits) {
		return buffer_rating * Math.min(1, (hits + 1) / 10d);
	}

	/**
	 * Widens the GF range the enemy covers while the wave crosses it.
	 */
	void newHitareaUpdate(MyBullet bullet, int enemy) {
		bullet.hitarea[enemy] = bullet.segmentationvalues[enemy].widenGF(bullet.hitarea[enemy], bullet.own.location, Data.getEnemy(enemy).getNewestStats().location);
	}

	/**
	 * The wave passed the enemy: learns the range it covered and scores this statistic's own aim.
	 */
	void newHit(MyBullet bullet, int enemy) {
		double[] range = bullet.hitarea[enemy];
		SegmentationValues values = bullet.segmentationvalues[enemy];
		int[] segment = getSegmentationValues(values);
		double[] bins = stats.getVertex(segment);
		int[] count = hits.getVertex(segment);
		double n = Math.min(count[0], dept);
		int from = SegmentationValues.getBin(range[0], bins_number);
		int to = SegmentationValues.getBin(range[1], bins_number);
		// highest in the middle of the range, so that the fullest bin is the middle of where the
		// enemy was
		double middle = (from + to) / 2d, half = (to - from) / 2d + 1;
		for (int i = 0; i < bins_number; i++) {
			double value = i >= from && i <= to ? 1 - Math.abs(i - middle) / half : 0;
			bins[i] = (bins[i] * n + value) / (n + 1);
		}
		count[0]++;

		double gf = values.getGF(bullet.heading_desired[enemy][index]);
		boolean hit = gf >= range[0] && gf <= range[1];
		double m = Math.min(shots, rating_dept);
		buffer_rating = (buffer_rating * m + (hit ? 1 : 0)) / (m + 1);
		shots++;
	}

	/**
	 * The bins it aimed with last, as dots along the arc of the target's distance then.
	 */
	public void onPaint(Graphics2D g, Garm robot) {
		if (bins_last == null) return;
		double max = 0;
		for (double b : bins_last) max = Math.max(max, b);
		if (max <= 0) return;
		g.setColor(Color.GREEN);
		for (int i = 0; i < bins_number; i += 2) {
			Point2D.Double p = DataHandling.project(origin_last, segmentation_last.getAngle(SegmentationValues.getBinGF(i, bins_number)), distance_last);
			int size = 1 + (int) (5 * bins_last[i] / max);
			g.fillRect((int) p.x - size / 2, (int) p.y - size / 2, size, size);
		}
	}
}
