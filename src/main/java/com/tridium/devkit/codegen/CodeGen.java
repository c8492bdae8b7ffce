/*
 * Expands text templates: "$(name)" markers become macro values, and "$(if.name)"…"$(end.name)"
 * blocks are kept only when that flag is set. Callers fill the two maps with put and putif, then
 * call one process method, which reads all input, writes the result and closes both streams.
 * process works byte by byte, while process2 works line by line and recurses through processMacro
 * for nested blocks.
 */
package com.tridium.devkit.codegen;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.naming.BOrd;

public class CodeGen
{
  /**
   * Never returns null: an unknown name raises IllegalStateException, so every marker that gets
   * expanded needs a macro.
   */
  public String get(String name)
  {
    String macro = (String) macros.get(name);
    if (macro == null) throw new java.lang.IllegalStateException("Missing macro " + name);
    return macro;
  }

  public void put(String name, String value)
  {
    macros.put(name, value);
  }

  public boolean getif(String name)
  {
    return ifs.get(name) != null;
  }

  /**
   * False removes the entry instead of storing it, because getif treats presence as true.
   */
  public void putif(String name, boolean flag)
  {
    if (flag)
    {
      ifs.put(name, "true");
    }
    else
    {
      ifs.remove(name);
    }
  }

  /**
   * A line containing "$(if." goes to processMacro, which also consumes the block and its end
   * line, and the rest of that line is not written. Both streams are closed even on failure.
   */
  public void process2(InputStream in, OutputStream out) throws Exception
  {
    BufferedReader r =
      new BufferedReader(new InputStreamReader(in));

    PrintWriter w =
      new PrintWriter(out);

    String line = null;
    try
    {
    while ((line = r.readLine()) != null)
    {
      boolean lineProcessed = false;

      //if there's an if expression, process it
      int idx = line.indexOf("$(if.");
      if (idx > -1)
      {
        processMacro(line, r, w);
        lineProcessed = true;
      }

      if (!lineProcessed)
      {
        w.println(replaceMarkers(line));
      }
    }
    }
    finally
    {
      try
      {
        r.close();
      }
      finally
      {
        w.close();
      }
    }
  }

  /**
   * Takes the flag name between the five-character "$(if." prefix and the first ')'. When the flag
   * is set, body lines up to one containing "$(end.name" are written, recursing into inner ifs.
   * When it is not set, those lines are dropped. The end line is consumed either way.
   */
  private void processMacro(String line, BufferedReader r, PrintWriter w) throws Exception
  {
    int idx = line.indexOf("$(if.") + "$if(.".length();
    int idx2 = line.indexOf(")");
    String macro = line.substring(idx, idx2);

    boolean showText = getif(macro);

    String line2 = null;
    if (showText)
    {
      while ((line2 = r.readLine()) != null && line2.indexOf("$(end." + macro) == -1)
      {
        //if there's an if expression, process it
        int idx4 = line2.indexOf("$(if.");
        if (idx4 > -1)
        {
          processMacro(line2, r, w);
        }
        else
        {
          w.println(replaceMarkers(line2));
        }
      }
    }
    else
    {
      // skip the body up to the matching end tag
      while ((line2 = r.readLine()) != null && line2.indexOf("$(end." + macro) == -1)
      {
      }
    }
  }

  /**
   * A '$' at the end of the line, or before anything but '(', is kept, so "$5" stays "$5".
   * "$(name)" is replaced by get(name), and with no closing ')' the rest of the line becomes the
   * name.
   */
  private String replaceMarkers(String line)
  {
    StringBuffer result = new StringBuffer();

    int i = 0;
    while (i < line.length())
    {
      int token = line.charAt(i++);
      if (token != '$' || i == line.length())
        result.append((char) token);
      else
      {
        token = line.charAt(i++);
        if (token != '(')
          result.append('$').append((char) token);
        else
        {
          StringBuffer sb = new StringBuffer();
          while (i < line.length())
          {
            token = line.charAt(i++);
            if (token == ')') break;
            sb.append((char) token);
          }
          String tag = sb.toString();
          String val = get(tag);
          if (val != null)
            result.append(val);
        }
      }
    }
    return result.toString();
  }

  public void process(FilePath src, FilePath dest)
    throws Exception
  {
    process(((BIFile) BOrd.make(src).get()).getInputStream(),
            ((BIFile) BOrd.make(dest).get()).getOutputStream());
  }

  /**
   * If the output can't be opened, the input is closed before the error is rethrown. After that,
   * the stream overload closes both streams.
   */
  public void process(File src, File dest)
    throws Exception
  {
    InputStream in = new BufferedInputStream(new FileInputStream(src));
    OutputStream out;
    try
    {
      out = new BufferedOutputStream(new FileOutputStream(dest));
    }
    catch (Exception e)
    {
      in.close();
      throw e;
    }
    process(in, out);
  }

  /**
   * Stops at end of stream or at a zero byte. While notfor holds the name of the last unset if,
   * bytes are dropped, and only an end with that name clears it. skip_eol drops the line break
   * after a directive: carriage returns are skipped while it is set, then the first line feed
   * clears it, so "$(if.x)\r\n" leaves nothing.
   */
  public void process(InputStream in, OutputStream out)
    throws Exception
  {
    String notfor = null;
    boolean skip_eol = false;
    try
    {
    while (true)
    {

      int ch = in.read();
      if (ch <= 0) break;
      if ((ch == 13) && skip_eol)
        continue;
      if ((ch == 10) && skip_eol)
      {
        skip_eol = false;
        continue;
      }

      skip_eol = false;
      if (ch == '$')
      {
        ch = in.read();
        if (ch == '(')
        {
          StringBuffer x = new StringBuffer();
          while (true)
          {
            int i2 = in.read();
            if (i2 <= 0) break;
            if (i2 == ')') break;
            x.append((char) i2);
          }
          String s = x.toString();
          // Acted on even inside a suppressed block: a set flag clears notfor, and an unset one
          // replaces it with this name.
          if (s.startsWith("if."))
          {
            s = s.substring("if.".length());
            if (getif(s)) notfor = null;
            else notfor = s;

            // the line break after a directive is dropped
            skip_eol = true;
            continue;
          }
          if (s.startsWith("end."))
          {
            s = s.substring("end.".length());
            if (notfor != null)
            {
              if (notfor.equals(s))
              {
                notfor = null;
               }
            }
            // the line break after a directive is dropped
            skip_eol = true;
            continue;
          }
          // Markers inside a suppressed block are skipped with no lookup.
          if (notfor != null) continue;
          String r = get(s);
          // The value is trimmed and encoded with the platform default charset.
          out.write(r.trim().getBytes());
        }
        else
        {
          if (notfor == null)
          {
            out.write('$');
            if (ch > 0) out.write(ch);
          }
        }
      }
      else
      {
        if (notfor == null)
          out.write(ch);
      }
    }
    }
    finally
    {
      try
      {
        in.close();
      }
      finally
      {
        out.close();
      }
    }
  }

  HashMap macros = new HashMap();
  /**
   * Holds only the names whose flag is set; getif checks only that a key is present.
   */
  HashMap ifs = new HashMap();
}
