package Game;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Runs one round of the trainer game. The lives shown are 3 minus timesAvoid, and the round ends
 * once timesAvoid reaches 3.
 */
public class Game_2 {

	private Grid grid;
	private int userRow;
	private int msElapsed;
	private int timesGet;
	private int timesAvoid;
	private int level;
	private int corrects;
	private int totalCorrects;
	private int totalQuestions;
	
	/**
	 * Sets the default fonts for every later Swing button, label and text field, so it has to run
	 * before any dialog is built.
	 */
	private static void setUI(){
		FontUIResource font = new FontUIResource(new Font("Goudy Stout",Font.BOLD,45));
		UIManager.put("Button.font", font);
		UIManager.put("Label.font", font);
		UIManager.put("TextField.font", font);
		
	}
	//CONSTRUCTOR
	
	public Game_2(){
		//setup the grid
		
		this.grid = new Grid(7,14,1920);
		userRow = 0;
		msElapsed = 0;
		timesGet = 0;
		timesAvoid = 0;
		level = 0;
		corrects = 0;
		totalCorrects = 0;
		totalQuestions = 0;
		updateTitle();
		
		
		//fill the grid with grass as background
		
		for(int x=0; x<grid.getNumRows(); x++){
			for(int y=0; y<grid.getNumCols(); y++){
				grid.setImage(new Location(x,y), "grass.png");
			}
		}
		
		//insert image on the first row
		
		grid.setImage(new Location(userRow,0), "poketrainer.jpg");
		
	}
	
	//PUBLIC METHODS
	
	
	/*Method play
	 * This method actually executes the game. It checks for movement, and moves the icons automatically every 1/3 of a second.
	 */
	public void play(){	
		JLabel label = new JLabel("<html>Welcome To Kanto!<br>Try to collect<br>all 5 Pokemon!<br>Go around rocks<br>and pick up items!<html>");
		JOptionPane.showMessageDialog(null, label,"Menu", JOptionPane.PLAIN_MESSAGE);
		// Each pass of the loop counts as 100 ms, so scrolling runs on every third pass (0, 300,
		// 600 ms and so on).
		while ( !isGameOver() )
		     {
		         grid.pause( 100 );       // wait 1/10 of a second
		         handleKeyPress();        // move the trainer if an arrow key was pressed
		         if ( msElapsed % 300 == 0 )    // scroll the items automatically every 1/3 of a second
		         {
		             scrollLeft();
		             populateRightEdge();
		         }
		         updateTitle();           // update the score and lives on the title bar
		         msElapsed += 100;
		     }
	}
	
	/*Method handleKeyPress
	 * This method checks if the user has pressed either the up or the down arrow, and changes the image if so.
	 */
	public void handleKeyPress(){
		int key = grid.checkLastKeyPressed();
		// Moving stops at the top and bottom rows.
		if(key == KeyEvent.VK_UP){
			if(userRow==0){
				
			}else{
				grid.setImage(new Location(userRow,0), "grass.png");
				userRow--;
				//check to make sure not invading object space
				handleCollision(new Location(userRow,0));
			}
		}else if(key == KeyEvent.VK_DOWN){
			if(userRow == grid.getNumRows()-1){
				
			}else{
				grid.setImage(new Location(userRow,0), "grass.png");
				userRow++;
				//check for obtacles
				handleCollision(new Location(userRow,0));
			}
		}
		//update image
		grid.setImage(new Location(userRow,0), "poketrainer.jpg");
		
	}
	
	/*Method populateRightEdge
	 * This method will fill the right edge of the grid with a random amount of items.
	 */
	public void populateRightEdge(){
		// With 7 rows this gives 0 or 1 items (random times 1.75, truncated). Two items can land
		// on the same row, and then the second one replaces the first.
		int amtOfItems = (int)(Math.random()*((double)grid.getNumRows()/4));
		
		// The right column is reset to grass first, so items from the last tick are not left
		// behind.
		for(int i=0; i<grid.getNumRows(); i++){
			grid.setImage(new Location(i,grid.getNumCols()-1),"grass.png");
		}
		
		for(int i=0; i<amtOfItems; i++){
			String img = "";
			if(Math.random()>0.6){
				img = "get1.jpg";
			}else{
				img = "rock.jpg";
			}
			grid.setImage(new Location((int)(Math.random()*grid.getNumRows()),grid.getNumCols()-1), img);
		}
	}
	
	/*Method scrollLeft
	 * This method will move the items over by one inorder to simulate the user running.
	 */
	public void scrollLeft(){
		for(int x=0; x<grid.getNumRows(); x++){
			for(int y=0; y<grid.getNumCols(); y++){
				Location cur = new Location(x,y);
				// Collisions are checked before each shift, so an item next to the trainer is
				// picked up before it slides into the trainer's cell.
				handleCollision(cur);
				if(grid.getImage(cur).equals("grass.png") || grid.getImage(cur).equals("poketrainer.jpg")){
					//nothing
				}else{
					// Items in column 0 are dropped rather than moved off the grid.
					if(y>=1){
						grid.setImage(new Location(x,y-1),grid.getImage(cur));
					}
					grid.setImage(cur, "grass.png");
				}
			}
		}
	}
	
	/*Method handleCollision
	 * This method checks whether the user has hit an object, and if so, runs code for the specific case.
	 * 
	 * 	Parameters:
	 * 		-Location loc: The location to check for collisions.
	 */
	public void handleCollision(Location loc){
		// The images are compared with ==, so this only matches because the same string literals
		// are used everywhere. A collision counts in column 0 or 1 of the trainer's row.
		if(grid.getImage(loc) == "get1.jpg" && (loc.getRow() == userRow) && (loc.getCol() == 1 || loc.getCol() == 0) ){
			timesGet++;
			grid.setImage(loc, "grass.png");
			// Every third pickup asks a question, because timesGet is checked with a modulo.
			if(timesGet % 3 == 0){
				getQuestion();
			}
		}else if(grid.getImage(loc) == "rock.jpg" && (loc.getRow() == userRow) && (loc.getCol() == 1 || loc.getCol() == 0)){
			timesAvoid++;
			grid.setImage(loc, "grass.png");
		}
	}
	
	/*Method getQuestion
	 * This method will generate a question based on the level. It will then display the choices, and will then give the player a Pokemon if they get it correct.
	 */
	public void getQuestion(){
		totalQuestions++;
		
		String pokemon[] = {"Pikachu","Eevee","Bulbasaur","Charmander","Squirtle"};
		
		JLabel label = new JLabel();
		// The level indexes the pokemon array, so the level has to stay between 0 and 4.
		ImageIcon icon = new ImageIcon(Game_2.class.getResource(pokemon[level]+".jpg"));
		
		Random random = new Random();
		
		char oper;
		double roll = Math.random();	//randomly picks addition or subtraction
		if(roll<0.5){
			oper = '-';	
		}else{
			oper = '+';
		}
			
		ArrayList<Integer> optionsList = new ArrayList<Integer>();
		Object[] options = new Object[4];
		
		
		int num1 = 0;
		int num2 = 0;
		
		switch(level){
			case 0:
				num1 = random.nextInt(5)+1;					//between 1 and 5
				num2 = random.nextInt(5)+1;
				break;
			case 1:
				num1 = random.nextInt(10)+1;				//between 1 and 10
				num2 = random.nextInt(5)+1;
				break;
			case 2:
				num1 = random.nextInt(10)+1;				//between 1 and 10
				num2 = random.nextInt(10)+1;
				break;
			default:										
				num1 = random.nextInt(5)+5;					//between 5 and 9
				num2 = random.nextInt(5)+5;
				break;
		}
	
		String question = "<html>What is: <br> <html>";
		int ans = 0;
		
		if(oper == '+'){
			ans = num1 + num2;														//ADD THE TWO #'S
			question = question+"<html>&nbsp;&nbsp;"+num1+"<br>"+oper+" "+num2+"<html>";	//ADD THEM INTO THE STATEMENT
		}else{
			// The larger number goes first, so a subtraction answer is never negative.
			if(num1>=num2){
				ans = num1 - num2;	//WILL NEVER GIVE NEGATIVE AS ANSWER
				question = question+"<html>&nbsp;&nbsp;"+num1+"<br>"+oper+" "+num2+"<html>";
			}else{
				ans = num2-num1;
				question = question+"<html>&nbsp;&nbsp;"+num2+"<br>"+oper+" "+num1+"<html>";
			}
		}
		
		optionsList.add(ans);
		
		while(optionsList.size()<4){
			// Wrong answers are drawn from 1 up to the larger of 10 and the answer. Values already
			// in the list are rejected, so the four options are always distinct. For example, with
			// an answer of 0 the choices come from 1 to 10.
			int otherAns = random.nextInt(Math.max(10, ans))+1;	//GENERATE A RANDOM WRONG ANSWER UP TO THE LARGER OF 10 AND THE ANSWER
			if(optionsList.indexOf(otherAns) == -1){
				optionsList.add(otherAns);
			}
		}
		
		Collections.sort(optionsList);
		
		optionsList.toArray(options);
		
		// After sorting, ans holds the index of the correct option. This index is compared with
		// the button index that showOptionDialog returns, which is -1 if the dialog is closed.
		ans = optionsList.indexOf(ans);					//NOT TE ACTUAL ANS, JUST WHICH ONE IS THE ANS IN THE LIST
		
		label.setText(question);
		
		int choice = JOptionPane.showOptionDialog(null, label, "Problem!", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, null); //SHOW QUESTIN
		
		if(choice==ans){
			corrects++;
			totalCorrects++;
			// A correct answer also adds 3 to the score. This does not trigger another question,
			// because the question check happens only on a pickup.
			timesGet += 3;
			label.setText("Good job!");
			JOptionPane.showMessageDialog(null, label);
		}else{
			label.setText("<html>Better luck<br>next time!<html>");
			JOptionPane.showMessageDialog(null, label);
		}
		
		
		if(level==4 && corrects>=3){
			label.setText("<html>Congrats! You<br>found the last Pokemon!<br>A "+pokemon[level]+"!<html>");
			JOptionPane.showMessageDialog(null, label, "Found all!", JOptionPane.PLAIN_MESSAGE, icon);
			// Setting the avoid count to 3 ends the game on the next isGameOver check.
			timesAvoid = 3;
		}else if(corrects==3 && level<4){
			label.setText("<html>Congrats! You<br>found a "+pokemon[level]+"!<br>You gained<br>an extra life!<html>");	//LOCATION = LEVEL HERE
			JOptionPane.showMessageDialog(null, label, "Level up!", JOptionPane.PLAIN_MESSAGE, icon); 						//AS WELL AS HERE
			corrects = 0;
			// Decrementing the avoid count gives back one life. It can go below 0, which shows
			// more than 3 lives.
			timesAvoid--;
			level++;
		}
		if(totalQuestions>=15){
			// For example, 9 correct out of 15 shows 60%.
			label.setText("<html>You've answered all <br>the questions!<br>You got "+(int)(((double)totalCorrects/totalQuestions)*100)+"% of the<br>questions right!<html>");
			JOptionPane.showMessageDialog(null, label, "Game Over!", JOptionPane.PLAIN_MESSAGE, null);
			timesGet += 3-timesAvoid;	//remaining lives count as bonus points
			timesAvoid = 3;
		}
	}
	
	/*Method getScore
	 * This method returns the score
	 */
	public int getScore(){
		return timesGet;
	}
	
	/*Method updateTitle
	 * This method sets the title at the top of the window, and shows the score.
	 */
	public void updateTitle(){
		grid.setTitle("Score:  "+getScore()+"   Lives: "+ (3-timesAvoid));
	}
	
	/*Method isGameOver
	 * This method returns if the game is over, and if so, closes the grid.
	 */
	public boolean isGameOver(){
		// This closes the frame as a side effect, so later calls touch a grid that is already
		// closed.
		if(timesAvoid>=3){
			grid.closeFrame();
			return true;
		}
		return false;
	}
	
	
	public static void main(String[] args) {
		setUI();
		ScoreHandler scr = new ScoreHandler();
		scr.getAllScores();
		JLabel label = new JLabel();
		// The score list lives across retries, so every round's score is stored before the file is
		// written once at the end.
		do{
			Game_2 game = new Game_2();
			game.play();
			label.setText("<html>Your final<br>score is: "+game.getScore()+"<br>What's your name?<html>");
			String name = JOptionPane.showInputDialog(label);
			scr.storeHiScore(name, game.getScore());
			label.setText("<html>Do you want<br>to play again?<html>");
		}while(JOptionPane.showConfirmDialog(null, label, "Retry", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
		scr.storeAllScores();
		scr.showScores();
		System.exit(0);
	}



}
