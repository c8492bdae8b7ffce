package com.tridium.seriestransform.quantize;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;

import com.tridium.seriestransform.interval.BSeriesInterval;

/**
 * A series of the records of a table quantized to an interval: one record
 * per interval from the first record's to the last one's, stamped with the
 * interval's start and holding the last values at or before its end (the
 * previous interval's where it has none).
 */
public class BQuantizationTable
  extends BSeriesTransformTable
{
  public BQuantizationTable(String seriesName, BSeriesSchema schema, BSeriesInterval interval, BITable table)
  {
    super(seriesName, schema);
    long step = interval.getMillis();
    BComplex last = null;
    long bucket = 0;
    for (TableCursor c = table.cursor(); c.next(); )
    {
      BComplex r = (BComplex)c.get();
      long t = ((BAbsTime)r.get("timestamp")).getMillis();
      long b = t - Math.floorMod(t, step);
      if (last != null && b != bucket)
        for (; bucket < b; bucket += step) add(last, bucket);
      last = r;
      bucket = b;
    }
    if (last != null) add(last, bucket);
  }

  private void add(BComplex values, long start)
  {
    BComplex r = (BComplex)values.newCopy();
    r.set("timestamp", BAbsTime.make(start));
    records.add(r);
  }

  public List getRecords() { return records; }

  private final List records = new ArrayList();
}
