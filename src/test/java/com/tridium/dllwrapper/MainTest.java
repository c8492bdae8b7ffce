package com.tridium.dllwrapper;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.testng.annotations.Test;

public class MainTest {

  /**
   * Marker that closes the generated block; the assertions use it to check that text after the
   * block, such as #endif, is kept.
   */
  private static final String BLOCK_END = "/*+ --------------------- END DLLWRAPPER AUTO GENERATED CODE ! DO NOT MODIFY !!! ------------------- +*/";

  /** Writes one header into module "acme" under a fresh root and returns the root. */
  private static Path tree(String header, String text) throws Exception {
    // Each call gets its own root, so no test sees another's output.
    Path root = Files.createTempDirectory("dllwrap");
    Path h = root.resolve("mods/acme/src/native/include/" + header);
    Files.createDirectories(h.getParent());
    Files.write(h, text.getBytes(StandardCharsets.UTF_8));
    return root;
  }

  /** Runs main on the root's "mods" dir and returns the module's src/native dir. */
  private static Path run(Path root) {
    String old = System.getProperty("baja.home");
    // main finds the "mods" argument through baja.home, so the property is pointed into the root
    // for the run; clearProperty covers the case of no earlier value, since setProperty rejects a
    // null value.
    System.setProperty("baja.home", root.resolve("rel").toString());
    try {
      Main.main(new String[] { "mods" });
    }
    finally {
      if (old == null) {
        System.clearProperty("baja.home");
      }
      else {
        System.setProperty("baja.home", old);
      }
    }
    // Headers live under include/ below this dir, while the .cpp files go next to the platform
    // folder.
    return root.resolve("mods/acme/src/native");
  }

  private static String read(Path p) throws Exception {
    return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
  }

  @Test
  public void wrapsHeaderAndWritesDwAndCpp() throws Exception {
    // The block declares platform win32 and library foo.dll, with openPort(port:int,
    // name:char*):int and closePort():void.
    Path root = tree("win32/Foo.h", "#ifndef FOO_H\n/*-\nplat win32 {\n  lib foo.dll {\n    openPort(port:int, name:char*):int;\n    closePort():void;\n  }\n}\n-*/\n\n#endif\n");
    Path out = run(root);
    Path h = out.resolve("include/win32/Foo.h");
    String header = read(h);
    assertTrue(header.startsWith("#ifndef FOO_H\n/*-\n"), header);
    assertTrue(header.contains("#include <dw/dwacme.h>\n"), header);
    // Each function gets a STD_CALL pointer typedef named after it with _t, and a method in a
    // class named after the library without its extension.
    assertTrue(header.contains("typedef int (STD_CALL *openPort_t) ( int, char* );\n"), header);
    assertTrue(header.contains("class foo\n{\n"), header);
    assertTrue(header.contains("    int openPort(int port, char* name);\n    void closePort();\n"), header);
    assertTrue(header.endsWith(BLOCK_END + "\n\n#endif\n"), header);
    // The module's defines header records the library file name.
    assertTrue(read(out.resolve("include/win32/dw/dwacme.h")).contains("#define LIB_NAME \"foo.dll\""));
    String cpp = read(out.resolve("win32/Foo.cpp"));
    assertTrue(cpp.contains("#include <Foo.h>"), cpp);
    // The .cpp loads each function pointer by its name from the library handle.
    assertTrue(cpp.contains("openPortP = (openPort_t)GET_FUNCTION(myHandle, \"openPort\");"), cpp);
    assertTrue(cpp.contains("int foo::openPort(int port, char* name)"), cpp);
    // a second run replaces the generated block instead of adding another one
    run(root);
    // The rerun must leave the header identical, so the old block is replaced rather than a second
    // one added.
    assertEquals(read(h), header);
  }

  @Test
  public void multiWordTypesKeepTheirSpaces() throws Exception {
    // "const char *" comes out as "const char*", and the two-word return type stays whole; the
    // class name bar comes from libbar.so with the lib prefix and the .so removed.
    Path out = run(tree("linux/Bar.h", "/*-\nplat linux {\n  lib libbar.so {\n    open(name:const char *):unsigned long;\n  }\n}\n-*/\n#endif\n"));
    String header = read(out.resolve("include/linux/Bar.h"));
    assertTrue(header.contains("typedef unsigned long (STD_CALL *open_t) ( const char* );\n"), header);
    assertTrue(header.contains("    unsigned long open(const char* name);\n"), header);
    assertTrue(read(out.resolve("linux/Bar.cpp")).contains("unsigned long bar::open(const char* name)"));
  }

  @Test
  public void headerEndingWithBlockIsKept() throws Exception {
    // Nothing follows the block, so the output ends with BLOCK_END and a blank line; the library
    // name baz has no extension and becomes the class name as is.
    Path out = run(tree("qnx/Baz.h", "/*-\nplat qnx {\n  lib baz {\n    ping():int;\n  }\n}\n-*/\n"));
    String header = read(out.resolve("include/qnx/Baz.h"));
    assertTrue(header.startsWith("/*-\nplat qnx {\n"), header);
    assertTrue(header.endsWith(BLOCK_END + "\n\n"), header);
    assertTrue(Files.isRegularFile(out.resolve("qnx/Baz.cpp")));
  }

  @Test
  public void includeInHeaderNameWritesCppBesideIt() throws Exception {
    Path root = Files.createTempDirectory("dllwrap");
    // This header sits outside include/, and its .cpp is written beside it under the same base
    // name.
    Path h = root.resolve("mods/acme/src/win32/myinclude.h");
    Files.createDirectories(h.getParent());
    Files.write(h, "/*-\nplat win32 {\n  lib foo.dll {\n    ping():int;\n  }\n}\n-*/\n#endif\n".getBytes(StandardCharsets.UTF_8));
    run(root);
    assertTrue(read(root.resolve("mods/acme/src/win32/myinclude.cpp")).contains("foo::foo()"));
  }

  @Test
  public void cppForDeeperHeaderMirrorsItsPath() throws Exception {
    // For include/drivers/a/win32/Qux.h the .cpp mirrors drivers/a/win32, but the defines header
    // still goes to include/win32, keyed by the platform alone.
    Path out = run(tree("drivers/a/win32/Qux.h", "/*-\nplat win32 {\n  lib qux.dll {\n    ping():int;\n  }\n}\n-*/\n#endif\n"));
    assertTrue(read(out.resolve("drivers/a/win32/Qux.cpp")).contains("qux::qux()"));
    assertTrue(Files.isRegularFile(out.resolve("include/win32/dw/dwacme.h")));
  }
}
