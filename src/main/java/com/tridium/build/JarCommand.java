/*
 * Builds one module's jar from its source tree. It compiles out-of-date Java packages and copies
 * shared jar entries, JavaScript, resources, palette and lexicon files into the lib folder. It
 * then generates META-INF/module.xml, checks the compiled classes by reflection, and jars, signs
 * when the module asks for it, and copies the result. execute and executeTest run these steps in a
 * fixed order on one instance whose modified flag carries state between them: each step that
 * changes output sets it, and the module.xml and jar steps rebuild only when it is set or their
 * own timestamps are stale. The static packages table is shared by every instance, so duplicate
 * package names are caught across all modules built in one run.
 */
package com.tridium.build;

import com.tridium.build.xml.XElem;
import com.tridium.build.xml.XException;
import com.tridium.build.xml.XParser;
import com.tridium.build.xml.XWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * JarCommand builds and jars a single module.
 */
public class JarCommand
    extends Env
{   
    /**
     * Builds only when the module has something to put in a jar: packages, resources, an ext
     * folder listing, or the synthetic flag. listFiles returns null when ext is not a directory,
     * so a missing ext folder counts as nothing there, while an existing empty folder returns an
     * empty array and still triggers a build.
     */
    public static void execute(Module m) {
        if (m.packages.length != 0 ||
            m.resources.length != 0 ||
            m.ext.listFiles() != null || 
            m.isSynthetic)
        {
            new JarCommand(m).execute();
        }
    }
    
    /**
     * A test jar is produced only when hasTestContent reports test content; otherwise nothing
     * happens.
     */
    public static void executeTest(Module m) {
        if (m.hasTestContent()) new JarCommand(m).executeTest();
    }

    /**
     * Each command gets its own class loader over the module, and the modified flag starts false
     * for every module.
     */
    private JarCommand(Module m) {
        loader = new BuildClassLoader(m);
        module = m;
    }
    
    /**
     * The order matters. Compilation and copying run first because buildModuleXml skips
     * regeneration unless they set modified, and it scans the compiled class files for unlisted
     * types. verify needs the type set that buildMetaInf returns. jarModule packs what the earlier
     * steps left in libJar, and copyModule then duplicates the finished jar. Synthetic modules
     * skip dependency resolution and compilation, so their jar is built without compiling any
     * package.
     */
    private void execute() {
        sanityChecks();
        if (!module.isSynthetic) module.resolveDependencies();
        copyShares();
        if (!module.isSynthetic) rebuildPackages(module.packages, module.libJar);
        minifyJs();
        copyResources(false);
        copyPalette();
        copyLexicon(false);
        verify(buildMetaInf(false));
        jarModule(false);
        copyModule(false);
    }
    
    /**
     * Mirrors execute for the test side: test dependencies, packagesTest compiled into libJarTest,
     * resourcesTest and the Test lexicon. Shares and JavaScript minification are left out, and the
     * palette is still copied into the main libJar.
     */
    private void executeTest() {
        sanityChecksTest();
        module.resolveDependenciesTest();
        rebuildPackages(module.packagesTest, module.libJarTest);
        copyResources(true);
        copyPalette();
        copyLexicon(true);
        // buildMetaInf returns null when module.xml is already current, and verify then does
        // nothing.
        HashSet typeSet = buildMetaInf(true);
        // Only verify loads the test classes; the test module.xml gets no unlisted types.
        loader.test = true;
        verify(typeSet);
        jarModule(true);
        copyModule(true);
    }

////////////////////////////////////////////////////////////////
// Sanity Checks
//////////////////////////////////////////////////////////////// 

    //Simple tests for module identifier
    private void sanityChecks() {
       
        // A 25-character name passes and a 26-character name stops the build.
        if (module.name.length() > 25) {
            fatal("Module name cannot be greater than 25 characters");
        }   
        
    }
    
    private void sanityChecksTest() {
        
        // The test limit is tighter: a 21-character name passes and a 22-character name stops the
        // build.
        if (module.name.length() > 21) {
            fatal("Test module name cannot be greater than 21 characters");
        }
          
    }

////////////////////////////////////////////////////////////////
// Compile
//////////////////////////////////////////////////////////////// 

    private void rebuildPackages(Package[] builds, File dest) {
        // This first pass only warns. It lists every directory under src (native folders excluded)
        // and reports those holding .java files, or other plain files, that no main or test
        // package or resource entry claims. Both lists are checked whatever builds holds, so main
        // and test runs report the same warnings.
        ArrayList dirList = new ArrayList();
        recurseDirectory(new File(module.moduleHome, "src"), dirList);
        File dir;
        
        for (int j = 0; j < dirList.size(); j++) {
            dir = (File) dirList.get(j);
            
            if (dir.listFiles(javaFilter).length > 0)  {
                boolean found = false;
                for (int i = 0; i < module.packages.length; i++) {
                    if (module.packages[i].packageSrc.equals(dir))
                        found = true;
                }
            
                for (int i = 0; i < module.packagesTest.length; i++) {
                    if (module.packagesTest[i].packageSrc.equals(dir))
                        found = true;
                }
            
                if (!found) {
                    // Strips the moduleHome/src/ prefix so the warning shows a relative path; for
                    // moduleHome/src/a/b/c the reported package is a.b.c.
                    String packPath = dir.toString().substring(
                        (module.moduleHome.toString() + File.separatorChar + "src" + File.separatorChar).length());
                
                    String pack = packPath.replace(File.separatorChar, '.');
                    warning("Package '" + pack + "' not defined in build.xml");
                }
            }
            
            // fileFilter passes any plain file without a .java suffix, so a stray .png or
            // .properties file in an unclaimed directory triggers the resources warning.
            if (dir.listFiles(fileFilter).length > 0)  {
                boolean found = false;
                for (int i = 0; i < module.resources.length; i++) {
                    if (module.resources[i].packageSrc.equals(dir))
                        found = true;
                }

                for (int i = 0; i < module.resourcesTest.length; i++) {
                    if (module.resourcesTest[i].packageSrc.equals(dir))
                        found = true;
                }
            
                if (!found) {
                    String path = dir.toString().substring(
                            (module.moduleHome.toString() + File.separatorChar + "src" + File.separatorChar).length());
                    
                    warning("Resources at '" + path + "' not defined in build.xml");
                }
            }
        }
            
        // Only the packages passed in are compiled; one with compile set to false is skipped
        // entirely and is never recorded in the shared table.
        for (int i=0; i<builds.length; ++i) {
            Package pkg = builds[i];
            if (!pkg.compile) continue;

            // sanity check out of date packages
            if (!pkg.packageSrc.exists())
                fatal("Package defined in build.xml, but source does not exist: " + pkg.name);
            // The shared table holds every package recorded so far in this run, so a second module
            // declaring the same package name stops the build when its own checkDuplicatePackages
            // is on. The put below happens whatever the flag says, so a package from an unchecked
            // module can still be caught by a later module that does check.
            if (module.checkDuplicatePackages)
            {
                Package duplicate = (Package)packages.get(pkg.name);
                if (duplicate != null)
                    fatal("Package \"" + pkg.name + "\" exists in both \"" + 
                       duplicate.module.name + "\" & \"" + module.name+"\"");
            }
            packages.put(pkg.name, pkg);
            
            // Compilation is per package and only when isSourceOutOfDate says so; any compile sets
            // modified, which later forces module.xml and the jar to be rebuilt.
            if (pkg.isSourceOutOfDate()) {
                log("Java Compile [" + pkg.name + "]");
                compilePackage(pkg, dest);
                modified = true;
            }
            else {
                log("Java OK [" + pkg.name + "]");
            }
        }
    }

    /**
     * Recurse directories and add them to the list.
     */
    private static void recurseDirectory(File dir, ArrayList dirList) {
        // Collects subdirectories depth-first, each parent before its children, and prunes any
        // directory named native in any letter case together with everything below it. The start
        // directory itself is not added, and a null or non-directory argument yields nothing.
        if (dir == null) {
            return;
        }
        
        if (!dir.isDirectory()) {
            return;
        }
        int i;
        
        File[] list = dir.listFiles();
        
        for (i = 0; i < list.length; i++) {
            if (list[i].isDirectory()) {
                if (!list[i].getName().equalsIgnoreCase("native")) {
                    dirList.add(list[i]);
                    recurseDirectory(list[i], dirList);
                }
            }
        }
    }

    // Only accept *.java files.
    private static ExtOnly javaFilter = new ExtOnly("java");
    
    // Reject .java names; other names pass only if they name a plain file
    private static NotExtOnly fileFilter = new NotExtOnly("java");

    // Only accept files with particular extension
    private static class ExtOnly
        implements FilenameFilter
    {
        /**
         * The stored suffix includes the dot, so "java" matches Foo.java but not a file merely
         * ending in java such as Foojava; matching is case-sensitive, so Foo.JAVA is not accepted.
         */
        public ExtOnly(String ext) { this.ext = "." + ext; }

        public boolean accept(File dir, String name) { return name.endsWith(ext); }

        String ext;
    }
    
    // Reject files with particular extension
    private static class NotExtOnly
        implements FilenameFilter
    {
        public NotExtOnly(String ext) { this.ext = "." + ext; }

        /**
         * The isFile test rejects subdirectories even when their names have no .java suffix.
         */
        public boolean accept(File dir, String name) {
            return !name.endsWith(ext) && new File(dir, name).isFile();
        }

        String ext;
    }
    
    /**
     * Builds the compiler command by copying the global properties, filling in classpath, output
     * folder, source folder and debug flag, then resolving the property named javac plus the
     * package edition, so edition x uses the template in javac.x. The debug flag is -g only when
     * the debug property equals true ignoring case; any nonzero exit from the command stops the
     * build.
     */
    private void compilePackage(Package pkg, File dest) {
        // Creates the output folder first so the compiler has somewhere to write.
        if (!dest.exists()) dest.mkdirs();
        MacroProperties props = Env.props.copy();
        props.put("javac.classpath", module.getDependencyClassPath(pkg));
        props.put("javac.out", "" + dest);
        props.put("javac.src", "" + pkg.packageSrc);
        if (Env.props.getProperty("debug", "false").equalsIgnoreCase("true")) {
            props.put("javac.debug", "-g");
        } else {
            props.put("javac.debug", "");
        }
        if (Exec.execute(props.resolve("javac." + pkg.edition)) != 0) {
            fatal("Cannot compile package: " + pkg.name);
        }       
    }

////////////////////////////////////////////////////////////////
// Shares
//////////////////////////////////////////////////////////////// 

    private void copyShares() {
        // Each share's module is resolved as a dependency of this one, and every entry of its jar
        // goes to copyIfOutOfDate; a true result marks the module modified. Any failure while
        // resolving, opening or copying prints the stack trace and stops the build.
        for (int i=0; i<module.shares.length; ++i) {
            Share share = module.shares[i];
            try {
                Dependency d = new Dependency(module, share.shareModule, false);
                d.resolve();
                File jar = d.getResolvedJar();
                ZipFile zip = new ZipFile(jar);
                Enumeration e = zip.entries();
                while (e.hasMoreElements()) {
                    ZipEntry ze = (ZipEntry)e.nextElement();
                    if (share.copyIfOutOfDate(jar, zip, ze)) modified = true;
                }
                zip.close();
            }
            catch (Exception e) {
                e.printStackTrace();
                fatal("Cannot copy share: " + share.name);
            }
        }
    }

////////////////////////////////////////////////////////////////
// Minify JavaScript
//////////////////////////////////////////////////////////////// 

    private void minifyJs()
    {
        // Each jsMinify entry runs in one of two modes, chosen by whether it names a combined
        // output.
        for (int i=0; i<module.jsMinify.length; ++i)
        {
            JsMinify jsm = module.jsMinify[i];
            File[] inFiles = jsm.getInputFiles();
            // if an output file is given, combine all inputs, else minify each file separately
            if( jsm.outputFile != null || jsm.outputNonMinFile != null )
            {
                // Combined mode can write a minified file, an unminified concatenation through the
                // noMinify engine, or both; each comes from the same input list and is checked for
                // staleness on its own.
                if( jsm.outputFile != null )
                    minify( inFiles, jsm.outputFile, JavaScriptMinifier.getDefaultEngine() );
                if( jsm.outputNonMinFile != null )
                    minify( inFiles, jsm.outputNonMinFile, JavaScriptMinifier.noMinify );
            }
            else
            {
                // Separate mode pairs inputs and outputs by index, so getOutputFiles must return
                // as many files as getInputFiles, in the same order. An output is regenerated when
                // it is missing or older than its own input: an output stamped 100 with an input
                // stamped 120 is rebuilt, while one stamped 120 is left alone.
                File[] outFiles = jsm.getOutputFiles(); 
            
                for (int j=0; j<outFiles.length; ++j) 
                {
                    if (!outFiles[j].exists() || outFiles[j].lastModified() < inFiles[j].lastModified())   
                    {
                        try 
                        {
                            JavaScriptMinifier.minify(inFiles[j], outFiles[j]);
                            modified = true;
                        }
                        catch (Exception e) 
                        {
                            e.printStackTrace();
                            fatal("Cannot build JavaScript: " + outFiles[j]);
                        }
                    }
                }
            }
        }
    }
    
    private void minify( File[] inFiles, File outFile, JavaScriptMinifier.IMinificationEngine engine )
    {
        // Rebuilds when the output is missing or any single input is newer; with the output at 100
        // and inputs at 90 and 120, the loop stops at the 120 input. An empty input list with an
        // existing output never rebuilds.
        boolean mustRebuild = false;
        if( outFile.exists() )
        {
            for (int z=0; z<inFiles.length; ++z)
            {
                if (outFile.lastModified() < inFiles[z].lastModified())
                {
                    mustRebuild = true;
                    break;
                }
            }
        }  
        else
        {
            mustRebuild = true; 
        }
        
        if( mustRebuild )
        {
            try
            {
                JavaScriptMinifier.minify(inFiles, outFile, engine);
                modified = true;
            }
            catch( Exception e )
            {
                e.printStackTrace();
                fatal("Cannot build JavaScript: " + outFile);
            }
        } 
    }

////////////////////////////////////////////////////////////////
// Resources
//////////////////////////////////////////////////////////////// 

    private void copyResources(boolean testFile) {
        // Copies each resource entry's matching plain files from packageSrc into packageLib. The
        // copy is one level deep, since subdirectories are skipped even when their names match.
        Resources[] resources;
        if(testFile){
            resources = module.resourcesTest;
        }else{
            resources = module.resources;
        }
        
        for (int i=0; i<resources.length; ++i) {
            Resources rs = resources[i];
            
            // sanity 
            if (!rs.packageSrc.exists())
                fatal("Resources source does not exist: " + rs.name);
            
            // somethingExists records whether any matching file was found, not whether one was
            // copied, so a fully up-to-date entry still passes the verify check.
            boolean somethingExists = false;
            String[] names = rs.packageSrc.list();
            for (int j=0; j<names.length; ++j) {
                if (!rs.isMatch(names[j])) continue;
                File file = new File(rs.packageSrc, names[j]);
                if (file.isDirectory()) continue;
                somethingExists = true;
                // A true result from copyFile is treated as an actual copy, which sets modified.
                if (Exec.copyFile(file, new File(rs.packageLib, names[j])))
                    modified = true;
            }
            // With verify set, an existing folder with no matching files is treated like a missing
            // source and stops the build.
            if (rs.verify && !somethingExists)
                fatal("Resources source does not exist: " + rs.name);
        }
    }

////////////////////////////////////////////////////////////////
// Palette
//////////////////////////////////////////////////////////////// 

    private void copyPalette() {
        // The palette is taken from the module home and copied into libJar for both main and test
        // builds.
        File src = new File(module.moduleHome, "module.palette");
        if (!src.exists()) return;
        File dest = new File(module.libJar, "module.palette");
        if (Exec.copyFile(src, dest)) modified = true;
        // Parsing the copy means malformed XML stops the build even when the copy was already
        // current.
        try { XParser.make(dest).parse(); }
        catch (Exception e) {
            fatal("Invalid module.palette XML syntax.", e);
        }
    }

////////////////////////////////////////////////////////////////
// Lexicons
//////////////////////////////////////////////////////////////// 

    private void copyLexicon(boolean testFile) {
        // Main builds copy module.lexicon to <name>.lexicon in libJar; test builds copy
        // moduleTest.lexicon to <name>Test.lexicon in libJarTest. For a module named foo those are
        // foo.lexicon and fooTest.lexicon. A missing source file is skipped silently.
        File lexDir = module.libJar;
        if (testFile) lexDir = module.libJarTest;
        String extension = ".lexicon";
        if (testFile) extension = "Test.lexicon";
        File src = new File(module.moduleHome, "module" + extension);
        if (!src.exists()) return;
        File dest = new File(lexDir, module.name + extension);
        if (Exec.copyFile(src, dest))
            modified = true;
    }

////////////////////////////////////////////////////////////////
// Build
//////////////////////////////////////////////////////////////// 

    private HashSet buildMetaInf(boolean isTest) {
        // Picks the main or test lib folder, makes sure its metaInf subfolder exists, and returns
        // what buildModuleXml returns: null when module.xml was left as is, otherwise the set of
        // class names written as types.
        File lib = module.libJar;
        if (isTest) lib = module.libJarTest;
        File dir = new File(lib, module.metaInf);
        if (!dir.exists()) dir.mkdirs();
        return buildModuleXml(dir, isTest);
    }

    private HashSet buildModuleXml(File metaInf, boolean isTest) {
        // lookup files of our ext dir
        File[] extFiles = module.ext.listFiles();

        // see if we have any new jars
        boolean newJar = false;
        // A newer ext file counts only when nothing else has changed and jar i already exists;
        // then any ext file newer than that jar sets newJar. extFiles is null when ext is not a
        // directory, which leaves newJar false.
        for (int i=0; i<module.jars.length; ++i) {
            if (modified || !module.jars[i].exists()) continue;
            for (int j=0; extFiles != null && j<extFiles.length; ++j)
                if (module.jars[i].lastModified() < extFiles[j].lastModified())
                    newJar = true;
        }
                        
        // check if we should rebuild module.xml
        File buildFile = new File(metaInf, "module.xml");
        File includeFile = new File(module.moduleHome, "module-include.xml");
        // Skips the rewrite only when nothing was forced, modified or newly added and module.xml
        // is newer than both the build file timestamp and module-include.xml. File.lastModified
        // returns 0 for a missing file, so a missing include file never forces a rebuild, while a
        // missing module.xml always does.
        if (!module.forceJar && !modified && 
            !newJar && 
            module.buildFileTimestamp < buildFile.lastModified() && 
            includeFile.lastModified() < buildFile.lastModified())
        {
            // Returning null tells verify to skip all class checks for this run.
            return null;
        }
        
        log("Build [" + buildFile + "]");
        // Collects every class name written under types, from the include file and from class
        // scanning; verify later runs the full type checks on these.
        HashSet typeSet = new HashSet(100);
        // Setting modified here makes jarModule rebuild the jar, because module.xml has changed.
        modified = true;
        XWriter out;

        try {
            // write prolog and module element
            out = new XWriter(new FileOutputStream(buildFile));
            out.prolog();
            out.write("<module\n");
            if(isTest){
                // The test module.xml takes the module name plus Test, and preferredSymbol gets
                // the same suffix below.
                out.write("  name = \"" + module.name + "Test\"\n");
            }else{
                out.write("  name = \"" + module.name + "\"\n");
            }
            out.write("  bajaVersion = \"" + module.bajaVersion + "\"\n");
            out.write("  vendor = \"" + module.vendor + "\"\n");
            out.write("  vendorVersion = \"" + module.vendorVersion + "\"\n");
            // Only the description goes through escape; every other attribute value is written as
            // it is.
            out.write("  description = \"").escape(module.description).write("\"\n");
            if(isTest){
                out.write("  preferredSymbol = \"" + module.preferredSymbol + "Test\"\n");
            }else{
                out.write("  preferredSymbol = \"" + module.preferredSymbol + "\"\n");
            }

            // Only values that differ from the defaults are written; nre and installable are left
            // out of a test module.xml whatever the module says.
            if (!module.isAutoload)
                out.write("  autoload = \"false\"\n");
            if (module.isReloadable)
                out.write("  reloadable = \"true\"\n");
            if (!module.isNre && !isTest)
                out.write("  nre = \"false\"\n");
            if (!module.isInstallable && !isTest)
                out.write("  installable = \"false\"\n");
            if (module.isSynthetic)
                out.write("  synthetic = \"true\"\n");
            if (isTest)
                out.write("  test = \"true\"\n");
            // buildDate uses the shared dateFormat, and buildHost is the hostname looked up once
            // in the static block.
            out.write("  buildDate = \"" + dateFormat.format(new Date()) + "\"\n");
            out.write("  buildMillis = \"" + System.currentTimeMillis() + "\"\n");
            out.write("  buildHost = \"" + hostname + "\"\n");
            out.write(">\n\n");

            // write the dependency section
            if ((module.dependencies.length > 0) || (isTest && module.dependenciesTest.length > 0)) {
                // Test builds list the main dependencies followed by the test ones.
                // printDependency skips targets that are not installable, so this can come out as
                // an empty dependencies element.
                out.write("<dependencies>\n");
                for (int i=0; i<module.dependencies.length; ++i) 
                    printDependency(out, module.dependencies[i]);
                if(isTest)
                    for (int i = 0; i < module.dependenciesTest.length; ++i)
                        printDependency(out, module.dependenciesTest[i]);
                out.write("</dependencies>\n\n");
            }
            
            // write the dir section
            if (module.dirs.length > 0 || (isTest && module.dirsTest.length > 0)) {
                out.write("<dirs>\n");
                // printDirs writes the test dirs for a test build and the main dirs otherwise.
                printDirs(out, module, isTest);
                out.write("</dirs>\n\n");
            }

            // write the ext section
            if (!isTest) printExtFiles(out);
            
            // write the types section
            if (includeFile.exists()) {

                // resolvePackages decides which packages may emit listed types below: main
                // packages for a main build, test packages for a test build.
                Package[] resolvePackages = module.packages;
                if (isTest) {
                    resolvePackages = module.packagesTest;
                }

                // spool file contents into string buffer
                StringBuffer buf = new StringBuffer("<dummy>");
                // The include file is read one char at a time with the platform default charset
                // and wrapped in a dummy root, so a file with several top-level elements, such as
                // types plus other sections, parses as one document.
                BufferedReader fr = new BufferedReader(new FileReader(includeFile));
                int ch;
                while ((ch = fr.read()) != -1) buf.append((char)ch);
                buf.append("</dummy>");
                fr.close();
                
                // read and paste them
                try {
                    // parse the user include elems
                    XParser parser = XParser.make(buf.toString());
                    // elems gives the top-level children of the dummy root in file order.
                    XElem[] elems = parser.parse().elems();

                    // loop through top tags
                    for (int i=0; i<elems.length; ++i) {
                        // insert types element into our own
                        if (elems[i].name().equalsIgnoreCase("types")) {
                            XElem[] typesList = elems[i].elems("type");
                            for (int j=0; j<typesList.length; ++j) {
                                String className = typesList[j].get("class");
                                String typeName = typesList[j].get("name");
                                
                                // Each listed type is checked for the rule that the class's simple
                                // name is B followed by the type name. Traced: class a.BFoo with
                                // name foo gets the capitalization warning; a.Foo with name Foo
                                // gets the class-should-start-with-B warning; a.BFoo with name
                                // BFoo fails the first two tests and gets the
                                // name-should-not-start-with-B warning.
                                if (!className.endsWith(".B" + typeName)) {
                                    if (className.toLowerCase().endsWith(".b" + typeName.toLowerCase()) ) {
                                        warning("Type '" + typeName + "' has capitalization mismatch in module-include.xml");
                                    } else if (className.endsWith("." + typeName) && typeName.startsWith("B")) {
                                        warning("Type '" + typeName + "' name should not start with 'B' in module-include.xml");
                                    } else if (className.endsWith("." + typeName) && !typeName.startsWith("B")) {
                                        warning("Type '" + typeName + "' class name should start with 'B' in module-include.xml");
                                    } else {
                                        warning("Type '" + typeName + "' name does not match class name in module-include.xml");
                                    }
                                }
                                
                                // A duplicate class is reported but still goes through the
                                // remaining checks; the set keeps one copy of it.
                                if (typeSet.contains(className)) {
                                    warning("Type '" + typeName + "' is defined multiple times in module-include.xml");
                                } else {
                                    typeSet.add(className);
                                }
                                    
                                // The package is everything before the last dot, so a.b.BFoo gives
                                // a.b. A class name with no dot makes substring throw, which the
                                // general catch below turns into the module-include.xml parsing
                                // error.
                                String typePackage = className.substring(0, className.lastIndexOf('.'));

                                boolean packageFound = false;
                                // Main and test packages are both searched, so a type from either
                                // side counts as defined, but the bytecode check runs only for the
                                // side being built. An exact name match finds the package; a match
                                // that holds only when case is ignored just warns.
                                for (int k=0; k<module.packages.length; ++k) {
                                    if (typePackage.equals(module.packages[k].name)) {
                                        File typeClass = new File(module.packages[k].packageLib, 
                                                "B" + typeName + ".class");
                                        packageFound = true;
                                        if (!isTest && !typeClass.exists() && !module.isSynthetic) {
                                            warning("Class bytecode not found for type '" + 
                                                    typeName + "', invalid module-include.xml");
                                        }
                                    } else if (typePackage.equalsIgnoreCase(module.packages[k].name)) {
                                        warning("Type definition '" + typeName + "' has package capitalization mismatch");
                                    }
                                }

                                for (int k = 0; k < module.packagesTest.length; ++k) {
                                    if (typePackage.equals(module.packagesTest[k].name)) {
                                        File typeClass = new File(module.packagesTest[k].packageLib, 
                                                "B" + typeName + ".class");
                                        packageFound = true;
                                        if (isTest && !typeClass.exists() && !module.isSynthetic) {
                                            warning("Class bytecode not found for type '" + 
                                                    typeName + "', invalid module-include.xml");
                                        }
                                    } else if (typePackage.equalsIgnoreCase(module.packagesTest[k].name)) {
                                        warning("Type definition '" + typeName + "' has package capitalization mismatch");
                                    }

                                }

                                if (!packageFound) {
                                    warning("Package '" + typePackage + "' referenced in module-include.xml, but not defined in build.xml");
                                }
                            }
                            if (!includeFile.exists()) {
                                out.write("<types>\n");
                                writeUnlistedTypes(module, isTest, typeSet, out);
                                out.write("</types>\n");
                            } else {
                                // The types element starts with the types found by scanning
                                // compiled classes, which skips every name already in the set, and
                                // continues with the listed types.
                                out.write("<types>\n");
                                writeUnlistedTypes(module, isTest, typeSet, out);
                                // write the listed types whose package matches
                                // and belongs to the same (test or main) side
                                XElem[] types = elems[i].elems("type");
                                // A listed type is copied only when its class equals a package
                                // name plus .B plus its name and that package's test flag matches
                                // the build. The search stops at the first such package. A listed
                                // type with a mismatched class or name is never written, and
                                // because it is already in the set, class scanning does not write
                                // it either.
                                for (int j = 0; j < types.length; j++) {
                                    boolean breakflag = false;
                                    String forcedName = types[j].get("class");
                                    int k = 0;
                                    
                                    while (!breakflag) {
                                        if (k < resolvePackages.length) {
                                            Package pkg = resolvePackages[k];
                                            if (forcedName.equals(pkg.name + ".B" + types[j].get("name"))) {
                                                breakflag = true;
                                                if (isTest == pkg.test) types[j].write(out, 2);
                                            }
                                            k++;
                                        } else {
                                            break;
                                        }
                                    }
                                }
                                out.write("</types>\n\n");
                            }
                        }
                        else if(!isTest) {
                            // Every other top-level element is copied as is into a main module.xml
                            // and dropped from a test one.
                            elems[i].write(out);
                            out.write("\n");
                        }
                    }
                    
                    // close parser
                    parser.close();
                }
                catch (XException e) {
                    // XException carries the parser's syntax errors; any other failure, including
                    // a bad type entry, is reported together with its cause.
                    fatal("Invalid syntax in module-include.xml: " + e.getMessage());
                }
                catch (Exception e) {
                    fatal("Error parsing module-include.xml", e);
                }
            }
                
            // flush output
            out.write("</module>\n");
            // The writer is closed only on the normal path; any exception before this point ends
            // in fatal.
            out.close();
        }
        catch (Exception e) {
            fatal("Cannot build: " + buildFile + ": " + e);
        }
        // Without module-include.xml this is an empty set, so verify returns at once.
        return typeSet;
    }

    /**
     * Walks the lib folder depth-first with an explicit stack. It writes a type element for each
     * B-prefixed class file not already listed whose class is a BObject or BInterface as seen
     * through the module's loader. Each written class is added to typeSet, so verify later gives
     * it the full type checks.
     */
    private void writeUnlistedTypes(Module module, boolean isTest, HashSet typeSet, XWriter out) { 
        Stack dirStack = new Stack();
        File baseDir;
        if (isTest) {
            baseDir = module.libJarTest;
            dirStack.push(baseDir);
        } else {
            baseDir = module.libJar;
            dirStack.push(baseDir);
        }
        
        while (!dirStack.isEmpty()) {
            File dir = (File)dirStack.pop();
            File[] dirList = dir.listFiles();
            
            for (int j = 0; j < dirList.length; j++) {
                if (dirList[j].isDirectory()) {  
                    // subPath is the folder's path relative to the lib folder. A folder is entered
                    // only when some package path starts with it, so for a package path a/b/c (in
                    // the platform separator) the folders a, a/b and a/b/c are searched, and
                    // folders on no package's path are skipped.
                    String subPath = dirList[j].getAbsolutePath().substring(baseDir.getAbsolutePath().length() + 1);

                    Package[] resolvePackages;

                    if (isTest) {
                        resolvePackages = module.packagesTest;
                    } else {
                        resolvePackages = module.packages;
                    }

                    for (int k = 0; k < resolvePackages.length; k++) {

                        String pkg = resolvePackages[k].packagePath;

                        if (pkg.startsWith(subPath)) {
                            dirStack.push(dirList[j]);
                            break;
                        }
                    }
                } else {
                    if (dirList[j].getName().startsWith("B") && dirList[j].getName().endsWith(".class")) {
                        // Load the type
                        String className = dirList[j].getAbsolutePath().substring(baseDir.getAbsolutePath().length() + 1, dirList[j].getAbsolutePath().length() - 6);
                        // The preceding line dropped the lib folder path plus one separator and
                        // the six characters of .class, so lib/a/b/BFoo.class became a/b/BFoo;
                        // this turns it into a.b.BFoo.
                        className = className.replace(File.separatorChar, '.');
                        
                        try {
                            Class type = loader.loadClass(className);
                            // The type name drops the package and the leading B, so a.b.BFoo is
                            // written with name Foo.
                            String name = className.substring(className.lastIndexOf('.') + 2);
                            
                            if (!typeSet.contains(className) && 
                                    (loader.loadClass("javax.baja.sys.BObject").isAssignableFrom(type) || 
                                    loader.loadClass("javax.baja.sys.BInterface").isAssignableFrom(type))) 
                            {    
                                out.write("\t<type name=\"" + name + "\" class=\"" + className + "\"/>\r\n");
                                typeSet.add(className);
                            }
                        } catch (Throwable e) {
                            // Classes that fail to load or link are left out of module.xml, and
                            // the failure is shown only in verbose mode.
                            if (verbose) { 
                                JarCommand.warning("Unable to add '" + className + "' to module.xml");
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    private void printExtFiles(XWriter out) throws Exception {
        ExtFileInfo[] extFileInfoArr = module.getExtFileInfo();
        // with fewer than two ext files there can be no duplicates to list
        if (extFileInfoArr.length < 2) return;
        
        // no need to write extFiles section if no duplicates
        boolean writeSection = false;
        // The section is written only when at least one ext file has duplicate resource paths;
        // writeManifestInfo then skips the ext files that have none.
        for (int j = 0; j < extFileInfoArr.length; ++j)
            if (extFileInfoArr[j].duplicatePaths.size() > 0)
            {
                writeSection = true;
                break;
            }
        if (!writeSection) return;
        
        out.write("  <extFiles>\n");

        // for each ext file, if it has duplicates
        // write
        for (int j = 0; j < extFileInfoArr.length; ++j)
            writeManifestInfo(extFileInfoArr[j], out);

        out.write("  </extFiles>\n\n");
    }
    
    /**
     * Writes one extFile element for an ext file with duplicate paths. Each unique path becomes a
     * plain entry, and each duplicate path also gets a moduleEntryPath under ext<index>/: for
     * index 2 and duplicate path x/y.txt the entry maps to ext2/x/y.txt. Entries follow HashSet
     * iteration order, which is unspecified.
     */
    public static void writeManifestInfo(ExtFileInfo extFileInfo, XWriter out)
        throws Exception
    {
        if (extFileInfo.duplicatePaths.size() <= 0) return;
        
        final String p = "ext" + extFileInfo.index + '/';  // saved manifest ext jar entry path
        out.write("  <extFile name=\"");
        out.write(extFileInfo.file.getName());
        out.write("\">\n");

        // for each unique resource path
        for (String rp : (HashSet<String>) extFileInfo.uniquePaths)
        {
            out.write("    <entry resourcePath=\"");
            out.write(rp);
            out.write("\"/>\n");
        }

        // for each duplicate resource path
        for (String rp : (HashSet<String>) extFileInfo.duplicatePaths)
        {
            out.write("    <entry resourcePath=\"");
            out.write(rp);
            out.write("\" moduleEntryPath=\"");
            out.write(p); // manifest ext jar entry path
            out.write(rp);
            out.write("\"/>\n");
        }

        out.write("  </extFile>\n");
    }

    private void printDependency(XWriter out, Dependency dependency) {
        // Dependencies on modules that are not installable are left out of module.xml entirely;
        // the optional version and vendor attributes are written only when set.
        if (!dependency.targetIsInstallable) return;
        out.write("  <dependency name=\"" + dependency.name + '\"');
        if (dependency.bajaVersion != null)
            out.write(" bajaVersion=\"" + dependency.bajaVersion + '\"');
        if (dependency.vendor != null) {
            out.write(" vendor=\"");
            out.write(dependency.vendor);
            out.write(34);
        }
        if (dependency.vendorVersion != null) {
            out.write(" vendorVersion=\"");
            out.write(dependency.vendorVersion.toString());
            out.write(34);
        }
        out.write("/>\n");
    }

    /**
     * Writes each distinct dir name once, keeping the first entry; a later entry with the same
     * name only triggers a warning when its install option differs from the first. Any dir whose
     * name starts with doc has its install option forced to 2, and a main build with no such dir
     * gets a default doc entry at the end.
     */
    private void printDirs(XWriter out, Module module, boolean isTest) {
        Dir[] dirs = module.dirs;
        if (isTest) {
            dirs = module.dirsTest;
        }
        HashMap maps = new HashMap();
        boolean docFound = false;
            
        for (int i=0; i<dirs.length; ++i) {
            Dir dir = dirs[i];
            String dirName = dir.dir();
            int dirInstall = dir.install();
            
            // special handling for doc
            if (dirName.startsWith("doc")) {
                dirInstall = 2;
                docFound = true;
            }
                
            Dir duplicate = (Dir)maps.get(dirName);
            if (duplicate != null) {
                if (duplicate.install() != dirInstall)
                    warning("Mismatch install options for " + module.name + ":" + dirName);
            }
            else {
                maps.put(dirName, dir);
                out.write("  <dir ");
                out.write("name=\"");
                out.write(dirName);
                out.write("\" install=\"");
                out.write(fromInstall(dirInstall));
                out.write("\"/>\n");
            }
        }
            
        // add a doc directory if we didn't have one
        if (!docFound && !isTest)
            out.write("  <dir name=\"doc\" install=\"doc\"/>\n");
    }

    /**
     * Checks every class under libJar, or libJarTest in a test build. Listed types get the full type checks, and all other
     * classes are only checked for being unlisted B types.
     */
    private void verify(HashSet typeSet) {
        // sanity check if we have a module.xml
        if (typeSet == null || typeSet.size() == 0) return;
        
        // Walks every folder under the lib folder, not only package folders, and checks each
        // .class file found.
        Stack dirStack = new Stack();
        // loader.test, set by executeTest before this call, selects libJarTest.
        File libDir = loader.test ? module.libJarTest : module.libJar;
        String libPrefixPath = libDir.getPath();
        dirStack.push(libDir);
        while (!dirStack.isEmpty()) {
            File dir = (File)dirStack.pop();
            File[] list = dir.listFiles();
            for (int j=0; j<list.length; ++j) {
                if (list[j].isDirectory()) { dirStack.push(list[j]); continue; }
                if (!list[j].getName().endsWith(".class")) continue;
                String qname = list[j].getPath();
                // This uses the same path-to-name conversion as writeUnlistedTypes: drop the lib folder's
                // path plus one separator, drop ".class", then turn separators into dots.
                qname = qname.substring(libPrefixPath.length()+1, qname.length()-6);
                qname = qname.replace(File.separatorChar, '.');
                
                try {
                    Class cls = loader.loadClass(qname);
                    // Classes in typeSet get the full type checks; every other class only goes
                    // through verifyJavaClass, which warns when it is an unlisted BObject or
                    // BInterface type.
                    if (typeSet.contains(qname)) { verifyNiagaraType(cls); }
                    else { verifyJavaClass(cls); }
                } catch (Throwable e) {
                    // A class that cannot be loaded or checked is skipped and reported only in
                    // verbose mode.
                    if (verbose) {
                        warning("Unable to validate class '" + qname + "'");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * An unlisted interface extending BInterface, or an unlisted class extending BObject, is
     * warned about and then given the full type checks anyway; other classes pass silently. The
     * base classes are loaded through the checked class's own loader, so the assignability test
     * compares the same class objects that class was linked against.
     */
    private void verifyJavaClass(Class cls) {
        try {
            if (cls.isInterface()) {
                if (cls.getClassLoader().loadClass("javax.baja.sys.BInterface").isAssignableFrom(cls)) {
                    warning("Class '" + cls.getName().substring(cls.getName().lastIndexOf('.') + 1) + "' should not extend BInterface or should be added to module-include.xml");
                    verifyNiagaraType(cls);
                }
            } else if (cls.getClassLoader().loadClass("javax.baja.sys.BObject").isAssignableFrom(cls)) {
                warning("Class '" + cls.getName().substring(cls.getName().lastIndexOf('.') + 1) + "' should not extend BObject or should be added to module-include.xml");
                verifyNiagaraType(cls);
            }
        } catch (Throwable e) {
            if (verbose) {
                JarCommand.warning("Unable to validate class '" + cls.getName() + "'");
                e.printStackTrace();
            }
        }
        
    }

    // Verifies that a Niagara class is defined as intended in the jar
    private void verifyNiagaraType(Class cls) throws Exception {
        // typeName is the simple name minus its first character, so a.BFoo gives Foo. When that
        // first character is not B, a lowercase b only warns, while any other letter resets
        // typeName to the whole simple name, so a.Foo is reported as Foo.
        String typeName = cls.getName().substring(cls.getName().lastIndexOf('.') + 2);
        
        if (cls.getName().charAt(cls.getName().lastIndexOf('.') + 1) != 'B')  {
            if (cls.getName().charAt(cls.getName().lastIndexOf('.') + 1) == 'b')
                warning("Type '" + typeName + "' capitalizaion mismatch, innitial B should be uppercase");
            else {
                typeName = cls.getName().substring(cls.getName().lastIndexOf('.') + 1);
                warning("Type '" + typeName + "' should have a class name starting with B");
            }
        }
        // For a class named a.B the name is empty: the warning is issued, then the charAt on the
        // next line throws and ends the checks through the caller's catch.
        if (typeName.length() == 0) warning("Type should have a name of at least one character");
        if (!Character.isUpperCase(typeName.charAt(0))) {
            warning("Type '" + typeName + "' capitalizaion mismatch, type name should start with an uppercase letter");
        }
        // From here on, any failure, including a base class that cannot be loaded, is caught at
        // the end and reported only in verbose mode.
        try {
            Class bobject = cls.getClassLoader().loadClass("javax.baja.sys.BObject");
            Class bcomplex = cls.getClassLoader().loadClass("javax.baja.sys.BComplex");
            
            try {
                // getDeclaredField finds only fields declared by the class itself, so an inherited
                // TYPE counts as missing.
                Field cat = cls.getDeclaredField("TYPE");
                int catModifiers = cat.getModifiers();
                if (cat.getDeclaringClass() != cls) 
                    warning("Type '" + typeName + "' is missing a public static final TYPE field");
                if (!cls.getClassLoader().loadClass("javax.baja.sys.Type").isAssignableFrom(cat.getType()))
                    warning("Type '" + typeName + "' has a TYPE field of the wrong type");
                if (!Modifier.isStatic(catModifiers)) 
                    warning("Type '" + typeName + "' has a TYPE field which should be declared static");
                if (!Modifier.isFinal(catModifiers)) 
                    warning("Type '" + typeName + "' has a TYPE field which should be declared final");
                if (!Modifier.isPublic(catModifiers)) 
                    warning("Type '" + typeName + "' has a TYPE field which should be declared public");
            } catch (NoSuchFieldException e) {
                warning("Type '" + typeName + "' is missing a public static final TYPE field");
            }

            // Interfaces only need to extend BInterface. Classes must extend BObject, and only
            // non-abstract classes go on to the method, simple, complex and singleton checks
            // below.
            if (cls.isInterface()) {
                if (!cls.getClassLoader().loadClass("javax.baja.sys.BInterface").isAssignableFrom(cls))
                    warning("Interface '" + typeName + "' should extend BInterface or be removed from module-include.xml");
            } else {
                
                if (!bobject.isAssignableFrom(cls))
                    warning("Interface '" + typeName + "' should extend BObject or be removed from module-include.xml");
            
                if (!Modifier.isAbstract(cls.getModifiers())) {
                    try {
                        // getType must be declared by the class itself, be public and non-static,
                        // and return a Type.
                        Method getCat = cls.getDeclaredMethod("getType");
                        int getCatModifiers = getCat.getModifiers();
                        if (getCat.getDeclaringClass() != cls)
                            warning("Type '" + typeName + "' is missing a public getType() method");
                        if (!cls.getClassLoader().loadClass("javax.baja.sys.Type").isAssignableFrom(
                                getCat.getReturnType())) {
                            warning("Type '" + typeName + "' has a getType() method which returns the wrong type");
                        }
                        if (Modifier.isStatic(getCatModifiers)) 
                            warning("Type '" + typeName + "' has getType() method which should not be declared static");
                        if (!Modifier.isPublic(getCatModifiers)) 
                            warning("Type '" + typeName + "' has getType() method which should be declared public");
                    } catch (NoSuchMethodException e) {
                        warning("Type '" + typeName + "' is missing a public getType()");
                    }
                    // Simple types normally need a DEFAULT field; frozen enums need one only when
                    // the module's baja dependency version passes the switch below.
                    if (cls.getClassLoader().loadClass("javax.baja.sys.BSimple").isAssignableFrom(cls)) {
                        boolean shouldHaveDefault = true;
                        if(cls.getClassLoader().loadClass("javax.baja.sys.BFrozenEnum").isAssignableFrom(cls)){
                            // The version comes from the first dependency named baja, ignoring
                            // case; without one it stays Version.ZERO.
                            Version baseVersion = Version.ZERO;
                            
                            for(int i = 0; i < module.dependencies.length; i++){
                                if("baja".equalsIgnoreCase(module.dependencies[i].name)){
                                    baseVersion = module.dependencies[i].vendorVersion;
                                    break;
                                }
                            }
                            
                            int[] values = baseVersion.versions;

                            // Majors 0 to 2 need no DEFAULT. For major 3, minors 0 to 3 need none,
                            // and minors 4 to 7 need one only from a given third part upward:
                            // 3.5.39 needs none, while 3.5.40 does. Any other minor, a bare 3 with
                            // no minor, and majors above 3 keep the requirement.
                            switch (values[0]) {

                                case 0:
                                case 1:
                                case 2:
                                    shouldHaveDefault = false;
                                    break;

                                case 3:
                                    if(values.length > 1){
                                        switch (values[1]) {

                                            case 0:
                                            case 1:
                                            case 2:
                                            case 3:
                                                shouldHaveDefault = false;
                                                break;

                                            case 4:
                                                shouldHaveDefault = values.length > 2 && values[2] >= 68;
                                                break;

                                            case 5:
                                                shouldHaveDefault = values.length > 2 && values[2] >= 40;
                                                break;

                                            case 6:
                                                shouldHaveDefault = values.length > 2 && values[2] >= 41;
                                                break;
                                            case 7:
                                                shouldHaveDefault = values.length > 2 && values[2] >= 22;
                                                break;
                                        }
                                    }
                                    break;
                            }
                        }
                        
                        if(shouldHaveDefault){
                            try {
                                // Like TYPE, DEFAULT must be declared by the class itself, have
                                // exactly the class's type, and be public, static and final.
                                Field def = cls.getDeclaredField("DEFAULT");
                                int defModifiers = def.getModifiers();
                                
                                if (def.getDeclaringClass() != cls)
                                    warning("Simple type '" + typeName + "' is missing a public static final DEFAULT field");
                                if (def.getType() != cls) 
                                    warning("Simple type '" + typeName + "' has a DEFAULT field of the wrong type");
                                if (!Modifier.isFinal(defModifiers)) 
                                    warning("Simple type '" + typeName + "' has a DEFAULT field which should be declared final");
                                if (!Modifier.isPublic(defModifiers)) 
                                    warning("Simple type '" + typeName + "' has a DEFAULT field which should be declared public");
                                if (!Modifier.isStatic(defModifiers)) 
                                    warning("Simple type '" + typeName + "' has a DEFAULT field which should be declared static");
                            } catch (NoSuchFieldException e) {
                                warning("Simple type '" + typeName + "' is missing a public static final DEFAULT field");
                            }
                        }
                        // Concrete enums other than BDynamicEnum must expose at least one entry: a
                        // public field, own or inherited through getFields, whose type is exactly
                        // the class, not counting DEFAULT. Each entry must be static and final.
                        if (cls.getClassLoader().loadClass("javax.baja.sys.BEnum").isAssignableFrom(cls) && 
                                !Modifier.isAbstract(cls.getModifiers())  &&
                                !cls.getName().equals("javax.baja.sys.BDynamicEnum")) {
                            int count = 0;
                            Field[] fields = cls.getFields();
                            for (int i=0; i<fields.length; ++i) {
                                Field f = fields[i];
                                if (f.getType() != cls) continue;
                                int modifiers = f.getModifiers();
                                if (Modifier.isPublic(modifiers) && !f.getName().equals("DEFAULT")) {
                                    if (!Modifier.isFinal(modifiers)) 
                                        warning("Enum type '" + typeName + "' entry '" + f.getName() + "' should be declared final");
                                    if (!Modifier.isStatic(modifiers)) 
                                        warning("Enum type '" + typeName + "' entry '" + f.getName() + "' should be declared static");
                                    ++count;
                                }
                            }
                            if (count == 0)  
                                warning("Enum type '" + typeName + "' should declare at least one entry");
                        }
                        // Every concrete simple type must be final, enums included.
                        if (!Modifier.isFinal(cls.getModifiers()))
                            warning("Simple type '" + typeName + "' is not abstract, so it must be final");
                    } else if (bcomplex.isAssignableFrom(cls)) {
                        Class property = cls.getClassLoader().loadClass("javax.baja.sys.Property");
                        Class action = cls.getClassLoader().loadClass("javax.baja.sys.Action");
                        Class topic = cls.getClassLoader().loadClass("javax.baja.sys.Topic");
                        Class value = cls.getClassLoader().loadClass("javax.baja.sys.BValue");
                        
                        try {
                            // getConstructor finds only public constructors, so a non-public
                            // no-arg constructor lands in the catch. The warning there fires only
                            // when the class has some other public constructor.
                            Constructor ctor = cls.getConstructor();
                            int modifiers = ctor.getModifiers();
                            if (!Modifier.isPublic(modifiers)) {
                                warning("Complex type '" + typeName + "' has a no-argument constructor which should be declared public");
                            }
                        } catch(NoSuchMethodException e) {
                             // don't complain when no ctor is declared
                             // don't complain when it's not the case that multiple ctors exist
                            if (cls.getConstructors().length != 0)
                                warning("Complex type '" + typeName + "' should declare a no-argument constructor, or use the default constructor");
                        }
                        
                        // Only fields declared by this class are checked, and only public ones;
                        // each is treated as a property, action or topic by its exact declared
                        // type.
                        Field[] fields = cls.getDeclaredFields();
    
                        // check properties and actions
                        for (int i=0; i<fields.length; ++i) {
                            Field field = fields[i];
                            int modifiers = field.getModifiers();

                            if (!Modifier.isPublic(modifiers)) continue;

                            // if this is a property
                            if (field.getType() == property) {
                                String name = field.getName();
                                
                                if (!Modifier.isFinal(modifiers)) 
                                    warning("Complex type '" + typeName + "' property '" + name + "' should be declared final");
                                if (!Modifier.isStatic(modifiers)) 
                                    warning("Complex type '" + typeName + "' property '" + name + "' should be declared static");
    
                                // check property's getter
                                Method getter = null;
                                try {
                                    // The getter is looked up as get plus the capitalized field
                                    // name. When that is missing, an is getter is accepted only if
                                    // it takes no arguments and returns primitive boolean: for
                                    // property enabled, getEnabled or a boolean isEnabled.
                                    getter = cls.getMethod("get" + capitalize(name));
                                }
                                catch (NoSuchMethodException e) {
                                   if(hasBooleanMethod(cls, "is" + capitalize(name))){
                                       // get<Property> is null, so check is<Property>
                                       try {
                                        getter = cls.getMethod("is" + capitalize(name));
                                       } catch (NoSuchMethodException e1) {
                                        warning("Complex type '" + typeName + "' should declare a 'get" + capitalize(name) + "' or 'is" + capitalize(name) + "' method");
                                       }
                                   } else {
                                       warning("Complex type '" + typeName + "' should declare a 'get" + capitalize(name) + "' method");
                                   }
                                }
    
                                if (getter != null) {
                                    Class getterClass = getter.getReturnType();
                                    

                                    // verify getter
                                    String getterName = getterClass.getName();
                                    // Accepted getter types are boolean, int, long, float, double,
                                    // String and any BObject subclass; other primitives such as
                                    // short or char, and any other reference type, are reported.
                                    if (getterClass.isPrimitive()) {
                                        if (getterClass != boolean.class && getterClass != int.class &&
                                            getterClass != long.class && getterClass != float.class && 
                                            getterClass != double.class) {
                                            warning("Complex type '" + typeName + "' has unsupported type for property '" + name + "'");
                                        }
                                    } else if (getterClass == String.class ||
                                               bobject.isAssignableFrom(getterClass)) {
                                        // pass
                                    } else {
                                        warning("Complex type '" + typeName + "' has unsupported type for property '" + name + "'");
                                    }
                                    
                                    // verify that a potential component is not 
                                    // one of the potential types in BStruct
                                    if (cls.getClassLoader().loadClass("javax.baja.sys.BStruct").isAssignableFrom(cls) 
                                        && (cls.getClassLoader().loadClass("javax.baja.sys.BComponent").isAssignableFrom(getterClass) 
                                        || getterClass == bobject || getterClass == value || getterClass == bcomplex)) {
                                        // Reached when a struct's property getter returns
                                        // BComponent or a subclass of it, or exactly BObject,
                                        // BValue or BComplex.
                                        warning("Struct type '" + typeName + "' property '" + name + "' should not be a potential component type");
                                    }
                                    
                                    // Getters returning the boxed B types such as BInteger or
                                    // BString are reported, since the plain form is expected.
                                    if (getterName.startsWith("javax.baja.sys.B")) {
                                        String shortName = getterName.substring("javax.baja.sys.".length());
                                        if(shortName.equals("BBoolean") || shortName.equals("BInteger") || 
                                           shortName.equals("BLong")    || shortName.equals("BFloat") ||
                                           shortName.equals("BDouble")  || shortName.equals("BString")) {
                                            warning("Complex type '" + typeName + "' property '" + name + "' should be a primitive, not BObject wrapper");
                                        }
                                    }
                                    
                                    // verify setter
                                    try {
                                        // The setter must be public, take exactly the getter's
                                        // return type and return void, for example
                                        // setEnabled(boolean).
                                        Method setter = cls.getMethod("set" + capitalize(name), getterClass);
                                        if (setter.getReturnType() != void.class) {
                                            warning("Complex type '" + typeName + "' has a 'set" + capitalize(name) + "' method which should have a void return type");
                                        }
                                    } catch (NoSuchMethodException e) {
                                        warning("Complex type '" + typeName + "' should declare a 'set" + capitalize(name) + "' method");
                                    }
                                }
                            } 
                            
                            // if this is an action
                            else if (field.getType() == action) {
                                String name = field.getName();
                                
                                // Structs may declare only properties, so an action on one is
                                // reported and not checked further.
                                if (cls.getClassLoader().loadClass("javax.baja.sys.BStruct").isAssignableFrom(cls)) {
                                    warning("Struct type '" + typeName + "' should not declare action '" + name + "', can only have properties");
                                } else {
                                    
                                    if (!Modifier.isFinal(modifiers)) 
                                        warning("Complex type '" + typeName + "' action '" + name + "' should be declared final");
                                    if (!Modifier.isStatic(modifiers)) 
                                        warning("Complex type '" + typeName + "' action '" + name + "' should be declared static");
                                    
                                    Method method = null;
                                    // The action method is first looked up as a public no-arg
                                    // method with the field's name. Failing that, public methods
                                    // with that name are scanned. The scan stops at one that takes
                                    // a single BValue parameter and returns void or a non-BValue;
                                    // otherwise it ends holding the last same-named method seen,
                                    // which the checks below then judge.
                                    try { method = cls.getMethod(name); } catch (NoSuchMethodException e) {
                                        if (method == null) {
                                            // no no-arg action method, check to see if it's
                                            // a BValue arg action
                                            Method[] methods = cls.getMethods();
                                            for (int j = 0; j < methods.length; j++) {
                                                if (methods[j].getName().equals(name)) {
                                                    // Is this the right method?
                                                    method = methods[j];
                                                    Class[] parameters = methods[j].getParameterTypes();
                                                    if (parameters.length == 1 && 
                                                            value.isAssignableFrom(parameters[0])) {
                                                        Class temp = method.getReturnType();
                                                        if (temp == void.class) {
                                                            method = methods[j];
                                                            break;
                                                        } else if (!value.isAssignableFrom(temp)) {
                                                            method = methods[j];
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
    
                                    if (method == null) {
                                        warning("Complex type '" + typeName + "' should declare a method for action '" + name + "'");
                                    } else {
                                        // verify action method modifiers
                                        modifiers = method.getModifiers();
                                        // The action method itself must be public and not static.
                                        if (!Modifier.isPublic(modifiers)) 
                                            warning("Complex type '" + typeName + "' action '" + name + "' method should be declared public");
                                        if (Modifier.isStatic(modifiers)) 
                                            warning("Complex type '" + typeName + "' action '" + name + "' method should not be declared static");
                                        
                                        // verify return and parameter types
                                        Class returnType = method.getReturnType();                                
                                        // An action may return void or a BValue, and take at most
                                        // one BValue parameter.
                                        if (returnType != void.class && !value.isAssignableFrom(returnType)) {
                                            warning("Complex type '" + typeName + "' action '" + name + "' method should return a BValue subclass");
                                        }
                                        Class[] params = method.getParameterTypes();
        
                                        if (params.length > 1) {
                                            warning("Complex type '" + typeName + "' action '" + name + "' method should have zero or one parameters");
                                        }
                                        if (!(params.length == 0) && !value.isAssignableFrom(params[0])) {
                                            warning("Complex type '" + typeName + "' action '" + name + "' method's parameter should be a BValue subclass");
                                        }
                                        
                                        // check action implementation
                                        Method implementation = null;
                                        // The implementation is do plus the capitalized name with
                                        // the action method's parameters, or the same with an
                                        // extra trailing Context; declaring both forms is
                                        // reported. For an action reset with no parameter that
                                        // means doReset() or doReset(Context).
                                        try { 
                                            if (params.length == 0) {
                                                implementation = cls.getMethod("do" + capitalize(name));
                                            } else {
                                                implementation = cls.getMethod("do" + capitalize(name), params[0]);
                                            }
                                            // multiple implementation methods for an action is not allowed
                                            try { 
                                                if (params.length == 0) {
                                                    cls.getMethod("do" + capitalize(name), 
                                                            cls.getClassLoader().loadClass("javax.baja.sys.Context"));
                                                } else {
                                                    cls.getMethod("do" + capitalize(name), params[0],
                                                            cls.getClassLoader().loadClass("javax.baja.sys.Context"));
                                                }
                                                warning("Complex type '" + typeName + "' should not have have multiple 'do" + capitalize(name) + 
                                                            "' action implementations");
                                            } catch (NoSuchMethodException e) {
                                                // good - catch block
                                            }
                                        } catch (NoSuchMethodException e) {
                                            try {
                                                if (params.length == 0) {
                                                    implementation = cls.getMethod("do" + capitalize(name), 
                                                        cls.getClassLoader().loadClass("javax.baja.sys.Context"));
                                                } else { 
                                                    implementation = cls.getMethod("do" +  capitalize(name), params[0], 
                                                        cls.getClassLoader().loadClass("javax.baja.sys.Context"));
                                                } 
                                            } catch (NoSuchMethodException e1) {
                                                warning("Complex type '" + typeName + "' should have a 'do" + capitalize(name) + "' action implementation");
                                                // Without any implementation the remaining checks
                                                // for this action are skipped and the loop moves to
                                                // the next field.
                                                continue;
                                            }
                                        }
                                        
                                        // verify implementation
                                        modifiers = implementation.getModifiers();

                                        if (!Modifier.isPublic(modifiers)) {
                                            warning("Complex type '" + typeName + "' has a 'do" + capitalize(name) + 
                                                        "' action implementation which should be declared public");
                                        }
                                        if (Modifier.isStatic(modifiers)) {
                                            warning("Complex type '" + typeName + "' has a 'do" + capitalize(name) + 
                                                        "' action implementation which should not be declared static");
                                        }
                                        // The implementation must return exactly the action
                                        // method's return type.
                                        if (returnType != implementation.getReturnType()) {
                                            warning("Complex type '" + typeName + "' has a 'do" + capitalize(name) + 
                                                        "' action implementation whose return type does not match the action return type");
                                        }
                                    } 
                                }
                            }
                            
                            // if this is a topic
                            else if (field.getType() == topic) {
                                String name = field.getName();
                                
                                // Topics on structs are reported the same way as actions and not
                                // checked further.
                                if (cls.getClassLoader().loadClass("javax.baja.sys.BStruct").isAssignableFrom(cls)) {
                                    warning("Struct type '" + typeName + "' should not declare topic '" + name + "', can only have properties");
                                } else {
                                    if (!Modifier.isFinal(field.getModifiers())) 
                                        warning("Complex type '" + typeName + "' topic '" + name + "' should be declared final");
                                    if (!Modifier.isStatic(field.getModifiers())) 
                                        warning("Complex type '" + typeName + "' topic '" + name + "' should be declared static");
                                    
                                    // verify return and parameter types
                                    Method[] methods = cls.getMethods();
                                    // Scans public methods for fire plus the capitalized topic
                                    // name. The scan stops at one returning void with one
                                    // parameter; otherwise it keeps the last same-named method, so
                                    // the checks below report what is wrong with it.
                                    Method fire = null;
                                    for (int j = 0; j < methods.length; j++) {
                                        if (methods[j].getName().equals("fire" + capitalize(name))) {
                                            fire = methods[j];
                                            if (methods[j].getReturnType() == void.class) {
                                                if (fire.getParameterTypes().length == 1)
                                                    break;
                                            }
                                        }
                                    }
    
                                    if (fire == null) {
                                        warning("Complex type '" + typeName + "' should declare a 'fire" + capitalize(name) + "' method");
                                        // With no fire method at all, the loop moves on to the
                                        // next field.
                                        continue;
                                    }
                                    if (fire.getReturnType() != void.class) {
                                        warning("Complex type '" + typeName + "' has a 'fire" + capitalize(name) + "' method which should have a void return type");
                                    }
                                    if (fire.getParameterTypes().length != 1) {
                                        warning("Complex type '" + typeName + "' has a 'fire" + capitalize(name) + "' method which should have one parameter");
                                    }
                                }
                            }
                            
                        }
                    } else if (cls.getClassLoader().loadClass("javax.baja.sys.BSingleton").isAssignableFrom(cls)) {
                        try {
                            // Singletons need an INSTANCE field declared by the class itself,
                            // public, static and final, with exactly the class's type.
                            Field instance = cls.getDeclaredField("INSTANCE");
                            int modifiers = instance.getModifiers();
            
                            if (instance.getDeclaringClass() != cls) 
                                warning("Singleton type '" + typeName + "' is missing a public static final INSTANCE field");
            
                            if (!Modifier.isStatic(modifiers)) 
                                warning("Singleton type '" + typeName + "' has an INSTANCE field which should be declared static");
                            if (!Modifier.isFinal(modifiers)) 
                                warning("Singleton type '" + typeName + "' has an INSTANCE field which should be declared final");
                            if (!Modifier.isPublic(modifiers)) 
                                warning("Singleton type '" + typeName + "' has an INSTANCE field which should be declared public");
                            
                            if (instance.getType() != cls) 
                                warning("Singleton type '" + typeName + "' has an INSTANCE field of the wrong type");
                        }
                        catch (NoSuchFieldException e) {
                            warning("Singleton type '" + typeName + "' is missing a public static final INSTANCE field");
                        }
                    } else if (cls.getSuperclass().getName().equals("javax.baja.sys.BComplex") && 
                                !typeName.equals("Component") && !typeName.equals("Struct")) {
                        warning("Type '" + typeName + "' can not extend BComplex");
                    }
                }
            }
        } catch (Throwable e) {
            if (verbose) {
                warning("Unable to validate type '" + typeName + "'");
                e.printStackTrace();
            }
        }
    }

    /**
     * Uppercases only the first character, so enabled becomes Enabled. An empty string would fail
     * on c[0], but Java field names are never empty.
     */
    private static String capitalize(String in) { 
        char[] c = in.toCharArray(); 
        c[0] = toUpperCase(c[0]); 
        return new String(c); 
    }

    private static char toUpperCase(char c) { 
        // Only ASCII a to z change, for example x becomes X; every other character, non-ASCII
        // letters included, is returned as is.
        return ('a' <= c && c <= 'z' ? (char)(c & ~0x20) : c);
    }

    private static boolean hasBooleanMethod(Class cls, String name) {
        // True only for a public no-arg method returning primitive boolean; a method returning
        // Boolean does not count.
        try { return cls.getMethod(name).getReturnType() == boolean.class; }
        catch (NoSuchMethodException e) { return false; }
    }

////////////////////////////////////////////////////////////////
// Jar
//////////////////////////////////////////////////////////////// 

    private void jarModule(boolean isTest) {
        // Works on the first jar location; the other locations receive copies afterwards.
        File jar = module.jars[0];
        if (isTest) jar = module.jarsTest[0];
        File[] extFiles = module.ext.listFiles();
        File parent = jar.getParentFile();
        // A missing output folder means the jar cannot be current, so modified is set and the
        // folder is created.
        if (!parent.exists()) { modified = true; parent.mkdirs(); }
        if (modified || !jar.exists()) { }
        else {
            // Even with nothing else changed, an ext file newer than the jar forces a rebuild,
            // because ext contents are expanded into the jar.
            for (int i=0; extFiles != null && i<extFiles.length; ++i)
                if (jar.lastModified() < extFiles[i].lastModified()) 
                    modified = true;
            
            // Before reporting this jar as up-to-date make sure it is not corrupt
            if( module.signed )
            {
                // For signed modules, a jar that fails jarsigner -verify is treated as out of date
                // and rebuilt.
                StringBuffer cmd = new StringBuffer();
                // jarsigner is run from the bin folder under the directory given by the jdk.home
                // property.
                cmd.append(new File(Env.props.resolve("jdk.home"), "bin/jarsigner").toString());
                cmd.append(" -verify ");
                cmd.append(module.jars[0]);
                if (Exec.execute(cmd.toString()) != 0)
                    modified = true;
            }
            
            if (!modified) { log("Jar OK [" + jar + "]"); return; }
        }   
        // Reached when modified was already set, the jar is missing, or one of the checks above
        // found it stale.
        jarModule(module, isTest);
    }
    
    public static void jarModule(Module m) {
        jarModule(m, false);
    }
    
    /**
     * Builds the jar from scratch. module.xml goes in first under metaInf, then the whole lib
     * folder with that same entry excluded so it is not written twice, then, for main builds only,
     * the expanded contents of each ext file. After closing, main jars are signed and then copied
     * to the remaining jar locations.
     */
    public static void jarModule(Module m, boolean isTest) {
        File jar = m.jars[0];
        if (isTest) jar = m.jarsTest[0];
        log("Jar [" + jar + "]");
        try {
            // open jar
            JarWriter out = new JarWriter(jar, m);

            // write module.xml
            String metaInfFile = m.metaInf + "/module.xml";
            // The module.xml put into the jar comes from the Module's moduleXml or moduleTestXml
            // file.
            File moduleXml = m.moduleXml;
            if (isTest) moduleXml = m.moduleTestXml;
            out.addFile(moduleXml, metaInfFile);

            // write everything out in lib directory
            File libJar = m.libJar;
            if (isTest) libJar = m.libJarTest;
            out.addDirectory(libJar, null, 
                new String[] { metaInfFile }, true);
            if (!isTest){
                // write out all prebuild ext libs
                ExtFileInfo[] extFileInfoArr = m.getExtFileInfo();
                // Ext files are expanded only as described by getExtFileInfo, which also drives
                // the duplicate-path entries in module.xml.
                for (int i = 0; extFileInfoArr != null && i < extFileInfoArr.length; ++i)
                    out.addJarExpanded(extFileInfoArr[i]);
            }

            // if no manifest provided, write default
            final String manifest = (m.oldMetaInfFlag) ? 
                "manifest.mf" : "MANIFEST.MF";
            // A default manifest is added unless the lib folder already holds one under metaInf,
            // named manifest.mf when oldMetaInfFlag is set and MANIFEST.MF otherwise.
            if (!(new File(libJar, m.metaInf + File.separator + manifest)).exists())
                out.writeDefaultManifest();

            // close and sign
            out.close();

            //don't sign test files
            if( ! isTest )
                jarSigner(m );

            // copy
            File[] jars = m.jars;
            if(isTest){
                jars = m.jarsTest;
            } 
            
            // Copies happen after signing, so every location gets the signed jar.
            if (jars.length > 1) {
                for (int i = 1; i < jars.length; ++i) {
                    Exec.copy(jars[0], jars[i]);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            fatal("Cannot jar: " + jar + ": " + e);
        }
    }
    
    public static void jarSigner(Module m)
    {
        // Unsigned modules are left untouched.
        if( ! m.signed ) return;
        
        // The jar is moved to a .tmp copy, and jarsigner reads that copy and writes the signed
        // result back to the original path, using the keystore under the project's signing folder,
        // the password read in the static block and a fixed alias. The temporary copy is deleted
        // whether or not signing succeeds.
        File tempJar = new File(m.jars[0].toString() + ".tmp");
        try
        {
            Exec.copyFile(m.jars[0], tempJar);
            Exec.deleteFile(m.jars[0]);
            StringBuffer cmd = new StringBuffer();
            cmd.append(new File(Env.props.resolve("jdk.home"), "bin/jarsigner").toString());
            cmd.append(" -verbose -keystore ").append(keyStoreHome);
            cmd.append(" -storepass ").append(keyStorePass);
            cmd.append(" -signedjar ").append(m.jars[0]);
            cmd.append(" ").append(tempJar);
            cmd.append(" ").append("TridiumTest");
            if (Exec.execute(cmd.toString()) != 0)
                fatal("Cannot sign jar: " + m.jars[0]);
        }
        catch (Exception e) {
            e.printStackTrace();
            fatal("Cannot sign jar: " + m.jars[0] + ": " + e);
        }
        finally
        {
            Exec.deleteFile(tempJar);
        }
    }
    
    /**
     * Copies the primary jar, index 0, to each additional location for the main or test side.
     */
    private void copyModule(boolean isTest) {
        if(isTest){
            for (int i = 1; i < module.jarsTest.length; ++i)
                Exec.copyFile(module.jarsTest[0], module.jarsTest[i]);
        }
        else{
            for (int i = 1; i < module.jars.length; ++i)
                Exec.copyFile(module.jars[0], module.jars[i]);
        }
    }
    
////////////////////////////////////////////////////////////////
// Attributes
//////////////////////////////////////////////////////////////// 

    static Hashtable packages = new Hashtable();
    /**
     * Formats the build date as two-digit day, abbreviated month name, two-digit year, 24-hour
     * time and time zone name; one instance is shared by all modules built in the run.
     */
    static DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy HH:mm zzz");
    /**
     * Keystore location used by jarSigner; keyStorePass holds the first line of signing/pwd, or an
     * empty string when that file cannot be read.
     */
    static File keyStoreHome = new File(Env.projectHome, "signing/keystore");
    static String keyStorePass;
    static String hostname;
    
    /**
     * Runs once when the class loads, so every module in the run shares the same password and
     * hostname.
     */
    static
    {
        try 
        {
            File pwFile = new File(Env.projectHome, "signing/pwd");
            FileReader fr = new FileReader(pwFile);
            BufferedReader br = new BufferedReader(fr);
            keyStorePass = br.readLine();
            br.close();
            fr.close();
        }
        catch(Exception e)
        {
            // It's OK, user doesn't have to sign jars
            keyStorePass = "";
        }
        // If the local host name cannot be resolved, hostname stays null and module.xml records
        // buildHost as null.
        try { hostname = InetAddress.getLocalHost().getHostName(); } catch(Exception e) {}
    }
    
    /**
     * Loads compiled classes for type discovery and checks; its test flag switches verify to the
     * test lib folder.
     */
    private BuildClassLoader loader;
    private Module module;
    /**
     * Set by any step that changed output in this run; buildModuleXml and jarModule rebuild when
     * it is true.
     */
    private boolean modified;

}
