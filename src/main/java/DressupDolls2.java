/*
 * MIDlet that owns the game's screens, forms, fonts and MIDI player. startApp hands control to a
 * manager object until that manager's static flag is set; after that startApp and pauseApp forward
 * to startMainApp and pauseMainApp. constructorMainApp builds every screen, loads fonts and music,
 * restores the saved name and email, starts a 100 ms refresh timer and shows the canvas. The
 * static state code is read and set by the forms, tasks and timer to switch modes.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class DressupDolls2 extends MIDlet {
    Display display;
    GameCanvas canvas;
    DressupCanvas gallery;
    SubmitDesignForm submitForm;
    SearchForm searchForm;
    SubmitPointsForm pointsForm;
    BitmapFont smallFont;
    BitmapFont largeFont;
    int fontSize;
    private ScreenRefreshTask refreshTask;
    private Timer timer;
    /**
     * Mode code shared across classes: 11 makes the refresh task submit points, and the forms and
     * tasks set 10, 16 and 230.
     */
    public static int state;
    public int screenWidth;
    public int screenHeight;
    private int volumeLevel;
    String name;
    String email;
    int musicState;
    /**
     * Set to 1 once pauseMainApp has stopped the player while musicState is 0; startMainApp clears
     * it.
     */
    private int paused;
    
    public Player player;
	private VolumeControl volumeControl;
	private InputStream midiStream;
	/**
	 * Keeps a second startApp call from building another manager before the main app is allowed to
	 * start.
	 */
	static boolean isStartInstanceRunning;
	static Hashtable configHashTable;

    protected void startMainApp() {
        if ((musicState == 0) && (paused == 1)) {
            paused = 0;
        }
    }

    protected void pauseMainApp() {
        if (musicState == 0) {
            try {
                player.stop();
            } catch (Exception ex) {
            }
            paused = 1;
        }
    }

    /**
     * Stops the music when musicState is 0 and drops the two canvas references; stop failures are
     * ignored.
     */
    protected void destroyMainApp(boolean unconditional) {
        if (musicState == 0) {
            try {
                player.stop();
            } catch (Exception ex) {
            }
        }
        if (canvas != null) {
            canvas = null;
        }
        if (gallery != null) {
            gallery = null;
        }
    }

    /**
     * Splits on '|' and drops empty tokens. Example: a||b| gives a and b; an empty string gives an
     * empty array.
     */
    public static String[] splitPipe(String str) {
        int strl = str.length();
        int i = -1;
        int lastidx = 0;
        int splidx = -1;

        Vector v = new Vector();

        char ch;
        while (++i < strl) {
            if ((ch = str.charAt(i)) == '|') {
                splidx = i + 1;
            }

            // splidx is only set on a separator, so adj always steps back to exclude it and
            // lastidx moves past it.
            if (splidx > 0) {
                // leave the '|' out of the token
                int adj = splidx;
                if (ch == '|') {
                    adj--;
                }
                if (lastidx < adj) {
                    v.addElement(str.substring(lastidx, adj));
                }
                lastidx = splidx;
                splidx = -1;
            }

        }
        if (lastidx < strl) {
            v.addElement(str.substring(lastidx, strl));
        }
        String[] s = new String[v.size()];
        v.copyInto(s);
        return s;

    }

    /**
     * Same splitting as splitPipe, but on '^'.
     */
    public static String[] splitCaret(String str) {
        int strl = str.length();
        int i = -1;
        int lastidx = 0;
        int splidx = -1;

        Vector v = new Vector();

        char ch;
        while (++i < strl) {
            if ((ch = str.charAt(i)) == '^') {
                splidx = i + 1;
            }

            if (splidx > 0) {
                // leave the '^' out of the token
                int adj = splidx;
                if (ch == '^') {
                    adj--;
                }
                if (lastidx < adj) {
                    v.addElement(str.substring(lastidx, adj));
                }
                lastidx = splidx;
                splidx = -1;
            }

        }
        if (lastidx < strl) {
            v.addElement(str.substring(lastidx, strl));
        }
        String[] s = new String[v.size()];
        v.copyInto(s);
        return s;

    }

    /**
     * Ignored until the main app has been allowed to start.
     */
    protected void pauseApp() {
    	if (!VservManager.startMainApp) {
    		return;
    	}
        pauseMainApp();
    }

    protected void destroyApp(boolean unconditional) {
        destroyMainApp(unconditional);
    }

    public void constructorMainApp() {


    	fontSize = 15;


        volumeLevel = 5;
        name = "";
        email = "";
        musicState = 0;


        screenWidth = 240;
        screenHeight = 300;
        submitForm = new SubmitDesignForm(this);
        searchForm = new SearchForm(this);
        display = Display.getDisplay(this);
        canvas = new GameCanvas(this);
        gallery = new DressupCanvas(this);
        gallery.setFullScreenMode(true);
        canvas.setFullScreenMode(true);
        pointsForm = new SubmitPointsForm(this);
        refreshTask = new ScreenRefreshTask(this);





        // A failed font load is only printed, leaving any font not yet loaded null.
        try {
            smallFont = BitmapFont.create("/15w.fnt", fontSize);
            largeFont = BitmapFont.create("/15b.fnt", fontSize);
        } catch (Exception e) {
            System.out.println("Exception while loading font images...");
        }
        
        try {   
			midiStream = getClass().getResourceAsStream( "/intro.mid" );
			player = Manager.createPlayer(midiStream , "audio/midi" );
			player.prefetch();
			player.realize();
			
			volumeControl = (VolumeControl)player.getControl("VolumeControl");
			// Level 5 times 20 gives 100, the top of the VolumeControl 0-100 scale.
			volumeControl.setLevel( volumeLevel * 20 );
			
		} catch( IOException ioe) {
			

	    	System.out.println( "" + ioe);
			
		} catch (MediaException e1) {
			e1.printStackTrace();
		}


        state = 0;

        // Expects the saved record as name|email; the literal null in either part means no stored
        // details, so both are cleared.
        String[] tokens = splitPipe(RecordStoreHelper.load());
        if (tokens[0].equals("null") || tokens[1].equals("null")) {
            name = "";
            email = "";
        } else {
            name = tokens[0];
            email = tokens[1];

        }

        timer = new Timer();
        // The refresh task runs at once and then every 100 ms on the timer thread.
        timer.schedule(refreshTask, 0, 100);

        display.setCurrent(canvas);
    }


	 protected void startApp() {
		// Once the manager sets its flag, later starts only resume the main app.
		if( VservManager.startMainApp ) {
			startMainApp();
			return;
		}
		
		if( isStartInstanceRunning ) {
			return;
		}

		isStartInstanceRunning = true;
		configHashTable = new Hashtable();
		configHashTable.put("appId", "YOUR_APP_ID");
		VservManager vservManager = new VservManager(this, configHashTable);
		vservManager.showAtStart();		
	} 


}
