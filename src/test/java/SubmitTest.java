/*
 * Walks both dolls to the score screen and submits the design. It covers a missing email, which
 * gives an alert, and a failed connection, where name and email are still saved. Try Again then
 * sends the design and returns to the main menu. Finally My Designs finds the design by the saved
 * name and email.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SubmitTest {

    @Test
    public void submittingADesignReachedThroughContinueSavesSendsItAndEndsOnTheMainMenu() throws Exception {
        DressupDolls2 midlet = Phone.atMainMenu();
        DressupCanvas gallery = Phone.startGame(midlet);
        Phone.wear(gallery, 8, 1);
        Phone.key(gallery, Canvas.KEY_STAR);
        Phone.waitState(100);
        // FIRE on the pause menu is Continue, which returns to the first doll before pound moves
        // on to the second.
        Phone.action(midlet.canvas, Canvas.FIRE);
        Phone.key(gallery, Canvas.KEY_POUND);
        Phone.waitField(gallery, "state", 0);
        Phone.key(gallery, Canvas.KEY_POUND);
        Phone.waitField(gallery, "state", 4);

        Phone.key(gallery, Canvas.KEY_POUND);
        Phone.waitField(midlet.display, "current", midlet.submitForm);
        assertEquals("", midlet.submitForm.nameField.getString());
        midlet.submitForm.nameField.setString("Ann Lee");
        Phone.command(midlet.submitForm, "okCommand");
        Phone.waitUntil("the alert", () -> midlet.display.getCurrent() instanceof Alert);
        // Only the name is filled, so the form answers with this alert and sends nothing.
        assertEquals("Please fill the fields marked with '*'", ((Alert) midlet.display.getCurrent()).getString());

        // the server cannot be reached: the form says so and offers Try Again
        Phone.proxy(Phone.freePort());
        midlet.submitForm.emailField.setString("ann@example.com");
        Phone.command(midlet.submitForm, "okCommand");
        Phone.waitUntil("Connection Failed", () -> midlet.pointsForm.size() == 1
                && ((StringItem) midlet.pointsForm.get(0)).getText().startsWith("Connection Failed"));
        // The name and email are saved even though the send failed.
        assertEquals("Ann Lee|ann@example.com", Phone.saved());
        Field loaded = RecordStoreHelper.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        // Setting the private static loaded flag back to false makes the next load() take its
        // not-yet-loaded path, so the check covers what was written to the store.
        loaded.set(null, false);
        assertEquals("Ann Lee|ann@example.com", RecordStoreHelper.load());

        // once the server is back, nothing is sent again until Try Again
        Phone.proxy(Phone.serverPort);
        // For a second the server can be reached, yet the latest list stays empty, so the failed
        // design is not resent by itself.
        Thread.sleep(1000);
        assertEquals("", Phone.http("http://brightfin.example/PerfectCouple2/record.aspx?t=1"));
        assertEquals("Connection Failed\n", ((StringItem) midlet.pointsForm.get(0)).getText());
        Phone.command(midlet.pointsForm, "retryCommand");
        Phone.waitState(2);
        assertEquals(0xFFD8E8, Phone.pixel(Phone.paint(midlet.canvas), 120, 130));
        String latest = Phone.http("http://brightfin.example/PerfectCouple2/record.aspx?t=1");
        // The fields are id 1, the name, a rating of 0 and the eighteen item ids: first-doll slot
        // 8 is item 1 from wear(8, 1), and second-doll slot 3 is 0 like the first doll's.
        assertEquals("1^Ann Lee^0^-1|-1|-1|0|-1|-1|-1|-1|1|-1|-1|-1|0|-1|-1|-1|-1|-1", latest);

        // My Designs asks for the saved name and email
        for (int i = 0; i < 3; i++) Phone.action(midlet.canvas, Canvas.DOWN);
        Phone.action(midlet.canvas, Canvas.FIRE);
        Phone.action(midlet.canvas, Canvas.DOWN);
        Phone.action(midlet.canvas, Canvas.DOWN);
        Phone.action(midlet.canvas, Canvas.FIRE);
        Phone.waitState(2300);
        assertEquals(1, midlet.canvas.designCount);
        assertEquals("Ann Lee", Phone.field(midlet.canvas, "designTitle"));
    }
}
