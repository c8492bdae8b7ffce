/*
 * Drives the Microsoft C/C++ toolchain for native builds. The constructor maps the target ("win32"
 * or "win32_x64") to an architecture, an output directory and arch-specific compiler and linker
 * macros. build drops natives that have no win32 section or that target the other architecture.
 * link resolves the "link" macro and runs it, then for dll and exe outputs writes an assembly
 * manifest and embeds it with the manifest tool. It then optionally signs the output and copies it
 * into bin. The signing settings (keystore paths and password) are static and loaded once when the
 * class initializes.
 */
package com.tridium.build;

import com.tridium.build.xml.XElem;
import com.tridium.build.xml.XParser;
import com.tridium.build.xml.XText;
import com.tridium.build.xml.XWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

//
//  Native build command for the Microsoft C/C++ toolchain.
//
public class Win32Command
  extends NativeCommand

{ 
  File libDir;

  /////////////////////////////////////////////////////////////////
  // Access
  /////////////////////////////////////////////////////////////////
  public static void execute(Module module, String buildTarget)
  {
    new Win32Command(module,buildTarget).execute();
  }

  public static void executeTest(Module module, String buildTarget)
  {
    // A test build starts only when the module reports native test content. Otherwise the call
    // does nothing.
    if (module.hasNativeTestContent())
    {
      new Win32Command(module,buildTarget).executeTest();
    }

  }


  public Win32Command(Module module, String buildTarget)
  {
    super(module);
    this.buildTarget=buildTarget;
    // The cc.home and link.home macros point at arch-specific macros, such as %cc.home.x64%, that
    // are expanded later when the command string is resolved.
    if (buildTarget.equals("win32"))
    {
      nativeRelHome = new File(projectHome,"dist/x86-win32-jre/niagara");
      libSuffix="libWin32";
      arch="X86";
      nativeMacros.put("cc.home", "%cc.home.x86%");
      nativeMacros.put("link.home", "%link.home.x86%");
    }
    else if (buildTarget.equals("win32_x64"))
    {
      nativeRelHome = new File(projectHome,"dist/x64-win-jre/niagara");
      libSuffix="libWin32_x64";
      arch="X64";
      nativeMacros.put("cc.home", "%cc.home.x64%");
      nativeMacros.put("link.home", "%link.home.x64%");
    }
  }

  protected void build(Native n)
  {
    // initOs sets n.os to the native's win32 settings. A null result means the native has no win32
    // section.
    initOs(n);
    if (n.os == null)
    {
      log("Skipping [" + n.name + "] (no target)");
      return;
    }

    // skip native modules built only for the other architecture; no arch builds for both
    if (n.os.arch != null &&
        ((n.os.arch.equalsIgnoreCase("x86") && !arch.equals("X86")) ||
         (n.os.arch.equalsIgnoreCase("x64") && !arch.equals("X64"))))
    {
      return;
    }
    super.build(n);
  }

  protected void sign (Native n, File outFileBuf)
    throws
  KeyStoreException,
  NoSuchProviderException,
  UnrecoverableKeyException,
  IOException,
  CertificateException,
  NoSuchAlgorithmException
  {
    log("  Sign ["+outFileBuf+"]");

    // Loads the JKS keystore using the password read at class initialization, then takes the key
    // and certificate chain stored under keystoreAlias.
    KeyStore ks = KeyStore.getInstance("jks", "SUN");
    FileInputStream fis = new FileInputStream(keystoreHome);
    try
    {
      ks.load(fis, keystorePass.toCharArray());
    }
    finally
    {
      fis.close();
    }
    PrivateKey key = (PrivateKey) ks.getKey(keystoreAlias, keystorePass.toCharArray());
    if(key == null)
    {
      fatal("Error retrieving private key");
    }
    Certificate[] chain = ks.getCertificateChain(keystoreAlias);
    if(chain == null)
    {
      fatal("Error retrieving certchain");
    }

    KeyStore p12 = KeyStore.getInstance("PKCS12", "SunJSSE");
    // Loading with null initializes an empty PKCS12 store, which must happen before setKeyEntry
    // can be called. The store is written to pfxHome, and the "sign" command receives that path
    // and the same password.
    p12.load(null, null);
    p12.setKeyEntry(keystoreAlias, key,keystorePass.toCharArray(), chain);
    FileOutputStream fos = new FileOutputStream(pfxHome);
    try
    {
      p12.store(fos, keystorePass.toCharArray());
    }
    finally
    {
      fos.close();
    }

    // sign task
    MacroProperties p = Env.props.copy();
    p.put("sign.target", outFileBuf.toString());
    p.put("sign.privateKey", pfxHome.toString());
    p.put("sign.password", keystorePass);
    String cmd = p.resolve("sign");
    logCommand(cmd, n, "sign");
    if (Exec.execute(cmd, module.moduleHome) != 0) fatal("Could not sign: " + outFileBuf);
  }


  /////////////////////////////////////////////////////////////////
  // Link
  /////////////////////////////////////////////////////////////////

  protected boolean acceptUnit(Native.Unit u)
  {
    // A unit with no arch or "*" matches every build. Otherwise the match ignores case, so "x64"
    // is accepted only when arch is "X64".
    return u.arch == null || u.arch.equals("*") || u.arch.equalsIgnoreCase(arch);
  }


  protected void link(Native n)
  {
    // output and meta files
    File libDir = toLib(n.module.moduleHome);
    // No prefix is used on Windows. For example, a dll named "foo" gives foo.dll,
    // foo.dll.link.manifest and foo.dll.full.manifest.
    File outFile      = new File(libDir, getFnPrefix(n) + n.name + getExtension(n));
    File linkManFile  = new File(libDir, getFnPrefix(n) + n.name + getExtension(n) + ".link.manifest");
    File fullManFile  = new File(libDir, getFnPrefix(n) + n.name + getExtension(n) + ".full.manifest");

    // log
    log("  Link [" + outFile + "]");

    // options
    String options = getLinkOptions(n);

    // libpath argument
    StringBuffer libpath = new StringBuffer();
    // Library search order is: the toolchain's core libs for the arch, the module's own lib dir,
    // the module's tridium/win32 native source dir, and then the lib dirs of used units that pass
    // acceptUnit.
    if (buildTarget.equals("win32"))
    {
      libpath.append(" %link.corelibs.x86%");
    }
    else if (buildTarget.equals("win32_x64"))
    {
      libpath.append(" %link.corelibs.x64%");
    }
    appendLibpath(libpath, toLib(n.module.moduleHome));
    appendLibpath(libpath, new File(n.module.srcNative+sep+"tridium"+sep+"win32"));
    for (int i=0; i<n.uses.length; ++i) if (acceptUnit(n.uses[i])) appendLibpath(libpath, toLib(n.uses[i].home));

    // objects argument
    StringBuffer objects = new StringBuffer();
    // Objects from the platform-independent units come first, followed by those from the win32
    // section.
    appendObjects(objects, n.units);
    appendObjects(objects, n.os.units);

    // resolve cmd
    MacroProperties p = Env.props.copy();
    p.put("link.libpath", libpath.toString());
    p.put("link.options", options);
    p.put("link.objects", objects.toString());
    p.put("link.out", outFile.toString());
    p.put("link.manifest", linkManFile.toString());
    p.put("link.arch", arch);
    // Appended last, so cc.home and link.home are available when "link" is resolved.
    p.append(nativeMacros);
    String cmd = p.resolve("link");

    // link
    logCommand(cmd, n, "link");
    if (Exec.execute(cmd, module.moduleHome) != 0) fatal("Could not link: " + outFile);

    // create the manifest
    if (n.type.equals("dll") || n.type.equals("exe"))
    {
      createManifest(n, linkManFile, fullManFile);
      mt(n, outFile, fullManFile);
    }

    // Signing is turned on by a "sign" property in the win32 settings, which defaults to false.
    // Any exception from sign is reported through fatal with its message.
    if (Boolean.valueOf(n.os.props.getProperty("sign", "false")).booleanValue())
    {
      try
      {
        sign(n,outFile);
      }
      catch (Exception e)
      {
        fatal(e.getMessage());
      }
    }

    // copy to bin
    if (n.copyToBin)
    {
      File out=null;
      if(n.test)
      {
        // Test binaries go in bin/tests so they stay apart from the regular binaries.
        out = new File(getNativeRelHome(), "bin"+File.separator+"tests"+File.separator+outFile.getName());
      }
      else
      {
        out = new File(getNativeRelHome(), "bin"+File.separator+outFile.getName());
      }
      Exec.copyFile(outFile, out);
      copyFileMode(outFile, out);

      // also copy to Rel if matches target platform
      if (buildTarget.equals(Env.targetPlatform))
      {
        File outTest = null;
        if(n.test)
        {
          outTest = new File(Env.relBin+File.separator+"tests"+File.separator+outFile.getName());
        }
        else
        {
          outTest = new File(Env.relBin+File.separator+outFile.getName());
        }
        Exec.copyFile(outFile, outTest);
        copyFileMode(outFile, outTest);
      }
    }
  }

  protected void createManifest(Native n, File inUnmanifFileObj, File outManifFileObj)
  {
    try
    {
      // Parse link manifest
      XParser parser = XParser.make(inUnmanifFileObj);
      XElem manifest = parser.parse(true);

      // Take out any dependency element; it is added back at the end
      XElem crtDep = manifest.elem("dependency");
      if (crtDep != null) manifest.removeContent(crtDep);

      // Get assembly version from our build version
      StringBuffer assoc = new StringBuffer();
      for (int i=0, n2=Math.min(buildVersion.versions.length, 4); i<n2; ++i)
      {
        if (i > 0) assoc.append('.');
        assoc.append(String.valueOf(buildVersion.versions[i]));
      }
      for (int i=buildVersion.versions.length; i<4; ++i)
        assoc.append(".0");

      // <assemblyIdentity version="1.2.3.4"
      //                   processorArchitecture="x86"
      //                   name="Tridium.My.Blah"
      //                   type="win32" />
      XElem ident = new XElem("assemblyIdentity");
      ident.addAttr("version", assoc.toString());
      // "X64" is written as "amd64", while "X86" is written as it is.
      ident.addAttr("processorArchitecture", arch.equals("X64") ? "amd64" : arch);

      String assemblyNameTemp = n.os.props.getProperty("assemblyName");
      if (assemblyNameTemp==null)
      {
        fatal("required assemblyName attribute is missing");
      }

      ident.addAttr("name", assemblyNameTemp);
      ident.addAttr("type", "win32");

      manifest.addContent(ident);

      // <description>My Widget</description>
      String description = n.os.props.getProperty("description");
      // A description made only of whitespace is left out.
      if (description != null && description.trim().length() > 0)
      {
        XElem desc = new XElem("description");
        desc.addContent(new XText(description));
        manifest.addContent(desc);
      }

      // trustInfo
      String executionLevel = n.os.props.getProperty("executionLevel");
      if (executionLevel != null)
      {
        // Builds asmv3 trustInfo/security/requestedPrivileges/requestedExecutionLevel. Each child
        // uses the namespace of trustInfo, and uiAccess is fixed at false.
        XElem trustInfo = new XElem("asmv3", "urn:schemas-microsoft-com:asm.v3", "trustInfo");
        XElem security = new XElem(trustInfo.ns(), "security");
        XElem reqPriv = new XElem(trustInfo.ns(), "requestedPrivileges");
        XElem exeLevel = new XElem(trustInfo.ns(), "requestedExecutionLevel");
        exeLevel.addAttr("level", executionLevel);
        exeLevel.addAttr("uiAccess", "false");

        reqPriv.addContent(exeLevel);
        security.addContent(reqPriv);
        trustInfo.addContent(security);
        manifest.addContent(trustInfo);
      }

      // restore dependency
      if (crtDep != null) manifest.addContent(crtDep);

      // write
      XWriter out = new XWriter(outManifFileObj);
      // The XML declaration is written by hand before the root element.
      out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
      manifest.write(out);
      out.flush();
      out.close();
    }
    catch (Exception e) { fatal("Error creating manifest ", e); }
  }

  protected void mt(Native n, File outFile, File manifestFile)
  {
    try
    {
      MacroProperties p = Env.props.copy();
      p.put("mt.manifest", manifestFile.toString());
      // mt.out takes the form "path;id", where the resource id is 2 for a dll and 1 for an exe. mt
      // is only called for those two types.
      StringBuffer argVal = new StringBuffer(outFile.toString());
      argVal.append(';');
      if      (n.type.equals("dll")) argVal.append('2');
      else if (n.type.equals("exe")) argVal.append('1');
      p.put("mt.out", argVal.toString());
      String cmd = p.resolve("mt");

      // embed manifest in output
      logCommand(cmd, n, "mt");
      if (Exec.execute(cmd, module.moduleHome) != 0) fatal("Could not embed manifest in: " + outFile);
    }
    catch (Exception e) { fatal("Error embedding manifest into " + outFile, e); }
  }

  public void initOs(Native n)
  {
    // Selects the win32 section of the native as its active OS settings.
    n.os=n.win32;
  }

  public String getLibSuffix()  { return libSuffix; }
  public File getNativeRelHome()
  {
    return nativeRelHome;
  }
  public String getIncludeFlag() { return " /I "; }
  public String getFnPrefix(Native n) { return ""; }
  protected String getExtension(Native n)
  {
    // Any type other than exe, dll or cpl gets no extension.
    if (n.type.equals("exe")) return ".exe";
    if (n.type.equals("dll")) return ".dll";
    if (n.type.equals("cpl")) return ".cpl";
    return "";
  }

  public String getLinkOptions(Native n)
  {
    String options = super.getLinkOptions(n);
    if (n.type.equals("dll") || n.type.equals("cpl"))
    {
      // The check ignores case, so options that already contain "/DLL" are left unchanged.
      if (options.toLowerCase().indexOf("/dll") < 0) options += " /dll";
    }
    return options;
  }
  protected void appendLibpath(StringBuffer s, File file)
  { s.append(" /LIBPATH:").append(file); }


  static
  {
    // Every path is rooted at Env.projectHome/signing. The password is the first line of
    // signing/pwd, and if that file cannot be read the password falls back to "".
    keystoreHome = new File(Env.projectHome,"signing/keystore");
    pfxHome = new File(Env.projectHome,"signing/keystore.pfx");
    // try to load keystorePass from "projectHome/signing/pwd"
    try
    {
      File pwdFile=new File(Env.projectHome,"signing/pwd");
      FileReader fr=new FileReader(pwdFile);
      BufferedReader br=new BufferedReader(fr);
      keystorePass=br.readLine();
      br.close();
      fr.close();
    }
    catch(Exception e)
    {
      keystorePass="";
    }
  }

  static File keystoreHome;
  static File pfxHome;
  /**
   * The same alias is used to read the key from the JKS store and to name the entry in the PKCS12
   * file.
   */
  static String keystoreAlias="wbapplet";
  static String keystorePass;
}
