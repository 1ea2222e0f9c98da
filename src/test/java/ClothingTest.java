/*
 * Checks that putting on a garment takes off the items it cannot be worn with, on both dolls. Each
 * item is put on with Phone.wear, and the worn-item arrays are read back by reflection after each
 * change.
 */
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ClothingTest {

    /**
     * Reads a private int array of the gallery by reflection and formats it with Arrays.toString,
     * so all nine slots are compared as one string such as "[-1, 1, -1, 0, ...]".
     */
    private static String worn(DressupCanvas gallery, String ids) throws Exception {
        return Arrays.toString((int[]) Phone.field(gallery, ids));
    }

    @Test
    public void clothesThatExcludeEachOtherComeOff() throws Exception {
        DressupCanvas gallery = Phone.startGame(Phone.atMainMenu());
        // first doll, slots: 1 dress, 5 pants, 7 skirt, 8 top
        Phone.wear(gallery, 8, 1);
        Phone.wear(gallery, 1, 1);
        // Slot 3 holds 0 in every assertion here; the dress in slot 1 has set slot 8, where the
        // top was, back to -1.
        assertEquals("[-1, 1, -1, 0, -1, -1, -1, -1, -1]", worn(gallery, "topItemIds"));
        Phone.wear(gallery, 5, 1);
        assertEquals("[-1, -1, -1, 0, -1, 1, -1, -1, -1]", worn(gallery, "topItemIds"));
        Phone.wear(gallery, 7, 1);
        assertEquals("[-1, -1, -1, 0, -1, -1, -1, 1, -1]", worn(gallery, "topItemIds"));
        Phone.wear(gallery, 8, 1);
        assertEquals("[-1, -1, -1, 0, -1, -1, -1, 1, 1]", worn(gallery, "topItemIds"));
        Phone.wear(gallery, 5, 1);
        assertEquals("[-1, -1, -1, 0, -1, 1, -1, -1, 1]", worn(gallery, "topItemIds"));

        // second doll, slots: 6 shirt, 8 t-shirt
        Phone.key(gallery, Canvas.KEY_POUND);
        // Pound moves on to the second doll, and its tabs are only browsed once the gallery's
        // state field reads 0 again.
        Phone.waitField(gallery, "state", 0);
        Phone.wear(gallery, 6, 1);
        Phone.wear(gallery, 8, 1);
        assertEquals("[-1, -1, -1, 0, -1, -1, -1, -1, 1]", worn(gallery, "bottomItemIds"));
        Phone.wear(gallery, 6, 1);
        assertEquals("[-1, -1, -1, 0, -1, -1, 1, -1, -1]", worn(gallery, "bottomItemIds"));
    }
}
