package Game;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The game window: a grid of square cells, each showing an image loaded as a resource of package
 * Game by its file name. It also keeps the last arrow or other key pressed in the window.
 */
public class Grid {

	private JFrame frame;
	private JLabel[][] cells;
	private String[][] images;
	private HashMap<String, ImageIcon> icons;
	private int cellSize;
	/**
	 * Written by the key listener on the Swing event thread and read by whatever thread calls
	 * checkLastKeyPressed, so it is volatile to make each write visible there.
	 */
	private volatile int lastKey;
	
	//CONSTRUCTOR
	
	public Grid(int numRows, int numCols, int width){
		cells = new JLabel[numRows][numCols];
		images = new String[numRows][numCols];
		icons = new HashMap<String, ImageIcon>();
		// Integer division, so the frame can end a little narrower than width: 600 wide with 13
		// columns gives 46 px cells, 598 px in all.
		cellSize = width / numCols;
		// A value of -1 means no key has been pressed since the last check.
		lastKey = -1;
		frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new GridLayout(numRows, numCols));
		for(int x=0; x<numRows; x++){
			for(int y=0; y<numCols; y++){
				cells[x][y] = new JLabel();
				cells[x][y].setPreferredSize(new Dimension(cellSize, cellSize));
				frame.getContentPane().add(cells[x][y]);
			}
		}
		frame.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				lastKey = e.getKeyCode();
			}
		});
		// Packing before showing sizes the frame to the cells' preferred sizes.
		frame.pack();
		frame.setVisible(true);
	}
	
	//PUBLIC METHODS
	
	public int getNumRows(){
		return cells.length;
	}
	
	public int getNumCols(){
		// Needs at least one row, since a grid of zero rows has no row 0 to read.
		return cells[0].length;
	}
	
	/*Method setImage
	 * This method shows the image of the given file name in the cell, scaled to the cell's size.
	 */
	public void setImage(Location loc, String imageName){
		// Each file is loaded and scaled once, and every cell showing it shares that one icon.
		if(!icons.containsKey(imageName)){
			Image img = new ImageIcon(Grid.class.getResource(imageName)).getImage();
			icons.put(imageName, new ImageIcon(img.getScaledInstance(cellSize, cellSize, Image.SCALE_SMOOTH)));
		}
		images[loc.getRow()][loc.getCol()] = imageName;
		cells[loc.getRow()][loc.getCol()].setIcon(icons.get(imageName));
	}
	
	/*Method getImage
	 * This method returns the file name last set in the cell.
	 */
	public String getImage(Location loc){
		return images[loc.getRow()][loc.getCol()];
	}
	
	public void setTitle(String title){
		frame.setTitle(title);
	}
	
	public void pause(int ms){
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/*Method checkLastKeyPressed
	 * This method returns the key code of the last key pressed since the last call, or -1 if none.
	 */
	public int checkLastKeyPressed(){
		// Resetting after the read means a key press is reported only once.
		int key = lastKey;
		lastKey = -1;
		return key;
	}
	
	public void closeFrame(){
		frame.dispose();
	}
}
