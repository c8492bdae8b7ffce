package com.tridium.dllwrapper;

import java.io.File;

public class PathGenerator {

  public PathGenerator() {
  }

  /**
   * When the path contains "include", its first occurrence is used, even inside a longer name. The
   * part after it is recreated under the part before it, so ".../src/include/win32/foo.h" gives
   * ".../src/win32". Without "include" before the last separator, the header's own directory is
   * returned.
   */
  public File generateCPPDestination(File aFile) {
    String file = aFile.toString();
    File path = null;

    int index = file.indexOf("include");

    if (index != -1 && file.indexOf(File.separator, index + 7) != -1) {
      File rootPath = new File(file.substring(0, index));

      String tempStr = file.substring(index + 7, file.length());
      index = tempStr.lastIndexOf(File.separator);
      tempStr = tempStr.substring(0, index);

      path = new File(rootPath, tempStr);

      if (!path.exists()) {
        path.mkdirs();
      }
    }

    else {
      path = aFile.getParentFile().getAbsoluteFile();
    }
    return path;
  }

  /**
   * Builds <aFile>/src/native/include/<platform>/dw/dw<name>.h. Each directory is created in turn
   * because mkdir makes one level at a time. The .h file itself is not created here.
   */
  public File generateDwModulePath(File aFile, String platform) {
    File path = new File(aFile, "src");

    if (!path.exists()) {
      path.mkdir();
    }

    path = new File(path, "native");

    if (!path.exists()) {
      path.mkdir();
    }

    path = new File(path, "include");

    if (!path.exists()) {
      path.mkdir();
    }

    path = new File(path, platform);

    if (!path.exists()) {
      path.mkdir();
    }

    path = new File(path, "dw");

    if (!path.exists()) {
      path.mkdir();
    }

    path = new File(path, "dw" + aFile.getName() + ".h");

    return path;
  }
}
