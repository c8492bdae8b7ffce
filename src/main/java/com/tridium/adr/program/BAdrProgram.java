package com.tridium.adr.program;

import com.tridium.adr.BAdrDevice;

import javax.baja.agent.AgentList;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * Folder for one program. It reports BAdrDevice as its device type and hides the driver point
 * manager view.
 */
public class BAdrProgram extends BFolder {

////////////////////////////////////////////////////////////////
// Property "programName"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code programName} property.
   * @see #getProgramName
   * @see #setProgramName
   */
  public static final Property programName = newProperty(5, "", null);

  //region Property "programName" accessors

  /**
   * Get the {@code programName} property.
   * @see #programName
   */
  public String getProgramName() {
    // Empty string until set. The slot uses flags 5, as do the other two properties of this class.
    return getString(programName);
  }

  /**
   * Set the {@code programName} property.
   * @see #programName
   */
  public void setProgramName(String v) {
    setString(programName, v, null);
  }

  //endregion Property "programName" accessors

////////////////////////////////////////////////////////////////
// Property "markedForDeletion"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code markedForDeletion} property.
   * @see #getMarkedForDeletion
   * @see #setMarkedForDeletion
   */
  public static final Property markedForDeletion = newProperty(5, false, null);

  //region Property "markedForDeletion" accessors

  /**
   * Get the {@code markedForDeletion} property.
   * @see #markedForDeletion
   */
  public boolean getMarkedForDeletion() {
    // Defaults to false. Nothing in this class reads or changes it apart from the accessors.
    return getBoolean(markedForDeletion);
  }

  /**
   * Set the {@code markedForDeletion} property.
   * @see #markedForDeletion
   */
  public void setMarkedForDeletion(boolean v) {
    setBoolean(markedForDeletion, v, null);
  }

  //endregion Property "markedForDeletion" accessors

////////////////////////////////////////////////////////////////
// Property "parsedAlready"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code parsedAlready} property.
   * @see #getParsedAlready
   * @see #setParsedAlready
   */
  public static final Property parsedAlready = newProperty(5, false, null);

  //region Property "parsedAlready" accessors

  /**
   * Get the {@code parsedAlready} property.
   * @see #parsedAlready
   */
  public boolean getParsedAlready() {
    // Defaults to false. Nothing in this class reads or changes it apart from the accessors.
    return getBoolean(parsedAlready);
  }

  /**
   * Set the {@code parsedAlready} property.
   * @see #parsedAlready
   */
  public void setParsedAlready(boolean v) {
    setBoolean(parsedAlready, v, null);
  }

  //endregion Property "parsedAlready" accessors

  //region Type

  @Override
  public Type getType() { return TYPE; }

  /**
   * The single registered Type for this class, and the one getType returns.
   */
  public static final Type TYPE = Sys.loadType(BAdrProgram.class);

  //endregion Type
  //region Icon

  /**
   * Get the icon for this object.
   * @see javax.baja.sys.BObject#getIcon
   */
  @Override
  public BIcon getIcon() { return icon; }
  /**
   * The icon is created once and shared by every program instance.
   */
  private static final BIcon icon = BIcon.make("module://adr/icons/program.png");

  //endregion Icon

  public Type getDeviceType() {
    // Always BAdrDevice, whatever device this folder actually sits under.
    return BAdrDevice.TYPE;
  }

  public AgentList getAgents(Context cx) {
    AgentList agentList = super.getAgents(cx);
    // Removes the point manager from the agents the folder would otherwise inherit, so that view
    // is not offered on a program. Every other inherited agent stays.
    agentList.remove("driver:PointManager");
    return agentList;
  }


}
