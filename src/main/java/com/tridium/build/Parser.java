package com.tridium.build;

import com.tridium.build.xml.XElem;
import com.tridium.build.xml.XParser;

import java.io.File;

/**
 * Parser is the base class for parsing build.xml files.
 */  
public class Parser
  extends Env
{

//////////////////////////////////////////////////////////////////////////
// Parse
//////////////////////////////////////////////////////////////////////////

  /**
   * Given a directory containing a build.xml, parse it and
   * return the module definition.  Fatal if any problem.
   */
  public static Module parse(File homeOrBuild, boolean test)
  {  

    try
    {
      // get build.xml file
      File build = getBuildFile(homeOrBuild);
            
      // parse xml
      log("Parsing [" + build + "]");
      XElem root = null;
      try 
      { 
        root = XParser.make(build).parse(); 

        // Verify that module name is valid at a minimum
        String moduleName = root.get("name");
        // Both name and preferredSymbol must be present and non-empty.
        if( moduleName.length() == 0)
        {
          fatal("Invalid module name defined in build.xml");
        }
        
        String preferredSymbol = root.get("preferredSymbol");
        if( preferredSymbol.length() == 0)
        {
          fatal("Invalid prefered symbol defined in build.xml");
        }
        
      }
      catch (Exception e) { fatal("Invalid build.xml", e); }
      // The root element must be <module>.
      if (!root.name().equals("module")) fatal("Module must be root: " + build);
      
      // build version handled for vendors
      Version ver = buildVersion;
      // The field buildVersion was read just above, before this local String shadows its name. A
      // vendorVersion attribute replaces the build-wide version for this module only.
      String buildVersion = root.get("vendorVersion", null);
      if (buildVersion != null) ver = new Version(buildVersion);
      
      // build module
      Module m;      
      
      // The module's timestamp is build.xml's modification time.
      m = new Module(root, build.getParentFile(), ver, build.lastModified(), test);        

      return m;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      fatal("Parser exception!");
      return null;
    }
  }

  /** 
   * Given a directory that is a home or build.xml file itself, return 
   * the build.xml file.  Fatal error if it cannot be resolved.
   */
  public static File getBuildFile(File homeOrBuild)
  {
    File lastFile = null;
    File[] files = findBuildXmls(homeOrBuild);
    if (files.length == 0)
    {
      // When no build files are found, homeOrBuild is accepted only if it is itself a build file.
      if (isBuildXml(homeOrBuild)) return homeOrBuild;
      else 
      {
        fatal("Cannot find a valid module build file: " + homeOrBuild); 
        return null;
      }
    }

    // Several candidates are allowed only when the first one is named build.xml.
    if (files.length == 1)
    {
      // if only one valid module build file in directory, 
      // use it as our module build file, no questions asked
      lastFile = files[0];
    }
    else if (files[0].getName().equals("build.xml"))
    {
      // if more than one valid module build file in 
      // directory, use build.xml if it is the first one
      lastFile = files[0];
    }
    else
    {
      // Otherwise every candidate is listed, numbered from 1, and reported as fatal.
      StringBuffer msg = new StringBuffer();
      msg.append("Found (").append(files.length).append(") module build files:\n");
      for (int i=0; i<files.length; ++i)
        msg.append("  ").append(i+1).append(") ").append(files[i]).append('\n');
      msg.append("Only one module build file allowed, or one ")
         .append("must be the default build.xml.\n");
      fatal(msg.toString());
    }
    return lastFile;
  }

  /**
   * Lookup the attribute name in the elem assuming it is a 
   * dotted version attribute.  If not specified return null.
   */ 
  public static Version getVersion(XElem elem, String name)
  {
    // An absent attribute yields null, not a default version.
    String val = elem.get(name, null);
    if (val == null) return null;
    return new Version(val);
  }
    
}
