package com.tridium.zwave.util;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One user code slot of a node: the user id, its status (0 available, 1 occupied, 2 reserved)
 * and the code.
 */
public class BUserInfo
  extends BStruct
{
  public static final Property userId = newProperty(1, 0, null);
  public static final Property userIdStatus = newProperty(0, 0, null);
  public static final Property userCode = newProperty(0, "", null);

  public int getUserId() { return getInt(userId); }
  public int getUserIdStatus() { return getInt(userIdStatus); }
  public String getUserCode() { return getString(userCode); }

  public BUserInfo() {}

  public BUserInfo(int id, int status, String code)
  {
    setInt(userId, id, null);
    setInt(userIdStatus, status, null);
    setString(userCode, code, null);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUserInfo.class);
}
