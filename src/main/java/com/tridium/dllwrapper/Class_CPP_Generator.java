/*
 * Writes the C++ source of a singleton class that wraps a shared library, from the library name in
 * Meta and a Vector of Function descriptions. The text comes out in a fixed order: a file-scope
 * destroyInstance, the constructor that opens the library and binds one function pointer per
 * Function, the static _instance definition, getInstance, one forwarding method per Function, the
 * destructor and the class-scope destroyInstance. Every name it emits (class name, <name>_t types,
 * <name>P members) must match the declarations Class_H_Generator writes into the header.
 */
package com.tridium.dllwrapper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ListIterator;
import java.util.Vector;

public class Class_CPP_Generator 
{
	public void printMe(File cppHeader, String PLATFORM, Meta metaInfo, Vector functions) throws IOException
	{
		BufferedWriter out = new BufferedWriter(new FileWriter(cppHeader));
		//comment header
		out.write("// ----------------- AUTO GENERATED CODE : CHANGE AT YOUR OWN RISK ---------------- // ");
		out.newLine();
		out.newLine();
		// Strips four characters for ".cpp": "Foo.cpp" becomes "Foo", shown as "Foo.h".
		out.write("//Beginning implementation of methods declared in " + cppHeader.getName().substring(0, cppHeader.getName().length() - 4) + ".h");
		out.newLine();
		out.newLine();
		// Strips three characters and appends "h>", so "Foo.cpp" yields "#include <Foo.h>", the
		// header Class_H_Generator rewrote.
		out.write("#include <" + cppHeader.getName().substring(0, cppHeader.getName().length() - 3) + "h> \t\t\t" +
			          "\t\t\t\t //include header file that contains class declaration");
		out.newLine();
		out.newLine();
		// A plain file-scope function is emitted because getInstance later passes
		// ::destroyInstance to atexit; it just forwards to the class-scope version.
		out.write("void destroyInstance() \t\t\t\t\t\t\t //declare/define locally scoped destroyInstance (wraps class scoped destroyInstance) so that atexit(function *) will work properly ");
		out.newLine();
		out.write("{");
		out.newLine();
		out.write("  " + metaInfo.getMyLibrary() + "::destroyInstance(); \t\t\t\t\t //invoke class scoped destroyInstance to release library/destroy object");
		out.newLine();
		out.write("}");
	  out.newLine();
	  out.newLine();
	  //generate comment to show where constructor begins
	  out.write("//Implementation of wrapper constructor");
	  out.newLine();
	  out.write("//Note: Constructor can not be invoked directly (this would violate the singleton design).");
	  out.newLine();
	  out.write("//      Instead, invoke the public factory function getInstance to obtain access to wrapper library.");
	  out.newLine();
	  out.newLine();
	  //generate constructor
	  //first signature - no arguments
	  out.write(metaInfo.getMyLibrary() + "::" + metaInfo.getMyLibrary() + "()");
	  out.newLine();
	  out.write("{");
	  out.newLine();
	  //open library lib path + arguments
	  out.write("  myHandle = OPEN_LIBRARY(LIB_NAME EXTRA_ARGUMENTS); \t\t\t\t //open provided library (macros defined in ~/src/native/include/dw/dw*.h) with platform specific lib name and arguments ");
	  out.newLine();
	  out.newLine();
	  //check the handle that is returned
	  out.write("  if (!myHandle)  \t\t\t\t\t\t\t\t\t\t\t\t\t //if the handle returned from open was null, then there was a problem loading the library");
	  out.newLine();
	  out.write("  {");
	  out.newLine();
	    out.write("    fprintf(stderr, \"Error: unable to load DLL.\\n\"); \t\t\t\t //print out a error message for debugging purposes");
	    out.newLine();
	    out.write("    PRINT_ERROR");
	    out.newLine();
	    // The generated constructor returns early, so a failed load leaves every function pointer
	    // unassigned.
	    out.write("    return; \t\t\t\t\t\t\t\t\t\t\t\t\t\t //terminate execution of program");
	    out.newLine();
	  out.write("  }");
	  out.newLine();
	  out.newLine();
	  //map provided functions to function pointers by using help returned from the OS specific function provided
	  ListIterator iter = functions.listIterator();
	  out.write("  //Begin mapping object's function pointers to library functions");
	  out.newLine();
	  out.newLine();
	  while(iter.hasNext())
	  {
		  // For a Function named foo this emits "fooP = (foo_t)GET_FUNCTION(myHandle, "foo");", so
		  // the declared name must equal the exported symbol name.
		  Function toPrint = (Function)iter.next();
		  out.write("  " + toPrint.getMyFunctionName() + "P = (");
		  out.write(toPrint.getMyFunctionName() + "_t)GET_FUNCTION(myHandle, \"");
		  out.write(toPrint.getMyFunctionName() + "\"); \t\t\t\t\t //map the function pointer to the appropriate function in the shared library");
		  out.newLine();
		  out.newLine();
		  //check the function pointer that is returned
		  out.write("  if (" + toPrint.getMyFunctionName() + "P == NULL) \t\t\t\t\t\t\t\t\t\t\t\t //if the function pointer returned was NULL, there was a problem mapping to the function");
		  out.newLine();
		  out.write("  {");
		  out.newLine();
		      out.write("    fprintf(stderr, \"Error: unable to find DLL function " + toPrint.getMyFunctionName() + ".\\n\"); \t //print out a error message for debugging purposes");
		      out.newLine();
	  		  out.write("    PRINT_ERROR");
	  		  out.newLine();
		      // Returns at the first symbol that fails to resolve; pointers for later functions in
		      // the Vector stay unassigned.
		      out.write("    return; \t\t\t\t\t\t\t\t\t\t\t\t\t\t //terminate execution of program");
		      out.newLine();
	  		out.write("  }");
	  		out.newLine();
		  out.newLine();
	  }
	  out.write("}");
	  out.newLine();
	         
	  out.newLine();
	  out.write("// since _instance was declared to be static (for singleton model reasons), we must initialize it immediately to NULL");
	  out.newLine();
	  out.newLine();
	  // The static member declared in the header needs exactly one definition, placed here in the
	  // source file.
	  out.write(metaInfo.getMyLibrary() + " * " + metaInfo.getMyLibrary() + "::_instance = NULL;");
	  out.newLine();
	  out.newLine();
	  //generate comment to show where getInstance begins
	  out.write("//Begin implemetation of getInstance method");
	  out.newLine();
	  out.write("//Note: As mentioned before, the wrapper object is a designed according to the singleton model");
	  out.newLine();
	  out.write("//      Therefore, to create this wrapper object, you must call this public getInstance method and NOT the class constructor");
	  out.newLine();
	  out.newLine();
	  out.newLine();
	  //define global factory function getInstance method
	  out.write(metaInfo.getMyLibrary() + " * " + metaInfo.getMyLibrary() + "::getInstance()");
	  out.newLine();
	  out.write("{");
	  out.newLine();
	    out.write("  if(" + metaInfo.getMyLibrary() + "::_instance == NULL) \t\t\t\t\t //if someone already has access to the desired library through this object, _instance will NOT be NULL");
	    out.newLine();
	    out.write("  {");
	    out.newLine();
	    out.newLine();
	    out.write("    //if execution is inside the if statement, no one has access to the library through this object; it is safe to create a new instance");
	    out.newLine();
	    out.newLine();
	      // The instance is created lazily on the first getInstance call, and atexit is registered
	      // only on that creating call.
	      out.write("    " + metaInfo.getMyLibrary() + "::_instance = new " + metaInfo.getMyLibrary() + "(); \t\t\t //create a new instance of the class by explicit call to the protected constructor");
	      out.newLine();
	      out.write("    atexit(::destroyInstance); \t\t\t\t\t //flag the local function destroyInstance to be called when this object goes out of scope (i.e at exit)");
	  	  out.newLine();
	    out.write("  }");
	    out.newLine();
	    out.newLine();
	    // Later calls skip the block and return the same object until destroyInstance resets
	    // _instance.
	    out.write("  return " + metaInfo.getMyLibrary() + "::_instance; \t\t\t\t\t\t //return the newly created instance or, if the handle was already pointing to something, the original value of handle");
	    out.newLine();
	  out.write("}");
	  out.newLine();
	  out.newLine();
	  //generate comment to show where function wrapping begins
	  out.write("//Begin wrapping function pointers with class methods");
	  out.newLine();
	  //loop through vector of functions and generate wrapper functions for each
	  ListIterator iterWrapper = functions.listIterator();
	  while(iterWrapper.hasNext())
	  {
		  Function wrapper = (Function)iterWrapper.next();
		  out.newLine();
		  //generate method from function signature
		  out.write(wrapper.getMyReturnType());
		  // For an int function add(int a, int b) on library Lib this builds "int Lib::add(int a,
		  // int b)"; with no arguments it is "Lib::add()".
		  out.write(" " + metaInfo.getMyLibrary() + "::");
		  out.write(wrapper.getMyFunctionName() + '(');
		  //loop through the arguments of the function and build an argument list
		  ListIterator iterArgs = wrapper.getMyFunctionArguments().listIterator();
		  while(iterArgs.hasNext())
		  {
			  FunctionArgument arg = (FunctionArgument)iterArgs.next();
			  out.write(arg.getMyType() + " ");
			  out.write(arg.getMyName());
			  // The separator is written only when another argument follows, so no trailing comma
			  // appears.
			  if(iterArgs.hasNext())
			  {
				  out.write(", ");
			  }
		  }
		  out.write(") \t\t\t\t\t\t//wrapping shared library function with class method " + wrapper.getMyFunctionName());
		  out.newLine();
		  out.write("{");
		  out.newLine();
		  // The body forwards the call, e.g. "return addP(a, b);"; a void return type still
		  // compiles, since C++ allows returning a void expression from a void function.
		  out.write("  return " + wrapper.getMyFunctionName() + "P(");
	      ListIterator iterCallArgs = wrapper.getMyFunctionArguments().listIterator();
		  while(iterCallArgs.hasNext())
		  {
			  out.write(((FunctionArgument)iterCallArgs.next()).getMyName());
			  if(iterCallArgs.hasNext())
				  out.write(", ");
		  }
		  out.write("); \t\t\t\t//return the result of calling the shared library function as the result of the wrapper method " + wrapper.getMyFunctionName());
		  out.newLine();
		  out.write("}");
		  out.newLine();
	  }
	  out.newLine();
	  out.newLine();
	  //generate comment to shwo where destructor begins
	  out.write("//Begin implementation of class destructor and explicit destroyInstance");
	  out.newLine();
	  out.newLine();
	  //generate destructor
	  out.write(metaInfo.getMyLibrary() + "::~" + metaInfo.getMyLibrary() + "() \t\t\t\t\t\t\t //called when object goes out of scope or when function delete is explicitly invoked");
	  out.newLine();
	  out.write("{");
	  out.newLine();
	  out.write("  printf(\"Closing library\\n\");\t\t\t\t\t\t //print a debug message to verify that the library is closing");
	  out.newLine();
      // The destructor releases the handle opened by the constructor.
      out.write("  CLOSE_LIBRARY(myHandle); \t\t\t\t\t\t\t //release the library to the operating systems shared resource table");
      out.newLine();
      out.newLine();
	  out.write("}");
	  out.newLine();
	  out.newLine();
	  //generate destroyInstance method
	  out.write("void " + metaInfo.getMyLibrary() + "::destroyInstance() \t\t\t\t\t //explicitly delete this instance");
	  out.newLine();
	  out.write("{");
	  out.newLine();
	  out.write("  if(" + metaInfo.getMyLibrary() + "::_instance != NULL) \t\t\t\t\t //if for some reason this object has already been deleted, or was never created, don't try to delete it (the NULL pointer dereference will cause a dump");
	  out.newLine();
	  out.write("  {");
	  out.newLine();
	    out.write("    delete " + metaInfo.getMyLibrary() + "::_instance; \t\t\t\t\t //call delete so you know the objects destructor will be called");
	    out.newLine();
	    // Resetting to NULL lets a later getInstance build a fresh object and makes a second
	    // destroyInstance call do nothing.
	    out.write("    " + metaInfo.getMyLibrary() + "::_instance = NULL; \t\t\t\t\t //reset the instance to null since delete (for reasons beyond me) doesn't do this for you");
	    out.newLine();
	  out.write("  }");
	  out.newLine();
	  out.write("}");
	  out.newLine();
	  out.newLine();
	  out.write("//// ----------------- AUTO GENERATED CODE : CHANGE AT YOUR OWN RISK -----------------//// ");
	  out.newLine();
	  // close buffered writer
	  out.close();
	}
	    
}
