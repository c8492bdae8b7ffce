package com.tridium.tls.messages;

import java.io.ByteArrayOutputStream;

/**
 * byte oriented output stream.
 *
 */
public class TlsOutputStream extends ByteArrayOutputStream implements TlsMessageConst {

   /**
    * constructor
    */
   public TlsOutputStream() {
      super();
   }

   /**
 * write a 4 byte (least significant first) float at the current position.
 */
public void writeFloat(float v) {

   // Bytes go out least significant first, mirroring TlsInputStream.readFloat. floatToIntBits maps
   // every NaN to one bit pattern.
   int iv = Float.floatToIntBits(v);
   
   // The cast binds before & 0xff, so this writes the low byte as 0 to 255.
   write((byte) iv & 0xff);
   iv = iv >> 8;
   write((byte) iv & 0xff);
   iv = iv >> 8;
   write((byte) iv & 0xff);
   iv = iv >> 8;
   write((byte) iv & 0xff);
}

   /**
    * write a 2 byte (least significant first) integer at the current position

    * @param val value to be written
    */
   public void writeInt(int val) {
      // Only the low 16 bits are kept: 70000 (0x11170) writes 0x70, 0x11.
      write(val & 0xff);
      write((val & 0xff00) >> 8);
   }
   
   /**
    * write an integer at the current position.
    *
    * @param val value to be written
    * @param len the desired length in bytes
    */
   public void writeInt(int val, int len) {
      // Any len other than 2, 3 or 4 writes nothing.
      switch (len) {
      case 2:
         write(val & 0xff);
         write((val & 0xff00) >> 8);
         break;
      case 3:
         write(val & 0xff);
         write((val & 0xff00) >> 8);
         write((val & 0xff0000) >> 16);
         break;
      case 4:
         write(val & 0xff);
         write((val & 0xff00) >> 8);
         write((val & 0xff0000) >> 16);
         // For negative values the >> sign-extends, but write keeps only the low 8 bits, so the
         // byte is still correct.
         write((val & 0xff000000) >> 24);
         break;
      }
   }

   /**
    * write a single byte at the current position

    * @param val value to be written
    */
   public void writeInt(byte val) {
      write(val);
   }
   
   /**
    * write an array of bytes to the stream
    *
    * @param data the bytes to write
    */
   public void write(byte[] data) {
      write(data, 0, data.length);
   }
   
   /**
    * write an array of bytes to the stream, up to a max of len bytes. Pad
    * the result to len bytes if necessary.
    *
    * @param data the bytes to write
    * @param len the max number of bytes to write
    */
   public void write(byte[] data, int len) {
      // Always emits exactly len bytes. Longer data is cut, shorter data is zero-padded.
      int i = data.length > len ? len : data.length;
      write(data, 0, i);
      while (i < len) {
         write(0);
         i++;
      }
   }

   /**
    * write a string to the stream. Write at most len - 1 bytes follwed 
    * by a the termination byte. If the string length is less than len - 1
    * bytes pad the field with trailing 0's. This method will apend a 0 to the
    * end of the string resulting in a field length of len bytes.
    *
    * @param s the string to write
    * @param len the max field len to write
    */
   public void writeString(String s, int len) {
      byte[] data = s.getBytes();
      int max_data_len = len - 1;
      // The field is always len bytes: "ABC" with len 6 gives A B C 0 0 0, the last zero being the
      // terminator.
      int i = data.length > max_data_len ? max_data_len : data.length;
      write(data, i);
      if (max_data_len > i) pad(max_data_len - i);
      write('\0');
   }

   public void pad(int len) {
      int i = 0;
      while (i < len) {
         write(0);
         i++;
      }
   }

   /**
    * Number of bytes written so far.
    */
   public int getCount() { return count; }
   
   public int writeCrc() {
      int crc = 0;
      write(crc & 0xff);
      write((crc & 0xff00) >> 8);
      return crc;
   }

   public void writeCksum() {
      
   }
   
   /**
   * writes a right justifed decimal integer to the stream.
   *
   * @param val the value
   * @param field_len the length in bytes
   */
   public void writeAsciiInt(int val, int field_len) {

          // The ten-zero prefix left-pads, and the loop keeps the last field_len characters. For
          // example, 42 with field_len 4 gives "0042", and 12345 with field_len 3 gives "345".
          String strval = "0000000000" + val;
          for (int i = strval.length() - field_len; i < strval.length();i ++){
                write(strval.charAt(i) & 0xff);
          }
   }

   /**
    * Writes the raw bytes with no length prefix, terminator or padding.
    */
   public void writeString(String in) {
   write(in.getBytes());
   
}

}
