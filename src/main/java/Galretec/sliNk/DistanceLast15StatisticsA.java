package Galretec.sliNk;

class DistanceLast15StatisticsA extends StaticGunStatistics{
	DistanceLast15StatisticsA(int gf_type,double dept){

		this.gf_type=gf_type;
		this.dept=dept;

		bins_number=151;
		int dimension[]={4};
		stats=new MyDAArray(dimension,bins_number);
		hits=new MyIAArray(dimension,1);
		weight_real=1d;
		weight_virtual=1d;

	}

	@Override
	protected int[] getSegmentationValues(MyWave wave){
		int[] segmentations=new int[1];
		// Four buckets by the distance moved in the last 15 ticks (at most 120): under 20, 20 to
		// 60, 60 to 100, and 100 or more.
		double distance=wave.segmentationvalues[0].getDistanceLast15_V();
		if(distance<20){
			segmentations[0]=0;
		}else if(distance<60){
			segmentations[0]=1;
		}else if(distance<100){
			segmentations[0]=2;
		}else{
			segmentations[0]=3;
		}
		return segmentations;
	}

}
