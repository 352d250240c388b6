/*
 * Keeps high scores as name and score entries in a Heap that is backed by HighScores.txt.
 * getAllScores loads the file into the heap, storeHiScore adds each new result, and storeAllScores
 * drains the heap back into the file. showScores rereads the file and lists up to ten lines, so
 * new results appear only after storeAllScores has run.
 */
package Game;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Scanner;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ScoreHandler extends Heap{
	
	private Heap scores;
	
	//CONSTRUCTOR
	
	public ScoreHandler(){
		super();
		scores = new Heap();
	}
	
	//PUBLIC METHODS
	
	public void getAllScores(){
		Scanner temp;
		try {
			temp = new Scanner(new File("HighScores.txt"), "UTF-8");
			// Each line holds a name, a space and an integer score. The score is taken after the
			// last space, so the name may hold spaces or be empty.
			while(temp.hasNextLine()){
				String line = temp.nextLine();
				int lastSpace = line.lastIndexOf(' ');
				// A line with no space gives lastSpace -1, and substring then throws an unchecked
				// exception that the FileNotFoundException handler does not catch.
				String name = line.substring(0, lastSpace);
				int score = Integer.parseInt(line.substring(lastSpace+1));
				scores.insert(name, score);
			}
			temp.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void storeHiScore(String name, int score){
		scores.insert(name, score);
	}
	
	public void showScores(){
		JLabel label = new JLabel();
		try{
			String top10Scores = "";
			Scanner temp = new Scanner(new File("HighScores.txt"), "UTF-8");
			for(int i=1; i<=10 && temp.hasNext(); i++){
				top10Scores = top10Scores + "<html>"+i+": "+temp.nextLine()+"<br><html>";
			}
			label.setText(top10Scores);
			JOptionPane.showMessageDialog(null, label, "High Scores", JOptionPane.PLAIN_MESSAGE);
			temp.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}
	}
	
	public void storeAllScores(){
		PrintWriter writer;
		try {
			writer = new PrintWriter("HighScores.txt", "UTF-8");
			// Removing every entry empties the heap, so lines are written in the order remove
			// returns them, and a second call would leave the file empty.
			while(!scores.isEmpty()){
				HeapEntry temp = scores.remove();
				writer.println(temp.getElement()+" "+temp.getPriority());
			}
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
