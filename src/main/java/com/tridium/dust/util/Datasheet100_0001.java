package com.tridium.dust.util;

/**
 * Samples of datasheet 100_0001 motes; its sample layout is not in this source, so the default
 * extraction applies.
 */
public class Datasheet100_0001
  extends Special
{
}
