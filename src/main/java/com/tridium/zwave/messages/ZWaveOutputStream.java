package com.tridium.zwave.messages;

import java.io.ByteArrayOutputStream;

/**
 * Collects the bytes of a Z-Wave command.
 */
public class ZWaveOutputStream
  extends ByteArrayOutputStream
{
}
