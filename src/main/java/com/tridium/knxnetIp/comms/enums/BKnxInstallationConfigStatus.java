/*
 * A four-bit configuration status for a KNX installation, where each set bit flags one problem:
 * not licensed, invalid multicast IP, an address that is not multicast, or a duplicate multicast
 * IP. Shared instances for zero and for each single bit are built through BConfigStatus.make with
 * one lookup table. The static block gives each bit a name for the bit-string support, and any set
 * bit counts as a configuration fault.
 */
package com.tridium.knxnetIp.comms.enums;

import com.tridium.knxnetIp.enums.BConfigStatus;

import javax.baja.sys.BBitString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Four bit bitmap covering Installation Settings for Knx Ip
 *
 */
public final class BKnxInstallationConfigStatus
    extends BConfigStatus
{
  public BKnxInstallationConfigStatus() { super(0); }

  public BKnxInstallationConfigStatus(int bits) { super(bits); }
    
  /**
   * Passes the same 16-slot lookup table the static constants use, with one slot for each
   * combination of the four bits.
   */
  public final BConfigStatus make(int bits) 
  {    
    return BConfigStatus.make(bits, lookupTable, BKnxInstallationConfigStatus.class);
  }
    
///////////////////////////////////////////////////////////////////////////
// BConfigStatus
///////////////////////////////////////////////////////////////////////////

  public final boolean isConfigFault()
  { 
    boolean result = false;

    // The mask 15 covers all four defined bits. Bits 0b1010 give 10, which is a fault, while 0
    // gives no fault. A bit above bit 3, such as 16, is masked away.
    if ((bits & FAULT_BITS_MASK) != 0) result = true;

    return result; 
  }
    
  protected final int getNumberOfConfigStatusBits()
  {
    return NUMBER_OF_KNX_INSTALLATION_CONFIG_STATUS_BITS;
  }

  protected final BBitString.Support getSupport()  { return support; }

  public final Type getType()  { return TYPE; }

///////////////////////////////////////////////////////////////////////////
// Constants
///////////////////////////////////////////////////////////////////////////
  public final static int KNX_INSTALLATION_NOT_LICENSED      = 1;  // bit 0
  /**
   * Each constant is a single-bit mask, so combinations are sums: 2 + 8 = 10 marks both an invalid
   * and a duplicate multicast address.
   */
  public final static int MULTICAST_IP_ADDRESS_INVALID       = 2;  // bit 1
  public final static int MULTICAST_ADDRESS_IS_NOT_MULTICAST = 4;  // bit 2
  public final static int DUPLICATE_MULTICAST_IP_ADDRESS     = 8;  // bit 3

  // mask that will mask out all non fault bits 
  private final static int    FAULT_BITS_MASK                               = 15;
  private final static int    NUMBER_OF_KNX_INSTALLATION_CONFIG_STATUS_BITS = 4;
  private final static int    MAX_KNX_INSTALLATION_CONFIG_STATUS_PERMUTATIONS   = 16;
  /**
   * Must be created before the constants below, because static initialisers run in text order and
   * each constant's make call receives this array.
   */
  private static final BKnxInstallationConfigStatus
    lookupTable[] = new BKnxInstallationConfigStatus[MAX_KNX_INSTALLATION_CONFIG_STATUS_PERMUTATIONS];

  public static final BKnxInstallationConfigStatus ok                         = (BKnxInstallationConfigStatus)make(0, lookupTable, BKnxInstallationConfigStatus.class);
  public static final BKnxInstallationConfigStatus knxInstallationNotLicensed = (BKnxInstallationConfigStatus)make(KNX_INSTALLATION_NOT_LICENSED, lookupTable, BKnxInstallationConfigStatus.class);
  public static final BKnxInstallationConfigStatus multicastIpAddressInvalid = (BKnxInstallationConfigStatus)make(MULTICAST_IP_ADDRESS_INVALID, lookupTable, BKnxInstallationConfigStatus.class);
  public static final BKnxInstallationConfigStatus multicastAddressIsNotMulticast = (BKnxInstallationConfigStatus)make(MULTICAST_ADDRESS_IS_NOT_MULTICAST, lookupTable, BKnxInstallationConfigStatus.class);
  public static final BKnxInstallationConfigStatus duplicateMulticastIpAddress = (BKnxInstallationConfigStatus)make(DUPLICATE_MULTICAST_IP_ADDRESS, lookupTable, BKnxInstallationConfigStatus.class);


  public static final BKnxInstallationConfigStatus DEFAULT = ok;

  /**
   * Built after DEFAULT, which it needs; the static block below then names each of the four bits.
   */
  private static final BBitString.Support support =
    new BBitString.Support(DEFAULT);

  static
  {
    support.add(KNX_INSTALLATION_NOT_LICENSED,      "knxInstallationNotLicensed");
    support.add(MULTICAST_IP_ADDRESS_INVALID,       "multicastIpAddressInvalid");
    support.add(MULTICAST_ADDRESS_IS_NOT_MULTICAST, "multicastAddressIsNotMulticast");
    support.add(DUPLICATE_MULTICAST_IP_ADDRESS,     "duplicateMulticastIpAddress");
  }

/*-
 class BKnxInstallationConfigStatus static variables
 -*/
  public static final Type TYPE = Sys.loadType(BKnxInstallationConfigStatus.class);
}
