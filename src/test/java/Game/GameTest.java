package Game;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Plays the game's jobs through Game_2, answering their dialogs from the test
 * thread. Needs a display (xvfb-run on a machine without one).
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

	private static Grid gridOf(Game_2 game) throws Exception {
		Field field = Game_2.class.getDeclaredField("grid");
		field.setAccessible(true);
		return (Grid) field.get(game);
	}

	private static Thread start(Runnable job){
		Thread thread = new Thread(job);
		thread.start();
		return thread;
	}

	private static void key(Frame frame, int code) throws Exception {
		frame.dispatchEvent(new KeyEvent(frame, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
		Thread.sleep(250);
	}

	/* Waits for the showing game window, with the given title unless it is null. */
	private static Frame waitForFrame(String title) throws Exception {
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
		for(int tries=0; tries<200; tries++, Thread.sleep(50)){
			for(Window window : Window.getWindows()){
				if(window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())){
					return (JDialog) window;
				}
			}
		}
		throw new AssertionError("no dialog "+title);
	}

	/* Presses the dialog's button with the given text. */
	static void press(Container container, String text) throws Exception {
		for(Component c : container.getComponents()){
			if(c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())){
				SwingUtilities.invokeAndWait(((AbstractButton) c)::doClick);
				return;
			}else if(c instanceof Container){
				press((Container) c, text);
			}
		}
	}
}
