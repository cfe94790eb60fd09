package Galretec.sliNk;

/**
 * The segmentation of NormalGunStatisticsB, kept deeper by its dept.
 */
class NormalDeptGunStatisticsB extends NormalGunStatisticsB{
	NormalDeptGunStatisticsB(int gf_type,double dept){
		super(gf_type,dept);
	}
}
