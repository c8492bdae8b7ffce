/*
 * Wraps a received datagram's bytes in a byte-array stream that reads them in place, adds a bulk
 * read without a checked exception and a two-byte big-endian read, and lets streams be chained
 * through next. A shared static pool of up to 20 entries receives streams handed back by release;
 * make builds a new stream on every call.
 */
package com.tridium.knxnetIp.comms;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;

public final class KnxInputStream
  extends ByteArrayInputStream
{
/**
 * Creates a KnxInputStream using data from a DatagramPacket
 */
  public static final KnxInputStream make(DatagramPacket packet)
  {
    return new KnxInputStream(packet.getData(),0, packet.getLength());
  }

  public final void release()
  {
    // cnt and pool are static, so this lock serialises releases made from different threads.
    synchronized(pool)
    {
      // Walks the chain from this stream onward. The freeBuf check keeps an already released
      // stream from being stored twice, and once the pool is full the remaining streams are still
      // marked freed but not kept.
      for(KnxInputStream strm = this; strm != null; strm = strm.next)
        if (!strm.freeBuf)
        {
          if (cnt < pool.length)
            pool[cnt++] = strm;
          strm.freeBuf = true;
        }
    }
  }

  public final int read(byte[] buffer)
  {
    return read(buffer, 0, buffer.length);
  }

  public final int readInt()
  {
    // Reads the high byte first, so bytes 0x06 0x10 give 0x0610 = 1552. If either byte is past the
    // end, read() returns -1 and the OR yields -1.
    return read() << 8 | read();
  }

  /**
   * Shared by both constructors so that every new stream starts unreleased and unchained.
   */
  private final void init()
  {
    freeBuf = false;
    next    = null;
  }

///////////////////////////////////////////////////////////////////////////
// Instance variables
/////////////////////////////////////////////////////////////////////////// 
  public  KnxInputStream next;

/////////////////////////////////////////////////////////////////////////// 
// Private Constructors
///////////////////////////////////////////////////////////////////////////
  private KnxInputStream()
  {
    super(new byte[0]);
    init();
  }

  private KnxInputStream(byte[] buffer, int offset, int length)
  {
    super(buffer, offset, length);
    init();
  }

///////////////////////////////////////////////////////////////////////////
// Stream pool
///////////////////////////////////////////////////////////////////////////
  private static int    cnt  = 0;
  /**
   * STREAM_POOL_SIZE is a compile-time constant, so using it here before its declaration is legal.
   */
  private static KnxInputStream[] pool = new KnxInputStream[KnxInputStream.STREAM_POOL_SIZE];

///////////////////////////////////////////////////////////////////////////
// Instance variables
///////////////////////////////////////////////////////////////////////////
  private boolean freeBuf;  // true - once this stream has been released to the pool
                            
  public static final int STREAM_POOL_SIZE = 20;
}
