/*
 * Scans the HTML and CSS entries in module archives for href, src and url( references whose
 * targets fall outside the accepted forms. It prints each such line and counts it in errorCount.
 * main chooses one module or every registered module, loads each one and passes it to
 * process(NModule). That method walks the zip and feeds each .html or .css entry line by line to
 * checkAttr and checkCss. Both recurse along the line and hand each extracted reference to
 * checkUri. An exception in one file or one line is printed, and scanning then goes on.
 */
package com.tridium.devkit.util;

import com.tridium.sys.Nre;
import com.tridium.sys.module.NModule;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.baja.file.FilePath;
import javax.baja.registry.ModuleInfo;
import javax.baja.sys.Sys;

public class HrefCheck
{

  public static void process(NModule module)
    throws Exception
  {
    String moduleName = module.getModuleName();
    module.getFile();
    ZipFile zipFile = module.getZipFile();

    // Modules whose names start with lon are skipped, except lonworks itself.
    if (moduleName.startsWith("lon") && !moduleName.equals("lonworks")) return;
    Enumeration en = zipFile.entries();
    while(en.hasMoreElements())
    {
      ZipEntry entry = (ZipEntry)en.nextElement();
      String name = entry.getName();
      if (name.endsWith(".html") || name.endsWith(".css")) {
        InputStream in = zipFile.getInputStream(entry);

        // catch/print any errors
          try {
            // The module:entry label passed here prefixes every report line for this entry.
            process(moduleName + ":" + name, in);
          }
          catch(Exception e) {
            e.printStackTrace();
          }

        in.close();
      }
    }
  }

  public static void process(String name, InputStream in)
    throws Exception
  {
    BufferedReader br = new BufferedReader(new InputStreamReader(in));
    int lineNum = 0;
    String line;
    while ((line = br.readLine()) != null)
      try {
        ++lineNum;
        checkAttr(name, lineNum, line, "href", 0);
        checkAttr(name, lineNum, line, "src", 0);
        checkCss(name, lineNum, line, 0);
      }
      catch(Exception e) {
        System.out.println("ERROR line["+lineNum+"] "+line);
        e.printStackTrace();
      }
  }

  static void checkAttr(String moduleName, int lineNum, String line, String name, int startIndex) {
    // find expression "name="
    int op = line.indexOf(name, startIndex);
    if (op < 0) return;
    try {
      if (line.charAt(op+name.length()) != '=' &&
          line.charAt(op+name.length()+1) != '=') return;
    } catch(Exception e) { return; }

    // find opening quote
    int q = '\"';
    // Uses whichever quote, double or single, comes first after the name.
    int oq = line.indexOf(q, op+1);
    int sq = line.indexOf('\'', op+1);
    if (oq < 0 || (sq >= 0 && sq < oq)) { q='\''; oq = sq; }

    // find close quote and parse/check URI
    int cq = line.indexOf(q, oq+1);
    // Throws StringIndexOutOfBoundsException when no closing quote follows, which the caller
    // reports for this line.
    checkUri(moduleName, lineNum, line, line.substring(oq+1, cq));
    // Searches again after the closing quote, so every attribute on the line is checked.
    checkAttr(moduleName, lineNum, line, name, cq+1);
  }

  static void checkCss(String moduleName, int lineNum, String line, int startIndex) {
    // find expression "url("
    int op = line.indexOf("url(", startIndex);
    if (op < 0) return;

    // find closing paren and parse/check URI
    int oq = op + 4;
    int cq = line.indexOf(')', oq+1);
    checkUri(moduleName, lineNum, line, line.substring(oq, cq));
    // Searches again after the closing paren for later url( expressions on the same line.
    checkCss(moduleName, lineNum, line, cq+1);
  }

  static void checkUri(String moduleName, int lineNum, String line, String uriStr) {
    // References using these schemes pass without further checks.
    if (uriStr.startsWith("local:")) return;
    if (uriStr.startsWith("module:")) return;
    if (uriStr.startsWith("file:")) return;
    if (uriStr.startsWith("workbench:")) return;
    if (uriStr.startsWith("$(")) return;  // replaceable
    if (uriStr.startsWith("#")) return;  // fragment identifier
    if (FilePath.isValidName(uriStr)) return;  // apparently valid file name
    int hash = uriStr.indexOf('#');
    // Strips a fragment before the name check, so page.html#top is judged as page.html; a leading
    // '#' was already accepted above.
    if (hash > 0 && FilePath.isValidName(uriStr.substring(0, hash))) return;
    // A relative path is accepted, while a parse failure falls through and is counted as an error.
    try { if (new FilePath(uriStr).isRelative()) return; } catch(Exception ignore) {}

    errorCount++;
    String l = line.trim();
    // Long lines are cut, for example a 100-character line prints its first 78 characters followed
    // by "...".
    if (l.length() > 79) l = l.substring(0,78) + "...";
    System.out.println(moduleName + " line["+lineNum+"] "+l);
  }

  public static final void main(String[] args)
    throws Exception
  {

    if(args.length < 1)
    {
      System.out.println("usage: HrefCheck <module | all>");
      return;
    }

    ModuleInfo[] modules;

    // The keyword all checks every module in the registry, and any other argument is taken as a
    // single module name.
    if(args[0].equals("all"))
      modules = Sys.getRegistry().getModules();
    else
    {
      modules = new ModuleInfo[1];
      modules[0] = Sys.getRegistry().getModule(args[0]);
    }
    for(int i=0; i<modules.length; ++i)
      process(Nre.moduleManager.loadModule(modules[i].getModuleName()));

    System.out.println("Found " + errorCount + " errors");
  }
  /**
   * Shared by every module processed in one run and printed once at the end of main.
   */
  static int errorCount;

}
