package com.tridium.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * A folder under the event service that groups event sources and filters.
 */
public class BEventSourceFolder
  extends BFolder
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEventSourceFolder.class);
}
