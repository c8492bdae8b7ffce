/*
 * Writes a C header fragment that maps dynamic library loading onto one set of platform-neutral
 * names. These are a handle typedef, macros to open and close a library and look up a symbol, an
 * error printer, extra open arguments, a calling convention and the library file name. The
 * constructor selects exactly one of Windows, QNX or Linux. printMe then writes start and end
 * marker lines around the single preprocessor-guarded block for that platform, with the library
 * name as its only varying input.
 */
package com.tridium.dllwrapper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DW_H_Generator {

  /**
   * Flags are indexed 0 for WIN32, 1 for QNX and 2 for LINUX. After construction exactly one is
   * true, and printMe tests each index to decide which block to write.
   */
  private boolean[] myPlatformType;

  /**
   * The name is matched ignoring case, so "win32" or "Linux" are accepted. Any other value,
   * including the empty string, throws IllegalArgumentException, and a null name throws
   * NullPointerException at the first comparison.
   */
  public DW_H_Generator(String platformName) {
    myPlatformType = new boolean[]{false, false, false};
    if (platformName.equalsIgnoreCase("WIN32")) {
      myPlatformType[0] = true;
    }
    else if (platformName.equalsIgnoreCase("QNX")) {
      myPlatformType[1] = true;
    }
    else if (platformName.equalsIgnoreCase("LINUX")) {
      myPlatformType[2] = true;
    }
    else {
      throw new IllegalArgumentException("Unsupported Platform");
    }
  }

  /**
   * FileWriter opens f without append, so any existing content is replaced. A missing parent
   * directory or an unwritable file raises an IOException before anything is written.
   */
  public void printMe(File f, String libName) throws IOException {

    BufferedWriter writer = new BufferedWriter(new FileWriter(f));
    writer.write("// -------- !!! START AUTO GENERATED TYPEDEFS ! DO NOT MODIFY !!! ----------- //");
    writer.newLine();
    writer.newLine();

    // Each block is wrapped in the compiler's predefined platform macro, so the emitted text adds
    // nothing when built on another platform. The embedded tabs only align the trailing C
    // comments.
    if (myPlatformType[0]) {
      writer.write("#ifdef _WIN32 \t\t\t\t\t\t\t\t //if this code is built/executed in a windows environment...");
      writer.newLine();
      writer.write("  #include <stdio.h> \t\t\t\t\t\t //include for stdin, stdout, stderr");
      writer.newLine();
      writer.write("  #include <windows.h> \t\t\t\t\t\t //include for platform specific functionality");
      writer.newLine();
      writer.write("  typedef HINSTANCE LibHandle_t; \t\t\t //convert platform specific library handle to platform independent typedef");
      writer.newLine();
      writer.write("  #define OPEN_LIBRARY LoadLibrary \t\t\t //convert platform specific load function to platform independent macro");
      writer.newLine();
      writer.write("  #define CLOSE_LIBRARY FreeLibrary \t\t //convert platform specific free function to platform independent macro");
      writer.newLine();
      writer.write("  #define GET_FUNCTION GetProcAddress \t\t //convert platform specific locate function to platform independent macro");
      writer.newLine();
      // PRINT_ERROR expands to nothing on Windows, while the dlopen platforms print dlerror() to
      // stderr.
      writer.write("  #define PRINT_ERROR ");
      writer.newLine();
      writer.write("  #define EXTRA_ARGUMENTS \t\t\t\t\t //define as blank since win32 requires no extra arguments be pass to load the requested library");
      writer.newLine();
      writer.write("  #define STD_CALL __stdcall \t\t\t\t //define as __stdcall since the win32 API requires this calling convention to function properly");
      writer.newLine();
      // libName is placed verbatim inside the C string literal with ".dll" appended: "foo" gives
      // LIB_NAME "foo.dll".
      writer.write("  #define LIB_NAME \"" + libName + ".dll\" \t\t\t\t\t //define the library name as .dll since that is file extension for shared libraries in windows");
      writer.newLine();
      writer.write("#endif /* _WIN32 */");
      writer.newLine();
    }

    if (myPlatformType[1]) {
      writer.write("#ifdef __QNX__ \t\t\t\t\t\t\t\t //if this code is built/executed in a QNX environment...");
      writer.newLine();
      writer.write("  #include <stdio.h> \t\t\t\t\t\t //include for stdin, stdout, stderr");
      writer.newLine();
      writer.write("  #include <dlfcn.h> \t\t\t\t\t\t //include for platform specific functionality");
      writer.newLine();
      writer.write("  typedef void* LibHandle_t; \t\t\t\t //convert platform specific library handle to platform independent typedef");
      writer.newLine();
      writer.write("  #define OPEN_LIBRARY dlopen \t\t\t\t //convert platform specific load function to platform independent macro");
      writer.newLine();
      writer.write("  #define CLOSE_LIBRARY dlclose \t\t\t //convert platform specific free function to platform independent macro");
      writer.newLine();
      writer.write("  #define GET_FUNCTION dlsym \t\t\t\t //convert platform specific locate function to platform independent macro");
      writer.newLine();
      // The Java escape \\n writes a backslash and n into the C source, so the C format string
      // ends in a newline.
      writer.write("  #define PRINT_ERROR fprintf(stderr, \"%s\\n\", dlerror());");
      writer.newLine();
      // The leading comma makes RTLD_NOW a second argument when EXTRA_ARGUMENTS is written right
      // after the name in an open call; the Windows block defines it as blank.
      writer.write("  #define EXTRA_ARGUMENTS ,RTLD_NOW \t\t //define as ,RTLD_NOW (resolve dl symbols immediately) since *nx requires a flag be passed to dlopen()");
      writer.newLine();
      writer.write("  #define STD_CALL \t\t\t\t\t\t\t //define as blank since *nx requires no calling convention to function properly");
      writer.newLine();
      // Adds a lib prefix and .so suffix: "foo" gives "libfoo.so".
      writer.write("  #define LIB_NAME \"lib" + libName + ".so\" \t\t\t\t //define the library name as .so since that is file extension for shared libraries in *nx");
      writer.newLine();
      writer.write("#endif /* __QNX__ */");
      writer.newLine();
    }

    // This block matches the QNX one except for its __linux__ guard and opening comment, so a
    // change to the shared macros must be made in both.
    if (myPlatformType[2]) {
      writer.write("#ifdef __linux__ \t\t\t\t\t\t\t\t //if this code is build/executed in a LINUX environment...");
      writer.newLine();
      writer.write("  #include <stdio.h> \t\t\t\t\t\t //include for stdin, stdout, stderr");
      writer.newLine();
      writer.write("  #include <dlfcn.h> \t\t\t\t\t\t //include for platform specific functionality");
      writer.newLine();
      writer.write("  typedef void* LibHandle_t; \t\t\t\t //convert platform specific library handle to platform independent typedef");
      writer.newLine();
      writer.write("  #define OPEN_LIBRARY dlopen \t\t\t\t //convert platform specific load function to platform independent macro");
      writer.newLine();
      writer.write("  #define CLOSE_LIBRARY dlclose \t\t\t //convert platform specific free function to platform independent macro");
      writer.newLine();
      writer.write("  #define GET_FUNCTION dlsym \t\t\t\t //convert platform specific locate function to platform independent macro");
      writer.newLine();
      writer.write("  #define PRINT_ERROR fprintf(stderr, \"%s\\n\", dlerror());");
      writer.newLine();
      writer.write("  #define EXTRA_ARGUMENTS ,RTLD_NOW \t\t //define as ,RTLD_NOW (resolve dl symbols immediately) since *nx requires a flag be passed to dlopen()");
      writer.newLine();
      writer.write("  #define STD_CALL \t\t\t\t\t\t\t //define as blank since *nx requires no calling convention to function properly");
      writer.newLine();
      writer.write("  #define LIB_NAME \"lib" + libName + ".so\" \t\t\t\t //define the library name as .so since that is file extension for shared libraries in *nx");
      writer.newLine();
      writer.write("#endif /* LINUX */");
      writer.newLine();
    }

    writer.newLine();
    writer.write("// -------- !!! END AUTO GENERATED TYPEDEFS ! DO NOT MODIFY !!! ----------- //");
    writer.newLine();
    writer.newLine();

    // Closing flushes the BufferedWriter; before this, written text may still be held in memory
    // rather than in the file.
    writer.close();
  }
}
