package com.tridium.slottool.parsers.baja;

public class AstProperty extends SlotNode
{
  public AstProperty(int id) { super(id); }

  public AstProperty(BajaParser p, int id) { super(p, id); }

  /**
   * Without a default clause the type's own default: false or zero
   * for primitives, "" for String, else a new instance of the type.
   */
  public String getDefault()
  {
    String def = super.getDefault();
    if (def != null) return def;
    switch(getType().getKind())
    {
      case AstBajaType.BOOLEAN_TYPE: return "false";
      case AstBajaType.INT_TYPE:     return "0";
      case AstBajaType.LONG_TYPE:    return "0L";
      case AstBajaType.FLOAT_TYPE:   return "0f";
      case AstBajaType.DOUBLE_TYPE:  return "0d";
      case AstBajaType.STRING_TYPE:  return "\"\"";
      default: return "new " + getType().getName() + "()";
    }
  }

}
