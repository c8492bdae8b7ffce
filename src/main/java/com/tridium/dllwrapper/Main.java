/*
 * Command-line entry point that finds modules under a directory and generates code for each of
 * their headers. Every argument but the last must be an option; the last is a directory resolved
 * against a root derived from the BAJA_HOME or baja.home system property. RecursiveFileSearch
 * supplies the modules and their headers, which are printed first. Each header is then passed
 * through a chain of CodeGenerator steps, with output locations from PathGenerator.
 */
package com.tridium.dllwrapper;

import java.io.File;
import java.util.ListIterator;
import java.util.Vector;

public class Main {

  /**
   * Give directions to the user
   */
  private static void usage() {

    System.out.println("Usage: dllwrap [OPTION]... DIRECTORY");
    System.out.println("Generate the *.h function definitions according to the provided FILENAME.");
    System.out.println();
    System.out.println("\t-v, -V\tVerbose mode.");
    System.out.println("\t-?,   \tDisplay this help and exit.");
    System.out.println();
    System.out.println("Example:");
    System.out.println("\tdllwrapper -v /fw/example");
  }

  /**
   * Main function
   *
   * @param args Command line arguments
   *
   * <p>Valid args are: -v or -V will set verbose to true, -? will give instructions</p>
   */
  public static void main(String[] args) {

    //process arguments
    int numArgs = args.length;
    // With no arguments the program exits with -1 here, before args[args.length - 1] is read
    // below.
    if (numArgs == 0) {
      System.out.println("ERROR: No input file specified!");
      System.out.println();
      usage();
      System.exit(-1);
    }

    String tempStr;
    String validArgs = "";
    // i runs from numArgs down to 2, so args.length - i visits args[0] through the next-to-last
    // argument. Each one must start with '-', and its letters are concatenated: {"-v", "-?",
    // "dir"} gives validArgs "v?".
    for (int i = numArgs; i > 1; i--) {
      tempStr = args[args.length - i];
      if (tempStr.charAt(0) != '-') {
        System.out.println("ERROR: Invalid arguments format. Please review usage");
        System.out.println();
        usage();
        System.exit(-1);
      }
      else {
        validArgs = validArgs.concat(tempStr.substring(1));
      }
    }

    // The last argument is the directory, so if it starts with '-' it is handled as an option.
    // "-?" shows usage and exits 0, and any other option there means the path is missing.
    if (args[args.length - 1].charAt(0) == '-') {
      if (args[args.length - 1].charAt(1) == '?') {
        usage();
        System.exit(0);
      }
      else {
        System.out.println("ERROR: No input file specified!");
        System.out.println();
        usage();
        System.exit(-1);
      }
    }

    boolean verbose = false;
    // Each collected character is one option, so "-vV" and "-v -V" behave alike. '?' exits 0 after
    // usage, and an unknown letter exits -1; either way, the characters after it are never read.
    for (int i = 0; i < validArgs.length(); i++) {
      switch (validArgs.charAt(i)) {
        case 'V':
        case 'v':
          System.out.println("Verbose Mode.");
          verbose = true;
          break;
        case '?':
          usage();
          System.exit(0);
          break;
        default:
          System.out.println("ERROR: Argument " + validArgs.charAt(i) + " is not a valid argument.");
          System.out.println();
          usage();
          System.exit(-1);
          break;
      }
    }

    //convert forward slashes to the platform separator
    String path = args[args.length - 1];
    String temp;

    // Only '/' is replaced: "/fw/example" becomes "\fw\example" on Windows.
    path = path.replace('/', File.separatorChar);

    //locate the baja home directory
    String parse = System.getProperty("BAJA_HOME");

    if (parse == null) {
      parse = System.getProperty("baja.home");
      if (parse == null) {
        System.out.println("ERROR: Missing java system property \"baja.home\"");
        System.exit(-1);
      }
      else {
        if (verbose) {
          System.out.println("Using $baja.home=\"" + parse + "\"");
        }
      }
    }
    else {
      if (verbose) {
        System.out.println("Using $BAJA_HOME=\"" + parse + "\"");
      }
    }

    // A home path ending in "rel" loses its last component, and one ending in "baja" loses its
    // last two, so "/opt/x/rel" and "/opt/x/y/baja" both give "/opt/x". Any other ending only
    // prints a warning. If no separator is found, substring throws; the catch prints, and
    // execution continues with parse as it was before that call.
    int index = 0;
    try {
      if (parse.endsWith("rel")) {
        index = parse.lastIndexOf(File.separator);
        temp = parse;
        parse = temp.substring(0, index);
      }
      else {
        if (parse.endsWith("baja")) {
          index = parse.lastIndexOf(File.separator);
          temp = parse;
          parse = temp.substring(0, index);
          index = parse.lastIndexOf(File.separator);
          temp = parse;
          parse = temp.substring(0, index);
        }
        else {
          System.out.println("This path doesn't make any sense to me: " + parse);
          System.out.println("Make sure baja.home or BAJA_HOME is set to either the baja module or rel.");
        }
      }
    }
    catch (Exception e) {
      System.out.println("ERROR: Negative index when parsing the file path. Quitting!");
    }

    File bajaHome = new File(parse); //root the provided path is resolved against

    // The directory argument is appended to the root even when it starts with a separator: root
    // "/opt/x" and "/fw/example" give "/opt/x/fw/example".
    File bajaPath = new File(bajaHome, path);

    if (verbose) {
      System.out.println("FileSource: " + bajaPath.toString());
    }

    //validate it is a directory
    if (!bajaPath.isDirectory()) {
      if (verbose) {
        System.out.println("Provided file : " + bajaPath.getAbsolutePath() + " was not a directory, QUITTING!");
      }
      else {
        System.out.println("Provided file : " + bajaPath.getName() + " was not a directory, QUITTING!");
      }

      System.out.println();
      usage();
      System.exit(-1);
    }

    System.out.println("[Searching directory: \"" + bajaPath.getAbsolutePath() + "\"]");

    // Search returns only modules that hold at least one header. The list is walked twice, first
    // to print it and then, from a fresh iterator, to generate code.
    RecursiveFileSearch FileSearch = new RecursiveFileSearch(bajaPath);
    CodeGenerator Generator = new CodeGenerator();
    PathGenerator pathGenerator = new PathGenerator();

    Vector Modules = FileSearch.Search();

    ListIterator listIter = Modules.listIterator();

    //print all the modules
    System.out.println("[Displaying known modules and \".h\" files]");
    while (listIter.hasNext()) {
      ((Module) listIter.next()).printMe();
    }
    System.out.println("[Display successful]");

    listIter = Modules.listIterator();

    while (listIter.hasNext()) {
      Module module = ((Module) listIter.next());
      Vector fileVector = module.getFilesToSearch();
      File moduleFile = module.getModuleFile();
      String moduleName = module.getModuleName();

      System.out.println("[Working in module: \"" + moduleName + "\"]");

      ListIterator listIter2 = fileVector.listIterator();

      while (listIter2.hasNext()) {
        // One CodeGenerator serves every header, and clear starts each file's chain. The steps are
        // open, parse, modify, write the dw header and write the cpp file, and each returns a
        // boolean. The first false skips the rest of the steps for this file only.
        Generator.clear();
        File aFile = ((File) listIter2.next());
        String aFileString = aFile.getAbsolutePath();
        System.out.println("|-Working with file: " + aFileString);

        if (verbose) {
          System.out.println("|---Attempting to open: " + aFileString + ".");
        }

        if (Generator.openFile(aFileString)) {
          if (verbose) {
            System.out.println("|---Successfully opened: " + aFileString + ".");
            System.out.println("|---Attempting to parse: " + aFileString + ".");
          }

          if (Generator.parseFile()) {
            if (verbose) {
              System.out.println("|---Successfully parsed: " + aFileString + ".");
              System.out.println("|---Modifying: " + aFileString + ".");
            }
            if (Generator.modifyClassDef(moduleName)) {

              if (verbose) {
                System.out.println("|---Modifications to " + aFileString + " complete.");
                System.out.println("|---Attempting to generate: dw" + moduleName + ".h");
              }

              //Generate the dw path
              int lastSeparator = aFile.toString().lastIndexOf(File.separator);
              String platform = aFile.toString().substring(0, lastSeparator);
              int secondlastSeparator = platform.lastIndexOf(File.separator);
              platform = platform.substring(secondlastSeparator + 1, platform.length());

              if (platform.equalsIgnoreCase("qnx") ||
                  platform.equalsIgnoreCase("linux") ||
                  platform.equalsIgnoreCase("win32")) {
                // The dw header is written to <module>/src/native/include/<platform>/dw/dw<module
                // directory name>.h, and missing directories along that path are created.
                if (Generator.generateDWModuleH(pathGenerator.generateDwModulePath(moduleFile, platform))) {

                  File destFile = pathGenerator.generateCPPDestination(aFile);

                  // Drops the last character of the header path and appends "cpp", so "Foo.h" and
                  // "Foo.H" both become "Foo.cpp". Only that name is kept, placed inside destFile.
                  String cppFile = aFileString.substring(0, aFileString.length() - 1) + "cpp";
                  File path2 = new File(destFile, (new File(cppFile)).getName());

                  if (verbose) {
                    System.out.println("|---Modifications to dw" + moduleName + ".h complete.");
                    System.out.println("|---Attempting to generate: " + path2.getName() + ".");
                  }

                  if (Generator.generateClassImp(moduleName, path2)) {
                    if (verbose) {
                      System.out.println("|---Modifications to " + path2 + " Complete.");
                    }
                  }
                  else {
                    if (verbose) {
                      System.out.println("|---Failed to generate: " + path2 + ".");
                    }
                    continue;
                  }

                }
                else {
                  if (verbose) {
                    System.out.println("|---Failed to generate: dw" + module.getModuleName() + ".h");
                  }
                  continue;
                }
              }
              else {
                System.out.println("Error generating dwmodule path. Skipping!");
                continue;
              }
            }
            else {
              if (verbose) {
                System.out.println("|---Failed to modify: " + aFileString + ".");
              }
              continue;
            }
          }
          else {
            if (verbose) {
              System.out.println("|---Failed to parse: " + aFileString + ".");
            }
            continue;
          }
        }
        else {
          if (verbose) {
            System.out.println("|---Failed to open: " + aFileString + ".");
          }
        }
      }

      // This is printed for every module, whatever happened to its files, as is the final message
      // after the loop.
      System.out.println("[Work in module: \"" + moduleName + "\" completed]");
    }

    System.out.println("[Succuss!]");

  }
}
