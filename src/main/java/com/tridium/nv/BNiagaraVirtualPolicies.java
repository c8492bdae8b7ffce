package com.tridium.nv;

import java.util.ArrayList;

import com.tridium.niagaraDriver.BNiagaraStation;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Invocation;
import javax.baja.util.Queue;

/**
 * The virtual component policies of a station network: holds the policies,
 * tells them when it has started, and runs their asynchronous work on its own
 * thread.
 */
public class BNiagaraVirtualPolicies extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType( BNiagaraVirtualPolicies.class );

  public void started()
  {
    queue = new Queue();
    worker = new Thread( "NiagaraVirtualPolicies" )
    {
      public void run()
      {
        for( ;; )
        {
          try { queue.todo( -1 ).run(); }
          catch( InterruptedException e ) { break; }
          catch( Throwable t ) { t.printStackTrace(); }
        }
      }
    };
    worker.setDaemon( true );
    worker.start();
  }

  public void descendantsStarted()
    throws Exception
  {
    BNiagaraVirtualPolicy[] policies = (BNiagaraVirtualPolicy[])getChildren( BNiagaraVirtualPolicy.class );
    for( int i = 0; i < policies.length; ++i )
      policies[i].policiesServiceStarted();
  }

  public void stopped()
  {
    if( worker != null ) worker.interrupt();
    worker = null;
  }

  /**
   * Queue the invocation on the policies' thread.
   */
  public void postAsync( Invocation invocation )
  {
    queue.enqueue( invocation );
  }

  /**
   * The names of the stations of the network the policies belong to.
   */
  public String[] getStationNames()
  {
    ArrayList names = new ArrayList();
    BComplex network = getParent();
    if( network instanceof BComponent ) collect( (BComponent)network, names );
    return (String[])names.toArray( new String[names.size()] );
  }

  private static void collect( BComponent c, ArrayList names )
  {
    BComponent[] kids = c.getChildComponents();
    for( int i = 0; i < kids.length; ++i )
    {
      if( kids[i] instanceof BNiagaraStation ) names.add( kids[i].getName() );
      else collect( kids[i], names );
    }
  }

  private Queue queue;
  private Thread worker;
}
