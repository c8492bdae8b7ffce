/*
 * Tests series transform sources, functions, bindings and mappings over histories in the station's
 * history service. history adds a BHistoryService named SeriesHistory when the station has none,
 * creates a uniquely named history of BRec records and fills it. series reads such a history
 * through a BHistorySourceNode limited to times 1000 through 9000. BRec carries a kilowatt value v
 * and a count n, and BOut gives a watt target and a plain one so the function tests can check unit
 * conversion. The service added here is removed after the class runs.
 */
package com.tridium.seriestransform;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.seriestransform.binding.BTransformLabelBinding;
import com.tridium.seriestransform.binding.BTransformTableBinding;
import com.tridium.seriestransform.composite.BCompositeMapping;
import com.tridium.seriestransform.functions.BPassThrough;
import com.tridium.seriestransform.functions.BSumSeries;
import com.tridium.seriestransform.interval.BSeriesIntervalEnum;
import com.tridium.seriestransform.source.BHistorySourceNode;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.naming.BOrd;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.SourceException;
import javax.baja.seriestransform.graph.GraphNodeParams;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.user.BUser;
import javax.baja.util.BFormat;
import javax.baja.util.BTypeSpec;

import org.testng.annotations.AfterClass;
import org.testng.annotations.Test;

public class SeriesTransformTest
{
  public static class BRec extends BHistoryRecord
  {
    public static final Property v = newProperty(0, BDouble.make(0), BFacets.make("units", BUnit.getUnit("kilowatt")));
    public static final Property n = newProperty(0, 0.0, BFacets.make("precision", 1));
    public BRec() {}
    /**
     * n is set to 1 in every record, so summing n counts the records.
     */
    BRec(long t, BValue value) { super(BAbsTime.make(t)); set(v, value); setDouble(n, 1, null); }
    /**
     * doRead and doWrite keep the same field order, v then n; changing one without the other would
     * read stored records back swapped.
     */
    protected void doRead(DataInput in) throws IOException { setDouble(v, in.readDouble(), null); setDouble(n, in.readDouble(), null); }
    protected void doWrite(DataOutput out) throws IOException { out.writeDouble(getDouble(v)); out.writeDouble(getDouble(n)); }
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BRec.class);
  }

  public static class BOut extends BStruct
  {
    public static final Property w = newProperty(0, 0.0, BFacets.make("units", BUnit.getUnit("watt")));
    public static final Property sum = newProperty(0, 0.0, null);
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BOut.class);
  }

  private static BHistoryId history(long... times)
    throws Exception
  {
    BComponent services = Sys.getStation().getServices();
    // Only the first call adds a service; the lookup by type then serves either that one or one
    // already in the station.
    if (services.getChildren(BHistoryService.class).length == 0) services.add("SeriesHistory", new BHistoryService());
    BHistoryService hs = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    // nanoTime in the id keeps each call's history separate, so tests never see each other's
    // records.
    BHistoryId id = BHistoryId.make("st", "h" + System.nanoTime());
    hs.getDatabase().createHistory(new BHistoryConfig(id, BTypeSpec.make(BRec.TYPE)));
    BIHistory h = hs.getDatabase().getHistory(id);
    // Record i gets value i + 1, so the values are 1, 2, 3 and so on in time order.
    for (int i = 0; i < times.length; i++) h.append(new BRec(times[i], BDouble.make(i + 1)));
    return id;
  }

  private static BSeriesTransformTable series(long... times)
    throws Exception
  {
    BHistoryId id = history(times);
    BHistorySourceNode node = new BHistorySourceNode();
    node.setDataSource(BFormat.make("history:" + id));
    node.setDateRange(BDynamicTimeRange.make(BAbsTime.make(1000), BAbsTime.make(9000)));
    // No upstream tables are passed, and the node's single output table is element 0.
    return node.resolve(new BSeriesTransformTable[0], new GraphNodeParams(), BOrd.make("station:"), null)[0];
  }

  @AfterClass
  public void removeHistoryService()
  {
    BComponent services = Sys.getStation().getServices();
    if (services.get("SeriesHistory") != null) services.remove("SeriesHistory");
  }

  @Test
  public void historySourceReadsTheRangeQuantizedOrNotForAUserWhoMayRead()
    throws Exception
  {
    // Of times 0, 1000, 5000, 9000 and 12000, only 1000, 5000 and 9000 lie in the range, which
    // includes both ends, giving 3 records.
    assertEquals(series(0, 1000, 5000, 9000, 12000).getRecords().size(), 3);
    BHistorySourceNode node = new BHistorySourceNode();
    node.setDataSource(BFormat.make("history:" + history(0, 20000, 50000, 130000)));
    // With no date range set, the asserts fit rounding each time to the nearest minute: 0 and
    // 20000 fall at 0, 50000 at 60000 and 130000 at 120000, giving three records, the one at 60000
    // holding value 3.
    node.getQuantInterval().setDesc(BSeriesIntervalEnum.oneMinute);
    List r = node.resolve(new BSeriesTransformTable[0], new GraphNodeParams(), BOrd.make("station:"), null)[0].getRecords();
    assertEquals(r.size(), 3);
    assertEquals(((BComplex)r.get(1)).get("v"), BDouble.make(3));
    assertEquals(((BAbsTime)((BComplex)r.get(2)).get("timestamp")).getMillis(), 120000);
    // A context whose user is a new BUser with no permissions makes resolve fail with
    // SourceException.
    try { node.resolve(new BSeriesTransformTable[0], new GraphNodeParams(), BOrd.make("station:"), new BasicContext(new BUser(), null)); fail(); }
    catch (SourceException e) { assertTrue(e.getMessage().startsWith("No permission to read history:"), e.getMessage()); }
  }

  @Test
  public void sumAndPassThroughConvertUnits()
    throws Exception
  {
    // series(1000, 2000, 3000) gives v values of 1, 2 and 3 kilowatts, each with n at 1.
    java.util.Map sources = Collections.singletonMap("s", series(1000, 2000, 3000));
    BOut out = new BOut();
    new BSumSeries().applyFunction(sources, new String[] { "s.v" }, BOut.w, out);
    // The sum of 6 kW is converted to the watt target as 6000.
    assertEquals(out.getDouble(BOut.w), 6000.0);
    new BSumSeries().applyFunction(sources, new String[] { "s.n" }, BOut.sum, out);
    // Neither n nor BOut.sum has units, so the sum of three 1s stays 3.
    assertEquals(out.getDouble(BOut.sum), 3.0);
    new BPassThrough().applyFunction(sources, new String[] { "s.v" }, BOut.w, out);
    // Pass-through takes the first record's value, 1 kW, and writes it as 1000 W.
    assertEquals(out.getDouble(BOut.w), 1000.0);
    ((BComplex)((BSeriesTransformTable)sources.get("s")).getRecords().get(0)).set(BRec.v, javax.baja.sys.BString.make("-"));
    // With the first v replaced by a non-numeric string, that record is left out of the sum: 2 + 3
    // = 5 kW, or 5000 W.
    new BSumSeries().applyFunction(sources, new String[] { "s.v" }, BOut.w, out);
    assertEquals(out.getDouble(BOut.w), 5000.0);
  }

  @Test
  public void tableBindingReplacesItsTransformQuery()
  {
    BTransformTableBinding b = new BTransformTableBinding();
    b.setOrd(BOrd.make("station:|transform:slot:/Old"));
    BTransformQuery q = new BTransformQuery();
    q.setGraphOrd(BOrd.make("slot:/New"));
    b.setQuery(q);
    // On start the binding rewrites its ord to the query's graph ord and keeps the station:
    // prefix.
    b.start();
    assertEquals(b.getOrd().encodeToString(), "station:|transform:slot:/New");
  }

  @Test
  public void labelBindingTakesAChangedQuery()
  {
    BTransformLabelBinding b = new BTransformLabelBinding();
    b.setOrd(BOrd.make("station:|transform:slot:/Old"));
    b.start();
    BTransformQuery q = new BTransformQuery();
    q.setGraphOrd(BOrd.make("slot:/New"));
    // Setting the query after start also rewrites the ord, here to the transform part alone
    // without station:.
    b.setQuery(q);
    assertEquals(b.getOrd().encodeToString(), "transform:slot:/New");
  }

  @Test
  public void mappingTypes()
  {
    BCompositeMapping a = new BCompositeMapping();
    a.setSrcSeries("s");
    // A copy stays equivalent to the original until one of its fields differs.
    BCompositeMapping b = (BCompositeMapping)a.newCopy();
    assertTrue(a.equivalent(b));
    b.setOutputField("x");
    assertFalse(a.equivalent(b));
  }
}
