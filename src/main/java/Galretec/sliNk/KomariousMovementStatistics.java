package Galretec.sliNk;

/**
 * The movement statistic of every enemy: segmented on bullet flight time, lateral velocity, the
 * walls ahead of the target and whether it comes nearer or goes away.
 */
class KomariousMovementStatistics extends MovementStatistics {

	KomariousMovementStatistics(int gf_type, double dept) {
		this.gf_type = gf_type;
		this.dept = dept;
		int dimension[] = {12, 9, 2, 5};
		stats = new MyDAArray(dimension, bins_number);
		hits = new MyIAArray(dimension, 1);
	}

	@Override
	protected int[] getSegmentationValues(SegmentationValues values) {
		int[] segmentations = new int[4];
		// bullet flight time: in steps of 4 ticks, 44 or more
		segmentations[0] = (int) Math.min(11, values.getBulletTime_V() / 4d);
		// lateral velocity: in steps of 1, up to 8
		double vel_abs = Math.abs(values.getLateralVelocity_V());
		segmentations[1] = (int) Math.min(8, vel_abs);
		// a wall in the way ahead or not
		segmentations[2] = values.getWallGFForward_V() > .9 ? 0 : 1;
		// velocity towards us: away faster than 3, in steps of 2, nearer faster than 3; it tells
		// where on a curve the target is
		double advancing = values.getAdvancingVelocity_V();
		segmentations[3] = (int) Math.max(0, Math.min(4, (advancing + 5) / 2));
		return segmentations;
	}
}
