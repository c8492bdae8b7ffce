// Stand-in for the central station manager's response: a response code and its text.
package com.tridium.csmgrbase.datatypes;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Two string properties, empty by default, which the two-argument constructor sets together.
 */
public class BCsRspValue
  extends BStruct
{
  public static final Property rspCode = newProperty(0, "", null);
  public static final Property responseData = newProperty(0, "", null);

  public BCsRspValue() {}

  public BCsRspValue(String code, String data)
  {
    setString(rspCode, code, null);
    setString(responseData, data, null);
  }

  public String getRspCode() { return getString(rspCode); }
  public String getSimpleResponseData() { return getString(responseData); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCsRspValue.class);
}
