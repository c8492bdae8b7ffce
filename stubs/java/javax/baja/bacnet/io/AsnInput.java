// Stand-in for the host BACnet driver's ASN.1 decoder: application-tagged values, or context-tagged
// ones where a tag number is given.
package javax.baja.bacnet.io;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public interface AsnInput
{
  int peekTag();
  void readOpeningTag(int tag) throws AsnException;
  void readClosingTag(int tag) throws AsnException;
  long readUnsigned() throws AsnException;
  long readUnsigned(int tag) throws AsnException;
  int readEnumerated(int tag) throws AsnException;
  boolean readBoolean(int tag) throws AsnException;
  float readReal(int tag) throws AsnException;
  byte[] readOctetString() throws AsnException;
  String readCharacterString() throws AsnException;
  String readCharacterString(int tag) throws AsnException;
  boolean[] readBitString() throws AsnException;
  boolean[] readBitString(int tag) throws AsnException;
  BBacnetObjectIdentifier readObjectIdentifier() throws AsnException;
  BBacnetObjectIdentifier readObjectIdentifier(int tag) throws AsnException;
  int[] readDate() throws AsnException;
  int[] readTime() throws AsnException;
  int[] readTime(int tag) throws AsnException;
  byte[] readConstructed(int tag) throws AsnException;
}
