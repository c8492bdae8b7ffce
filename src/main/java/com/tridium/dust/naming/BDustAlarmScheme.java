/*
 * Registers the "dust" ord scheme as a singleton whose queries carry a plain body string. parse
 * wraps the body in a DustAlarmQuery, and resolve turns that query into a target on top of the
 * base target that holds the body as a BString.
 */
package com.tridium.dust.naming;

import javax.baja.naming.BOrdScheme;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdQueryList;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.SyntaxException;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDustAlarmScheme
  extends BOrdScheme
{
  private BDustAlarmScheme()
  {
    super("dust");
  }
  
  // Singleton
  public static final BDustAlarmScheme INSTANCE = new BDustAlarmScheme();

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDustAlarmScheme.class);

////////////////////////////////////////////////////////////////
// Query
////////////////////////////////////////////////////////////////
  
  public OrdQuery parse(String body)
  {
    return new DustAlarmQuery(body);
  }  
  
  public OrdTarget resolve(OrdTarget base, OrdQuery query)
    throws SyntaxException, UnresolvedException
  {
    // Resolution does no lookup: the resulting target's object is only the query body, so
    // "dust:abc" yields the BString "abc".
    return new OrdTarget(base, BString.make(query.getBody()));
  }
  
  static class DustAlarmQuery
    implements OrdQuery
  {    
    ////////////////////////////////////////////////////////////////
    // OrdQuery
    ////////////////////////////////////////////////////////////////
    
    public boolean isHost() { return false; }
    public boolean isSession() { return false; }
    
    /**
     * Normalization is delegated to the parent list's shiftToSession at this query's own index.
     */
    public void normalize(OrdQueryList parent, int index)
    {
      parent.shiftToSession(index);
    }
    
    public String getScheme()
    {
      return "dust";
    }
    
    public String getBody() { return body; }

    public String toString()
    {
      // Rebuilds the ord text from scheme and body; for example, body "abc" gives "dust:abc".
      return getScheme() + ":" + body;
    }
    
    DustAlarmQuery(String body)
    {
      this.body = body;
    }
    
    String body;
  }
}
