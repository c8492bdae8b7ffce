/*
 * Checks the bog-file migration tools by calling each tool's static main through reflection on
 * files written to fresh temp directories, then comparing the rewritten XML text exactly.
 * BogBuild1to2 turns slot-named elements into p elements, BogBuild24 assigns handles and turns
 * sourceRef paths into handle ords, and BogBuild31 moves history and alarm extension types out of
 * the control prefix. BogBuild32 wraps root children in a Station or a Folder, and BogBuild59
 * renames history extensions by their collector and writes a zip. Where a tool throws, the input
 * file is checked to be unchanged.
 */
package com.tridium.devkit.xmltools;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;

import com.tridium.build.MainTest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipInputStream;

import org.testng.annotations.Test;

/**
 * Each migration run from its main on old-format files made here; the originals are kept as ".backup".
 */
public class BogBuildTest
{
  /**
   * Opening of new-format files; the old-format input for BogBuild1to2 has no XML declaration, and
   * the tool adds one.
   */
  static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<bajaObjectGraph version=\"1.0\">\n";

  /**
   * Run the tool's main on the file or dir; what it prints.
   */
  static String run(Class tool, Path p)
    throws Exception
  {
    PrintStream old = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    // System.out is swapped for a UTF-8 buffer so the tool's printed report can be compared; the
    // finally block restores the real stream even when main throws.
    System.setOut(new PrintStream(b, true, "UTF-8"));
    // main is static, so invoke gets a null target; the array is cast to Object so it is passed as
    // the single String[] argument rather than spread as varargs, and an InvocationTargetException
    // is unwrapped so tests see the tool's own exception.
    try { tool.getMethod("main", String[].class).invoke(null, (Object)new String[] { p.toString() }); }
    catch (java.lang.reflect.InvocationTargetException e) { throw (Exception)e.getCause(); }
    finally { System.setOut(old); }
    // Line separators are normalized to \n so the expected strings hold on any platform.
    return b.toString("UTF-8").replace(System.lineSeparator(), "\n");
  }

  @Test
  public void build1to2ElementsBecomePropertiesWithEscapedValues()
    throws Exception
  {
    Path dir = Files.createTempDirectory("bog12");
    // Old format: each element is named by its slot, with type, module and flags attributes, and
    // the text carries the escapes &amp;, &lt;, &gt; and &quot;.
    String old = "<bajaObjectGraph version=\"1.0\" module=\"b=baja\">\n<app type=\"b:Folder\">\n" +
      "<label type=\"b:String\" v=\"Tom &amp; Jerry &lt;b&gt; &quot;hi&quot;\"/>\n" +
      "<ctl module=\"c=control\" type=\"c:NumericWritable\" flags=\"h\"><out v=\"1.0 {ok}\"/></ctl>\n" +
      "</app>\n</bajaObjectGraph>\n";
    Path bog = MainTest.write(dir, "a.bog", old);
    Path gx = MainTest.write(dir, "sub/b.gx", old);
    Path txt = MainTest.write(dir, "c.txt", old);
    // The tool is run on the directory: the .bog and the .gx in a subfolder are converted, while
    // c.txt is left alone.
    run(BogBuild1to2.class, dir);
    // Every slot becomes a p element with n for the name, t for the type, m for the module and f
    // for the flags, and children are indented one space per level; &gt; is written back as a
    // plain >, while &amp;, &lt; and &quot; stay escaped.
    String now = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<bajaObjectGraph version=\"1.0\" m=\"b=baja\" >\n" +
      "<p n=\"app\" t=\"b:Folder\">\n" +
      " <p n=\"label\" t=\"b:String\" v=\"Tom &amp; Jerry &lt;b> &quot;hi&quot;\"/>\n" +
      " <p n=\"ctl\" m=\"c=control\" t=\"c:NumericWritable\" f=\"h\">\n  <p n=\"out\" v=\"1.0 {ok}\"/>\n </p>\n" +
      "</p>\n</bajaObjectGraph>\n";
    assertEquals(MainTest.read(bog.toFile()), now);
    assertEquals(MainTest.read(gx.toFile()), now);
    // The converted file's original text is kept beside it under the .backup suffix.
    assertEquals(MainTest.read(dir.resolve("a.bog.backup").toFile()), old);
    assertEquals(MainTest.read(txt.toFile()), old);
  }

  @Test
  public void build24HandlesComponentsAndSourceRefs()
    throws Exception
  {
    // a module installed with the build tool: its type's class is in its jar alone
    String name = MainTest.unique("bog");
    // A unique module name keeps this run apart from any module installed by an earlier run.
    Path m = Files.createTempDirectory("build").resolve(name);
    MainTest.write(m, "build.xml", "<module name=\"" + name + "\" preferredSymbol=\"p\" vendor=\"Acme\" vendorVersion=\"1.0\">" +
      "<dependency name=\"baja\"/><package name=\"a." + name + "\"/></module>");
    MainTest.write(m, "module-include.xml", "<types><type name=\"Pump\" class=\"a." + name + ".BPump\"/></types>");
    MainTest.write(m, "src/a/" + name + "/BPump.java", "package a." + name + "; import javax.baja.sys.*;" +
      " public class BPump extends BComponent { public Type getType() { return TYPE; } public static final Type TYPE = Sys.loadType(BPump.class); }");
    assertTrue(MainTest.build(m.toString(), "jar").endsWith("exit=0"));
    Path dir = Files.createTempDirectory("bog24");
    // l1 and l3 point at components by slot path; l2 points at a String property rather than a
    // component, and l3 names c, which comes later in the file.
    Path bog = MainTest.write(dir, "s.bog", HEAD + "<p n=\"app\" m=\"b=baja\" t=\"b:Folder\">\n" +
      " <p n=\"a\" t=\"b:Component\"><p n=\"label\" t=\"b:String\" v=\"A &amp; B\"/></p>\n" +
      " <p n=\"b\" m=\"p=" + name + "\" t=\"p:Pump\" f=\"h\">\n" +
      "  <p n=\"l1\"><p n=\"sourceRef\" v=\"!app/a\"/></p>\n" +
      "  <p n=\"l2\"><p n=\"sourceRef\" v=\"!app/a/label\"/></p>\n" +
      "  <p n=\"l3\"><p n=\"sourceRef\" v=\"!app/c\"/></p>\n" +
      " </p>\n <p n=\"c\" t=\"b:Component\"/>\n</p>\n</bajaObjectGraph>\n");
    String unknown = HEAD + "<p n=\"x\" m=\"z=nowhere\" t=\"z:Thing\"/>\n</bajaObjectGraph>\n";
    Path bad = MainTest.write(dir, "bad.bog", unknown);
    // Components are numbered in document order from 1 (app 1, a 2, b 3, c 4), and each is printed
    // with its type and path; !app/a/label resolves to a property, not a component, so it is
    // reported as an error.
    assertEquals(run(BogBuild24.class, bog), "Translate: " + bog + "\n" +
      "  baja:Folder :: !app -> 1\n  baja:Component :: !app/a -> 2\n" +
      "  " + name + ":Pump :: !app/b -> 3\n  baja:Component :: !app/c -> 4\n=====================\n" +
      "ERROR: Cannot resolve \"!app/a/label\"\n=====================\n");
    try
    {
      // A type from an undeclared module makes the tool throw, and the file must be left as
      // written.
      run(BogBuild24.class, bad);
      fail();
    }
    catch (RuntimeException e)
    {
      assertEquals(MainTest.read(bad.toFile()), unknown);
    }
    // Each component gains an h attribute, and resolved refs become sourceOrd values such as h:2
    // for !app/a; the forward reference to c also becomes h:4, so handles are assigned for the
    // whole file before links are rewritten, while the unresolved ref keeps its path.
    assertEquals(MainTest.read(bog.toFile()), HEAD + "<p n=\"app\" h=\"1\" m=\"b=baja\" t=\"b:Folder\">\n" +
      " <p n=\"a\" h=\"2\" t=\"b:Component\">\n  <p n=\"label\" t=\"b:String\" v=\"A &amp; B\"/>\n </p>\n" +
      " <p n=\"b\" h=\"3\" m=\"p=" + name + "\" t=\"p:Pump\" f=\"h\">\n" +
      "  <p n=\"l1\">\n   <p n=\"sourceOrd\" v=\"h:2\"/>\n  </p>\n" +
      "  <p n=\"l2\">\n   <p n=\"sourceOrd\" v=\"!app/a/label\"/>\n  </p>\n" +
      "  <p n=\"l3\">\n   <p n=\"sourceOrd\" v=\"h:4\"/>\n  </p>\n" +
      " </p>\n <p n=\"c\" h=\"4\" t=\"b:Component\"/>\n</p>\n</bajaObjectGraph>\n");
  }

  @Test
  public void build31MovesControlExtensionsToHistoryAndAlarm()
    throws Exception
  {
    Path dir = Files.createTempDirectory("bog31");
    Path bog = MainTest.write(dir, "s.bog", HEAD + "<p n=\"app\" h=\"1\" m=\"c=control\" t=\"c:Folder\">\n" +
      " <p n=\"log\" t=\"c:FloatHistoryExt\"/>\n <p n=\"off\" t=\"c:OffnormalAlgorithm\"/>\n" +
      " <p n=\"w\" t=\"c:NumericWritable\"/>\n <p n=\"k\" m=\"k=kit\" t=\"k:FloatHistoryExt\"/>\n" +
      " <p n=\"s\" m=\"h=history\" t=\"h:HistoryService\"/>\n <p n=\"t\" m=\"a=alarm\" t=\"a:AlarmService\"/>\n" +
      "</p>\n</bajaObjectGraph>\n");
    String noAlarm = HEAD + "<p n=\"s\" m=\"h=history\" t=\"h:HistoryService\"/>\n</bajaObjectGraph>\n";
    Path bad = MainTest.write(dir, "bad.bog", noAlarm);
    // FloatHistoryExt and OffnormalAlgorithm in the c prefix move to the h and a prefixes taken
    // from the file's history and alarm declarations, while the kit FloatHistoryExt and
    // NumericWritable keep theirs.
    run(BogBuild31.class, bog);
    assertEquals(MainTest.read(bog.toFile()), HEAD + "<p n=\"app\" h=\"1\" m=\"c=control\" t=\"c:Folder\">\n" +
      " <p n=\"log\" t=\"h:FloatHistoryExt\"/>\n <p n=\"off\" t=\"a:OffnormalAlgorithm\"/>\n" +
      " <p n=\"w\" t=\"c:NumericWritable\"/>\n <p n=\"k\" m=\"k=kit\" t=\"k:FloatHistoryExt\"/>\n" +
      " <p n=\"s\" m=\"h=history\" t=\"h:HistoryService\"/>\n <p n=\"t\" m=\"a=alarm\" t=\"a:AlarmService\"/>\n" +
      "</p>\n</bajaObjectGraph>\n");
    try
    {
      // A file that declares history but not alarm fails with this message, and the file is not
      // rewritten.
      run(BogBuild31.class, bad);
      fail();
    }
    catch (RuntimeException e)
    {
      assertEquals(e.getMessage(), "No alarm module symbol found");
    }
    assertEquals(MainTest.read(bad.toFile()), noAlarm);
  }

  @Test
  public void build32WrapsRootKidsInStationOrFolder()
    throws Exception
  {
    Path dir = Files.createTempDirectory("bog32");
    Path station = MainTest.write(dir, "s.bog", HEAD + "<p n=\"stationName\" m=\"b=baja\" t=\"b:String\" v=\"S\"/>\n" +
      "<p n=\"Services\" t=\"b:Folder\"/>\n</bajaObjectGraph>\n");
    Path palette = MainTest.write(dir, "k.palette", HEAD + "<p n=\"Ramp\" m=\"k=kit\" t=\"k:Ramp\"/>\n</bajaObjectGraph>\n");
    // The .bog whose root holds stationName gets a b:Station wrapper and the .palette gets a
    // b:Folder; each wrapper carries its own m="b=baja" declaration.
    run(BogBuild32.class, dir);
    assertEquals(MainTest.read(station.toFile()), HEAD + " <p m=\"b=baja\" t=\"b:Station\">\n" +
      "  <p n=\"stationName\" m=\"b=baja\" t=\"b:String\" v=\"S\"/>\n  <p n=\"Services\" t=\"b:Folder\"/>\n" +
      " </p>\n</bajaObjectGraph>\n");
    assertEquals(MainTest.read(palette.toFile()), HEAD + " <p m=\"b=baja\" t=\"b:Folder\">\n  <p n=\"Ramp\" m=\"k=kit\" t=\"k:Ramp\"/>\n" +
      " </p>\n</bajaObjectGraph>\n");
  }

  @Test
  public void build59HistoryExtsByCollectorZipped()
    throws Exception
  {
    Path dir = Files.createTempDirectory("bog59");
    Path bog = MainTest.write(dir, "s.bog", HEAD + "<p m=\"h=history\" t=\"h:NumericHistoryExt\">\n" +
      " <p n=\"collector\" t=\"h:NumericCovCollector\"><p n=\"tolerance\" v=\"1\"/></p>\n" +
      " <p n=\"x\" t=\"h:BooleanHistoryExt\"><p n=\"collector\" t=\"h:IntervalCollector\"><p n=\"interval\" v=\"9\"/>" +
      "</p></p>\n <p n=\"y\" t=\"h:StringHistoryExt\"/>\n</p>\n</bajaObjectGraph>\n");
    // NumericHistoryExt with a NumericCovCollector becomes NumericCovHistoryExt, with the
    // collector and its tolerance gone; the nested BooleanHistoryExt with an IntervalCollector
    // becomes BooleanIntervalHistoryExt, with interval moved up onto it; the StringHistoryExt,
    // which has no collector, is unchanged.
    run(BogBuild59.class, bog);
    // The rewritten file is a zip archive holding exactly one entry, file.xml.
    ZipInputStream zip = new ZipInputStream(new FileInputStream(bog.toFile()));
    assertEquals(zip.getNextEntry().getName(), "file.xml");
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    for (int c; (c = zip.read()) >= 0; ) b.write(c);
    assertNull(zip.getNextEntry());
    zip.close();
    // Unlike HEAD, the zipped XML starts without an XML declaration.
    assertEquals(b.toString("UTF-8"),
      "<bajaObjectGraph version=\"1.0\">\n <p m=\"h=history\" t=\"h:NumericCovHistoryExt\">\n" +
      "  <p n=\"x\" t=\"h:BooleanIntervalHistoryExt\">\n   <p n=\"interval\" v=\"9\"/>\n  </p>\n" +
      "  <p n=\"y\" t=\"h:StringHistoryExt\"/>\n </p>\n</bajaObjectGraph>\n");
  }
}
