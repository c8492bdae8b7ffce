/*
 * Extends Properties so values can refer to other keys as %key%, which resolve expands
 * recursively, while %% gives one literal percent sign. copy and append build merged property sets
 * through put. dump resolves every key and prints each key with its value.
 */
package com.tridium.build;

import java.util.Enumeration;
import java.util.Properties;

/**
 * MacroProperties enables refer by reference macro text subsitution.
 *
 * @see Properties
 */
public class MacroProperties extends Properties
{

  @Override
  public Object put(Object key, Object val) { return super.put((String)key,(String)val); }

  public MacroProperties copy()
  {
    MacroProperties n = new MacroProperties();
    for (Enumeration it = keys(); it.hasMoreElements(); )
    {
      Object k = it.nextElement();
      n.put(k, get(k));
    }
    return n;
  }

  public void append(Properties p)
  {
    if (p == null) return;
    for (Enumeration it = p.keys(); it.hasMoreElements(); )
    {
      Object k = it.nextElement();
      put(k, p.get(k));
    }
  }

  public String resolve(String name, String def)
  {
    // The default is used only when the key is absent. A present key still fails if one of its
    // nested macros is missing.
    if ((String)get(name) == null) return def;
    else return resolve(name);
  }

  public String resolve(String name)
  {
    String value = (String)get(name);
    if (value == null) throw new IllegalStateException("Missing property: " + name);
    StringBuffer result = new StringBuffer();
    StringBuffer macro = new StringBuffer();
    for (int i=0, len = value.length(); i<len; ++i)
    {
      try
      {
        char c = value.charAt(i);
        if (c != '%') result.append(c);
        else
        {
          // A % at the very end of the value reads past the end; the catch below reports that as
          // an invalid macro property.
          if (value.charAt(++i) == '%') result.append('%');
          else
          {
            macro.setLength(0);
            for (int j = i; (c = value.charAt(j++)) != '%'; ) macro.append(c);
            // For the value a%x%b with x=1, macro is x and 1 is appended. i moves from 2 to 3, the
            // closing %, and the next step reads b, so the result is a1b.
            result.append(resolve(macro.toString()));
            // continue at the closing '%'; the loop increment steps past it
            i = i+macro.length();
          }
        }
      }
      catch (IllegalStateException e) { throw e; }
      catch (Exception e) { throw new IllegalStateException("Invalid macro prop: " + name + "=" + value + "\n  " + e); }
    }
    return result.toString();
  }

  public void dump()
  {
    int max = size();
    String[] keys = new String[max];
    String[] vals = new String[max];
    int i = 0;
    for (Enumeration it = keys(); it.hasMoreElements(); ++i)
    {
      keys[i] = (String)it.nextElement();
      // A key that fails to resolve keeps a null value and prints as key=null.
      try { vals[i] = resolve(keys[i]); }
      catch (Exception e) { System.out.println("Can't resolve " + keys[i]); }
    }
    SortUtil.sort(keys,vals);
    for (i=0; i<keys.length; ++i) System.out.println(keys[i] + "=" + vals[i]);
  }

}
