/*
 * Holds one function argument. Its type is built from space-joined tokens by concatArgument, so
 * "const" then "char*" gives "const char*". The name is set separately, and both start as null.
 */
package com.tridium.dllwrapper;

public class FunctionArgument {

  private String myType;

  private String myName;

  public FunctionArgument() {
    myType = null;
    myName = null;
  }

  public String getMyName() {
    return myName;
  }

  public String getMyType() {
    return myType;
  }

  public void setMyName(String myName) {
    this.myName = myName;
  }

  public void setMyType(String myType) {
    this.myType = myType;
  }

  public void printMe() {
    System.out.println(myType + " " + myName);
  }

  public void concatArgument(String argumentPart) {
    if (myType == null) {
      myType = argumentPart;
    }
    else {
      myType = myType.concat(" " + argumentPart);
    }
  }
}
