package com.tridium.queryTable;

import java.util.ArrayList;

import com.tridium.query.BProjCol;
import com.tridium.query.expression.BField;
import com.tridium.queryTable.ui.BQueryTableOptions;

import javax.baja.query.BProjection;
import javax.baja.query.BQuery;
import javax.baja.query.BSingleExtent;
import javax.baja.sys.BComplex;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Context;
import javax.baja.util.BTypeSpec;
import javax.baja.util.TextUtil;

/**
 * Query and projection helpers of the query table.  A query's default columns
 * are the row's name and the frozen properties of its row type; every
 * projection carries the hidden column "rowOrd" (the row's slot path), which
 * the table needs to reach each row's component.
 */
public final class QueryUtil
{
  public static final String HIDDEN_COLUMN = "rowOrd";

  private static final TypeSpecPath[] STANDARD = {
    new TypeSpecPath(BTypeSpec.make("baja:String"), "name"),
    new TypeSpecPath(BTypeSpec.make("baja:String"), "displayName"),
    new TypeSpecPath(BTypeSpec.make("baja:String"), "slotPath"),
  };

  /**
   * The columns every row has, whatever its type.
   */
  public static TypeSpecPath[] getStandardColumns()
  {
    return (TypeSpecPath[])STANDARD.clone();
  }

  public static BTypeSpec getRowType(BQuery query)
  {
    return ((BSingleExtent)query.getExtent()).getBaseExtent();
  }

  public static TypeSpecPath[] getDefaultColumns(BQuery query)
  {
    ArrayList acc = new ArrayList();
    acc.add(STANDARD[0]);
    BTypeSpec rowType = getRowType(query);
    if (!rowType.getResolvedType().isAbstract())
    {
      Property[] props = ((BComplex)rowType.getInstance()).getPropertiesArray();
      for (int i = 0; i < props.length; i++)
        if (props[i].isFrozen()) acc.add(new TypeSpecPath(props[i].getType().getTypeSpec(), props[i].getName()));
    }
    return (TypeSpecPath[])acc.toArray(new TypeSpecPath[acc.size()]);
  }

  /**
   * A column of the path, under its friendly name.
   */
  public static BProjCol makeColumn(BQuery query, TypeSpecPath ts)
  {
    BProjCol col = new BProjCol(new BField(ts.path));
    col.setAlias(TextUtil.toFriendly(ts.path));
    col.add("typeSpec", ts.typeSpec);
    return col;
  }

  public static String getColumnName(BProjCol col)
  {
    return col.getExpression().getPath();
  }

  /**
   * A query of the row type with its default columns.
   */
  public static BQuery makeQuery(BTypeSpec rowType)
  {
    BQuery q = new BQuery();
    BSingleExtent extent = new BSingleExtent();
    extent.setBaseExtent(rowType);
    q.from(extent);
    BProjection p = new BProjection();
    q.select(p);
    TypeSpecPath[] cols = getDefaultColumns(q);
    for (int i = 0; i < cols.length; i++)
      if (!cols[i].path.equals("in")) p.add(TextUtil.fromFriendly(TextUtil.toFriendly(cols[i].path)), makeColumn(q, cols[i]));
    addHiddenColumns(q);
    return q;
  }

  /**
   * Add the hidden row ord column where the projection lacks it.
   */
  public static void addHiddenColumns(BQuery query)
  {
    BProjection p = query.getProjection();
    if (p.get(HIDDEN_COLUMN) != null) return;
    if (query.get("projection") == null) query.select(p);
    p.add(HIDDEN_COLUMN, new BProjCol(new BField("slotPath")), Flags.HIDDEN, null, null);
  }

  /**
   * Whether the visible columns are the default columns of the row type, in order.
   */
  public static boolean isDefaultProjection(BQuery query)
  {
    ArrayList paths = new ArrayList();
    BProjection p = query.getProjection();
    SlotCursor c = p.getProperties();
    while (c.next(BProjCol.class))
      if (!Flags.isHidden(p, c.property())) paths.add(getColumnName((BProjCol)c.get()));
    TypeSpecPath[] def = getDefaultColumns(query);
    ArrayList defPaths = new ArrayList();
    for (int i = 0; i < def.length; i++)
      if (!def[i].path.equals("in")) defPaths.add(def[i].path);
    return paths.equals(defPaths);
  }

  /**
   * A copy of the query to edit, with the user's own columns where the
   * options hold them, or else the default columns where it has none.
   */
  public static BQuery getWorkingCopy(BQuery query, Context cx)
  {
    BQuery copy = (BQuery)query.newCopy(true);
    BProjection own = BQueryTableOptions.make().getProjection(query, cx);
    if (own != null) copy.select((BProjection)own.newCopy(true));
    else if (copy.get("projection") == null) copy.select((BProjection)makeQuery(getRowType(copy)).getProjection().newCopy(true));
    return copy;
  }
}
