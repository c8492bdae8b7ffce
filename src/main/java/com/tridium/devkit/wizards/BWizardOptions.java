/*
 * Stores the wizard's last-used base directory, author and vendor as three string properties of a
 * BOptions subclass, each defaulting to an empty string. make() loads the stored options once and
 * caches the instance in a static field, so later callers share the same object. Callers change it
 * through the setters and then save it, as DriverWizardModel.saveOpt does.
 */
package com.tridium.devkit.wizards;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.options.BOptions;

public class BWizardOptions
  extends BOptions
{
  public String getBaseDir() { return getString(baseDir); }
  public void setBaseDir(String v) { setString(baseDir, v, null); }
  public static final Property baseDir = newProperty(0, "", null);
  
  public String getAuthor() { return getString(author); }
  public void setAuthor(String v) { setString(author, v, null); }
  public static final Property author = newProperty(0, "", null);
  
  public String getVendor() { return getString(vendor); }
  public void setVendor(String v) { setString(vendor, v, null); }
  public static final Property vendor = newProperty(0, "", null);
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWizardOptions.bWizardOptionsClass == null ? (BWizardOptions.bWizardOptionsClass = loadClass("com.tridium.devkit.wizards.BWizardOptions")) : BWizardOptions.bWizardOptionsClass);
  
  /**
   * The first call reads the stored options with load(TYPE); every later call returns that cached
   * instance.
   */
  public static BWizardOptions make() {
    if (options == null)
      options = (BWizardOptions)load(TYPE);
    return options;
  }
  private static BWizardOptions options;

  static Class bWizardOptionsClass;
  
  /**
   * Turns a missing class into NoClassDefFoundError, so the static TYPE initializer fails with an
   * error rather than a checked exception.
   */
  static Class loadClass(String className) { try {
    return Class.forName(className);
  }  catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
}
