/*
 * Holds only a reference to a BSmartMeshClient, set by its constructor.
 */
package com.tridium.dust;

final class BSmartMeshClient$1
{
  final BSmartMeshClient client;

  BSmartMeshClient$1(BSmartMeshClient client)
  {
    this.client = client;
  }
}
