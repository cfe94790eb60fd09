/*
 * Splits gun statistics on two axes, forward wall value and absolute lateral velocity, into a 2×3
 * grid of 151-bin tables.
 */
package Galretec.sliNk;

class VelocityGunStatisticsA extends StaticGunStatistics{
	VelocityGunStatisticsA(int gf_type,double dept){

		this.gf_type=gf_type;
		this.dept=dept;

		bins_number=151;
		int dimension[]={2,3};
		stats=new MyDAArray(dimension,bins_number);
		hits=new MyIAArray(dimension,1);
		weight_real=1d;
		weight_virtual=1d;

	}

	@Override
	protected int[] getSegmentationValues(MyWave wave){
		int[] segmentations=new int[2];
		double wall_gf=wave.segmentationvalues[0].getWallGFForward_V();
		if(wall_gf>.9){
			segmentations[0]=0;
		}else{
			segmentations[0]=1;
		}

		double vel_abs=Math.abs(wave.segmentationvalues[0].getLateralVelocity_V());
		// Adding 1.99 and dividing by 4 maps |v| below 2.01 to 0, below 6.01 to 1, and up to 8 to
		// 2; for example, 5 gives (int)(6.99/4)=1.
		segmentations[1]=(int)((vel_abs+1.99)/4d);
		return segmentations;
	}


}
