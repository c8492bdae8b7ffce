/*
 * Models a KNX data value type definition as a component tree: a top-level definition under a
 * BKnxDataDefs holds one or more child definitions that act as fields. Each field has a bit offset
 * from the most significant bit, a size, an encoding format, and optional facet and enum value
 * children. bytesToBValue and bytesFromBValue are the two conversion paths. A top-level definition
 * with exactly one field hands the work to that field, while a field or composite checks sizes,
 * decodes or encodes by encoding-format ordinal and, when encoding, shifts the field's bytes into
 * place in a packet sized by the parent. getMask builds the bits a field or composite owns; the
 * encoder attaches that mask to the message and checkReservedBitsAreZero tests payloads against
 * it. The size, offset and facet helpers read the parent, so a definition must be mounted before
 * they are called.
 */
package com.tridium.knxnetIp.knxDataDefs;

import com.tridium.knxnetIp.comms.cemi.CemiMessageData;
import com.tridium.knxnetIp.enums.BDateTimeFieldEnum;
import com.tridium.knxnetIp.enums.BKnxComObjectSizeEnum;
import com.tridium.knxnetIp.util.CatchAll;
import com.tridium.knxnetIp.util.Constants;
import com.tridium.knxnetIp.util.Dump;

import java.io.UnsupportedEncodingException;

import javax.baja.data.BIDataValue;
import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.Array;
import javax.baja.nre.util.ByteArrayUtil;
import javax.baja.nre.util.TextUtil;
import javax.baja.status.BStatus;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BIBoolean;
import javax.baja.sys.BIEnum;
import javax.baja.sys.BINumeric;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BDimension;
import javax.baja.units.BUnit;
import javax.baja.units.UnitException;
import javax.baja.util.BTypeSpec;

/**
 * BDataValueTypeDef represents a KNX Data Value Type Definition
 */
public final class BDataValueTypeDef
        extends BKnxImportableComponent
        implements IDataIntegrity
{

//  //////////////////////////////////////////////////////////////////////////
//  Property "KNX_ID"
//  //////////////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code KNX_ID} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#getKNX_ID
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#setKNX_ID
   */
  public static final Property kNX_ID = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code KNX_ID} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#kNX_ID
   */
  public final String getKNX_ID() { return getString(kNX_ID); }

  /**
   * Set the {@code KNX_ID} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#kNX_ID
   */
  public final void setKNX_ID(String v) { setString(kNX_ID, v, null); }

//  //////////////////////////////////////////////////////////////////////////
//  Property "DPT_Name"
//  //////////////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code DPT_Name} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#getDPT_Name
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#setDPT_Name
   */
  public static final Property dPT_Name = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code DPT_Name} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#dPT_Name
   */
  public final String getDPT_Name() { return getString(dPT_Name); }

  /**
   * Set the {@code DPT_Name} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#dPT_Name
   */
  public final void setDPT_Name(String v) { setString(dPT_Name, v, null); }

//  //////////////////////////////////////////////////////////////////////////
//  Property "ComObjectSize"
//  //////////////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code ComObjectSize} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#getComObjectSize
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#setComObjectSize
   */
  public static final Property comObjectSize = newProperty(Flags.READONLY, BKnxComObjectSizeEnum.DEFAULT, null);

  /**
   * Get the {@code ComObjectSize} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#comObjectSize
   */
  public final BKnxComObjectSizeEnum getComObjectSize() { return (BKnxComObjectSizeEnum)get(comObjectSize); }

  /**
   * Set the {@code ComObjectSize} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#comObjectSize
   */
  public final void setComObjectSize(BKnxComObjectSizeEnum v) { set(comObjectSize, v, null); }

//  //////////////////////////////////////////////////////////////////////////
//  Property "MSBitOffset"
//  //////////////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code MSBitOffset} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#getMSBitOffset
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#setMSBitOffset
   */
  public static final Property mSBitOffset = newProperty(Flags.READONLY, 0, null);

  /**
   * Get the {@code MSBitOffset} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#mSBitOffset
   */
  public final int getMSBitOffset() { return getInt(mSBitOffset); }

  /**
   * Set the {@code MSBitOffset} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#mSBitOffset
   */
  public final void setMSBitOffset(int v) { setInt(mSBitOffset, v, null); }

//  //////////////////////////////////////////////////////////////////////////
//  Property "encodingFormat"
//  //////////////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code encodingFormat} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#getEncodingFormat
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#setEncodingFormat
   */
  public static final Property encodingFormat = newProperty(Flags.READONLY, BKnxEncodingFormatEnum.DEFAULT, null);

  /**
   * Get the {@code encodingFormat} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#encodingFormat
   */
  public final BKnxEncodingFormatEnum getEncodingFormat() { return (BKnxEncodingFormatEnum)get(encodingFormat); }

  /**
   * Set the {@code encodingFormat} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#encodingFormat
   */
  public final void setEncodingFormat(BKnxEncodingFormatEnum v) { set(encodingFormat, v, null); }

//  //////////////////////////////////////////////////////////////////////////
//  Property "NPTA_ID"
//  //////////////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code NPTA_ID} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#getNPTA_ID
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#setNPTA_ID
   */
  public static final Property nPTA_ID = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code NPTA_ID} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#nPTA_ID
   */
  public final String getNPTA_ID() { return getString(nPTA_ID); }

  /**
   * Set the {@code NPTA_ID} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#nPTA_ID
   */
  public final void setNPTA_ID(String v) { setString(nPTA_ID, v, null); }

//  //////////////////////////////////////////////////////////////////////////
//  Property "dataEncodingEnum_ID"
//  //////////////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code dataEncodingEnum_ID} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#getDataEncodingEnum_ID
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#setDataEncodingEnum_ID
   */
  public static final Property dataEncodingEnum_ID = newProperty(Flags.READONLY, 0, null);

  /**
   * Get the {@code dataEncodingEnum_ID} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#dataEncodingEnum_ID
   */
  public final int getDataEncodingEnum_ID() { return getInt(dataEncodingEnum_ID); }

  /**
   * Set the {@code dataEncodingEnum_ID} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#dataEncodingEnum_ID
   */
  public final void setDataEncodingEnum_ID(int v) { setInt(dataEncodingEnum_ID, v, null); }

//  //////////////////////////////////////////////////////////////////////////
//  Property "dateTimeField_ID"
//  //////////////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code dateTimeField_ID} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#getDateTimeField_ID
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#setDateTimeField_ID
   */
  public static final Property dateTimeField_ID = newProperty(Flags.READONLY, BDateTimeFieldEnum.DEFAULT, null);

  /**
   * Get the {@code dateTimeField_ID} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#dateTimeField_ID
   */
  public final BDateTimeFieldEnum getDateTimeField_ID() { return (BDateTimeFieldEnum)get(dateTimeField_ID); }

  /**
   * Set the {@code dateTimeField_ID} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#dateTimeField_ID
   */
  public final void setDateTimeField_ID(BDateTimeFieldEnum v) { set(dateTimeField_ID, v, null); }

//  //////////////////////////////////////////////////////////////////////////
//  Property "scaledMaximum"
//  //////////////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code scaledMaximum} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#getScaledMaximum
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#setScaledMaximum
   */
  public static final Property scaledMaximum = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code scaledMaximum} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#scaledMaximum
   */
  public final String getScaledMaximum() { return getString(scaledMaximum); }

  /**
   * Set the {@code scaledMaximum} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#scaledMaximum
   */
  public final void setScaledMaximum(String v) { setString(scaledMaximum, v, null); }

//  //////////////////////////////////////////////////////////////////////////
//  Property "characterSet"
//  //////////////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code characterSet} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#getCharacterSet
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#setCharacterSet
   */
  public static final Property characterSet = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code characterSet} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#characterSet
   */
  public final String getCharacterSet() { return getString(characterSet); }

  /**
   * Set the {@code characterSet} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#characterSet
   */
  public final void setCharacterSet(String v) { setString(characterSet, v, null); }

//  //////////////////////////////////////////////////////////////////////////
//  Property "isDateTime"
//  //////////////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code isDateTime} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#getIsDateTime
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#setIsDateTime
   */
  public static final Property isDateTime = newProperty(Flags.READONLY, false, null);

  /**
   * Get the {@code isDateTime} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#isDateTime
   */
  public final boolean getIsDateTime() { return getBoolean(isDateTime); }

  /**
   * Set the {@code isDateTime} property.
   * @see com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef#isDateTime
   */
  public final void setIsDateTime(boolean v) { setBoolean(isDateTime, v, null); }

  //region Type

  @Override
  public final Type getType() { return TYPE; }
  /**
   * Registers the class with the Baja type system; getType returns this so the property slots
   * declared above resolve for every instance.
   */
  public static final Type TYPE = Sys.loadType(BDataValueTypeDef.class);

  //endregion Type

  @Override
  public final boolean isChildLegal(BComponent child)
  {
    // Accepts only child definitions, facet definitions and enum value definitions, so the facet,
    // enum and field lookups below only ever meet these three kinds of children.
    boolean legal = false;
    if ((child instanceof BDataValueTypeDef) || (child instanceof BFacetDef) || (child instanceof BEnumValueDef))
    {
      legal = true;
    }

    return legal;
  }

  /**
   * A definition may sit directly under a BKnxDataDefs container, where it is top-level, or under
   * another definition, where it is a field; the parent-walking helpers below only recognise these
   * two cases.
   */
  @Override
  public final boolean isParentLegal(BComponent parent)
  {
    boolean legal = false;
    if (parent instanceof BKnxDataDefs)
    {
      legal = true;
    }
    else
    {
      if (parent instanceof BDataValueTypeDef)
      {
        legal = true;
      }// Note that it is legal to nest compound data type definitions.
    }

    return legal;
  }

  /**
   * Feeds the definition into the calculator in a fixed order: ID, name and size ordinal always,
   * then offset, encoding ordinal, NPTA ID, enum ID, date-time ordinal, scaled maximum, character
   * set and the date-time flag only when they differ from their defaults. The component itself
   * comes last. Reordering steps changes what the calculator receives; e.g. an offset of 0 adds
   * nothing while an offset of 4 adds the string 4.
   */
  @Override
  public final void calcDataIntegrity(DataIntegrityCalculator calc)
  {
    calc.update(getKNX_ID());
    calc.update(getDPT_Name());
    calc.update(Integer.toString(getComObjectSize().getOrdinal()));

    int iVal = getMSBitOffset();
    if (iVal != 0)
    {
      calc.update(Integer.toString(iVal));
    }

    iVal = getEncodingFormat().getOrdinal();
    if (iVal != 0)
    {
      calc.update(Integer.toString(iVal));
    }

    String s = getNPTA_ID();
    if (s != "")
    {
      calc.update(s);
    }

    iVal = getDataEncodingEnum_ID();
    if (iVal != 0)
    {
      calc.update(Integer.toString(iVal));
    }

    iVal = getDateTimeField_ID().getOrdinal();
    if (iVal != 0)
    {
      calc.update(Integer.toString(iVal));
    }

    s = getScaledMaximum();
    if (s != "")
    {
      calc.update(s);
    }

    s = getCharacterSet();
    if (s != "")
    {
      calc.update(s);
    }

    boolean dateTime = getIsDateTime();
    if (dateTime == true)
    {
      calc.update("true");
    }

    // The component itself is passed after its properties; what the calculator reads from it is
    // decided by the calculator.
    calc.update(this);
  }

  /**
   * A top-level definition returns its DPT_Name alone, while a field prefixes its parent's name
   * and a dot, e.g. parent P and field F give P.F. A detached definition throws through isAField.
   */
  public final String getDataValueTypeName()
  {
    String s = getDPT_Name();
    if (isAField())
    {
      BDataValueTypeDef parentDataValueType = getParentDataValueType();
      s = parentDataValueType.getDPT_Name() + '.' + s;
    }

    return s;
  }

  /**
   * Plain accessor for the isDateTime property.
   */
  public final boolean isDateTime()
  {
    return getIsDateTime();
  }

  /**
   * Character set used by the 'A' encoding when characterSet is empty; it is also the only set for
   * which byte or character values above 127 are rejected.
   */
  private static final String US_ASCII = "us-ascii";

  /**
   * Composite means two or more child definitions. With exactly one child this is a simple type
   * whose child carries the field data; with none it is also not composite. loadSlots runs first
   * so the children exist before they are counted.
   */
  public final boolean isCompositeDataValueType()
  {
    loadSlots();
    BDataValueTypeDef[] subDataValueTypes = (BDataValueTypeDef[])getChildren(BDataValueTypeDef.class);
    if (subDataValueTypes.length > 1)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * True when the parent is another definition. A detached definition throws IllegalStateException
   * instead of returning false, so every helper that calls this needs the component to be mounted.
   */
  public final boolean isAField()
  {
    if (getParent() == null)
    {
      throw new IllegalStateException(TYPE.getTypeName() + " must have a parent.");
    }
    return getParent() instanceof BDataValueTypeDef;
  }

  /**
   * Rejects a payload that sets any bit outside the union of the field masks; e.g. with mask 0xF0
   * a byte of 0x18 fails because 0x08 is reserved. Non-composite definitions skip the check. b
   * must be at least as long as the mask.
   */
  public final void checkReservedBitsAreZero(byte b[])
  {
    if (!this.isCompositeDataValueType())
    {
      return;
    }

    byte mask[] = getMask();
    for (int i = 0; i < mask.length; i++)
    {
      if ((b[i] & (~mask[i])) != 0)
      {
        throw new IllegalArgumentException("Reserved bits are not zero.");
      }
    }
  }

  /**
   * Returns a mask the size of the packet with 1 bits where this definition's data lies. A
   * composite ORs together the masks of all its fields; a simple definition or field builds its
   * own from its size and offsets.
   */
  protected final byte[] getMask()
  {
    int iPacketBytes = getByteSizeInPacket();
    byte mask[] = new byte[iPacketBytes];

    if (isCompositeDataValueType())
    {
      BDataValueTypeDef fields[] = getDataValueTypeFieldDefs();
      for (int i = 0; i < fields.length; i++)
      {
        BDataValueTypeDef fieldDef = fields[i];
        // Each field's slots are loaded before its mask is read, because getMask reads the field's
        // properties.
        fieldDef.loadSlots();

        byte fieldMask[] = fieldDef.getMask();

        /*
         Add '1' bits of fieldMask into mask
          */
        for (int j = 0; j < iPacketBytes; j++)
        {
          // Field masks have the same length as this mask, because a field's packet size is taken
          // from its parent, which is this definition.
          mask[j] |= fieldMask[j];
        }
      }
    }
    else
    {
      /*
       Start with all '0' bits in the mask
        */
      int iMSBitOffset = getBitOffsetFromMSB();
      // Index of the byte holding the field's most significant bit, e.g. MS offset 10 gives byte
      // 1.
      int iMSByteOffset = iMSBitOffset / 8;
      int iSizeInBytes = getSizeInBytes();

      // Only a field narrower than its packet needs a partial mask; when the value fills the
      // packet, every bit is set in the else branch.
      if (getBitSizeInPacket() != getSizeInBits())
      {
        // The shift is how far the field's least significant bit sits above bit 0 of its own byte.
        int iLSBitOffset = getBitOffsetFromLSB();
        int iShift = iLSBitOffset % 8;

        if (iSizeInBytes <= 8)
        {
          int iSizeInBits = getSizeInBits();

          long lngMask;
          // A 64-bit field needs the all-ones constant because Java masks the shift count, so 1L
          // << 64 is 1L and subtracting 1 would give a mask of 0.
          if (iSizeInBits == 64)
          {
            lngMask = 0xFFFFFFFFFFFFFFFFL;
          }
          else
          {
            lngMask = ((1L << iSizeInBits) - 1L);
          }

          byte tempMask[] = new byte[8];
          // The mask is written big-endian into 8 bytes, so its meaningful bytes are the last
          // iSizeInBytes entries of tempMask.
          ByteArrayUtil.writeLong(tempMask, 0, lngMask);

          /*
           Add '1' bits of fieldMask into mask
            */
          int iMaskByteOffset = 8 - iSizeInBytes;
          // Copies those bytes so they start at the field's most significant byte; e.g. a one-byte
          // 4-bit field at MS offset 4 in a 2-byte packet gives [0x0F, 0x00].
          for (int i = 0; i < iSizeInBytes; i++)
          {
            mask[i + iMSByteOffset] = tempMask[i + iMaskByteOffset];
          }

          // Moves the mask up by iShift bits, walking from the field's last byte toward byte 0 and
          // carrying the bits that overflow each byte into the next more significant one. Example:
          // a 3-bit field at MS offset 2 in one byte has LS offset 3, so 0x07 becomes 0x38.
          if (iShift != 0)
          {
            byte previous = 0;
            for (int i = (iSizeInBytes - 1) + iMSByteOffset; i >= 0; i--)
            {
              int val = mask[i] & 0xFF;
              val <<= iShift;
              mask[i] = (byte)((val & 0xFF) | previous);
              previous = (byte)((val >> 8) & 0xFF);
            }
          }
        }
        else
        {
          throw new RuntimeException("TODO - implement getMask() for fields greater than 8 bytes in length !!!");
        }
      }
      else
      {
        // A value that fills the whole packet, including every top-level simple definition, owns
        // all its bits.
        ByteArrayUtil.memset(mask, (byte)0xFF);
      }
    }

    return mask;
  }

  /**
   * getSizeInBits
   */
  public final int getSizeInBits()
  {
    // The bit width comes from the ComObjectSize enum, not from any child; for a field it is the
    // field's own width.
    return getComObjectSize().getSizeInBits();
  }

  /**
   * getBitOffsetFromMSB
   */
  public final int getBitOffsetFromMSB()
  {
    // The offset counts from the most significant bit of the first packet byte, as stored in
    // MSBitOffset.
    return getMSBitOffset();
  }

  /**
   * getBitOffsetFromLSB
   */
  public final int getBitOffsetFromLSB()
  {
    // A top-level definition reports 0. A field reports the bits left below it in the packet, e.g.
    // a 4-bit field at MS offset 4 in a 2-byte parent gives 16 - (4 + 4) = 8.
    int iOffset = 0;
    if (isAField())
    {
      int iTotalBits = getByteSizeInPacket()*8; // convert to bits
      iOffset = (iTotalBits) - (getMSBitOffset() + getSizeInBits());
    }
    return iOffset;
  }

  /**
   * getSizeInBytes
   */
  public final int getSizeInBytes()
  {
    // The byte size also comes from the ComObjectSize enum and sizes the per-value buffer in both
    // conversions.
    return getComObjectSize().getSizeInBytes();
  }

  /**
   * getByteSizeInPacket
   */
  public final int getByteSizeInPacket()
  {
    // A field's packet is its parent's whole value, so the parent's bit size is used; the result
    // rounds up, e.g. 1 bit gives 1 byte and 14 bits give 2.
    int i = getSizeInBits();
    if (isAField())
    {
      BDataValueTypeDef parentDataValueType = getParentDataValueType();
      i = parentDataValueType.getSizeInBits();
    }

    // Adjust for fact value may be less than a byte in length.
    return (i + 7) / 8;
  }

  /**
   * getBitSizeInPacket
   */
  public final int getBitSizeInPacket()
  {
    // Same parent lookup as getByteSizeInPacket but left in bits, e.g. 6 rather than 1;
    // bytesToBValue compares it with the message's bit count.
    int i = getSizeInBits();
    if (isAField())
    {
      BDataValueTypeDef parentDataValueType = getParentDataValueType();
      i = parentDataValueType.getSizeInBits();
    }

    // do NOT adjust for fact value may be less than a byte in length.
    return i;
  }

  /**
   * Returns the parent when it is a definition and null otherwise; callers here only use it after
   * isAField has returned true.
   */
  private final BDataValueTypeDef getParentDataValueType()
  {
    BComplex parent = this.getParent();
    if (parent instanceof BDataValueTypeDef)
    {
      return (BDataValueTypeDef)parent;
    }
    else
      return null;
  }

  /**
   * Reads the second dash-separated part of KNX_ID as an integer, e.g. an ID a-9-1 yields 9. An ID
   * with fewer than three parts throws ArrayIndexOutOfBoundsException and a non-numeric part
   * throws NumberFormatException.
   */
  public final int getDatapointType()
  {
    String parts[] = TextUtil.split(this.getKNX_ID(), '-');
    int iType = new Integer(parts[1]);

    return iType;
  }

  /**
   * Reads the third dash-separated part the same way, e.g. a-9-1 yields 1, with the same
   * exceptions for malformed IDs.
   */
  public final int getDatapointSubtype()
  {
    String parts[] = TextUtil.split(this.getKNX_ID(), '-');
    int iSubtype = new Integer(parts[2]);

    return iSubtype;
  }

  /**
   * Decided by the com-object size of the value as sent, so a field uses its parent's size.
   * bytesFromBValue uses the answer to choose between a 6-bit and a whole-byte message bit count.
   */
  public final boolean shouldOptimize()
  {
    BKnxComObjectSizeEnum comObjectSize = this.getComObjectSize();

    if (this.isAField())
    {
      BDataValueTypeDef parentDataValueType = this.getParentDataValueType();
      comObjectSize = parentDataValueType.getComObjectSize();
    }

    return comObjectSize.shouldOptimize();
  }

  /**
   * Picks the facet keys that suit the kind of point the source is: true and false text, numeric
   * units, precision, min and max, or the enum range. A top-level simple definition answers from
   * its single field, and the [0] index throws when it has no field. Any other source gets
   * BFacets.NULL.
   */
  public final BFacets getDefinedFacets(Object source)
  {
    loadSlots();
    if ((isCompositeDataValueType() == false) && (isAField() == false))
    {
      return this.getDataValueTypeFieldDefs()[0].getDefinedFacets(source);
    }
    else if (source instanceof BIBoolean)
    {
      return getBooleanDefinedFacets();
    }
    else if (source instanceof BINumeric)
    {
      return getNumericDefinedFacets();
    }
    else if (source instanceof BIEnum)
    {
      return getEnumDefinedFacets();
    }
    else
    {
      return BFacets.NULL;
    }
  }

  /**
   * Limits the lookup to the true and false text facets, which can only come from BFacetDef
   * children because the encoding switch adds neither.
   */
  private final BFacets getBooleanDefinedFacets()
  {
    return getDefinedFacets(new String[] { "trueText", "falseText" });
  }

  /**
   * Limits the lookup to the range facet, which getEnumRange builds.
   */
  private final BFacets getEnumDefinedFacets()
  {
    return getDefinedFacets(new String[] { "range" });
  }

  /**
   * Limits the lookup to the numeric facets; range is not among them, so numeric points never
   * receive an enum range.
   */
  private final BFacets getNumericDefinedFacets()
  {
    return getDefinedFacets(new String[] { "units", "precision", "min", "max" });
  }

  /**
   * Returns every facet this definition defines, using the empty key list that
   * getDefinedFacets(String[]) treats as all keys. The converters read their min and max limits
   * from this.
   */
  public final BFacets getDefinedFacets()
  {
    loadSlots();
    if ((isCompositeDataValueType() == false) && (isAField() == false))
    {
      return this.getDataValueTypeFieldDefs()[0].getDefinedFacets();
    }
    else
    {
      return getDefinedFacets(new String[0]);
    }
  }

  /**
   * Assembles facets in three steps: defaults derived from the encoding format, then each matching
   * BFacetDef child, then the enum range. An empty key array means no filtering; otherwise a facet
   * is added only when its key is listed.
   */
  private final BFacets getDefinedFacets(String[] keys)
  {
    Array array = new Array(keys);
    BFacets facets = BFacets.NULL;

    // 'A', 'H', 'Z' and 1-bit 'B' add nothing; wider 'B', 'U', 'V' and 'N' get precision 0, and
    // 2-byte 'F' gets precision 2. A 4-byte 'F' and any ordinal not listed add no default.
    switch (getEncodingFormat().getOrdinal())
    {
      case 1: // 'A' (Character)
        // Nothing to do here - character data has no facets
        break;

      case 3: // 'B' (Bit)
        // A multi-bit 'B' value falls through into the integer cases, so it also gets precision 0.
        if (this.getSizeInBits() == 1)
        {
          // nothing to do here - 1 bit - true/false
          break;
        }
        // fall-through for other than 1 bit
      case 11: // 'U' (Unsigned integer)
      case 12: // 'V' (Signed integer)
      case 8: // 'N' (Enumeration)
        if ((keys.length == 0) || (array.contains("precision")))
        {
          BFacets temp = BFacets.make("precision", 0);
          facets = BFacets.make(facets, temp);
        }
        break;

      case 6: // 'F' (Floating point number)
        if ((this.getSizeInBytes() == 2) && ((keys.length == 0) || (array.contains("precision"))))
        {
          facets = BFacets.make(facets, BFacets.make("precision", 2));
        }
        break;

      case 15: // 'H' (Hex string)
        // Nothing to do here - hex data has no facets
        break;

      case 13: // 'Z' (General Status)
        // Nothing to do here - only the 1 byte 'General Status' is supported
        break;
    }

    // Facet definitions are merged in after the encoding defaults, in child order.
    BFacetDef facetDefs[] = (BFacetDef[])this.getChildren(BFacetDef.class);
    for (int i = 0; i < facetDefs.length; i++)
    {
      BFacetDef facetSpec = facetDefs[i];
      facetSpec.loadSlots();

      if ((keys.length == 0) || (array.contains(facetSpec.getFacetName())))
      {
        // The facet type string loses its first character and the rest is used as a type name in
        // the baja module; the instance only decides which parser below handles the default value.
        BTypeSpec typeSpec = BTypeSpec.make("baja", facetSpec.getFacetType().substring(1));

        BObject obj = typeSpec.getInstance();
        if (obj instanceof BIDataValue)
        {
          try
          {
            Object fValue = null;
            if (obj instanceof BUnit)
            {
              try
              {
                // A unit name BUnit does not know is not an error: a new unit is made with the
                // text as both name and symbol and the default dimension.
                fValue = BUnit.getUnit(facetSpec.getDefaultValue());
              }
              catch (UnitException ex)
              {
                fValue = BUnit.make(facetSpec.getDefaultValue(), facetSpec.getDefaultValue(), BDimension.DEFAULT);
              }
            }
            else if (obj instanceof BInteger)
            {
              fValue = BInteger.make(facetSpec.getDefaultValue());
            }
            else if (obj instanceof BLong)
            {
              fValue = BLong.make(facetSpec.getDefaultValue());
            }
            else if (obj instanceof BFloat)
            {
              fValue = BFloat.make(facetSpec.getDefaultValue());
            }
            else if (obj instanceof BDouble)
            {
              fValue = BDouble.make(facetSpec.getDefaultValue());
            }
            else if (obj instanceof BString)
            {
              fValue = BString.make(facetSpec.getDefaultValue());
            }

            // Facet types other than those listed leave fValue null, and the facet is left out.
            if (fValue != null)
            {
              facets = BFacets.make(facets, facetSpec.getFacetName(), (BIDataValue)fValue);
            }

          }
          catch (Exception e)
          {
            // A default value that fails to parse is printed and skipped, so one bad facet does
            // not stop the others from being added.
            e.printStackTrace();
          }
        }
      }
    }

    // The range is added whenever it is requested, even when empty, because getEnumRange always
    // returns a range.
    if ((keys.length == 0) || (array.contains("range")))
    {
      facets = BFacets.make(facets, "range", this.getEnumRange());
    }

    return facets;
  }

  /**
   * Climbs at most one definition level: a field looks at its parent's parent, a top-level
   * definition at its own parent. Anything other than a BKnxDataDefs there yields null.
   */
  private final BKnxDataDefs getKnxDataDefs()
  {
    BComplex parent = this.getParent();
    if (parent instanceof BDataValueTypeDef)
    {
      parent = parent.getParent();
    }

    if (parent instanceof BKnxDataDefs == false)
    {
      return null;
    }
    else
    {
      return (BKnxDataDefs)parent;
    }
  }

  /**
   * An enum ID of 0 or less means the values come from child BEnumValueDef components instead of a
   * shared enum definition in the data defs container.
   */
  private final BEnumDef getEnumDef()
  {
    if (this.getDataEncodingEnum_ID() > 0)
    {
      return getKnxDataDefs().getEnumDef(this.getDataEncodingEnum_ID());
    }
    else
    {
      return null;
    }
  }

  /**
   * A shared enum definition wins; otherwise the range is built from the child enum value
   * definitions in child order. Tags pass through SlotPath.escape so each is a legal slot name;
   * with no children the range is empty.
   */
  public final BEnumRange getEnumRange()
  {
    // lookup the data in any provided enum def
    BEnumDef enumDef = getEnumDef();
    if (enumDef != null)
    {
      return enumDef.getEnumRange();
    }
    else
    {
      BEnumValueDef enumValues[] = (BEnumValueDef[])this.getChildren(BEnumValueDef.class);
      int[] ordinals = new int[enumValues.length];
      String[] tags = new String[enumValues.length];
      for (int i = 0; i < enumValues.length; i++)
      {
        BEnumValueDef enumValue = enumValues[i];
        enumValue.loadSlots();

        ordinals[i] = enumValue.getOrdinal();
        tags[i] = SlotPath.escape(enumValue.getTag());
      }

      return BEnumRange.make(ordinals, tags);
    }
  }

  /**
   * Loads slots first so the children exist; for a top-level simple type the single entry is the
   * field the converters delegate to.
   */
  public final BDataValueTypeDef[] getDataValueTypeFieldDefs()
  {
    this.loadSlots();
    BDataValueTypeDef aFieldDefs[] = (BDataValueTypeDef[])this.getChildren(BDataValueTypeDef.class);
    return aFieldDefs;
  }

  /**
   * Used only to name the type in out-of-range error messages.
   */
  private final String getDataValueTypeId()
  {
    return this.getKNX_ID();
  }

  /**
   * Decodes a received payload into a Baja value. A top-level simple type checks its ID, name and
   * size, then hands the whole message to its single field; a field or composite checks the sizes
   * and decodes by encoding format. The result is a BBoolean, BLong, BInteger, BDouble, BString or
   * BStatus.
   */
  public final BValue bytesToBValue(CemiMessageData msgData)
  {
    BDataValueTypeDef def = this;
    def.loadSlots();

    if (def.getKNX_ID().equals(""))
    {
      throw new IllegalStateException("KNX_ID not set");
    }
    if (def.getDPT_Name().equals(""))
    {
      throw new IllegalStateException("DPT_Name not set");
    }
    // A size ordinal of 0 or below means the size was never set, and every size helper used later
    // depends on it.
    if (def.getComObjectSize().getOrdinal() <= 0)
    {
      throw new IllegalStateException("ComObjectSize not set");
    }

    // A top-level definition with one child is a simple type and delegates to that child.
    if (((def.isCompositeDataValueType() == false) && (def.isAField() == false)) &&
            (def.getDataValueTypeFieldDefs().length == 1))
    {
      // The message is passed on unchanged; the field then applies its own offset and its parent's
      // packet size.
      return def.getDataValueTypeFieldDefs()[0].bytesToBValue(msgData);
    }
    else if (((def.isCompositeDataValueType() == false) && (def.isAField() == false)) &&
            (def.getDataValueTypeFieldDefs().length != 1))
    {
      // Reached only with zero child definitions, since more than one would make the type
      // composite.
      throw new IllegalStateException("field definition missing.");
    }
    else
    {
      // Only the field or composite being decoded needs an encoding format; the top-level wrapper
      // of a simple type is never asked for one.
      if (def.getEncodingFormat().getOrdinal() <= 0)
      {
        throw new IllegalStateException("EncodingFormat not set");
      }

      // The payload must be exactly the packet size, e.g. a field inside a 2-byte parent needs 2
      // data bytes.
      if ((def.getByteSizeInPacket()) != msgData.data.length)
      {
        throw new IllegalArgumentException("data length (msgData.data[].length = '" + msgData.data.length +
                "') incorrect for " + def.getDPT_Name() + " (expecting '" +
                def.getByteSizeInPacket() + "' bytes):" + ByteArrayUtil.toHexString(msgData.data, " "));
      }

      // check proper data payload sizes
      if (msgData.data.length == 1)
      {
        // A single byte may carry fewer than 8 meaningful bits, but not fewer than the packet's
        // bit size and not more than 8; e.g. a 6-bit packet rejects a 4-bit message.
        if (msgData.sizeInBits < def.getBitSizeInPacket())
        {
          throw new IllegalArgumentException("data length ('" + msgData.sizeInBits +
                  "' bits) too small for " + def.getDPT_Name() + " (expecting '" +
                  def.getBitSizeInPacket() + "' bits): " +
                  ByteArrayUtil.toHexString(msgData.data, " "));

        }
        else if (msgData.sizeInBits > 8)
        {
          throw new IllegalArgumentException("data length ('" + msgData.sizeInBits +
                  "' bits) too big for " + def.getDPT_Name() + " (expecting upto 8 bits): " +
                  ByteArrayUtil.toHexString(msgData.data, " "));
        }
      }
      else if ((msgData.data.length * 8) != msgData.sizeInBits)
      {
        // Multi-byte payloads must be fully used, e.g. 2 bytes must be labelled as 16 bits.
        throw new IllegalArgumentException("data length ('" + msgData.sizeInBits +
                "' bits) wrong for " + def.getDPT_Name() + " (expecting '" +
                def.getBitSizeInPacket() + "' bits): " +
                ByteArrayUtil.toHexString(msgData.data, " "));
      }

      // From here on, the field's own offset and width are checked against the message's bit
      // count.
      int iMSBitOffset = def.getBitOffsetFromMSB();
      int iSizeInBits = def.getSizeInBits();
      if (msgData.sizeInBits < 8)
      {
        // less than a byte of data: the field must lie within the low order bits
        if (iMSBitOffset < (Constants.BITS_IN_A_BYTE - msgData.sizeInBits))
        {
          throw new IllegalArgumentException("iMSBitOffset (" + iMSBitOffset + ") < Constants.BITS_IN_A_BYTE (8) - msgData.sizeInBits (" + msgData.sizeInBits + ')');
        }
      }
      // For example, 6 message bits allow a field ending at bit 8 and 16 bits allow one ending at
      // bit 16, so offset 4 plus 8 bits fails for a one-byte message.
      if ((iMSBitOffset + iSizeInBits) > (msgData.sizeInBits + ((8 - (msgData.sizeInBits % 8)) % 8)))
      {
        // the data size is rounded up to a whole number of bytes
        throw new IllegalArgumentException("iMSBitOffset (" + iMSBitOffset + ") + iSizeInBits (" + iSizeInBits +
                ") > max. MSBit offset (" + (msgData.sizeInBits + ((8 - (msgData.sizeInBits % 8)) % 8)) + ')');
      }

      int iSizeInBytes = def.getSizeInBytes();
      // Index of the byte where the field starts, used by the byte-aligned decoders and the
      // sign-bit tests.
      int iByteOffset = iMSBitOffset / 8;

      byte b[] = msgData.data;
      switch (def.getEncodingFormat().getOrdinal())
      {
        case 1: // 'A' (Character)
        {
          String charSet = def.getCharacterSet();
          if (charSet.equals(""))
          {
            charSet = US_ASCII;
          }

          int byteLen = iSizeInBytes;
          // Only us-ascii limits byte values; any other set accepts every byte, e.g. 0xE9 passes
          // for another set but throws for us-ascii.
          int max = charSet.equals(US_ASCII) ? 127 : 255;

          // Scans the payload from byte 0, checking each byte against the limit and stopping at
          // the first zero byte.
          for (int i = 0; i < b.length; i++)
          {
            if ((max < 255) && ((b[i] & 0xFF) > max))
            {
              throw new IllegalArgumentException("b[" + i + "] (" + (b[i] & 0xFF) + ") is not valid for character set '" +
                      charSet + '\'');
            }

            // Only use the part of the string up to the terminating null byte (if any)
            if (b[i] == 0)
            {
              // The length becomes the index of the first zero, so a payload 41 42 00 decodes as
              // two characters.
              byteLen = i;
              break;
            }
          }

          // Charset failures, including an unknown set name, become IllegalArgumentException with
          // the payload shown in hex.
          try
          {
            return BString.make(new String(b, iByteOffset, byteLen, charSet));
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
            throw new IllegalArgumentException("data cannot be converted to a String (using '" +
                    charSet + "' encoding) : " + ByteArrayUtil.toHexString(b));
          }
        }
        case 3: // 'B' (Bit)
        {
          if (iSizeInBits == 1)
          {
            // 1 bit - true / false
            byte bVal = b[iByteOffset];

            // Selects the field's bit within its byte, e.g. MS offset 7 tests 0x01 and offset 0
            // tests 0x80; comparing with the byte-typed mask works because both sides carry the
            // same sign.
            byte mask = (byte)(0x80 >>> (iMSBitOffset % 8));
            bVal &= mask;

            boolean bitSet = false;
            if (bVal == mask)
            {
              bitSet = true;
            }

            return BBoolean.make(bitSet);
          }
          else
          {
            // up to 64 bits (possibly impacted by any MSB offset)
            // NOTE: the MSB is most significant bit in the first byte!
            long val = KnxCodecFuncs.getLongFromBytes(b, iMSBitOffset, iSizeInBits);
            // Multi-bit 'B' values come back as BLong, the same type bytesFromBValue requires for
            // them.
            return BLong.make(val);
          }
        }
        case 11: // 'U' (Unsigned integer)
        {
          // Widths of 64 bits and more are refused; widths from 32 to 63 are read into a long
          // because they exceed int range.
          if (iSizeInBits >= 64)
          {
            throw new IllegalArgumentException("Unsigned Integer values of " + iSizeInBits + " bits are not supported. Only 1 bit to 63 bits are valid.");
          }
          else if (iSizeInBits >= 32)
          {
            // too big for an int - decode as an unsigned long
            long val = KnxCodecFuncs.getLongFromBytes(b, iMSBitOffset, iSizeInBits);

            // With a scaled maximum the raw value maps linearly onto 0 to that maximum and is
            // returned as a BDouble.
            if (!def.getScaledMaximum().equals(""))
            {
              // convert from encoded value to 'real' value (required by the end user)
              double decodedMax = Integer.parseInt(def.getScaledMaximum());
              double encodedMax = (double)((1L << iSizeInBits) - 1L);
              double dblVal = ((val * decodedMax) / encodedMax);

              long defaultMax = (1L << iSizeInBits) - 1L;
              long defaultMin = 0L;
              // The scaled value is checked against the facet min and max, which default to 0 and
              // the raw maximum, so a scaled result above the raw maximum fails unless a max facet
              // allows it.
              long lngMax = def.getDefinedFacets().getl("max", defaultMax);
              long lngMin = def.getDefinedFacets().getl("min", defaultMin);

              if ((dblVal > lngMax) || (dblVal < lngMin))
              {
                throw new IllegalArgumentException("value ('" + dblVal + "') is out of range ('" + lngMin + "' to '" + lngMax + "') for data type " + getDataValueTypeId() + '.');
              }
              return BDouble.make(dblVal);

            }
            else
            {
              long defaultMax = (1L << iSizeInBits) - 1L;
              long defaultMin = 0L;
              long lngMax = def.getDefinedFacets().getl("max", defaultMax);
              long lngMin = def.getDefinedFacets().getl("min", defaultMin);

              // Unscaled values pass the same range check and are returned as BLong.
              if (val > lngMax ||
                      val < lngMin)
              {
                throw new IllegalArgumentException("value ('" + val + "') is out of range ('" + lngMin + "' to '" + lngMax + "') for data type " + getDataValueTypeId() + '.');
              }
              return BLong.make(val);
            }
          }
          else
          {
            // up to 32 bits (possibly impacted by any MSB offset)
            // NOTE: the MSB is most significant bit in the first byte!
            int val = KnxCodecFuncs.getIntFromBytes(b, iMSBitOffset, iSizeInBits);

            // Same scaling as the long branch, e.g. maximum 100 with 8 bits turns 255 into 100.0
            // and 128 into about 50.2; the raw maximum uses an int shift, which stays within int
            // range below 32 bits.
            if (!def.getScaledMaximum().equals(""))
            {
              // convert from encoded value to 'real' value (required by the end user)
              double decodedMax = Integer.parseInt(def.getScaledMaximum());
              double encodedMax = (double)((1 << iSizeInBits) - 1);
              double dblVal = ((val * decodedMax) / encodedMax);

              long defaultMax = (1L << iSizeInBits) - 1L;
              long defaultMin = 0L;
              long lngMax = def.getDefinedFacets().getl("max", defaultMax);
              long lngMin = def.getDefinedFacets().getl("min", defaultMin);

              if ((dblVal > lngMax) || (dblVal < lngMin))
              {
                throw new IllegalArgumentException("value ('" + dblVal + "') is out of range ('" + lngMin + "' to '" + lngMax + "') for data type " + getDataValueTypeId() + '.');
              }
              return BDouble.make(dblVal);

            }
            else
            {
              long defaultMax = (1L << iSizeInBits) - 1L;
              long defaultMin = 0L;
              long lngMax = def.getDefinedFacets().getl("max", defaultMax);
              long lngMin = def.getDefinedFacets().getl("min", defaultMin);

              if ((val > lngMax) || (val < lngMin))
              {
                throw new IllegalArgumentException("value ('" + val + "') is out of range ('" + lngMin + "' to '" + lngMax + "') for data type " + getDataValueTypeId() + '.');
              }

              // convert encoded date/time field values to their 'real' values
              switch (getDateTimeField_ID().getOrdinal())
              {
                // Date-time ordinal 1 maps raw 90 and above to 1900 plus the value and the rest to
                // 2000 plus it, e.g. 95 gives 1995 and 5 gives 2005; ordinal 2 subtracts 1 and
                // ordinal 7 adds 1900. Other ordinals leave the value alone, and the scaled branch
                // returns before this step.
                case 1:
                  if (val >= 90)
                  {
                    val += 1900;
                  }
                  else
                  {
                    val += 2000;
                  }
                  break;
                case 2:
                  val = val - 1;
                  break;
                case 7:
                  val += 1900;
                  break;
              }

              return BInteger.make(val);
            }
          }
        }
        case 12: // 'V' (Signed integer)
        {
          // Widths up to 64 bits are accepted; those over 32 bits are read into a long.
          if (iSizeInBits > 64)
          {
            throw new IllegalArgumentException("Signed Integer (2's compliment) values of " + iSizeInBits + " bits are not supported. Only 1 bit to 63 bits are valid.");
          }
          else if (iSizeInBits > 32)
          {
            // signed long (2's complement)
            long val = KnxCodecFuncs.getLongFromBytes(b, iMSBitOffset, iSizeInBits);

            // detect 2's compliment negative value (test against sign bit)
            if ((iSizeInBits < 64) && // 64 bit case is handled by the compiler treating the 'long' data type as signed 2's compliment
                    ((b[iByteOffset] & (byte)(0x80 >>> (iMSBitOffset % 8))) != 0))
            {
              // Sign-extends by setting every bit above the field when the field's top bit, read
              // from the first byte at the MS offset, is set; e.g. 12 bits holding 0xFFF become
              // -1.
              long mask = ((1L << iSizeInBits) - 1L);
              val |= (mask ^ 0xFFFFFFFFFFFFFFFFL);
            }

            return BLong.make(val);
          }
          else
          {
            // signed int (2's complement)
            int val = KnxCodecFuncs.getIntFromBytes(b, iMSBitOffset, iSizeInBits);

            // detect 2's compliment negative value (test against sign bit)
            if ((iSizeInBits < 32) && // 32 bit case is handled by the compiler treating the 'int' data type as signed 2's compliment
                    ((b[iByteOffset] & (byte)(0x80 >>> (iMSBitOffset % 8))) != 0))
            {
              // Same sign extension for int widths, e.g. 8 bits holding 0x80 become -128.
              int mask = (1 << iSizeInBits) - 1;
              val |= (mask ^ 0xFFFFFFFF);
            }

            return BInteger.make(val);
          }
        }
        case 6: // 'F' (Floating point number)
        {
          // Only 2-byte and 4-byte floats are decoded, and both decoders read whole bytes from
          // iByteOffset, which is why the offset must be byte aligned.
          if ((iSizeInBits != 16) && (iSizeInBits != 32))
          {
            throw new IllegalArgumentException("Floating Point values of " + iSizeInBits + " bits are not supported. Only 16 bits and 32 bits are valid.");
          }

          // data type must be byte aligned
          if ((iMSBitOffset % 8) != 0)
          {
            throw new IllegalArgumentException("Floating Point values must be byte aligned.");
          }

          // The byte size picks the decoder; both results are BDouble.
          if (iSizeInBytes == 2)
          {
            return BDouble.make(KnxCodecFuncs.decodeFloat16FromBytes(b, iByteOffset));
          }
          else
          {
            return BDouble.make(KnxCodecFuncs.decodeFloat32FromBytes(b, iByteOffset));
          }
        }
        case 8: // 'N' (Enumeration)
        {
          // Enumerations must fit a non-negative int, so widths of 32 bits and more are refused.
          if (iSizeInBits >= 32)
          {
            throw new IllegalArgumentException("Enumeration values of " + iSizeInBits + " bits are not supported. Only 1 bit to 31 bits are valid.");
          }

          // NOTE: this is always an unsigned value
          int val = KnxCodecFuncs.getIntFromBytes(b, iMSBitOffset, iSizeInBits);

          return BInteger.make(val);
        }
        case 13: // 'Z' (General Status)
        {
          if (iSizeInBits != 8)
          {
            throw new IllegalArgumentException("'General Status' values of " + iSizeInBits + " bits are not supported. Only 8 bits are valid.");
          }

          // map the KNX 'General Status' bits onto the status bits
          int bits = BStatus.ok.getBits();
          // Starts from the ok status bits and ORs in one status bit per set payload bit: 0x01 to
          // 0x04, 0x02 to 0x02, 0x04 to 0x20, 0x08 to 0x08 and 0x10 to 0x80. Payload bits 0x20 to
          // 0x80 are ignored, and bytesFromBValue applies the reverse mapping.
          byte val = b[iByteOffset];
          if ((val & 0x01) != 0)
          {
            bits |= 0x04;
          }
          if ((val & 0x02) != 0)
          {
            bits |= 0x02;
          }
          if ((val & 0x04) != 0)
          {
            bits |= 0x20;
          }
          if ((val & 0x08) != 0)
          {
            bits |= 0x08;
          }
          if ((val & 0x10) != 0)
          {
            bits |= 0x80;
          }

          return BStatus.make(bits);
        }
        case 15: // 'H' (Hex string)
        {
          // The whole payload becomes the hex string, including any bytes outside the field.
          return BString.make(ByteArrayUtil.toHexString(b));
        }
        default:
          // Encoding ordinals not handled above, including the default, end here.
          throw new IllegalArgumentException("unknown Format Encoding in bytesToBValue() - Ordinal = " + def.getEncodingFormat().getOrdinal());

      } // switch(...)
    }// if (...)
  }

  /**
   * Encodes a Baja value into a message for this definition. A top-level simple type delegates to
   * its single field. Otherwise the value is type-checked and range-checked per encoding, written
   * big-endian into a buffer of the value's byte size, and then moved into a packet sized by the
   * parent at the field's bit position. The status argument is only used when delegating.
   */
  public final CemiMessageData bytesFromBValue(BValue value, BStatus status) throws IllegalArgumentException
  {
    BDataValueTypeDef def = this;
    def.loadSlots();

    if (def != null)
    {
      if (def.getKNX_ID().equals(""))
      {
        throw new IllegalStateException("KNX_ID not set");
      }
      if (def.getDPT_Name().equals(""))
      {
        throw new IllegalStateException("DPT_Name not set");
      }
      if (def.getComObjectSize().getOrdinal() <= 0)
      {
        throw new IllegalStateException("ComObjectSize not set");
      }
      // Trace output goes to standard output only while the module's .test log has trace turned
      // on.
      if (isTestTraceOn())
      {
        System.out.println("bytesFromBValue()def = " + Dump.dump(def));
      }

      if (((def.isCompositeDataValueType() == false) && (def.isAField() == false)) &&
              (def.getDataValueTypeFieldDefs().length == 1))
      {
        if (isTestTraceOn())
        {
          System.out.println("def.isCompositeDataValueType() == false && def.isAField() == false - DELEGATING to first & only Field Definition");
        }
        // The field receives the same value and status, so the delegation is invisible to callers.
        return def.getDataValueTypeFieldDefs()[0].bytesFromBValue(value, status);
      }
      else if (((def.isCompositeDataValueType() == false) && (def.isAField() == false)) &&
              (def.getDataValueTypeFieldDefs().length != 1))
      {
        // As in bytesToBValue, reached only with zero child definitions.
        throw new IllegalStateException("field definition missing.");
      }
      else
      {
        if (def.getEncodingFormat().getOrdinal() <= 0)
        {
          throw new IllegalStateException("EncodingFormat not set");
        }

        int iBytesInPacket = def.getByteSizeInPacket();
        int iMSBitOffset = def.getBitOffsetFromMSB();
        int iSizeInBits = def.getSizeInBits();
        int iSizeInBytes = def.getSizeInBytes();

        // A field that would run past the end of its packet is a broken definition, e.g. MS offset
        // 12 plus 8 bits in a 2-byte packet needs 20 of 16 bits.
        if ((iMSBitOffset + iSizeInBits) > (iBytesInPacket * Constants.BITS_IN_A_BYTE))
        {
          throw new IllegalStateException("Invalid DataDef" +
                  " - (iMSBitOffset{" + iMSBitOffset + "} + iSizeInBits{" + iSizeInBits +
                  "}) > (iBytesInPacket{" + iBytesInPacket + "} * Constants.BITS_IN_A_BYTE{8})");
        }

        // b stays null when an encoding branch produces no bytes, which sends control to the final
        // IllegalArgumentException.
        byte b[] = null;
        switch (def.getEncodingFormat().getOrdinal())
        {
          case 1: // 'A' (Character)
          {
            // String
            if (value instanceof BString == false)
            {
              throw new IllegalArgumentException("unsupported data type (" + value.getTypeDisplayName(null) + ") for conversion to KNX 'A' (Character) type data: " + value.toString());
            }
            String charSet = def.getCharacterSet();
            if (charSet.equals(""))
            {
              charSet = US_ASCII;
            }

            // As when decoding, only us-ascii limits characters, and only the characters that fit
            // into iSizeInBytes are checked.
            int max = charSet.equals(US_ASCII) ? 127 : 255;
            if (max < 255)
            {
              String s = ((BString)value).getString();
              for (int i = 0; (i < s.length()) && (i < iSizeInBytes); i++)
              {
                if (s.charAt(i) > max)
                {
                  throw new IllegalArgumentException("s.charAt(" + i + ") (" + s.charAt(i) + ") is not valid for character set '" +
                          charSet + '\'');
                }
              }
            }

            // convert String to bytes as per character set
            String s = ((BString)value).getString();
            try
            {
              // The encoded bytes are cut to iSizeInBytes through a hex string round trip or
              // zero-padded up to it, so 'AB' in a 4-byte field becomes 41 42 00 00.
              b = s.getBytes(charSet);
              if (b.length > iSizeInBytes)
              {
                b = ByteArrayUtil.hexStringToBytes(ByteArrayUtil.toHexString(b).substring(0, iSizeInBytes * 2));
              }
              if (b.length < iSizeInBytes)
              {
                byte bNew[] = new byte[iSizeInBytes];
                ByteArrayUtil.memset(bNew, (byte)0);

                for (int i = 0; i < b.length; i++)
                {
                  bNew[i] = b[i];
                }
                b = bNew;
              }
            }
            catch (UnsupportedEncodingException e)
            {
              // An unknown character set name is printed and leaves b null, so the call ends with
              // the exception at the end of the method.
              e.printStackTrace();
            }
            break;
          }
          case 3: // 'B' (Bit)
          {
            // NOTE: the MSB is most significant bit in the first byte!
            if (iSizeInBits == 1)
            {
              if (value instanceof BBoolean == false)
              {
                throw new IllegalArgumentException("unsupported data type (" + value.getTypeDisplayName(null) +
                        ") for conversion to KNX 'B' (Bit) type data: " + value.toString());
              }
              boolean bVal = ((BBoolean)value).getBoolean();
              if (bVal)
              {
                // True is the low bit of a one-byte buffer; the later shift by the LS offset moves
                // it to the field's position.
                b = new byte[] { (byte)0x01 }; // bit set = true
              }
              else
              {
                b = new byte[1]; // byte set to zero is equivalent to false
              }
            }
            else
            {

              // multi bit values (limit of 64 bits)
              if (value instanceof BLong == false)
              {
                throw new IllegalArgumentException("unsupported data type (" + value.getTypeDisplayName(null) +
                        ") for conversion to KNX 'B' (Bit) type data: " + value.toString());
              }
              long lngVal = ((BLong)value).getLong();

              // Multi-bit values must be non-negative and fit the field unless facets set other
              // limits, e.g. 4 bits allow 0 to 15.
              long defaultMax = (1L << iSizeInBits) - 1L;
              long defaultMin = 0L;
              long lngMax = def.getDefinedFacets().getl("max", defaultMax);
              long lngMin = def.getDefinedFacets().getl("min", defaultMin);

              if ((lngVal > lngMax) || (lngVal < lngMin))
              {
                throw new IllegalArgumentException("value ('" + lngVal + "') is out of range ('" + lngMin + "' to '" + lngMax + "') for data type " + getDataValueTypeId() + '.');
              }

              // use standard BigEndian/Motorola format
              b = new byte[iSizeInBytes];
              // Writes the value big-endian, last byte first; the unsigned shift keeps sign bits
              // from flowing into the higher bytes.
              for (int i = iSizeInBytes - 1; i >= 0; i--)
              {
                b[i] = (byte)(lngVal & 0xFF);
                lngVal >>>= 8; // shift without carrying the sign bit
              }
            }
            break;
          }
          case 11: // 'U' (Unsigned integer)
          {
            // any possible byte size up to 63 bits
            // use standard BigEndian/Motorola format (not sign extended)
            if (iSizeInBits >= 64)
            {
              throw new IllegalArgumentException("Unsigned Integer values of " + iSizeInBits + " bits are not supported. Only 1 bit to 63 bits are valid.");
            }

            // Any BNumber is accepted: BLong takes an exact integer path and every other number
            // goes through a double.
            if (value instanceof BNumber == false)
            {
              throw new IllegalArgumentException("unsupported data type (" + value.getTypeDisplayName(null) +
                      ") for conversion to KNX 'U' (Unsigned integer) type data: " + value.toString());
            }

            if (isTestTraceOn())
            {
              System.out.println("value = " + value);
            }
            long lngVal = 0;
            if (value instanceof BLong)
            {
              lngVal = ((BLong)value).getLong();

              // The facet limits are read here, but the check runs after the date-time conversion,
              // so the limits apply to the encoded value.
              long defaultMax = (1L << iSizeInBits) - 1L;
              long defaultMin = 0L;
              long lngMax = def.getDefinedFacets().getl("max", defaultMax);
              long lngMin = def.getDefinedFacets().getl("min", defaultMin);

              // convert date/time field values to their encoded form
              switch (getDateTimeField_ID().getOrdinal())
              {
                // Reverses the decode mapping: for ordinal 1, 2005 becomes 1905 and then 5, and
                // 1995 becomes 95; ordinal 2 adds 1 and ordinal 7 subtracts 1900.
                case 1:
                  if (lngVal >= 2000)
                  {
                    lngVal = lngVal - 100;
                  }
                  lngVal -= 1900;
                  break;
                case 2:
                  lngVal += 1;
                  break;
                case 7:
                  lngVal -= 1900;
                  break;

              }

              if ((lngVal > lngMax) || (lngVal < lngMin))
              {
                throw new IllegalArgumentException("value ('" + lngVal + "') is out of range ('" + lngMin + "' to '" + lngMax + "') for data type " + getDataValueTypeId() + '.');
              }

              // Scaling runs after the range check, so min and max apply to the unscaled value;
              // e.g. maximum 100 with 8 bits turns 50 into round(127.5) = 128. A non-integer
              // scaled maximum throws NumberFormatException.
              if (!def.getScaledMaximum().equals(""))
              {
                // convert from 'real' value to encoded value (required by the end of the wire)
                double decodedMax = Integer.parseInt(def.getScaledMaximum());
                double encodedMax = (double)((1L << iSizeInBits) - 1L);
                lngVal = Math.round((lngVal * encodedMax) / decodedMax);
              }
            }
            else
            {
              // The unscaled result truncates toward zero, so 50.7 is sent as 50, but scaling uses
              // the full double, so 50.7 with maximum 100 and 8 bits becomes round(129.285) = 129.
              double dblVal = ((BNumber)value).getDouble();

              long defaultMax = (1L << iSizeInBits) - 1L;
              long defaultMin = 0L;
              long lngMax = def.getDefinedFacets().getl("max", defaultMax);
              long lngMin = def.getDefinedFacets().getl("min", defaultMin);

              // convert date/time field values to their encoded form
              switch (getDateTimeField_ID().getOrdinal())
              {
                case 1:
                  if (dblVal >= 2000)
                  {
                    dblVal = dblVal - 100;
                  }
                  dblVal -= 1900;
                  break;
                case 2:
                  dblVal += 1;
                  break;
                case 7:
                  dblVal -= 1900;
                  break;

              }

              if ((dblVal > lngMax) || (dblVal < lngMin))
              {
                throw new IllegalArgumentException("value ('" + dblVal + "') is out of range ('" + lngMin + "' to '" + lngMax + "') for data type " + getDataValueTypeId() + '.');
              }

              lngVal = (long)dblVal;

              if (isTestTraceOn())
              {
                System.out.println("dblVal = " + dblVal);
                System.out.println("lngVal = " + lngVal);
              }

              if (!def.getScaledMaximum().equals(""))
              {
                // convert from 'real' value to encoded value (required by the end of the wire)
                double decodedMax = Integer.parseInt(def.getScaledMaximum());
                double encodedMax = (double)((1L << iSizeInBits) - 1L);
                lngVal = Math.round((dblVal * encodedMax) / decodedMax);
              }
            }

            // Buffer sized by the value's own bytes and written big-endian like the other integer
            // branches.
            b = new byte[iSizeInBytes];
            for (int i = iSizeInBytes - 1; i >= 0; i--)
            {
              b[i] = (byte)(lngVal & 0xFF);
              lngVal >>>= 8; // shift without carrying the sign bit
            }

            break;
          }
          case 12: // 'V' (Signed integer)
          {
            if (iSizeInBits > 64)
            {
              throw new IllegalArgumentException("Signed Integer (2's compliment) values of " + iSizeInBits +
                      " bits are not supported. Only 1 bit to 64 bits are valid.");
            }

            // Signed values accept only BLong or BInteger; a BDouble or other number is refused.
            if ((value instanceof BLong == false) && (value instanceof BInteger == false))
            {
              throw new IllegalArgumentException("unsupported data type (" + value.getTypeDisplayName(null) +
                      ") for conversion to KNX 'V' (Signed integer) type data: " + value.toString());
            }

            long lngVal = 0;
            if (value instanceof BLong)
            {
              lngVal = ((BLong)value).getLong();
            }
            else
            {
              lngVal = ((BInteger)value).getLong();
            }

            // Default limits are the two's complement range, e.g. 8 bits give -128 to 127. At 64
            // bits, 1L << 63 minus 1 is Long.MAX_VALUE, and negating MAX plus 1 overflows back to
            // Long.MIN_VALUE, which is still the right minimum.
            long defaultMax = (1L << (iSizeInBits - 1)) - 1L;
            long defaultMin = (defaultMax + 1L) * -1;
            long lngMax = def.getDefinedFacets().getl("max", defaultMax);
            long lngMin = def.getDefinedFacets().getl("min", defaultMin);

            if ((lngVal > lngMax) || (lngVal < lngMin))
            {
              throw new IllegalArgumentException("value ('" + lngVal + "') is out of range ('" + lngMin + "' to '" + lngMax + "') for data type " + getDataValueTypeId() + '.');
            }

            // Negative values keep their two's complement bytes, e.g. -1 in 2 bytes is FF FF.
            b = new byte[iSizeInBytes];
            for (int i = iSizeInBytes - 1; i >= 0; i--)
            {
              b[i] = (byte)(lngVal & 0xFF);
              lngVal >>>= 8; // shift without carrying the sign bit
            }

            // correct any leading '1's (if decoded fieldDef is less than then byte size)
            if ((iSizeInBits % 8) != 0)
            {
              // For example, 12 bits holding -1 change FF FF into 0F FF, so the sign bits do not
              // spill into neighbouring fields after the shift.
              byte mask = (byte)((1 << (iSizeInBits % 8)) - 1);
              b[0] &= mask;
            }
            break;
          }
          case 6: // 'F' (Floating point number)
          {
            if ((iSizeInBits != 16) && (iSizeInBits != 32))
            {
              throw new IllegalArgumentException("Floating Point values of " + iSizeInBits + " bits are not supported. Only 16 bits and 32 bits are valid.");
            }

            // data type must be byte aligned
            if ((iMSBitOffset % 8) != 0)
            {
              throw new IllegalArgumentException("Floating Point values must be byte aligned.");
            }

            // Floats must arrive as BDouble; a BFloat or an integer value is refused.
            if (value instanceof BDouble == false)
            {
              throw new IllegalArgumentException("unsupported data type (" + value.getTypeDisplayName(null) +
                      ") for conversion to KNX 'F' (Floating point number) type data: " + value.toString());
            }
            double fVal = ((BDouble)value).getDouble();

            // 4-byte floats default to the full double range and 2-byte floats to their own fixed
            // limits; the min and max facets override either.
            double defaultMax = Double.MAX_VALUE;
            double defaultMin = -Double.MAX_VALUE;
            if (iSizeInBytes == 2)
            {
              defaultMax = 670433.28;
              defaultMin = -671088.64;
            }
            double fMax = def.getDefinedFacets().getd("max", defaultMax);
            double fMin = def.getDefinedFacets().getd("min", defaultMin);

            // Positive or negative infinity in a 4-byte float skips the range check and goes
            // straight to the encoder; 2-byte values are always checked.
            if (((iSizeInBytes == 2) || (Math.abs(fVal) != Double.POSITIVE_INFINITY)) && ((fVal > fMax) || (fVal < fMin)))
            {
              throw new IllegalArgumentException("value ('" + fVal + "') is out of range ('" + fMin + "' to '" + fMax + "') for data type " + getDataValueTypeId() + '.');
            }

            if (iSizeInBytes == 2)
            {
              b = KnxCodecFuncs.encodeFloat16ToBytes(fVal);
            }
            else
            {
              // 4 bytes (FLOAT32)
              if (iSizeInBytes == 4)
              {
                b = KnxCodecFuncs.encodeFloat32ToBytes(fVal);
              }
            }
            break;
          }
          case 8: // 'N' (Enumeration)
          {
            if (iSizeInBits >= 32)
            {
              throw new IllegalArgumentException("Enumeration values of " + iSizeInBits + " bits are not supported. Only 1 bit to 31 bits are valid.");
            }

            // Enumerations must arrive as BInteger.
            if (value instanceof BInteger == false)
            {
              throw new IllegalArgumentException("unsupported data type (" + value.getTypeDisplayName(null) +
                      ") for conversion to KNX 'N' (Enumeration) type data: " + value.toString());
            }
            int intVal = ((BInteger)value).getInt();

            // The default range is 0 to 2^bits - 1, e.g. 0 to 255 for 8 bits.
            int defaultMax = (1 << iSizeInBits) - 1;
            int defaultMin = 0;
            int intMax = def.getDefinedFacets().geti("max", defaultMax);
            int intMin = def.getDefinedFacets().geti("min", defaultMin);

            if ((intVal > intMax) || (intVal < intMin))
            {
              throw new IllegalArgumentException("value ('" + intVal + "') is out of range ('" + intMin + "' to '" + intMax + "') for data type " + getDataValueTypeId() + '.');
            }

            b = new byte[iSizeInBytes];
            for (int i = iSizeInBytes - 1; i >= 0; i--)
            {
              b[i] = (byte)(intVal & 0xFF);
              intVal >>>= 8; // shift without carrying the sign bit
            }

            break;
          }
          case 13: // 'Z' (General Status)
          {
            if (value instanceof BStatus == false)
            {
              throw new IllegalArgumentException("unsupported data type (" + value.getTypeDisplayName(null) +
                      ") for conversion to KNX 'Z' ('General Status') type data: " + value.toString());
            }

            // Only the five status bits mapped below reach the payload; every other status bit is
            // dropped.
            int bits = ((BStatus)value).getBits();

            // map the status bits onto the KNX 'General Status' bits
            byte byteVal = 0;
            if ((bits & 0x04) != 0)
            {
              byteVal |= 0x01;
            }
            if ((bits & 0x02) != 0)
            {
              byteVal |= 0x02;
            }
            if ((bits & 0x20) != 0)
            {
              byteVal |= 0x04;
            }
            if ((bits & 0x08) != 0)
            {
              byteVal |= 0x08;
            }
            if ((bits & 0x80) != 0)
            {
              byteVal |= 0x10;
            }

            b = new byte[] { byteVal };
            break;
          }
          case 15: // 'H' (Hex string)
          {
            // HexString
            if (value instanceof BString == false)
            {
              throw new IllegalArgumentException("unsupported data type (" + value.getTypeDisplayName(null) +
                      ") for conversion to KNX 'H' (Hex string) type data: " + value.toString());
            }

            try
            {
              // The hex string must decode to exactly iSizeInBytes bytes; malformed text becomes
              // IllegalArgumentException, and any other throwable is handed to CatchAll.
              b = ByteArrayUtil.hexStringToBytes(((BString)value).getString());
            }
            catch (NumberFormatException ex)
            {
              throw new IllegalArgumentException("value ('" + ((BString)value).getString() + "') is not a valid 'Hex String'.");
            }
            catch (Throwable t)
            {
              CatchAll.throwable(t);
            }
            if (b.length != iSizeInBytes)
            {
              throw new IllegalArgumentException("value ('" + ((BString)value).getString() + "') is the wrong length.");
            }
            break;
          }
          default:
            throw new IllegalArgumentException("unknown Format Encoding in bytesFromBValue() - Ordinal = " + def.getEncodingFormat().getOrdinal());
        }

        if (b != null)
        {
          if (isTestTraceOn())
          {
            System.out.println("Shifting bits into place");
            System.out.println("iBytesInPacket = " + iBytesInPacket);
          }

          // Packet buffer sized by the parent for a field, or by this definition when it is
          // top-level.
          byte bytes[] = new byte[iBytesInPacket];

          if (isTestTraceOn())
          {
            System.out.println("iMSBitOffset = " + iMSBitOffset);
          }
          int iLSBitOffset = def.getBitOffsetFromLSB();
          if (isTestTraceOn())
          {
            System.out.println("iLSBitOffset = " + iLSBitOffset);
          }
          // First packet byte the value goes into, chosen so the value ends just above the whole
          // bytes of the LS offset; e.g. a one-byte value with LS offset 8 in a 2-byte packet
          // starts at byte 0.
          int iMSByteOffset = bytes.length - b.length - (iLSBitOffset / 8);
          if (isTestTraceOn())
          {
            System.out.println("iMSByteOffset = " + iMSByteOffset);
          }
          if (isTestTraceOn())
          {
            System.out.println("iSizeInBytes = " + iSizeInBytes);
          }
          if (isTestTraceOn())
          {
            System.out.println("Copying bytes");
          }
          for (int i = 0; i < iSizeInBytes; i++)
          {
            if (isTestTraceOn())
            {
              System.out.println("b = [ " + ByteArrayUtil.toHexString(b, " ") + " ]");
              System.out.println("bytes = [ " + ByteArrayUtil.toHexString(bytes, " ") + " ]");
              System.out.println("i = " + i);
              System.out.println("bytes[" + (i + iMSByteOffset) + "] = b[" + i + ']');
            }
            // Same index as iMSByteOffset; the loop expects b to hold iSizeInBytes bytes.
            bytes[i + (bytes.length - b.length - (iLSBitOffset / 8))] = b[i];
          }

          if (isTestTraceOn())
          {
            System.out.println("Bytes Copied");
            System.out.println("b = [ " + ByteArrayUtil.toHexString(b, " ") + " ]");
            System.out.println("bytes = [ " + ByteArrayUtil.toHexString(bytes, " ") + " ]");
          }

          // Shift bits as required to layout bytes in packet
          // NOTE: the MSB is most significant bit in the first byte!
          int iShift = iLSBitOffset % 8;
          if (isTestTraceOn())
          {
            System.out.println("iShift = " + iShift);
          }
          // Shifts the copied bytes left by the part of the LS offset below a byte and carries
          // overflow into the more significant byte; e.g. a 1-bit true at MS offset 0 in one byte
          // has LS offset 7, so 0x01 becomes 0x80.
          if (iShift != 0)
          {
            byte previous = 0;
            for (int i = (iSizeInBytes - 1) + iMSByteOffset; i >= 0; i--)
            {
              if (isTestTraceOn())
              {
                System.out.println("i = " + i);
              }
              if (isTestTraceOn())
              {
                System.out.println("bytes = [ " + ByteArrayUtil.toHexString(bytes, " ") + " ]");
              }
              int val = (bytes[i] & 0xFF);
              if (isTestTraceOn())
              {
                System.out.println("val = " + Integer.toHexString(val));
              }
              val <<= iShift;
              if (isTestTraceOn())
              {
                System.out.println("val = " + Integer.toHexString(val));
              }
              if (isTestTraceOn())
              {
                System.out.println("previous = " + Integer.toHexString((int)previous));
              }
              bytes[i] = (byte)((val & 0xFF) | previous);
              if (isTestTraceOn())
              {
                System.out.println("bytes[i] = " + bytes[i]);
              }
              previous = (byte)((val >> 8) & 0xFF);
              if (isTestTraceOn())
              {
                System.out.println("previous = " + Integer.toHexString((int)previous));
              }
            }
          }
          if (isTestTraceOn())
          {
            System.out.println("Bytes Shifted");
            System.out.println("bytes = [ " + ByteArrayUtil.toHexString(bytes, " ") + " ]");
          }

          CemiMessageData msgData = new CemiMessageData();
          msgData.data = bytes;
          // The mask goes with the message so it records which packet bits this value occupies.
          msgData.mask = def.getMask();

          // An optimised size is labelled as 6 bits, which bytesToBValue accepts for one-byte
          // payloads whose field lies at MS offset 2 or later.
          if (def.shouldOptimize())
          {
            // data is possibly an optimized short (up to 6) bit length field
            msgData.sizeInBits = 6;
          }
          else
          {
            // packet has been padded and the original length has been lost
            msgData.sizeInBits = bytes.length * 8;
          }

          return msgData;
        }
      }
    }

    // Reached only when an encoding branch left b null, such as for an unsupported character set
    // name.
    throw new IllegalArgumentException("unknown DataValueType in bytesFromBValue(...) (ID = '" +
            getDataValueTypeId() + "') is not supported: " + value.toString());
  }

  /**
   * Looks up the log on every call, so each trace check in the encoder repeats the lookup; a
   * missing log counts as trace off.
   */
  public static final boolean isTestTraceOn()
  {
    Log testLog = Log.getLog(TYPE.getModule().getModuleName() + ".test");
    if (testLog != null)
    {
      return testLog.isTraceOn();
    }
    else
    {
      return false;
    }
  }
}
