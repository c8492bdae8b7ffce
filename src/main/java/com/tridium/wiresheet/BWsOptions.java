package com.tridium.wiresheet;

import javax.baja.sys.BFacets;
import javax.baja.sys.BLink;
import javax.baja.sys.Knob;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.options.BUserOptions;

/**
 * BWsOptions is a UserOption which is used to add WireSheet specific options to
 * the UserOptions screen.
 */
public class BWsOptions extends BUserOptions
  implements WsConst

{
  //region Property "showGrid"

  /**
   * Slot for the {@code showGrid} property.
   * @see com.tridium.wiresheet.BWsOptions#getShowGrid
   * @see com.tridium.wiresheet.BWsOptions#setShowGrid
   */
  public static final Property showGrid = newProperty(0, true,null);

  /**
   * Get the {@code showGrid} property.
   * @see com.tridium.wiresheet.BWsOptions#showGrid
   */
  public boolean getShowGrid() { return getBoolean(showGrid); }

  /**
   * Set the {@code showGrid} property.
   * @see com.tridium.wiresheet.BWsOptions#showGrid
   */
  public void setShowGrid(boolean v) { setBoolean(showGrid,v,null); }

  //endregion Property "showGrid"

  //region Property "showStatusColors"

  /**
   * Slot for the {@code showStatusColors} property.
   * @see com.tridium.wiresheet.BWsOptions#getShowStatusColors
   * @see com.tridium.wiresheet.BWsOptions#setShowStatusColors
   */
  public static final Property showStatusColors = newProperty(0, true,null);

  /**
   * Get the {@code showStatusColors} property.
   * @see com.tridium.wiresheet.BWsOptions#showStatusColors
   */
  public boolean getShowStatusColors() { return getBoolean(showStatusColors); }

  /**
   * Set the {@code showStatusColors} property.
   * @see com.tridium.wiresheet.BWsOptions#showStatusColors
   */
  public void setShowStatusColors(boolean v) { setBoolean(showStatusColors,v,null); }

  //endregion Property "showStatusColors"

  //region Property "showThumbnail"

  /**
   * Slot for the {@code showThumbnail} property.
   * @see com.tridium.wiresheet.BWsOptions#getShowThumbnail
   * @see com.tridium.wiresheet.BWsOptions#setShowThumbnail
   */
  public static final Property showThumbnail = newProperty(0, true,null);

  /**
   * Get the {@code showThumbnail} property.
   * @see com.tridium.wiresheet.BWsOptions#showThumbnail
   */
  public boolean getShowThumbnail() { return getBoolean(showThumbnail); }

  /**
   * Set the {@code showThumbnail} property.
   * @see com.tridium.wiresheet.BWsOptions#showThumbnail
   */
  public void setShowThumbnail(boolean v) { setBoolean(showThumbnail,v,null); }

  //endregion Property "showThumbnail"

  //region Property "thumbnailX"

  /**
   * Slot for the {@code thumbnailX} property.
   * @see com.tridium.wiresheet.BWsOptions#getThumbnailX
   * @see com.tridium.wiresheet.BWsOptions#setThumbnailX
   */
  public static final Property thumbnailX = newProperty(0, -5,null);

  /**
   * Get the {@code thumbnailX} property.
   * @see com.tridium.wiresheet.BWsOptions#thumbnailX
   */
  public int getThumbnailX() { return getInt(thumbnailX); }

  /**
   * Set the {@code thumbnailX} property.
   * @see com.tridium.wiresheet.BWsOptions#thumbnailX
   */
  public void setThumbnailX(int v) { setInt(thumbnailX,v,null); }

  //endregion Property "thumbnailX"

  //region Property "thumbnailY"

  /**
   * Slot for the {@code thumbnailY} property.
   * @see com.tridium.wiresheet.BWsOptions#getThumbnailY
   * @see com.tridium.wiresheet.BWsOptions#setThumbnailY
   */
  public static final Property thumbnailY = newProperty(0, 5,null);

  /**
   * Get the {@code thumbnailY} property.
   * @see com.tridium.wiresheet.BWsOptions#thumbnailY
   */
  public int getThumbnailY() { return getInt(thumbnailY); }

  /**
   * Set the {@code thumbnailY} property.
   * @see com.tridium.wiresheet.BWsOptions#thumbnailY
   */
  public void setThumbnailY(int v) { setInt(thumbnailY,v,null); }

  //endregion Property "thumbnailY"

  //region Property "linkHighlighting"

  /**
   * Slot for the {@code linkHighlighting} property.
   * @see com.tridium.wiresheet.BWsOptions#getLinkHighlighting
   * @see com.tridium.wiresheet.BWsOptions#setLinkHighlighting
   */
  public static final Property linkHighlighting = newProperty(0, true,null);

  /**
   * Get the {@code linkHighlighting} property.
   * @see com.tridium.wiresheet.BWsOptions#linkHighlighting
   */
  public boolean getLinkHighlighting() { return getBoolean(linkHighlighting); }

  /**
   * Set the {@code linkHighlighting} property.
   * @see com.tridium.wiresheet.BWsOptions#linkHighlighting
   */
  public void setLinkHighlighting(boolean v) { setBoolean(linkHighlighting,v,null); }

  //endregion Property "linkHighlighting"

  //region Property "maxWidth"

  /**
   * Slot for the {@code maxWidth} property.
   * @see com.tridium.wiresheet.BWsOptions#getMaxWidth
   * @see com.tridium.wiresheet.BWsOptions#setMaxWidth
   */
  public static final Property maxWidth = newProperty(0, 600,BFacets.make("min",120));

  /**
   * Get the {@code maxWidth} property.
   * @see com.tridium.wiresheet.BWsOptions#maxWidth
   */
  public int getMaxWidth() { return getInt(maxWidth); }

  /**
   * Set the {@code maxWidth} property.
   * @see com.tridium.wiresheet.BWsOptions#maxWidth
   */
  public void setMaxWidth(int v) { setInt(maxWidth,v,null); }

  //endregion Property "maxWidth"

  //region Property "maxHeight"

  /**
   * Slot for the {@code maxHeight} property.
   * @see com.tridium.wiresheet.BWsOptions#getMaxHeight
   * @see com.tridium.wiresheet.BWsOptions#setMaxHeight
   */
  public static final Property maxHeight = newProperty(0, 600,BFacets.make("min",120));

  /**
   * Get the {@code maxHeight} property.
   * @see com.tridium.wiresheet.BWsOptions#maxHeight
   */
  public int getMaxHeight() { return getInt(maxHeight); }

  /**
   * Set the {@code maxHeight} property.
   * @see com.tridium.wiresheet.BWsOptions#maxHeight
   */
  public void setMaxHeight(int v) { setInt(maxHeight,v,null); }

  //endregion Property "maxHeight"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWsOptions.class);

  //endregion Type

/////////////////////////////////////////////////////////////////////////
// Factories
/////////////////////////////////////////////////////////////////////////

  /** Static accessor method for getting Wiresheet options. */
  public static BWsOptions make()
  {
    // Loaded from the stored user options on the first call only. Every later call returns that
    // same cached instance.
    if (options == null)
      options = (BWsOptions) load(TYPE);
    return options;
  }

  /** Return the link color code for the specified link. */
  public int toLinkColorCode(BLink link)
  {
    // The check uses only the simple type name, so any link type named LonLink gets code 1. A null
    // link, like every other type, falls through to 0.
    if (link != null && link.getType().getTypeName().equals("LonLink"))
      return 1;
    return 0;
  }

  /** Return the link color code for the specified knob. */
  public int toLinkColorCode(Knob knob)
  {

    // Every knob, including null, gets code 0; the argument is never read.
    return 0;
  }

///////////////////////////////////////////////////////////////
// Fields
///////////////////////////////////////////////////////////////

  private static BWsOptions options;
}
