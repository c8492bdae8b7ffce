/*
 * Runs shell commands and does the build's file housekeeping: copying files or whole trees only
 * when the source is newer, and deleting files or trees. execute picks the first of bash, sh or
 * ksh found under /bin and hands the command to it with -c, or else passes the raw string to the
 * runtime. It then pumps the child's stderr and stdout through two ConsoleReader threads onto
 * System.out until the process ends. copy fixes manifest path case and dispatches to copyDir or
 * copyFile, which recurse and share one timestamp check. Logging, verbosity and failure reporting
 * come from the inherited Env helpers.
 */
package com.tridium.build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Exec is used to invoke commands on the
 * host operating system.
 */
public class Exec
  extends Env
{

////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////

  public static int execute(String cmd)
  {
    return execute(cmd, null);
  }

  /**
   * Returns the child's exit code; dir is the working directory, and a null dir (as the
   * one-argument overload passes) keeps the current process's directory.
   */
  public static int execute(String cmd, File dir)
  {
    try
    {
      String[] cmds = null;
      if (new File("/bin/bash").exists())
        cmds = new String[] { "/bin/bash", "-c", cmd };
      else if (new File("/bin/sh").exists())
        cmds = new String[] { "/bin/sh", "-c", cmd };
      else if (new File("/bin/ksh").exists())
        cmds = new String[] { "/bin/ksh", "-c", cmd };
      else
        cmds = new String[] { cmd };

      if (verbose) println(cmd);

      Process process = null;
      // Only the no-shell fallback reaches the single-string exec, which splits cmd on whitespace
      // itself, so quoting and pipes work only when a shell was found.
      if (cmds == null || cmds.length <=1)
        process = Runtime.getRuntime().exec(cmd, null, dir);
      else
        process = Runtime.getRuntime().exec(cmds, null, dir);

      // Both streams are drained on their own threads so the child cannot stall on a full pipe;
      // stderr is echoed to System.out too, so the two outputs interleave.
      ConsoleReader stderr = new ConsoleReader(process.getErrorStream());
      ConsoleReader stdout = new ConsoleReader(process.getInputStream());
      stderr.start();
      stdout.start();

      process.waitFor();
      // kill runs only after waitFor, so each reader can take what is still buffered before its
      // stream is closed.
      stderr.kill();
      stdout.kill();

      return process.exitValue();
    }
    catch(Exception e)
    {
      fatal("Cannot execute: " + cmd);
    }
    return -1;
  }

  /**
   * Copies one stream to System.out byte by byte, flushing after each; bytes are cast straight to
   * char, so multi-byte text is not decoded.
   */
  static class ConsoleReader
    extends Thread
  {
    ConsoleReader(InputStream in) { this.in = in; }
    public void run()
    {
      try
      {
        int c;
        while ((c = in.read()) >= 0) { System.out.print((char)c); System.out.flush(); }
      }
      catch(IOException e) {}
      catch(Exception e) { e.printStackTrace(); }
    }
    /**
     * Yields until the stream reports nothing more available, then closes it; the IOException this
     * can raise in the run loop is swallowed there.
     */
    public void kill()
    {
      try { while (in.available() > 0) { yield(); }  in.close(); } catch(IOException e) { e.printStackTrace(); }
    }
    InputStream in;
  }

  public static void copy(File src, File dst)
  {
    // for case of build of signed modules, we are transforming meta-inf/manifest.mf to META-INF/MANIFEST.MF
    Pattern p1 = Pattern.compile("/meta-inf/", Pattern.CASE_INSENSITIVE);
    // Example: /out/meta-inf/manifest.mf becomes /out/META-INF/MANIFEST.MF; the second pattern is
    // anchored at the end, so only a final manifest.mf segment is renamed.
    Pattern p2 = Pattern.compile("/manifest.mf$", Pattern.CASE_INSENSITIVE);
    Matcher m1 = p1.matcher(dst.getAbsolutePath());
    String str = m1.replaceAll("/META-INF/");
    m1 = p2.matcher(str);
    str = m1.replaceAll("/MANIFEST.MF");
    dst = new File(str);

    if (src.isDirectory())
      copyDir(src, dst);
    else
      copyFile(src,dst);
  }

  public static void copyDir(File src, File dst)
  {
    // A missing source directory is only logged, not treated as fatal.
    if (!src.exists()) { log("Resource directory does not exist: " + src); return; }
    if (!dst.exists()) dst.mkdirs();

    log("Copy Directory [" + dst.getAbsolutePath() + "]");

    String[] files = src.list();
    for(int i=0; i<files.length; ++i)
    {
      File s = new File(src, files[i]);
      File d = new File(dst, files[i]);

      if (s.isDirectory())
        copyDir(s, d);
      else
        copyFile(s, d);
    }
  }

  /**
   * Returns true only when bytes were copied. A missing dst has lastModified 0, so it is always
   * copied; a missing src also reports 0 and returns false without a log line.
   */
  public static boolean copyFile(File src, File dst)
  {
    InputStream  in  = null;
    OutputStream out = null;

    try
    {
      // only copy if needed
      if (src.lastModified() <=  dst.lastModified())
        return false;

      log("Copy [" + dst.getAbsolutePath() + "]");

      // ensure target directory exists
      File dstDir = new File(dst.getParent());
      if (!dstDir.exists()) dstDir.mkdirs();

      // copy bytes
      in  = new FileInputStream(src);
      out = new FileOutputStream(dst);
      byte[] buf = new byte[32*1024];
      // The loop writes before it reads, so the first pass writes zero bytes and each later pass
      // writes the chunk just read; the -1 at end of file exits before any write.
      for(int n=0;;)
      {
        out.write(buf, 0, n);
        n = in.read(buf, 0, buf.length);
        if (n == -1) break;
      }
      // Streams are nulled once closed so the finally block does not close them again.
      in.close(); in = null;
      out.close(); out = null;

      // reset dst modified time to be same as src
      dst.setLastModified(src.lastModified());
      // Since dst now carries src's timestamp, copying an unchanged src again returns false at the
      // check above.
      return true;
    }
    catch(Exception e)
    {
      fatal("Cannot copy file: " + src);
    }
    finally
    {
      if (in != null) try { in.close(); } catch(IOException e) {}
      if (out != null) try { out.close(); } catch(IOException e) {}
    }
    return false;
  }

  /**
   * Depth-first: files are deleted and subdirectories emptied by recursion before dir itself is
   * removed, because File.delete cannot remove a non-empty directory.
   */
  public static void deleteTree(File dir)
  {
    try
    {
      if (!dir.exists()) return;
      log("Delete [" + dir + "]");

      String[] files = dir.list();

      for(int i=0; i<files.length; ++i)
      {
        String n = files[i];
        File f = new File(dir, n);
        if (f.isDirectory()) deleteTree(f);
        else                 f.delete();
      }

      dir.delete();
    }
    catch(Exception e)
    {
      fatal("Cannot delete directory: " + dir);
    }
  }

  /**
   * Entries whose bare name fully matches ignoreDirs (matches, not find) are left alone, files and
   * directories alike; a directory still holding one is not empty, so its own delete quietly
   * fails. Example: with pattern CVS, a/CVS keeps a in place while a's other files go.
   */
  public static void deleteTree(File dir, Pattern ignoreDirs)
  {
    try
    {
      if (!dir.exists()) return;
      log("Delete [" + dir + "]");

      String[] files = dir.list();

      for(int i=0; i<files.length; ++i)
      {
        String n = files[i];
        if (!ignoreDirs.matcher(n).matches())
        {
          File f = new File(dir, n);
          if (f.isDirectory()) deleteTree(f, ignoreDirs);
          else                 f.delete();
        }
      }

      dir.delete();
    }
    catch(Exception e)
    {
      fatal("Cannot delete directory: " + dir);
    }
  }

  public static void deleteFile(File file)
  {
    try
    {
      if (!file.exists()) return;
      log("Delete [" + file + "]");
      file.delete();
    }
    catch(Exception e)
    {
      fatal("Cannot delete file: " + file);
    }
  }
}
