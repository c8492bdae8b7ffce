/*
 * Folder type used to group TLS points. It also holds shared facet constants for subclasses to
 * attach to points: whole-number precision, and inch, gallon and Fahrenheit units at one decimal
 * place.
 */
package com.tridium.tls.point;

import javax.baja.driver.point.BPointFolder;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

public class BTlsPointFolder
    extends BPointFolder
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTlsPointFolder.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  protected static final BFacets PRECISION_0 = BFacets.make("precision", BInteger.make(0));
  protected static final BFacets UNIT_INCH_PRECISION_1 =
      BFacets.make("units", BUnit.getUnit("inch"), "precision", BInteger.make(1));
  protected static final BFacets UNIT_GALLON_PRECISION_1 =
      BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(1));
  protected static final BFacets UNIT_FAHRENHEIT_PRECISION_1 =
      BFacets.make("units", BUnit.getUnit("fahrenheit"), "precision", BInteger.make(1));
  /**
   * Default numeric facets from BFacets.makeNumeric, kept only as the comparison value for
   * compareNumericFacets.
   */
  protected static final BFacets NUMERIC = BFacets.makeNumeric();

  protected BFacets compareNumericFacets(BFacets facets)
  {
    // Facets equal to the default numeric set become BFacets.NULL, so such a point ends up with no
    // facets. Any other facets are returned unchanged.
    return facets.equals(NUMERIC) ? BFacets.NULL : facets;
  }
}
