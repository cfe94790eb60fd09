package Galretec.sliNk;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.HitByBulletEvent;
import robocode.Rules;

/**
 * An enemy shot, detected by its energy drop: a circle growing from where the bullet left.
 */
class MyWave implements Comparable<MyWave> {

	// shooter: when it aimed, when the bullet left, when its energy drop was seen
	Stats source_stats_segmentation;
	Stats source_stats_start;
	Stats source_stats_end;
	// victims, only index 0 (us)
	Stats[] victim_stats_segmentation = new Stats[1];
	Stats[] victim_stats_start = new Stats[1];
	Stats[] victim_stats_end = new Stats[1];

	double power;
	double velocity;
	double probability = 1;		// share of a wave split over unknown firing ticks
	boolean last = true;
	ArrayList<MyWave> waves_linked = null;
	boolean hitbullet = false;
	boolean[] hit = new boolean[1];
	SegmentationValues[] segmentationvalues = new SegmentationValues[1];

	double energy_changes = 0;	// known changes in the shooter's energy that were no shot
	double gf_hit;				// GF of the bullet that hit us or that our bullet stopped
	double[][] bins;			// the gun statistics' bins of this wave's segment

	// bullet shadows: where our real bullets cross this wave
	private ArrayList<CollisionArea> collision_areas = new ArrayList<CollisionArea>();

	private static class CollisionArea {
		MyBullet bullet;
		long time;				// tick the bullet crosses the wave
		double gf_min, gf_max;
	}

	void setSegmentationStats(Stats source, Stats victim) {
		source_stats_segmentation = source;
		victim_stats_segmentation[0] = victim;
	}

	void setStartStats(Stats source, Stats victim) {
		source_stats_start = source;
		victim_stats_start[0] = victim;
	}

	void setEndStats(Stats source, Stats victim) {
		source_stats_end = source;
		victim_stats_end[0] = victim;
	}

	void calculatePower() {
		power = source_stats_start.energy - source_stats_end.energy + energy_changes;
		velocity = Rules.getBulletSpeed(power);
	}

	// wall damage negative, the shooter's bullet gain positive
	void newEnergyChange(double energy_change, long time) {
		energy_changes += energy_change;
	}

	// our bullet or a ram took damage from the shooter
	void newEnergy(double energy, double damage, long time) {
		newEnergyChange(-damage, time);
	}

	void calculateSegmentation() {
		segmentationvalues[0] = new SegmentationValues(source_stats_start, victim_stats_segmentation[0], velocity);
	}

	double getRadius(long time) {
		return velocity * (time - source_stats_start.time);
	}

	MyWave cloneMe() {
		MyWave wave = new MyWave();
		wave.source_stats_segmentation = source_stats_segmentation.copy();
		wave.source_stats_start = source_stats_start.copy();
		wave.source_stats_end = source_stats_end.copy();
		wave.victim_stats_segmentation[0] = victim_stats_segmentation[0].copy();
		wave.victim_stats_start[0] = victim_stats_start[0].copy();
		wave.victim_stats_end[0] = victim_stats_end[0].copy();
		wave.power = power;
		wave.velocity = velocity;
		wave.probability = probability;
		wave.last = last;
		wave.hitbullet = hitbullet;
		wave.hit[0] = hit[0];
		wave.segmentationvalues[0] = segmentationvalues[0];
		wave.energy_changes = energy_changes;
		wave.gf_hit = gf_hit;
		if (bins != null) wave.bins = bins.clone();
		return wave;
	}

	void newHit(HitByBulletEvent event) {
		hit[0] = true;
		gf_hit = segmentationvalues[0].getGF(event.getBullet().getHeadingRadians());
	}

	void newBulletHitBullet(BulletHitBulletEvent event) {
		hitbullet = true;
		gf_hit = segmentationvalues[0].getGF(event.getHitBullet().getHeadingRadians());
	}

	/**
	 * Where one of our real bullets will cross this wave, the GF range between its positions
	 * before and after is safe.
	 */
	void createNewCollisionArea(MyBullet b) {
		if (b.virtual) return;
		Point2D.Double source = source_stats_start.location;
		long time = Math.max(b.own.time, source_stats_start.time) + 1;
		Point2D.Double before = b.getLocation(time - 1);
		for (; time < b.own.time + 150; time++) {
			Point2D.Double after = b.getLocation(time);
			if (!Garm.field_rect_border.contains(after)) return;
			if (after.distance(source) <= getRadius(time)) {
				CollisionArea area = new CollisionArea();
				area.bullet = b;
				area.time = time;
				double gf1 = segmentationvalues[0].getGF(DataHandling.absoluteAngle(source, before));
				double gf2 = segmentationvalues[0].getGF(DataHandling.absoluteAngle(source, after));
				area.gf_min = Math.min(gf1, gf2);
				area.gf_max = Math.max(gf1, gf2);
				collision_areas.add(area);
				return;
			}
			before = after;
		}
	}

	/**
	 * Drops the areas of bullets that died before they crossed.
	 */
	void updateBulletCollisionArea(long time) {
		for (int i = 0; i < collision_areas.size(); i++) {
			CollisionArea area = collision_areas.get(i);
			if (area.time > time && !area.bullet.bullet.isActive()) collision_areas.remove(i--);
		}
	}

	void removeCollisionArea(Bullet bullet) {
		for (int i = 0; i < collision_areas.size(); i++) {
			if (collision_areas.get(i).bullet.bullet == bullet) collision_areas.remove(i--);
		}
	}

	boolean isShadowed(double gf) {
		for (CollisionArea area : collision_areas) {
			if (gf >= area.gf_min && gf <= area.gf_max) return true;
		}
		return false;
	}

	double getArrivalTime() {
		return source_stats_start.time + source_stats_start.location.distance(Data.stats_my.location) / velocity;
	}

	// the wave that reaches us first sorts first
	public int compareTo(MyWave wave) {
		return Double.compare(getArrivalTime(), wave.getArrivalTime());
	}

	public void onPaint(Graphics2D g, long time) {
		double radius = getRadius(time);
		Point2D.Double source = source_stats_start.location;
		g.setColor(hit[0] || hitbullet ? Color.GRAY : Color.ORANGE);
		g.drawOval((int) (source.x - radius), (int) (source.y - radius), (int) (2 * radius), (int) (2 * radius));
	}
}
