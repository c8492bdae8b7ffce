package com.tridium.tls.consoles;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.tls.comm.Tls350SerialRxDriver;
import com.tridium.tls.comm.TlsSerialComm;
import com.tridium.tls.enums.BTlsTypeEnum;
import com.tridium.tls.messages.TlsMessageConst;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTls350SerialConsole
 *
 */
public class BTls350SerialConsole
  extends BTlsSerialConsole
  implements TlsMessageConst
{
  /*-
    class BTls350SerialConsole
    {
        properties
        {
            tlsType : BTlsTypeEnum
                     default { [ BTlsTypeEnum.tls350 ] }
        }
    }
    -*/
  public BTls350SerialConsole()
  {
  }

/*-begin-schema6-code-BTls350SerialConsole-*/
/*x-code-schema6-begin-BTls350SerialConsole-x*/
//----------------------------------------------------------------------------
// Property "tlsType"
//----------------------------------------------------------------------------

  /**
   * Slot for the <code>tlsType</code> property.
   *
   * @see {@link #getTlsType getTlsType} {@link #setTlsType setTlsType} ( null )
   */
  public static final Property tlsType = newProperty(0,
    BTlsTypeEnum.tls350,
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
  public static final Type TYPE = Sys.loadType(BTls350SerialConsole.class);

  /**
   * The 350 and 250 serial consoles differ only here and in the tlsType default. This one pairs
   * serial comm with the 350 receive driver.
   */
  @Override
  protected Comm makeComm()
  {
    return new TlsSerialComm(this, new Tls350SerialRxDriver());
  }

/*+ ------------ END BAJA AUTO GENERATED CODE ------------ +*/
/*x-code-schema6-end-BTls350SerialConsole-x*/
}
