/*
 * Documents the public classes of a module's packages. execute walks each package's source folder
 * in name order, JavaParser builds a ClassDoc for each .java file against the loaded BModule, and
 * the doc goes to writeXml or to writeHtml. Both writers recurse into inner classes and filter
 * members through shown, so both outputs list the same members, while slots are always listed. On
 * the XML path start and end must pair: start opens an element, and end closes it after the
 * caller's nested content.
 */
package com.tridium.devkit.bajadoc;

import com.tridium.build.Arguments;
import com.tridium.build.DevkitPluginCommand;
import com.tridium.build.Module;
import com.tridium.build.Package;
import com.tridium.help.bajadoc.ActionDoc;
import com.tridium.help.bajadoc.ClassDoc;
import com.tridium.help.bajadoc.Doc;
import com.tridium.help.bajadoc.ExecutableDoc;
import com.tridium.help.bajadoc.FieldDoc;
import com.tridium.help.bajadoc.JavaType;
import com.tridium.help.bajadoc.MethodDoc;
import com.tridium.help.bajadoc.Parameter;
import com.tridium.help.bajadoc.PropertyDoc;
import com.tridium.help.bajadoc.Tag;
import com.tridium.help.bajadoc.Throws;
import com.tridium.help.bajadoc.TopicDoc;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import javax.baja.io.HtmlWriter;
import javax.baja.sys.BModule;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.xml.XWriter;

/**
 * BajadocCommand compiles the reference documentation of a module:
 * each public class of the packages whose doc attribute is true (of
 * every package with -all) is parsed from its source, resolved against
 * the module's built classes and written as "Class.bajadoc" XML into
 * the package's doc folder, or with -html as "Class.html" into its
 * html doc folder.  A source the parser cannot read is warned about
 * and skipped.
 */
public class BajadocCommand
  extends DevkitPluginCommand
{

////////////////////////////////////////////////////////////////
// Execute
////////////////////////////////////////////////////////////////

  public boolean execute(Module module, Arguments args)
  {
    log("Bajadoc [" + module.name + "]");
    boolean all = args.hasOption("all");
    boolean html = args.hasOption("html");
    // Loaded once and passed to every parse, so all classes of the module resolve against the same
    // BModule.
    BModule bmodule = Sys.loadModule(module.name);
    int count = 0;
    try
    {
      for (int i=0; i<module.packages.length; ++i)
      {
        Package pkg = module.packages[i];
        // Without -all, only packages whose doc value is 1 are documented.
        if (!all && pkg.doc != 1) continue;
        File dir = html ? pkg.packageHtmlDoc : pkg.packageDoc;
        String[] files = pkg.packageSrc.list();
        // File.list gives null when the source folder is missing or is not a directory; such a
        // package is skipped.
        if (files == null) continue;
        // Sorting makes the files, and any warnings about them, come in the same order on every
        // run.
        Arrays.sort(files);
        for (int j=0; j<files.length; ++j)
        {
          if (!files[j].endsWith(".java")) continue;
          File src = new File(pkg.packageSrc, files[j]);
          ClassDoc doc;
          try
          {
            doc = new JavaParser().parse(bmodule, src);
          }
          catch (Exception e)
          {
            // A ParseException shows only its message, while any other failure also shows its
            // class through toString; either way only this file is skipped.
            warning("Bajadoc: cannot document " + src + ": " + (e instanceof ParseException ? e.getMessage() : e.toString()));
            continue;
          }
          if (!doc.isPublic()) continue;
          // The doc folder is made only once a class is about to be written, so a package with no
          // public class gets no folder.
          dir.mkdirs();
          if (html) writeHtml(doc, dir);
          else writeXml(doc, new File(dir, doc.name() + ".bajadoc"));
          // The count goes up once per source file, even when writeHtml also writes pages for
          // inner classes.
          count++;
        }
      }
    }
    catch (Exception e)
    {
      // A failure while writing ends the whole module: later packages are not visited and the
      // count is not logged.
      e.printStackTrace();
      return false;
    }
    log("Bajadoc [" + module.name + ": " + count + " classes]");
    return true;
  }

////////////////////////////////////////////////////////////////
// XML
////////////////////////////////////////////////////////////////

  private void writeXml(ClassDoc doc, File file)
    throws Exception
  {
    XWriter out = new XWriter(file);
    // The prolog comes first, then one bajadoc root holding a single class element, with any inner
    // classes nested inside it.
    out.prolog();
    out.w("<bajadoc>\n");
    writeClass(out, doc, "");
    out.w("</bajadoc>\n");
    out.close();
  }

  private void writeClass(XWriter out, ClassDoc c, String indent)
  {
    // Attributes are given as name/value pairs, and start drops each pair whose value is null or
    // empty. So a class without a superclass, for which str gives null, has no extends attribute.
    start(out, indent, "class", c, new String[] { "qualifiedName", c.qualifiedName(), "module", c.module(),
      "modifiers", Modifier.toString(c.modifiers()), "extends", str(c.superClass()) });
    String in = indent + "  ";
    for (int i=0; i<c.interfaces().length; ++i)
      out.w(in).w("<implements").attr(" type", str(c.interfaces()[i])).w("/>\n");
    // Properties, actions and topics are written without the shown filter; fields, constructors,
    // methods and inner classes are written only when shown allows them.
    for (int i=0; i<c.properties().length; ++i)
      end(out, in, start(out, in, "property", c.properties()[i], new String[] { "flags", flags(c.properties()[i]),
        "type", str(c.properties()[i].type()) }));
    for (int i=0; i<c.actions().length; ++i)
    {
      // An action without an argument has a null parameter, which leaves the parameter attribute
      // out.
      Parameter arg = c.actions()[i].parameter();
      end(out, in, start(out, in, "action", c.actions()[i], new String[] { "flags", flags(c.actions()[i]),
        "parameter", arg == null ? null : str(arg.type()), "returns", str(c.actions()[i].returns().type()) }));
    }
    for (int i=0; i<c.topics().length; ++i)
      end(out, in, start(out, in, "topic", c.topics()[i], new String[] { "flags", flags(c.topics()[i]),
        "eventType", str(c.topics()[i].eventType()) }));
    for (int i=0; i<c.fields().length; ++i)
      if (shown(c, c.fields()[i]))
        end(out, in, start(out, in, "field", c.fields()[i], new String[] { "modifiers", Modifier.toString(c.fields()[i].modifiers()),
          "type", str(c.fields()[i].type()) }));
    for (int i=0; i<c.constructors().length; ++i)
      if (shown(c, c.constructors()[i]))
        end(out, in, start(out, in, "constructor", c.constructors()[i], new String[] { "modifiers", Modifier.toString(c.constructors()[i].modifiers()) }));
    for (int i=0; i<c.methods().length; ++i)
      if (shown(c, c.methods()[i]))
        end(out, in, start(out, in, "method", c.methods()[i], new String[] { "modifiers", Modifier.toString(c.methods()[i].modifiers()),
          "returns", str(c.methods()[i].returns().type()) }));
    for (int i=0; i<c.innerClasses().length; ++i)
      if (shown(c, c.innerClasses()[i])) writeClass(out, c.innerClasses()[i], in);
    end(out, indent, "class");
  }

  /**
   * Write the start tag with the name and the given attribute pairs
   * (null values left out), then the description, tags, parameters
   * and exceptions; return the element name for end().
   */
  private String start(XWriter out, String indent, String elem, Doc doc, String[] attrs)
  {
    out.w(indent).w("<").w(elem).attr(" name", doc.name());
    // Steps by two over the name/value pairs, so attrs must have an even length.
    for (int i=0; i<attrs.length; i+=2)
      if (attrs[i+1] != null && attrs[i+1].length() > 0) out.attr(" " + attrs[i], attrs[i+1]);
    out.w(">\n");
    String in = indent + "  ";
    if (doc.description() != null) out.w(in).w("<description>").safe(doc.description()).w("</description>\n");
    for (int i=0; i<doc.tags().length; ++i)
      text(out, in, "tag", new String[] { "name", doc.tags()[i].name() }, doc.tags()[i].value());
    // A method's return description is written before its parameters and throws; constructors have
    // none.
    if (doc instanceof MethodDoc && ((MethodDoc)doc).returns().description() != null)
      text(out, in, "return", new String[0], ((MethodDoc)doc).returns().description());
    // Only executables go on to their parameters and exceptions; for any other doc the element is
    // left open for the caller to fill and close.
    if (!(doc instanceof ExecutableDoc)) return elem;
    Parameter[] params = ((ExecutableDoc)doc).parameters();
    for (int i=0; i<params.length; ++i)
      text(out, in, "parameter", new String[] { "name", params[i].name(), "type", str(params[i].type()) }, params[i].description());
    Throws[] throwz = ((ExecutableDoc)doc).exceptions();
    for (int i=0; i<throwz.length; ++i)
      text(out, in, "throws", new String[] { "type", str(throwz[i].type()) }, throwz[i].description());
    return elem;
  }

  private void text(XWriter out, String indent, String elem, String[] attrs, String text)
  {
    out.w(indent).w("<").w(elem);
    // Unlike start, no attribute is dropped here, and a null text gives an empty element body.
    for (int i=0; i<attrs.length; i+=2) out.attr(" " + attrs[i], attrs[i+1]);
    out.w(">").safe(text == null ? "" : text).w("</").w(elem).w(">\n");
  }

  private void end(XWriter out, String indent, String elem)
  {
    out.w(indent).w("</").w(elem).w(">\n");
  }

////////////////////////////////////////////////////////////////
// HTML
////////////////////////////////////////////////////////////////

  /**
   * Write "Class.html" into dir, and a page for each public inner class.
   */
  private void writeHtml(ClassDoc c, File dir)
    throws Exception
  {
    HtmlWriter out = new HtmlWriter(new FileWriter(new File(dir, c.name() + ".html")));
    out.println("<html><head><title>" + c.qualifiedName() + "</title></head>");
    out.println("<body>");
    out.println("<h1>" + Modifier.toString(c.modifiers()) + (c.isInterface() ? " " : " class ") + c.name() + "</h1>");
    out.print("<p>module " + c.module() + (c.superClass() != null ? ", extends " + c.superClass() : ""));
    // The first interface is preceded by ", implements " and each later one by a comma, e.g. ",
    // implements A, B".
    for (int i=0; i<c.interfaces().length; ++i) out.print((i == 0 ? ", implements " : ", ") + c.interfaces()[i]);
    out.println("</p>");
    describe(out, c);
    section(out, "Properties", c.properties(), c);
    section(out, "Actions", c.actions(), c);
    section(out, "Topics", c.topics(), c);
    section(out, "Fields", c.fields(), c);
    section(out, "Constructors", c.constructors(), c);
    section(out, "Methods", c.methods(), c);
    section(out, "Inner Classes", c.innerClasses(), c);
    out.println("</body></html>");
    out.close();
    // Inner-class pages are written after this page is closed, into the same folder and named
    // after the inner class, which is where the links from signature point.
    for (int i=0; i<c.innerClasses().length; ++i)
      if (shown(c, c.innerClasses()[i])) writeHtml(c.innerClasses()[i], dir);
  }

  private void section(HtmlWriter out, String title, Doc[] docs, ClassDoc c)
  {
    // The heading and list open only at the first shown member, so a section with no shown members
    // is left out of the page.
    boolean open = false;
    for (int i=0; i<docs.length; ++i)
    {
      Doc d = docs[i];
      if (!shown(c, d)) continue;
      if (!open) out.println("<h2>" + title + "</h2>\n<dl>");
      open = true;
      out.println("<dt>" + signature(d) + "</dt>");
      out.print("<dd>");
      describe(out, d);
      out.println("</dd>");
    }
    if (open) out.println("</dl>");
  }

  private String signature(Doc d)
  {
    // Links to the page that writeHtml writes for an inner class.
    if (d instanceof ClassDoc) return "<a href=\"" + d.name() + ".html\">" + d.name() + "</a>";
    if (d instanceof PropertyDoc)
      return d.name() + ": " + ((PropertyDoc)d).type() + " " + flags(d);
    if (d instanceof ActionDoc)
    {
      ActionDoc a = (ActionDoc)d;
      return d.name() + "(" + (a.parameter() == null ? "" : str(a.parameter().type())) + "): " + a.returns().type() + " " + flags(d);
    }
    if (d instanceof TopicDoc)
      return d.name() + ": " + ((TopicDoc)d).eventType() + " " + flags(d);
    // Fields, constructors and methods get Java modifiers, while the slots above get Baja flags
    // instead.
    String s = Modifier.toString(d.modifiers()) + " ";
    if (d instanceof FieldDoc) return s + ((FieldDoc)d).type() + " " + d.name();
    if (d instanceof MethodDoc) s += ((MethodDoc)d).returns().type() + " ";
    // Anything that is not a field is taken to be executable. A method gives, e.g., "public int
    // add(int a, int b) throws IOException"; a constructor gives the same without a return type.
    StringBuffer b = new StringBuffer(s).append(d.name()).append('(');
    Parameter[] params = ((ExecutableDoc)d).parameters();
    for (int i=0; i<params.length; ++i) b.append(i == 0 ? "" : ", ").append(params[i].type()).append(' ').append(params[i].name());
    b.append(')');
    Throws[] throwz = ((ExecutableDoc)d).exceptions();
    for (int i=0; i<throwz.length; ++i) b.append(i == 0 ? " throws " : ", ").append(throwz[i].type());
    return b.toString();
  }

  private void describe(HtmlWriter out, Doc d)
  {
    if (d.description() != null) out.println("<p>" + d.description() + "</p>");
    Tag[] tags = d.tags();
    // A tag with no value is still printed, with empty text, whereas note skips parameters,
    // returns and throws that have no description.
    for (int i=0; i<tags.length; ++i) note(out, tags[i].name(), tags[i].value() == null ? "" : tags[i].value());
    if (!(d instanceof ExecutableDoc)) return;
    Parameter[] params = ((ExecutableDoc)d).parameters();
    for (int i=0; i<params.length; ++i) note(out, "param " + params[i].name(), params[i].description());
    if (d instanceof MethodDoc) note(out, "return", ((MethodDoc)d).returns().description());
    Throws[] throwz = ((ExecutableDoc)d).exceptions();
    for (int i=0; i<throwz.length; ++i) note(out, "throws " + throwz[i].type(), throwz[i].description());
  }

  private void note(HtmlWriter out, String label, String text)
  {
    if (text != null) out.println("<p><b>" + label + "</b> " + text + "</p>");
  }

////////////////////////////////////////////////////////////////
// Util
////////////////////////////////////////////////////////////////

  /**
   * Slots, public and protected members, and every member of an interface are documented.
   */
  private static boolean shown(ClassDoc c, Doc d)
  {
    // Only fields, executables and inner classes count as members; anything else, such as a
    // property, is always shown. Every member of an interface is shown, while members of other
    // classes need public or protected, so a private field of a class is hidden.
    boolean member = d instanceof FieldDoc || d instanceof ExecutableDoc || d instanceof ClassDoc;
    return !member || c.isInterface() || (d.modifiers() & (Modifier.PUBLIC | Modifier.PROTECTED)) != 0;
  }

  private static String flags(Doc slot)
  {
    // The slot's modifiers value is read as Baja slot flags for display.
    return Flags.toDisplayString(slot.modifiers(), null);
  }

  private static String str(JavaType t)
  {
    // Keeps null as null, so that start can drop the attribute.
    return t == null ? null : t.toString();
  }

}
