/*
 * Holds one received message as a raw byte array, set by the constructor or setBytes, and reports
 * its length and a hex dump of all bytes for debugging.
 */
package com.tridium.tls.messages;

import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.util.ByteArrayUtil;

public class TlsReceivedMessage extends ReceivedMessage {

   private byte[] data;

   public byte[] getBytes() {
      return data;
   }
   public void setBytes(byte[] b) {
      data = b;
   }

   public int getLength() {
      return data.length;
   }

   public String toDebugString() {
      return ByteArrayUtil.toHexString(data, 0, data.length);
   }

   public TlsReceivedMessage(byte[] bytes) {
      data = bytes;
   }
}
