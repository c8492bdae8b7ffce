/*
 * Builds and caches the tile images the wire sheet uses to draw links, one 12x12 bitmap per link
 * shape. get picks a base set: dark grey, green for link type 1, or a highlighted copy when the
 * link is selected; loadDefaults creates these sets lazily on the first call. When a highlight
 * color index is given, a halo-only set for that color is built once, cached by index, and painted
 * beneath the base set through CompositeWimages. Each set is an array indexed by tile code 1 to
 * 10, and paint scales the chosen bitmap from 12 pixels to the current wixel size.
 */
package com.tridium.wiresheet;

import java.util.HashMap;
import java.util.Map;

import javax.baja.gx.BColor;
import javax.baja.gx.BImage;
import javax.baja.gx.BTransform;
import javax.baja.gx.Graphics;

/**
 * Builds the 12x12 link tiles from character designs. 'x' is painted in the color and '.' in
 * the light color. 'j' marks the highlight halo and ' ' stays transparent.
 */
public class TileImages implements WsConst {

    /**
     * Straight horizontal run: the line fills rows 4 to 6 from edge to edge, with halo rows 2 and
     * 8; stored as tile code 1.
     */
    private final static String[] h = {
        "            ",
        "            ",
        "jjjjjjjjjjjj",
        "            ",
        "xxxxxxxxxxxx",
        "............",
        "xxxxxxxxxxxx",
        "            ",
        "jjjjjjjjjjjj",
        "            ",
        "            ",
        "            "
    };
    
    /**
     * Straight vertical run in columns 4 to 6, with halo in columns 2 and 8; tile code 2.
     */
    private final static String[] v = {
        "  j x.x j   ",
        "  j x.x j   ",
        "  j x.x j   ",
        "  j x.x j   ",
        "  j x.x j   ",
        "  j x.x j   ",
        "  j x.x j   ",
        "  j x.x j   ",
        "  j x.x j   ",
        "  j x.x j   ",
        "  j x.x j   ",
        "  j x.x j   "
    };
    
    /**
     * Horizontal run broken at columns 6 to 8, leaving a gap where a vertical line can cross; tile
     * code 5.
     */
    private final static String[] hCross = {
        "            ",
        "            ",
        "jjjjjj   jjj",
        "            ",
        "xxxxxx   xxx",
        "......   ...",
        "xxxxxx   xxx",
        "            ",
        "jjjjjj   jjj",
        "            ",
        "            ",
        "            "
    };
    
    /**
     * Vertical run that shifts two columns right over rows 3 to 7, stepping aside at a crossing;
     * tile code 6.
     */
    private final static String[] vCross = {
        "  j x.x j   ",
        "  j x.x j   ",
        "   j x.x j  ",
        "    j x.x j ",
        "    j x.x j ",
        "    j x.x j ",
        "    j x.x j ",
        "    j x.x j ",
        "   j x.x j  ",
        "  j x.x j   ",
        "  j x.x j   ",
        "  j x.x j   "
    };
    
    /**
     * Corner joining the right edge to the bottom edge; tile code 10.
     */
    private final static String[] right2down = {
        "            ",
        "            ",
        "        jjjj",
        "       j    ",
        "      j  xxx",
        "     j xx...",
        "    j x..xxx",
        "   j x..x   ",
        "   j x.x jjj",
        "  j x.x j   ",
        "  j x.x j   ",
        "  j x.x j   "
    };
    
    /**
     * Corner joining the right edge to the top edge; tile code 9.
     */
    private final static String[] right2up = {
        "  j x.x j   ",
        "  j x.x j   ",
        "   j x.x jjj",
        "   j x..x   ",
        "    j x..xxx",
        "     j xx...",
        "      j  xxx",
        "       jj   ",
        "         jjj",
        "            ",
        "            ",
        "            "
    };
    
    /**
     * Corner joining the left edge to the bottom edge; tile code 8.
     */
    private final static String[] left2down = {
        "            ",
        "            ",
        "jj          ",
        "  jj        ",
        "xx  j       ",
        "..xx j      ",
        "xx..x j     ",
        "  x..x j    ",
        "jj x.x j    ",
        "  j x.x j   ",
        "  j x.x j   ",
        "  j x.x j   "
    };
    
    /**
     * Corner joining the left edge to the top edge; tile code 7.
     */
    private final static String[] left2up =  {
        "  j x.x j   ",
        "  j x.x j   ",
        "jj x.x j    ",
        "  x..x j    ",
        "xx..x j     ",
        "..xx j      ",
        "xx  j       ",
        "  jj        ",
        "jj          ",
        "            ",
        "            ",
        "            "
    };
    
    /**
     * Box with the line leaving through the left edge; tile code 4.
     */
    private final static String[] stubSource = {
        "    jjjjj   ",
        "   j     j  ",
        "jjj xxxxx j ",
        "   x.....x j",
        "xxxx.....x j",
        ".........x j",
        "xxxx.....x j",
        "   x.....x j",
        "jjj xxxxx j ",
        "   j     j  ",
        "    jjjjj   ",
        "            "
    };
    
    /**
     * Box with the line leaving through the right edge; tile code 3.
     */
    private final static String[] stubTarget = {
        "   jjjjj    ",
        "  j     j   ",
        " j xxxxx jjj",
        "j x.....x   ",
        "j x.....xxxx",
        "j x.........",
        "j x.....xxxx",
        "j x.....x   ",
        " j xxxxx jjj",
        "  j     j   ",
        "   jjjjj    ",
        "            "
    };
    
    
    /**
     * Returns the set for one link; the tile code passed later to paint picks the shape. Selection
     * wins over link type, so a selected type-1 link is drawn with the grey highlighted set, not
     * the green one. An hlColor of -1 or less means no halo.
     */
    public static Wimages get(int linkType, int hlColor, boolean selected)
    {
      // tiles doubles as the flag that all three base sets exist, since loadDefaults assigns every
      // one of them in a single call.
      if (tiles == null) loadDefaults();

      Wimages wimages;
      if (selected)
      {
        wimages = selectedTiles;
      }       
      else
      {
        // Code 1 is the value BWsOptions.toLinkColorCode returns for links whose type name is
        // LonLink; every other code falls back to the grey set.
        if (linkType == 1)
          wimages = greenTiles;
        else 
          wimages = tiles;
      }
      
      //add highlighting color if present  
      if (hlColor > -1)
        wimages = new CompositeWimages(getHighlightWimages(hlColor), wimages);
      
      return wimages;
    }
    
    /**
     * Indices past the table wrap: with the 20 entries of hlColors, index 23 uses 23 % 20 = 3, the
     * orange slot. Each halo set is built once per index and kept in hlWimagesMap from then on.
     */
    private final static Wimages getHighlightWimages(int hlColor)
    {
      if (hlColor >= hlColors.length)
        hlColor = hlColor % hlColors.length;
      
      //attempt to get wimages associated with this color
      Integer hlKey = new Integer(hlColor);
      Wimages w = (Wimages) hlWimagesMap.get(hlKey);
      
      if (w == null)
      {
        //not previously associated with this color.
        //construct new wimages using the requested color
        w = makeWimages(highlightImageDecoder, hlColors[hlColor]);
        hlWimagesMap.put(hlKey, w);
      }
      
      return w;
    }
    
    private final static void loadDefaults()
    {
      //create tiles to be used in different contexts
      tiles = makeWimages(stdImageDecoder, BColor.make(64, 64, 64), BColor.make(128, 128, 128));
      greenTiles = makeWimages(stdImageDecoder, BColor.make(0, 128, 0), BColor.make(0, 200, 0));
      // Derived from tiles, so it has to follow the assignment of tiles.
      selectedTiles = tiles.makeHighlighted();
    }
        
    /**
     * Two-color overload for halo sets, which are drawn in a single color.
     */
    private final static Wimages makeWimages(ImageDecoder decoder, BColor color)
    {
      return makeWimages(decoder, color, BColor.white);
    }
    
    /**
     * Slot 0 stays null; the array index is the tile code that paint receives as wi, so codes 1 to
     * 10 map to the shapes assigned below.
     */
    private final static Wimages makeWimages(ImageDecoder decoder, BColor color, BColor lightColor)
    {
      BImage[] a = new BImage[11];
      a[1] = decoder.make(h, color, lightColor);
      a[2] = decoder.make(v, color, lightColor);
      a[3] = decoder.make(stubTarget, color, lightColor);
      a[4] = decoder.make(stubSource, color, lightColor);
      a[5] = decoder.make(hCross, color, lightColor);
      a[6] = decoder.make(vCross, color, lightColor);
      a[7] = decoder.make(left2up, color, lightColor);
      a[8] = decoder.make(left2down, color, lightColor);
      a[9] = decoder.make(right2up, color, lightColor);
      a[10] = decoder.make(right2down, color, lightColor);
      return new StdWimages(a);
    }
  
  private final static BColor loadColor(int index, BColor defColor)
  {
    // Each color can be overridden by a system property named with this prefix plus the index, 1
    // to 20, one more than the array slot; the value is parsed by BColor.make, and an unset
    // property yields the default color's HTML string.
    return BColor.make(System.getProperty("niagara.wiresheet.linkHighlightColor" + index, defColor.toHtmlString()));
  }
    
  private static Wimages    tiles, greenTiles,selectedTiles;
  private static final ImageDecoder stdImageDecoder = new StdImageDecoder();
  private static final ImageDecoder highlightImageDecoder = new HighlightImageDecoder();
  /**
   * Halo sets keyed by the wrapped color index, filled by getHighlightWimages.
   */
  private static final Map hlWimagesMap = new HashMap();
  
  // std color is same as selection FG color, rest are from table
  private static final BColor[] hlColors = {
    loadColor(1, WsConst.selectionFg), 
    loadColor(2, BColor.green),  
    loadColor(3, BColor.purple), 
    loadColor(4, BColor.orange), 
    loadColor(5, BColor.blue),
    loadColor(6, BColor.brown), 
    loadColor(7, BColor.magenta), 
    loadColor(8, BColor.midnightBlue), 
    loadColor(9, BColor.darkGreen), 
    loadColor(10, BColor.darkOrange), 
    loadColor(11, BColor.darkGoldenrod), 
    loadColor(12, BColor.indigo), 
    loadColor(13, BColor.cadetBlue), 
    loadColor(14, BColor.grey), 
    loadColor(15, BColor.peru), 
    loadColor(16, BColor.darkKhaki), 
    loadColor(17, BColor.firebrick), 
    loadColor(18, BColor.black), 
    loadColor(19, BColor.hotPink),
    loadColor(20, BColor.slateBlue)
  };
  
  /**
   * One set of tile bitmaps: paint draws the tile for code wi as a wixel-by-wixel square at x, y,
   * and makeHighlighted returns a copy with the selected look.
   */
  public static abstract class Wimages
  {
    public abstract void paint(Graphics g, int wixel, int wi, double x, double y); 
    protected abstract Wimages makeHighlighted();

    protected Wimages() {}
  }
  
  private final static class StdWimages extends Wimages
  {
    private StdWimages(BImage[] images) { this.imgs = images; }

    private BImage[] imgs;
    
    public void paint(Graphics g, int wixel, int wi, double x, double y)
    {
      // Scales the 12-pixel bitmap by wixel / 12 on every call: a wixel of 18 gives factor 1.5 and
      // an 18x18 tile.
      g.drawImage(imgs[wi].transform(BTransform.makeScale(wixel / 12.0d, wixel / 12.0d)), x, y);
    }
    
    protected Wimages makeHighlighted()
    {
      BImage[] cpy = new BImage[imgs.length];
      // Starts at 1 because slot 0 is never filled.
      for (int i = 1; i < cpy.length; ++i)
        cpy[i] = imgs[i].getHighlightedImage();
      
      return new StdWimages(cpy);
    }
    

  }
  
  /**
   * Paints a and then b in the same spot, so b lies on top; get passes the halo set as a, keeping
   * the link line over its halo. makeHighlighted changes only b, so the halo keeps its color when
   * selected.
   */
  private final static class CompositeWimages extends Wimages
  {
    private CompositeWimages(Wimages a, Wimages b) { this.a = a; this.b = b; }
    
    private Wimages a, b;
    
    public void paint(Graphics g, int wixel, int code, double x, double y)
    {
      a.paint(g, wixel, code, x, y);
      b.paint(g, wixel, code, x, y);
    }
    
    protected Wimages makeHighlighted()
    {
      return new CompositeWimages(a, b.makeHighlighted());
    }
  }
  
  /**
   * Sets one pixel per cell by stroking a zero-length line; i is the column and j the row, so each
   * string is one row. Halo cells are skipped and any character other than 'x' takes the light
   * color.
   */
  private static class StdImageDecoder extends ImageDecoder
  {
      BImage make(String[] design, BColor color, BColor lightColor)
      {
        BImage image = BImage.make(12, 12);
        Graphics g = image.getGraphics();
        
        for (int i = 0; i < 12; ++i)
          for (int j = 0; j < 12; ++j)
          {
            char c = design[j].charAt(i);
            if (c == ' ' || c == 'j') continue;
              BColor b;
              if (c == 'x')
                b = color;
              else
                b = lightColor;
              
              g.setBrush(b);
              
              g.strokeLine(i, j, i, j);
          }
          
        
        // Releases the graphics before the finished image is handed back.
        g.dispose();
        return image;
      }
  } 

  /**
   * Builds the halo layer from the same designs as the standard decoder, so each halo lines up
   * with its link line.
   */
  private static class HighlightImageDecoder extends ImageDecoder
  {
    BImage make(String[] design, BColor color, BColor lightColor)
    {
      BImage image = BImage.make(12, 12);
      Graphics g = image.getGraphics();
      // Only 'j' cells are drawn, all in color. The light color is ignored by this decoder.
      g.setBrush(color);
      
      for (int i = 0; i < 12; ++i)
        for (int j = 0; j < 12; ++j)
        {
          if (design[j].charAt(i) == 'j')
            g.strokeLine(i, j, i, j);
        }
      
      g.dispose();
      return image;
    }
  } 

  
  /**
   * Turns a 12-string character design into a 12x12 image; every string needs at least 12
   * characters, or charAt throws.
   */
  private static abstract class ImageDecoder
  {
    abstract BImage make(String[] design, BColor color, BColor lightColor);
  } 
}
