package Galretec.sliNk;

class DistanceLast15StatisticsB extends StaticGunStatistics{
	DistanceLast15StatisticsB(int gf_type,double dept){

		this.gf_type=gf_type;
		this.dept=dept;

		bins_number=151;
		int dimension[]={6};
		stats=new MyDAArray(dimension,bins_number);
		hits=new MyIAArray(dimension,1);
		weight_real=1d;
		weight_virtual=1d;

	}

	@Override
	protected int[] getSegmentationValues(MyWave wave){
		int[] segmentations=new int[1];
		// Six buckets, each 20 wide, by the distance moved in the last 15 ticks; 100 or more is the
		// last.
		double distance=wave.segmentationvalues[0].getDistanceLast15_V();
		segmentations[0]=(int)Math.min(5,distance/20d);
		return segmentations;
	}

}
