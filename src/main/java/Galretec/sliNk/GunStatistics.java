package Galretec.sliNk;

/**
 * A model of an enemy's gun: where its bullets hit us, by guess factor.
 */
abstract class GunStatistics {

	// counts the statistics made since the last reset; each one's index
	static int statistics_n = 0;
	int index;

	GunStatistics() {
		index = statistics_n++;
	}

	/**
	 * Stores this statistic's bins for the wave's segment in the wave.
	 */
	abstract void refreshBins(MyWave wave);

	/**
	 * The share, 0 to 1, of the wave's bins in the GF range gf_hit[0], less the bullet shadows.
	 */
	abstract double getDanger(MyWave wave, double[][] gf_hit, boolean debug);

	/**
	 * Learns the GF the wave recorded.
	 */
	abstract void newHit(MyWave wave);
}
