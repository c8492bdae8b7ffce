/*
 * Acts as a ClassLoader that answers any class name not starting with "java" by generating an
 * empty public class that extends Object and has only a no-argument constructor calling super().
 * The class bytes are built with the Assembler and defined directly. Names starting with "java" go
 * to the superclass's findClass.
 */
package com.tridium.devkit.hprof;

import com.tridium.asm.Assembler;
import com.tridium.asm.Buffer;
import com.tridium.asm.Code;
import com.tridium.asm.MethodInfo;
import com.tridium.asm.OpCodes;

public class StampFactory
  extends ClassLoader
  implements OpCodes
{
  public Class findClass(String name)
    throws ClassNotFoundException
  {
    if (name.startsWith("java"))
      return super.findClass(name);
    
    // access flags 33 = public | super
    Assembler x = new Assembler(name, "java/lang/Object", 33, new String[0]);
    genConstructor(x);
    Buffer b = x.compile();
    return defineClass(name, b.bytes, 0, b.count, null);
  }
  
  private void genConstructor(Assembler a)
  {
    // The generated constructor body is aload_0, invokespecial Object.<init>()V, return.
    int name = a.cp.utf("<init>");
    Code x = new Code(a);
    x.add(ALOAD_0);
    x.add(INVOKESPECIAL, x.cp.method(a.superClass, name, "()V"));
    x.add(RETURN);
    a.addMethod(new MethodInfo(a, name, "()V", 1, x));
  }
}
