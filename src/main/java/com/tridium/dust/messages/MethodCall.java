/*
 * Builds an XML-RPC methodCall element from a method name and string params, or decodes one from
 * such an element. A document param travels as its serialized text inside a string value.
 */
package com.tridium.dust.messages;

import java.io.ByteArrayOutputStream;

import javax.baja.xml.XElem;
import javax.baja.xml.XWriter;

/**
 * An XML-RPC method call: its name and param elements.
 */
public class MethodCall
  extends Msg
{
  public MethodCall()
  {
  }

  public MethodCall(String methodName)
  {
    this.methodName = methodName;
  }

  public void decode(XElem el)
  {
    // childElem throws when methodName is absent. A call without params decodes to an empty array,
    // unlike Method's null, so encode can still loop over it.
    methodName = childElem(el, "methodName").string();
    XElem e = el.elem("params");
    params = (e == null) ? new XElem[0] : e.elems("param");
  }

  /**
   * A string param.
   */
  public XElem param(String s)
  {
    XElem value = new XElem("value").addContent(new XElem("string").addText(s));
    return new XElem("param").addContent(value);
  }

  /**
   * An XML document param, sent as its text in a string.
   */
  public XElem param(XElem doc)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    XWriter w = new XWriter(out);
    doc.write(w);
    w.flush();
    // Java guarantees UTF-8 support, so this catch only turns a checked exception into an
    // unchecked one.
    try { return param(new String(out.toByteArray(), "UTF-8")); }
    catch (java.io.UnsupportedEncodingException e) { throw new IllegalStateException(e); }
  }

  public XElem encode()
  {
    XElem ps = new XElem("params");
    for (int i=0; i<params.length; ++i) ps.addContent(params[i]);
    return new XElem("methodCall")
      .addContent(new XElem("methodName").addText(methodName))
      .addContent(ps);
  }

  String methodName;
  /**
   * Starts as an empty array, so encode works on a call built from a name alone.
   */
  XElem[] params = new XElem[0];
}
