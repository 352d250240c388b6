/*
 * Drives Game_2 and ScoreHandler as a user would. Each test starts the blocking call on its own
 * thread, then polls the open windows for the expected dialog or game frame and clicks its buttons
 * on the event thread. The Grid is reached by reflection so that items can be laid in row 0 before
 * play starts, or while the game thread waits in a dialog. Every wait is a poll with fixed sleeps,
 * so the assertions depend on the game keeping pace with those delays.
 */
package Game;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Plays rounds, questions and high scores through Game_2 and ScoreHandler, answering their
 * dialogs from the test thread. Needs a display (xvfb-run on a machine without one).
 */
public class GameTest {

	@Test
	public void roundPicksUpLosesLivesMovesAndEnds() throws Exception {
		Game_2 game = new Game_2();
		Grid grid = gridOf(game);
		grid.setImage(new Location(0,2), "get1.jpg");
		grid.setImage(new Location(0,3), "rock.jpg");
		grid.setImage(new Location(1,10), "rock.jpg");
		grid.setImage(new Location(1,12), "rock.jpg");
		Thread play = start(game::play);
		press(waitForDialog("Menu"), "OK");
		// By the first check the title must already show a score of 1 and 2 lives left, and at the
		// end 0 lives with the window disposed.
		Frame frame = waitForFrame("Score:  1   Lives: 2");
		key(frame, KeyEvent.VK_UP);
		assertEquals("poketrainer.jpg", grid.getImage(new Location(0,0)));
		key(frame, KeyEvent.VK_DOWN);
		assertEquals("grass.png", grid.getImage(new Location(0,0)));
		assertEquals("poketrainer.jpg", grid.getImage(new Location(1,0)));
		play.join(10000);
		assertFalse(play.isAlive());
		assertEquals("Score:  1   Lives: 0", frame.getTitle());
		assertFalse(frame.isDisplayable());
	}

	@Test
	public void everyThirdPickupAsksAndThreeRightFindPikachu() throws Exception {
		Game_2 game = new Game_2();
		Grid grid = gridOf(game);
		layItems(grid, "get1.jpg", 3);
		Thread play = start(game::play);
		press(waitForDialog("Menu"), "OK");
		for(int question=1; question<=3; question++){
			JDialog dialog = waitForDialog("Problem!");
			// Worked numbers: for question 1 the score is 3 when the dialog opens and 6 after a
			// right answer; for question 3 it is 15, then 18.
			assertEquals(question*6-3, game.getScore());
			// These items are laid while the game thread is blocked in the dialog, so the next
			// three are in place when play resumes.
			layItems(grid, "get1.jpg", 3);
			press(dialog, answer(dialog));
			press(waitForDialog("Message"), "OK");
			assertEquals(question*6, game.getScore());
		}
		JDialog levelUp = waitForDialog("Level up!");
		JOptionPane found = paneOf(levelUp);
		assertTrue(((JLabel) found.getMessage()).getText().contains("found a Pikachu"));
		assertNotNull(found.getIcon());
		press(levelUp, "OK");
		JDialog fourth = waitForDialog("Problem!");
		assertTrue(waitForFrame(null).getTitle().endsWith("Lives: 4"));
		// Closing the dialog instead of picking an answer must count as wrong, giving a "Better
		// luck" message with the score left at 21.
		fourth.dispatchEvent(new WindowEvent(fourth, WindowEvent.WINDOW_CLOSING));
		JDialog wrong = waitForDialog("Message");
		assertTrue(((JLabel) paneOf(wrong).getMessage()).getText().contains("Better luck"));
		assertEquals(21, game.getScore());
		// After the four rocks are laid, the test expects play to finish within ten seconds.
		layItems(grid, "rock.jpg", 4);
		press(wrong, "OK");
		play.join(10000);
		assertFalse(play.isAlive());
	}

	@Test
	public void highScoresKeptUnderAnyNameHighestFirst() throws Exception {
		// Deleting the file lets the store start from nothing.
		Files.deleteIfExists(Paths.get("HighScores.txt"));
		ScoreHandler scr = new ScoreHandler();
		scr.getAllScores();
		List<String> expected = new ArrayList<String>();
		for(int i=12; i>=1; i--){
			// The names include a space, an empty string and an accented letter. Each expected
			// line is "name score" with the highest score first, e.g. "player12 120".
			String name = i==7 ? "Ash Ketchum" : i==3 ? "" : i==5 ? "Jos\u00e9" : "player"+i;
			expected.add(name+" "+i*10);
			scr.storeHiScore(name, i*10);
		}
		scr.storeAllScores();
		assertEquals(expected, Files.readAllLines(Paths.get("HighScores.txt")));
		ScoreHandler next = new ScoreHandler();
		next.getAllScores();
		next.storeAllScores();
		// Loading and saving again must reproduce the file line for line.
		assertEquals(expected, Files.readAllLines(Paths.get("HighScores.txt")));
		Thread show = start(next::showScores);
		JDialog dialog = waitForDialog("High Scores");
		String shown = "";
		for(int i=1; i<=10; i++){
			// Only the top ten appear, each wrapped as "<html>i: name score<br><html>", e.g.
			// "<html>1: player12 120<br><html>".
			shown = shown+"<html>"+i+": "+expected.get(i-1)+"<br><html>";
		}
		assertEquals(shown, ((JLabel) paneOf(dialog).getMessage()).getText());
		press(dialog, "OK");
		show.join(5000);
	}

	/* Lays the items in row 0 from column 2 on, while the game thread waits in a dialog. */
	private static void layItems(Grid grid, String image, int count){
		for(int col=2; col<2+count; col++){
			grid.setImage(new Location(0,col), image);
		}
	}

	private static Grid gridOf(Game_2 game) throws Exception {
		Field field = Game_2.class.getDeclaredField("grid");
		field.setAccessible(true);
		return (Grid) field.get(game);
	}

	private static String answer(JDialog dialog){
		Object[] options = paneOf(dialog).getOptions();
		for(int i=1; i<options.length; i++){
			// The answer buttons must be in strictly increasing order.
			assertTrue((Integer) options[i-1] < (Integer) options[i]);
		}
		// Text such as "7<br>+ 5" yields a=7, the operator "+" and b=5, so the button labelled
		// "12" is pressed.
		Matcher m = Pattern.compile("(\\d+)<br>([+-]) (\\d+)").matcher(((JLabel) paneOf(dialog).getMessage()).getText());
		assertTrue(m.find());
		int a = Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(3));
		return String.valueOf(m.group(2).equals("+") ? a+b : a-b);
	}

	private static Thread start(Runnable job){
		Thread thread = new Thread(job);
		thread.start();
		return thread;
	}

	private static void key(Frame frame, int code) throws Exception {
		// The event goes straight to the frame, where Grid's key listener records it. The sleep
		// gives the game loop time to read the key.
		frame.dispatchEvent(new KeyEvent(frame, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
		Thread.sleep(250);
	}

	/* Waits for the showing game window, with the given title unless it is null. */
	private static Frame waitForFrame(String title) throws Exception {
		// Up to 100 tries 50 ms apart, about five seconds in all. Only showing frames whose title
		// starts with "Score" count.
		for(int tries=0; tries<100; tries++, Thread.sleep(50)){
			for(Frame frame : Frame.getFrames()){
				if(frame.isShowing() && frame.getTitle().startsWith("Score") && (title == null || title.equals(frame.getTitle()))){
					return frame;
				}
			}
		}
		throw new AssertionError("no game window titled "+title);
	}

	static JDialog waitForDialog(String title) throws Exception {
		// Up to 200 tries 50 ms apart, about ten seconds, matching the dialog title exactly.
		for(int tries=0; tries<200; tries++, Thread.sleep(50)){
			for(Window window : Window.getWindows()){
				if(window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())){
					Thread.sleep(200);	//the option pane resets its value once shown; press only after that
					return (JDialog) window;
				}
			}
		}
		throw new AssertionError("no dialog "+title);
	}

	static JOptionPane paneOf(JDialog dialog){
		// The option pane is taken to be the dialog's first content component.
		return (JOptionPane) dialog.getContentPane().getComponent(0);
	}

	/* Presses the dialog's button with the given text. */
	static void press(Container container, String text) throws Exception {
		for(Component c : container.getComponents()){
			if(c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())){
				// The click runs on the event dispatch thread, and this call returns only after it
				// finishes. Nested containers are searched depth first.
				SwingUtilities.invokeAndWait(((AbstractButton) c)::doClick);
				return;
			}else if(c instanceof Container){
				press((Container) c, text);
			}
		}
	}
}
