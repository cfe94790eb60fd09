package Galretec.sliNk;

/**
 * The segmentation of NormalGunStatisticsA, kept deeper by its dept.
 */
class NormalDeptGunStatisticsA extends NormalGunStatisticsA{
	NormalDeptGunStatisticsA(int gf_type,double dept){
		super(gf_type,dept);
	}
}
