package com.tridium.workbench.colorchooser;

import java.awt.Color;
import java.util.ArrayList;

import javax.baja.gx.BColor;

public class ColorModel {
  /////////////////////////////////////////////////////////////////
  // Constructor
  /////////////////////////////////////////////////////////////////

  /** Construct a default color model. */
  public ColorModel() {
    agents = new ArrayList();
    array = new float[3];
    hue = sat = bri = 0.0f;
    alpha = 1.0f;
    isNull = false;
  }

  /** Get currently selected hue. */
  public float getHue() { return isNull ? 0.0f : hue; }

  /** Get currently selected saturation. */
  public float getSat() { return isNull ? 0.0f : sat; }

  /** Get currently selected brightness. */
  public float getBri() { return isNull ? 0.0f : bri; }

  /** Get current alpha composite. */
  public float getAlpha() { return isNull ? 0.0f : alpha; }

  /** Get if current color is null. */
  public boolean isNull() { return this.isNull; }

  /** Convert to RGB value. */
  public BColor toRGB()
  {
    // A null color maps to BColor.NULL, whatever hue, saturation, brightness and alpha are stored.
    if (isNull) return BColor.NULL;

    Color color = Color.getHSBColor(hue, sat, bri);
    // Alpha is kept as 0..1 and scaled to 0..255 with rounding. For example, 0.5 becomes 128.
    return BColor.make(color.getRed(), color.getGreen(), color.getBlue(), Math.round(alpha*255));
  }

  /** Set the current color to the RGB color specified. */
  public void set(BColor color)
  {
    // This reuses the array buffer. Only hue, saturation and brightness change; the current alpha
    // is kept and the color's own alpha is ignored.
    array = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), array);
    set(array[0], array[1], array[2]);
  }

  /** Set the current color including alpha to the RGB color specified. */
  public void setWithAlpha(BColor color)
  {
    array     = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), array);
    isNull = false;
    hue       = array[0];
    sat       = array[1];
    bri       = array[2];
    // For example, an alpha of 128 becomes about 0.502.
    this.alpha = color.getAlpha()/255f;
    fireColorChanged();
  }

  /** Set the current color. */
  public void set(float hue, float sat, float bri)
  {
    isNull = false;
    this.hue = hue;
    this.sat = sat;
    this.bri = bri;
    fireColorChanged();
  }

  /** Set the current alpha. */
  public void setAlpha(float alpha)
  {
    // Setting alpha also clears the null state, so the stored color becomes visible again.
    isNull = false;
    this.alpha = alpha;
    fireColorChanged();
  }

  /** Set the current color is NULL condition. */
  public void setNull(boolean isNull)
  {
    // The stored HSB and alpha are not discarded, so clearing null brings back the previous color.
    this.isNull = isNull;
    fireColorChanged();
  }

  /** Add an agent. */
  public void addAgent(Agent agent)
  {
    agents.add(agent);
  }

  /** Remove an agent. */
  public void removeAgent(Agent agent)
  {
    agents.remove(agent);
  }

  /** Fire color changed. */
  public void fireColorChanged()
  {
    // Agents are notified in the order they were added.
    for(int i=0; i<agents.size(); ++i)
      ((Agent)agents.get(i)).colorChanged();
  }

  /////////////////////////////////////////////////////////////////
  // Agent interface
  /////////////////////////////////////////////////////////////////

  /** ColorModel change agent interface. */
  public static interface Agent
  {
    /** Notified when the color changes in a color model. */
    public void colorChanged();
  }

  /////////////////////////////////////////////////////////////////
  // fields
  /////////////////////////////////////////////////////////////////

  private ArrayList agents;
  private float[] array;
  private float hue, sat, bri;
  private float alpha;
  private boolean isNull;
}
