import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Runs DressupDolls2 as the phone does: MicroEmulator's headless host in this JVM, the
 * game's HTTP pointed by the proxy setting at the DesignServer stand-in on 127.0.0.1.
 */
final class Phone {
    /**
     * Port of the server started by start(); tests that point the proxy elsewhere restore it from
     * here.
     */
    static int serverPort;

    static DressupDolls2 start() throws Exception {
        // Each start() runs a new server holding no designs.
        serverPort = freePort();
        DesignServer.main(new String[] {String.valueOf(serverPort)});
        proxy(serverPort);
        // Record stores are kept in memory, and the 240 by 320 screen matches the image paint()
        // draws into.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320", "DressupDolls2"});
        return (DressupDolls2) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the game and walks it to the main menu: sound on, story skipped. */
    static DressupDolls2 atMainMenu() throws Exception {
        DressupDolls2 midlet = start();
        waitState(101);
        key(midlet.canvas, Canvas.KEY_STAR);
        action(midlet.canvas, Canvas.FIRE);
        waitState(11113);
        action(midlet.canvas, Canvas.FIRE);
        waitState(2);
        return midlet;
    }

    /** From the main menu, Start Game, past the first doll's hints. */
    static DressupCanvas startGame(DressupDolls2 midlet) throws Exception {
        action(midlet.canvas, Canvas.FIRE);
        // Waits until the hints are past, so wear's keys reach the tabs.
        waitField(midlet.gallery, "helpState", 1);
        return midlet.gallery;
    }

    /** On the tabs: opens a tab's wardrobe, browses (right if positive, left if negative), puts the item on and goes back to the tabs. */
    static void wear(DressupCanvas gallery, int tab, int browse) throws Exception {
        while (!Integer.valueOf(tab).equals(field(gallery, "cursor"))) action(gallery, Canvas.RIGHT);
        action(gallery, Canvas.FIRE);
        for (int i = 0; i < Math.abs(browse); i++) {
            action(gallery, browse > 0 ? Canvas.RIGHT : Canvas.LEFT);
            // Each browse waits for slideDir to return to 0 before the next press or the choice.
            waitField(gallery, "slideDir", 0);
        }
        action(gallery, Canvas.FIRE);
        // Star goes back to the tabs, where the next wear starts.
        key(gallery, Canvas.KEY_STAR);
    }

    /** What the game keeps in its record store, read as the phone holds it. */
    static String saved() throws Exception {
        // false means the store is not created here; it must already exist. Record 1 holds one
        // writeUTF string.
        RecordStore store = RecordStore.openRecordStore("PC2", false);
        String saved = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF();
        store.closeRecordStore();
        return saved;
    }

    /** A request of another player's phone, through the same proxy setting as the game's. */
    static String http(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        StringBuffer body = new StringBuffer();
        // One character per byte, matching the server's ISO-8859-1 answers.
        for (int c; (c = in.read()) != -1;) body.append((char) c);
        in.close();
        return body.toString();
    }

    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static int freePort() throws Exception {
        // Port 0 lets the system choose a free port, which is released again for the server or
        // left with nothing listening.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    static void waitUntil(String what, Callable<Boolean> done) throws Exception {
        // Gives up after 20 seconds; the message includes the game's state at that moment.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) fail("waited for " + what + ", at state " + DressupDolls2.state);
            Thread.sleep(20);
        }
    }

    static void waitState(final int state) throws Exception {
        waitUntil("state " + state, () -> DressupDolls2.state == state);
    }

    static void waitField(final Object target, final String name, final Object value) throws Exception {
        // value is compared with equals to the boxed field, so an int field needs an Integer.
        waitUntil(name + " " + value, () -> value.equals(field(target, name)));
    }

    static void key(Canvas canvas, int keyCode) throws Exception {
        // Press and release, then 150 ms for the game to react.
        call(canvas, "keyPressed", int.class, keyCode);
        call(canvas, "keyReleased", int.class, keyCode);
        Thread.sleep(150);
    }

    static void action(Canvas canvas, int gameAction) throws Exception {
        // Turns the game action into this device's key code.
        key(canvas, canvas.getKeyCode(gameAction));
    }

    /** Gives the form's command, found by its field name, as the phone's soft key does. */
    static void command(Displayable form, String name) throws Exception {
        ((CommandListener) form).commandAction((Command) field(form, name), form);
    }

    /** Paints the canvas once, as the host does, and gives what it drew. */
    static Image paint(Canvas canvas) throws Exception {
        // Drawn on the calling thread, not the host's.
        Image screen = Image.createImage(240, 320);
        call(canvas, "paint", Graphics.class, screen.getGraphics());
        return screen;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte, so colours compare as 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }

    static Object field(Object target, String name) throws Exception {
        Class<?> owner = target.getClass();
        while (!declares(owner, name)) owner = owner.getSuperclass();
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static boolean declares(Class<?> owner, String name) {
        for (Field f : owner.getDeclaredFields()) if (f.getName().equals(name)) return true;
        return false;
    }

    /** Calls a canvas's handler as the host does; what it throws reaches the test as it is. */
    private static void call(Canvas canvas, String name, Class<?> type, Object arg) throws Exception {
        Class<?> owner = canvas.getClass();
        Method method;
        while (true) {
            try {
                // Needs exactly this parameter type and walks up the superclasses, like field().
                method = owner.getDeclaredMethod(name, type);
                break;
            } catch (NoSuchMethodException ex) {
                owner = owner.getSuperclass();
            }
        }
        method.setAccessible(true);
        try {
            method.invoke(canvas, arg);
        } catch (InvocationTargetException ex) {
            // Unwraps the reflection wrapper, so the test sees the handler's own exception.
            throw (Exception) ex.getCause();
        }
    }
}
