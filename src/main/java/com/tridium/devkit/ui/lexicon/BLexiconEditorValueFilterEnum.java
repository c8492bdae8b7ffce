/*
 * Defines a frozen enum of three lexicon value filters, all (0), missing (1) and complete (2),
 * with all as the default. Instances come only from the private constructor, one per int constant.
 * Both make methods look values up through the range of the all instance. TYPE is loaded through a
 * class object cached in a static field.
 */
package com.tridium.devkit.ui.lexicon;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BLexiconEditorValueFilterEnum
    extends BFrozenEnum
{
  // Public class static constants as final instances/ordinals
//////////////////////////////////////////////////////////////////
  public static final int ALL
      = 0;
  public static final int MISSING
      = 1;
  public static final int COMPLETE
      = 2;
// Static Constructors
//////////////////////////////////////////////////////////////////

  /**
  * Return the instance for the specified ordinal
  */
  public static BLexiconEditorValueFilterEnum make(int ordinal)
  {
    // Looks the ordinal up in the range reached through the all instance, for example make(2)
    // returns complete.
    return (BLexiconEditorValueFilterEnum)all.getRange().get(ordinal, false);
  }

  public static BLexiconEditorValueFilterEnum make(String name)
  {
    // Looks the value up by name in the same range that make(int) uses.
    return (BLexiconEditorValueFilterEnum)all.getRange().get(name);
  }

// Constructor
//////////////////////////////////////////////////////////////////

  private BLexiconEditorValueFilterEnum(int ordinal)
  {
    // Kept private so the three constants below are the only instances.
    super(ordinal);
  }

// Vm Constants
//////////////////////////////////////////////////////////////////

  public static final BLexiconEditorValueFilterEnum all
      = new BLexiconEditorValueFilterEnum(BLexiconEditorValueFilterEnum.ALL);
  public static final BLexiconEditorValueFilterEnum missing
      = new BLexiconEditorValueFilterEnum(BLexiconEditorValueFilterEnum.MISSING);
  public static final BLexiconEditorValueFilterEnum complete
      = new BLexiconEditorValueFilterEnum(BLexiconEditorValueFilterEnum.COMPLETE);

// Default Instance
//////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BLexiconEditorValueFilterEnum.lexiconValueFilterEnumClass == null ? (BLexiconEditorValueFilterEnum.lexiconValueFilterEnumClass = loadClass("com.tridium.devkit.ui.lexicon.BLexiconEditorValueFilterEnum")) : BLexiconEditorValueFilterEnum.lexiconValueFilterEnumClass);
  /**
   * Aliases all, matching the default of the showValueFilter option.
   */
  public static final BLexiconEditorValueFilterEnum DEFAULT = all;

// BEnum Overrides
//////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }

//////////////////////////////////////////////////////////////////
// Support
//////////////////////////////////////////////////////////////////

  static Class lexiconValueFilterEnumClass;
  
  static Class loadClass(String name) {
    // Converts a missing class into a NoClassDefFoundError, so the error appears during static
    // initialization of TYPE.
    try { return Class.forName(name); } catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
  }
}
