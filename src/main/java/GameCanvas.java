/*
 * Runs the non-game screens of a MIDP dress-up app: a loading bar, a sound prompt, intro and story
 * pages, the main, continue and design menus, and an online gallery where fetched designs are
 * viewed and rated. A static state code in DressupDolls2 decides what paint draws and what
 * keyPressed does. Several states do setup work inside paint, such as loading images or switching
 * displays, and then move to another state. Selections go through fireAction, which either sets
 * the next state or starts a background thread with startLoader. The fetch methods read an HTTP
 * text response, parseRecords turns it into per-design arrays, state 230 loads the gallery images,
 * and state 2300 shows design selectedDesign after loadDesignImages.
 */
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every behaviour of this canvas is keyed on DressupDolls2.state. The fields below hold menu
 * selection, paging and gallery vote data. They are shared between paint, keyPressed and the
 * network methods, and the network methods run on a separate thread.
 */
public final class GameCanvas extends Canvas {

    // <editor-fold defaultstate="collapsed" desc="Image, constant, variable declarations">
    DressupDolls2 midlet;
    private Image loadingImage;
    private Image introImage;
    /**
     * pageIndex is 1-based once drawPagedList has clamped it; pageCount is recomputed on every
     * call.
     */
    private int pageCount, pageIndex;
    /**
     * Each index belongs to one menu. rating is the value being chosen in vote mode (1..10) and
     * designRating is the selected design's stored rating. voteEnabled, voteDelay and animTick
     * drive the delay after a design change and the arrow blinking in state 2300.
     */
    private int mainMenuIndex, designMenuIndex, continueMenuIndex, rating, selectedDesign, designRating, voteEnabled, voteDelay, animTick;
    /**
     * designCount is -1 after a failed fetch, 0 when there are no designs, and otherwise the
     * number of parsed records. voteMode is 0 while viewing and 1 while choosing a rating.
     */
    public int designCount, voteMode;
    private String[] designRecords, recordFields, itemIds, designIds, designTitles;
    private String designTitle, designId;
    /**
     * Parallel to designIds and designTitles, with one entry per record.
     */
    private int[] designRatings;
    /**
     * For each design, nine item ids for the top layer and nine for the bottom layer; negative ids
     * are skipped when images are loaded.
     */
    private int[][] topItemIds, bottomItemIds;
    /**
     * Width in pixels of the loading bar. A byte is enough for its 0..120 range.
     */
    private byte loadProgress;
    /**
     * response holds the body of the latest HTTP request. It and connection are shared by all the
     * fetch methods, which run on the loader thread.
     */
    private String response, url;
    private HttpConnection connection;
    /**
     * Rebuilt on exit in state 25.
     */
    static Hashtable configHashTable;
    private int screenWidth, screenHeight;
    /**
     * Height of the black label bar at the bottom of the screen, and the inset of its labels.
     */
    int barHeight = 22, margin = 5;
    // </editor-fold>  
    
    public GameCanvas(DressupDolls2 midlet) {
        // Screen size is copied once from the midlet; the layout below mixes these values with
        // fixed pixel positions.
        this.midlet = midlet;
        screenWidth = midlet.screenWidth;
        screenHeight = midlet.screenHeight;
        // Image load failures are only printed, and any image that failed stays null.
        try {
            arrowUpImage = Image.createImage("/aru.png");
            arrowDownImage = Image.createImage("/ard.png");
            loadingImage = Image.createImage("/loading.png");
            introImage = Image.createImage("/intro.png");
            soundImage = Image.createImage("/sound.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drops the menu and startup images so gallery images can be loaded. loadMenuImages brings
     * back only the background and the two button images, not the loading, intro or sound images.
     * The arrow images are kept because drawPagedList still uses them.
     */
    public final void releaseImages() {
        loadingImage = null; introImage = null; menuBackground = null; 
        selectedButton = null; normalButton = null; soundImage = null;
        // Requests collection so the memory of the dropped images can be reused before the next
        // batch is created.
        System.gc();
    }    

    public final void showNotify() {
    }

    public final void hideNotify() {
    }    
    
    // <editor-fold defaultstate="collapsed" desc="Image, variable declarations">
    private Random random = new Random();
    /**
     * Entries 0 and 2 are rewritten at runtime, and fireAction compares their text. These labels
     * therefore also hold the Start/Continue choice and the sound setting.
     */
    private String[] mainMenuItems = {"Start Game","Instructions","Sound On",
                                      "View Designs","About Brightfin","Exit"};
    private String[] continueMenuItems = {"Continue", "New Game", "Main Menu", "Exit"};
    private String[] designMenuItems = {"Popular Designs","Latest Designs","My Designs","Search"};
    private String[] introLines = {"Did you know that Fugu","is a fatal delicacy?","Now experience the","same heart pounding","but yet deliciously","prepared menu of games","@ www.brightfin.example.","What are you waiting","for? Get Hooked!"};      
    private String[] storyLines = {"Dress up the 'Star Couple'","with the latest fashion","trends this season and set","the fashion world ablaze","with your creations. With","millions of combinations","to choose from and a","'People's Choice' section","that allows non fashionista's","to vote for your designs,","'Star Couple' throws you","and your creations into","the limelight. So rise up","to the challenge and let","the fashion designer in","you come to the fore."};
    private Image menuBackground, selectedButton, normalButton, soundImage;
    private Image arrowUpImage, arrowDownImage;
    /**
     * targetScreen is set to 0 or 2 before the display is switched. loading is 1 while a loader
     * thread is working and 0 otherwise.
     */
    int targetScreen, loading;
    String searchText = "";
    // </editor-fold>   
    
    // <editor-fold defaultstate="collapsed" desc="layout">
    private int menuY = 125, menuSpacing = 26;
    /**
     * Star column in the gallery: stackX/stackY is the bottom star, and each further star sits 25
     * px higher.
     */
    private int starY = 20, stackSpacing = 25, stackX = 209, stackY = 249;
    /**
     * Positions of the vote arrows above and below the star column.
     */
    private int arrowX = 218, arrowTopY = 10, arrowBottomY = 279;
    /**
     * Title row for the text screens; the list text starts 20 to 30 px below it.
     */
    private int textY = 100;
    // </editor-fold>        
    
    private void loadMenuImages() {
        // <editor-fold defaultstate="collapsed" desc="load images and icons">
        midlet.gallery.unloadImages();
        try {
            menuBackground = Image.createImage("/menubg.png");
            selectedButton = Image.createImage("/mbtn.png");
            normalButton = Image.createImage("/mbtn0.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
// </editor-fold>             
    }

    public final void paint(Graphics g) {
        // Each case either draws one screen or does setup and moves state on without drawing
        // (codes 15, 16, 230, 2301, 7778 and 11112). Anchor values: 20 is TOP|LEFT, 17 is
        // TOP|HCENTER, 24 is TOP|RIGHT, 3 is HCENTER|VCENTER and 33 is BOTTOM|HCENTER.
        switch (DressupDolls2.state) {
            // <editor-fold defaultstate="collapsed" desc="state 0">   
            case 0:
                g.setColor(255,255,255);
                g.fillRect(0, 0, screenWidth, 320);
                g.drawImage(loadingImage, screenWidth/2, screenHeight/2,3);
                g.setColor(255,255,255);
                // The white box clears the previous bar before the red part is drawn over it. A
                // black outline then frames the full 120 px width.
                g.fillRect(screenWidth/2-60, screenHeight-20, 120, 10);
                g.setColor(255,0,0);
                // The bar grows 5 px per paint, so from 0 it reaches the 120 px width after 24
                // paints. The sound prompt (state 101) then takes over.
                loadProgress += 5;
                g.fillRect(screenWidth/2-60, screenHeight-20, loadProgress, 10);
                g.setColor(0,0,0);
                g.drawRect(screenWidth/2-60, screenHeight-20, 120, 10);   
                if(loadProgress >= 120) {
                    loadProgress = 0;
                    DressupDolls2.state = 101;
                }
                break;
            // </editor-fold>  
            // <editor-fold defaultstate="collapsed" desc="state 1">    
            case 1:
                // musicState 0 means music is wanted. start is retried on every paint, and
                // failures are ignored.
                if(midlet.musicState == 0) try { midlet.player.start(); } catch (Exception ex) { }
                g.drawImage(introImage, 0, 0,20);
                break;
            // </editor-fold>
            // <editor-fold defaultstate="collapsed" desc="state 15">
            case 15:
                // Menu images are reloaded and the first main-menu entry becomes Continue. The
                // continue menu (state 100) is then shown on this canvas.
                loadMenuImages();
                mainMenuItems[0] = "Continue";
                continueMenuIndex = 0;
                DressupDolls2.state = 100;
                targetScreen = 0;
                midlet.display.setCurrent(midlet.canvas);
                break;
            // </editor-fold>
            // <editor-fold defaultstate="collapsed" desc="state 16">
            case 16:
                // Like state 15, but returns to a fresh main menu with Start Game as its first
                // entry.
                releaseImages();
                loadMenuImages();
                mainMenuItems[0] = "Start Game";
                DressupDolls2.state = 2;
                targetScreen = 0;
                midlet.display.setCurrent(midlet.canvas);
                break;
            // </editor-fold>
            // <editor-fold defaultstate="collapsed" desc="state 24">
            case 24:
                if(midlet.musicState == 0) try { midlet.player.start(); } catch (Exception ex) { }
                g.drawImage(menuBackground, 0, 0, 20);
                g.drawImage(selectedButton, screenWidth/2, textY, 17);
                midlet.largeFont.draw(g, mainMenuItems[4], screenWidth/2, textY, 17);  
                                
                // introLines has 9 entries and the page size is 9, so this is a single page with
                // no arrows.
                drawPagedList(g,introLines,screenWidth/2,textY+30,introLines.length, midlet.fontSize+1);
                g.setColor(0,0,0);g.fillRect(0,screenHeight-barHeight,screenWidth,barHeight);
                midlet.smallFont.draw(g, "Back(*)", margin, screenHeight-barHeight, 20);                
                break;
            // </editor-fold>  
            // <editor-fold defaultstate="collapsed" desc="state 25">
            case 25:
                // Exit path: music stops and the midlet is destroyed. A new manager, built with a
                // config table holding the appId key, is then asked to showAtEnd. paint returns
                // here, so the bottom strip is not drawn.
                if(midlet.musicState == 0) try { midlet.player.stop(); } catch (Exception ex) { }
                midlet.destroyApp(false);
                configHashTable = new Hashtable();
                configHashTable.put("appId", "YOUR_APP_ID");
                new VservManager(midlet, configHashTable).showAtEnd();
                return;
            // </editor-fold>
            // <editor-fold defaultstate="collapsed" desc="state 101">   
            case 101:
                // Sound prompt. The left key (Yes) keeps musicState and goes to the intro through
                // fireAction. The right key (No) switches sound off in keyPressed.
                g.setColor(255,255,255);
                g.fillRect(0, 0, screenWidth, 320);
                g.drawImage(soundImage, screenWidth/2, screenHeight/2,3);
                g.setColor(0,0,0);g.fillRect(0,screenHeight-barHeight,screenWidth,barHeight);
                midlet.smallFont.draw(g, "Yes(*)", margin, screenHeight-barHeight, 20);
                midlet.smallFont.draw(g, "No(#)", screenWidth-margin, screenHeight-barHeight, 24);                
                break;
            // </editor-fold>              
            // <editor-fold defaultstate="collapsed" desc="state 2">
            case 2: 
                if(midlet.musicState == 0) try { midlet.player.start(); } catch (Exception ex) { }
                g.drawImage(menuBackground, 0, 0, 20);
                // The highlighted row uses the selected button and the large font. Rows step down
                // by menuSpacing, so row 5 sits at 125 + 5*26 = 255.
                for (int i=0;i<mainMenuItems.length;i++) {
                    if (i != mainMenuIndex) {
                        g.drawImage(normalButton, screenWidth/2, menuY + i*menuSpacing, 17);
                        midlet.smallFont.draw(g, mainMenuItems[i], screenWidth/2, menuY + i*menuSpacing, 17);
                    }
                    else {
                        g.drawImage(selectedButton, screenWidth/2, menuY + i*menuSpacing, 17);
                        midlet.largeFont.draw(g, mainMenuItems[i], screenWidth/2, menuY + i*menuSpacing, 17);
                    }
                }                
                break;
            // </editor-fold>  
            // <editor-fold defaultstate="collapsed" desc="state 23">
            case 23: 
                if(midlet.musicState == 0) try { midlet.player.start(); } catch (Exception ex) { }
                g.drawImage(menuBackground, 0, 0, 20);
                // loading is 1 while a fetch thread runs, and the menu is then replaced by a
                // Loading text. The value -1 draws only the background and the bar.
                switch(loading) {
                    case 0:
                        for (int i=0;i<designMenuItems.length;i++) {
                            if (i != designMenuIndex) {
                                g.drawImage(normalButton, screenWidth/2, menuY + i*menuSpacing, 17);
                                midlet.smallFont.draw(g, designMenuItems[i], screenWidth/2, menuY + i*menuSpacing, 17);
                            }
                            else {
                                g.drawImage(selectedButton, screenWidth/2, menuY + i*menuSpacing, 17);
                                midlet.largeFont.draw(g, designMenuItems[i], screenWidth/2, menuY + i*menuSpacing, 17);
                            }
                        }
                        break;
                    case 1:
                        midlet.smallFont.draw(g, "Loading...", screenWidth/2, screenHeight/2, 17);
                        break;
                    case -1:
                        break;
                }
                g.setColor(0,0,0);g.fillRect(0,screenHeight-barHeight,screenWidth,barHeight);
                midlet.smallFont.draw(g, "Back(*)", margin, screenHeight-barHeight, 20);   
                break;
            // </editor-fold>  
            // <editor-fold defaultstate="collapsed" desc="state 100">   
            case 100: 
                if(midlet.musicState == 0) try { midlet.player.start(); } catch (Exception ex) { }
                g.drawImage(menuBackground, 0, 0, 20);
                for (int i=0;i<continueMenuItems.length;i++) {
                    if (i != continueMenuIndex) {
                        g.drawImage(normalButton, screenWidth/2, menuY + i*menuSpacing, 17);
                        midlet.smallFont.draw(g, continueMenuItems[i], screenWidth/2, menuY + i*menuSpacing, 17);
                    }
                    else {
                        g.drawImage(selectedButton, screenWidth/2, menuY + i*menuSpacing, 17);
                        midlet.largeFont.draw(g, continueMenuItems[i], screenWidth/2, menuY + i*menuSpacing, 17);
                    }
                }                
                break;
            // </editor-fold> 
            // <editor-fold defaultstate="collapsed" desc="state 21">  
            case 21: 
                if(midlet.musicState == 0) try { midlet.player.start(); } catch (Exception ex) { }
                g.drawImage(menuBackground, 0, 0, 20);
                g.drawImage(selectedButton, screenWidth/2, textY, 17);
                midlet.largeFont.draw(g, mainMenuItems[1], screenWidth/2, textY, 17);
                // storyLines has 16 lines shown 8 per page, which gives 2 pages.
                drawPagedList(g,storyLines,screenWidth/2,textY+25,8,midlet.fontSize+1);
                g.setColor(0,0,0);g.fillRect(0,screenHeight-barHeight,screenWidth,barHeight);
                midlet.smallFont.draw(g, "Back(*)", margin, screenHeight-barHeight, 20);  
                break;
            // </editor-fold>  
            // <editor-fold defaultstate="collapsed" desc="state 2300">        
            case 2300:     
                if(midlet.musicState == 0) try { midlet.player.start(); } catch (Exception ex) { }
                g.drawImage(midlet.gallery.background, 0, 0, 20);
                switch(midlet.gallery.blinkState) {
                    case 0:g.drawImage(midlet.gallery.glow, 12, 2, 20);break;
                    case 1:break;
                }
                
                // tick runs from 1 to 100, so the glow toggles on every third paint, for example
                // at ticks 3, 6 and 9.
                if(midlet.gallery.tick %3 == 0) {
                    switch(midlet.gallery.blinkState) {
                        case 0:midlet.gallery.blinkState = 1;break;
                        case 1:midlet.gallery.blinkState = 0;break;
                    }
                }
                g.drawImage(midlet.gallery.endText, 45, 29, 20);
                // The counter is 1-based for display; with no designs it shows 0.
                if(designCount>0) DressupCanvas.drawDigits(g,midlet.gallery.numberImages,selectedDesign+1,70,82,40);                                
                else DressupCanvas.drawDigits(g,midlet.gallery.numberImages,0,70,82,40);

                // Each sparkle runs its own cycle. State 0 picks a random wait of 0..19 paints and
                // state 1 counts it down. States 2 to 4 draw frames 0, 1 and 0. After state 4 the
                // sparkle either restarts the wait or replays from frame 1, with equal chance.
                for (int i =0;i<midlet.gallery.flashX.length;i++) {     
                    switch(midlet.gallery.flashState[i]) {
                        case 0:
                            // Math.abs of the remainder keeps the value in 0..19 even when nextInt
                            // is negative.
                            midlet.gallery.flashDelay[i] = Math.abs(random.nextInt() % 20);
                            midlet.gallery.flashState[i] = 1;
                            break;
                        case 1:
                            if (midlet.gallery.flashDelay[i] > 0) midlet.gallery.flashDelay[i]--;
                            else midlet.gallery.flashState[i] = 2;
                            break;
                        case 2:
                            g.drawImage(midlet.gallery.flashImages[0],midlet.gallery.flashX[i],midlet.gallery.flashY[i],3);
                            midlet.gallery.flashState[i] = 3;
                            break;
                        case 3:
                            g.drawImage(midlet.gallery.flashImages[1],midlet.gallery.flashX[i],midlet.gallery.flashY[i],3);
                            midlet.gallery.flashState[i] = 4;
                            break;
                        case 4:
                            g.drawImage(midlet.gallery.flashImages[0],midlet.gallery.flashX[i],midlet.gallery.flashY[i],3);       
                            switch(Math.abs(random.nextInt() % 2)) {
                                case 0:midlet.gallery.flashState[i] = 0;break;
                                case 1:midlet.gallery.flashState[i] = 3;break;
                            }
                            break;
                    }
                }

                // The design layers and title appear only once voteEnabled is set, a few paints
                // after each design change.
                if(designCount > 0) {
                    if (voteEnabled == 1) {
                        midlet.gallery.drawBottomLayers(g, bottomItemIds[selectedDesign],77,110); 
                        midlet.gallery.drawTopLayers(g, topItemIds[selectedDesign],122,120);     
                        midlet.smallFont.draw(g, designTitle, screenWidth/2, 255, 17);                        
                    }
                    
                    // The mask covers the view while voting. Otherwise the side arrows show only
                    // when there is more than one design, and they blink with animTick.
                    if(voteMode == 1) g.drawImage(midlet.gallery.mask, 0, 0, 20);
                    else if (designCount > 1 && voteEnabled == 1 && animTick <= 5) {
                        g.drawImage(midlet.gallery.arrowLeft, 40, 165, 20);
                        g.drawImage(midlet.gallery.arrowRight, screenWidth-40, 165, 24);
                    }
                    
                    g.drawImage(midlet.gallery.starImages[3], screenWidth, starY, 24);
                    switch(voteMode) {
                        case 0:
                            // Filled stars are drawn one pixel offset, before the empty star
                            // frames, so the frames overlay them. In view mode the count is the
                            // stored rating; in vote mode it is the rating being chosen.
                            if (voteEnabled == 1) for (int i=0;i<designRating;i++) g.drawImage(midlet.gallery.starImages[1], stackX+1, stackY+1 - (i * stackSpacing), 20);
                            break;        
                        case 1:
                            for (int i=0;i<rating;i++) g.drawImage(midlet.gallery.starImages[1], stackX+1, stackY+1 - (i * stackSpacing), 20);
                            if (animTick <= 5) {
                                // The up arrow hides at the maximum of 10 and the down arrow at
                                // the minimum of 1, matching the limits in keyPressed.
                                if (rating < 10) g.drawImage(arrowUpImage, arrowX, arrowTopY, 20);
                                if (rating > 1) g.drawImage(arrowDownImage, arrowX, arrowBottomY, 20);
                            }
                            break;
                    }
                    // Ten star frames stack upward from stackY; for example, the top one is at 249
                    // - 9*25 = 24.
                    for(int i=0;i<10;i++) g.drawImage(midlet.gallery.starImages[0], stackX, stackY - (i * stackSpacing), 20);
                    
                    g.setColor(0,0,0);g.fillRect(0,screenHeight-barHeight,screenWidth,barHeight);
                    switch(voteMode) {
                        case 0:
                            midlet.smallFont.draw(g, "Menu(*)", margin, screenHeight-barHeight, 20);
                            midlet.smallFont.draw(g, "Vote(#)", screenWidth-margin, screenHeight-barHeight, 24);
                            break;
                        case 1:
                            midlet.smallFont.draw(g, "Back(*)", margin, screenHeight-barHeight, 20);
                            midlet.smallFont.draw(g, "Submit(#)", screenWidth-margin, screenHeight-barHeight, 24);                        
                            break;
                    }
                } else if (designCount == 0) {
                    g.setColor(0,0,0);g.fillRect(0,screenHeight-barHeight,screenWidth,barHeight);
                    midlet.smallFont.draw(g, "Back(*)", margin, screenHeight-barHeight, 20);                      
                } else if (designCount == -1) {
                    g.setColor(0,0,0);g.fillRect(0,screenHeight-barHeight,screenWidth,barHeight);
                    midlet.smallFont.draw(g, "Back(*)", margin, screenHeight-barHeight, 20);                      
                }
                
                if (loading == 1) midlet.smallFont.draw(g, "Voting...", screenWidth/2, screenHeight/2, 17);
                // animTick cycles from 0 to 8, so arrows drawn at animTick <= 5 are visible on 6
                // of every 9 paints.
                if(animTick<8) animTick ++; else animTick = 0;
                // After a design change voteEnabled is 0. voteDelay counts from 0 to 3 over three
                // paints, and the fourth paint enables the design view and voting and restarts the
                // arrow blink.
                if (voteEnabled == 0) {
                    if (voteDelay < 3) voteDelay ++;
                    else { animTick = 0; voteEnabled = 1; }
                }
                if(midlet.gallery.tick < 100) midlet.gallery.tick ++; else midlet.gallery.tick = 1;
                break;
            // </editor-fold>  
            // <editor-fold defaultstate="collapsed" desc="state 2301">        
            case 2301:
                // release gallery images
                midlet.gallery.background = null;
                midlet.gallery.endText = null;
                midlet.gallery.mask = null;
                midlet.gallery.shadow = null;
                midlet.gallery.bgAlt1 = null;
                midlet.gallery.bgCategory1 = null;
                midlet.gallery.bgCategory2 = null;
                midlet.gallery.glow = null;
                midlet.gallery.flashImages = null;
                midlet.gallery.numberImages = null;
                midlet.gallery.starImages = null;
                midlet.gallery.topItems = null;
                midlet.gallery.bottomItems = null;
                midlet.gallery.arrowRight = null;
                midlet.gallery.arrowLeft = null;
                // Collection runs after all gallery images are dropped and before the menu images
                // are reloaded, so both sets are not held at once.
                System.gc();
                // reload menu images
                loadMenuImages();
                // Returns to the design menu; this is also the recovery state when gallery loading
                // fails.
                DressupDolls2.state = 23;
                break;
            // </editor-fold>    
            // <editor-fold defaultstate="collapsed" desc="state 7778">        
            case 7778: // start game
                // Sets the gallery's category and state, then shows the gallery; this canvas stays
                // in state 7778.
                midlet.gallery.category = 1;
                midlet.gallery.state = 20;
                targetScreen = 2;   
                midlet.display.setCurrent(midlet.gallery);
                break;
            // </editor-fold>   
            // <editor-fold defaultstate="collapsed" desc="state 11112">        
            case 11112: // instructions
                // Reached from the intro: resets the loading bar, swaps the menu images and shows
                // the story pages (state 11113).
                loadProgress = 0;
                releaseImages();
                loadMenuImages();
                DressupDolls2.state = 11113;
                break;
            // </editor-fold>             
            // <editor-fold defaultstate="collapsed" desc="state 230">        
            case 230: // load gallery images and made it default view
                // inject gallery background
                releaseImages();                
                // Any failure while loading gallery images, including a missing file, sends state
                // to 2301, which frees them and returns to the design menu.
                try {
                    midlet.gallery.background = Image.createImage("/endbg.png");                        
                    // inject the header
                    switch(designMenuIndex){
                        case 0:midlet.gallery.endText = Image.createImage("/endbgtxt1.png");break;
                        case 1:midlet.gallery.endText = Image.createImage("/endbgtxt2.png");break;
                        case 2:midlet.gallery.endText = Image.createImage("/endbgtxt3.png");break;
                        case 3:midlet.gallery.endText = Image.createImage("/endbgtxt1.png");break;
                    }   
                    midlet.gallery.mask = Image.createImage("/vote_mask.png");    
                    midlet.gallery.shadow = Image.createImage("/shadow.png");     
                    midlet.gallery.bgAlt1 = Image.createImage("/gbg1a.png");
                    midlet.gallery.bgCategory1 = Image.createImage("/gbg1.png");
                    midlet.gallery.bgCategory2 = Image.createImage("/gbg2.png");                         
        
                    // load endbg images
                    midlet.gallery.glow = Image.createImage("/lite.png");      
                    
                    midlet.gallery.flashImages = new Image[2];
                    for (int i =0;i<midlet.gallery.flashImages.length;i++) 
                    midlet.gallery.flashImages[i] = Image.createImage("/fl"+ i +".png");
                    // flashBase positions are top-left corners. Adding half the frame size gives
                    // the centres, because flashes are drawn with anchor 3 (centred).
                    for (int j =0;j<midlet.gallery.flashBaseX.length;j++) {
                        midlet.gallery.flashX[j] = midlet.gallery.flashBaseX[j] + midlet.gallery.flashImages[0].getWidth()/2; 
                        midlet.gallery.flashY[j] = midlet.gallery.flashBaseY[j] + midlet.gallery.flashImages[0].getHeight()/2; 
                        midlet.gallery.flashState[j] = 0;
                    }
                    midlet.gallery.numberImages = new Image[10];
                    for (int i =0;i<midlet.gallery.numberImages.length;i++) 
                        midlet.gallery.numberImages[i] = Image.createImage("/endn"+ i +".png");      
                    midlet.gallery.starImages = new Image[4];
                    for (int i =0;i<midlet.gallery.starImages.length;i++) 
                        midlet.gallery.starImages[i] = Image.createImage("/star"+ i +".png");   
                    
                    // load gallery images
                    midlet.gallery.topItems = new Image[9];
                    midlet.gallery.bottomItems = new Image[9];
                    // load controls
                    midlet.gallery.arrowRight = Image.createImage("/arrr.png");
                    midlet.gallery.arrowLeft = Image.createImage("/arrl.png");   
                      
                    // Starts at the first design. loadDesignImages also resets the vote delay.
                    selectedDesign = 0;
                    loadDesignImages();   // fetch images of selected design

                    midlet.gallery.tick = 1;
                    midlet.gallery.blinkState = 0;
                    midlet.gallery.flashWait = Math.abs(random.nextInt() % 5);
                    midlet.gallery.flashCounter = 0;
                    voteMode = 0;
                    DressupDolls2.state = 2300;
                } catch(Exception ex) { 
                    DressupDolls2.state = 2301; ex.printStackTrace(); 
                }
                break; 
            // </editor-fold>     
            // <editor-fold defaultstate="collapsed" desc="state 11113">  
            case 11113:
                if(midlet.musicState == 0) try { midlet.player.start(); } catch (Exception ex) { }
                g.drawImage(menuBackground, 0, 0, 20);
                // Same story pages as state 21, but without the title or the Back bar; fire
                // returns to the main menu.
                drawPagedList(g,storyLines,screenWidth/2,textY+20,8,midlet.fontSize+1);                
                break;
            // </editor-fold>          
        }        
        // bottom strip
        g.setColor(0,0,0); g.fillRect(0, 300, screenWidth, 20);
    }
    
    public final void keyPressed(int keyCode) {
        // getGameAction maps the key to a direction or FIRE. Each branch returns, so keys handled
        // here never reach the checks below.
        switch (getGameAction(keyCode)) {    
            case Canvas.UP:
            case Canvas.KEY_NUM2:
                // Wraps around: from 0, Up goes to 0 + (6 - 1) = 5, the last entry.
                if (DressupDolls2.state == 2) mainMenuIndex = mainMenuIndex > 0 ? mainMenuIndex -1 : mainMenuIndex + (mainMenuItems.length - 1);
                else if (DressupDolls2.state == 100) continueMenuIndex =    continueMenuIndex > 0 ? continueMenuIndex -1 : continueMenuIndex + (continueMenuItems.length - 1);
                else if (DressupDolls2.state == 23) designMenuIndex = designMenuIndex > 0 ? designMenuIndex -1 : designMenuIndex + (designMenuItems.length - 1);
                else if (DressupDolls2.state == 21 || DressupDolls2.state == 11113) { pageIndex -= 1; }
                else if (DressupDolls2.state == 2300 && voteMode == 1 && rating <10) rating ++;
                // In states 21 and 11113, pageIndex is not bounded here; drawPagedList clamps it
                // into 1..pageCount when it next draws.
                return;
            case Canvas.DOWN:  
            case Canvas.KEY_NUM8:                
                // Wraps from the last entry back to 0. In vote mode the rating drops only while it
                // is above 1, so it stays within 1..10.
                if (DressupDolls2.state == 2) mainMenuIndex = mainMenuIndex >= mainMenuItems.length -1 ? 0 : mainMenuIndex + 1;
                else if (DressupDolls2.state == 100) continueMenuIndex = continueMenuIndex >= continueMenuItems.length -1 ? 0 : continueMenuIndex + 1;
                else if (DressupDolls2.state == 23) designMenuIndex = designMenuIndex >= designMenuItems.length -1 ? 0 : designMenuIndex + 1;
                else if (DressupDolls2.state == 21 || DressupDolls2.state == 11113) { pageIndex += 1; }
                else if (DressupDolls2.state == 2300 && voteMode == 1 && rating > 1) rating --;                
                return;
            case Canvas.LEFT:  
            case Canvas.KEY_NUM4:
                // Browsing designs works only in view mode with at least two designs. The index
                // wraps; for example, Left from 0 with 5 designs gives 4. The new design's images
                // are then loaded.
                if(DressupDolls2.state == 2300 && designCount > 1 && voteMode == 0) {
                    if(selectedDesign > 0) selectedDesign --;
                    else selectedDesign = designCount-1;
                    loadDesignImages();
                }
                return;
            case Canvas.RIGHT:
            case Canvas.KEY_NUM6:                
                if(DressupDolls2.state == 2300 && designCount > 1 && voteMode == 0) {
                    if(selectedDesign <designCount-1) selectedDesign ++;
                    else selectedDesign = 0;
                    loadDesignImages();
                }
                return;        
            case Canvas.FIRE:
            case Canvas.KEY_NUM5:   
                // FIRE acts as select everywhere except in states 10, 7, 11 and 9.
                if(DressupDolls2.state != 10 && DressupDolls2.state != 7 && DressupDolls2.state != 11 && DressupDolls2.state != 9) fireAction();               
                return;                
        }

        // These codes, including the star key, trigger the action whose label is drawn at the
        // bottom left (Back, Menu or Yes).
        if ( keyCode == -21 || keyCode == KEY_STAR || keyCode == 21 || keyCode ==-6) {
            if (DressupDolls2.state == 23) DressupDolls2.state = 2;
            else if (DressupDolls2.state == 2300) {
                switch(voteMode) {
                    case 0: // view design mode
                        // Leaving the gallery goes through state 2301, so the gallery images are
                        // released before the menu images reload.
                        DressupDolls2.state = 2301;
                        break;
                    case 1: // vote mode
                        animTick = 0;
                        voteMode = 0;// switch to view mode
                        break;
                }
            }
            else if (DressupDolls2.state != 10 && DressupDolls2.state != 7 && DressupDolls2.state != 11
                    && DressupDolls2.state != 23 && DressupDolls2.state != 2300)fireAction();
            // Any left-key action restarts text paging from the first page; 0 is clamped to 1 when
            // drawn.
            pageIndex = 0;                        
        }
        // These codes, including the pound key, trigger the action whose label is drawn at the
        // bottom right (No, Vote or Submit).
        if (keyCode == -22 || keyCode == KEY_POUND || keyCode == 22 || keyCode ==-7) {
            if (DressupDolls2.state == 101) { 
                // Answering No to the sound prompt turns music off and updates the main-menu label
                // to match.
                mainMenuItems[2] = "Sound Off"; midlet.musicState = 1; 
                DressupDolls2.state = 1; 
            }
            else if (DressupDolls2.state == 24 || DressupDolls2.state == 21 || DressupDolls2.state == 23) { DressupDolls2.state = 2; }
            else if (DressupDolls2.state == 2300){
                if (designCount > 0) {
                    switch(voteMode) {
                        case 0: // view design mode
                            // Voting starts from the design's current rating, or from 1 if it has
                            // none, which keeps the chosen value within 1..10.
                            if (voteEnabled == 1) {
                                if(designRating == 0) rating = 1;
                                else rating = designRating;                                
                                animTick = 0;
                                voteMode = 1;// switch to vote mode
                            }
                            break;
                        case 1: // vote mode
                            // The loading guard stops a second submission while one is in
                            // progress; action code 3 is the one used for voting.
                            if (loading == 0) startLoader(3);
                            break;                    
                    }                    
                }
            }            
            pageIndex = 0;        
        }
    }

    /**
     * Select handler shared by FIRE and the left-key codes; it maps the current state and menu
     * index to the next state. From the sound prompt it goes to the intro (state 1), and from the
     * intro to state 11112.
     */
    private void fireAction() {
        if (DressupDolls2.state == 24 || DressupDolls2.state == 21) 
            DressupDolls2.state = 2;   
        else if (DressupDolls2.state == 11113) {
            DressupDolls2.state = 2;   
            pageIndex = 0;
        }
        else if (DressupDolls2.state == 101) 
            DressupDolls2.state = 1;   
        else if (DressupDolls2.state == 1) 
            DressupDolls2.state = 11112;
        else if (DressupDolls2.state == 2300){
            if (designCount > 0) {
                switch(voteMode) {
                    case 0: // view design mode
                        if (voteEnabled == 1) {
                                if(designRating == 0) rating = 1;
                                else rating = designRating;
                                animTick = 0;
                                voteMode = 1; // switch to vote mode
                        }
                        break;
                    case 1: // vote mode
                        if (loading == 0) startLoader(3);
                        break;                    
                }                    
            }
        }
        else if (DressupDolls2.state == 2) {
            // Reset so the design menu opens on its first entry.
            designMenuIndex = 0; 
            // Other entries map to states by adding 20: 1 gives 21, 3 gives 23, 4 gives 24 and 5
            // gives 25 (exit). Entry 2 toggles sound, and its label text is the stored setting.
            if (mainMenuIndex > 0) {
                if (mainMenuIndex == 2) { 
                    if (mainMenuItems[2].equals("Sound On")) {
                        mainMenuItems[2] = "Sound Off"; 
                        if(midlet.musicState == 0) try { midlet.player.stop(); } catch (Exception ex) { }
                        midlet.musicState = 1; 
                    } else if(mainMenuItems[2].equals("Sound Off")) {
                        // Turning sound on here only sets musicState to 0, because the start call
                        // runs only while music is already on. The menu's paint starts the player
                        // on the next repaint.
                        mainMenuItems[2] = "Sound On";
                        if(midlet.musicState == 0) try { midlet.player.start(); } catch (Exception ex) { }
                        midlet.musicState = 0;
                    }
                }
                else DressupDolls2.state = mainMenuIndex + 20;
            } else {
                // The text of entry 0 decides between a new game (state 7778) and resuming the
                // gallery with its images reloaded.
                if (mainMenuItems[0].equals("Start Game")) {
                    DressupDolls2.state = 7778;
                    midlet.display.setCurrent(midlet.canvas);
                }
                else if (mainMenuItems[0].equals("Continue")) {
                    midlet.gallery.loadImages();
                    targetScreen = 2;
                    midlet.display.setCurrent(midlet.gallery);
                }
            }
        } else if (DressupDolls2.state == 23) {
            if (loading == 0) { 
                // Entries 0 to 2 start a fetch with their index as the action code. Search opens
                // the search form with an empty name.
                if (designMenuIndex < 3) startLoader(designMenuIndex);
                else {
                    midlet.searchForm.nameField.setString("");
                    midlet.display.setCurrent(midlet.searchForm);
                }
            }
        }
        else if (DressupDolls2.state == 100) {
            switch(continueMenuIndex) {
                case 0: // continue
                    midlet.gallery.loadImages();
                    targetScreen = 2;
                    midlet.display.setCurrent(midlet.gallery);                    
                    break;
                case 1: // new game
                    DressupDolls2.state = 7778;
                    midlet.display.setCurrent(midlet.canvas);                    
                    break; 
                case 2: // main menu
                    DressupDolls2.state = 2;
                    midlet.display.setCurrent(midlet.canvas);                    
                    break;                     
                case 3: // exit
                    // Exit is handled by state 25 on the next paint.
                    DressupDolls2.state =25;
                    break;                     
            }
        }
        pageIndex = 0;
    }  

    final void startLoader(int action) {
        // loading is set before the thread starts, so paint shows progress at once and the loading
        // == 0 guards refuse a second request. TaskRunnable gets this canvas and the action code
        // and runs on its own thread.
        loading = 1;
        TaskRunnable task = new TaskRunnable(this,action);
        new Thread(task).start();
    }
    
    /**
     * Reads the body one byte at a time and appends each byte as one char, so the response text is
     * not decoded as UTF-8.
     */
    public final void fetchPopularDesigns() {
        loading = 1;
        InputStream getInputStream = null;
        try {
            url = "http://brightfin.example/PerfectCouple2/record.aspx?t=0";                 
            connection = (HttpConnection) Connector.open(url);
            getInputStream = connection.openInputStream();
            connection.getLength();
            connection.getResponseCode();  
            response = "";
            int readResult;                    
            while ((readResult = getInputStream.read()) != -1) response += (char) readResult;
            // Both success and failure move to state 230. A failure sets designCount to -1, so the
            // gallery shows only Back.
            parseRecords();
            loading = 0;
            DressupDolls2.state = 230;
        } catch (Exception ex) {
            loading = 0;
            designCount = -1;
            DressupDolls2.state = 230;
            ex.printStackTrace();
        } finally {
            try {
                // The connection is closed first, then the stream if it was opened, then
                // collection is requested.
                connection.close();connection =null;
                if (getInputStream != null) getInputStream.close();
                System.gc();
            }
            catch (Exception ex) { ex.printStackTrace();}            
        }
    }    
    
    /**
     * Same flow as fetchPopularDesigns; only the value of the t query parameter differs.
     */
    public final void fetchLatestDesigns() {
        loading = 1;
        InputStream getInputStream = null;
        try {
            url = "http://brightfin.example/PerfectCouple2/record.aspx?t=1";                 
            connection = (HttpConnection) Connector.open(url);
            getInputStream = connection.openInputStream();
            connection.getLength();
            connection.getResponseCode();  
            response = "";
            int readResult;                    
            while ((readResult = getInputStream.read()) != -1) response += (char) readResult;
            parseRecords();
            loading = 0;
            DressupDolls2.state = 230;
        } catch (Exception ex) {
            loading = 0;
            designCount = -1;
            DressupDolls2.state = 230;
            ex.printStackTrace();
        } finally {
            try {
                connection.close();connection =null;
                if (getInputStream != null) getInputStream.close();
                System.gc();
            }
            catch (Exception ex) { ex.printStackTrace();}      
        }
    }
    
    public final void fetchMyDesigns() {
        loading = 1;
        InputStream getInputStream = null;
        try {
            // Name and email come from the midlet and are percent-encoded; a null value encodes as
            // the text null.
            url = "http://brightfin.example/PerfectCouple2/myrecord.aspx?name=" + encodeParam(midlet.name) + "&email=" + encodeParam(midlet.email);                   
            connection = (HttpConnection) Connector.open(url);
            getInputStream = connection.openInputStream();
            connection.getLength();
            connection.getResponseCode();  
            response = "";
            int readResult;                    
            while ((readResult = getInputStream.read()) != -1) response += (char) readResult;
            parseRecords();
            loading = 0;
            DressupDolls2.state = 230;
        } catch (Exception ex) {
            // On failure this method leaves state and designCount unchanged, so the design menu
            // stays up.
            loading = 0;
            ex.printStackTrace();
        } finally {
            try {
                connection.close();connection =null;
                if (getInputStream != null) getInputStream.close();
                System.gc();
            }
            catch (Exception ex) { ex.printStackTrace();}      
        }
    }    
    
    /**
     * Sends the chosen rating for the current design and expects the response body to be a plain
     * integer, the design's new rating.
     */
    public final void submitRating() {
        loading = 1;
        InputStream getInputStream = null;
        try {
            url = "http://brightfin.example/PerfectCouple2/rate.aspx?id=" + designId + "&rate=" + rating;                
            connection = (HttpConnection) Connector.open(url);
            getInputStream = connection.openInputStream();
            connection.getLength();            
            connection.getResponseCode();  
            response = "";
            int readResult;
            while ((readResult = getInputStream.read()) != -1) {
                response += (char) readResult;
            }
                        
            // A non-numeric body throws here. The catch then leaves the stored rating unchanged
            // but still leaves vote mode.
            designRating = Integer.parseInt(response);
            // The list entry is updated as well, so browsing away and back shows the new rating.
            designRatings[selectedDesign] = designRating;
            voteMode = 0;
            loading = 0;
        } catch (Exception ex) {
            loading = 0; voteMode = 0;
            ex.printStackTrace();
        } finally {
            try { 
                connection.close();connection =null;
                if (getInputStream != null) getInputStream.close();
                System.gc();
            }
            catch (Exception ex) {ex.printStackTrace();}            
        }
    }    
    
    /**
     * searchText must be set before this runs; it is percent-encoded into the name parameter.
     */
    public final void searchDesigns() {
        loading = 1;
        InputStream getInputStream = null;
        try {
            url = "http://brightfin.example/PerfectCouple2/search.aspx?name=" + encodeParam(searchText);                
            connection = (HttpConnection) Connector.open(url);
            getInputStream = connection.openInputStream();
            connection.getLength();            
            connection.getResponseCode();  
            response = "";
            int readResult;                    
            while ((readResult = getInputStream.read()) != -1) {
                response += (char) readResult;
            }
            
            parseRecords();
            loading = 0;
            DressupDolls2.state = 230;
        } catch (Exception ex) {
            loading = 0;
            designCount = -1;
            DressupDolls2.state = 230;            
            ex.printStackTrace();
        } finally {
            try {
                connection.close();connection =null;
                if (getInputStream != null) getInputStream.close();
                System.gc();
            }
            catch (Exception ex) { ex.printStackTrace();}
        }
    }     

    // percent-encodes a query parameter value (UTF-8)
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        // valueOf turns null into the text null rather than throwing.
        byte[] bytes = String.valueOf(value).getBytes("UTF-8");
        StringBuffer encoded = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns Java's signed byte into 0..255. Without it, 0xC3 would be -61 and
            // would index the hex table out of range.
            int ch = bytes[i] & 0xFF;
            // Letters, digits and - _ . ~ pass through unchanged. Everything else is escaped; for
            // example, a space (0x20) becomes %20, and é as UTF-8 bytes C3 A9 becomes %C3%A9.
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
                    || ch == '-' || ch == '_' || ch == '.' || ch == '~') {
                encoded.append((char) ch);
            } else {
                encoded.append('%');
                // The high nibble comes first, then the low one, both in uppercase hex.
                encoded.append("0123456789ABCDEF".charAt(ch >> 4));
                encoded.append("0123456789ABCDEF".charAt(ch & 15));
            }
        }
        return encoded.toString();
    }

    /**
     * Splits the response into records on '~', then splits each record into fields, filling
     * parallel per-design arrays indexed by design number.
     */
    private void parseRecords() {
        // Reset first so a -1 from an earlier failed fetch does not survive. An empty response
        // leaves designCount at 0 and the old arrays untouched.
        designCount = 0;
        if(response.length() == 0) designCount = 0; 
        else {
            String uploadData = response;
            int dataLength = uploadData.length();
            int dataIndex = -1;
            int partStart = 0;
            int pieceEnd = -1;
            Vector pieceVector = new Vector();
            // Empty pieces are dropped. For a~b~~c, a piece is added at each '~' only when it has
            // characters, which gives a, b and c.
            while (++dataIndex < dataLength) {
                char character;
                if ((character = uploadData.charAt(dataIndex)) == '~') pieceEnd = dataIndex + 1;
                if (pieceEnd > 0) {
                    int actualEnd = pieceEnd;
                    if (character == '~') actualEnd--;
                    if (partStart < actualEnd) pieceVector.addElement(uploadData.substring(partStart, actualEnd));
                    partStart = pieceEnd;
                    pieceEnd = -1;
                }
            }
            // Text after the last '~' becomes the final record.
            if (partStart < dataLength) pieceVector.addElement(uploadData.substring(partStart, dataLength));
            String[] splitString = new String[pieceVector.size()];
            pieceVector.copyInto(splitString);
            designRecords = splitString;
            
            designCount = designRecords.length;
            designIds = new String[designCount];
            designTitles = new String[designCount];
            designRatings = new int[designCount];
            topItemIds = new int[designCount][9];
            bottomItemIds = new int[designCount][9];
        }
        
        for (int i=0;i<designCount;i++) {
            // Field 0 is the id, 1 the title, 2 the rating and 3 the item list. The item list must
            // hold at least 18 numbers: the first 9 for the top slots and the next 9 for the
            // bottom slots. A short or non-numeric record throws out of this method to the calling
            // fetch's catch.
            recordFields = DressupDolls2.splitCaret(designRecords[i]);
            designIds[i] = recordFields[0];
            designTitles[i] = recordFields[1];
            designRatings[i] = Integer.parseInt(recordFields[2]);
            itemIds = DressupDolls2.splitPipe(recordFields[3]);
            for(int j=0;j<9;j++) {
                topItemIds[i][j] = Integer.parseInt(itemIds[j]);
                bottomItemIds[i][j] = Integer.parseInt(itemIds[j+9]);
            }
        }        
    }        
    
    /**
     * Copies the selected design's id, rating and title and loads its item images. voteEnabled and
     * voteDelay are reset so paint hides the design and voting for a few frames.
     */
    private void loadDesignImages() {
        voteEnabled = 0; voteDelay = 0;
        if(designCount > 0) {
            designId = designIds[selectedDesign];
            designRating = designRatings[selectedDesign];
            designTitle = designTitles[selectedDesign];
            try {
                for (int i=0;i<9;i++) {
                    // Resource names join the slot and the item id; for example, slot 2 with item
                    // 15 gives /g215.png. A negative id skips that slot.
                    if (topItemIds[selectedDesign][i] >= 0) midlet.gallery.topItems[i] = Image.createImage("/g" + i + "" + topItemIds[selectedDesign][i] + ".png");
                    if (bottomItemIds[selectedDesign][i] >= 0) midlet.gallery.bottomItems[i] = Image.createImage("/b" + i + "" + bottomItemIds[selectedDesign][i] + ".png");
                }
            } catch (Exception ex) { ex.printStackTrace();DressupDolls2.state = 2301; }
        }
    }

    /**
     * Draws one page of the list, size lines at a time and lineHeight apart starting from y. Up
     * and down arrows are added when more pages exist.
     */
    private void drawPagedList(Graphics g, String[] list,int x,int y,int size,int lineHeight) {
        // Ceiling division: 16 lines at 8 per page gives 2 pages, and 9 lines at 9 per page gives
        // 1.
        if (list.length % size == 0) pageCount = list.length / size;
        else pageCount = list.length / size + 1;
        // This clamping bounds both the unbounded pageIndex changes made in keyPressed and the 0
        // reset made by menu actions.
        if (pageIndex < 1){ pageIndex = 1; }
        if (pageIndex > pageCount){ pageIndex = pageCount; }
        // Page p covers indices (p - 1)*size up to p*size - 1, and the y offset is the index
        // within the page. For example, page 2 at 8 lines per page puts index 9 at y +
        // 1*lineHeight.
        for (int i = pageIndex * size - size; i < pageIndex * size; i++) {
            midlet.smallFont.draw(g, list[i], x,y + (i+size - pageIndex * size) * lineHeight,17);
            
            // stop after the last line of a short final page
            if (i == list.length - 1) {
                i = 100;
            }
        }
        // The down arrow shows on the first page, the up arrow on the last, and both in between.
        // The up arrow sits one down-arrow height above the down arrow's spot, and a single page
        // gets no arrows.
        if (pageIndex == 1 && pageCount != 1) g.drawImage(arrowDownImage, screenWidth/2, screenHeight-barHeight-1, 33);
        else if (pageIndex == pageCount && pageCount != 1) g.drawImage(arrowUpImage, screenWidth/2, screenHeight-barHeight-1-1-arrowDownImage.getHeight(), 33);
        else if(pageCount > 1) {
            g.drawImage(arrowUpImage, screenWidth/2, screenHeight-barHeight-1-1-arrowDownImage.getHeight(), 33);
            g.drawImage(arrowDownImage, screenWidth/2, screenHeight-barHeight-1, 33);
        }
    }    
}
