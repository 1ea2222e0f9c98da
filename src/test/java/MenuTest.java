/*
 * Exercises main-menu entries on one midlet shared by both tests: the sound toggle's label and
 * player state, and the paged instructions and about screens.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MenuTest {
    static DressupDolls2 midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.atMainMenu();
    }

    /**
     * The labels are read from the canvas's private mainMenuItems array, which changes as sound is
     * toggled.
     */
    private static String menuItem(int index) throws Exception {
        return ((String[]) Phone.field(midlet.canvas, "mainMenuItems"))[index];
    }

    @Test
    public void soundItemStopsAndStartsTheMusic() throws Exception {
        Phone.action(midlet.canvas, Canvas.DOWN);
        Phone.action(midlet.canvas, Canvas.DOWN);
        Phone.action(midlet.canvas, Canvas.FIRE);
        // Index 2 is the entry the two DOWNs reached. Its label names the action it offers next,
        // so after switching off it reads Sound Off and musicState is 1.
        assertEquals("Sound Off", menuItem(2));
        assertEquals(1, midlet.musicState);
        // The sleep gives the player time to stop; switching off leaves it PREFETCHED, not closed.
        Thread.sleep(300);
        assertEquals(Player.PREFETCHED, midlet.player.getState());

        Phone.action(midlet.canvas, Canvas.FIRE);
        assertEquals("Sound On", menuItem(2));
        assertEquals(0, midlet.musicState);
        // Switching back on is checked at once, with no sleep.
        assertEquals(Player.STARTED, midlet.player.getState());
        // Two UPs return the cursor from index 2 to the first entry.
        Phone.action(midlet.canvas, Canvas.UP);
        Phone.action(midlet.canvas, Canvas.UP);
    }

    @Test
    public void instructionsAndAboutPageTheirTextAndGoBack() throws Exception {
        Phone.action(midlet.canvas, Canvas.DOWN);
        Phone.action(midlet.canvas, Canvas.FIRE);
        // State 21 is the instructions screen, reached from the second entry.
        Phone.waitState(21);
        // sixteen story lines, eight a page: down turns to the second and last page
        Phone.action(midlet.canvas, Canvas.DOWN);
        Phone.action(midlet.canvas, Canvas.DOWN);
        Phone.paint(midlet.canvas);
        // pageIndex counts from 1, and the second DOWN, pressed on the last page, leaves it at 2.
        assertEquals(2, Phone.field(midlet.canvas, "pageIndex"));
        Phone.action(midlet.canvas, Canvas.UP);
        Phone.paint(midlet.canvas);
        assertEquals(1, Phone.field(midlet.canvas, "pageIndex"));
        // Star leaves the instructions straight for the main menu, state 2.
        Phone.key(midlet.canvas, Canvas.KEY_STAR);
        assertEquals(2, DressupDolls2.state);

        for (int i = 0; i < 3; i++) Phone.action(midlet.canvas, Canvas.DOWN);
        assertEquals("About Brightfin", menuItem(4));
        Phone.action(midlet.canvas, Canvas.FIRE);
        Phone.waitState(24);
        // all nine lines of the about text stand on one page
        Phone.action(midlet.canvas, Canvas.DOWN);
        Phone.paint(midlet.canvas);
        assertEquals(1, Phone.field(midlet.canvas, "pageCount"));
        // On the about screen FIRE, not star, returns to the main menu.
        Phone.action(midlet.canvas, Canvas.FIRE);
        assertEquals(2, DressupDolls2.state);
    }
}
