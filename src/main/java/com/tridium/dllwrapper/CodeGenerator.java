package com.tridium.dllwrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Drives one file through parsing and generation. Per file, the order is openFile, parseFile,
 * modifyClassDef, then generateDWModuleH and generateClassImp. The last two read the metadata and
 * functions that modifyClassDef sets. Call clear between files, since the line and header lists
 * are reused.
 */
public class CodeGenerator 
{
	private String currentFile;
	private Meta 			currentMetaData;
	private Vector 			currentLines 					= new Vector();
	private Vector 			currentFunctionsToGenerate;
	private Vector 			currentHeader 					= new Vector();
	private SplitParser 	currentSplitParser;
	private BufferedReader	fin			;
		
	/**
	 * Errors here and below are printed and returned as false, not thrown.
	 */
	public boolean openFile(String file)
	{
		try
		{
			currentFile = file;
			fin = new BufferedReader(new FileReader(currentFile));
			return true;
		}
		catch (IOException e)
		{
			System.out.println("      [ERROR: " + e.getMessage() + "]");
			return false;
		}
	}
	
	public void clear()
	{
		currentLines.clear();
		currentHeader.clear();
	}
	
	public boolean parseFile()
	{
		try
		{
			//get first line, check for valid parse comment block
			// advance until first comment block found
			String lineRead;
			lineRead = fin.readLine();
			int linenum = 1;
			while(lineRead != null )
			{
				if(lineRead.indexOf("/*-") != -1)
				{
					break;
				}
				
				currentHeader.add(lineRead);
				lineRead = fin.readLine();
				linenum++;
			} 
			if(lineRead == null)
			{
				System.out.println("|-----ERROR: The file: " + currentFile.substring(currentFile.lastIndexOf(File.separator) +1 ,currentFile.length()) + " does not include a valid parse block, skipping it!");
				return false;
			}
			currentHeader.add(lineRead);
			// we have found valid comment block, read it into a list
			lineRead = fin.readLine();
			linenum++;
			while(lineRead != null)
			{
				if(lineRead.indexOf("-*/") != -1)
					break;
				currentHeader.add(lineRead);	// add comment block to header collection so that it is written out when new file is generated
				
				//trim the line read from collection and add it to storage vector for later processing
				lineRead = lineRead.trim();
				if(lineRead.length() == 0)
				{
					//do nothing; just advance to read next line
				}
				else
				{
					currentLines.add(new Line(linenum,lineRead));
				}
				//advance the read until next line
				lineRead = fin.readLine();
				linenum++;
			}
			if(lineRead == null)
			{
				System.out.println("    ERROR on line " + linenum + ": " + "EOF found before '-*/' command. Did you forget to include it?");
				return false;
			}
			//otherwise, we have found end of parse block, so add '-*/' to header for later outpue
			currentHeader.add(lineRead);
	        
			//now create a SplitParser to parse currentLines
			currentSplitParser = new SplitParser(currentLines);
			boolean pSuccess = currentSplitParser.doParse();
			if(!pSuccess)
			{
				return false;
			}
			//otherwise, the parsing was successful, and we should now eliminate any "/*+ ... +*/" 
			//blocks that should not be included in final generation
			String s = fin.readLine();
			while(s != null)
			{
				s = s.trim();
				//check for beginning of "/*+" comment block
				if(s.indexOf("/*+") != -1)
				{
					do
					{
						//advance the read 
						s = fin.readLine();
						if(s == null)
							break;
					} 
					//until read line has "+*/" terminator
					while(s.indexOf("+*/") == -1);	
					
					//read another line after we have found end of comment block
					s = fin.readLine();
				}
				//skip blank lines in output
				if(s != null && s.length() != 0)
				{
					/* if s is not null and is not blank, then we have a keeper line and should write it out */
					currentHeader.add(s);
				}
				s = fin.readLine();
			}
			//close input reader
			fin.close();
			return true;
		}
		catch (IOException e)
		{
			System.out.println("    ERROR: " + e.getMessage());
			return false;
		}
		finally
		{
			try
			{
				fin.close();
			}
			catch (IOException e)
			{
			}
		}
	}
	
	/**
	 * toProcess is the platform string placed in the generated include. The header is written back
	 * over the file just parsed, and parseFile has closed the reader by then.
	 */
	public boolean modifyClassDef(String toProcess)
	{
		//extract functions vector from SplitParser
		currentFunctionsToGenerate = currentSplitParser.getParsedFunctions();
		
		//extract meta data from SplitParser
		currentMetaData = currentSplitParser.getMyMetaData();	
		
		//regenerate the class header from the parsed functions
		Class_H_Generator headerGen = new Class_H_Generator();
		try 
		{
			headerGen.printMe(currentFile, currentMetaData, currentLines, currentFunctionsToGenerate, currentHeader, toProcess);
			return true;
		} 
		catch (IOException e) 
		{
			System.out.println("    ERROR: " + e.getMessage());
			return false;
		}
	}
	
	public boolean generateDWModuleH(File PLATFORM)
	{
		DW_H_Generator moduleGen = new DW_H_Generator(currentMetaData.getMyPlatform());
	    try 
	    {
			moduleGen.printMe(PLATFORM, currentMetaData.getMyLibrary());
			return true;
		} 
	    catch (IOException e) 
	    {
	    	System.out.println("    ERROR: " + e.getMessage());
			return false;
		}
	}
	
	public boolean generateClassImp(String NAME, File cpp)
	{
		Class_CPP_Generator cppGen = new Class_CPP_Generator();
		try 
		{
			cppGen.printMe(cpp, NAME, currentMetaData, currentFunctionsToGenerate);
			return true;
		} catch (IOException e) 
		{
			System.out.println("    ERROR: " + e.getMessage());
			return false;
		}
	}
		
}
