package com.tridium.dust.util;

/**
 * Samples of datasheet 000_0002 motes; its sample layout is not in this source, so the default
 * extraction applies.
 */
public class Datasheet000_0002
  extends Special
{
}
