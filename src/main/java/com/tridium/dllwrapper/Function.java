/*
 * Holds one parsed C function signature: a return type, a name and an ordered Vector of
 * FunctionArgument objects. A signature can be built token by token. augmentReturnType grows the
 * return type, and addNewFunctionArgument opens a new argument. augmentCurrentArgument and
 * setLastName then act on the most recently added argument.
 */
package com.tridium.dllwrapper;

import java.util.Vector;

public class Function {

  private String myReturnType;
  private String myFunctionName;
  private Vector myFunctionArguments;
  /**
   * numArguments counts the arguments. augmentCurrentArgument and setLastName use numArguments - 1
   * as the Vector index, so it must stay equal to the Vector's size.
   */
  private int numArguments;

  public Function() {
    myReturnType = null;
    myFunctionName = null;
    myFunctionArguments = new Vector();
    numArguments = 0;
  }

  public Function(String returnType, String functionName, Vector args, int numargs, boolean printExitCode, boolean printLastError) {
    myReturnType = returnType;
    myFunctionName = functionName;
    myFunctionArguments = args;
    numArguments = numargs;
  }

  public String getMyReturnType() {
    return myReturnType;
  }

  public int getNumArguments() {
    return numArguments;
  }

  public String getMyFunctionName() {
    return myFunctionName;
  }

  public Vector getMyFunctionArguments() {
    return myFunctionArguments;
  }
    
  public void setMyReturnType(String myReturnType) {
    this.myReturnType = myReturnType;
  }

  public void setMyFunctionName(String myFunctionName) {
    this.myFunctionName = myFunctionName;
  }

  public void setMyFunctionArguments(Vector myFunctionArguments) {
    this.myFunctionArguments = myFunctionArguments;
  }

  public void setNumArguments(int numArguments) {
    this.numArguments = numArguments;
  }

  public void printMe() {
    System.out.println("Function name: " + myFunctionName);
    System.out.println("Return type: " + myReturnType);
    for (int i = 0; i < myFunctionArguments.size(); i++) {
      ((FunctionArgument) myFunctionArguments.get(i)).printMe();
    }
  }

  /**
   * Tokens are joined with a single space: "unsigned" then "long" gives "unsigned long".
   */
  public void augmentReturnType(String returnTypePart) {
    if (myReturnType == null) {
      myReturnType = returnTypePart;
    }
    else {
      myReturnType = myReturnType.concat(" " + returnTypePart);
    }
  }

  public void addNewFunctionArgument() {
    myFunctionArguments.add(new FunctionArgument());
    numArguments++;
  }

  /**
   * This needs a prior addNewFunctionArgument; with numArguments at zero, get(-1) throws
   * ArrayIndexOutOfBoundsException.
   */
  public void augmentCurrentArgument(String argumentPart) {
    ((FunctionArgument) myFunctionArguments.get(numArguments - 1)).concatArgument(argumentPart);
  }

  public void setLastName(String name) {
    ((FunctionArgument) myFunctionArguments.get(numArguments - 1)).setMyName(name);
  }

}
