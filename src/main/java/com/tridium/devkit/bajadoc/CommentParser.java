/*
 * Splits a doc comment's text into lines. Lines before the first tag line become the description,
 * and each tag line is grouped with the untagged lines that follow it. Param and throws/exception
 * tags are split into a name and text, the return tag is kept separately, and every other tag goes
 * into tags. Results are exposed as public fields after parse returns this.
 */
package com.tridium.devkit.bajadoc;

import com.tridium.help.bajadoc.Tag;

import java.util.ArrayList;

import javax.baja.nre.util.TextUtil;

/**
 * CommentParser parses a Java comment into an array of
 * tags and a description.
 */
public class CommentParser
{

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  public String description = null;
  public Tag[] tags = Tag.none;
  public Tag[] paramTags = Tag.none;
  public Tag[] throwTags = Tag.none;
  public Tag returnTag = null;

////////////////////////////////////////////////////////////////
// Parse
////////////////////////////////////////////////////////////////

  public CommentParser parse(String s) throws Exception
  {
    // Null or empty input leaves every field at its default: description and returnTag stay null,
    // and each array stays Tag.none.
    if (s == null || s.length() == 0) return this;

    // split into lines of raw data (we don't bother
    // trimming off weird indentations or /** */ markers)
    Line[] lines = parseIntoLines(s);

    // first thing is description
    StringBuffer buf = new StringBuffer();
    // i survives the loop: it stops at the first tag line, or at lines.length when there is none,
    // and the tag loop continues from it.
    int i=0;
    for(; i<lines.length; ++i)
    {
      if (lines[i].isTag()) break;
      // Description lines are rejoined with '\n' untrimmed, so their indentation and any comment
      // markers stay in the text.
      if (buf.length() > 0) buf.append('\n');
      buf.append(lines[i].buf);
    }
    if (buf.length() > 0) this.description = buf.toString();

    // trim rest of lines
    for(int j=i; j<lines.length; ++j)
      lines[j].trim();

    // now process the tags
    ArrayList tags = new ArrayList();
    ArrayList paramTags = new ArrayList();
    ArrayList throwTags = new ArrayList();
    // getTagName throws unless the line starts with '@', which holds only because every line from
    // i on was trimmed above.
    while(i < lines.length)
    {
      // start with @
      String name = lines[i].getTagName();
      buf.setLength(0);

      // concatenate until next tag
      do
      {
        // Continuation lines are joined with single spaces, so "@param x the" then "value" gives
        // the value "x the value".
        if (buf.length() > 0) buf.append(' ');
        lines[i].appendValue(buf);
        i++;
      }
      while(i < lines.length && !lines[i].isTag());

      // empty value is null
      String value = buf.length() == 0 ? null : buf.toString();

      // neutralize param, throws/exception, and return
      // tags so we know them as we continue parsing
      if (name.equals("param"))
      {
        // getSubTag returns null when there is no name or no text, and such tags are dropped.
        String[] label = getSubTag(value);
        if (label != null)
          paramTags.add(new Tag(label[0], label[1]));
      }
      else if (name.equals("throws") || name.equals("exception"))
      {
        String[] label = getSubTag(value);
        if (label != null)
          throwTags.add(new Tag(label[0], label[1]));
      }
      else if (name.equals("return"))
      {
        // An empty return tag is ignored, and when several appear the last non-empty one wins.
        if (value != null)
          this.returnTag = new Tag(name, value);
      }
      else
      {
        tags.add(new Tag(name, value));
      }
    }

    // finish
    this.tags = (Tag[])tags.toArray(new Tag[tags.size()]);
    this.paramTags = (Tag[])paramTags.toArray(new Tag[paramTags.size()]);
    this.throwTags = (Tag[])throwTags.toArray(new Tag[throwTags.size()]);
    return this;
  }

  private Line[] parseIntoLines(String s)
  {
    // Lines end only at '\n', so a '\r' stays in the line. A trailing newline adds no empty line:
    // "a\nb\n" gives two lines.
    char[] buf = s.toCharArray();
    ArrayList list = new ArrayList();
    int start = 0;
    for(int i=0; i<buf.length; ++i)
    {
      if (buf[i] == '\n')
      {
        list.add(new Line(buf, start, i-start));
        start = i+1;
      }
    }
    if (start < buf.length)
    {
      list.add(new Line(buf, start, buf.length-start));
    }
    return (Line[])list.toArray(new Line[list.size()]);
  }

  public String[] getSubTag(String s)
  {
    if (s == null) return null;
    // The first space splits the name from the text, and a tab is tried only when there is no
    // space. A space at index 0 gives ns 0, so null is returned.
    int ns = s.indexOf(' ');
    if (ns < 0) ns = s.indexOf('\t');
    // "x the value" gives ns 1, name "x" and text "the value", while "x" or "x " returns null.
    if (ns > 0 && ns < s.length()-1)
    {
      String name = TextUtil.stripMarkup(s.substring(0, ns));
      String post = s.substring(ns+1);
      return new String[] {name, post};
    }
    else
    {
      return null;
    }
  }

////////////////////////////////////////////////////////////////
// Line
////////////////////////////////////////////////////////////////

  public static class Line
  {
    public Line(char[] buf, int off, int len)
    {
      this.buf = new char[len];
      System.arraycopy(buf, off, this.buf, 0, len);
    }

    public boolean isTag()
    {
      // A tag line is optional whitespace, then '@' and a letter. The loop stops one character
      // short of the end, so a lone trailing '@' is not a tag.
      for(int i=0; i<buf.length-1; ++i)
      {
        if (buf[i] == '@' && Character.isLetter(buf[i+1])) return true;
        if (!Character.isWhitespace(buf[i])) return false;
      }
      return false;
    }

    public void trim()
    {
      int first = 0;
      int last = buf.length;
      // Each leading whitespace character also shrinks last, so after both loops last is the
      // trimmed length and first is its offset. An all-whitespace line becomes empty.
      while(first < buf.length && Character.isWhitespace(buf[first])) {first++; last--;}
      while(last > 0 && Character.isWhitespace(buf[first+last-1])) last--;
      if (last < buf.length)
      {
        char[] newBuf = new char[last];
        System.arraycopy(buf, first, newBuf, 0, last);
        buf = newBuf;
      }
    }

    public String getTagName()
    {
      if (buf[0] != '@') throw new IllegalStateException();
      // Index 1 holds the letter isTag found, so the search starts at 2: "@param x" gives "param".
      int s = nextWhitespace(2);
      if (s == -1)
        return new String(buf, 1, buf.length-1);
      else
        return new String(buf, 1, s-1);
    }

    public void appendValue(StringBuffer out)
    {
      if (buf.length == 0) return;
      if (buf[0] != '@')
      {
        out.append(buf);
        return;
      }
      // For "@param x y", s is 6 and e is 7, so "x y" is appended. A tag with nothing after its
      // name adds nothing.
      int s = nextWhitespace(2);
      if (s == -1) return;
      int e = nextNonWhitespace(s);
      if (e != -1) out.append(buf, e, buf.length - e);
    }

    public int nextWhitespace(int start)
    {
      for(int i=start; i<buf.length; ++i)
        if (Character.isWhitespace(buf[i])) return i;
      return -1;
    }

    public int nextNonWhitespace(int start)
    {
      for(int i=start; i<buf.length; ++i)
        if (!Character.isWhitespace(buf[i])) return i;
      return -1;
    }

    public String toString()
    {
      return new String(buf);
    }

    public char[] buf;
  }

}
