package com.tridium.zwave.messages;

/**
 * A ZW_SendData request: the command for a node, its transmit options and the callback id the
 * controller answers with once the node has the command.
 */
public class SerialSendData
  implements ZWaveMessageConst
{
  public SerialSendData(int nodeId, byte[] data, int txOptions)
  {
    this(nodeId, data, txOptions, true);
  }

  /**
   * @param reportExpected false for a command that sets a value and makes the node send no report;
   *   the request is sent the same way either way
   */
  public SerialSendData(int nodeId, byte[] data, int txOptions, boolean reportExpected)
  {
    this.nodeId = nodeId;
    this.data = data;
    this.txOptions = txOptions;
  }

  public int getNodeId() { return nodeId; }

  /**
   * The request's data field: node, length, command, transmit options, callback id.
   */
  public byte[] toFrameData(int callbackId)
  {
    byte[] b = new byte[data.length + 4];
    b[0] = (byte)nodeId;
    b[1] = (byte)data.length;
    System.arraycopy(data, 0, b, 2, data.length);
    b[data.length + 2] = (byte)txOptions;
    b[data.length + 3] = (byte)callbackId;
    return b;
  }

  private final int nodeId;
  private final byte[] data;
  private final int txOptions;
}
