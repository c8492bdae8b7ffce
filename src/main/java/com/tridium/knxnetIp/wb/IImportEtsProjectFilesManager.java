package com.tridium.knxnetIp.wb;

/**
 * A manager that ETS project imports fill: a new import first clears the rows of the last one.
 */
public interface IImportEtsProjectFilesManager
{
  void clearDiscoveredRows();
}
