import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest {

    @Test
    public void startRunsFromTheAdStandInThroughTheStoryToTheMainMenu() throws Exception {
        DressupDolls2 midlet = Phone.start();
        assertTrue(VservManager.startMainApp);
        assertNotNull(midlet.smallFont);
        assertNotNull(midlet.largeFont);
        assertNotNull(midlet.player);
        // The record holds name and email joined by a pipe. On a first start both parts read as
        // null, while midlet.name is the empty string.
        assertEquals("null|null", Phone.saved());
        assertEquals("", midlet.name);

        Phone.waitState(101);
        // Star at state 101 skips the story to state 1, with musicState 0 meaning sound on, as
        // Phone.atMainMenu says.
        Phone.key(midlet.canvas, Canvas.KEY_STAR);
        assertEquals(1, DressupDolls2.state);
        assertEquals(0, midlet.musicState);
        Phone.action(midlet.canvas, Canvas.FIRE);
        Phone.waitState(11113);
        Phone.action(midlet.canvas, Canvas.FIRE);
        Phone.waitState(2);
        Phone.waitField(midlet.player, "state", Integer.valueOf(Player.STARTED));
        // A pixel of a 240 by 320 paint is read without alpha and compared with the menu's pink.
        assertEquals(0xFFD8E8, Phone.pixel(Phone.paint(midlet.canvas), 120, 130));

        // the host pauses and resumes the game
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertEquals(Player.PREFETCHED, midlet.player.getState());
        assertEquals(1, Phone.field(midlet, "paused"));
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertEquals(0, Phone.field(midlet, "paused"));
        assertEquals(2, DressupDolls2.state);
        Phone.waitField(midlet.player, "state", Integer.valueOf(Player.STARTED));
    }
}
