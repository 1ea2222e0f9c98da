/*
 * Pins two URL encoders and the pipe and caret splitters. UrlEncoder keeps -_.* and writes a space
 * as +, while the private GameCanvas.encodeParam, reached by reflection, keeps -_.~ and writes %20
 * and %2B. Both turn other characters into UTF-8 percent escapes.
 */
import java.lang.reflect.Method;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class TextRulesTest {

    @Test
    public void urlEncoderKeepsSafeCharactersTurnsSpacesToPlusAndEncodesTheRestAsUtf8() {
        assertEquals("Ann+Lee-_.*", UrlEncoder.encode("Ann Lee-_.*"));
        assertEquals("a%40b.c%7C%26%3D%C3%A9%E2%82%AC", UrlEncoder.encode("a@b.c|&=é€"));
    }

    @Test
    public void encodeParamEncodesEverythingButUnreservedCharactersAsUtf8() throws Exception {
        Method encode = GameCanvas.class.getDeclaredMethod("encodeParam", String.class);
        encode.setAccessible(true);
        assertEquals("Ann%20Lee-_.~", encode.invoke(null, "Ann Lee-_.~"));
        assertEquals("a%40b%2Bc%26%3D%C3%A9", encode.invoke(null, "a@b+c&=é"));
    }

    @Test
    public void splitsSkipEmptyTokens() {
        assertArrayEquals(new String[] {"Ann", "ann@x"}, DressupDolls2.splitPipe("Ann|ann@x"));
        // Leading, trailing and doubled pipes give no empty tokens, and -1 stays one token.
        assertArrayEquals(new String[] {"1", "-1", "2"}, DressupDolls2.splitPipe("|1||-1|2|"));
        // Only the caret splits here; the pipe in 0|1 stays inside the last token.
        assertArrayEquals(new String[] {"7", "Bea", "9", "0|1"}, DressupDolls2.splitCaret("^7^^Bea^9^0|1^"));
    }
}
