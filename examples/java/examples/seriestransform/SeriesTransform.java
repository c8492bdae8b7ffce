/*
 * Builds a meter history with ten records twenty minutes apart and points a history source node at
 * it to resolve a table, first unquantized and then quantized to an hour. A third resolve is
 * attempted with a restricted user's context, and any exception is printed together with the
 * node's status. The first table is handed to sum and pass-through functions under the key
 * "meter", and their results are written into one shared output struct. It then attaches a query
 * to a table binding and to a label binding, compares function and composite mappings for
 * equivalence, and prints a scale factor before and after setting it.
 */
package examples.seriestransform;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.seriestransform.BTransformQuery;
import com.tridium.seriestransform.binding.BTransformLabelBinding;
import com.tridium.seriestransform.binding.BTransformTableBinding;
import com.tridium.seriestransform.composite.BCompositeMapping;
import com.tridium.seriestransform.functions.BFunctionMapping;
import com.tridium.seriestransform.functions.BPassThrough;
import com.tridium.seriestransform.functions.BSumSeries;
import com.tridium.seriestransform.interval.BSeriesIntervalEnum;
import com.tridium.seriestransform.scale.BScaleFactor;
import com.tridium.seriestransform.source.BHistorySourceNode;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.naming.BOrd;
import javax.baja.security.BPermissions;
import javax.baja.security.BPermissionsMap;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.GraphNodeParams;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.BStruct;
import javax.baja.sys.BVector;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.user.BUser;
import javax.baja.util.BFormat;
import javax.baja.util.BTypeSpec;

/**
 * Does the station's and the transform engine's part for series transforms: a meter history of
 * kilowatt-hour readings every 20 minutes; the history source node resolved over part of it as it
 * is and quantized to an hour (and for a user who may not read it); the sum and pass-through
 * functions over the series into records in other units; the table and label bindings given a
 * transform query; and the mapping data types.
 */
public class SeriesTransform
{
  public static void main(String[] args)
    throws Exception
  {
    BStation station = Sys.getStation();
    BHistoryService histories = new BHistoryService();
    station.getServices().add("HistoryService", histories);
    BHistoryId id = BHistoryId.make("station", "Meter");
    // The history is created with the meter record type, so every appended record must be a
    // BMeterRecord.
    histories.getDatabase().createHistory(new BHistoryConfig(id, BTypeSpec.make(BMeterRecord.TYPE)));
    BIHistory history = histories.getDatabase().getHistory(id);
    long t0 = BAbsTime.make(2026, javax.baja.sys.BMonth.make(11), 17, 6, 0).getMillis();
    // Record i lies i times 1,200,000 ms (20 minutes) after t0 and has energy 10 + 2.5·i, so the
    // energies run 10, 12.5, … 32.5.
    for (int i = 0; i < 10; i++) history.append(new BMeterRecord(BAbsTime.make(t0 + i * 1200000L), 10 + i * 2.5));
    // The station is started only after the history is filled and before any node resolves against
    // it.
    station.start();

    BHistorySourceNode source = new BHistorySourceNode();
    station.add("Meter", source);
    source.setDataSource(BFormat.make("history:/%stationName%/Meter"));
    // The range runs from offset 20 to offset 160 minutes, so its ends fall exactly on records 1
    // and 8 (energies 12.5 and 30).
    source.setDateRange(BDynamicTimeRange.make(BAbsTime.make(t0 + 1200000L), BAbsTime.make(t0 + 8 * 1200000L)));
    BSeriesTransformTable table = source.resolve(new BSeriesTransformTable[0], new GraphNodeParams(), BOrd.make("station:"), null)[0];
    print("non-quantized, 06:20 to 08:40", table);
    // The interval is changed on the node itself, so the second resolve reuses the same data
    // source and date range.
    source.getQuantInterval().setDesc(BSeriesIntervalEnum.oneHour);
    BSeriesTransformTable hourly = source.resolve(new BSeriesTransformTable[0], new GraphNodeParams(), BOrd.make("station:"), null)[0];
    print("quantized to an hour", hourly);
    BUser guest = new BUser();
    // The guest gets a permissions map built from a single entry; only the exception or the node
    // status after this resolve is printed.
    guest.set(BUser.permissions, BPermissionsMap.make(new BPermissions[] { BPermissions.make(0x10) }));
    try
    {
      source.resolve(new BSeriesTransformTable[0], new GraphNodeParams(), BOrd.make("station:"), new BasicContext(guest, null));
    }
    catch (Exception e)
    {
      System.out.println("for a user without operator read: " + e + "; node status " + source.getStatus().flagsToString(null));
    }

    // The map key "meter" is the prefix of the "meter.energy" and "meter.note" argument strings
    // passed to the functions.
    Map sources = new HashMap();
    sources.put("meter", table);
    // One output struct receives every function result, each into the property named by the third
    // argument.
    BTotalRecord out = new BTotalRecord();
    new BSumSeries().applyFunction(sources, new String[] { "meter.energy" }, BTotalRecord.total, out);
    new BPassThrough().applyFunction(sources, new String[] { "meter.energy" }, BTotalRecord.first, out);
    new BPassThrough().applyFunction(sources, new String[] { "meter.note" }, BTotalRecord.note, out);
    System.out.println("functions: " + new BSumSeries().getFunctionName() + " (" + new BSumSeries().getFunctionDesc() + "), "
      + new BPassThrough().getFunctionName() + " (" + new BPassThrough().getFunctionDesc() + ")");
    // The target properties carry megawatt-hour and watt-hour facets, while the source energy
    // field carries kilowatt-hour.
    System.out.println("sum of energy: " + out.get(BTotalRecord.total) + " MWh; first energy: " + out.get(BTotalRecord.first) + " Wh; first note: " + out.get(BTotalRecord.note));
    new BSumSeries().applyFunction(sources, new String[] { "meter.reading" }, BTotalRecord.readings, out);
    System.out.println("sum of the meter readings (no units): " + out.get(BTotalRecord.readings));
    // The same readings property is reused, so the printed value still holds the earlier sum
    // unless this call overwrites it.
    new BSumSeries().applyFunction(sources, new String[] { "meter.note" }, BTotalRecord.readings, out);
    System.out.println("sum of the notes (no numbers): left at " + out.get(BTotalRecord.readings));

    BTransformTableBinding tableBinding = new BTransformTableBinding();
    tableBinding.setOrd(BOrd.make("station:|transform:slot:/Graphs/Old"));
    BTransformLabelBinding labelBinding = new BTransformLabelBinding();
    labelBinding.setOrd(BOrd.make("station:"));
    station.add("TableBinding", tableBinding);
    station.add("LabelBinding", labelBinding);
    BTransformQuery query = new BTransformQuery();
    query.setGraphOrd(BOrd.make("slot:/Graphs/Energy"));
    tableBinding.setQuery(query);
    // The label binding gets a copy of the query, so the two bindings never share one query
    // object.
    labelBinding.setQuery((BTransformQuery)query.newCopy());
    System.out.println("table binding ord: " + tableBinding.getOrd() + "; label binding ord: " + labelBinding.getOrd());

    // a and b are built identically, while the third mapping differs only in its argument, so the
    // two equivalence results can be compared.
    BFunctionMapping a = mapping("meter.energy", "total"), b = mapping("meter.energy", "total");
    System.out.println("function mapping " + a.toString(null) + " args " + String.join(",", a.getArgumentFields()) + ", equivalent to a copy: " + a.equivalent(b)
      + ", to one with another argument: " + a.equivalent(mapping("meter.reading", "total")));
    BCompositeMapping c = new BCompositeMapping();
    c.setSrcSeries("meter");
    c.setInputField("energy");
    c.setOutputField("kWh");
    System.out.println("composite mapping " + c.toString(null) + ", equivalent to its copy: " + c.equivalent(c.newCopy()));
    BScaleFactor scale = new BScaleFactor();
    scale.setInputFieldName("energy");
    System.out.println("scale factor " + scale.toString(null));
    // The factor is printed before and after it is set, so the two strings show how toString
    // reflects it.
    scale.setFactor(0.001);
    System.out.println("scale factor " + scale.toString(null));
    station.stop();
  }

  /**
   * Builds a sum-series mapping with a single input named arg0.
   */
  private static BFunctionMapping mapping(String arg, String outField)
  {
    BFunctionMapping m = new BFunctionMapping();
    BVector args = new BVector();
    args.add("arg0", BString.make(arg));
    m.setInputFields(args);
    m.setOutputField(outField);
    m.setFunctionTypeSpec(BTypeSpec.make(BSumSeries.TYPE));
    return m;
  }

  private static void print(String what, BSeriesTransformTable t)
  {
    StringBuffer s = new StringBuffer(what + " (" + t.getSeriesName() + ", " + t.getClass().getSimpleName() + "):");
    for (Iterator it = t.getRecords().iterator(); it.hasNext(); )
    {
      BComplex r = (BComplex)it.next();
      // Takes characters 11 to 15 of the timestamp text, the hour and minute when the text begins
      // with a ten-character date and a separator.
      s.append(' ').append(r.get("timestamp").toString().substring(11, 16)).append('=').append(r.get("energy"));
    }
    System.out.println(s);
  }

  /** A meter's history record: energy in kWh, the meter reading (a plain number) and a note. */
  public static class BMeterRecord extends BHistoryRecord
  {
    /**
     * energy carries a kilowatt-hour unit facet, and reading carries only a precision facet, with
     * no unit.
     */
    public static final Property energy = newProperty(0, 0.0, BFacets.make("units", BUnit.getUnit("kilowatt-hour")));
    public static final Property reading = newProperty(0, 0.0, BFacets.make("precision", 1));
    public static final Property note = newProperty(0, "", null);
    public BMeterRecord() {}
    BMeterRecord(BAbsTime t, double kWh)
    {
      // reading is 1000 plus the energy, and note is "high" only above 20: the record with 20 is
      // "normal" and the one with 22.5 is "high".
      super(t);
      setDouble(energy, kWh, null);
      setDouble(reading, 1000 + kWh, null);
      setString(note, kWh > 20 ? "high" : "normal", null);
    }
    /**
     * Reads the fields in the same order as doWrite writes them (energy, reading, note); changing
     * either order alone would corrupt stored records.
     */
    protected void doRead(DataInput in) throws IOException { setDouble(energy, in.readDouble(), null); setDouble(reading, in.readDouble(), null); setString(note, in.readUTF(), null); }
    protected void doWrite(DataOutput out) throws IOException { out.writeDouble(getDouble(energy)); out.writeDouble(getDouble(reading)); out.writeUTF(getString(note)); }
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BMeterRecord.class);
  }

  /** The output record of the functions. */
  public static class BTotalRecord extends BStruct
  {
    /**
     * Each output property has its own facets; readings has none, so it receives a sum with no
     * units.
     */
    public static final Property total = newProperty(0, 0.0, BFacets.make("units", BUnit.getUnit("megawatt-hour")));
    public static final Property first = newProperty(0, 0.0, BFacets.make("units", BUnit.getUnit("watt-hour")));
    public static final Property note = newProperty(0, "", null);
    public static final Property readings = newProperty(0, 0.0, null);
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BTotalRecord.class);
  }
}
