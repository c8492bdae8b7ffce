/*
 * Holds the ETS project import choices that BImportEtsProjectFilePane preselects and updates on
 * each import, and the cache time that ImportEtsProjectFilesController hands to the import job.
 */
package com.tridium.knxnetIp.wb;

import com.tridium.knxnetIp.util.Constants;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * What the last ETS project import used (its file and cache entry), and how long an imported
 * file stays in the cache.
 */
public final class BImportSettings
  extends BComponent
{
  public static final Property lastUsedEtsProjectFile = newProperty(0, BOrd.NULL, null);
  /**
   * Empty when the file field was used last; the pane then preselects the file item instead of a
   * cached entry.
   */
  public static final Property lastUsedCachedFile = newProperty(0, "", null);
  public static final Property cacheStoreTime = newProperty(0, BRelTime.makeHours(Constants.CACHE_STORE_TIME_DEFAULT_HOURS), null);

  public BOrd getLastUsedEtsProjectFile() { return (BOrd)get(lastUsedEtsProjectFile); }
  public void setLastUsedEtsProjectFile(BOrd v) { set(lastUsedEtsProjectFile, v, null); }
  public String getLastUsedCachedFile() { return getString(lastUsedCachedFile); }
  public void setLastUsedCachedFile(String v) { setString(lastUsedCachedFile, v, null); }
  public BRelTime getCacheStoreTime() { return (BRelTime)get(cacheStoreTime); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BImportSettings.class);
}
