package Galretec.sliNk;

class NormalGunStatisticsB extends StaticGunStatistics{
	NormalGunStatisticsB(int gf_type,double dept){

		this.gf_type=gf_type;
		this.dept=dept;

		bins_number=151;
		int dimension[]={5,5};
		stats=new MyDAArray(dimension,bins_number);
		hits=new MyIAArray(dimension,1);
		weight_real=1d;
		weight_virtual=1d;

	}

	@Override
	protected int[] getSegmentationValues(MyWave wave){
		int[] segmentations=new int[2];
		// Five buckets by bullet flight time: under 10, 10 to 20, 20 to 35, 35 to 50, and 50 or more.
		double bullet_time=wave.segmentationvalues[0].getBulletTime_V();
		if(bullet_time<10){
			segmentations[0]=0;
		}else if(bullet_time<20){
			segmentations[0]=1;
		}else if(bullet_time<35){
			segmentations[0]=2;
		}else if(bullet_time<50){
			segmentations[0]=3;
		}else{
			segmentations[0]=4;
		}

		// Five buckets by lateral velocity, each 2 wide from 1 on, the last from 7.
		double vel_abs=Math.abs(wave.segmentationvalues[0].getLateralVelocity_V());
		segmentations[1]=(int)Math.min(4,(vel_abs+1)/2d);
		return segmentations;
	}

}
