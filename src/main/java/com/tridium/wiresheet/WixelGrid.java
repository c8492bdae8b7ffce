/*
 * Keeps one byte code per wixel cell of the wire sheet, stored row by row, so components and link
 * paths can be marked and read back by cell. Code 12 marks a component's interior, 11 its border
 * and 0 an empty cell; clearLinks resets every other code. Any change of size reallocates a zeroed
 * array, dropping all marks.
 */
package com.tridium.wiresheet;

public class WixelGrid implements WsConst
{
    /**
     * Unlike set, there is no bounds check: an x at or past width reads a cell in the next row,
     * and a cell outside the array throws.
     */
    public final int get(int x, int y) { return grid[y * width + x]; }
    
    public final void set(int x, int y, int w, int h, int code)
    {
      int xmax = x + w;
      int ymax = y + h;
      
      for (int i = x; i < xmax; ++i)
        for (int j = y; j < ymax; ++j)
          if ((i >= 0) && (i < this.width) && (j >= 0) && (j < this.height))
            this.grid[j * this.width + i] = (byte) code;
    }
    
    public final void set(int x, int y, int code)
    {
      if ((x >= 0) && (x < this.width) && (y >= 0) && (y < this.height)) {
        this.grid[(y * this.width + x)] = (byte) code;
      }
    }
    
    public final boolean isComponent(int x, int y) {
      int code = get(x, y);
      return (code == 12) || (code == 11);
    }
    
    /**
     * For x 2, y 3, w 4, h 3 the interior is cells 3 and 4 of row 4, and the other ten cells are
     * border.
     */
    public final void setComponent(int x, int y, int w, int h) {
      set(x + 1, y + 1, w - 2, h - 2, 12);
      for (int i = x; i < x + w; i++) {
        set(i, y, 11);
        set(i, y + h - 1, 11);
      }
      for (int j = y; j < y + h; j++) {
        set(x, j, 11);
        set(x + w - 1, j, 11);
      }
    }    
    
    public void postLoad()
    {
      this.grid = new byte[this.width * this.height];
    }
    
    public void clearLinks()
    {
      for (int i = 0; i < this.grid.length; i++)
      {
        if ((this.grid[i] != 12) && (this.grid[i] != 11) && (this.grid[i] != 0)) {
          this.grid[i] = 0;
        }
      }
    }
    
  public int getWixelWidth(){return width;}
  public void setWixelWidth(int v)    
  {
    if (width != v)
    {
      width = v;
      postLoad();
    }
  }
  public int getWixelHeight(){return height;}
  public void setWixelHeight(int v)    
  {
    if (height != v)
    {
      height = v;
      postLoad();
    }
  }
  public void setWixelSize(int width, int height)    
  {
    if (this.width != width || this.height != height)
    {
      this.width  = width;
      this.height = height;
      postLoad();
    }        
  }
    
    private final void initWixel() { this.wixel         = 12; }
    
    
    
    
  public WixelGrid(BWireSheetPane ws) 
  {
    initWixel();
    this.ws = ws;   
    // Defaults to 120 by 120 cells, a grid of 14400 bytes.
    setWixelSize(120, 120);
  }
  

 
    private BWireSheetPane ws;
    public  int        wixel;
    
    private int              width, height;
    private byte[]           grid;  
}
