// Stand-in for the host BACnet driver's answer to a ReadRange: the items' encoded data and where they lie.
package javax.baja.bacnet.io;

public interface RangeData
{
  byte[] getItemData();
  boolean isMoreItems();
  boolean includesLastItem();
  long getFirstSequenceNumber();
}
