package com.tridium.dllwrapper;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ListIterator;
import java.util.Vector;

public class Class_H_Generator 
{

	public void printMe(String path, Meta metaInfo, Vector lines, Vector functions, Vector headerInfo, String PLATFORM) throws IOException
	{
		BufferedWriter out = new BufferedWriter(new FileWriter(path));
		// loop through and output header info
		 ListIterator iterHeader = headerInfo.listIterator();
		 String s = (String)iterHeader.next();
		 while(s.indexOf("-*/") == -1)
		 {
			 out.write(s);
			 out.newLine();
			 s = (String)iterHeader.next();
		 }
		 out.write(s);	 		//print "-*/" line
		 out.newLine();
		 out.newLine();
		 out.write("/*+ ------------------- BEGIN DLLWRAPPER AUTO GENERATED CODE ! DO NOT MODIFY !!! ------------------- +*/");
		 out.newLine();
		 out.newLine();
		 //comments
		 out.write("////////////////////////////////////////////////////////////////////////////////////");
	  out.newLine();
	  out.write("///////// library \"" + metaInfo.getMyLibrary() + "\" ");
	  out.newLine();
	  out.write("////////////////////////////////////////////////////////////////////////////////////");
	  out.newLine();
	  out.newLine();
	  //includes
	  out.write("#include <dw/dw" + PLATFORM + ".h>");
	  out.newLine();
	  out.write("#include <stdlib.h>");
	  out.newLine();
	  out.newLine();
	  //typedefs
	  ListIterator iter = functions.listIterator();
	  while(iter.hasNext())
	  {
		  Function toPrint = (Function)iter.next();
		  out.write("typedef " + toPrint.getMyReturnType());
		  // For int add(int, int) this gives "typedef int (STD_CALL *add_t) ( int, int );"; with
		  // no arguments, "( )".
		  out.write(" (STD_CALL *" + toPrint.getMyFunctionName() + "_t) ( ");
		  ListIterator argsIter = toPrint.getMyFunctionArguments().listIterator();
		  while(argsIter.hasNext())
		  {
			  out.write(((FunctionArgument)argsIter.next()).getMyType());
			  if(argsIter.hasNext())
				  out.write(", ");
		  }
		  out.write(" );");
		  out.newLine();
	  }
	  out.newLine();
	  //class definition
	  out.write("class " + metaInfo.getMyLibrary());
	  out.newLine();
	  out.write("{");
	  out.newLine();
	    out.write("  public:");
	    out.newLine();
	      out.write("    static " + metaInfo.getMyLibrary() + "* getInstance();");
	      out.newLine();
	      out.write("    static void destroyInstance();");
	      out.newLine();
	      ListIterator iter2 = functions.listIterator();
	  	  while(iter2.hasNext())
	  	  {
	  		 Function toPrint2 = (Function)iter2.next();
	  		 out.write("    " + toPrint2.getMyReturnType() + ' ');
	  		 out.write(toPrint2.getMyFunctionName() + '(');
	  		 ListIterator argsIter2 = toPrint2.getMyFunctionArguments().listIterator();
	  		 while(argsIter2.hasNext())
	  		 {
	  			FunctionArgument arg = (FunctionArgument)argsIter2.next();
	  			out.write(arg.getMyType() + ' ');
	  			out.write(arg.getMyName());
	  			if(argsIter2.hasNext())
	  			{
	  				out.write(", ");
	  			}
	  		 }
	  		 out.write(");");
	  		 out.newLine();
	  	  }
	  	out.newLine();
	    // The constructor and destructor are protected, so objects come only from getInstance and
	    // are deleted only by destroyInstance.
	    out.write("  protected:");
	    out.newLine();
	      out.write("    " + metaInfo.getMyLibrary() + "();");
	      out.newLine();
	      out.write("    ~" + metaInfo.getMyLibrary() + "();");
	      out.newLine();
	      out.newLine();
	    out.write("  private:");
	    out.newLine();
	    	out.write("" +
	      	       "    static " + metaInfo.getMyLibrary() + "* _instance;");
	      out.newLine();
	      out.write("    LibHandle_t myHandle;");
	      out.newLine();
	      ListIterator iter3 = functions.listIterator();
	 	  while(iter3.hasNext())
	 	  {
	 		 Function toPrint3 = (Function)iter3.next();
	 		 out.write("    " + toPrint3.getMyFunctionName() + "_t ");
	 		 // Declares e.g. "add_t  addP;", the pointer that the generated constructor fills and
	 		 // the add method calls.
	 		 out.write(" " + toPrint3.getMyFunctionName() + "P;");
		 	out.newLine();   
		 	   }
	 	 
	 out.write("};");
	 out.newLine();
	 out.newLine();
	 out.write("/*+ --------------------- END DLLWRAPPER AUTO GENERATED CODE ! DO NOT MODIFY !!! ------------------- +*/");
	 out.newLine();
	 out.newLine();
	 //print out remaining lines
	 while(iterHeader.hasNext())
	 {
		 out.write((String)iterHeader.next());
		 out.newLine();
	 }
	 out.close();
	}
	    
}
