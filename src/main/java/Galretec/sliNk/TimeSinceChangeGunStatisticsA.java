/*
 * Segments gun statistics into four bands by time since the target's last velocity change, each
 * band holding its own 151-bin table.
 */
package Galretec.sliNk;

class TimeSinceChangeGunStatisticsA extends StaticGunStatistics{
	TimeSinceChangeGunStatisticsA(int gf_type,double dept){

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
	protected int[] getSegmentationValues(MyWave wave) {
		double change_time=wave.segmentationvalues[0].getLastVelocityChange_V();
		int[] segmentations= new int[1];
		// The bands are under 5, 5 to 15, 15 to 30, and 30 or more; for example, 12 gives segment
		// 1.
		if(change_time<5){
			segmentations[0]=0;
		}else if(change_time<15){
			segmentations[0]=1;
		}else if(change_time<30){
			segmentations[0]=2;
		}else{
			segmentations[0]=3;
		}
		return segmentations;
	}


}
