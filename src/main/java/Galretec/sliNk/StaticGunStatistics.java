/*
 * Keeps one row of GF bins for each segment that a subclass picks from a wave. refreshBins must
 * run before getDanger, which reads the row it stored in the wave's slot at index. getDanger gives
 * the unshadowed share of that row inside the hit range, and newHit blends a peak at the hit GF
 * into the row.
 */
package Galretec.sliNk;

/**
 * A gun statistic with fixed segments: each segment holds bins_number GF bins, rolled over its
 * last dept hits.
 */
abstract class StaticGunStatistics extends GunStatistics {

	int gf_type;
	double dept;
	int bins_number;
	MyDAArray stats;
	MyIAArray hits;
	double weight_real;
	double weight_virtual;

	protected abstract int[] getSegmentationValues(MyWave wave);

	@Override
	void refreshBins(MyWave wave) {
		// A new array drops any rows that other statistics already stored.
		if (wave.bins == null || wave.bins.length < statistics_n) wave.bins = new double[statistics_n][];
		wave.bins[index] = stats.getVertex(getSegmentationValues(wave));
	}

	@Override
	double getDanger(MyWave wave, double[][] gf_hit, boolean debug) {
		double[] bins = wave.bins[index];
		double total = 0, danger = 0;
		int from = SegmentationValues.getBin(gf_hit[0][0], bins_number);
		int to = SegmentationValues.getBin(gf_hit[0][1], bins_number);
		for (int i = 0; i < bins_number; i++) {
			total += bins[i];
			if (i >= from && i <= to && !wave.isShadowed(SegmentationValues.getBinGF(i, bins_number))) danger += bins[i];
		}
		if (debug) System.out.println("danger " + index + ": " + danger + " of " + total);
		// With an empty row (no hits yet) the danger is 0, not a division by zero.
		if (total <= 0) return 0;
		return danger / total;
	}

	@Override
	void newHit(MyWave wave) {
		if (!wave.hit[0] && !wave.hitbullet) return;
		int[] segment = getSegmentationValues(wave);
		double[] bins = stats.getVertex(segment);
		int[] count = hits.getVertex(segment);
		// With dept 10 and 30 hits, a new hit weighs 1 of 11; the first hit (n 0) replaces the row
		// outright.
		double n = Math.min(count[0], dept);
		double weight = wave.hit[0] ? weight_real : weight_virtual;
		int center = SegmentationValues.getBin(wave.gf_hit, bins_number);
		for (int i = 0; i < bins_number; i++) {
			// about half a robot wide at a usual distance
			double value = 1 / (1 + Math.pow((i - center) / 5d, 2));
			bins[i] = (bins[i] * n + weight * value) / (n + weight);
		}
		count[0]++;
	}
}
