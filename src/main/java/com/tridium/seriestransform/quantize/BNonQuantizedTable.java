/*
 * Copies every record the table's cursor yields, in cursor order, into a list when constructed;
 * getRecords hands out that same list, so the series holds what the table had at construction.
 */
package com.tridium.seriestransform.quantize;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BSeriesSchema;

/**
 * A series of the records of a table as they are.
 */
public class BNonQuantizedTable
  extends BSeriesTransformTable
{
  public BNonQuantizedTable(String seriesName, BSeriesSchema schema, BITable table)
  {
    super(seriesName, schema);
    for (TableCursor c = table.cursor(); c.next(); ) records.add(c.get());
  }

  public List getRecords() { return records; }

  private final List records = new ArrayList();
}
