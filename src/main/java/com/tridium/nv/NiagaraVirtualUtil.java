package com.tridium.nv;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.virtual.VirtualPath;

/**
 * Ord and virtual path helpers of the virtual components.
 */
public final class NiagaraVirtualUtil
{
  /**
   * The ord with the slot name appended to its last slot or virtual path,
   * else with a "slot:" query of the name added.
   */
  public static BOrd addSlotNameToOrd( BOrd ord, String slotName )
  {
    if( !ord.isNull() )
    {
      String s = ord.encodeToString();
      OrdQuery[] q = ord.parse();
      String last = q[q.length - 1].getScheme();
      if( last.equals( "slot" ) || last.equals( "virtual" ) )
        return BOrd.make( s + ( s.endsWith( "/" ) ? "" : "/" ) + slotName );
    }
    return BOrd.make( ord, BOrd.make( "slot:" + slotName ) );
  }

  /**
   * The last "virtual:" query of the ord, or null if it has none.
   */
  public static VirtualPath toVirtualPath( BOrd ord )
  {
    if( ord == null || ord.isNull() ) return null;
    OrdQuery[] q = ord.parse();
    for( int i = q.length - 1; i >= 0; --i )
      if( q[i].getScheme().equals( "virtual" ) ) return new VirtualPath( q[i].getBody() );
    return null;
  }

  /**
   * The last name of the path: the virtual slot name.
   */
  public static String getPathNameFromVirtualPath( VirtualPath path )
  {
    String[] names = path.getNames();
    return names.length == 0 ? "" : names[names.length - 1];
  }
}
