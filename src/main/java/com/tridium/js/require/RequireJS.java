package com.tridium.js.require;

import org.mozilla.javascript.tools.shell.Main;

/**
 * RequireJS runs the RequireJS optimizer (r.js) on a module's build
 * file, for the module build tool's buildJs step: the optimizer writes
 * what the build file names, relative to the build file, and the build
 * tool then jars the module again.  Started by the host's launcher as
 * "nre rhino:com.tridium.js.require.RequireJS &lt;build.js&gt; &lt;module&gt;";
 * the exit status is 1 when the optimizer fails.
 */
public class RequireJS
{
  public static void main(String[] args)
  {
    if (args.length < 2)
    {
      System.out.println("usage: RequireJS <build.js> <module>");
      System.exit(1);
    }
    System.out.println("RequireJS [" + args[1] + "] " + args[0]);
    String optimizer = RequireJS.class.getResource("/com/tridium/js/ext/requirejs/r.js").toString();
    int status = Main.exec(new String[] { optimizer, "-o", args[0] });
    System.exit(status == 0 ? 0 : 1);
  }
}
