// Stand-in for the host's set of history records; a record is a set of one.
package javax.baja.history;

public interface BIHistoryRecordSet
{
}
