/*
 * Starts DaemonCryptoTest in a second JVM with this class path and baja.home pointed at an empty
 * temp directory, and checks that it exits with 0 and begins by listing default cipher suites
 * whose names start with TLS_.
 */
package com.tridium.crypto.core.daemon.test;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.testng.annotations.Test;

public class DaemonCryptoRunTest
{
  @Test
  public void printsDefaultCipherSuites()
    throws Exception
  {
    String home = Files.createTempDirectory( "home" ).toString();
    // Stderr is merged into stdout so any error text lands in s and shows in a failing assertion's
    // message.
    Process p = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java",
      "-cp", System.getProperty( "java.class.path" ), "-Dbaja.home=" + home,
      DaemonCryptoTest.class.getName() ).redirectErrorStream( true ).start();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    InputStream in = p.getInputStream();
    byte[] b = new byte[4096];
    // The output is read to end of stream before waitFor, so the child cannot block on a full pipe
    // while this JVM waits for it.
    for( int n; ( n = in.read( b ) ) > 0; )
      out.write( b, 0, n );
    assertTrue( p.waitFor( 60, TimeUnit.SECONDS ) );
    String s = out.toString( "UTF-8" );
    assertEquals( p.exitValue(), 0, s );
    assertTrue( s.startsWith( "testSocketFactory:\n  Default Cipher Suites\n  - TLS_" ), s );
  }
}
