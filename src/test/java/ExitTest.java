/*
 * Chooses the main-menu entry reached by UP from the first entry, then checks that the emulator no
 * longer runs this midlet, that its music is not started and that its canvas field is null.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

public class ExitTest {

    @Test
    public void exitStopsTheMusicAndEndsTheMidlet() throws Exception {
        DressupDolls2 midlet = Phone.atMainMenu();
        Phone.action(midlet.canvas, Canvas.UP);
        Phone.action(midlet.canvas, Canvas.FIRE);
        long end = System.currentTimeMillis() + 5000;
        while (MIDletBridge.getCurrentMIDlet() == midlet && System.currentTimeMillis() < end) Thread.sleep(20);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        assertNotEquals(Player.STARTED, midlet.player.getState());
        assertNull(midlet.canvas);
    }
}
