package com.tridium.build.xml;

/**
 * XNs is an XML namespace: a prefix bound to a uri.
 */
public class XNs
{
  public XNs(String prefix, String uri)
  {
    this.prefix = prefix;
    this.uri = uri;
  }

  public boolean equals(Object o)
  {
    return o instanceof XNs && ((XNs)o).prefix.equals(prefix) && ((XNs)o).uri.equals(uri);
  }

  public int hashCode() { return uri.hashCode(); }

  public String toString() { return prefix + "=" + uri; }

  public final String prefix;
  public final String uri;
}
