package com.tridium.dust.messages;

import javax.baja.xml.XElem;

/*
 <methodCall>
  <methodName>setConfig</methodName>
  <params>
    <param>
      <value><string>networkConfig</string></value>
    </param>
    <param>
      <value>
        <struct>
          <member>
            <name>example</name>
            <value><string>Hello World!</string></value>
          </member>
        </struct>
      </value>
    </param>
  </params>
</methodCall>
*/

public class SetConfigReq
  extends MethodCall
{
  public SetConfigReq()
  {
  }
  
  /**
   * The key goes first and the data structure second, matching the methodCall layout shown above.
   */
  public SetConfigReq(String key, XElem data)
  {
    super("setConfig");
    params = new XElem[2];
    params[0] = param(key);
    params[1] = param(data);
  }
}
