package Galretec.sliNk;

/**
 * The movement statistic of every enemy: segmented on bullet flight time, lateral velocity, the
 * walls ahead of the target and whether it comes nearer or goes away.
 */
class KomariousMovementStatistics extends MovementStatistics {

	KomariousMovementStatistics(int gf_type, double dept) {
		this.gf_type = gf_type;
		this.dept = dept;
		int dimension[] = {4, 3, 2, 3};
		stats = new MyDAArray(dimension, bins_number);
		hits = new MyIAArray(dimension, 1);
	}

	@Override
	protected int[] getSegmentationValues(SegmentationValues values) {
		int[] segmentations = new int[4];
		// bullet flight time: under 15, 15 to 30, 30 to 45, 45 or more ticks
		segmentations[0] = (int) Math.min(3, values.getBulletTime_V() / 15d);
		// lateral velocity: under 2, 2 to 6, 6 or more
		double vel_abs = Math.abs(values.getLateralVelocity_V());
		segmentations[1] = vel_abs < 2 ? 0 : vel_abs < 6 ? 1 : 2;
		// a wall in the way ahead or not
		segmentations[2] = values.getWallGFForward_V() > .9 ? 0 : 1;
		// velocity towards us: away, across, nearer; it tells where on a curve the target is
		double advancing = values.getAdvancingVelocity_V();
		segmentations[3] = advancing < -2 ? 0 : advancing < 2 ? 1 : 2;
		return segmentations;
	}
}
