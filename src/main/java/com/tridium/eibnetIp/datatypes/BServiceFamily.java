package com.tridium.eibnetIp.datatypes;

import com.tridium.eibnetIp.EibnetConst;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * Support flag and version for one service family. The lex field must stay above support, whose
 * facet reads lexicon text during class initialization. True shows the supported text, and false,
 * the default, shows the not-supported text. version defaults to 1 whether or not the family is
 * supported.
 */
public class BServiceFamily extends BStruct implements EibnetConst
{

////////////////////////////////////////////////////////////////
// Lexicons
////////////////////////////////////////////////////////////////

  private static Lexicon lex = Lexicon.make("eibnetIp");

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code support} property.
   * @see #getSupport
   * @see #setSupport
   */
  public static final Property support = newProperty(Flags.READONLY, false, BFacets.makeBoolean(lex.getText("serviceFamiliesDib.supported"), lex.getText("serviceFamiliesDib.notSupported")));

  /**
   * Slot for the {@code version} property.
   * @see #getVersion
   * @see #setVersion
   */
  public static final Property version = newProperty(Flags.READONLY, 1, null);

  //region Property "support"

  /**
   * Get the {@code support} property.
   * @see #support
   */
  public boolean getSupport() { return getBoolean(support); }

  /**
   * Set the {@code support} property.
   * @see #support
   */
  public void setSupport(boolean v) { setBoolean(support, v, null); }

  //endregion Property "support"

  //region Property "version"

  /**
   * Get the {@code version} property.
   * @see #version
   */
  public int getVersion() { return getInt(version); }

  /**
   * Set the {@code version} property.
   * @see #version
   */
  public void setVersion(int v) { setInt(version, v, null); }

  //endregion Property "version"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  /**
   * Declared after the slots so they exist when the type loads.
   */
  public static final Type TYPE = Sys.loadType(BServiceFamily.class);

  //endregion Type

}
