/*
 * Tests the build tool by launching its Main in a child JVM for each command. It checks the exit
 * code appended to the output, the jars installed under HOME and DIST, and the files written into
 * each module folder. Helpers write sources and build files into fresh temp folders, read files
 * back as UTF-8 and list jar entries. module() gives a small module with main, utility and test
 * packages, which most tests extend with extra build.xml elements. Names from unique() keep
 * modules apart, since every installed jar lands in the same HOME/modules folder.
 */
package com.tridium.build;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.tridium.build.xml.XElem;
import com.tridium.build.xml.XParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.testng.annotations.Test;

/**
 * Runs the build tool from its main, in a child JVM since main exits,
 * against the host install stand-in (stubs/home) on modules made here.
 */
public class MainTest
{
  /**
   * The install root comes from the baja.home system property and is handed on to each child JVM.
   */
  static final File HOME = new File(System.getProperty("baja.home"));
  /**
   * Release copies go to a dist folder next to the install root.
   */
  static final File DIST = new File(HOME.getParentFile(), "dist");

  /**
   * Run the build tool; the output ends with the exit code.
   */
  public static String build(String... args)
    throws Exception
  {
    // Same java binary and class path as this JVM, so the child runs the same build classes
    // against the same install root.
    List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
      "-Dbaja.home=" + HOME, "-cp", System.getProperty("java.class.path"), Main.class.getName()));
    cmd.addAll(Arrays.asList(args));
    // stderr is merged into stdout so warnings and errors show up in the returned string and only
    // one stream has to be drained.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    InputStream in = p.getInputStream();
    byte[] b = new byte[4096];
    // Output is drained to end of stream before waitFor, so a child that fills the pipe buffer
    // can't block and hang the wait; read returns -1 at the end.
    for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
    // Callers look for the exit code with endsWith("exit=0") or "exit=1".
    return out.toString("UTF-8") + "exit=" + p.waitFor();
  }

  public static Path write(Path dir, String name, String text)
    throws Exception
  {
    Path f = dir.resolve(name);
    // Parent folders are made first, so names with slashes like "src/a/b/Hello.java" can be
    // written into an empty folder.
    Files.createDirectories(f.getParent());
    return Files.write(f, text.getBytes("UTF-8"));
  }

  public static String read(File f)
    throws Exception
  {
    return new String(Files.readAllBytes(f.toPath()), "UTF-8");
  }

  /**
   * A module named name+nanos under a new folder, with two packages, a
   * test package, resources, a lexicon and module-include.xml.
   */
  static Path module(String name, String extra)
    throws Exception
  {
    // A new temp folder per call, with the module in a subfolder named after it.
    Path m = Files.createTempDirectory("build").resolve(name);
    // extra goes just before the closing module tag, letting each test add dependencies, shares or
    // build targets; Hello uses Util and HelloTest uses Hello, so the packages compile together.
    write(m, "build.xml", "<module name=\"" + name + "\" preferredSymbol=\"x\" vendor=\"Acme\" vendorVersion=\"1.2\"" +
      " description=\"a &amp; b\">\n" +
      "<package name=\"a.b\" src=\"true\"/><package name=\"a.b.util\" install=\"ui\"/>\n" +
      "<package name=\"a.b.test\" test=\"true\"/><resources name=\"a/b/icons/*.png\"/>\n" + extra + "</module>");
    write(m, "src/a/b/Hello.java", "package a.b; public class Hello { String s = a.b.util.Util.greet(); }");
    write(m, "src/a/b/util/Util.java", "package a.b.util; public class Util { public static String greet() { return \"hi\"; } }");
    write(m, "src/a/b/test/HelloTest.java", "package a.b.test; public class HelloTest { a.b.Hello h; }");
    write(m, "src/a/b/icons/i.png", "png");
    write(m, "module.lexicon", "hello=Hello");
    write(m, "module-include.xml", "<types></types>\n<defs><def name=\"d\" value=\"1\"/></defs>");
    return m;
  }

  static List<String> entries(File jar)
    throws Exception
  {
    List<String> acc = new ArrayList<String>();
    ZipFile zip = new ZipFile(jar);
    for (java.util.Enumeration e = zip.entries(); e.hasMoreElements(); ) acc.add(e.nextElement().toString());
    zip.close();
    return acc;
  }

  /**
   * nanoTime mod 10^9 in base 36 is at most six digits; e.g. 123456789 gives "21i3v9", so
   * unique("j") is "j21i3v9".
   */
  public static String unique(String base) { return base + Long.toString(System.nanoTime() % 1000000000L, 36); }

  @Test
  public void jarBuildsModuleAndTestModule()
    throws Exception
  {
    String name = unique("j");
    Path m = module(name, "<dependency name=\"" + name + "\" test=\"true\"/>");
    String out = build(m.toString());
    assertTrue(out.endsWith("exit=0"), out);
    File jar = new File(HOME, "modules/" + name + ".jar");
    // The lexicon goes into the jar renamed after the module, while the test package declared
    // test="true" stays out.
    assertTrue(entries(jar).containsAll(Arrays.asList("META-INF/module.xml", "META-INF/MANIFEST.MF",
      "a/b/Hello.class", "a/b/util/Util.class", "a/b/icons/i.png", name + ".lexicon")), entries(jar).toString());
    assertFalse(entries(jar).contains("a/b/test/HelloTest.class"));
    // Each installed jar is also copied to DIST.
    assertTrue(new File(DIST, "modules/" + name + ".jar").isFile());

    XElem xml = XParser.make(new File(m.toFile(), "libJar/META-INF/module.xml")).parse();
    // The &amp; escape in build.xml is undone, so the stored description reads "a & b".
    assertEquals(xml.get("description"), "a & b");
    assertFalse(xml.get("buildHost").equals("null"));
    XElem[] dirs = xml.elem("dirs").elems("dir");
    // dirs lists package folders in build.xml order, index 1 being a.b.util with its install
    // attribute; the last entry is doc.
    assertEquals(dirs[1].get("name") + " " + dirs[1].get("install"), "a/b/util ui");
    assertEquals(dirs[dirs.length-1].get("name"), "doc");
    assertEquals(xml.elem("defs").elem("def").get("name"), "d");

    // an up-to-date module is not rebuilt; a test build makes <name>Test
    assertTrue(build(m.toString(), "jar", "-t").contains("Jar OK ["));
    // The test jar is named after the module with "Test" appended.
    File testJar = new File(HOME, "modules/" + name + "Test.jar");
    assertEquals(entries(testJar).contains("a/b/test/HelloTest.class"), true);
    assertTrue(read(new File(m.toFile(), "libJarTest/META-INF/module.xml")).contains("test = \"true\""));
    // main sources newer than the module jar's classes stay out of the test jar
    for (String f : new String[] { "Hello", "test/HelloTest" })
      Files.setLastModifiedTime(m.resolve("src/a/b/" + f + ".java"), FileTime.fromMillis(System.currentTimeMillis() + 60000));
    // Both source files now look newer than the module jar's classes.
    assertTrue(build(m.toString(), "jar", "-t").endsWith("exit=0"));
    assertFalse(entries(testJar).contains("a/b/Hello.class"), entries(testJar).toString());
  }

  @Test
  public void dependenciesResolveAgainstTheirModuleXml()
    throws Exception
  {
    String name = unique("d");
    // This module declares version 1.2, which the following modules' dependencies are compared
    // with.
    Path d = module(name, "<resources name=\"a/s/*.txt\"/>");
    write(d, "src/a/s/t.txt", "shared");
    assertTrue(build(d.toString()).endsWith("exit=0"));
    // 1.1 is at or below the dependency's 1.2, so it resolves.
    Path ok = module(unique("u"), "<dependency name=\"" + name + "\" vendor=\"Acme\" vendorVersion=\"1.1\"/>" +
      "<share module=\"" + name + "\" name=\"a/s/*.txt\"/>");
    String out = build(ok.toString());
    assertTrue(out.contains("exit=0"), out);
    // a share copies the other module's resources into this one
    assertTrue(entries(new File(HOME, "modules/" + ok.getFileName() + ".jar")).contains("a/s/t.txt"), out);
    assertTrue(read(new File(ok.toFile(), "libJar/META-INF/module.xml"))
      .contains("<dependency name=\"" + name + "\" vendor=\"Acme\" vendorVersion=\"1.1\"/>"));

    // 1.3 is above 1.2, so the build exits with 1; the message, spelling included, is matched as
    // the tool prints it.
    out = build(module(unique("u"), "<dependency name=\"" + name + "\" vendor=\"Acme\" vendorVersion=\"1.3\"/>").toString());
    assertTrue(out.contains("Unsatisified vendorVersion dependency") && out.endsWith("exit=1"), out);
    // A dependency on a module absent from the install fails the same way.
    out = build(module(unique("u"), "<dependency name=\"nosuch\"/>").toString());
    assertTrue(out.contains("Cannot resolve dependency: nosuch") && out.endsWith("exit=1"), out);
  }

  @Test
  public void twoModulesWithoutCommandAreJarred()
    throws Exception
  {
    String name = unique("q");
    Path q = Files.createTempDirectory("build").resolve(name);
    write(q, "build.xml", "<module name=\"" + name + "\" preferredSymbol=\"q\"><package name=\"c.d\"/></module>");
    write(q, "src/c/d/C.java", "package c.d; public class C {}");
    // Two module paths and no command: both are jarred; the check is on q, the module with the
    // bare build file.
    String out = build(module(unique("p"), "").toString(), q.toString());
    assertTrue(out.endsWith("exit=0") && new File(HOME, "modules/" + name + ".jar").isFile(), out);
  }

  @Test
  public void testBuildChecksTestTypesAndUndeclaredResources()
    throws Exception
  {
    Path m = module(unique("v"), "<dependency name=\"baja\" vendor=\"Acme\" vendorVersion=\"1.0\"/>");
    // The declared type points at a class in the test package, so the type checks run on the test
    // build.
    write(m, "module-include.xml", "<types><type name=\"Probe\" class=\"a.b.test.BProbe\"/></types>");
    // BProbe declares count, reset and alarm but leaves out getCount, doReset and fireAlarm, each
    // of which draws a warning.
    write(m, "src/a/b/test/BProbe.java", "package a.b.test;\nimport javax.baja.sys.*;\npublic class BProbe extends BComponent\n{\n" +
      "  public static final Property count = newProperty(0, 0, null);\n  public static final Action reset = newAction(0, null);\n" +
      "  public void reset() { invoke(reset, null, null); }\n" +
      "  public static final Topic alarm = newTopic(0, null);\n" +
      "  public Type getType() { return TYPE; }\n  public static final Type TYPE = Sys.loadType(BProbe.class);\n}\n");
    // notes.txt lies under a package no resources element covers, unlike the icons.
    write(m, "src/a/b/util/notes.txt", "x");
    String out = build(m.toString(), "jar", "-t");
    assertTrue(out.contains("Resources at 'a/b/util' not defined") && !out.contains("Resources at 'a/b/icons'"), out);
    // These are warnings only: the build still exits 0.
    assertTrue(out.endsWith("exit=0") && out.contains("should declare a 'getCount' method") &&
      out.contains("should have a 'doReset' action implementation") && out.contains("should declare a 'fireAlarm' method"), out);
  }

  @Test
  public void cleanCommandsAndPaths()
    throws Exception
  {
    String name = unique("c");
    Path m = module(name, "");
    File home = m.toFile();
    // The path given is a package folder inside the module rather than the module folder itself.
    assertTrue(build(m.resolve("src/a/b/util").toString(), "-p").endsWith("exit=0"));
    // src copies the sources into docSrc next to the install root, under the module name and
    // dotted package name.
    assertTrue(build(home.toString(), "src").endsWith("exit=0"));
    assertTrue(new File(HOME.getParentFile(), "docSrc/" + name + "/a.b/Hello.java").isFile());

    new File(home, ".settings").mkdir();
    new File(home, ".project").createNewFile();
    new File(home, "libLinuxX64").mkdir();
    new File(home, "libQnxPPCnpm2").mkdir();
    // Each clean command is checked by what it removes, not by its exit code.
    build(home.toString(), "cleaneclipse");
    assertFalse(new File(home, ".settings").exists() || new File(home, ".project").exists());
    build(home.toString(), "cleannative");
    assertFalse(new File(home, "libLinuxX64").exists() || new File(home, "libQnxPPCnpm2").exists());
    build(home.toString(), "cleanjava");
    assertFalse(new File(home, "libJar").exists() || new File(HOME, "modules/" + name + ".jar").exists());
    // cleanjar removes and rebuilds, so the installed jar is back afterwards.
    assertTrue(build(home.toString(), "cleanjar").endsWith("exit=0"));
    assertTrue(new File(HOME, "modules/" + name + ".jar").isFile());
    // Made again so clean can be seen removing native output as well as libJar.
    new File(home, "libQnxPPCnpm2").mkdir();
    build(home.toString(), "clean");
    assertFalse(new File(home, "libJar").exists() || new File(home, "libQnxPPCnpm2").exists());

    String env = build("-env");
    // -env needs no module path and prints the tool's settings, among them the modules folder
    // under the install root.
    assertTrue(env.contains("relModules=" + new File(HOME, "modules")) && env.contains("javac.j2se="), env);
    // An unknown word is taken as a module path, and no build file is found there.
    assertTrue(build(home.toString(), "nosuch").contains("Cannot find a valid module build file"));
  }

  @Test
  public void javahAndNativeTargets()
    throws Exception
  {
    String name = unique("n");
    // One native section with linux, qnx and win32 subsections; copyToBin sends the built library
    // into bin folders.
    Path m = module(name, "<javah name=\"a.b.NFoo\"/>\n<native name=\"" + name + "\" type=\"dll\" copyToBin=\"true\">" +
      "<cc name=\"tridium/foo.c\"/><lib name=\"m\"/><linux arch=\"x64,x86,ppc64\"/><qnx arch=\"ppc\"/>" +
      "<win32 assemblyName=\"Acme.Foo\" executionLevel=\"asInvoker\"/></native>\n");
    write(m, "src/a/b/NFoo.java", "package a.b; public class NFoo { public static native int add(int a, int b); }");
    // The include "jni/NFoo.h" is resolved against the src/native/tridium/include folder that
    // javah writes to.
    write(m, "src/native/tridium/foo.c", "#include <math.h>\n#include \"jni/NFoo.h\"\n" +
      "JNIEXPORT jint JNICALL Java_a_b_NFoo_add(JNIEnv *e, jclass c, jint a, jint b) { return (jint)floor(a + b); }\n");
    File home = m.toFile();
    assertTrue(build(home.toString(), "javah").endsWith("exit=0"));
    assertTrue(read(new File(home, "src/native/tridium/include/jni/NFoo.h")).contains("Java_a_b_NFoo_add"));

    assertTrue(build(home.toString(), "linux_x64").endsWith("exit=0"));
    File so = new File(home, "libLinuxX64/lib" + name + ".so");
    // The shared object starts with the ELF magic and exports the JNI function named from the
    // class and method.
    assertTrue(read(so).startsWith("\u007fELF") && read(so).contains("Java_a_b_NFoo_add"));
    // copyToBin puts the library, executable, into the x64 Linux runtime's bin under DIST and into
    // HOME/bin.
    assertTrue(new File(DIST, "x64-linux-jre/niagara/bin/lib" + name + ".so").canExecute());
    assertTrue(new File(HOME, "bin/lib" + name + ".so").isFile());
    // the "linux" target has no arch of its own, and builds an arch-limited linux section
    assertTrue(build(home.toString(), "linux").endsWith("exit=0"));
    assertTrue(new File(home, "libLinux/lib" + name + ".so").isFile());
    // the cross compilers: ELF class (1: 32-bit, 2: 64-bit), byte order and machine (3: i386, 21: ppc64)
    assertTrue(build(home.toString(), "linux_x86").endsWith("exit=0"));
    byte[] x86 = Files.readAllBytes(new File(home, "libLinuxX86/lib" + name + ".so").toPath());
    // e_ident[4] is the ELF class and e_machine starts at byte 18; x86 is little-endian, so its
    // low byte is byte 18.
    assertEquals(x86[4] + " " + x86[18], "1 3");
    assertTrue(build(home.toString(), "linux_ppc64").endsWith("exit=0"));
    byte[] ppc = Files.readAllBytes(new File(home, "libLinuxPPC64/lib" + name + ".so").toPath());
    // Byte 5 is 2 for big-endian, so for ppc64 the low byte of e_machine is byte 19.
    assertEquals(ppc[4] + " " + ppc[5] + " " + ppc[19], "2 2 21");

    // stand-in toolchains
    assertTrue(build(home.toString(), "qnx_ppc_npm2").endsWith("exit=0"));
    assertTrue(new File(home, "libQnxPPCnpm2/lib" + name + ".so").isFile());
    // a win32 section without arch builds for both targets
    assertTrue(build(home.toString(), "win32_x64").endsWith("exit=0"));
    XElem man = XParser.make(new File(home, "libWin32_x64/" + name + ".dll.full.manifest")).parse();
    // win32_x64 becomes the amd64 processor architecture in the manifest, and executionLevel
    // becomes the requested level.
    assertEquals(man.elem("assemblyIdentity").get("processorArchitecture"), "amd64");
    assertEquals(man.elem("trustInfo").elem("security").elem("requestedPrivileges")
      .elem("requestedExecutionLevel").get("level"), "asInvoker");
    assertTrue(new File(home, "libWin32_x64/" + name + ".dll").isFile());
  }

  @Test
  public void jsMinify()
    throws Exception
  {
    // The first block minifies each matching file into js/min with a .min.js suffix; the second
    // joins myjs.js with lib/util.js from the module named other into one minified file and one
    // unminified copy.
    Path m = module(unique("s"), "<jsMinify outputResourceDir=\"js/min\"><js name=\"js/*.js\"/></jsMinify>\n" +
      "<jsMinify outputResourceFile=\"out/all.min.js\" outputNonMinResourceFile=\"out/all.js\">" +
      "<js name=\"js/myjs.js\"/><js name=\"lib/util.js\" module=\"other\"/></jsMinify>\n");
    write(m, "src/js/myjs.js", "function addNumbers(first, second) {\n  var total = first + second;\n  return total;\n}\n");
    // Written into a sibling folder named other, where the second block's module attribute finds
    // it.
    write(m.getParent(), "other/src/lib/util.js", "function square(value) { return value * value; }\n");
    File src = m.resolve("src").toFile();
    String out = build(m.toString());
    assertTrue(out.endsWith("exit=0"), out);
    // Minifying renames the parameters to a and b and folds the local variable into the return.
    assertEquals(read(new File(src, "js/min/myjs.min.js")).trim(), "function addNumbers(a,b){return a+b};");
    assertEquals(read(new File(src, "out/all.min.js")).trim(), "function addNumbers(a,b){return a+b}function square(a){return a*a};");
    assertTrue(read(new File(src, "out/all.js")).contains("var total"));

    // clean also removes the generated JavaScript from src.
    build(m.toString(), "clean");
    assertFalse(new File(src, "js/min/myjs.min.js").exists() || new File(src, "out/all.min.js").exists()
      || new File(src, "out/all.js").exists());
  }

  @Test
  public void buildJsRunsTheOptimizerThroughTheLauncher()
    throws Exception
  {
    String name = unique("b");
    Path m = Files.createTempDirectory("build").resolve(name);
    write(m, "build.xml", "<module name=\"" + name + "\" preferredSymbol=\"b\"><resources name=\"js/*.js\"/>" +
      "<buildJs js=\"js/build.js\"/></module>");
    write(m, "src/js/main.js", "define(['util'], function (util) { return util.twice(21); });");
    write(m, "src/js/util.js", "define([], function () { return { twice: function (value) { var r = value * 2; return r; } }; });");
    // out is relative to baseUrl, the src/js folder, so the bundle lands in the module's libJar/js
    // and is packed into the jar.
    write(m, "src/js/build.js", "({ baseUrl: '.', name: 'main', out: '../../libJar/js/all.js' })");
    String out = build(m.toString());
    assertTrue(out.endsWith("exit=0"), out);
    ZipFile zip = new ZipFile(new File(HOME, "modules/" + name + ".jar"));
    String all = new String(Files.readAllBytes(new File(m.toFile(), "libJar/js/all.js").toPath()), "UTF-8");
    // The bundle names each module definition, util and main.
    assertTrue(zip.getEntry("js/all.js") != null && all.contains("define(\"util\"") && all.contains("define(\"main\""), all);
    zip.close();

    // A main module that doesn't exist makes the optimizer fail and the build exit with 1.
    write(m, "src/js/build.js", "({ baseUrl: '.', name: 'nosuch', out: '../../libJar/js/all.js' })");
    out = build(m.toString());
    assertTrue(out.contains("Unable to build JavaScript") && out.endsWith("exit=1"), out);
  }
}
