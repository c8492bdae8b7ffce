// Stand-in for the host's loaded module: its jar.
package com.tridium.sys.module;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class NModule
{
  public NModule(String name, File file)
  {
    this.name = name;
    this.file = file;
  }

  public String getModuleName() { return name; }
  public File getFile() { return file; }
  public ZipFile getZipFile() throws IOException { return new ZipFile(file); }

  private final String name;
  private final File file;
}
