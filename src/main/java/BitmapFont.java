/*
 * Loads a bitmap font from one resource and draws strings with it. The resource holds 6-byte glyph
 * records followed by PNG data; the constructor fills a per-code metrics table and builds one
 * image from the rest. draw checks the anchor and uses measureWidth to place the start point, then
 * drawText clips to each glyph's box and draws the whole image shifted under it.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
	private Image image;

    /**
     * Indexed by character code 0-255; an entry is null when the file has no record for that code,
     * else {source x, source y, width, height, vertical offset} as drawText uses them.
     */
    private int[][] glyphTable;
    private int spacing = 1;
    private int lineHeight;
    
    private BitmapFont(String resource, int fontSize ) throws IOException
       {
    	
       int size;
       byte[] buffer;
       int position;
       InputStream in;
       lineHeight = fontSize;
    //prepare to read the whole file
        if ((in = this.getClass().getResourceAsStream(resource)) == null)
            { throw new IOException(); }
        
       
        
        size = 0;
        try {
            // The buffer size comes from available(), so parsing relies on it giving the full
            // resource length.
            size = in.available();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        //read the whole font file
        buffer = new byte[size];
        try {
            in.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        
        //close the input stream
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //load the character metrics
        glyphTable = new int[256][];
        // Records are 6 bytes: a code, then five metric bytes masked to 0-255. The scan stops at
        // the first record slot whose bytes open the PNG signature, so the image must start on a
        // 6-byte boundary; a repeated code keeps its last record.
        for (position = 0; ((buffer[position] & 0xFF) != 137)
          || ((buffer[position + 1] & 0xFF) != 80)
          || ((buffer[position + 2] & 0xFF) != 78)
          || ((buffer[position + 3] & 0xFF) != 71); position += 6)
        {
          glyphTable[buffer[position] & 0xFF] = new int[5];
          glyphTable[buffer[position] & 0xFF][0] = buffer[position + 1] & 0xFF;
          glyphTable[buffer[position] & 0xFF][1] = buffer[position + 2] & 0xFF;
          glyphTable[buffer[position] & 0xFF][2] = buffer[position + 3] & 0xFF;
          glyphTable[buffer[position] & 0xFF][3] = buffer[position + 4] & 0xFF;
          glyphTable[buffer[position] & 0xFF][4] = buffer[position + 5] & 0xFF;
        }

        //load the font image as pure PNG data
        byte[] imageData = new byte[size - position];
        System.arraycopy(buffer, position, imageData, 0, size - position);

        image = Image.createImage(imageData, 0, imageData.length);
    }

    public static BitmapFont create(String resource, int fontSize) throws IOException {
    	return new BitmapFont(resource, fontSize );
    }



    /**
     * Exactly one horizontal and one vertical anchor bit must be set; any other anchor, or a null
     * graphics or text, makes the call return without drawing.
     */
    public final void draw (Graphics graphics, String text, int x, int y, int anchor)
      {  	

    	try {
    		
      switch (anchor & (Graphics.RIGHT | Graphics.HCENTER | Graphics.LEFT))
        {
          case Graphics.HCENTER:
          case Graphics.RIGHT:
          case Graphics.LEFT:
            break;

          default:
            throw new IllegalArgumentException();
        }

      switch (anchor & (Graphics.BOTTOM | Graphics.TOP | Graphics.VCENTER))
        {
          case Graphics.TOP:
          case Graphics.VCENTER:
          case Graphics.BOTTOM:
            break;

          default:
            throw new IllegalArgumentException();
        }

      
      int width = measureWidth(text);
      // Example: width 40 with HCENTER moves x left 20; lineHeight 15 with VCENTER moves y up 7.
      if ((anchor & Graphics.RIGHT) != 0)
      { x -= width; }
      else if ((anchor & Graphics.HCENTER) != 0)
      { x -= width >> 1; }

      if ((anchor & Graphics.BOTTOM) != 0)
      { y -= lineHeight; }
      else if ((anchor & Graphics.VCENTER) != 0)
      { y -= lineHeight >> 1; }

        drawText(graphics, text, x, y, spacing);
    	} catch (IllegalArgumentException ieae) {
    		return;
    	} catch (NullPointerException pointer) {
    		return;
    	}
}

    /**
     * Draws each glyph inside the intersection of the caller's clip and the glyph box, then
     * restores the caller's clip.
     */
    private void drawText(Graphics graphics, String text, int x, int y,  int spacing) {
        int[] oldClip = new int[4];
        oldClip[0] = graphics.getClipX();
        oldClip[1] = graphics.getClipY();
        oldClip[2] = graphics.getClipWidth();
        oldClip[3] = graphics.getClipHeight();


        int gx = 0;

        for (int a = 0; a < text.length(); ++a) {

            int ch = text.charAt(a);

            // Four code points above 255 map to ASCII punctuation; any other is skipped without
            // moving the pen.
            if (ch > 255) {
                if (ch == 8217) {
                    ch = '\'';
                } else if (ch == 8211) {
                    ch = '-';
                } else if (ch == 8220) {
                    ch = '"';
                } else if (ch == 8221) {
                    ch = '"';
                } else {
                    continue;
                }
            }
            try {
            	 int[] newClip = new int[4];
            	    int clipX = oldClip[0];
            	    int clipY = oldClip[1];
            	    int clipWidth = oldClip[2];
            	    int clipHeight = oldClip[3];
            	    int glyphX = x + gx;
            	    int glyphY = y + glyphTable[ch][4];
            	    int glyphWidth = glyphTable[ch][2];
            	    int glyphHeight = glyphTable[ch][3];
            	    // Example: clip x 0 width 240 and a glyph at x 235 width 10 give clip x 235
            	    // width 5.
            	    newClip[0] = glyphX > clipX ? glyphX : clipX;
            	    newClip[1] = glyphY > clipY ? glyphY : clipY;
            	    newClip[2] = clipX + clipWidth < glyphX + glyphWidth ? clipX + clipWidth : glyphX + glyphWidth;
            	    newClip[2] = newClip[2] - newClip[0];
            	    newClip[3] = clipY + clipHeight < glyphY + glyphHeight ? clipY + clipHeight : glyphY + glyphHeight;
            	    newClip[3] = newClip[3] - newClip[1];
            	    graphics.setClip(newClip[0], newClip[1], newClip[2], newClip[3]);
            	    // Shifts the image so source point (entry 0, entry 1) lands at the pen x and
            	    // at y plus the vertical offset; 20 is TOP|LEFT.
            	    graphics.drawImage(image,
            	            x + gx - glyphTable[ch][0],
            	            y - glyphTable[ch][1] + glyphTable[ch][4], 20);
            	    gx += glyphTable[ch][2] + spacing;
                
                if (ch == 32) {
                    gx += 3;
                }
            } catch (NullPointerException npe) {
        	// Reached when the font has no record for the code; the character is reported and
        	// skipped without moving the pen.
        	System.out.println("'"+text.charAt(a)+"'"+"("+a+")"+" cannot be found in the font.");
            }
        }
        graphics.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
    }

    /**
     * Sums widths plus spacing, counting a space as 3 plus spacing and a missing glyph as nothing,
     * then drops the last spacing: widths 5 and 6 with spacing 1 give 12, and an empty string
     * gives -1.
     */
    private int measureWidth (String str)
      {
        int width = 0;
        for (int a = 0 ; a < str.length() ; ++a){
        	try {
                if (str.charAt(a) > 255) {
                    // Any character above 255 ends the scan and reports lineHeight as the width.
                    return lineHeight;
                } else if (str.charAt(a) == ' ') {
                    width += 3 + spacing;
                } else {
                    width += glyphTable[str.charAt(a)][2] + spacing;
        		}
        	} catch (NullPointerException npe) {
            }
        	}
            return  width - spacing;
        }
}
