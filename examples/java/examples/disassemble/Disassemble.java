package examples.disassemble;

import com.tridium.devkit.disassemble.ClassFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipFile;

/**
 * Reads a class file (a file, or an entry of a jar), writes it back, and prints whether the
 * bytes are the same, then the pool entries in use.
 * Usage: Disassemble <file.class> | <file.jar> <entry.class>
 */
public class Disassemble
{
  public static void main(String[] args)
    throws Exception
  {
    byte[] bytes;
    if (args.length > 1)
    {
      try (ZipFile jar = new ZipFile(args[0]); InputStream in = jar.getInputStream(jar.getEntry(args[1])))
      {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0;) b.write(c);
        bytes = b.toByteArray();
      }
    }
    else
    {
      bytes = Files.readAllBytes(new File(args[0]).toPath());
    }

    ClassFile cf = ClassFile.read(new DataInputStream(new ByteArrayInputStream(bytes)));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    cf.write(new DataOutputStream(out));
    System.out.println("version " + cf.majorVersion + "." + cf.minorVersion + ", " + bytes.length
      + " bytes, written back identical: " + Arrays.equals(bytes, out.toByteArray()));
    System.out.println("pool entries in use:");
    cf.compactPool();
  }
}
