/*
 * Drives the pause menu that the star key opens over the gallery. Continue returns to the same
 * doll with its clothes on. The second entry starts a new doll. The third returns to the main
 * menu, whose first entry then reads Continue.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ContinueMenuTest {

    @Test
    public void continueKeepsTheDollNewGameStartsAgainMainMenuOffersContinue() throws Exception {
        DressupDolls2 midlet = Phone.atMainMenu();
        DressupCanvas gallery = Phone.startGame(midlet);
        Phone.wear(gallery, 8, 1);

        Phone.key(gallery, Canvas.KEY_STAR);
        // The pause menu is driven through midlet.canvas, not the gallery, once the shared static
        // state reaches 100.
        Phone.waitState(100);
        Phone.action(midlet.canvas, Canvas.FIRE);
        Phone.waitField(midlet.display, "current", gallery);
        assertEquals(1, ((int[]) Phone.field(gallery, "topItemIds"))[8]);
        Phone.paint(gallery);

        Phone.key(gallery, Canvas.KEY_STAR);
        Phone.waitState(100);
        Phone.action(midlet.canvas, Canvas.DOWN);
        Phone.action(midlet.canvas, Canvas.FIRE);
        // The reset shows as slot 8 going back to -1, so it is polled with waitUntil rather than
        // asserted at once.
        Phone.waitUntil("a new doll", () -> ((int[]) Phone.field(gallery, "topItemIds"))[8] == -1);

        // As in Phone.startGame, the hints must be past (helpState 1) before star opens the menu
        // again.
        Phone.waitField(gallery, "helpState", 1);
        Phone.key(gallery, Canvas.KEY_STAR);
        Phone.waitState(100);
        Phone.action(midlet.canvas, Canvas.DOWN);
        Phone.action(midlet.canvas, Canvas.DOWN);
        Phone.action(midlet.canvas, Canvas.FIRE);
        Phone.waitField(midlet.display, "current", midlet.canvas);
        assertEquals(2, DressupDolls2.state);
        assertEquals("Continue", ((String[]) Phone.field(midlet.canvas, "mainMenuItems"))[0]);
        Phone.paint(midlet.canvas);
    }
}
