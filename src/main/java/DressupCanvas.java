/*
 * Runs a dress-up game for two dolls in turn, followed by an animated scoring screen, all on one
 * Canvas driven by the integer field state. paint both draws and advances that state: 0 is the
 * dressing screen, 20 reloads assets for the second doll and returns to 0, 200 loads end-screen
 * assets and computes the score, and 2, 3 and 4 animate the result. keyPressed moves the tab
 * cursor, starts item slides and writes chosen item ids into topItemIds or bottomItemIds.
 * drawTopLayers and drawBottomLayers read those ids every frame to stack item images on a doll
 * base. keyReleased in state 4 serialises both id arrays into the submit form.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Several fields are package-private (category, state, tick, starCount, the flash arrays and some
 * images), so other classes in the package can read or set them. The dressing screen only handles
 * category 1 or 2; categoryNames[category-1] would fail for any other value while state is 0.
 */
final class DressupCanvas extends Canvas
{
  /**
   * Supplies the screen size, the small font, the music player and musicState, the display, the
   * submit form, the user's name and email, and the other canvas whose margin and barHeight place
   * the soft-key labels.
   */
  private DressupDolls2 midlet;
  private int screenWidth;
  private int screenHeight;
  /**
   * 1 dresses the first doll with "g" images, topItems and topItemIds; 2 dresses the second doll
   * with "b" images, bottomItems and bottomItemIds. The # key moves from 1 to 2 and then from 2 to
   * the end screen.
   */
  int category;
  /**
   * 0 is dressing, 20 reloads for the next doll, 200 loads the end screen, and then 2 (flash
   * intro), 3 (score counting) and 4 (final score) follow. paint moves between them by itself,
   * except that keys set 20 and 200.
   */
  int state;
  /**
   * Read only by the end-screen blink, which flips blinkState on frames where tick is a multiple
   * of 3. Nothing in this class changes it.
   */
  int tick = 1;
  /**
   * Counts paint calls from 0 up to 1000, then wraps back to 0.
   */
  private int animTick;
  /**
   * Displayed score during states 3 and 4. It climbs by progressStep each frame until it equals
   * progressTarget, which lies between 0 and 999.
   */
  private int progress;
  private int progressStep = 20; //Increment to display score step by step
  private int progressTarget; //Final score
  /**
   * Recomputed each state-3 frame as progress*10/999, so it ranges from 0 to 10 and reaches 10
   * only at 999.
   */
  int starCount; //Number of stars to display depending upon score
  /**
   * Indexed [category-1][cursor] to label the centred tab. Each position matches the slot index
   * used in item file names, id arrays and offset arrays, so reordering names alone would mislabel
   * the slots.
   */
  private String[][] categoryNames = new String[][] {{"Bags", "Dress", "Glasses", "Hairstyles", "Hats", "Pants", "Shoes", "Skirts", "Tops"}, {"Bags", "Belts", "Glasses", "Hairstyles", "Hats", "Pants", "Shirts", "Shoes", "Tshirts"}};
  /**
   * Cleared at the end of loadImages, whether or not the loads succeeded.
   */
  private boolean loading;
  /**
   * Nine tab images per doll, where index equals slot. The idle form is drawn only for the centred
   * tab while the wardrobe is open.
   */
  private Image[] buttonsIdle; //Menu idle
  private Image[] buttonsSelected; //Menu selected
  Image background;
  Image arrowLeft;
  Image arrowRight;
  private Image selectBox; //Box for menu option
  private Image instructions1; //Hint 1
  private Image instructions2; //Hint 2
  /**
   * Tiled on a 14-pixel grid over a wardrobe panel to hide its contents.
   */
  Image mask; //For covering items on catalog

  private Image scrollLeftImage; //Index marker
  private Image scrollRightImage; //Index marker
  Image bgCategory1; //Doll base for category 1
  Image bgAlt1; //Partial doll base for category 1
  Image bgCategory2; //Doll base for category 2
  /**
   * Per-slot image of the item currently worn by doll 1 (topItems) and doll 2 (bottomItems).
   * unloadImages does not clear these arrays, so both outfits are still available when the end
   * screen draws both dolls.
   */
  Image[] topItems;
  Image[] bottomItems;
  /**
   * [slot][0] holds the current or incoming item of a slot and [slot][1] holds the outgoing or
   * last-browsed item; drawItemRow slides one against the other.
   */
  private Image[][] itemImages;

  //Endscreen
  Image endText; //End screen text
  Image[] numberImages; //Digits for score
  Image[] flashImages; //Flash
  Image glow; //Blinking light
  Image[] starImages; //Stars based on final score
  Image shadow; //Doll shadow

  /**
   * Set from cursor when the wardrobe opens. Left and right keys do not move cursor in wardrobe
   * mode, so slot equals cursor while editMode is 1.
   */
  private int slot; //Currently selected item category
  private int hintTimer;
  private int helpState; //Hint to display
  /**
   * Ranges from 0 to slideDistance. It is reset to 0 when a slide starts and stays at
   * slideDistance once the slide ends.
   */
  private int slideOffset; //For sliding items during browsing
  /**
   * 0 means idle, 1 means a left step to the previous item, and 2 means a right step to the next
   * item. Browsing, selecting and leaving the wardrobe are all ignored while it is nonzero.
   */
  private int slideDir; //Direction of sliding
  private int prevIndex; //Previous item
  private int itemIndex; //Current selected item
  /**
   * Also decides which tab image is centred and whether both wardrobe panels are masked.
   */
  private int editMode; //0 - menu, 1 - wardrobe
  /**
   * Until this is set, both panels show fixed sample images under the mask instead of drawItemRow.
   */
  private int started; //Set if user has started dressing up doll
  /**
   * Wraps within 0..8 on left and right, and is set to 8 when a doll is loaded in state 20.
   */
  private int cursor; //Current menu index
  private int idleTimer;
  private int score; //To determine final score

  /**
   * Frames to wait between full-screen flashes in state 2. It is chosen afresh from 0..4 after
   * each flash.
   */
  int flashWait; //Delay before flash is to be displayed in endscreen
  int blinkState; //Light blinking state
  int flashCounter; //Frames since last flash
  /**
   * In state 2 it counts 0..60 before state 3 begins. In state 3 it counts to 30, which sets the
   * minimum length of the counting phase.
   */
  private int pauseTimer; //For pause between loading final score
  
  /**
   * Used as the wrap limit when browsing. It is filled only in the state 20 branch; while an entry
   * is 0, both left and right keep itemIndex at 0.
   */
  private int counts[] = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0}; //Last item index per slot for the current category

  /**
   * Each entry is one less than the length of the matching slotX/slotY pair (for example 14 for
   * the 15 entries of slotX0), so any browsed id is a valid offset index. These values also build
   * the score denominator.
   */
  private int maxCounts1[] = new int[] {14, 44, 2, 29, 9, 34, 44, 22, 59}; //Last item index per slot for Category 1
  /**
   * Each entry is one less than the length of the matching bottomSlotX/bottomSlotY pair (for
   * example 52 for the 53 entries of bottomSlotX8).
   */
  private int maxCounts2[] = new int[] {3, 4, 6, 29, 7, 44, 40, 44, 52}; //Last item index per slot for Category 2
  //Category 1

  //Top
  private int slotX0[] = new int[] {60, 69, 62, 62, 60, 63, 59, 66, 59, 60, 67, 57, 65, 59, 62};
  /**
   * With slotX0 above, slotXn[id] and slotYn[id] give where item id of slot n is drawn on doll 1.
   * The constructor subtracts 37 and 54 from every entry, turning them into offsets from the x, y
   * passed to drawTopLayers.
   */
  private int slotY0[] = new int[] {113, 96, 104, 104, 113, 113, 105, 105, 113, 87, 104, 113, 105, 113, 88};
  private int slotX1[] = new int[] {38, 41, 30, 41, 40, 39, 41, 40, 41, 36, 32, 34, 41, 34, 19, 38, 41, 41, 38, 35, 41, 34, 38, 34, 
				    27, 36, 39, 41, 41, 40, 41, 40, 31, 41, 40, 37, 37, 33, 37, 37, 40, 39, 27, 34, 37};
  private int slotY1[] = new int[] {87, 87, 86, 86, 85, 86, 85, 86, 86, 83, 92, 87, 84, 86, 87, 88, 86, 86, 87, 85, 87, 86, 86, 85, 
				    85, 85, 94, 86, 86, 85, 86, 86, 87, 85, 88, 86, 85, 84, 85, 92, 92, 93, 85, 81, 91};
  private int slotX2[] = new int[] {47, 47, 47};
  private int slotY2[] = new int[] {68, 67, 67};
  private int slotX3[] = new int[] {43, 45, 42, 39, 43, 47, 45, 47, 46, 46, 44, 47, 42, 39, 47, 46, 31, 47, 48, 47, 46,
				    43, 44, 46, 47, 47, 47, 48, 47, 44};
  private int slotY3[] = new int[] {50, 49, 51, 52, 50, 52, 49, 52, 47, 51, 50, 54, 52, 54, 53, 50, 51, 53, 53, 52, 53,
				    53, 54, 53, 54, 53, 53, 53, 52, 53};
  private int slotX4[] = new int[] {44, 39, 43, 41, 43, 45, 44, 42, 42, 42};
  private int slotY4[] = new int[] {43, 50, 52, 48, 51, 53, 53, 45, 47, 52};
  private int slotX5[] = new int[] {41, 41, 41, 41, 41, 39, 41, 41, 41, 41, 41, 40, 43, 41, 41, 41, 41, 41, 41,
				    41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41};
  private int slotY5[] = new int[] {114, 114, 114, 114, 113, 113, 111, 111, 88, 111, 109, 112, 137, 110, 111, 111,
				    108, 111, 112, 112, 112, 110, 111, 112, 110, 110, 111, 111, 110, 110, 112, 112, 109, 110, 125};
  private int slotX6[] = new int[] {50, 50, 45, 46, 47, 46, 49, 46, 50, 50, 50, 50, 50, 48, 50, 50, 50, 45, 50, 50,
				    50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50,
				    50, 50, 50};
  private int slotY6[] = new int[] {179, 179, 152, 154, 157, 155, 171, 153, 179, 178, 168, 181, 183, 177, 181, 177, 178,
				    151, 183, 177, 179, 177, 185, 186, 185, 184, 182, 184, 184, 179, 179, 184, 186, 179,
				    186, 177, 185, 176, 185, 185, 188, 176, 185, 184, 176};
  private int slotX7[] = new int[] {39, 35, 38, 41, 37, 40, 40, 38, 41, 41, 39, 39, 37, 37, 39, 41, 36, 40, 41, 23, 41, 32, 40};
  private int slotY7[] = new int[] {112, 109, 110, 111, 111, 111, 111, 109, 111, 109, 111, 110, 111, 109, 112, 112, 111, 107, 
				    109, 113, 110, 109, 110};
  private int slotX8[] = new int[] {43, 43, 37, 45, 45, 46, 42, 43, 47, 48, 47, 40, 44, 46, 44, 45, 39, 46, 43, 43, 40, 39, 
				    43, 48, 43, 39, 48, 45, 45, 42, 48, 39, 44, 41, 40, 46, 44, 48, 48, 48, 45, 44, 44, 44, 44,
				    44, 39, 40, 45, 41, 47, 45, 43, 45, 44, 47, 41, 47, 44, 42};
  private int slotY8[] = new int[] {86, 83, 82, 84, 85, 87, 80, 85, 82, 92, 84, 87, 83, 87, 85, 85, 85, 86, 87, 89, 86, 82,
				    83, 86, 87, 83, 87, 85, 83, 86, 89, 86, 85, 86, 93, 85, 84, 86, 85, 87, 85, 83, 86, 86, 85, 87, 86,
				    87, 87, 89, 93, 84, 86, 86, 85, 86, 86, 86, 87, 87};
  /**
   * Worn item per slot for doll 1, where -1 means nothing worn. Slot 3 starts at 0, so the doll
   * begins with hairstyle 0. Selections keep dress (1) exclusive of pants (5), skirts (7) and tops
   * (8), and pants exclusive of skirts.
   */
  private int topItemIds[] = new int[] {-1, -1, -1, 0, -1, -1, -1, -1, -1};
  
  //Bottom
  private int bottomSlotX0[] = new int[] {15, 7, 6, 6};
  /**
   * Offsets for doll 2 keyed the same way as the slot arrays. The constructor subtracts 5 and 42
   * from every entry, making them relative to the x, y passed to drawBottomLayers.
   */
  private int bottomSlotY0[] = new int[] {77, 78, 77, 77};
  private int bottomSlotX1[] = new int[] {14, 15, 16, 14, 13};
  private int bottomSlotY1[] = new int[] {114, 113, 106, 113, 113};
  private int bottomSlotX2[] = new int[] {13, 15, 15, 14, 14, 14, 15};
  private int bottomSlotY2[] = new int[] {57, 57, 57, 56, 56, 57, 56};
  private int bottomSlotX3[] = new int[] {10, 12, 10, 12, 11, 11, 13, 13, 12, 9, 11, 10, 11, 12, 12, 12, 10, 10,
					  10, 11, 12, 9, 11, 10, 8, 13, 11, 12, 12, 13};
  private int bottomSlotY3[] = new int[] {32, 36, 38, 42, 40, 40, 40, 42, 39, 35, 39, 38, 40, 40, 41, 41, 39, 39,
					  40, 39, 39, 40, 40, 38, 38, 39, 41, 41, 41, 42};
  private int bottomSlotX4[] = new int[] {7, 3, 8, 9, 13, 14, 8, 8};
  private int bottomSlotY4[] = new int[] {45, 35, 31, 29, 38, 41, 39, 42};
  private int bottomSlotX5[] = new int[] {12, 11, 12, 12, 11, 9, 10, 7, 13, 8, 13, 13, 9, 11, 7, 12, 12, 13, 12, 9, 12, 11, 
					  14, 13, 12, 13, 13, 13, 11, 12, 8, 12, 12, 12, 11, 13, 8, 13, 12, 8, 12, 12, 12, 12, 11};
  private int bottomSlotY5[] = new int[] {109, 109, 109, 109, 112, 112, 113, 115, 112, 112, 112, 111, 113, 112, 113, 109, 108, 107, 
					  111, 113, 112, 112, 111, 107, 108, 109, 109, 110, 112, 112,112, 110, 112, 112, 114, 112, 112, 113, 
					  111, 112, 112, 107, 113, 112, 112};
  private int bottomSlotX6[] = new int[] {4, 4, 5, 3, 5, 4, 4, 4, 4, 5, 5, 4, 4, 4, 3, 6, 4, 4, 4, 5, 5, 5, 4, 4, 3, 5, 
                                          5, 4, 6, 4, 5, 4, 4, 5, 5, 4, 5, 3, 3, 4, 4};
  private int bottomSlotY6[] = new int[] {77, 77, 77, 77, 74, 77, 75, 75, 76, 71, 76, 71, 74, 75, 73, 77, 77, 77, 75, 75, 74, 75, 78,
					  77, 77, 74, 76, 77, 75, 74, 76, 73, 70, 75, 77, 77, 74, 72, 74, 73, 72};
  private int bottomSlotX7[] = new int[] {14, 14, 14, 14, 14, 14, 14, 13, 13, 13, 14, 14, 14, 14, 14, 12, 13, 14, 14, 14, 14, 14, 
					  14, 14, 14, 14, 14, 14, 14, 13, 11, 11, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 12, 14, 14};
  private int bottomSlotY7[] = new int[] {181, 181, 181, 181, 175, 180, 184, 184, 180, 180, 160, 165, 166, 152, 169, 181, 181, 181,
 					  181, 175, 182, 181, 179, 181, 178, 179, 185, 183, 181, 180, 180, 180, 180, 183, 176, 179, 181, 181, 173, 176, 
                                          180, 159, 170, 165, 166};
  private int bottomSlotX8[] = new int[] {7, 7, 7, 6, 5, 10, 8, 8, 14, 13, 5, 6, 14, 7, 8, 13, 7, 14, 6, 15, 6, 7, 14, 6, 13, 12, 8, 14,
                                          8, 14, 10, 14, 7, 4, 11, 8, 7, 5, 5, 8, 7, 12, 8, 13, 6, 14, 11, 8, 14, 7, 7, 13, 13};
  private int bottomSlotY8[] = new int[] {77, 77, 77, 75, 75, 77, 77, 74, 76, 77, 76, 74, 78, 76, 77, 78, 74, 77, 74, 78, 75, 74, 77, 77,
					  78, 71, 76, 78, 77, 78, 77, 78, 76, 78, 78, 75, 75, 77, 77, 74, 77, 68, 75, 77, 77, 77, 75, 77, 77, 77, 77, 78, 77};
  /**
   * Worn item per slot for doll 2, where -1 means nothing worn and hairstyle 0 is worn at start.
   * Shirts (6) and tshirts (8) clear each other when chosen.
   */
  private int bottomItemIds[] = new int[] {-1, -1, -1, 0, -1, -1, -1, -1, -1};

  //Endscreen parameters
  int flashBaseX[] = new int[] {42, 32, -8, 174, 189, 221, 219};
  /**
   * With flashBaseX above, these give the top-left corner of each of the seven flash spots. State
   * 200 derives flashX and flashY from them as the spot centres, overwriting the initial flashX
   * and flashY values.
   */
  int flashBaseY[] = new int[] {128, 137, 144, 115, 108, 101, 138};
  int flashX[] = new int[]  {50, 33, 6, 159, 175, 199, 199};
  int flashY[] = new int[]  {100, 106, 122, 102, 100, 101, 127};
  /**
   * Per-spot countdown and phase for the flash animation run in paint. Phase 0 picks a delay, 1
   * counts it down, and 2 to 4 draw flash frames.
   */
  int flashDelay[] = new int[] {0, 0, 0, 0, 0, 0, 0};
  int flashState[] = new int[] {0, 0, 0, 0, 0, 0, 0};
  
  /**
   * Used only for the end-screen flash timing.
   */
  private Random random = new Random();

  //Wardrobe panel
  private int panelX = 146;
  /**
   * With panelX above, this defines the upper wardrobe panel as an 87 by 84 rectangle at (146, 78)
   * with its centre at (189, 120). The lower panel sits rowSpacing pixels lower, with its centre
   * at (189, 214).
   */
  private int panelY = 78;
  private int panelWidth = 87;
  private int panelHeight = 84;
   
  //Vertical gap between the two wardrobe panels
  private int rowSpacing = 94;
  /**
   * A slide moves 11 pixels a frame across 88 pixels, which takes 8 frames. The unclamped browsing
   * branch ends a slide only when slideOffset equals slideDistance exactly, so slideDistance must
   * remain a multiple of slideStep.
   */
  private int slideDistance = 88;
  private int slideStep = 11;
   
  /**
   * Copies the screen size and converts every absolute offset table into doll-relative offsets.
   * The tables are shifted in place, so the shift happens exactly once per instance.
   */
  public DressupCanvas(DressupDolls2 midletInstance)
  {
    midlet = midletInstance;
    screenWidth = midlet.screenWidth;
    screenHeight = midlet.screenHeight;
    //Shift slot offsets
    for (int i = 0; i < slotX0.length; i++) {
      // Example: slotX0[0] goes from 60 to 23 and slotY0[0] goes from 113 to 59.
      slotX0[i] -= 37;
      slotY0[i] -= 54;
    }
    for (int i = 0; i < slotX1.length; i++) {
      slotX1[i] -= 37;
      slotY1[i] -= 54;
    }
    for (int i = 0; i < slotX2.length; i++) {
      slotX2[i] -= 37;
      slotY2[i] -= 54;
    }
    for (int i = 0; i < slotX3.length; i++) {
      slotX3[i] -= 37;
      slotY3[i] -= 54;
    }
    for (int i = 0; i < slotX4.length; i++) {
      slotX4[i] -= 37;
      slotY4[i] -= 54;
    }
    for (int i = 0; i < slotX5.length; i++) {
      slotX5[i] -= 37;
      slotY5[i] -= 54;
    }
    for (int i = 0; i < slotX6.length; i++) {
      slotX6[i] -= 37;
      slotY6[i] -= 54;
    }
    for (int i = 0; i < slotX7.length; i++) {
      slotX7[i] -= 37;
      slotY7[i] -= 54;
    }
    for (int i = 0; i < slotX8.length; i++) {
      slotX8[i] -= 37;
      slotY8[i] -= 54;
    }
    // Doll 2 uses a different origin shift. Example: bottomSlotX0[0] goes from 15 to 10 and
    // bottomSlotY0[0] goes from 77 to 35.
    for (int i = 0; i < bottomSlotX0.length; i++) {
      bottomSlotX0[i] -= 5;
      bottomSlotY0[i] -= 42;
    }
    for (int i = 0; i < bottomSlotX1.length; i++) {
      bottomSlotX1[i] -= 5;
      bottomSlotY1[i] -= 42;
    }
    for (int i = 0; i < bottomSlotX2.length; i++) {
      bottomSlotX2[i] -= 5;
      bottomSlotY2[i] -= 42;
    }
    for (int i = 0; i < bottomSlotX3.length; i++) {
      bottomSlotX3[i] -= 5;
      bottomSlotY3[i] -= 42;
    }
    for (int i = 0; i < bottomSlotX4.length; i++) {
      bottomSlotX4[i] -= 5;
      bottomSlotY4[i] -= 42;
    }
    for (int i = 0; i < bottomSlotX5.length; i++) {
      bottomSlotX5[i] -= 5;
      bottomSlotY5[i] -= 42;
    }
    for (int i = 0; i < bottomSlotX6.length; i++) {
      bottomSlotX6[i] -= 5;
      bottomSlotY6[i] -= 42;
    }
    for (int i = 0; i < bottomSlotX7.length; i++) {
      bottomSlotX7[i] -= 5;
      bottomSlotY7[i] -= 42;
    }
    for (int i = 0; i < bottomSlotX8.length; i++) {
      bottomSlotX8[i] -= 5;
      bottomSlotY8[i] -= 42;
    }
  }
  
  //Load images for the dressing screen
  public final void loadImages()
  {
    // Frees the other canvas's images first. Only state 0 loads anything here, and counts is left
    // untouched, unlike the state 20 path.
    midlet.canvas.releaseImages();
    try
	{	    
        switch(this.state) {
          case 0://Dressup menu
            // Two browsing images per slot. They are filled below with items 0 and 1 of each slot
            // for the current doll.
            itemImages = new Image[9][2];
            this.background = Image.createImage("/gamebg.png");
            this.shadow = Image.createImage("/shadow.png");
            this.selectBox = Image.createImage("/bselect.png");
            this.instructions1 = Image.createImage("/instbg1.png");
            this.instructions2 = Image.createImage("/instbg2.png");
            this.mask = Image.createImage("/mask.png");
            this.scrollLeftImage = Image.createImage("/al.png");
            this.scrollRightImage = Image.createImage("/ar.png");
            this.arrowRight = Image.createImage("/arr.png");
            this.arrowLeft = Image.createImage("/arl.png");
            this.buttonsIdle = new Image[9];
            this.buttonsSelected = new Image[9];
            this.topItems = new Image[9];
            this.bottomItems = new Image[9];
            // Reloads the worn item of every slot from the current ids. The name is the prefix,
            // the slot digit and the id, so slot 3 with id 12 becomes "/g312.png".
            for(int i = 0; i < topItemIds.length; i++) {
                if(topItemIds[i] >= 0)
                    topItems[i] = Image.createImage("/g" + i + "" + topItemIds[i] + ".png");
                if(bottomItemIds[i] >= 0)
                    bottomItems[i] = Image.createImage("/b" + i + "" + bottomItemIds[i] + ".png");
            }
            // Partial doll base for doll 1, drawn by drawTopLayers when neither a dress nor a top
            // is worn.
            this.bgAlt1 = Image.createImage("/gbg1a.png");
            switch(this.category) {
                case 1: //Category1
                    bgCategory1 = Image.createImage("/gbg1.png");
                    for(int i = 0; i < buttonsIdle.length; i++) {
                        buttonsIdle[i] = Image.createImage("/gbtn_0_" + i + ".png");
                        buttonsSelected[i] = Image.createImage("/gbtn_1_" + i + ".png");
                    }
                    // Seeds [slot][0] with item 0 and [slot][1] with item 1, so the wardrobe opens
                    // on item 0 because itemIndex starts at 0.
                    for(int i = 0; i < 9; i++)
                        for(int j = 0; j < 2; j++)
                            itemImages[i][j] = Image.createImage("/g" + i + "" + j + ".png");
                    break;
                case 2: //Category2
                    bgCategory2 = Image.createImage("/gbg2.png");
                    for(int i = 0; i < buttonsIdle.length; i++) {
                        buttonsIdle[i] = Image.createImage("/bbtn_0_" + i + ".png");
                        buttonsSelected[i] = Image.createImage("/bbtn_1_" + i + ".png");
                    }
                    for(int i = 0; i < 9; i++)
                        for(int j = 0; j < 2; j++)
                            itemImages[i][j] = Image.createImage("/b" + i + "" + j + ".png");
                    break;
            }
            break;
        }
    }
    catch(Exception e)
    {
        // The first failing load skips all remaining loads, leaving those images null.
        System.out.println("Error in image loading" + e);
    }
    // Cleared even after a failure.
    loading = false;
  }

  //Release images
  public final void unloadImages()
  {
    // Nulls every screen image except topItems and bottomItems, which carry the chosen outfits
    // into state 200. System.gc then asks the VM to reclaim the released images before new ones
    // are loaded.
    try {
            this.buttonsIdle = null;
            this.buttonsSelected = null;
            this.arrowLeft = null;
            this.arrowRight = null;
            this.background = null;
            this.selectBox = null;
            this.instructions1 = null;
            this.instructions2 = null;
            this.mask = null;
            this.scrollLeftImage = null;
            this.scrollRightImage = null;
            this.itemImages = null;
            this.bgAlt1 = null;
            this.bgCategory1 = null;
            this.bgCategory2 = null;
            this.endText = null;
            this.numberImages = null;
            this.flashImages = null;
            this.glow = null;
            this.starImages = null;
            this.shadow = null;
            System.gc();
	} catch (Exception e) {
            System.out.println("Error in image loading" + e);
	}
  }

  /**
   * Empty overrides: a visibility change neither stops the music nor alters any game state.
   */
  public final void showNotify()
  {
  }

  public final void hideNotify()
  {
  }

  /**
   * Each call draws one frame and advances timers and state by one step, so every duration in this
   * method is counted in paint calls.
   */
  public final void paint(Graphics g)
  {
    // While musicState is 0, the player is restarted on every frame, and any exception is ignored.
    if(midlet.musicState == 0) {
        try {
            midlet.player.start();
        } catch(Exception e) {}
    }
   
    if(this.animTick < 1000)
    	this.animTick = this.animTick + 1;
    else
    	this.animTick = 0;
    
    // States 20 and 200 load images and reset fields inside paint, then hand off to 0 or 2, which
    // draw from the next frame.
    switch(state) {
        case 0://Menu
            g.drawImage(background, 0, 0, 20);
        
            //Draw menu 
            int menuSpacing = 42;
            // Five tabs 42 pixels apart are centred on xBase. Each case draws tab (cursor+k+9)%9
            // for k from -2 to 2; for example, cursor 0 draws tabs 7, 8, 0, 1, 2 at x 19, 61, 103,
            // 145, 187.
            int menuY = 5;
            int xBase = 103; //Center selected tab
            switch(cursor) {
                case 0: //First item is selected
                    g.drawImage(buttonsSelected[7], xBase - 2*menuSpacing, menuY, 20); //last but one
                    g.drawImage(buttonsSelected[8], xBase - menuSpacing, menuY, 20); //last
                    if(editMode == 0) {
                        g.drawImage(buttonsSelected[0], xBase, menuY, 20); //current  
                    }
                    else{
                        g.drawImage(buttonsIdle[0], xBase, menuY, 20);   
                    }
                    g.drawImage(buttonsSelected[1], xBase + menuSpacing, menuY, 20); //next
                    g.drawImage(buttonsSelected[2], xBase + 2*menuSpacing, menuY, 20); //next but one
                    break;
                case 1:
                    g.drawImage(buttonsSelected[8], xBase - 2*menuSpacing, menuY, 20);
                    g.drawImage(buttonsSelected[0], xBase - menuSpacing, menuY, 20);
                    if(editMode == 0) {
                        g.drawImage(buttonsSelected[1], xBase, menuY, 20);  
                    }
                    else{
                        g.drawImage(buttonsIdle[1], xBase, menuY, 20); 
                    }
                    g.drawImage(buttonsSelected[2], xBase + menuSpacing, menuY, 20);
                    g.drawImage(buttonsSelected[3], xBase + 2*menuSpacing, menuY, 20);
                    break;
                case 2:
                    g.drawImage(buttonsSelected[0], xBase - 2*menuSpacing, menuY, 20);
                    g.drawImage(buttonsSelected[1], xBase - menuSpacing, menuY, 20);
                    if(editMode == 0) {
                        g.drawImage(buttonsSelected[2], xBase, menuY, 20);  
                    }
                    else{
                        g.drawImage(buttonsIdle[2], xBase, menuY, 20); 
                    }
                    g.drawImage(buttonsSelected[3], xBase + menuSpacing, menuY, 20);
                    g.drawImage(buttonsSelected[4], xBase + 2*menuSpacing, menuY, 20);
                    break;
                case 3:
                    g.drawImage(buttonsSelected[1], xBase - 2*menuSpacing, menuY, 20);
                    g.drawImage(buttonsSelected[2], xBase - menuSpacing, menuY, 20);
                    if(editMode == 0) {
                        g.drawImage(buttonsSelected[3], xBase, menuY, 20);  
                    }
                    else{
                        g.drawImage(buttonsIdle[3], xBase, menuY, 20); 
                    } 
                    g.drawImage(buttonsSelected[4], xBase + menuSpacing, menuY, 20);
                    g.drawImage(buttonsSelected[5], xBase + 2*menuSpacing, menuY, 20);
                    break;
                case 4:
                    g.drawImage(buttonsSelected[2], xBase - 2*menuSpacing, menuY, 20);
                    g.drawImage(buttonsSelected[3], xBase - menuSpacing, menuY, 20);
                    if(editMode == 0) {
                        g.drawImage(buttonsSelected[4], xBase, menuY, 20);  
                    }
                    else{
                        g.drawImage(buttonsIdle[4], xBase, menuY, 20); 
                    }
                    g.drawImage(buttonsSelected[5], xBase + menuSpacing, menuY, 20);
                    g.drawImage(buttonsSelected[6], xBase + 2*menuSpacing, menuY, 20);
                    break;
                case 5:
                    g.drawImage(buttonsSelected[3], xBase - 2*menuSpacing, menuY, 20);
                    g.drawImage(buttonsSelected[4], xBase - menuSpacing, menuY, 20);
                    if(editMode == 0) {
                        g.drawImage(buttonsSelected[5], xBase, menuY, 20);
                    }
                    else{
                        g.drawImage(buttonsIdle[5], xBase, menuY, 20); 
                    }
                    g.drawImage(buttonsSelected[6], xBase + menuSpacing, menuY, 20);
                    g.drawImage(buttonsSelected[7], xBase + 2*menuSpacing, menuY, 20);
                    break;
                case 6:
                    g.drawImage(buttonsSelected[4], xBase - 2*menuSpacing, menuY, 20);
                    g.drawImage(buttonsSelected[5], xBase - menuSpacing, menuY, 20);
                    if(editMode == 0) {
                        g.drawImage(buttonsSelected[6], xBase, menuY, 20);   
                    }
                    else{
                        g.drawImage(buttonsIdle[6], xBase, menuY, 20); 
                    }
                    g.drawImage(buttonsSelected[7], xBase + menuSpacing, menuY, 20);    
                    g.drawImage(buttonsSelected[8], xBase + 2*menuSpacing, menuY, 20);
                    break;
                case 7:
                    g.drawImage(buttonsSelected[5], xBase - 2*menuSpacing, menuY, 20);
                    g.drawImage(buttonsSelected[6], xBase - menuSpacing, menuY, 20);
                    if(editMode == 0) {
                        g.drawImage(buttonsSelected[7], xBase, menuY, 20); 
                    }
                    else{
                        g.drawImage(buttonsIdle[7], xBase, menuY, 20); 
                    }  
                    g.drawImage(buttonsSelected[8], xBase + menuSpacing, menuY, 20);
                    g.drawImage(buttonsSelected[0], xBase + 2*menuSpacing, menuY, 20); //First tab
                    break;
                case 8:
                    g.drawImage(buttonsSelected[6], xBase - 2*menuSpacing, menuY, 20);
                    g.drawImage(buttonsSelected[7], xBase - menuSpacing, menuY, 20);
                    if(editMode == 0) {
                        g.drawImage(buttonsSelected[8], xBase, menuY, 20);   
                    }
                    else{
                        g.drawImage(buttonsIdle[8], xBase, menuY, 20); 
                    }  
                    g.drawImage(buttonsSelected[0], xBase + menuSpacing, menuY, 20); //First tab
                    g.drawImage(buttonsSelected[1], xBase + 2*menuSpacing, menuY, 20); //Second tab
                    break;
            }
        
            //Draw menu item selector
            if(this.editMode == 0) {
                // The select box and the slot name under it appear only in menu mode. The label is
                // centred on the box and placed directly below it.
                g.drawImage(selectBox, xBase - 1, 4, 20);
                midlet.smallFont.draw(g, categoryNames[this.category-1][cursor], xBase - 1 + selectBox.getWidth()/2, 4 + selectBox.getHeight(), Graphics.TOP | Graphics.HCENTER);
                //Draw selector arrows
                g.drawImage(arrowLeft, 0, 5 + selectBox.getWidth()/2, Graphics.LEFT | Graphics.VCENTER);
                // Anchored to the right screen edge, mirroring the left arrow at x 0.
                g.drawImage(arrowRight, screenWidth, 5 + selectBox.getWidth()/2, Graphics.RIGHT | Graphics.VCENTER);
            }
          
            // Only the doll being dressed is drawn here: doll 1 at (35, 152) and doll 2 at (35,
            // 142).
            switch(this.category) {
                case 1: //Category1
                    drawTopLayers(g, topItemIds, 35, 152);
                    break;
                case 2: //Category2
                    drawBottomLayers(g, bottomItemIds, 35, 142);
                    break;
            }

            //Wardrobe panels before the first selection
            if(started == 0) {
                // Both panels show sample images, which are then hidden. The 7 by 12 grid of
                // 14-pixel mask tiles covers 98 by 168 pixels, and the clip trims it to the 87 by
                // 84 panel.
                g.drawImage(itemImages[8][0], panelX + panelWidth/2, panelY + panelHeight/2, 3);
                g.drawImage(itemImages[5][0], panelX + panelWidth/2, panelY + rowSpacing + panelHeight/2, 3);
                g.setClip(panelX, panelY, panelWidth, panelHeight);//To hide display
                for(int i = 0; i< 7; i++)
                    for(int j = 0; j< 12; j++)
                        g.drawImage(mask, panelX+ i*14, panelY + j*14, 20);
                // The clip is set back to the full screen between panels and again afterwards, so
                // the hints and labels below are not clipped.
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setClip(panelX, panelY + rowSpacing, panelWidth, panelHeight);//To hide display
                for(int i = 0; i< 7; i++)
                    for(int j = 0; j< 12; j++)
                        g.drawImage(mask, panelX + i*14, panelY + rowSpacing + j*14, 20);
                g.setClip(0, 0, screenWidth, screenHeight);
            }
            else {
                // The selected slot browses in one panel through drawItemRow. The image drawn into
                // the other panel is covered by the mask drawItemRow lays over the unused panel.
                // Bags, pants, shoes and skirts (and their doll 2 counterparts, except skirts) use
                // the lower panel (1).
                switch(this.category) {
                    case 1: //Category1
                        switch(slot) {
                            case 0: //Bags
                                g.drawImage(itemImages[4][0], panelX + panelWidth/2, panelY + panelHeight/2, 3);
                                drawItemRow(g, 0, 1);
                                break;
                            case 1: //Dress
                                g.drawImage(itemImages[6][0], panelX + panelWidth/2, panelY + rowSpacing + panelHeight/2, 3);
                                drawItemRow(g, 1, 0);
                                break;
                            case 2: //Glasses
                                g.drawImage(itemImages[6][0], panelX + panelWidth/2, panelY + rowSpacing + panelHeight/2, 3);
                                drawItemRow(g, 2, 0);
                                break;
                            case 3: //Hairstyles
                                g.drawImage(itemImages[2][0], panelX + panelWidth/2, panelY + rowSpacing + panelHeight/2, 3);
                                drawItemRow(g, 3, 0);
                                break;
                            case 4: //Hats
                                g.drawImage(itemImages[0][0], panelX + panelWidth/2, panelY + rowSpacing + panelHeight/2, 3);
                                drawItemRow(g, 4, 0);
                                break;
                            case 5: //Pants
                                g.drawImage(itemImages[8][0], panelX + panelWidth/2, panelY + panelHeight/2, 3);
                                drawItemRow(g, 5, 1);
                                break;
                            case 6: //Shoes
                                g.drawImage(itemImages[1][0], panelX + panelWidth/2, panelY + panelHeight/2, 3);
                                drawItemRow(g, 6, 1);
                                break;
                            case 7: //Skirts
                                g.drawImage(itemImages[2][0], panelX + panelWidth/2, panelY + panelHeight/2, 3);
                                drawItemRow(g, 7, 1);
                                break;
                            case 8: //Tops
                                g.drawImage(itemImages[5][0], panelX + panelWidth/2, panelY + rowSpacing + panelHeight/2, 3);
                                drawItemRow(g, 8, 0);
                                break;
                        }
                        break;
                    case 2: //Category2
                         switch(slot) {
                             case 0: //Bags
                                 g.drawImage(itemImages[4][0], panelX + panelWidth/2, panelY + panelHeight/2, 3);
                                 drawItemRow(g, 0, 1);
                                 break;
                             case 1: //Belts
                                 g.drawImage(itemImages[7][0], panelX + panelWidth/2, panelY + rowSpacing + panelHeight/2, 3);
                                 drawItemRow(g, 1, 0);
                                 break;
                             case 2: //Glasses
                                 g.drawImage(itemImages[7][0], panelX + panelWidth/2, panelY + rowSpacing + panelHeight/2, 3);
                                 drawItemRow(g, 2, 0);
                                 break;
                             case 3: //Hairstyles
                                 g.drawImage(itemImages[2][0], panelX + panelWidth/2, panelY + rowSpacing + panelHeight/2, 3);
                                 drawItemRow(g, 3, 0);
                                 break;
                             case 4: //Hats
                                 g.drawImage(itemImages[0][0], panelX + panelWidth/2, panelY + rowSpacing + panelHeight/2, 3);
                                 drawItemRow(g, 4, 0);
                                 break;
                             case 5: //Pants
                                 g.drawImage(itemImages[8][0], panelX + panelWidth/2, panelY + panelHeight/2, 3);
                                 drawItemRow(g, 5, 1);
                                 break;
                             case 6: //Shirts
                                 g.drawImage(itemImages[5][0], panelX + panelWidth/2, panelY + rowSpacing + panelHeight/2, 3);
                                 drawItemRow(g, 6, 0);
                                 break;
                             case 7: //Shoes
                                 g.drawImage(itemImages[1][0], panelX + panelWidth/2, panelY + panelHeight/2, 3);
                                 drawItemRow(g, 7, 1);
                                 break;
                             case 8: //Tshirts
                                 g.drawImage(itemImages[5][0], panelX + panelWidth/2, panelY + rowSpacing + panelHeight/2, 3);
                                 drawItemRow(g, 8, 0);
                                 break;
                         }
                         break;
                }
            }
        
            //DRAW FOR FIRST TIME SETTINGS
            switch(this.helpState) {
                case 0: //Display hints
                    // Hint 1 shows while hintTimer is 1..30 and hint 2 while it is 31..60; at 0 no
                    // hint is drawn. keyPressed ignores every key until helpState becomes 1.
                    if(hintTimer >= 1 && hintTimer <= 30) {
                        g.drawImage(instructions1, screenWidth/2, 30, Graphics.HCENTER | Graphics.TOP);
                        midlet.smallFont.draw(g, "Press Left Soft Key /", screenWidth/2, 70, Graphics.HCENTER | Graphics.TOP);
                        midlet.smallFont.draw(g, "Key '*' to access", screenWidth/2, 90, Graphics.HCENTER | Graphics.TOP);
                        midlet.smallFont.draw(g, "wardrobe. Key Left / 4", screenWidth/2, 110, Graphics.HCENTER | Graphics.TOP);
                        midlet.smallFont.draw(g, "or Key Right / 6 to", screenWidth/2, 130, Graphics.HCENTER | Graphics.TOP);
                        midlet.smallFont.draw(g, "navigate. Key 5 /", screenWidth/2, 150, Graphics.HCENTER | Graphics.TOP);
                        midlet.smallFont.draw(g, "Joystick to select.", screenWidth/2, 170, Graphics.HCENTER | Graphics.TOP);
                    }
                    else if(hintTimer >= 31 && hintTimer <= 60) {
                        g.drawImage(instructions2, screenWidth/2, 57, Graphics.HCENTER | Graphics.TOP);
                        midlet.smallFont.draw(g, "Key Left / 4 or Key", screenWidth/2, 90, Graphics.HCENTER | Graphics.TOP);
                        midlet.smallFont.draw(g, "Right / 6 to view", screenWidth/2, 110, Graphics.HCENTER | Graphics.TOP);
                        midlet.smallFont.draw(g, "clothes. Key 5 /", screenWidth/2, 130, Graphics.HCENTER | Graphics.TOP);
                        midlet.smallFont.draw(g, "Joystick to select.", screenWidth/2, 150, Graphics.HCENTER | Graphics.TOP);
                    }

                    // The timer advances one step per frame. Sixty-one frames after it starts at
                    // 0, hints end for good unless state 20 resets helpState.
                    if(hintTimer < 60)
                        hintTimer++;
                    else {
                        hintTimer = 0;
                        helpState = 1; //Help done
                    }
                    break;
                case 1:
                    switch(editMode) {
                        case 0:
                            // The soft-key labels sit at the other canvas's bar height and margin.
                            // The left label shows what * does in the current mode.
                            midlet.smallFont.draw(g, "Menu(*)", midlet.canvas.margin, screenHeight - midlet.canvas.barHeight, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 1:
                            midlet.smallFont.draw(g, "Wardrobe(*)", midlet.canvas.margin, screenHeight - midlet.canvas.barHeight, Graphics.TOP | Graphics.LEFT);
                            break;
                    }
                    midlet.smallFont.draw(g, "Done(#)", screenWidth - midlet.canvas.margin, screenHeight - midlet.canvas.barHeight, Graphics.TOP | Graphics.RIGHT);
                  break;
            }
            break;
        case 2: //Final screen
        case 3:
        case 4:
            // States 2, 3 and 4 share the backdrop, the blinking light, the flashes and both
            // dolls, and differ in the text and the timing logic.
            g.drawImage(background, 0, 0, 20);
            switch(this.blinkState) {
               case 0:
                  g.drawImage(glow, 12, 2, 20);
                  break;
            }
            // With blinkState starting at 0, the light is visible on frames where blinkState is 0,
            // and it flips on every frame where tick is a multiple of 3.
            if(tick % 3 == 0) { //Changed blink state
               switch(this.blinkState) {
                  case 0:
                     blinkState = 1;
                     break;
                  case 1:
                     blinkState = 0;
                     break;
               }
            }
            // State 2 shows the intro text. States 3 and 4 show numberImages[10] as a header plus
            // the three-digit progress.
            switch(state) {
               case 2:
                  g.drawImage(endText, 40, 23, 20);
                  break;
               case 3:
               case 4:
                  g.drawImage(this.numberImages[10], 70, 22 + 3*5, 20);
                  // drawScore takes spacing, y, x in that order, so digits land at x 50, 90 and
                  // 130 with y 65.
                  drawScore(g, this.numberImages, this.progress, 40, 65, 50);
                  break;
            }
            // Each spot runs its own cycle: it picks a delay, counts it down, then shows frames 0,
            // 1, 0. After that it either restarts or repeats frames 1 and 0, so flashes twinkle
            // out of step.
            for(int i = 0; i < flashX.length; i++) { //Flash array
               switch(this.flashState[i]) {
                  case 0:
                     // nextInt() may be negative, so the remainder ranges from -19 to 19; abs
                     // makes the delay 0..19 frames.
                     this.flashDelay[i] = random.nextInt() % 20;
                     this.flashDelay[i] = Math.abs(this.flashDelay[i]);
                     this.flashState[i] = 1;
                     break;
                  case 1:
                     if(this.flashDelay[i] > 0) {
                        this.flashDelay[i]--;
                     } else {
                        this.flashState[i] = 2;
                     }
                     break;
                  case 2:
                     g.drawImage(this.flashImages[0], flashX[i], flashY[i], Graphics.HCENTER | Graphics.VCENTER);
                     this.flashState[i] = 3;
                     break;
                  case 3:
                     g.drawImage(this.flashImages[1], flashX[i], flashY[i], Graphics.HCENTER | Graphics.VCENTER);
                     this.flashState[i] = 4;
                     break;
                  case 4:
                     g.drawImage(this.flashImages[0], flashX[i], flashY[i], Graphics.HCENTER | Graphics.VCENTER);
                     // Equal odds of returning to phase 0, which waits for a new delay, or phase
                     // 3, which flashes again at once.
                     int choice = Math.abs(this.random.nextInt() % 2);
                     switch(choice) {
                        case 0:
                            this.flashState[i] = 0;
                            break;
                        case 1:
                            this.flashState[i] = 3;
                            break;
                     }
                     break;
               }
            }
        
            // Doll 2 is drawn at (77, 110) first and doll 1 at (122, 120) second, so doll 1
            // overlaps doll 2 where they meet.
            drawBottomLayers(g, bottomItemIds, 77, 110);
            drawTopLayers(g, topItemIds, 122, 120);
            switch(state) {
              case 3:
              case 4:
                  // Anchor 24 is TOP|RIGHT, so this image hangs from the right screen edge.
                  g.drawImage(this.starImages[3], screenWidth, 20, 24);
                  //Display appropriate number of stars
                  for(int i = 0; i < this.starCount; i++)
                      g.drawImage(this.starImages[1], 210, 250 - i*25, 20);
                  // The ten starImages[0] frames are drawn after the filled stars, one pixel up
                  // and left, so they stay on top. Star i sits 25 pixels above star i-1, starting
                  // at y 250; filled stars fill from the bottom.
                  for(int i = 0; i < 10; i++)
                      g.drawImage(this.starImages[0], 209, 249 - i*25, 20);
                  break;
            }
            switch(state) {
                case 2:
                    //Flash waiting
                    if(pauseTimer <= 30) {
                        // Only during the first 31 frames of state 2, a full-screen flash is drawn
                        // once flashCounter has counted up to flashWait. flashWait is then
                        // re-rolled from 0..4 frames.
                        if(this.flashCounter < this.flashWait) { //Delay before flash
                            flashCounter++;
                        }
                        else
                        {
                            g.drawImage(this.flashImages[2], 0, 0, 20);
                            this.flashCounter = 0;
                            this.flashWait = Math.abs(this.random.nextInt() % 5);
                        }
                    }

                    // State 2 lasts 61 frames. pauseTimer is reset so state 3 can count its own
                    // minimum of 30 frames.
                    if(pauseTimer < 60)
                        pauseTimer++;
                    else {
                        state = 3;
                        pauseTimer = 0;
                    }
                    break;
                case 3: //Assign score 
                    // pauseTimer stops at 30, and that value is the signal checked below.
                    if(pauseTimer < 30)
                        pauseTimer++;

                    // Example: with progressTarget 479, twenty-three steps reach 460; the next
                    // step would give 480, so progress is clamped to 479 on the 24th frame.
                    if(progress + progressStep <= progressTarget)
                        progress += progressStep;
                    else
                        progress = progressTarget;
                    // Example: progress 479 gives 4790/999, which is 4 stars.
                    starCount = progress * 10 / 999;
		  
                    // Three lines are stacked fontSize+1 pixels apart, ending at the soft-key bar
                    // height.
                    midlet.smallFont.draw(g, "Please wait...", screenWidth/2, screenHeight - midlet.canvas.barHeight - ((midlet.fontSize + 1) << 1), Graphics.HCENTER | Graphics.TOP);
                    midlet.smallFont.draw(g, "Calculating your", screenWidth/2, screenHeight - midlet.canvas.barHeight - (midlet.fontSize + 1), Graphics.HCENTER | Graphics.TOP);
                    midlet.smallFont.draw(g, "style quotient", screenWidth/2, screenHeight - midlet.canvas.barHeight, Graphics.HCENTER | Graphics.TOP);

	            // Requires both that progress has reached the target and that at least 30 frames
	            // have passed, so a score of 0 still shows the counting phase for 30 frames.
	            if(progress == progressTarget && pauseTimer == 30) {
                        state = 4;
                    }        
                    break;
                case 4: //Final score
                    // In state 4, * returns to the other canvas through keyPressed, and releasing
                    // # opens the submit form through keyReleased.
                    midlet.smallFont.draw(g, "Menu(*)", midlet.canvas.margin, screenHeight - midlet.canvas.barHeight, Graphics.TOP | Graphics.LEFT);
                    midlet.smallFont.draw(g, "Submit(#)", screenWidth - midlet.canvas.margin, screenHeight - midlet.canvas.barHeight, Graphics.TOP | Graphics.RIGHT);
                    break;
            }   
            break;
        // Reached when # is pressed on doll 1. It reloads every dressing asset for the current
        // category, resets that doll's outfit and wrap limits, and returns to state 0 within the
        // same paint call.
        case 20: //Loading for the next category
            //Clear previous display
            this.unloadImages();
            
            try
            {
                itemImages = new Image[9][2];
                this.background = Image.createImage("/gamebg.png");
                this.shadow = Image.createImage("/shadow.png");
                this.arrowRight = Image.createImage("/arr.png");
                this.arrowLeft = Image.createImage("/arl.png");
                this.selectBox = Image.createImage("/bselect.png");
                this.instructions1 = Image.createImage("/instbg1.png");
                this.instructions2 = Image.createImage("/instbg2.png");
                this.mask = Image.createImage("/mask.png");
                this.scrollLeftImage = Image.createImage("/al.png");
                this.scrollRightImage = Image.createImage("/ar.png");
                this.buttonsIdle = new Image[9];
                this.buttonsSelected = new Image[9];
                this.bgAlt1 = Image.createImage("/gbg1a.png");
              
                switch(this.category) {
                    case 1: //Category1
                        bgCategory1 = Image.createImage("/gbg1.png");
                        for(int i = 0; i < buttonsIdle.length; i++) {
                            buttonsIdle[i] = Image.createImage("/gbtn_0_" + i + ".png");
                            buttonsSelected[i] = Image.createImage("/gbtn_1_" + i + ".png");
                        }

                        //Re-initialize item arrays
                        this.topItems = new Image[9];
                        // topItems is recreated holding only hairstyle 0, matching the reset of
                        // topItemIds below in which only slot 3 is 0. drawTopLayers indexes
                        // topItems by these ids, so the two arrays must be reset together.
                        this.topItems[3] = Image.createImage("/g30.png");

                        //Load section wise item image
                        for(int i = 0; i < 9; i++)
                            for(int j = 0; j < 2; j++)
                                itemImages[i][j] = Image.createImage("/g" + i + "" + j + ".png");

                        //Update other parameters
                        for(int i = 0; i < counts.length; i++)
                            counts[i] = maxCounts1[i];
                        // Leaves only slot 3 worn, with id 0.
                        for(int i = 0; i < topItemIds.length; i++) {
                            if(i == 3)
                                topItemIds[i] = 0;
                            else
                                topItemIds[i] = -1;
                        }
                        break;
                    case 2: //Category2
                        this.bottomItems = new Image[9];
                        // Doll 2 starts the same way: only bottomItems[3] is loaded, matching
                        // bottomItemIds[3] set to 0 below.
                        this.bottomItems[3] = Image.createImage("/b30.png");
                        bgCategory2 = Image.createImage("/gbg2.png");
                        for(int i = 0; i < buttonsIdle.length; i++) {
                            buttonsIdle[i] = Image.createImage("/bbtn_0_" + i + ".png");
                            buttonsSelected[i] = Image.createImage("/bbtn_1_" + i + ".png");
                        }
                        for(int i = 0; i < 9; i++)
                            for(int j = 0; j < 2; j++)
                                itemImages[i][j] = Image.createImage("/b" + i + "" + j + ".png");

                        // Browsing wraps at maxCounts2, so every id selected for doll 2 indexes
                        // the bottom offset tables.
                        for(int i = 0; i < counts.length; i++)
                            counts[i] = this.maxCounts2[i];
                        
                        for(int i = 0; i < bottomItemIds.length; i++) {
                            if(i == 3)
                                bottomItemIds[i] = 0;
                            else
                                bottomItemIds[i] = -1;
                        }
                        break;
                }
            }
            catch(Exception e)
            {
                System.out.println("Error in image loading" + e);
            }
            //Re-initialize gui parameters
            this.slot = 0;
            // Browsing, menu and score fields return to their starting values, and the cursor
            // starts on the last tab (8). helpState is reset only for category 1, so hints are not
            // replayed for doll 2.
            this.hintTimer = 0;
            this.slideOffset = 0;
            this.slideDir = 0;
            this.progress = 0;
            if(this.category == 1)
                this.helpState = 0;
            this.editMode = 0;
            this.started = 0;
            this.cursor = 8;
            this.score = 0;
            this.idleTimer = 0;
            this.prevIndex = 0;
            this.itemIndex = 0;
            this.progressTarget = 0;
            // Set last, so the dressing screen draws with the new assets on the next frame.
            this.state = 0;
            break;
        // Reached when # is pressed on doll 2. It loads the end-screen art and both doll bases and
        // computes the score, and then state 2 begins on the next frame.
        case 200:
            //Clear previous display
            this.unloadImages();
            
            try
            {
                this.background = Image.createImage("/endbg.png");
                this.endText = Image.createImage("/endbgtxt0.png");
                this.shadow = Image.createImage("/shadow.png");
                this.bgAlt1 = Image.createImage("/gbg1a.png");
                bgCategory1 = Image.createImage("/gbg1.png");
                bgCategory2 = Image.createImage("/gbg2.png");
                
                this.glow = Image.createImage("/lite.png");
                this.flashImages = new Image[3];
                for(int i = 0; i < this.flashImages.length; i++)
                    flashImages[i] = Image.createImage("/fl" + i + ".png");
                this.starImages = new Image[4];
                for(int i = 0; i < this.starImages.length; i++)
                    starImages[i] = Image.createImage("/star" + i + ".png");
                // Indices 0..9 are drawn as score digits, and index 10 is the header image shown
                // in states 3 and 4.
                this.numberImages = new Image[11];
                for(int i = 0; i < this.numberImages.length; i++)
                    this.numberImages[i] = Image.createImage("/endn" + i + ".png");
            }
            catch(Exception e)
            {
                System.out.println("Error in image loading" + e);
            }
            // The corners are converted to centres because the flashes are drawn with
            // HCENTER|VCENTER. Every spot is restarted at phase 0.
            for(int i = 0; i < flashBaseX.length; i++) {
                flashX[i] = flashBaseX[i] + flashImages[0].getWidth()/2; //Mid part of flash
                flashY[i] = flashBaseY[i] + flashImages[0].getHeight()/2;
                flashState[i] = 0;
            }
            // Each worn item adds its id plus one, so a higher item index earns more and an empty
            // slot earns nothing.
            int totalScore = 0; //Calculate final score
            for(int i = 0; i < topItemIds.length; i++) {
                if(topItemIds[i] >= 0)
                    totalScore += 1 + topItemIds[i];
                if(bottomItemIds[i] >= 0)
                    totalScore += 1 + bottomItemIds[i];
            }
            // The denominator is 198 for doll 1 plus 197 for doll 2, which gives 395. It skips
            // doll 1's dress and skirt slots and doll 2's shirt slot, which the exclusion rules
            // keep from stacking. It equals the highest total those rules allow (for example pants
            // 35 plus top 60), so the score is 0..100.
            score = (totalScore * 100) / ((maxCounts1[0] + 1) + (maxCounts1[2] + 1) + (maxCounts1[3] + 1) + (maxCounts1[4] + 1) + (maxCounts1[5] + 1) + (maxCounts1[6] + 1) + (maxCounts1[8] + 1) +
                    (maxCounts2[0] + 1) + (maxCounts2[1] + 1) + (maxCounts2[2] + 1) + (maxCounts2[3] + 1) + (maxCounts2[4] + 1) + (maxCounts2[5] + 1) + (maxCounts2[7] + 1) + (maxCounts2[8] + 1));
            // Example: a totalScore of 200 gives a score of 20000/395, which is 50, and a target
            // of 49950/100, which is 499.
            progressTarget = (score * 999) / 100;
            progress = 0; //Displayed score
            starCount = 0; //Current stars based on progress number
            idleTimer = 0;
            pauseTimer = 0;
            blinkState = 0;
            // nextInt() may be negative, so abs of the remainder gives a wait of 0..4 frames.
            flashWait = Math.abs(random.nextInt() % 5);
            flashCounter = 0;
            state = 2; //Initial state
            break;   
    }

    // A 20-pixel black band at y 300 is painted over every state as the last drawing step.
    g.setColor(0x000000);
    g.fillRect(0, 300, screenWidth, 20);
  }  

  /**
   * Acts on release rather than press, and only for the listed key codes or #, and only in state
   * 4.
   */
  public final void keyReleased(int keyCode)
  {
      if(keyCode == -22 || keyCode == KEY_POUND || keyCode == 22 || keyCode == -7){	  
          switch(state)
          {
              case 4:
                  // Builds 18 values separated by "|" with no trailing separator: doll 1's nine
                  // ids, then doll 2's nine ids. With nothing added to either default outfit the
                  // result is -1|-1|-1|0|-1|-1|-1|-1|-1|-1|-1|-1|0|-1|-1|-1|-1|-1.
                  midlet.submitForm.designData = ""; //Item ids of both dolls
                  for(int i = 0; i < 2; i++) {
                      switch(i) {
                        case 0:
                            for(int j = 0; j < topItemIds.length; j++)
                                midlet.submitForm.designData = midlet.submitForm.designData + topItemIds[j] + "|";
                            break;
                        case 1:
                            for(int j = 0; j < bottomItemIds.length; j++) {
                                if(j < bottomItemIds.length - 1)
                                    midlet.submitForm.designData = midlet.submitForm.designData + bottomItemIds[j] + "|";
                                else
                                    midlet.submitForm.designData = midlet.submitForm.designData + bottomItemIds[j];
                            }
                            break;
                      }
                  }
                  // Fills the form with the name and email already held by the midlet before
                  // showing it.
                  midlet.submitForm.nameField.setString(midlet.name);
                  midlet.submitForm.emailField.setString(midlet.email);
                  midlet.display.setCurrent(midlet.submitForm);
                  break;
          }
      }
  }
  
  /**
   * Only dressing (state 0) and the final score (state 4) react to presses. Dressing input is
   * ignored while hints are showing.
   */
  public final void keyPressed(int keyCode)
  { 
      // Branches on the game action first. Keys whose game action is none of these fall to the
      // default branch, which tests raw key codes for the * and # roles.
      switch(getGameAction(keyCode)) {
      case Canvas.FIRE:
      case Canvas.KEY_NUM5:
          switch(this.state) {
              case 0:
                  switch(this.helpState) {
                    case 1: //Help done
                        switch(this.editMode) {
                            case 0: //Menu display
                            {
                                if(started == 0) {
				    started = 1;
                                }
                                // Opening the wardrobe binds slot to the tab under the cursor.
                                slot = cursor;
                                editMode = 1;
                            }     
                            break;
                            case 1: //Wardrobe display
                                // Selection is ignored mid-slide. The worn image is reloaded from
                                // slot and itemIndex into index cursor, which equals slot in this
                                // mode.
                                if(slideDir == 0) {
                                    switch(this.category) {
                                        case 1: //Category1
                                            try {
                                                topItems[cursor] = Image.createImage("/g" + slot + "" + itemIndex + ".png");
                                            } catch(Exception e) {
                                                System.out.println("Error in image loading" + e);
                                            }
                                            // The first doll enforces clothing exclusions when an
                                            // item is worn. The drawing code repeats the same
                                            // rules, so the two must change together.
                                            switch(cursor) {
                                                case 0: //Bags
                                                case 2: //Glasses
                                                case 3: //Hairstyles
                                                case 4: //Hats
                                                case 6: //Shoes
                                                    topItemIds[cursor] = itemIndex;
                                                    break;
                                                // A dress removes pants, skirt and top.
                                                case 1: //Dress
                                                    topItemIds[5] = -1;
                                                    topItemIds[7] = -1;
                                                    topItemIds[8] = -1;
                                                    topItemIds[cursor] = itemIndex;
                                                    break;
                                                // Pants remove the dress and the skirt but keep the
                                                // top.
                                                case 5: //Pants
                                                    topItemIds[1] = -1;
                                                    topItemIds[7] = -1;
                                                    topItemIds[cursor] = itemIndex;
                                                    break;
                                                // A skirt removes the dress and pants. A top (case
                                                // 8) removes only the dress.
                                                case 7: //Skirts
                                                    topItemIds[1] = -1;
                                                    topItemIds[5] = -1;
                                                    topItemIds[cursor] = itemIndex;
                                                    break;
                                                case 8: //Tops
                                                    topItemIds[1] = -1;
                                                    topItemIds[cursor] = itemIndex;
                                                    break;	
                                            }
                                            break;
                                        case 2: //Category2
                                            try {
                                                bottomItems[cursor] = Image.createImage("/b" + slot + "" + itemIndex + ".png");
                                            } catch(Exception e) {
                                                System.out.println("Error in image loading" + e);
                                            }
                                            // The second doll's only exclusion is between shirts
                                            // (6) and tshirts (8). Every other slot records its id
                                            // directly.
                                            switch(cursor) {
                                                case 0: //Bags
                                                case 1: //Belts
                                                case 2: //Glasses
                                                case 3: //Hairstyles
                                                case 4: //Hats
                                                case 5: //Pants
                                                case 7: //Shoes
                                                        bottomItemIds[cursor] = itemIndex;
                                                        break;
                                                case 6: //Shirts
                                                        bottomItemIds[8] = -1;
                                                        bottomItemIds[cursor] = itemIndex;
                                                        break;
                                                case 8: //Tshirts
                                                        bottomItemIds[6] = -1;
                                                        bottomItemIds[cursor] = itemIndex;
                                                        break;
                                            }
                                            break;
                                    }
                                }
                                break;	
                        }
                        break;
                    }
                    break;
            }
            break;
        case Canvas.LEFT:
        case Canvas.KEY_NUM4:
            switch(this.state) {
                case 0:
                    switch(this.helpState) {
                        case 1: //Help done
                            switch(editMode) {
                                case 0: //Menu selection
                                    // Wraps from tab 0 to tab 8.
                                    if(cursor > 0)
                                        cursor--;
                                    else
                                        cursor = 8;
                                    break;
                                case 1: //One by one
                                    // A new slide starts only from rest, because the two browsing
                                    // images are swapped for it.
                                    if(slideDir == 0) {
                                        slideDir = 1;
                                        slideOffset = 0;
                                        // The old index is kept before stepping. A step left from
                                        // 0 wraps to counts[slot], so on the dress slot item 0
                                        // goes to 44.
                                        prevIndex = itemIndex;

                                        //Prev index
                                        if(itemIndex <= 0)
                                            itemIndex = itemIndex + counts[slot];
                                        else
                                            itemIndex--;

                                        // [1] receives the outgoing item and [0] the incoming one.
                                        // Load failures are swallowed, and the previous images
                                        // stay in place.
                                        switch(this.category) {
                                            case 1: //Category1
                                                try {
                                                    itemImages[slot][1] = Image.createImage("/g" + slot + "" + prevIndex + ".png");
                                                    itemImages[slot][0] = Image.createImage("/g" + slot + "" + itemIndex + ".png");
                                                }
                                                catch(Exception e) {}
                                                break;    
                                            case 2: //Category2
                                                try {
                                                    itemImages[slot][1] = Image.createImage("/b" + slot + "" + prevIndex + ".png");
                                                    itemImages[slot][0] = Image.createImage("/b" + slot + "" + itemIndex + ".png");
                                                }
                                                catch(Exception e) {}
                                                break;
                                        }
                                    }
                                    break;
                            }
                    }
                    break;
            }
            break;
        case Canvas.RIGHT:
        case Canvas.KEY_NUM6:
            switch(this.state) {
                case 0:
                    switch(this.helpState) {
                        case 1: //Help done
                            switch(editMode) {
                                case 0: //Menu selection
                                    // Wraps from tab 8 to tab 0.
                                    if(cursor < 8)
                                        cursor++;
                                    else
                                        cursor = 0;
                                    break;
                                case 1: //One by one
                                    // Mirrors the left step. A step right from counts[slot] wraps
                                    // to 0, and prevIndex keeps the old item for the outgoing
                                    // image.
                                    if(slideDir == 0) {
                                        slideDir = 2;
                                        slideOffset = 0;
                                        prevIndex = itemIndex;

                                        //Next index
                                        if(itemIndex >= counts[slot])
                                            itemIndex = 0;
                                        else
                                            itemIndex++;

                                        switch(this.category) {
                                            case 1: //Category1
                                                try {
                                                    itemImages[slot][1] = Image.createImage("/g" + slot + "" + prevIndex + ".png");
                                                    itemImages[slot][0] = Image.createImage("/g" + slot + "" + itemIndex + ".png");
                                                }
                                                catch(Exception e) {}
                                                break;    
                                            case 2: //Category2
                                                try {
                                                    itemImages[slot][1] = Image.createImage("/b" + slot + "" + prevIndex + ".png");
                                                    itemImages[slot][0] = Image.createImage("/b" + slot + "" + itemIndex + ".png");
                                                }
                                                catch(Exception e) {}
                                                break;
                                        }                    
                                    }
                                    break;
                            }
                    }
                    break;
            }
            break;

        // Handles the * role (menu or back) and the # role (done) by raw key code.
        default:
            if(keyCode == -21 || keyCode == KEY_STAR || keyCode == 21 || keyCode == -6)
            {
                switch(state) {
                    case 0:
                        // Needs hints finished and no slide running.
                        if(helpState == 1 && slideDir == 0) {
                            switch(this.editMode) {
                                case 0: //Go back to previous menu
                                        // Sets the midlet's static state to 15 and shows the other
                                        // canvas. itemIndex is cleared so the next wardrobe visit
                                        // starts on item 0.
                                        DressupDolls2.state = 15;
                                        itemIndex = 0; //Clear index
                                        midlet.display.setCurrent(midlet.canvas);
                                        break;       
                                case 1: //Back to menu
                                        switch(this.category) {
                                            case 1:
                                                // On leaving the wardrobe, [0] goes back to item 0
                                                // and [1] keeps the last browsed item, which is what
                                                // drawItemRow draws in menu mode. Because itemIndex
                                                // is cleared to 0 as well, [0] always matches
                                                // itemIndex when any slot is reopened.
                                                try{
                                                    itemImages[slot][0] = Image.createImage("/g" + slot + "" + "0.png");
                                                    itemImages[slot][1] = Image.createImage("/g" + slot + "" + itemIndex + ".png");
                                                }
                                                catch(Exception e) {}
                                                break;
                                            case 2:
                                                try{
                                                    itemImages[slot][0] = Image.createImage("/b" + slot + "" + "0.png");
                                                    itemImages[slot][1] = Image.createImage("/b" + slot + "" + itemIndex + ".png");
                                                }
                                                catch(Exception e) {}
                                                break;
                                        }
                                        itemIndex = 0; //Clear selection
                                        editMode = 0; //Back to menu
                                        break;
                            }
                        }
                        break;
                    // Sets the midlet's static state to 16 and shows the other canvas.
                    case 4:
                        DressupDolls2.state = 16;
                        midlet.display.setCurrent(midlet.canvas);
                        break;
                }            
            }
            else if(keyCode == -22 || keyCode == KEY_POUND || keyCode == 22 || keyCode == -7) { 
                // In state 0, # works once hints are done, even mid-slide or in the wardrobe. Doll
                // 1 advances to doll 2 through state 20, and doll 2 moves to the end screen
                // through state 200.
                switch(state) {
                    case 0:
                        if(helpState == 1) {//Help done
                            switch(this.category) {
                                case 1:
                                    this.category = 2; //Next category
                                    this.state = 20; //Loading
                                    break;
                                case 2:
                                    this.state = 200; //Endscreen
                                    break;
                            }
                        }
                        break;
                }
            }
            break;
      }
  }
  
  /**
   * Draws a two-digit value with images anchored TOP|LEFT. value must be 0..99; for example 47
   * draws digits 4 and 7 at x and x+spacing.
   */
  public static void drawDigits(Graphics g, Image digits[], int value, int x, int y, int spacing)
  { 
      int tens = value / 10;
      int units = value - tens * 10;
      g.drawImage(digits[tens], x, y, 20);
      g.drawImage(digits[units], x + spacing, y, 20);
  }

  //Draw a three digit score, capped at 999
  private static void drawScore(Graphics g, Image digits[], int value, int spacing, int y, int x)
  {
      // Values above 999 are drawn as 999. Example: 479 splits into hundreds 4, tens 7 and units
      // 9.
      if(value > 999)
          value = 999;
      int hundreds = value / 100;
      int tens = (value - hundreds * 100) / 10;
      int units = value - hundreds * 100 - tens * 10;
      g.drawImage(digits[hundreds], x, y, 20);
      g.drawImage(digits[tens], x + spacing, y, 20);
      g.drawImage(digits[units], x + 2 * spacing, y, 20);
  }

  //Draw doll browsing parameters
  private void drawItemRow(Graphics g, int itemSlot, int panel) {
          // The clip confines the browsing images to the chosen panel, so the two images sliding
          // past each other are cut off at the panel edges.
          g.setClip(panelX, panelY +  (panel*rowSpacing), panelWidth, panelHeight);
	  // Doll 1's dress slot has its own layout. Some dresses are anchored to the panel top with a
	  // per-item x shift instead of being centred.
	  if(this.category == 1 && this.slot == 1) {//Dress
		  if(this.slideDir == 0) {
                      if(editMode == 0) {
                          // The top-anchored items are 2, 3, 4, 6, 8 to 11, 19 to 26, 28 to 33 and
                          // 35. The y term adds then subtracts panelHeight/2, which leaves the
                          // panel's top edge, panelY plus panel*rowSpacing.
                          if((itemIndex == 2 || itemIndex == 3 || itemIndex == 4 || itemIndex == 6 || itemIndex == 8 || itemIndex == 9 || itemIndex == 10 || itemIndex == 11 || 
							(itemIndex >= 19) && (itemIndex <= 26) || (itemIndex >= 28) && (itemIndex <= 33) || (itemIndex == 35))) {//Top-anchored items
				// The x shifts to the right of centre are 15 for items 3, 8 and 29; 10 for 19, 20
				// and 31; 25 for 21 and 30; and 20 for 22.
				if(itemIndex == 3 || itemIndex == 8 || itemIndex == 29)
                                    g.drawImage(itemImages[itemSlot][1], panelX + panelWidth/2 + 15, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
                                else if(itemIndex == 19 || itemIndex == 20 || itemIndex == 31)
                                    g.drawImage(itemImages[itemSlot][1], panelX + panelWidth/2 + 10, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
                                else if(itemIndex == 21 || itemIndex == 30)
                                    g.drawImage(itemImages[itemSlot][1], panelX + panelWidth/2 + 25, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
                                else if(itemIndex == 22)
                                    g.drawImage(itemImages[itemSlot][1], panelX + panelWidth/2 + 20, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
                            }
                            else {//Centered items
                                g.drawImage(itemImages[itemSlot][1], panelX + panelWidth/2 , panelY + panelHeight/2 + panel*rowSpacing, Graphics.HCENTER | Graphics.VCENTER);
			    }
                        }
			else {                                
                            if((itemIndex == 2 || itemIndex == 3 || itemIndex == 4 || itemIndex == 6 || itemIndex == 8 || itemIndex == 9 || itemIndex == 10 || itemIndex == 11 || 
						(itemIndex >= 19) && (itemIndex <= 26) || (itemIndex >= 28) && (itemIndex <= 33) || (itemIndex == 35))) {//Top-anchored items
                                if(itemIndex == 3 || itemIndex == 8 || itemIndex == 19 || itemIndex == 20 || itemIndex == 21 || itemIndex == 22 || itemIndex == 29 || itemIndex == 30 || 
									itemIndex == 31) {
                                    if(itemIndex == 3 || itemIndex == 8 || itemIndex == 29)
                                        g.drawImage(itemImages[itemSlot][0], panelX + panelWidth/2 + 15, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
                                    else if(itemIndex == 19 || itemIndex == 20 || itemIndex == 31)
                                        g.drawImage(itemImages[itemSlot][0], panelX + panelWidth/2 + 10, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
                                    else if(itemIndex == 21 || itemIndex == 30)
                                        g.drawImage(itemImages[itemSlot][0], panelX + panelWidth/2 + 25, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
                                    else if(itemIndex == 22)
                                        g.drawImage(itemImages[itemSlot][0], panelX + panelWidth/2 + 20, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
                                }
                                else
                                    g.drawImage(itemImages[itemSlot][0], panelX + panelWidth/2 , panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
			    }
                            else {
                                g.drawImage(itemImages[itemSlot][0], panelX + panelWidth/2 , panelY + panelHeight/2 + panel*rowSpacing, Graphics.HCENTER | Graphics.VCENTER);
			    }
                            // The scroll arrows sit inside the panel's left and right edges (x 149
                            // and 220) and only show in wardrobe mode when no slide is running.
                            g.drawImage(scrollLeftImage, 149, 135 + panel*rowSpacing, 20);
                            g.drawImage(scrollRightImage, 220, 135 + panel*rowSpacing, 20);
			}
			
                  }
                  else if(slideDir == 1 && slideOffset < slideDistance) {//LEFT
                       // Unlike the generic branch, this branch clamps the step so slideOffset
                       // lands exactly on slideDistance.
                       if(slideOffset + slideStep <= slideDistance)
                           slideOffset += slideStep;
                       else
                           slideOffset = slideDistance;		
			  
			    // The outgoing item's layout is chosen from itemIndex+1, which is the pre-step
			    // index whenever the left step did not wrap.
			    if((itemIndex+1 == 2 || itemIndex+1 == 3 || itemIndex+1 == 4 || itemIndex+1 == 6 || itemIndex+1 == 8 || itemIndex+1 == 9 || itemIndex+1 == 10 || itemIndex+1 == 11 || 
							(itemIndex+1 >= 19) && (itemIndex+1 <= 26) || (itemIndex+1 >= 28) && (itemIndex+1 <= 33) || (itemIndex+1 == 35))) {//Top-anchored items
					if(itemIndex+1 == 3 || itemIndex+1 == 8 || itemIndex+1 == 19 || itemIndex+1 == 20 || itemIndex+1 == 21 || itemIndex+1 == 22 || itemIndex+1 == 29 || 
							itemIndex+1 == 30 || itemIndex+1 == 31) {
						if(itemIndex+1 == 3 || itemIndex+1 == 8 || itemIndex+1 == 29)
                                                    g.drawImage(itemImages[itemSlot][1], slideOffset + panelX + panelWidth/2 + 15, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
						else if(itemIndex+1 == 19 || itemIndex+1 == 20 || itemIndex+1 == 31)
                                                    g.drawImage(itemImages[itemSlot][1], slideOffset + panelX + panelWidth/2 + 10, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
						else if(itemIndex+1 == 21 || itemIndex+1 == 30)
                                                    g.drawImage(itemImages[itemSlot][1], slideOffset + panelX + panelWidth/2 + 25, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
						else if(itemIndex+1 == 22)
                                                    g.drawImage(itemImages[itemSlot][1], slideOffset + panelX + panelWidth/2 + 20, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
			    		}
					else {
                                            g.drawImage(itemImages[itemSlot][1], slideOffset + panelX + panelWidth/2, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
					}
									
			     }
		             else {                                
					// The outgoing item moves right by slideOffset from the panel centre.
					g.drawImage(itemImages[itemSlot][1], slideOffset + panelX + panelWidth/2,  panelY + panelHeight/2 +  panel*rowSpacing, Graphics.HCENTER | Graphics.VCENTER);
			     }
                              //Incoming item
                             if((itemIndex == 2 || itemIndex == 3 || itemIndex == 4 || itemIndex == 6 || itemIndex == 8 || itemIndex == 9 || itemIndex == 10 || itemIndex == 11 || 
								(itemIndex >= 19) && (itemIndex <= 26) || (itemIndex >= 28) && (itemIndex <= 33) || (itemIndex == 35))) {
				 if(itemIndex == 3 || itemIndex == 8 || itemIndex == 19 || itemIndex == 20 || itemIndex == 21 || itemIndex == 22 || itemIndex == 29 || itemIndex == 30 || 
							itemIndex == 31) {
					// The incoming item starts slideDistance (88) pixels left of its rest position
					// and moves right by slideOffset, reaching its rest position when slideOffset
					// is 88.
					if(itemIndex == 3 || itemIndex == 8 || itemIndex == 29)	
                                            g.drawImage(itemImages[itemSlot][0], slideOffset + panelX - slideDistance + panelWidth/2 + 15, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
					else if(itemIndex == 19 || itemIndex == 20 || itemIndex == 31)
                                            g.drawImage(itemImages[itemSlot][0], slideOffset + panelX - slideDistance + panelWidth/2 + 10, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
					else if(itemIndex == 21 || itemIndex == 30)
                                            g.drawImage(itemImages[itemSlot][0], slideOffset + panelX - slideDistance + panelWidth/2 + 25, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
					else if(itemIndex == 22)
                                            g.drawImage(itemImages[itemSlot][0], slideOffset + panelX - slideDistance + panelWidth/2 + 20, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
                                 }
                                 else
                                     g.drawImage(itemImages[itemSlot][0], slideOffset + panelX - slideDistance + panelWidth/2, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
		 	     }
                             else {
                                 g.drawImage(itemImages[itemSlot][0], slideOffset + panelX - slideDistance + panelWidth/2, panelY + panelHeight/2 + panel*rowSpacing, Graphics.HCENTER | Graphics.VCENTER);
                                 
                             }
                  }
                  else if(slideDir == 2 && slideOffset < slideDistance) {//RIGHT
                      // Right steps move both images left. The outgoing layout is taken from
                      // itemIndex-1, which is the pre-step index whenever the step did not wrap.
                      if(slideOffset + slideStep <= slideDistance)
                          slideOffset += slideStep;
                      else
                          slideOffset = slideDistance;

			    if((itemIndex-1 == 2 || itemIndex-1 == 3 || itemIndex-1 == 4 || itemIndex-1 == 6 || itemIndex-1 == 8 || itemIndex-1 == 9 || itemIndex-1 == 10 || itemIndex-1 == 11 || 
							(itemIndex-1 >= 19) && (itemIndex-1 <= 26) || (itemIndex-1 >= 28) && (itemIndex-1 <= 33) || (itemIndex-1 == 35))) {//Top-anchored items
					if(itemIndex-1 == 3 || itemIndex-1 == 8 || itemIndex-1 == 19 || itemIndex-1 == 20 || itemIndex-1 == 21 || itemIndex-1 == 22 || itemIndex-1 == 29 || 
							itemIndex-1 == 30 || itemIndex-1 == 31) {
						if(itemIndex-1 == 3 || itemIndex-1 == 8 || itemIndex-1 == 29)
                                                    g.drawImage(itemImages[itemSlot][1], panelX + panelWidth/2 - slideOffset +15, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
						else if(itemIndex-1 == 19 || itemIndex-1 == 20 || itemIndex-1 == 31)
                                                    g.drawImage(itemImages[itemSlot][1], panelX + panelWidth/2 - slideOffset + 10, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
						else if(itemIndex-1 == 21 || itemIndex-1 == 30)
                                                    g.drawImage(itemImages[itemSlot][1], panelX + panelWidth/2 - slideOffset + 25, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
						else if(itemIndex-1 == 22)
                                                    g.drawImage(itemImages[itemSlot][1], panelX + panelWidth/2 - slideOffset + 20, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
					}
					else {
                                            g.drawImage(itemImages[itemSlot][1], panelX + panelWidth/2 - slideOffset, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
					}
									
			     }
		             else {                                
					g.drawImage(itemImages[itemSlot][1], panelX + panelWidth/2 - slideOffset, panelY + panelHeight/2 + panel*rowSpacing, Graphics.HCENTER | Graphics.VCENTER);
			     }
                             //Incoming item
                             if((itemIndex == 2 || itemIndex == 3 || itemIndex == 4 || itemIndex == 6 || itemIndex == 8 || itemIndex == 9 || itemIndex == 10 || itemIndex == 11 || 
								(itemIndex >= 19) && (itemIndex <= 26) || (itemIndex >= 28) && (itemIndex <= 33) || (itemIndex == 35))) {
				 if(itemIndex == 3 || itemIndex == 8 || itemIndex == 19 || itemIndex == 20 || itemIndex == 21 || itemIndex == 22 || itemIndex == 29 || itemIndex == 30 || 
							itemIndex == 31) {
					// The incoming item starts slideDistance to the right of its rest position and
					// moves left into place.
					if(itemIndex == 3 || itemIndex == 8 || itemIndex == 29)	
                                            g.drawImage(itemImages[itemSlot][0], panelX + panelWidth/2 - slideOffset + slideDistance + 15, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
					else if(itemIndex == 19 || itemIndex == 20 || itemIndex == 31)
                                            g.drawImage(itemImages[itemSlot][0], panelX + panelWidth/2 - slideOffset + slideDistance + 10, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
					else if(itemIndex == 21 || itemIndex == 30)
                                            g.drawImage(itemImages[itemSlot][0], panelX + panelWidth/2 - slideOffset + slideDistance + 25, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
					else if(itemIndex == 22)
                                            g.drawImage(itemImages[itemSlot][0], panelX + panelWidth/2 - slideOffset + slideDistance + 20, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
                                 }
                                 else
                                     g.drawImage(itemImages[itemSlot][0], panelX + panelWidth/2 - slideOffset + slideDistance, panelY + panelHeight/2 + panel*rowSpacing - panelHeight/2, Graphics.HCENTER | Graphics.TOP);
		 	     }
                             else {
                                 g.drawImage(itemImages[itemSlot][0], panelX + panelWidth/2 - slideOffset + slideDistance, panelY + panelHeight/2 + panel*rowSpacing, Graphics.HCENTER | Graphics.VCENTER);    	
                             }
                }
	   }
           else {
	     // Every other slot is drawn centred in the panel. In menu mode it shows [1], the last
	     // item browsed, and in wardrobe mode it shows [0] plus the scroll arrows.
	     if(this.slideDir == 0) {
                 if(editMode == 0) {
                     g.drawImage(itemImages[itemSlot][1], panelX + panelWidth/2, panelY + panelHeight/2 + panel*rowSpacing, Graphics.HCENTER | Graphics.VCENTER);
                 }
                 else {
                     g.drawImage(itemImages[itemSlot][0], panelX + panelWidth/2, panelY + panelHeight/2 + panel*rowSpacing, Graphics.HCENTER | Graphics.VCENTER);
                     g.drawImage(scrollLeftImage, 149, 135 + panel*rowSpacing, 20);
                     g.drawImage(scrollRightImage, 220, 135 + panel*rowSpacing, 20);
                 }													
             }
             else if(slideDir == 1 && slideOffset < slideDistance) {//LEFT
                // Unclamped: slideOffset goes 0, 11, 22 and so on up to 88 over 8 frames. The
                // incoming image sits 88 pixels to one side and moves with the outgoing one.
                slideOffset = slideOffset + slideStep;
                g.drawImage(itemImages[itemSlot][1], slideOffset + panelX + panelWidth/2,  panelY+  panelHeight/2 + panel*rowSpacing, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(itemImages[itemSlot][0], slideOffset + panelX + panelWidth/2 - slideDistance, panelY + panelHeight/2 + panel*rowSpacing, Graphics.HCENTER | Graphics.VCENTER);
             }		
             else if(slideDir == 2 && slideOffset < slideDistance) {//RIGHT
                slideOffset = slideOffset + slideStep;
                g.drawImage(itemImages[itemSlot][1], panelX + panelWidth/2 - slideOffset,  panelY+  panelHeight/2 + panel*rowSpacing, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(itemImages[itemSlot][0], panelX + panelWidth/2 - slideOffset + slideDistance, panelY + panelHeight/2 + panel*rowSpacing, Graphics.HCENTER | Graphics.VCENTER);
           }
        }
        
        // The check runs after drawing, so the final 88-pixel frame shows the incoming item at
        // rest, and input is accepted from the next key press.
        if(slideOffset == slideDistance)//Stop
           slideDir = 0;		
	 //Cover the other panel
	g.setClip(0, 0, screenWidth, screenHeight);
        // After drawing, the panel not being browsed is masked. In menu mode the browsed panel is
        // masked too, so both panels stay hidden until the wardrobe opens.
        switch(panel) {
    	    case 0:
		g.setClip(panelX, panelY + rowSpacing, panelWidth, panelHeight);//To hide display
                for(int i = 0; i< 7; i++)
                    for(int j2 = 0; j2< 12; j2++)
                        g.drawImage(mask, panelX + i*14, panelY + rowSpacing + j2*14, 20);
		g.setClip(0, 0, screenWidth, screenHeight);
                if(editMode == 0) {//Also cover this panel in menu mode
                    g.setClip(panelX, panelY , panelWidth, panelHeight);//To hide display
                    for(int i = 0; i< 7; i++)
                        for(int j2 = 0; j2< 12; j2++)
                            g.drawImage(mask, panelX + i*14, panelY + j2*14, 20);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
		break;
	    case 1:
		g.setClip(panelX, panelY , panelWidth, panelHeight);//To hide display
                for(int i = 0; i< 7; i++)
                    for(int j2 = 0; j2< 12; j2++)
                        g.drawImage(mask, panelX + i*14, panelY + j2*14, 20);
		g.setClip(0, 0, screenWidth, screenHeight);
                if(editMode == 0) {//Also cover this panel in menu mode
                    g.setClip(panelX, panelY + rowSpacing, panelWidth, panelHeight);//To hide display
                    for(int i = 0; i< 7; i++)
                        for(int j2 = 0; j2< 12; j2++)
                            g.drawImage(mask, panelX + i*14, panelY + rowSpacing + j2*14, 20);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                break;
	}
  }
      
  //Draw top layers
  final void drawTopLayers(Graphics g, int[] itemIds, int x, int y) {
      // Draws the shadow 127 pixels below the doll origin, then the full doll base. Images use
      // anchor 20, TOP|LEFT.
      g.drawImage(shadow, x-2, 113 + 14 + y, 20);
      g.drawImage(bgCategory1, x, y, 20);
      // With neither a dress nor a top, a partial base is laid over the doll at offset (12, 40).
      if(itemIds[1] < 0 && itemIds[8] < 0) //No dress and no top
	g.drawImage(bgAlt1, x+12, y + 40, 20); //Draw partial doll base
      
      //Draw optional slots 1 by 1 from back to front
      if(itemIds[2] >= 0)																	
	g.drawImage(topItems[2], slotX2[itemIds[2]] + x, slotY2[itemIds[2]] + y, 20);	
      // Layers go from back to front: glasses, hair, hat, shoes, then the clothing, and the bag
      // last. Example: hair id 0 has offset (6, -4) after the constructor shift, so at (35, 152)
      // it is drawn at (41, 148).
      if(itemIds[3] >= 0)																	
	g.drawImage(topItems[3], slotX3[itemIds[3]] + x, slotY3[itemIds[3]] + y, 20);
      if(itemIds[4] >= 0)																	
	g.drawImage(topItems[4], slotX4[itemIds[4]] + x, slotY4[itemIds[4]] + y, 20); 
      if(itemIds[6] >= 0)																	
	g.drawImage(topItems[6], slotX6[itemIds[6]] + x, slotY6[itemIds[6]] + y, 20);
      // These drawing conditions repeat the keyPressed exclusions. A dress shows only when no
      // pants, skirt or top is worn, so stray combinations of ids still draw one consistent
      // outfit.
      if(itemIds[1] >= 0 && itemIds[5] < 0 && itemIds[7] < 0 && itemIds[8] < 0) //Dress when no pants, no skirt and no top
	g.drawImage(topItems[1], slotX1[itemIds[1]] + x, slotY1[itemIds[1]] + y, 20); 
      if(itemIds[7] >= 0 && itemIds[1] < 0 && itemIds[5] < 0) //Skirt when no dress and no pants
	g.drawImage(topItems[7], slotX7[itemIds[7]] + x, slotY7[itemIds[7]] + y, 20); 
      if(itemIds[8] >= 0 && itemIds[1] < 0) //Top when no dress
	g.drawImage(topItems[8], slotX8[itemIds[8]] + x, slotY8[itemIds[8]] + y, 20); 
      if(itemIds[5] >= 0 && itemIds[1] < 0 && itemIds[7] < 0) //Pants when no dress and no skirt
	g.drawImage(topItems[5], slotX5[itemIds[5]] + x, slotY5[itemIds[5]] + y, 20); 
      // The bag is drawn last so it lies over all clothing.
      if(itemIds[0] >= 0)
	g.drawImage(topItems[0], slotX0[itemIds[0]] + x, slotY0[itemIds[0]] + y, 20);
  }
  
  //Draw bottom layers
  final void drawBottomLayers(Graphics g, int[] itemIds, int x, int y) {
      // The shadow sits 138 pixels below the origin and is shifted 10 pixels left. Doll 2 has no
      // partial base.
      g.drawImage(shadow, x-10, y + 127 + 11, 20);
      g.drawImage(bgCategory2, x, y, 20); 
      if(itemIds[2] >= 0)
	g.drawImage(bottomItems[2], bottomSlotX2[itemIds[2]] + x, bottomSlotY2[itemIds[2]] + y, 20); 
      if(itemIds[3] >= 0)
	g.drawImage(bottomItems[3], bottomSlotX3[itemIds[3]] + x, bottomSlotY3[itemIds[3]] + y, 20); 
      if(itemIds[4] >= 0)
	g.drawImage(bottomItems[4], bottomSlotX4[itemIds[4]] + x, bottomSlotY4[itemIds[4]] + y, 20); 
      if(itemIds[7] >= 0)
	g.drawImage(bottomItems[7], bottomSlotX7[itemIds[7]] + x, bottomSlotY7[itemIds[7]] + y, 20); 
      // A tshirt is drawn under the pants, while a shirt is drawn after them. Each appears only
      // when the other slot is empty.
      if(itemIds[8] >= 0 && itemIds[6] < 0)
	g.drawImage(bottomItems[8], bottomSlotX8[itemIds[8]] + x, bottomSlotY8[itemIds[8]] + y, 20);  
      if(itemIds[5] >= 0)
	g.drawImage(bottomItems[5], bottomSlotX5[itemIds[5]] + x, bottomSlotY5[itemIds[5]] + y, 20); 
      if(itemIds[6] >= 0 && itemIds[8] < 0)
	g.drawImage(bottomItems[6], bottomSlotX6[itemIds[6]] + x, bottomSlotY6[itemIds[6]] + y, 20); 
      // The belt is drawn over any trousers and shirt, and only the bag goes after it.
      if(itemIds[1] >= 0)
	g.drawImage(bottomItems[1], bottomSlotX1[itemIds[1]] + x, bottomSlotY1[itemIds[1]] + y, 20); 
      if(itemIds[0] >= 0)
	g.drawImage(bottomItems[0], bottomSlotX0[itemIds[0]] + x, bottomSlotY0[itemIds[0]] + y, 20);
  }
     
}
