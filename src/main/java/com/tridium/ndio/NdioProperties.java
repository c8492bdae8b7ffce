/*
 * Loads the I/O layout for an ndio configuration code from the /lib/ndio.properties resource and
 * caches one instance per code in a static table. Config code 0, or any failure while loading,
 * yields the shared DEFAULT, whose counts are zero and whose flags are false. Each value comes
 * from a key of the form "<code>.<name>", and a missing key reads as "0". The AO and DO getters
 * take 1-based point numbers.
 */
package com.tridium.ndio;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.baja.log.Log;

/**
  * NdioProperties reads the ndio.properties resource for an ndio
  * configuration code.
  *
  */
public class NdioProperties
{
  // class methods

  /**
    * Returns the cached properties for the config code, loading them if
    * needed.  DEFAULT is returned for config code 0 or if loading fails.
    */
  public static NdioProperties make(int configCode)
  {
    log.trace("retrieving properties for config code " + configCode);
    // Code 0 never reaches the cache or the resource.
    if (configCode == 0)
      return DEFAULT;

    // get cached properties, return if valid
    NdioProperties ndioProps = (NdioProperties)properties.get(Integer.toString(configCode));

    // The cache is keyed by the decimal string of the code, so 12 is stored under "12".
    if (ndioProps == null)
    {
      // load properties from ndio.properties file
      try
      {
        ndioProps = new NdioProperties(configCode);
      }
      catch(Exception e)
      {
        // A failed load is not cached, so the next call for the same code tries to read the
        // resource again.
        log.error("error reading ndio.properties file", e);
        return DEFAULT;
      }

      properties.put(Integer.toString(configCode), ndioProps);
    }

    return ndioProps;
  }

  /**
   * The whole resource is reread each time a new code is loaded.
   */
  private final void loadProperties()
    throws Exception
  {
    InputStream fileIn = null;
    Properties props = new Properties();
    // A missing resource makes getResourceAsStream return null, so load throws; make catches that
    // and falls back to DEFAULT.
    InputStream is = this.getClass().getResourceAsStream("/lib/ndio.properties");
    props.load(is);
    is.close();

    // For code 12 the lookups read keys such as "12.uicount" and "12.aoType.0".
    String key = Integer.toString(configCode);

    // load properties for this configCode
    int val = Integer.parseInt(props.getProperty(key + '.' + "multipleProcessors", "0"));
    // Any nonzero integer means true. A value that is not a number throws NumberFormatException,
    // which make turns into DEFAULT.
    multipleProcessors = (val != 0) ? true : false;

    uiCount = Integer.parseInt(props.getProperty(key + '.' + "uicount", "0"));
    aoCount = Integer.parseInt(props.getProperty(key + '.' + "aocount", "0"));
    // The BO count is stored under the key "docount".
    boCount = Integer.parseInt(props.getProperty(key + '.' + "docount", "0"));

    val = Integer.parseInt(props.getProperty(key + '.' + "uidiEnabled", "0"));
    uiBiEnabled = (val != 0) ? true : false;

    val = Integer.parseInt(props.getProperty(key + '.' + "uihsEnabled", "0"));
    uiHsEnabled = (val != 0) ? true : false;

    val = Integer.parseInt(props.getProperty(key + '.' + "uithEnabled", "0"));
    uiThEnabled = (val != 0) ? true : false;

    val = Integer.parseInt(props.getProperty(key + '.' + "uiplEnabled", "0"));
    uiPlEnabled = (val != 0) ? true : false;

    val = Integer.parseInt(props.getProperty(key + '.' + "uivEnabled", "0"));
    uiVEnabled = (val != 0) ? true : false;

    val = Integer.parseInt(props.getProperty(key + '.' + "uimaEnabled", "0"));
    uiMaEnabled = (val != 0) ? true : false;

    for (int i = 0; i < aoCount; i++)
    {
      // An index with no entry keeps the 0 that initFields put in the array.
      String aoTypeS = props.getProperty(key + '.' + "aoType" + '.' + String.valueOf(i), String.valueOf(aoType[i]));
      aoType[i] = Integer.parseInt(aoTypeS);

      String aoOverrideMapS = props.getProperty(key + '.' + "aoOverrideMap" + '.' + String.valueOf(i), String.valueOf(aoOverrideMap[i]));
      aoOverrideMap[i] = Integer.parseInt(aoOverrideMapS);
    }

    for (int i = 0; i < boCount; i++)
    {
      String doOverrideMapS = props.getProperty(key + '.' + "doOverrideMap" + '.' + String.valueOf(i), String.valueOf(doOverrideMap[i]));
      doOverrideMap[i] = Integer.parseInt(doOverrideMapS);
    }
  }

  // get methods
  public boolean getMultipleProcessors() { return multipleProcessors; }
  public int getUiCount() { return uiCount; }
  public int getBoCount() { return boCount; }
  public int getAoCount() { return aoCount; }
  public boolean getUiBiEnabled() { return uiBiEnabled; }
  public boolean getUiHsEnabled() { return uiHsEnabled; }
  public boolean getUiThEnabled() { return uiThEnabled; }
  public boolean getUiPlEnabled() { return uiPlEnabled; }
  public boolean getUiVEnabled() { return uiVEnabled; }
  public boolean getUiMaEnabled() { return uiMaEnabled; }

  /**
   * Type 0 maps to UI, 2 to AO and 3 to BO; any other type, 1 included, gives 0.
   */
  public int getCount(int ioType)
  {
    switch (ioType)
    {
    case 0:
      return getUiCount();

    case 2:
      return getAoCount();

    case 3:
      return getBoCount();
    }

    return 0;
  }

  public int getAoType(int aoNumber)
  {
    // aoNumber 1 reads index 0, which was loaded from "<code>.aoType.0".
    return aoType[aoNumber-1];
  }

  int getAoOverrideMap(int aoNumber)
  {
    // The file stores 0-based targets and this adds one: a stored 2 under "aoOverrideMap.0" makes
    // getAoOverrideMap(1) return 3.
    return aoOverrideMap[aoNumber-1]+1;
  }

  int getDoOverrideMap(int doNumber)
  {
    return doOverrideMap[doNumber-1]+1;
  }

  private final void initFields()
  {
    // Fixed capacities of four AO entries and sixteen DO entries.
    aoType = new int[4];
    aoOverrideMap = new int[4];
    doOverrideMap = new int[16];

    configCode = 0;
    multipleProcessors = false;
    uiCount = 0;
    boCount = 0;
    aoCount = 0;
    uiBiEnabled = false;
    uiHsEnabled = false;
    uiThEnabled = false;
    uiPlEnabled = false;
    uiVEnabled = false;
    uiMaEnabled = false;
  }

  /**
   * Only DEFAULT is built with this constructor, so it keeps the initFields values.
   */
  private NdioProperties()
   {
     initFields();
   }

  private NdioProperties(int configCode)
     throws Exception
   {
     initFields();

     // set configCode
     this.configCode = configCode;

     // load properties for this config code
     loadProperties();
  }

  private static Hashtable properties = new Hashtable();
  private static final Log log = Log.getLog("ndio");
  public static final NdioProperties DEFAULT = new NdioProperties();

  private int[] aoType;
  private int[] aoOverrideMap;
  private int[] doOverrideMap;
  private int configCode;
  private boolean multipleProcessors;
  private int uiCount;
  private int boCount;
  private int aoCount;
  private boolean uiBiEnabled;
  private boolean uiHsEnabled;
  private boolean uiThEnabled;
  private boolean uiPlEnabled;
  private boolean uiVEnabled;
  private boolean uiMaEnabled;
}
