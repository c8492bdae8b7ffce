package com.tridium.nv;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;

/**
 * Decodes a virtual slot name: the plain slot name followed by markers, each
 * ":Key:value" (an empty value for a flag), e.g.
 * "speed:Frozen::Writable::Type:baja$3aDouble:Flags:1".
 * <ul>
 * <li>Frozen, Component, Action: the slot is frozen, a component, an action;</li>
 * <li>Writable: the slot is exposed as writable (facet nVirtualW);</li>
 * <li>Type, Return: the slot's (or action parameter's) and the action's return type spec;</li>
 * <li>Flags: the slot flags, a decimal int; Facets: the encoded facets.</li>
 * </ul>
 * A value escapes each character that is no letter, digit or underscore as
 * "$" and two hex digits.  A name without markers is no virtual slot name.
 */
public final class VirtualSlotNameParser
{
  public static VirtualSlotNameParser make( String name )
  {
    return new VirtualSlotNameParser( name );
  }

  private VirtualSlotNameParser( String name )
  {
    this.name = name;
  }

  public VirtualSlotNameParser parse()
    throws Exception
  {
    String[] parts = name.split( ":", -1 );
    if( parts.length < 3 || parts.length % 2 == 0 )
      throw new Exception( "Not a virtual slot name: " + name );
    slotName = unescape( parts[0] );
    for( int i = 1; i < parts.length; i += 2 )
    {
      String key = parts[i], value = unescape( parts[i+1] );
      if( key.equals( "Frozen" ) ) frozen = true;
      else if( key.equals( "Component" ) ) component = true;
      else if( key.equals( "Action" ) ) isAction = true;
      else if( key.equals( "Writable" ) ) writable = true;
      else if( key.equals( "Type" ) ) typeSpec = value;
      else if( key.equals( "Return" ) ) returnTypeSpec = value;
      else if( key.equals( "Flags" ) ) flags = Integer.parseInt( value );
      else if( key.equals( "Facets" ) ) facets = (BFacets)BFacets.NULL.decodeFromString( value );
      else throw new Exception( "Unknown marker " + key + " in virtual slot name: " + name );
    }
    if( writable ) facets = BFacets.make( facets, BFacets.make( "nVirtualW", BBoolean.TRUE ) );
    return this;
  }

  private static String unescape( String s )
  {
    StringBuffer acc = new StringBuffer();
    for( int i = 0; i < s.length(); ++i )
    {
      char c = s.charAt( i );
      if( c == '$' && i + 2 < s.length() )
      {
        acc.append( (char)Integer.parseInt( s.substring( i + 1, i + 3 ), 16 ) );
        i += 2;
      }
      else acc.append( c );
    }
    return acc.toString();
  }

  public String getSlotName() { return slotName; }
  public boolean isFrozen() { return frozen; }
  public boolean isComponent() { return component; }
  public boolean isAction() { return isAction; }
  public String getTypeSpec() { return typeSpec; }
  public String getReturnTypeSpec() { return returnTypeSpec; }
  public BFacets getFacets() { return facets; }
  public int getFlags() { return flags; }

  private final String name;
  private String slotName, typeSpec = "", returnTypeSpec = "";
  private boolean frozen, component, isAction, writable;
  private BFacets facets = BFacets.NULL;
  private int flags;
}
