// Stand-in for the host's history: records appended in order and read back.
package javax.baja.history;

import javax.baja.sys.BAbsTime;

public interface BIHistory
{
  BHistoryConfig getConfig();
  void append(BIHistoryRecordSet record) throws Exception;
  BAbsTime getLastTimestamp() throws Exception;
  BHistoryRecord[] getRecords() throws Exception;
}
