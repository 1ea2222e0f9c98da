import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DressupTest {

    @Test
    public void dressingBothDollsEndsOnTheScoreAndStars() throws Exception {
        DressupDolls2 midlet = Phone.atMainMenu();
        DressupCanvas gallery = Phone.startGame(midlet);
        // Category 1 is the first doll and 2 the second.
        assertEquals(1, gallery.category);
        // left from the first item wraps to the last: the top worth 60 and the pants worth 35
        Phone.wear(gallery, 8, -1);
        Phone.wear(gallery, 5, -1);
        assertEquals("[-1, -1, -1, 0, -1, 34, -1, -1, 59]", Arrays.toString((int[]) Phone.field(gallery, "topItemIds")));

        // Pound finishes the first doll; its wardrobe is only browsed once state is back at 0.
        Phone.key(gallery, Canvas.KEY_POUND);
        Phone.waitField(gallery, "state", 0);
        assertEquals(2, gallery.category);
        // the second doll: the t-shirt worth 53 and the pants worth 45
        Phone.wear(gallery, 8, -1);
        Phone.wear(gallery, 5, -1);
        assertEquals("[-1, -1, -1, 0, -1, 44, -1, -1, 52]", Arrays.toString((int[]) Phone.field(gallery, "bottomItemIds")));

        // 195 of the 395 points: score 49, counted up to 489 of 999, four stars
        Phone.key(gallery, Canvas.KEY_POUND);
        // Results are read only once state 4 is reached.
        Phone.waitField(gallery, "state", 4);
        assertEquals(489, Phone.field(gallery, "progress"));
        assertEquals(4, gallery.starCount);
        // One paint of the results must not throw.
        Phone.paint(gallery);
    }
}
