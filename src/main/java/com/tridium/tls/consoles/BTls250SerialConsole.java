package com.tridium.tls.consoles;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.tls.comm.Tls250SerialRxDriver;
import com.tridium.tls.comm.TlsSerialComm;
import com.tridium.tls.enums.BTlsTypeEnum;
import com.tridium.tls.messages.TlsMessageConst;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTls250SerialConsole
 *
 */
public class BTls250SerialConsole
  extends BTlsSerialConsole
  implements TlsMessageConst
{
  /*-
    class BTls250SerialConsole
    {
        properties
        {
            tlsType : BTlsTypeEnum
                     default { [ BTlsTypeEnum.tls250 ] }
        }
    }
    -*/
  public BTls250SerialConsole()
  {
  }

/*-begin-schema6-code-BTls250SerialConsole-*/
/*x-code-schema6-begin-BTls250SerialConsole-x*/
//----------------------------------------------------------------------------
// Property "tlsType"
//----------------------------------------------------------------------------

  /**
   * Slot for the <code>tlsType</code> property.
   *
   * @see {@link #getTlsType getTlsType} {@link #setTlsType setTlsType} ( null )
   */
  public static final Property tlsType = newProperty(0,
    BTlsTypeEnum.tls250,
    null);

  /**
   * Get the <code>tlsType</code> property.
   *
   * @see {@link #tlsType}
   */
  public BTlsTypeEnum getTlsType()
  {
    return (BTlsTypeEnum)get(tlsType);
  }

  /**
   * Set the <code>tlsType</code> property.
   *
   * @see {@link #tlsType}
   */
  public void setTlsType(BTlsTypeEnum v)
  {
    set(tlsType, v, null);
  }

//----------------------------------------------------------------------------
// Type
//----------------------------------------------------------------------------

  /**
   * @return the <code>Type</code> for this object
   */
  public Type getType()
  {
    return TYPE;
  }

  /**
   * Registers this class with the type system; getType() returns it for every instance.
   */
  public static final Type TYPE = Sys.loadType(BTls250SerialConsole.class);

  /**
   * The 250 and 350 serial consoles differ only here and in the tlsType default. This one pairs
   * serial comm with the 250 receive driver.
   */
  @Override
  protected Comm makeComm()
  {
    return new TlsSerialComm(this, new Tls250SerialRxDriver());
  }

/*+ ------------ END BAJA AUTO GENERATED CODE ------------ +*/
/*x-code-schema6-end-BTls250SerialConsole-x*/
}
