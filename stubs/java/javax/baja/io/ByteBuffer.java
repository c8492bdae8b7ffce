// Stand-in for the host's growable byte buffer: only the members this project calls.
package javax.baja.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class ByteBuffer
  extends DataOutputStream
{
  public ByteBuffer()
  {
    this(64);
  }

  public ByteBuffer(int size)
  {
    super(new ByteArrayOutputStream(size));
  }

  public ByteBuffer(byte[] bytes)
  {
    this(bytes, bytes.length);
  }

  public ByteBuffer(byte[] bytes, int length)
  {
    this(length);
    ((ByteArrayOutputStream)out).write(bytes, 0, length);
  }

  public void write(int b)
  {
    ((ByteArrayOutputStream)out).write(b);
    ++written;
  }

  public byte[] getBytes()
  {
    return toByteArray();
  }

  public byte[] toByteArray()
  {
    return ((ByteArrayOutputStream)out).toByteArray();
  }

  public void reset()
  {
    ((ByteArrayOutputStream)out).reset();
  }

  public int getLength()
  {
    return ((ByteArrayOutputStream)out).size();
  }
}
