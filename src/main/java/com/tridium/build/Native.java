package com.tridium.build;

import com.tridium.build.xml.XElem;

import java.io.File;
import java.util.Properties;

/**
 * Native models one of the &lt;native&gt; elements of a module build file:
 * a shared library ("dll"), executable ("exe") or control panel applet
 * ("cpl") built from C sources.  Units directly under &lt;native&gt; are
 * built for every platform; those under &lt;linux&gt;, &lt;qnx&gt; or
 * &lt;win32&gt; only for that one.  Source and link file names are
 * relative to the module's src/native folder.
 *
 * <pre>
 * &lt;native name="foo" type="dll" copyToBin="true"&gt;
 *   &lt;cc name="tridium/foo.c"/&gt; &lt;lib name="m"/&gt; &lt;uses module="other"/&gt;
 *   &lt;linux arch="x86,x64"&gt; &lt;ccFlag name="-O2"/&gt; &lt;/linux&gt;
 *   &lt;win32 arch="x86" assemblyName="Acme.Foo"&gt; &lt;rc name="tridium/win32/foo.rc"/&gt; &lt;/win32&gt;
 * &lt;/native&gt;
 * </pre>
 */
public class Native
  extends Env
{
  public Native(Module module, XElem xml)
  {
    this.module = module;
    this.name = xml.get("name");
    this.type = xml.get("type", "dll");
    this.copyToBin = xml.getb("copyToBin", false);
    this.test = xml.getb("test", false);
    this.units = new Units(this, xml);
    this.linux = os("linux", xml);
    this.qnx = os("qnx", xml);
    this.win32 = os("win32", xml);
    XElem[] x = xml.elems("uses");
    uses = new Uses[x.length];
    for (int i=0; i<x.length; ++i) uses[i] = new Uses(this, x[i]);
  }

  private Os os(String name, XElem xml)
  {
    XElem x = xml.elem(name);
    return x == null ? null : new Os(this, name, x);
  }

//////////////////////////////////////////////////////////////////////////
// Units
//////////////////////////////////////////////////////////////////////////

  /**
   * A part of the build that may be limited to one architecture.
   */
  public static class Unit
  {
    Unit(XElem xml) { arch = xml.get("arch", null); }
    public final String arch;
  }

  /**
   * A C or C++ source compiled to an object; its other attributes are
   * macros for the compile command.
   */
  public static class Cc extends Unit
  {
    Cc(Native parent, XElem xml)
    {
      super(xml);
      this.parent = parent;
      this.source = new File(parent.module.srcNative, xml.get("name"));
      this.macros = new Properties();
      for (int i=0; i<xml.attrSize(); ++i)
        if (!xml.attrName(i).equals("name") && !xml.attrName(i).equals("arch"))
          macros.put(xml.attrName(i), xml.attrValue(i));
    }
    public final Native parent;
    public final File source;
    public final Properties macros;
  }

  /**
   * A resource script compiled to a resource object.
   */
  public static class Rc extends Unit
  {
    Rc(Native parent, XElem xml)
    {
      super(xml);
      this.parent = parent;
      this.source = new File(parent.module.srcNative, xml.get("name"));
    }
    public final Native parent;
    public final File source;
  }

  /**
   * A library linked by name.
   */
  public static class Lib extends Unit
  {
    Lib(XElem xml) { super(xml); name = xml.get("name"); }
    public final String name;
  }

  /**
   * A file given to the linker, found in src/native/tridium/&lt;os&gt; or the lib folder.
   */
  public static class Link extends Unit
  {
    Link(Native parent, XElem xml) { super(xml); this.parent = parent; name = xml.get("name"); }
    public final Native parent;
    public final String name;
  }

  /**
   * A compiler or linker flag.
   */
  public static class CcFlag extends Unit
  {
    CcFlag(XElem xml) { super(xml); name = xml.get("name"); }
    public final String name;
  }

  /**
   * Another module whose native headers and libraries this one uses;
   * the module folder is named relative to this module's parent folder.
   */
  public static class Uses extends Unit
  {
    Uses(Native parent, XElem xml)
    {
      super(xml);
      this.home = new File(parent.module.moduleHome.getAbsoluteFile().getParentFile(), xml.get("module"));
      this.srcNative = new File(home, "src" + sep + "native");
    }
    public final File home;
    public final File srcNative;
  }

  /**
   * The units of one element.
   */
  public static class Units
  {
    Units(Native parent, XElem xml)
    {
      XElem[] x = xml.elems("cc");
      cc = new Cc[x.length];
      for (int i=0; i<x.length; ++i) cc[i] = new Cc(parent, x[i]);
      x = xml.elems("rc");
      rc = new Rc[x.length];
      for (int i=0; i<x.length; ++i) rc[i] = new Rc(parent, x[i]);
      x = xml.elems("lib");
      lib = new Lib[x.length];
      for (int i=0; i<x.length; ++i) lib[i] = new Lib(x[i]);
      x = xml.elems("link");
      link = new Link[x.length];
      for (int i=0; i<x.length; ++i) link[i] = new Link(parent, x[i]);
      ccFlags = flags(xml.elems("ccFlag"));
      linkFlags = flags(xml.elems("linkFlag"));
    }

    private static CcFlag[] flags(XElem[] x)
    {
      CcFlag[] flags = new CcFlag[x.length];
      for (int i=0; i<x.length; ++i) flags[i] = new CcFlag(x[i]);
      return flags;
    }

    public final Cc[] cc;
    public final Rc[] rc;
    public final Lib[] lib;
    public final Link[] link;
    public final CcFlag[] ccFlags;
    public final CcFlag[] linkFlags;
  }

  /**
   * The part of a native for one operating system; its attributes
   * (arch, sign, assemblyName, description, executionLevel) are kept in props.
   */
  public static class Os
  {
    Os(Native parent, String name, XElem xml)
    {
      this.name = name;
      this.arch = xml.get("arch", null);
      this.units = new Units(parent, xml);
      this.props = new Properties();
      for (int i=0; i<xml.attrSize(); ++i)
        props.put(xml.attrName(i), xml.attrValue(i));
    }
    public final String name;
    public final String arch;
    public final Units units;
    public final Properties props;
  }

//////////////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////////////

  public final Module module;
  public final String name;
  public final String type;
  public final boolean copyToBin;
  public final boolean test;
  public final Units units;
  public final Os linux;
  public final Os qnx;
  public final Os win32;
  public final Uses[] uses;
  /**
   * The part for the target being built, set by the command's initOs;
   * null when this native has none.
   */
  public Os os;
}
