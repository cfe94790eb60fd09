package Galretec.sliNk;

/**
 * A grid of the given dimensions with an array of counters in each cell.
 */
class MyIAArray {

	private int[] dimension;
	private int[][] cells;

	MyIAArray(int[] dimension, int bins) {
		this.dimension = dimension;
		cells = new int[MyDAArray.getCells(dimension)][bins];
	}

	int[] getVertex(int[] index) {
		return cells[MyDAArray.getCell(dimension, index)];
	}
}
