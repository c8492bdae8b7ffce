/*
 * Starts the Niagara daemon on a background thread, then asks the daemon crypto manager for a
 * TLSv1 server socket factory and prints its default cipher suites. The baja.home system property
 * is required; without it, usage is printed and the process exits with -1.
 */
package com.tridium.crypto.core.daemon.test;

import com.tridium.niagarad.NiagaraDaemon;
import com.tridium.niagarad.crypto.DaemonCryptoManager;

import java.io.File;

import javax.net.ssl.SSLServerSocketFactory;

public class DaemonCryptoTest
{

  public static void main( String[] argv )
    throws Exception
  {
    if( System.getProperty( "baja.home" ) == null )
    {
      usage();
      System.exit( -1 );
    }

    new DaemonCryptoTest().start();
  }

  private final void start()
    throws Exception
  {
    // setUp must run first so the daemon thread is launched before the crypto manager is queried.
    setUp();
    testSocketFactory();
  }

  private final void setUp()
    throws Exception
  {
    dt = new DaemonThread();
    dt.start();
  }

  private final void testSocketFactory()
    throws Exception
  {
    System.out.println( "testSocketFactory:" );
    // Nothing waits for the daemon thread after it starts, so this call may run before the daemon
    // has finished starting.
    SSLServerSocketFactory ssf = (SSLServerSocketFactory)DaemonCryptoManager.getInstance()
      .getServerSocketFactory( "TLSv1", "tridium", true );

    System.out.println( "  Default Cipher Suites" );
    String[] ciphers = ssf.getDefaultCipherSuites();
    for( int i = 0; i < ciphers.length; i++ )
      System.out.println( "  - " + ciphers[i] );
  }

  private static final void usage()
  {
    System.out.println( "java -cp %NIAGARA_HOME%\\rel\\modules\\daemonCrypto.jar" +
      " -D baja.home=d:\\niagara\\r38\\rel com.tridium.crypto.core.daemon.test.DaemonCryptoTest" );
  }

  /**
   * Runs the Niagara daemon in the background so its crypto manager is available.
   */
  private class DaemonThread extends Thread
  {
    public void run()
    {
      // The thread is not marked as a daemon, so the JVM stays alive while this call is still
      // running.
      NiagaraDaemon.main( new String[] { "com.tridium.platNewDaemon.NativePlatformProvider" } );
    }
  }

  /**
   * Falls back to an empty path when baja.home is unset.
   */
  private static final File DAEMON_BASE_DIR = new File( System.getProperty( "baja.home", "" ) );
  private DaemonThread    dt;
}
