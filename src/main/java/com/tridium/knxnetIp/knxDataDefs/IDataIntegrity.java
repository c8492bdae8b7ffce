package com.tridium.knxnetIp.knxDataDefs;

/**
 * A part of the data definitions that adds its content to an integrity calculation.
 */
public interface IDataIntegrity
{
  public void calcDataIntegrity(DataIntegrityCalculator calc);
}
