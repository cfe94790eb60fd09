package Galretec.sliNk;

/**
 * A grid of the given dimensions with an array of bins in each cell.
 */
class MyDAArray {

	private int[] dimension;
	private double[][] cells;

	MyDAArray(int[] dimension, int bins) {
		this.dimension = dimension;
		cells = new double[getCells(dimension)][bins];
	}

	// the cell's own array: writes to it stick
	double[] getVertex(int[] index) {
		return cells[getCell(dimension, index)];
	}

	static int getCells(int[] dimension) {
		int n = 1;
		for (int d : dimension) n *= d;
		return n;
	}

	static int getCell(int[] dimension, int[] index) {
		int cell = 0;
		for (int i = 0; i < dimension.length; i++) cell = cell * dimension[i] + index[i];
		return cell;
	}
}
