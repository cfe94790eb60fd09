/*
 * Segments gun statistics on the forward wall value (two bands) and absolute lateral velocity
 * (five bands), giving a 2×5 grid of 151-bin tables.
 */
package Galretec.sliNk;

class VelocityGunStatisticsB extends StaticGunStatistics{
	VelocityGunStatisticsB(int gf_type,double dept ){

		this.gf_type=gf_type;
		this.dept=dept;

		bins_number=151;
		int dimension[]={2,5};
		stats=new MyDAArray(dimension,bins_number);
		hits=new MyIAArray(dimension,1);

		weight_real=1d;
		weight_virtual=1d;

	}


	@Override
	protected int[] getSegmentationValues(MyWave wave) {
		int[] segmentations=new int[2];
		double wall_gf=wave.segmentationvalues[0].getWallGFForward_V();
		// Only values above 0.9 go to segment 0; 0.9 itself and anything lower go to segment 1.
		if(wall_gf>.9){
			segmentations[0]=0;
		}else{
			segmentations[0]=1;
		}

		double vel_abs=Math.abs(wave.segmentationvalues[0].getLateralVelocity_V());
		// The edges mix <= and <: exactly 1 and 3 stay in the lower band, while exactly 5 and 7
		// move up, so 5 gives segment 3.
		if(vel_abs<=1){
			segmentations[1]=0;
		}else if(vel_abs<=3){
			segmentations[1]=1;
		}else if(vel_abs<5){
			segmentations[1]=2;
		}else if(vel_abs<7){
			segmentations[1]=3;
		}else{
			segmentations[1]=4;
		}
		return segmentations;
	}

}
