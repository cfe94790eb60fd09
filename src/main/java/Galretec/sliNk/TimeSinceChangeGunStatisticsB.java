/*
 * Segments gun statistics into five bands by time since the target's last velocity change, giving
 * five segments of 151 bins.
 */
package Galretec.sliNk;

class TimeSinceChangeGunStatisticsB extends StaticGunStatistics{
	TimeSinceChangeGunStatisticsB(int gf_type,double dept ){

		this.gf_type=gf_type;
		this.dept=dept;

		bins_number=151;
		int dimension[]={5};
		stats=new MyDAArray(dimension,bins_number);
		hits=new MyIAArray(dimension,1);
		weight_real=1d;
		weight_virtual=1d;

	}


	@Override
	protected int[] getSegmentationValues(MyWave wave) {
		double change_time=wave.segmentationvalues[0].getLastVelocityChange_V();
		int[] segmentations= new int[1];
		// The bounds are 1, 10, 23 and 60; for example, 0.5 lands in segment 0, 40 in segment 3
		// and anything from 60 up in segment 4.
		if(change_time<1){
			segmentations[0]=0;
		}else if(change_time<10){
			segmentations[0]=1;
		}else if(change_time<23){
			segmentations[0]=2;
		}else if(change_time<60){
			segmentations[0]=3;
		}else{
			segmentations[0]=4;
		}
		return segmentations;
	}

}
