// Stand-in for the host BACnet driver's ReadRange acknowledgement: the items' encoded data, the first
// item's sequence number and the result flags.
package com.tridium.bacnet.services.confirmed;

import java.util.Arrays;

import javax.baja.bacnet.io.RangeData;

public class ReadRangeAck
  implements RangeData
{
  public ReadRangeAck(byte[] itemData, long firstSequenceNumber, boolean firstItem, boolean lastItem, boolean moreItems)
  {
    this.itemData = itemData;
    this.firstSequenceNumber = firstSequenceNumber;
    this.firstItem = firstItem;
    this.lastItem = lastItem;
    this.moreItems = moreItems;
  }

  public byte[] getItemData() { return itemData; }
  public long getFirstSequenceNumber() { return firstSequenceNumber; }
  public boolean includesLastItem() { return lastItem; }
  public boolean isMoreItems() { return moreItems; }

  public boolean equals(Object o)
  {
    if (!(o instanceof ReadRangeAck)) return false;
    ReadRangeAck a = (ReadRangeAck)o;
    return Arrays.equals(itemData, a.itemData) && firstSequenceNumber == a.firstSequenceNumber &&
      firstItem == a.firstItem && lastItem == a.lastItem && moreItems == a.moreItems;
  }

  public int hashCode() { return Arrays.hashCode(itemData); }

  public String toString() { return "first " + firstSequenceNumber + ", " + itemData.length + " bytes, more " + moreItems; }

  private final byte[] itemData;
  private final long firstSequenceNumber;
  private final boolean firstItem, lastItem, moreItems;
}
