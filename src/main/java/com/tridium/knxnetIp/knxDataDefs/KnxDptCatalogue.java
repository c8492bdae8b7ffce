/*
 * Builds the shipped data definitions from a table of strings. make turns each row into a
 * BDataValueTypeDef with one child definition per field, parsing each field spec on colons and
 * mapping its format letter and bit size through two lookup tables. integrity runs make again and
 * feeds the new tree through a DataIntegrityCalculator, so the default integrity value of
 * BKnxStationDataDefs matches its default catalogue. No state is kept between calls; each call
 * builds a new tree.
 */
package com.tridium.knxnetIp.knxDataDefs;

import com.tridium.knxnetIp.enums.BDateTimeFieldEnum;
import com.tridium.knxnetIp.enums.BKnxComObjectSizeEnum;

/**
 * The data point type catalogue that ships with the module: a few types of each encoding format
 * the codec handles, after the public KNX specification of data point types (Interworking,
 * Datapoint Types). Each type has one field (a simple type) or several (a composite type); a
 * field is "name:format:bits:msBitOffset[:option...]" with options s=scaled maximum,
 * d=date/time field ordinal, c=character set, facet key=Type:value, or #ordinal=tag for an
 * enumeration value. Values shorter than a byte sit in the low bits of their byte.
 */
public final class KnxDptCatalogue
{
  private KnxDptCatalogue() {}

  /**
   * Stored on each tree make builds; BKnxStationDataDefs.getVersion reports it back.
   */
  public static final String VERSION = "2";

  /**
   * Each row holds the KNX id, the type name, the com object size in bits, then one field spec per
   * field; a row of four entries is a simple type.
   */
  private static final String[][] TYPES =
  {
    { "DPST-1-1", "DPT_Switch", "1", "Switch:B:1:7:falseText=String:Off:trueText=String:On" },
    { "DPST-1-2", "DPT_Bool", "1", "Bool:B:1:7:falseText=String:False:trueText=String:True" },
    { "DPST-1-3", "DPT_Enable", "1", "Enable:B:1:7:falseText=String:Disable:trueText=String:Enable" },
    { "DPST-1-9", "DPT_OpenClose", "1", "OpenClose:B:1:7:falseText=String:Open:trueText=String:Close" },
    { "DPST-2-1", "DPT_Switch_Control", "2", "c:B:1:6", "v:B:1:7" },
    { "DPST-3-7", "DPT_Control_Dimming", "4", "c:B:1:4", "StepCode:U:3:5" },
    { "DPST-4-1", "DPT_Char_ASCII", "8", "Char:A:8:0" },
    { "DPST-4-2", "DPT_Char_8859_1", "8", "Char:A:8:0:c=iso-8859-1" },
    { "DPST-5-1", "DPT_Scaling", "8", "Scaling:U:8:0:s=100:precision=Integer:1:min=Double:0:max=Double:100" },
    { "DPST-5-3", "DPT_Angle", "8", "Angle:U:8:0:s=360:min=Double:0:max=Double:360" },
    { "DPST-5-10", "DPT_Value_1_Ucount", "8", "Ucount:U:8:0" },
    { "DPST-6-1", "DPT_Percent_V8", "8", "Percent:V:8:0" },
    { "DPST-6-10", "DPT_Value_1_Count", "8", "Count:V:8:0" },
    { "DPST-7-1", "DPT_Value_2_Ucount", "16", "Ucount:U:16:0" },
    { "DPST-8-1", "DPT_Value_2_Count", "16", "Count:V:16:0" },
    { "DPST-9-1", "DPT_Value_Temp", "16", "Temp:F:16:0:min=Double:-273:max=Double:670760" },
    { "DPST-9-4", "DPT_Value_Lux", "16", "Lux:F:16:0:min=Double:0:max=Double:670760" },
    { "DPST-9-7", "DPT_Value_Humidity", "16", "Humidity:F:16:0:min=Double:0:max=Double:670760" },
    { "DPST-11-1", "DPT_Date", "24", "Day:U:5:3:d=3:min=Double:1:max=Double:31", "Month:U:4:12:d=2", "Year:U:7:17:d=1:max=Double:99" },
    { "DPST-12-1", "DPT_Value_4_Ucount", "32", "Ucount:U:32:0" },
    { "DPST-13-1", "DPT_Value_4_Count", "32", "Count:V:32:0" },
    { "DPST-14-68", "DPT_Value_Common_Temperature", "32", "Temperature:F:32:0" },
    { "DPST-15-0", "DPT_Access_Data", "32", "Data:H:32:0" },
    { "DPST-16-0", "DPT_String_ASCII", "112", "String:A:112:0" },
    { "DPST-16-1", "DPT_String_8859_1", "112", "String:A:112:0:c=iso-8859-1" },
    { "DPST-17-1", "DPT_SceneNumber", "8", "SceneNumber:U:6:2" },
    { "DPST-20-102", "DPT_HVACMode", "8", "HVACMode:N:8:0:#0=Auto:#1=Comfort:#2=Standby:#3=Economy:#4=Building Protection" },
    { "DPST-20-105", "DPT_HVACContrMode", "8", "HVACContrMode:N:8:0:#0=Auto:#1=Heat:#2=Morning Warmup:#3=Cool:#4=Night Purge:#5=Precool:#6=Off:#7=Test:#8=Emergency Heat:#9=Fan only" },
    { "DPST-21-1", "DPT_StatusGen", "8", "StatusGen:B:8:0" },
    { "DPST-202-1", "DPT_RelValue_Z", "16", "RelValue:U:8:0", "Status:Z:8:8" },
    { "DPST-232-600", "DPT_Colour_RGB", "24", "R:U:8:0", "G:U:8:8", "B:U:8:16" },
  };

  /**
   * A format letter's position here is its BKnxEncodingFormatEnum ordinal: A is 1, B 3, F 6, N 8,
   * U 11, V 12, Z 13 and H 15.
   */
  private static final String FORMATS = "?A?B??F?N??UVZ?H";
  /**
   * A size in bits maps to the BKnxComObjectSizeEnum ordinal at its index, so 8 bits gives ordinal
   * 8 and 24 bits gives 10.
   */
  private static final int[] BITS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 16, 24, 32, 48, 64, 80, 112 };

  public static BKnxDataDefs make()
  {
    BKnxDataDefs defs = new BKnxDataDefs();
    defs.setVersion(VERSION);
    for (int i = 0; i < TYPES.length; i++)
    {
      String[] t = TYPES[i];
      BDataValueTypeDef type = new BDataValueTypeDef();
      type.setKNX_ID(t[0]);
      type.setDPT_Name(t[1]);
      type.setComObjectSize(size(Integer.parseInt(t[2])));
      // Slot names replace hyphens with underscores, so DPST-5-1 becomes DPST_5_1.
      defs.add(t[0].replace('-', '_'), type);
      for (int f = 3; f < t.length; f++)
      {
        // Because specs are split on colons, no name, tag or facet value in a spec may itself hold
        // a colon.
        String[] p = t[f].split(":");
        BDataValueTypeDef field = new BDataValueTypeDef();
        // A simple type's only field gets the suffix -F, while composite fields are numbered from
        // 1, so DPST-232-600 gets -F1, -F2 and -F3.
        field.setKNX_ID(t.length == 4 ? t[0] + "-F" : t[0] + "-F" + (f - 2));
        field.setDPT_Name(p[0]);
        field.setEncodingFormat((BKnxEncodingFormatEnum)BKnxEncodingFormatEnum.A.getRange().get(FORMATS.indexOf(p[1]), false));
        field.setComObjectSize(size(Integer.parseInt(p[2])));
        field.setMSBitOffset(Integer.parseInt(p[3]));
        for (int o = 4; o < p.length; o++)
        {
          String opt = p[o];
          // Options are matched by prefix in this order; any option not starting with s=, c=, d=
          // or # is taken as a facet.
          if (opt.startsWith("s=")) field.setScaledMaximum(opt.substring(2));
          else if (opt.startsWith("c=")) field.setCharacterSet(opt.substring(2));
          else if (opt.startsWith("d=")) field.setDateTimeField_ID((BDateTimeFieldEnum)BDateTimeFieldEnum.none.getRange().get(Integer.parseInt(opt.substring(2)), false));
          else if (opt.startsWith("#"))
          {
            // Each enumeration tag becomes a child slot named v plus its ordinal, so #2=Standby
            // gives v2 with tag Standby.
            BEnumValueDef v = new BEnumValueDef();
            v.setOrdinal(Integer.parseInt(opt.substring(1, opt.indexOf('='))));
            v.setTag(opt.substring(opt.indexOf('=') + 1));
            field.add("v" + v.getOrdinal(), v);
          }
          else
          {
            // A facet spans two tokens, key=Type and then the value, which ++o consumes so the
            // loop skips it; falseText=String:Off yields facet falseText of type BString
            // defaulting to Off.
            BFacetDef fd = new BFacetDef();
            fd.setFacetName(opt.substring(0, opt.indexOf('=')));
            fd.setFacetType("B" + opt.substring(opt.indexOf('=') + 1));
            fd.setDefaultValue(p[++o]);
            field.add(fd.getFacetName(), fd);
          }
        }
        type.add(p[0], field);
      }
    }
    return defs;
  }

  /**
   * The integrity value of the shipped catalogue.
   */
  public static String integrity()
  {
    DataIntegrityCalculator calc = new DataIntegrityCalculator();
    make().calcDataIntegrity(calc);
    return calc.getValue();
  }

  /**
   * Throws IllegalArgumentException for a bit count absent from BITS, so a row with such a size
   * fails the whole make call.
   */
  private static BKnxComObjectSizeEnum size(int bits)
  {
    for (int i = 0; i < BITS.length; i++)
      if (BITS[i] == bits) return BKnxComObjectSizeEnum.make(i);
    throw new IllegalArgumentException("no com object size of " + bits + " bits");
  }
}
