// Stand-in for the host basic driver's received frame, handed to the waiting transaction.
package com.tridium.basicdriver.message;

public abstract class ReceivedMessage
  extends Message
{
}
