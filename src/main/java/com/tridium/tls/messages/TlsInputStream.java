package com.tridium.tls.messages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;

/**
 * byte oriented input stream.
 *
 */
public class TlsInputStream extends ByteArrayInputStream implements TlsMessageConst {

   /**
    * constructor
    */
   public TlsInputStream(byte[] buffer) {
      super(buffer);
   }

   public TlsInputStream(byte[] buffer, int offset, int len) {
      super(buffer, offset, len);
   }

   /**
    * Read a 2 byte (least significant first) integer from the stream
    *
    * @return 2 byte integer
    */
   public int readInt() {
      int val;
      val =(read()) | (read() << 8);
      return val;
   }

   /**
    * Read an integer from the stream. The integer may be 2, 3 or 4 bytes in length.
    *
    * @param len length of integer in bytes
    * @return integer
    */
   public int readInt(int len) {
      int val = 0;
      // Any len other than 2, 3 or 4 returns 0 and reads nothing from the stream.
      switch (len) {
      case 2:
         // Little endian: bytes 0x34 then 0x12 give 0x1234 = 4660.
         val = (read() & 0xff) | ((read() & 0xff) << 8);
         break;
      case 3:
         val = (read() & 0xff) | ((read() & 0xff) << 8) | ((read() & 0xff) << 16);
         break;
      case 4:
         // A top byte of 0x80 or more makes the result negative, since int is signed.
         val = (read() & 0xff) | ((read() & 0xff) << 8) | ((read() & 0xff) << 16) | ((read() & 0xff) << 24);
         break;
      }

      return val;
   }

   /**
    * Read a long integer from the stream. The integer may be from 1 to 8 bytes in length.
    *
    * @param len length of integer in bytes
    * @return integer
    */
   public long readLong(int len) {
      long val = 0;
      // Any len outside 1 to 8 returns 0 and reads nothing from the stream.
      switch (len) {
      case 1:
         val = read() & 0xff;
         break;
      case 2:
         val = (read() & 0xff) | ((read() & 0xff) << 8);
         break;
      case 3:
         val = (read() & 0xff) | ((read() & 0xff) << 8) | ((read() & 0xff) << 16);
         break;
      case 4:
         // From the fourth byte on, the cast to long comes before the shift. Without it, a byte of
         // 0x80 or more shifted by 24 would sign-extend into the upper 32 bits, and shifts of 32
         // or more on an int would wrap modulo 32.
         val = (read() & 0xff) | ((read() & 0xff) << 8) | ((read() & 0xff) << 16) | ((long) (read() & 0xff) << 24);
         break;
      case 5:
         val = (read() & 0xff) | ((read() & 0xff) << 8) | ((read() & 0xff) << 16) | ((long) (read() & 0xff) << 24)
         | ((long) (read() & 0xff) << 32);
         break;
      case 6:
         val = (read() & 0xff) | ((read() & 0xff) << 8) | ((read() & 0xff) << 16) | ((long) (read() & 0xff) << 24)
         | ((long) (read() & 0xff) << 32) | ((long) (read() & 0xff) << 40);
         break;
      case 7:
         val = (read() & 0xff) | ((read() & 0xff) << 8) | ((read() & 0xff) << 16) | ((long) (read() & 0xff) << 24)
         | ((long) (read() & 0xff) << 32) | ((long) (read() & 0xff) << 40) | ((long) (read() & 0xff) << 48);
         break;
      case 8:
         val = (read() & 0xff) | ((read() & 0xff) << 8) | ((read() & 0xff) << 16) | ((long) (read() & 0xff) << 24)
         | ((long) (read() & 0xff) << 32) | ((long) (read() & 0xff) << 40) | ((long) (read() & 0xff) << 48)
         | ((long) (read() & 0xff) << 56);
         break;
      }

      return val;
   }

   /**
    * reads a little endian float from the stream.
    *
    * @return float value
    */
   public float readFloat() {
      // Each byte is masked after its shift, so only its own 8 bits land in the result. Bytes 00
      // 00 80 3F give bits 0x3F800000, which is 1.0f.
      return Float.intBitsToFloat((read() & 0xff)
                           | ((read() << 8) & 0xff00) 
                           | ((read() << 16) & 0xff0000)
                           | ((read() << 24) & 0xff000000));
   }

   /**
    * reads the specified number of bytes from the stream and interprets them as
    * chars in a null terminated string. The number of bytes read is the length
    * argument which may be larger or smaller than the actual string length.
    *
    * @param len number of bytes to read
    * @return String decoded from the bytes read.
    */
   public String readString(int len) {
      StringBuffer val = new StringBuffer();
      boolean done = false;
      char ch;
      int i = 0;
      
      // Exactly len bytes are always consumed, even after the terminator, so the stream stays
      // aligned to the next field. Each byte becomes the char with the same code, 0 to 255.
      while (i++ < len) {
         int c = read();
         // Once read() returns -1, nothing more is appended but the loop still runs to len.
         if (c == -1) done = true;
         ch = (char) c;
         if (!done) {
            if (ch == '\0') {
               done = true;
            } else {
               val.append(ch);
            }
         }            
      } 

      return val.toString();
   }

   /**
    * read the specified number of bytes from the stream and return
    * them as an array of type byte.
    *
    * @param len number of bytes to read from the stream
    * @return the bytes in an array
    */
   public byte[] readByteArray(int len) {
      byte[] val;
      
      // A negative len throws NegativeArraySizeException here.
      val = new byte[len];
      
      for (int i = 0; i < len; i++){
         val[i] = (byte) read();
      }
      return val;
   }

   /**
    * read the specified number of bytes directly from the stream into the
    * specified ByteArrayoutputStream.
    *
    * @param out ByteArrayOutputStream into which data is written
    * @param len number of bytes to read from the stream
    */
   public void read(ByteArrayOutputStream out, int len) {
      // Copies exactly len bytes, one at a time.
      while (len-- > 0) {
         out.write((byte) read());
      }
   }

   /**
    * read a date/time string from the stream and build an AbsTime object
    * representing the time.
    *
    * @param bcd true = the string starts with a two digit year, false = no year field
    * @return date/time
    */
   public BAbsTime readDateTime(boolean bcd) {
      int hour, min, month, day, year;
      
      // A two-digit year that would fall after the current year is taken as 19yy, so a bcd date is
      // never later than this year.
      int thisYear = BAbsTime.now().getYear();
      if (bcd) {
         year = readAsciiInt(2);
         year = year + 2000 > thisYear ? year + 1900 : year + 2000;
         month = readAsciiInt(2);
         day = readAsciiInt(2);
         hour = readAsciiInt(2);
         min = readAsciiInt(2);
         // The ASCII month is 1-based, hence month - 1 for BMonth.
         return BAbsTime.make(year, 
                               BMonth.make(month - 1),
                               day, hour, min);
      }   else {
         // Without a year field the year is fixed at 0.
         year = 0;
         month = readAsciiInt(2);
         day = readAsciiInt(2);
         hour = readAsciiInt(2);
         min = readAsciiInt(2);
         return BAbsTime.make(year, BMonth.make(month - 1), day, hour, min);
      }
   }

   /**
    * reads a numeric ascii string from the stream.  And returns its value
    * as an int.
    *
    * @param digits number of characters in the string
    * @return the integer value
    */
   public int readAsciiInt(int digits) {
      int val = 0;
      
      // Weight of the first digit: for "472", m starts at 100, giving 4*100 + 7*10 + 2 = 472.
      int m = (int)Math.pow(10, digits - 1);
      for (int i = 0; i < digits; i ++){
         int digit = Character.getNumericValue((char) read());
         // On -1 the method returns at once, and the rest of the field stays unread.
         if (digit == -1)
            return -1;
         val += digit * m;
         m /= 10;
      }
      return val;
   }


   /**
    * reads a numeric ascii string from the stream and divides its value
    * by the given number.
    *
    * @param iDigits number of digits in the string
    * @param divideBy divide the result by this number. 
    * @return the float value
    */
   public float readAsciiFloat(int iDigits, int divideBy) {

      float f;
      
      // For example "1234" with divideBy 100 gives 12.34. A divideBy of 0 gives infinity, because
      // this is float division.
      f = readAsciiInt(iDigits);
      f = f / divideBy;
      return f;
   }


   /**
    * reads 8 hex ascii characters from the stream and interprets them as
    * the bits of a float.
    *
    * @return the float value, or NaN if the characters are not valid hex
    */
   public float readAsciiFloat() {
      float f=0.0F;

      // Always consumes 8 bytes. trim drops padding before parsing.
      String strFloat = readString(8);
      try {
         // parseLong rather than parseInt, so patterns above 0x7FFFFFFF such as "BF800000" parse.
         // The int cast then keeps the low 32 bits.
         long pi = Long.parseLong(strFloat.trim(), 16);
         f = Float.intBitsToFloat((int)pi);
      } catch (Exception ex) {
         System.out.println(" Integer.parseInt threw exception: " + ex);
         return Float.NaN;
      }
      
      return f;
   }

}
