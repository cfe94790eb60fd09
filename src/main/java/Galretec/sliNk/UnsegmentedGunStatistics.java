package Galretec.sliNk;

class UnsegmentedGunStatistics extends StaticGunStatistics{
	UnsegmentedGunStatistics(int gf_type,double dept){

		this.gf_type=gf_type;
		this.dept=dept;

		bins_number=151;
		int dimension[]={1};
		stats=new MyDAArray(dimension,bins_number);
		hits=new MyIAArray(dimension,1);
		weight_real=1d;
		weight_virtual=1d;

		int segment[]= new int[1];
		// Seeds the single segment with a small peak: 1 at bin 75, the middle of 151 bins, and 0.5
		// three bins either side of it.
		stats.getVertex(segment)[72]=.5d;
		stats.getVertex(segment)[75]=1d;
		stats.getVertex(segment)[78]=.5d;

	}

	@Override
	protected int[] getSegmentationValues(MyWave wave) {
		int[] segments=new int[1];
		segments[0]=0;
		return segments;
	}
}
