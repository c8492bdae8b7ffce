package com.tridium.slottool;

/**
 * Constants holds the marker texts the slot tool reads and writes in
 * a java source file.
 */
public interface Constants
{
  /**
   * [0] and [1] open and close the slot block, [2] and [3] the stamp
   * with the block's checksum, [44] and [45] the generated region;
   * the others are not used.
   */
  String[] TOKENS =
  {
    "/*-", "-*/", "/*@ $", "$ @*/", null, null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, null,
    null, null, null, null,
    "/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/",
    "/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/",
  };
}
