/*
 * Decodes the serial API capability reply from the option card into properties, and asks for that
 * reply while nothing has been decoded. readData reads two version bytes and three manufacturer
 * words. It treats every remaining byte as a bitmask of supported function ids and stores both the
 * raw bytes and a readable list. It logs an error if the version differs from availiableVersion.
 * subscribed sends FUNC_ID_SERIAL_API_GET_CAPABILITIES through the parent plug-in's network when
 * the bitmask blob is empty.
 */
package com.tridium.zwave.comm;

import com.tridium.zwave.BZWaveNetwork;
import com.tridium.zwave.comm.serial.BZWaveSerialPlugIn;
import com.tridium.zwave.enums.BSerialApiFunctIds;
import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.messages.ZWaveMessageConst;
import com.tridium.zwave.util.BZWaveApiParam;

import javax.baja.sys.BBlob;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  Models the serial API capabilities reported by the ZWave option card.
 */

public class BSerialApiCapabilities extends BComponent implements ZWaveMessageConst    
{
  //--------------------------------------------------------------------------
  // Slots
  //--------------------------------------------------------------------------

  public static final Property availiableVersion   =    newProperty(3,    "-",  null);
  /**
   * Starts as "-", the same default as availiableVersion, so the two match until readData stores a
   * version.
   */
  public static final Property applVersion         =    newProperty(3,    "-",  null);
  public static final Property manufacturerId      =    newProperty(3,    0,    null);
  public static final Property manufacturerProdType=    newProperty(3,    0,    null);
  public static final Property manufacturerProdId  =    newProperty(3,    0,    null);
  /**
   * An empty blob here is what makes subscribed send a capabilities request.
   */
  public static final Property functionsSupported  =    newProperty(3,    BBlob.DEFAULT,  null);
  public static final Property funcIdList             =    newProperty(3,    "-",  BFacets.make("multiLine",  true));
 
  //--------------------------------------------------------------------------
  // Property Accessors
  //--------------------------------------------------------------------------


  public String getAvailiableVersion() { return getString(availiableVersion); }
  public void setAvailiableVersion(String v) { setString(availiableVersion, v, null); }
  public String getApplVersion() { return getString(applVersion); }
  public void setApplVersion(String v) { setString(applVersion, v, null); }
  public int getManufacturerId() { return getInt(manufacturerId); }
  public void setManufacturerId(int v) { setInt(manufacturerId, v, null); }
  public int getManufacturerProdType() { return getInt(manufacturerProdType); }
  public void setManufacturerProdType(int v) { setInt(manufacturerProdType, v, null); }
  public int getManufacturerProdId() { return getInt(manufacturerProdId); }
  public void setManufacturerProdId(int v) { setInt(manufacturerProdId, v, null); }
  public BBlob getFunctionsSupported() { return (BBlob)get(functionsSupported); }
  public void setFunctionsSupported(BBlob v) { set(functionsSupported, v, null); }
  public String getFuncIdList() { return getString(funcIdList); }
  public void setFuncIdList(String v) { setString(funcIdList, v, null); }
  

  //--------------------------------------------------------------------------
  // Type
  //--------------------------------------------------------------------------

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialApiCapabilities.class);

  public void readData(ZWaveInputStream in)
  {
    // Operands are read left to right, so the first byte comes before the dot: bytes 4 then 5 give
    // "4.5".
    setApplVersion(""+in.readByte() + "."+in.readByte());
    setManufacturerId(in.readWord());
    setManufacturerProdType(in.readWord());
    setManufacturerProdId(in.readWord());
    // Sized from available() after the version and word reads, so every remaining byte counts as
    // bitmask. If no bytes remain, the blob is empty.
    byte[] data = new byte[in.available()];
    try
    {
      // A single read. Bytes it does not fill stay zero and mark no functions; if it throws, all
      // bytes stay zero.
      in.read(data); 
    }
    catch (Exception e)
    {
      // read errors are ignored
    }
    setFunctionsSupported(BBlob.make(data));  
  
    // each set bit in the bitmask marks a supported function id, starting at 1
    int funcId = 1;
    StringBuffer sb = new StringBuffer();
    // Bit j of byte i, from the low bit, is function id i*8+j+1. For example, 0x05 in the first
    // byte yields ids 1 and 3, and the low bit of the second byte yields id 9.
    for (int i = 0; i < data.length; i++)
    {
      int m = 0x01;
      for (int j = 0; j <= 7; j++)
      {
        if ((data[i] & m) != 0)
        {
          // Each entry is "(0x", the unpadded hex id and ") ", then the tag and a CRLF; id 9 gives
          // "(0x9) ".
          sb.append(new StringBuffer("(0x").append(Integer.toHexString(funcId)).append(") ").toString());
          sb.append(new StringBuffer().append(BSerialApiFunctIds.getTag(funcId)).append("\r\n").toString());
        }
        m <<=1;
        funcId++;
      }
    }
    setFuncIdList(sb.toString());
    // availiableVersion is never changed by readData, so any decoded version other than its value
    // is logged.
    if (!getApplVersion().equals(getAvailiableVersion()))
    {
      BZWaveSerialPlugIn.optCardLog.error(new StringBuffer("zwave option card version: ").append(
          getApplVersion()).append(", availiable Version: ").append(getAvailiableVersion()).append(
          ", consider ZWaveNetwork.commPlugIn.upgradeFirware").toString());
    }
  
  }

  /**
   * Sends a request only while the blob is empty, so once a non-empty bitmask has been decoded,
   * later subscriptions send nothing. A parent that is not a serial plug-in also sends nothing.
   */
  public void subscribed()
  {
    try
    {
      if (getFunctionsSupported().length() == 0)
      {
        BComplex cs = getParent();
        if (cs instanceof BZWaveSerialPlugIn)
        {
          BZWaveSerialPlugIn p = (BZWaveSerialPlugIn)cs;
          BZWaveNetwork n = (BZWaveNetwork)p.getNetwork();
          n.sendSerialApiRequest(new BZWaveApiParam(FUNC_ID_SERIAL_API_GET_CAPABILITIES));
        }
      }
    }
    catch (Exception e)
    {
      // Any failure, such as a network that fails the cast, is printed and not rethrown.
      e.printStackTrace();
    }
  }
  

}
