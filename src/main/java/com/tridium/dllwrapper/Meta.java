/*
 * Holds a platform name and a library name. Both are null after the no-argument constructor and
 * again after clear, and printMe shows them as "null" while unset.
 */
package com.tridium.dllwrapper;

public class Meta {

  private String myPlatform;
  private String myLibrary;

  public Meta() {
    myPlatform = null;
    myLibrary = null;
  }

  public Meta(String myPlatform, String myLibrary, String extra) {
    this.myPlatform = myPlatform;
    this.myLibrary = myLibrary;
  }

  public String getMyPlatform() {
    return myPlatform;
  }

  public String getMyLibrary() {
    return myLibrary;
  }

  public void setMyPlatform(String myPlatform) {
    this.myPlatform = myPlatform;
  }

  public void setMyLibrary(String myLibrary) {
    this.myLibrary = myLibrary;
  }

  public void printMe() {
    System.out.println("My Platform: " + myPlatform);
    System.out.println("My Library: " + myLibrary);
  }

  public void clear() {
    myPlatform = null;
    myLibrary = null;
  }
}
