package Game;

/**
 * A cell of the grid, by row and column.
 */
public class Location {

	private int row;
	private int col;
	
	//CONSTRUCTOR
	
	public Location(int row, int col){
		this.row = row;
		this.col = col;
	}
	
	//PUBLIC METHODS
	
	public int getRow(){
		return row;
	}
	
	public int getCol(){
		return col;
	}
}
