// Stand-in for the host's history: records appended in order and read back.
package javax.baja.history;

public interface BIHistory
{
  BHistoryConfig getConfig();
  void append(BHistoryRecord record) throws Exception;
  BHistoryRecord[] getRecords() throws Exception;
}
