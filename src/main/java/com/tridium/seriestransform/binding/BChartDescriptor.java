package com.tridium.seriestransform.binding;

import javax.baja.chart.binding.BColumnIdentifier;
import javax.baja.gx.BBrush;
import javax.baja.gx.BPen;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BChartDescriptor provides colors and other details
 *
 */
public class BChartDescriptor
  extends BComponent
{
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>brush</code> property.
   * @see com.tridium.seriestransform.binding.BChartDescriptor#getBrush
   * @see com.tridium.seriestransform.binding.BChartDescriptor#setBrush
   */
  public static final Property brush = newProperty(0, BBrush.NULL, null);

  /**
   * Brush to use when filling in the series.
   */
  public BBrush getBrush() { return (BBrush)get(brush); }

  /**
   * Brush to use when filling in the series.
   */
  public void setBrush(BBrush v) { set(brush, v, null); }

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>pen</code> property.
   * @see com.tridium.seriestransform.binding.BChartDescriptor#getPen
   * @see com.tridium.seriestransform.binding.BChartDescriptor#setPen
   */
  public static final Property pen = newProperty(0, BPen.make(1.0), null);

  /**
   * Pen to use when drawing the series.
   */
  public BPen getPen() { return (BPen)get(pen); }

  /**
   * Pen to use when drawing the series.
   */
  public void setPen(BPen v) { set(pen, v, null); }

////////////////////////////////////////////////////////////////
// Series Name
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>seriesName</code> property.
   * @see com.tridium.seriestransform.binding.BChartDescriptor#getSeriesName
   * @see com.tridium.seriestransform.binding.BChartDescriptor#setSeriesName
   */
  public static final Property seriesName = newProperty(0, "", null);

  /**
   * Name of the series.
   */
  public String getSeriesName() { return getString(seriesName); }

  /**
   * Name of the series.
   */
  public void setSeriesName(String v) { setString(seriesName, v, null); }

////////////////////////////////////////////////////////////////
// YColumn
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>yColumn</code> property.
   * @see com.tridium.seriestransform.binding.BChartDescriptor#getYColumn
   * @see com.tridium.seriestransform.binding.BChartDescriptor#setYColumn
   */
  public static final Property yColumn = newProperty(0, BColumnIdentifier.NULL, null);

  /**
   * Column identifier for the chart.
   */
  public BColumnIdentifier getYColumn() { return (BColumnIdentifier)get(yColumn); }

  /**
   * Column identifier for the chart.
   */
  public void setYColumn(BColumnIdentifier v) { set(yColumn, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * Return the type.
   */
  public Type getType() { return TYPE; }

  /**
   * Return the type.
   */
  public static final Type TYPE = Sys.loadType(BChartDescriptor.class);

////////////////////////////////////////////////////////////////
// Class Loading
////////////////////////////////////////////////////////////////

  static Class loadClass(String className, boolean isArray)
  {
    // Loads className with Class.forName, which uses this class's loader and initializes the class
    // on first load.
    try
    {
      Class c = Class.forName(className);
      return isArray ? c : c.getComponentType();
    }
    catch (ClassNotFoundException e)
    {
      String msg = e.getMessage();
      // A missing class is rethrown as the unchecked NoClassDefFoundError with the same message,
      // so callers need no throws clause. Only the message is carried over, not the original
      // exception or its stack trace.
      throw new java.lang.NoClassDefFoundError(msg);
    }
  }
}
