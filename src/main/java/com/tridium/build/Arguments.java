package com.tridium.build;

import java.util.Vector;

/**
 * Arguments handles parsing a String[] into program options and parms.
 * It assumes options are tagged with "-", and option values are
 * appended to the option with colon delimeter.  Options are accessed with
 * the {@code hasOption} or {@code getOption} methods. Any other arguments
 * are considered parameters.
 */
public class Arguments
{
  /**
   * Passed through constructor.
   */
  public Arguments(String[] args)
  {
    // Options and parameters are gathered separately, then frozen into the public arrays below.
    Vector flatArgs = new Vector();
    Vector options = new Vector();
    Vector optionValues = new Vector();
    
    // parse args
    for (int i=0; i<args.length; ++i)
    {
      String arg = args[i];
      // A lone "-" is kept as a parameter, since an option needs at least one character after the
      // dash.
      if (arg.length() > 1 && arg.charAt(0)=='-')
      {
        String opt = arg.substring(1);
        int colon = opt.indexOf(':');
        // Splits at the first colon only: "-out:a:b" gives name "out" and value "a:b", and "-out:"
        // gives an empty value rather than null. A leading colon, as in "-:x", keeps ":x" as a
        // name with no value.
        if (colon > 0)
        {
          String name = opt.substring(0, colon);
          String value = opt.substring(colon+1);
          options.addElement(name);
          optionValues.addElement(value);
        }
        else
        {
          options.addElement(opt);
          // null marks an option given without a value; options and optionValues stay
          // index-aligned.
          optionValues.addElement(null);
        }
      }
      else
      {
        flatArgs.addElement(arg);
      }
    }
    
    // Order follows the command line, and repeated options are all kept.
    parameters = new String[flatArgs.size()];
    flatArgs.copyInto(parameters);
    this.options = new String[options.size()];
    options.copyInto(this.options);
    this.optionValues = new String[optionValues.size()];
    optionValues.copyInto(this.optionValues);
  }
  
  /**
   * Return if the special options "?", "help", or "usage" are used.
   */
  public boolean hasHelpOption()
  {
    if (hasOption("?")) return true;
    if (hasOption("help")) return true;
    if (hasOption("usage")) return true;
    return false;
  }
  
  /**
   * Return if the specified option is declared.  Return true if the name was 
   * declared with with or without a value.
   */
  public boolean hasOption(String name)
  {
    for (int i=0; i<options.length; ++i)
      if (options[i].equals(name)) return true;
    return false;
  }
  
  /**
   * Return the value of the specified option, or null if the option
   * is not declared or has no value.
   */
  public String getOption(String name)
  {
    return getOption(name, null);
  }
  
  /**
   * Return the value of the specified option.  If the option is not
   * declared or has no value return defVal.
   */
  public String getOption(String name, String defVal)
  {
    for (int i=0; i<options.length; ++i)
    {
      // Only the first occurrence counts; if it has no value, defVal is returned even when a later
      // repeat has one.
      if (options[i].equals(name))
      {
        if (optionValues[i] != null) return optionValues[i];
        break;
      }
    }    
    return defVal;
  }
  
  /**
   * Return the value of the specified option parsed as an int.
   * If not declared return defVal.
   */
  public int getIntOption(String name, int defVal)
  {
    // Only an undeclared option yields defVal; a declared one must carry a value Integer.parseInt
    // accepts.
    for (int i=0; i<options.length; ++i)
      if (options[i].equals(name))
        return Integer.parseInt(optionValues[i]);
    return defVal;
  }
  
  /**
   * Dump the options and parameters to standard output.
   */
  public void dump()
  {    
    for (int i=0; i<parameters.length; ++i)
      System.out.println(parameters[i] + " [" + i + "]");
    for (int i=0; i<options.length; ++i)
    {      
      if (optionValues[i] == null)
        System.out.println("-" + options[i]);
      else
        System.out.println("-" + options[i] + ":" + optionValues[i]);
    }
  }
  
  /**
   * Dump to stdout for testing.
   */
  public static void main(String[] args) { new Arguments(args).dump(); }
  
  /**
   * Flat arguments.
   */
  public final String[] parameters;
  
  /**
   * Option names.
   */
  public final String[] options;
  
  /**
   * Option values.
   */
  public final String[] optionValues;
}
