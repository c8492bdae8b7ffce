/*
 * Checks the Niagara virtual cache kept by a cache policy. It covers lookups that fall back to
 * parsing the virtual ord, admin actions that remove and clear entries, the cache-info table, and
 * swapping the cache class. Each test builds a folder with two stations and a policy, starts it,
 * and caches slot "a" for station S1 at A.
 */
package com.tridium.nv;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import com.tridium.niagaraDriver.BNiagaraStation;
import com.tridium.nv.cache.BDefaultNiagaraVirtualCache;
import com.tridium.nv.cache.BNiagaraVirtualCache;
import com.tridium.nv.cache.BNiagaraVirtualCachePolicy;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;
import javax.baja.util.BTypeSpec;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class NvCacheTest
{
  /**
   * A second cache class with its own Type, so setCacheType can name it.
   */
  public static class BOtherCache extends BDefaultNiagaraVirtualCache
  {
    public Type getType() { return TYPE; }
    /**
     * The Type is loaded from this class, and getType returns it.
     */
    public static final Type TYPE = Sys.loadType(BOtherCache.class);
  }

  BFolder network;
  BNiagaraVirtualCachePolicy policy;
  static final BOrd A = BOrd.make("virtual:/P/a");

  @BeforeMethod
  public void start()
  {
    network = new BFolder();
    network.add("S1", new BNiagaraStation());
    network.add("S2", new BNiagaraStation());
    BNiagaraVirtualPolicies policies = new BNiagaraVirtualPolicies();
    network.add("Policies", policies);
    policy = new BNiagaraVirtualCachePolicy();
    policies.add("Cache", policy);
    network.start();
    // Only slot a of S1 is cached at the start.
    BSlotInfo info = new BSlotInfo();
    info.setSlotName("a");
    policy.getCache().update("S1", A, info);
  }

  @AfterMethod
  public void stop() { network.stop(); }

  @Test
  public void lookupGivesTheCachedInfoElseParsesTheVirtualName()
    throws Exception
  {
    BNiagaraVirtualCache cache = policy.getCache();
    assertEquals(cache.lookup("S1", A).getSlotName(), "a");
    // This ord is not cached, so lookup parses the name: b, then the flags Frozen and Writable,
    // then the type after "Type:", where $3a stands for the colon.
    BSlotInfo parsed = cache.lookup("S1", BOrd.make("virtual:/P/b:Frozen::Writable::Type:baja$3aDouble"));
    // The parts concatenate to "b" + "true" + "true" + "baja:Double".
    assertEquals(parsed.getSlotName() + parsed.getIsFrozen() + parsed.getIsWritable() + parsed.getTypeSpec(), "btruetruebaja:Double");
    // A plain name with no flags or type, and not cached, gives null.
    assertNull(cache.lookup("S1", BOrd.make("virtual:/P/c")));
  }

  @Test
  public void adminActions()
    throws Exception
  {
    BNiagaraVirtualCache cache = policy.getCache();
    // The station names come from the network's stations, joined with commas.
    assertEquals(cache.getStationNames().getString(), "S1,S2");
    // Caches a second slot, so clear has more than one entry to remove.
    cache.update("S1", BOrd.make("virtual:/P/x"), new BSlotInfo());
    BComponent arg = new BComponent();
    arg.add("stationName", BString.make("S1"));
    arg.add("vOrds", BOrdList.make(A));
    // The argument names a station and the ords to drop from it.
    cache.removeFromCache(arg);
    assertNull(cache.doLookup("S1", A));
    cache.clear();
    // clear completes asynchronously, so this polls for up to 1 s until no properties remain.
    for (int i = 0; i < 50 && cache.getPropertiesArray().length > 0; i++) Thread.sleep(20);
    assertEquals(cache.getPropertiesArray().length, 0);
  }

  @Test
  public void queryCacheInfoHasARowPerCachedSlot()
  {
    // The S1 argument limits the table to that station's slots.
    BITable t = BNiagaraVirtualCache.queryCacheInfo(new OrdTarget(BOrd.NULL, policy.getCache()), BString.make("S1"));
    assertEquals(t.getColumns().size(), 13);
    TableCursor c = t.cursor();
    assertTrue(c.next());
    // Column 0 holds the ord and column 1 the slot name.
    assertEquals(c.getString(t.getColumns().get(0)) + " " + c.getString(t.getColumns().get(1)), "virtual:/P/a a");
    // Only a is cached for S1, so there is a single row.
    assertTrue(!c.next());
  }

  @Test
  public void changingTheCacheTypeSwapsTheCache()
    throws Exception
  {
    // Setting the type replaces the cache with a new instance of that class.
    policy.setCacheType(BTypeSpec.make(BOtherCache.TYPE));
    assertTrue(policy.getCache() instanceof BOtherCache);
    // The new cache starts empty, so A is not found.
    assertNull(policy.getCache().doLookup("S1", A));
  }
}
