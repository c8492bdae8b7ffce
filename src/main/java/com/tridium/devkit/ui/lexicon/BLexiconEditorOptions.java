/*
 * Holds per-user display options for a lexicon editor: five boolean hide flags and a value filter,
 * each a framework property with a getter and setter. changed() fires the propertyChanged topic
 * with the name of whichever property it is notified about, so listeners learn which option moved.
 * For the value filter it first traces the cached shared instance's filter ordinal and link names.
 * getDefault() lazily loads that shared instance into a static field, and the trace runs only once
 * that field is set.
 */
package com.tridium.devkit.ui.lexicon;

import javax.baja.log.Log;
import javax.baja.sys.BLink;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.options.BUserOptions;

public class BLexiconEditorOptions
    extends BUserOptions
{

  /**
   * Each of the five hide flags defaults to false, so nothing is hidden until the user sets a
   * flag.
   */
  public boolean getHideRefValues() { return getBoolean(hideRefValues); }
  public void setHideRefValues(boolean v) { setBoolean(hideRefValues, v, null); }
  public static final Property hideRefValues = newProperty(0, false, null);

  public boolean getHideAccelerators() { return getBoolean(hideAccelerators); }
  public void setHideAccelerators(boolean v) { setBoolean(hideAccelerators, v, null); }
  public static final Property hideAccelerators = newProperty(0, false, null);

  public boolean getHideColors() { return getBoolean(hideColors); }
  public void setHideColors(boolean v) { setBoolean(hideColors, v, null); }
  public static final Property hideColors = newProperty(0, false, null);

  public boolean getHideFonts() { return getBoolean(hideFonts); }
  public void setHideFonts(boolean v) { setBoolean(hideFonts, v, null); }
  public static final Property hideFonts = newProperty(0, false, null);

  public boolean getHideTypes() { return getBoolean(hideTypes); }
  public void setHideTypes(boolean v) { setBoolean(hideTypes, v, null); }
  public static final Property hideTypes = newProperty(0, false, null);

  public BLexiconEditorValueFilterEnum getShowValueFilter() { return (BLexiconEditorValueFilterEnum)get(showValueFilter); }
  public void setShowValueFilter(BLexiconEditorValueFilterEnum v) { set(showValueFilter, v, null); }
  /**
   * Defaults to the all filter, which is also BLexiconEditorValueFilterEnum.DEFAULT.
   */
  public static final Property showValueFilter = newProperty(0, BLexiconEditorValueFilterEnum.all, null);

  public void firePropertyChanged(BString s) { fire(propertyChanged, s, null); }
  /**
   * Carries the changed property's name as a BString, as fired from changed().
   */
  public static final Topic propertyChanged = newTopic(0, null);

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  /**
   * The class object is cached in lexiconEditorOptionsClass, so loadClass runs only while that
   * field is still null.
   */
  public static final Type TYPE = Sys.loadType(BLexiconEditorOptions.lexiconEditorOptionsClass == null ? (BLexiconEditorOptions.lexiconEditorOptionsClass = loadClass("com.tridium.devkit.ui.lexicon.BLexiconEditorOptions")) : BLexiconEditorOptions.lexiconEditorOptionsClass);

  public void changed(Property property, Context context) {
    super.changed(property, context);
    // The trace reads the cached static instance rather than this, and is skipped until
    // getDefault() has set that cache.
    if (property.equals(showValueFilter) && options != null) {
      log.trace("BLexiconEditorOptions.showValueFilter changed to: " + options.getShowValueFilter().getOrdinal());
      BLink[] links = options.getLinks();
      for (int i=0; i<links.length; i++) {
        log.trace("BLexiconEditorOptions.slot " + i + " = " + links[i].getName());
      }
    }
    // Runs after super.changed for every property, including showValueFilter once its trace is
    // done.
    firePropertyChanged(BString.make(property.getName()));
  }

  public static BLexiconEditorOptions getDefault() {
    // The first call loads the stored options for TYPE and caches them, and later calls return
    // that same instance.
    if (options == null) options = (BLexiconEditorOptions) load(TYPE);
    return options;
  }

  private static BLexiconEditorOptions options;
  private static Log log = Log.getLog("sys.lexicon");

  static Class lexiconEditorOptionsClass;

  static Class loadClass(String name) {
    // A missing class becomes a NoClassDefFoundError, so the failure surfaces while TYPE is being
    // initialized.
    try { return Class.forName(name); } catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
  }

}
