/*
 * Pairs a text line with its number, both settable. print writes the number, a tab, a colon and
 * the text, and the no-argument constructor starts at 0 with null text.
 */
package com.tridium.dllwrapper;

public class Line {
  private int myLineNumber;

  private String myLine;

  Line() {
    myLineNumber = 0;
    myLine = null;
  }

  Line(int aLineNumber, String aLine) {
    myLineNumber = aLineNumber;
    myLine = aLine;
  }

  public String getMyLine() {
    return myLine;
  }

  public void setMyLine(String myLine) {
    this.myLine = myLine;
  }

  public int getMyLineNumber() {
    return myLineNumber;
  }

  public void setMyLineNumbeR(int myLineNumber) {
    this.myLineNumber = myLineNumber;
  }

  public void print() {
    System.out.println(myLineNumber + "\t: " + myLine);
  }
}
