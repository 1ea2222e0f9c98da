import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class DesignsTest {
    static DressupDolls2 midlet;
    static GameCanvas canvas;

    /** Another player's phone submits a design. */
    private static void submitted(String name, int stars, String items) throws Exception {
        Phone.http("http://dressup.example/PerfectCouple2/sub.aspx?name=" + name + "&email=" + name + "%40example.com&rate="
                + stars + "&d=" + items.replace("|", "%7C"));
    }

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.atMainMenu();
        canvas = midlet.canvas;
        submitted("Ann", 2, "0|-1|-1|0|-1|-1|-1|-1|-1|-1|-1|-1|0|-1|-1|-1|-1|-1");
        // Bea's eighteen values have 5 at index 8 and 7 at index 17. The first test reads these
        // back as topItemIds[0][8] and bottomItemIds[0][8], so the first nine values dress one
        // doll and the last nine the other.
        submitted("Bea", 8, "-1|-1|-1|0|-1|-1|-1|-1|5|-1|-1|-1|0|-1|-1|-1|-1|7");
        submitted("Cy", 5, "-1|3|-1|0|-1|-1|-1|-1|-1|-1|-1|-1|0|-1|-1|-1|-1|-1");
        // Three DOWNs from Start Game reach the designs entry.
        for (int i = 0; i < 3; i++) Phone.action(canvas, Canvas.DOWN);
        Phone.action(canvas, Canvas.FIRE);
        Phone.waitState(23);
    }

    /**
     * Steps the cursor down until designMenuIndex equals item, then fires. It counts on each DOWN
     * moving the index by one.
     */
    private static void open(int item) throws Exception {
        while (!Integer.valueOf(item).equals(Phone.field(canvas, "designMenuIndex"))) Phone.action(canvas, Canvas.DOWN);
        Phone.action(canvas, Canvas.FIRE);
    }

    private static void back() throws Exception {
        Phone.key(canvas, Canvas.KEY_STAR);
        Phone.waitState(23);
    }

    private static String titles() throws Exception {
        return String.join(",", (String[]) Phone.field(canvas, "designTitles"));
    }

    @Test
    public void popularAndLatestOpenTheGalleryDrawnFromTheItemIds() throws Exception {
        open(0);
        Phone.waitState(2300);
        // Entry 0 orders by rating (Bea 8, Cy 5, Ann 2). Entry 1 below orders newest first by
        // submission order (Cy, Bea, Ann).
        assertEquals("Bea,Cy,Ann", titles());
        assertEquals(5, ((int[][]) Phone.field(canvas, "topItemIds"))[0][8]);
        assertEquals(7, ((int[][]) Phone.field(canvas, "bottomItemIds"))[0][8]);
        // Opening the list also fills midlet.gallery's item arrays, which is what the test name
        // means by drawn from the item ids.
        assertNotNull(midlet.gallery.topItems[8]);
        assertNotNull(midlet.gallery.bottomItems[8]);
        Phone.paint(canvas);
        // RIGHT goes from Bea to Cy. LEFT twice goes back to Bea and then wraps to the last
        // design, Ann.
        Phone.action(canvas, Canvas.RIGHT);
        assertEquals("Cy", Phone.field(canvas, "designTitle"));
        Phone.action(canvas, Canvas.LEFT);
        Phone.action(canvas, Canvas.LEFT);
        assertEquals("Ann", Phone.field(canvas, "designTitle"));
        back();

        open(1);
        Phone.waitState(2300);
        assertEquals("Cy,Bea,Ann", titles());
        back();
    }

    @Test
    public void searchFindsByNameAndAnEmptyAnswerShowsBackOnly() throws Exception {
        open(3);
        Phone.waitField(midlet.display, "current", midlet.searchForm);
        midlet.searchForm.nameField.setString("be");
        Phone.command(midlet.searchForm, "okCommand");
        Phone.waitState(2300);
        // The search ignores case, so "be" matches Bea only.
        assertEquals("Bea", titles());
        back();

        open(3);
        midlet.searchForm.nameField.setString("nobody");
        Phone.command(midlet.searchForm, "okCommand");
        Phone.waitState(2300);
        // An empty answer gives designCount 0, while a failed fetch in the last test gives -1. In
        // both cases pound does not enter vote mode.
        assertEquals(0, canvas.designCount);
        Phone.key(canvas, Canvas.KEY_POUND);
        assertEquals(0, canvas.voteMode);
        Phone.paint(canvas);
        back();
    }

    @Test
    public void aVoteSetsOneToTenStarsAndShowsTheNewRating() throws Exception {
        open(0);
        Phone.waitState(2300);
        Phone.waitField(canvas, "voteEnabled", 1);
        assertEquals("Bea", Phone.field(canvas, "designTitle"));
        Phone.key(canvas, Canvas.KEY_POUND);
        assertEquals(1, canvas.voteMode);
        for (int i = 0; i < 3; i++) Phone.action(canvas, Canvas.UP);
        // Three UP presses end at 10, the top of the one-to-ten range in the test's name.
        assertEquals(10, Phone.field(canvas, "rating"));
        Phone.key(canvas, Canvas.KEY_POUND);
        Phone.waitField(canvas, "voteMode", 0);
        // the stand-in averages the submitted 8 stars and the vote of 10
        assertEquals(9, Phone.field(canvas, "designRating"));
        // designRatings[0] is the first listed design, Bea, so the list entry is updated along
        // with the shown rating.
        assertEquals(9, ((int[]) Phone.field(canvas, "designRatings"))[0]);

        Phone.key(canvas, Canvas.KEY_POUND);
        assertEquals(1, canvas.voteMode);
        // Star during a vote only leaves vote mode; the gallery stays at state 2300 until back()
        // presses star again.
        Phone.key(canvas, Canvas.KEY_STAR);
        assertEquals(0, canvas.voteMode);
        assertEquals(2300, DressupDolls2.state);
        back();
    }

    @Test
    public void aFailedFetchShowsTheGalleryWithBackOnly() throws Exception {
        // freePort closes its socket before returning, so nothing listens on that port and the
        // fetch fails. The finally block points the proxy back at the server for the tests that
        // follow.
        Phone.proxy(Phone.freePort());
        try {
            open(1);
            Phone.waitState(2300);
            assertEquals(-1, canvas.designCount);
            Phone.key(canvas, Canvas.KEY_POUND);
            assertEquals(0, canvas.voteMode);
            Phone.paint(canvas);
            back();
        } finally {
            Phone.proxy(Phone.serverPort);
        }
    }
}
