package Galretec.sliNk;

class NormalGunStatisticsA extends StaticGunStatistics{
	NormalGunStatisticsA(int gf_type,double dept){

		this.gf_type=gf_type;
		this.dept=dept;

		bins_number=151;
		int dimension[]={4,3};
		stats=new MyDAArray(dimension,bins_number);
		hits=new MyIAArray(dimension,1);
		weight_real=1d;
		weight_virtual=1d;

	}

	@Override
	protected int[] getSegmentationValues(MyWave wave){
		int[] segmentations=new int[2];
		// Four buckets by bullet flight time: under 15, 15 to 30, 30 to 45, and 45 or more ticks.
		double bullet_time=wave.segmentationvalues[0].getBulletTime_V();
		segmentations[0]=(int)Math.min(3,bullet_time/15d);

		// Three buckets by lateral velocity: under 2, 2 to 6, and 6 or more.
		double vel_abs=Math.abs(wave.segmentationvalues[0].getLateralVelocity_V());
		if(vel_abs<2){
			segmentations[1]=0;
		}else if(vel_abs<6){
			segmentations[1]=1;
		}else{
			segmentations[1]=2;
		}
		return segmentations;
	}

}
