/*
 * gen builds a CodeGen with two text macros and two conditions, and both tests expand TEMPLATE
 * with it: once through process on files, also given as FilePath, and once through process2 on
 * streams. A name without a macro must fail.
 */
package com.tridium.devkit.codegen;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.expectThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.baja.file.FilePath;

import org.testng.annotations.Test;

public class CodeGenTest {

  /**
   * $(if.x) to $(end.x) keeps its lines only when x was put as true, and the blocks nest; a $ not
   * followed by ( stays as text, as in the last line.
   */
  private static final String TEMPLATE =
      "class $(name)\n$(if.on)\non $(v)\n$(if.off)\noff\n$(end.off)\n$(end.on)\n$(if.off)\noff\n$(end.off)\ncost 5$; $";

  private static CodeGen gen() {
    CodeGen g = new CodeGen();
    g.put("name", "Foo");
    g.put("v", " 1 ");
    g.putif("on", true);
    g.putif("off", false);
    return g;
  }

  @Test
  public void processExpandsAFileTemplate() throws Exception {
    Path dir = Files.createTempDirectory("codegen");
    File src = dir.resolve("Foo.java.tmpl").toFile();
    File dest = dir.resolve("Foo.java").toFile();
    Files.write(src.toPath(), TEMPLATE.getBytes("UTF-8"));
    gen().process(src, dest);
    // process drops each directive line with its line break, leaves the last line without a
    // newline, and prints v as 1 without its spaces.
    assertEquals(new String(Files.readAllBytes(dest.toPath()), "UTF-8"), "class Foo\non 1\ncost 5$; $");
    File viaOrd = Files.createFile(dir.resolve("Ord.java")).toFile();
    // The FilePath overload writes into an existing file and must give the same bytes as the File
    // overload.
    gen().process(new FilePath(src.getPath()), new FilePath(viaOrd.getPath()));
    assertEquals(Files.readAllBytes(viaOrd.toPath()), Files.readAllBytes(dest.toPath()));

    Files.write(src.toPath(), "class $(nope)\n".getBytes("UTF-8"));
    // A name with no macro makes process throw IllegalStateException naming it.
    IllegalStateException e = expectThrows(IllegalStateException.class, () -> gen().process(src, dest));
    assertEquals(e.getMessage(), "Missing macro nope");
  }

  @Test
  public void process2ExpandsLineByLine() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    gen().process2(new ByteArrayInputStream(TEMPLATE.getBytes("UTF-8")), out);
    // process2 ends every line with the platform separator, so separators become \n before
    // comparing; unlike process it keeps the spaces around 1 and ends the last line too.
    assertEquals(out.toString("UTF-8").replace(System.lineSeparator(), "\n"), "class Foo\non  1 \ncost 5$; $\n");
  }
}
