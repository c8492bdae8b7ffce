package com.tridium.seriestransform.source;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.seriestransform.interval.BSeriesInterval;
import com.tridium.seriestransform.interval.BSeriesIntervalEnum;
import com.tridium.seriestransform.quantize.BNonQuantizedTable;
import com.tridium.seriestransform.quantize.BQuantizationTable;

import java.util.LinkedList;
import java.util.List;

import javax.baja.collection.BICollection;
import javax.baja.collection.BITable;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.HistoryQuery;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.naming.OrdQuery;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.ConfigException;
import javax.baja.seriestransform.exceptions.SourceException;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.seriestransform.graph.GraphNodeParams;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.Lexicon;

/**
 * BHistorySourceNode is a Series graph source node that resolves its data from an ord.
 *
 */
public class BHistorySourceNode
  extends BGraphNode
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "dataSource"

  /**
   * Slot for the {@code dataSource} property.
   * @see com.tridium.seriestransform.source.BHistorySourceNode#getDataSource
   * @see com.tridium.seriestransform.source.BHistorySourceNode#setDataSource
   */
  public static final Property dataSource = newProperty(Flags.SUMMARY, BFormat.DEFAULT, BFacets.make("fieldEditor", BString.make("seriesTransform:FormatOrdFE")));

  /**
   * Get the {@code dataSource} property.
   * @see com.tridium.seriestransform.source.BHistorySourceNode#dataSource
   */
  public BFormat getDataSource() { return (BFormat)get(dataSource); }

  /**
   * Set the {@code dataSource} property.
   * @see com.tridium.seriestransform.source.BHistorySourceNode#dataSource
   */
  public void setDataSource(BFormat v) { set(dataSource, v, null); }

  //endregion Property "dataSource"

  //region Property "dateRange"

  /**
   * Slot for the {@code dateRange} property.
   * @see com.tridium.seriestransform.source.BHistorySourceNode#getDateRange
   * @see com.tridium.seriestransform.source.BHistorySourceNode#setDateRange
   */
  public static final Property dateRange = newProperty(0, BDynamicTimeRange.DEFAULT, null);

  /**
   * Get the {@code dateRange} property.
   * @see com.tridium.seriestransform.source.BHistorySourceNode#dateRange
   */
  public BDynamicTimeRange getDateRange() { return (BDynamicTimeRange)get(dateRange); }

  /**
   * Set the {@code dateRange} property.
   * @see com.tridium.seriestransform.source.BHistorySourceNode#dateRange
   */
  public void setDateRange(BDynamicTimeRange v) { set(dateRange, v, null); }

  //endregion Property "dateRange"

  //region Property "srcSchema"

  /**
   * Slot for the {@code srcSchema} property.
   * @see com.tridium.seriestransform.source.BHistorySourceNode#getSrcSchema
   * @see com.tridium.seriestransform.source.BHistorySourceNode#setSrcSchema
   */
  public static final Property srcSchema = newProperty(0, new BSeriesSchema(), null);

  /**
   * Get the {@code srcSchema} property.
   * @see com.tridium.seriestransform.source.BHistorySourceNode#srcSchema
   */
  public BSeriesSchema getSrcSchema() { return (BSeriesSchema)get(srcSchema); }

  /**
   * Set the {@code srcSchema} property.
   * @see com.tridium.seriestransform.source.BHistorySourceNode#srcSchema
   */
  public void setSrcSchema(BSeriesSchema v) { set(srcSchema, v, null); }

  //endregion Property "srcSchema"

  //region Property "quantInterval"

  /**
   * Slot for the {@code quantInterval} property.
   * @see com.tridium.seriestransform.source.BHistorySourceNode#getQuantInterval
   * @see com.tridium.seriestransform.source.BHistorySourceNode#setQuantInterval
   */
  public static final Property quantInterval = newProperty(Flags.SUMMARY, new BSeriesInterval(), null);

  /**
   * Get the {@code quantInterval} property.
   * @see com.tridium.seriestransform.source.BHistorySourceNode#quantInterval
   */
  public BSeriesInterval getQuantInterval() { return (BSeriesInterval)get(quantInterval); }

  /**
   * Set the {@code quantInterval} property.
   * @see com.tridium.seriestransform.source.BHistorySourceNode#quantInterval
   */
  public void setQuantInterval(BSeriesInterval v) { set(quantInterval, v, null); }

  //endregion Property "quantInterval"

  //region Topic "intervalModified"

  /**
   * Slot for the {@code intervalModified} topic.
   * @see com.tridium.seriestransform.source.BHistorySourceNode#fireIntervalModified
   */
  public static final Topic intervalModified = newTopic(Flags.HIDDEN, null);

  /**
   * Fire an event for the {@code intervalModified} topic.
   * @see com.tridium.seriestransform.source.BHistorySourceNode#intervalModified
   */
  public void fireIntervalModified(BSeriesInterval data) { fire(intervalModified, data, null); }

  //endregion Topic "intervalModified"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistorySourceNode.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  ///////////////////////////////////////////////////////////
  // Lexicon
  ///////////////////////////////////////////////////////////
  private static final Lexicon lex = Lexicon.make(BHistorySourceNode.class);
  /**
   * Resolved once, when the class loads, because this message takes no arguments.
   */
  private static final String INVALID_DATA_SRC = lex.getText("fault.msg.invalidHistorySource");
  /**
   * Only the key is kept because the text needs the offending query inserted when the exception is
   * thrown.
   */
  private static final String INVALID_PERMISSIONS_KEY = "fault.msg.invalidPermissions";

  /**
   * Default Constructor
   */
  public BHistorySourceNode()
  {
  }

  /**
   * Resolves the source node and returns an array of resolved node data.
   *
   * @param params The nodeData parameters to use when resolving.
   * @param ord    The graph level ord.
   * @param cx     Context for resolution.
   */
  protected BSeriesTransformTable[] doResolve(BSeriesTransformTable[] inputs, GraphNodeParams params, BOrd ord, Context cx)
    throws TransformException
  {
    // When upstream tables are supplied they pass through unchanged, and no ord is resolved.
    if (inputs.length > 0)
    {
      return inputs;
    }

    // read the dataSource property, giving preference to the parameters
    BOrd targetOrd = BOrd.NULL;
    // Graph parameters override this node's own properties, matched by slot name.
    BFormat dataFormat = (BFormat)params.get(dataSource.getName(), getDataSource());
    BDynamicTimeRange dTimeRange = (BDynamicTimeRange)params.get(dateRange.getName(), getDateRange());
    // Empty when the range is the default, so no start/end is appended.
    String historyParams = getHistoryOrdParams(dTimeRange);
    String format = dataFormat.getFormat();
    if ((format != null) && (format.length() > 0))
    {
      // The format is applied to the object the graph-level ord resolves to, so its patterns can
      // read values from that object.
      String ordStr = dataFormat.format(ord.get());
      // If the ord already carries a query, the history parameters are joined with ';' instead of
      // opening a second '?'. For example, "…?period=today" becomes
      // "…?period=today;start=…;end=…;".
      if (ordStr.indexOf('?') != -1 && historyParams.length() > 0)
      {
        historyParams = historyParams.replace('?', ';');
      }
      try
      {
        // A malformed ord string leaves targetOrd as BOrd.NULL.
        targetOrd = BOrd.make(ordStr + historyParams);
      }
      catch (RuntimeException e)
      {
        // do nothing, targetOrd will be BOrd.NULL
      }
    }

    List results = new LinkedList();
    if (targetOrd != BOrd.DEFAULT)
    {
      OrdQuery[] ordQ = targetOrd.parse();

      // check if this is a history query
      for (int i = 0; i < ordQ.length; i++)
      {
        final OrdQuery oq = ordQ[i];
        if (oq instanceof HistoryQuery)
        {
          // if this is a history query, we may have to check if the user has read permission to read the history
          HistoryQuery histQ = (HistoryQuery)oq;
          BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
          BIHistory history = service.getDatabase().getHistory(histQ.getHistoryId());
          // With no context, or no user on it, the permission check is not applied.
          if (cx != null && cx.getUser() != null)
          {
            if (!cx.getUser().getPermissionsFor(history).hasOperatorRead())
            {
              // user does not have read permissions, throw an exception
              throw new SourceException(lex.getText(INVALID_PERMISSIONS_KEY, new Object[]{histQ.toString()}));
            }
          }
        }

      }

      // Resolved relative to the graph ord's target, so relative ords work.
      BObject data = targetOrd.get(ord.get());

      // Only collections produce output; any other result falls through to the invalid-source
      // exception below.
      if (data instanceof BICollection)
      {
        BICollection topVal = (BICollection)data;
        // Status becomes ok only on this success path.
        setStatus(BStatus.ok);
        BITable collValue = topVal.toTable();

        BSeriesInterval interval = getQuantInterval();

        // With interval "none" the rows are passed on as they are; any other interval quantizes
        // them into buckets.
        if (interval.getDesc() == BSeriesIntervalEnum.none)
        {
          results.add(new BNonQuantizedTable(getName(), getSchema(), collValue));

        }
        else
        {
          results.add(new BQuantizationTable(getName(), getSchema(), interval, collValue));

        }
        // A source always yields exactly one table here.
        return (BSeriesTransformTable[])results.toArray(new BSeriesTransformTable[0]);
      }
    }

    throw new SourceException(INVALID_DATA_SRC);
  }

  /**
   * Returns the schema representing the output of this node, which is the leased source schema.
   */
  public BSeriesSchema getSchema()
  {
    BSeriesSchema schema = getSrcSchema();
    // Leased before it is returned, so callers and schema-modified listeners receive the schema in
    // its leased state.
    schema.lease();
    return schema;
  }

  public void doCheckSchema()
    throws ConfigException
  {
  }

/////////////////////////////////////////////////////////////////////
// Utility method
/////////////////////////////////////////////////////////////////////

  /**
   * Create a set of parameters for the history ord query. This will parse the dynamic time range into
   * parameters to pass into the history:| ord. The resulting parameters will match those of a standard
   * history ord query, i.e. ?start=x;end=y;.
   *
   * @param timeRangeFacet The time range to parse.
   * @return History ord paramaters corresponding to the given time range.
   */
  private final String getHistoryOrdParams(BDynamicTimeRange timeRangeFacet)
  {
    // Identity test against the shared DEFAULT instance; a default range adds no time bounds.
    if (timeRangeFacet == BDynamicTimeRange.DEFAULT)
    {
      return "";
    }
    BAbsTime startTime;
    BAbsTime endTime;
    // One "now" is used for both ends so that start and end are computed from the same instant.
    BAbsTime now = BAbsTime.now();

    startTime = timeRangeFacet.getStartTime(now);
    endTime = timeRangeFacet.getEndTime(now);

    // The result has the form "?start=<encoded start>;end=<encoded end>;", including the trailing
    // ';'.
    StringBuffer sb = new StringBuffer("?start=");
    sb.append(startTime.encodeToString());
    sb.append(';');

    sb.append("end=");
    sb.append(endTime.encodeToString());
    sb.append(';');

    return sb.toString();
  }

  /**
   * Changed Callback
   */
  @Override
  public void changed(Property prop, Context context)
  {
    // Events fire only while the component is running, so property changes made while loading or
    // stopped notify no one.
    if (isRunning() && prop == srcSchema)
    {
      fireSchemaModified(getSchema());
    }
    if (isRunning() && prop == quantInterval)
    {
      fireIntervalModified(getQuantInterval());
    }

    super.changed(prop, context);
  }

  /**
   * Returns this component's icon.
   */
  public BIcon getIcon()
  {
    // The icon ord is read from the lexicon, so it can be changed without code edits.
    return BIcon.make(BOrdList.make(lex.getText("source.icon")));
  }

}
