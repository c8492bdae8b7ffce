/*
 * Builds a network with two stations and a virtual cache policy, starts the station, and feeds the
 * policy's cache three slot infos through update. It then looks up a cached ord, ords whose
 * virtual slot name carries a description, a plain name and a non-virtual ord, and prints each
 * result. After that it prints the cache report table for one station and runs the remove, clear
 * and station-name actions. Last, it switches the policy's cache type to a tracing subclass and
 * back, re-reading policy.getCache() after each switch.
 */
package examples.nv;

import com.tridium.niagaraDriver.BNiagaraNetwork;
import com.tridium.niagaraDriver.BNiagaraStation;
import com.tridium.nv.BNiagaraVirtualPolicies;
import com.tridium.nv.BSlotInfo;
import com.tridium.nv.cache.BDefaultNiagaraVirtualCache;
import com.tridium.nv.cache.BNiagaraVirtualCache;
import com.tridium.nv.cache.BNiagaraVirtualCachePolicy;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * Does the station's part for the virtual component cache: a station network with two stations and
 * its virtual policies (the cache policy with the default cache), started; one slot's info cached
 * as the virtual gateway would, then lookups (cached, parsed from a virtual slot name, a plain name),
 * the cache report table, the admin actions and a change of the cache type.
 */
public class NvCache
{
  public static void main(String[] args)
    throws Exception
  {
    BStation station = Sys.getStation();
    BNiagaraNetwork network = new BNiagaraNetwork();
    // The network, its stations and the policies are all added before station.start(), so the
    // policy's cache exists once the station has started.
    station.add("NiagaraNetwork", network);
    network.add("Chiller", new BNiagaraStation());
    network.add("Boiler", new BNiagaraStation());
    BNiagaraVirtualPolicies policies = new BNiagaraVirtualPolicies();
    network.add("VirtualPolicies", policies);
    BNiagaraVirtualCachePolicy policy = new BNiagaraVirtualCachePolicy();
    policies.add("CachePolicy", policy);
    station.start();

    BNiagaraVirtualCache cache = policy.getCache();
    // This ord carries station and slot parts before its virtual part; the same ord is used below
    // for the lookup and the removal.
    BOrd cached = BOrd.make("station:|slot:/Drivers/Chiller/virtual|virtual:/Plant/Pump/speed");
    BSlotInfo info = new BSlotInfo();
    info.setSlotName("speed");
    info.setTypeSpec("baja:Double");
    info.setIsWritable(false);
    // Chiller gets two entries and Boiler one, so the Chiller report and the station-name list
    // have more than one entry to show.
    cache.update("Chiller", cached, info);
    cache.update("Chiller", BOrd.make("virtual:/Plant/Pump/mode"), new BSlotInfo());
    cache.update("Boiler", BOrd.make("virtual:/Burner/on"), new BSlotInfo());

    print("cached", cache.lookup("Chiller", cached));
    // No update was made for these two ords; their slot names carry a description after the name,
    // so any info printed comes from that text.
    print("parsed", cache.lookup("Chiller", BOrd.make("virtual:/Plant/Pump/setpoint:Frozen::Writable::Type:baja$3aDouble:Flags:1")));
    print("parsed action", cache.lookup("Chiller", BOrd.make("virtual:/Plant/Pump/reset:Action::Return:baja$3aBoolean")));
    print("plain name", cache.lookup("Chiller", BOrd.make("virtual:/Plant/Pump/flow")));
    try
    {
      // This ord has no virtual part; the lookup is expected to throw, and only its message is
      // printed.
      cache.lookup("Chiller", BOrd.make("slot:/Plant/Pump/flow"));
    }
    catch (Exception e)
    {
      System.out.println("an ord without a virtual path: " + e.getMessage());
    }

    // The report query takes an OrdTarget that pairs the cache's ord with the cache object, and
    // the station name as a BString.
    BITable table = BNiagaraVirtualCache.queryCacheInfo(new OrdTarget(BOrd.make("station:|slot:/NiagaraNetwork/VirtualPolicies/CachePolicy/cache"), cache), BString.make("Chiller"));
    Column[] cols = table.getColumns().list();
    StringBuffer s = new StringBuffer("cache report for Chiller:");
    // next() both advances the cursor and ends the loop when the rows run out; each row prints as
    // name=value pairs in column order.
    for (TableCursor c = table.cursor(); c.next(); )
    {
      s.append("\n ");
      for (int i = 0; i < cols.length; i++) s.append(' ').append(cols[i].getName()).append('=').append(c.getString(cols[i]));
    }
    System.out.println(s);

    System.out.println("station names: " + cache.getStationNames());
    BComponent arg = new BComponent();
    arg.add("stationName", BString.make("Chiller"));
    // removeFromCache reads its argument's stationName and vOrds slots; the call below with an
    // empty component shows what happens when they are absent.
    arg.add("vOrds", BOrdList.make(cached));
    cache.removeFromCache(arg);
    print("after removeFromCache", cache.lookup("Chiller", cached));
    try
    {
      cache.removeFromCache(new BComponent());
    }
    catch (RuntimeException e)
    {
      System.out.println("removeFromCache without its slots: " + e.getMessage());
    }
    cache.clear();
    // A 200 ms pause separates clear() from the entry count.
    Thread.sleep(200);
    System.out.println("entries after clear: " + cache.getPropertiesArray().length);

    // One entry is put back so the counts before and after the type change show whether entries
    // reach the new cache.
    cache.update("Boiler", BOrd.make("virtual:/Burner/on"), new BSlotInfo());
    System.out.println("entries before the cache type changes: " + cache.getPropertiesArray().length);
    // The spec is built from TYPE, so the policy resolves to BTracingCache; getCache() is called
    // again because the cache object can change with the type.
    policy.setCacheType(BTypeSpec.make(BTracingCache.TYPE));
    System.out.println("cache type " + policy.getCacheType() + ": cache now " + policy.getCache().getClass().getSimpleName() + " with " + policy.getCache().getPropertiesArray().length + " entries");
    // This update goes to whatever cache the policy now holds, so with the tracing type it prints
    // a trace line.
    policy.getCache().update("Boiler", BOrd.make("virtual:/Burner/on"), new BSlotInfo());
    policy.setCacheType(BTypeSpec.make("niagaraVirtual:DefaultNiagaraVirtualCache"));
    System.out.println("cache type back to default: cache now " + policy.getCache().getClass().getSimpleName());
    station.stop();
  }

  private static void print(String what, BSlotInfo info)
  {
    // A null lookup result prints as "null"; otherwise every BSlotInfo field is printed on one
    // line.
    System.out.println(what + ": " + (info == null ? "null" : info.getSlotName() + " type=" + info.getTypeSpec() + " slotType=" + info.getSlotType()
      + " frozen=" + info.getIsFrozen() + " writable=" + info.getIsWritable() + " flags=" + info.getSlotFlags() + " return=" + info.getReturnTypeSpec()));
  }

  /** Another cache type, as another module would offer: the default one that prints each update. */
  public static class BTracingCache extends BDefaultNiagaraVirtualCache
  {
    /**
     * Prints the station and ord, then defers to the default cache, so what is stored matches the
     * default type.
     */
    public void update(String stationId, BOrd slot, BSlotInfo info)
    {
      System.out.println("tracing cache: update " + stationId + " " + slot);
      super.update(stationId, slot, info);
    }
    public Type getType() { return TYPE; }
    /**
     * getType returns this registered type, which lets the BTypeSpec built from it resolve back to
     * this class.
     */
    public static final Type TYPE = Sys.loadType(BTracingCache.class);
  }
}
