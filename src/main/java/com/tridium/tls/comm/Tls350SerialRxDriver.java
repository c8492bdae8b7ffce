package com.tridium.tls.comm;

import com.tridium.tls.messages.TlsMessageConst;

/**
 * Serial receiver for TLS-350 consoles. A TLS-350 reply on a serial line is framed like a TLS-250
 * one, from the 0x01 start byte through the 0x03 end byte; its "&&" and four checksum characters
 * come before the 0x03.
 */
public class Tls350SerialRxDriver extends Tls250SerialRxDriver
                                  implements TlsMessageConst
{
}
