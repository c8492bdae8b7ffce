/*
 * Binds a parsed class description to the loaded class: the class is loaded through the given
 * module, and each parsed field, constructor, method and thrown exception is matched against the
 * declared reflection members so its IntermediateType can be resolved to a real Class. It also
 * records the module name, the modifiers and a bit mask of class categories. Afterwards, public
 * static final fields typed Property, Action or Topic are turned into property, action or topic
 * docs when a companion method (getX, x or fireX) exists, and the rest stay fields. The module,
 * class info and class are held in instance fields set at the start of resolve(). Members that
 * cannot be matched only produce a printed warning.
 */
package com.tridium.devkit.bajadoc;

import com.tridium.help.bajadoc.ActionDoc;
import com.tridium.help.bajadoc.ConstructorDoc;
import com.tridium.help.bajadoc.Doc;
import com.tridium.help.bajadoc.ExecutableDoc;
import com.tridium.help.bajadoc.FieldDoc;
import com.tridium.help.bajadoc.JavaType;
import com.tridium.help.bajadoc.MethodDoc;
import com.tridium.help.bajadoc.Parameter;
import com.tridium.help.bajadoc.PropertyDoc;
import com.tridium.help.bajadoc.Returns;
import com.tridium.help.bajadoc.Throws;
import com.tridium.help.bajadoc.TopicDoc;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BModule;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;

/**
 * TypeResolver resolves all the references in a JavaParser
 * ClassInfo to actual Class reflection objects.
 * 
 */
public class TypeResolver
{

  /**
   * Entry point that sets the per-class state the private steps read. The steps run in a fixed
   * order: resolveFields must come before resolveSlots, because getSlotFlags reads the reflection
   * Field that resolveField stores in pickle, and resolveSlots also moves slot fields out of
   * info.fields.
   */
  public void resolve(BModule mod, JavaParser.ClassInfo ci)
    throws Exception
  {
    // init
    this.module = mod;
    this.info   = ci;
    // The class is loaded through the module, using the qualified name from the parsed info.
    this.cls    = mod.loadClass(info.qualifiedName);                          

    BModule classModule = Sys.getModuleForClass(cls);
    // Sys may report no module for the class, in which case info.module is null.
    info.module = (classModule == null ? null : classModule.getModuleName());

    // modifiers and class category (1 = interface, 2 = throwable, 4 = BObject or BInterface)
    info.modifiers = cls.getModifiers();   
    // Example: an interface extending BInterface yields 1 | 4 = 5, and an exception class that is
    // not a BObject yields 2; BObject and BInterface share bit 4.
    int flags = 0;
    if (cls.isInterface()) flags |= 1;
    // The Class objects are looked up on first use and cached in the static fields; classForName
    // raises NoClassDefFoundError if a lookup fails.
    if ((throwableClass != null ? throwableClass : (throwableClass = classForName("java.lang.Throwable"))).isAssignableFrom(cls)) flags |= 2;
    if ((bObjectClass != null ? bObjectClass : (bObjectClass = classForName("javax.baja.sys.BObject"))).isAssignableFrom(cls)) flags |= 4;
    if ((bInterfaceClass != null ? bInterfaceClass : (bInterfaceClass = classForName("javax.baja.sys.BInterface"))).isAssignableFrom(cls)) flags |= 4;
    info.classCategory = flags;
    
    resolveInheritance();
    resolveFields();
    resolveConstructors();
    resolveMethods();
    resolveSlots();
  }

////////////////////////////////////////////////////////////////
// Inheritance
////////////////////////////////////////////////////////////////

  private void resolveInheritance()
    throws Exception
  {
    // resolve super class
    Class sc = cls.getSuperclass();
    // getSuperclass returns null for interfaces and java.lang.Object, and info.superClass is then
    // left as it was.
    if (sc != null)
    {
      info.superClass  = new IntermediateType(sc);
    }
    
    // resolve interfaces
    Class[] ifaces = cls.getInterfaces();
    // Only interfaces the class declares directly are listed, giving an empty array when there are
    // none.
    info.interfaces = new IntermediateType[ifaces.length];
    for(int i=0; i<ifaces.length; ++i)
    {
      info.interfaces[i] = new IntermediateType(ifaces[i]);
    }
  }

////////////////////////////////////////////////////////////////
// Field Docs
////////////////////////////////////////////////////////////////

  private void resolveFields()
    throws Exception
  {
    // fast path
    if (info.fields.size() == 0) return;
    
    // getDeclaredFields covers fields of every visibility declared by this class, but none
    // inherited.
    Field[] clsFields = cls.getDeclaredFields();
    for(int i=0; i<info.fields.size(); ++i)
      resolveField((FieldDoc)info.fields.get(i), clsFields);
  }
  
  /**
   * Matches by name alone, since a class can declare only one field per name, then binds the doc's
   * type to the field's reflected type. A type that is already resolved returns before the search,
   * so this call does not set pickle for it.
   */
  private void resolveField(FieldDoc doc, Field[] clsFields)
    throws Exception
  {
    IntermediateType type = (IntermediateType)doc.type();
    if (type.isResolved()) return;
    
    for(int i=0; i<clsFields.length; ++i)
    {
      Field f = clsFields[i];
      if (f.getName().equals(doc.name()))
      {
        // keep the reflection field so slot flags can be read later
        doc.pickle = f;
        resolve(type, f.getType());
        return;
      }
    }
    
    // No declared field has that name: a warning is printed and the doc stays unresolved.
    resolveError(doc);
  }

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

  private void resolveConstructors()
    throws Exception
  {
    // fast path
    if (info.constructors.size() == 0) return;
    
    Constructor[] clsCtors = cls.getDeclaredConstructors();
    for(int i=0; i<info.constructors.size(); ++i)
      resolveConstructor((ConstructorDoc)info.constructors.get(i), clsCtors);
  }
  
  private void resolveConstructor(ConstructorDoc doc, Constructor[] clsCtors)
    throws Exception
  {                  
    // We already know the doc's parameter list.  We need to iterate
    // through each of the ctors looking for the one that matches our
    // length and all the parameters match.  We do a slight optimization
    // if we already know that the class is is an inner class - then the
    // first parameter for the non-static classes is always the parent.
    Parameter[] params = doc.parameters();
    // Example: a non-static inner class written as Inner(int x) reflects as (Outer, int), so
    // params has length 1, clsParams has length 2, and params[0] is compared with clsParams[1].
    boolean skipParent = info.isInnerClass && !Modifier.isStatic(info.modifiers);
    outer:
    for(int i=0; i<clsCtors.length; ++i) 
    {      
      Class[] clsParams = clsCtors[i].getParameterTypes();
      
      // if we already know we are a non-static inner class, the parent 
      // is param 0, otherwise the lengths must match exactly
      if (skipParent)
      {
        if (params.length != clsParams.length-1) continue;
        
        for(int k=1; k<clsParams.length; ++k)
        {
          IntermediateType pt = (IntermediateType)params[k-1].type();
          if (!pt.match(clsParams[k])) continue outer;
        }

        // Types are bound only after every parameter has matched, so a constructor that fails
        // partway never leaves some parameter types resolved to its classes.
        for(int k=1; k<clsParams.length; ++k)
          resolve((IntermediateType)params[k-1].type(), clsParams[k]);
        resolveThrows(doc, clsCtors[i].getExceptionTypes());
        return;  
      }
      else
      {
        if (params.length != clsParams.length) continue;
        
        for(int k=0; k<clsParams.length; ++k)
        {
          IntermediateType pt = (IntermediateType)params[k].type();
          if (!pt.match(clsParams[k])) continue outer;
        }

        for(int k=0; k<clsParams.length; ++k)
          resolve((IntermediateType)params[k].type(), clsParams[k]);
        resolveThrows(doc, clsCtors[i].getExceptionTypes());
        return;  
      }
    }

    // No declared constructor matched the documented signature.
    resolveError(doc);
  }  
  
////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////

  private void resolveMethods()
    throws Exception
  {
    // fast path
    if (info.methods.size() == 0) return;
    
    // Only methods this class declares are searched, of any visibility.
    Method[] clsMethods = cls.getDeclaredMethods();
    for(int i=0; i<info.methods.size(); ++i)
      resolveMethod((MethodDoc)info.methods.get(i), clsMethods);
  }
  
  /**
   * Finds the first declared method with the doc's name, parameter count, matching parameter types
   * and matching return type; the parameter check is what tells overloads apart. Binding happens
   * only after every check has passed, and the declared exceptions are then resolved against that
   * method.
   */
  private void resolveMethod(MethodDoc doc, Method[] clsMethods)
    throws Exception
  {
    IntermediateType returns = (IntermediateType)doc.returns().type();
    Parameter[] params = doc.parameters();
    outer:
    for(int i=0; i<clsMethods.length; ++i) 
    {  
      // name and arity check
      if (!clsMethods[i].getName().equals(doc.name())) continue;
      Class[] clsParams = clsMethods[i].getParameterTypes();
      if (params.length != clsParams.length) continue;
      
      // parameter check
      for(int k=0; k<clsParams.length; ++k)
      {
        IntermediateType pt = (IntermediateType)params[k].type();
        if (!pt.match(clsParams[k])) continue outer;
      }
      
      // return type check
      Class returnType = clsMethods[i].getReturnType();
      if (!returns.match(returnType)) continue;
      
      // match
      for(int j=0; j<clsParams.length; ++j)
        resolve((IntermediateType)params[j].type(), clsParams[j]);
      resolve(returns, returnType);
      
      resolveThrows(doc, clsMethods[i].getExceptionTypes()); 
      return;  
    }

    // No declared method fits, so a warning is printed and the method doc stays unresolved in
    // info.methods.
    resolveError(doc);
  }
  
////////////////////////////////////////////////////////////////
// Throws
////////////////////////////////////////////////////////////////

  private void resolveThrows(ExecutableDoc doc, Class[] clsThrows)
    throws Exception
  {
    // Each documented exception is bound to the first reflected exception type it matches. One
    // with no match stays unresolved without a warning, and reflected exceptions that the doc does
    // not list are ignored.
    Throws[] docThrows = doc.exceptions();
    for(int i=0; i<docThrows.length; ++i)
    {
      IntermediateType t = (IntermediateType)docThrows[i].type();
      for(int j=0; j<clsThrows.length; ++j)
      {                          
        if (t.match(clsThrows[j]))
        {
          resolve(t, clsThrows[j]);
          break;
        }
      } 
    }
  }

////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

  private void resolveSlots()
  {
    // Rebuilds the field list. A public static final Property, Action or Topic field that has its
    // companion method becomes a property, action or topic doc; every other field, including a
    // slot field whose companion is not found, goes into leftovers, which replaces info.fields at
    // the end.
    ArrayList leftovers = new ArrayList();
    for(int i=0; i < info.fields.size(); ++i)  
    {
      FieldDoc f = (FieldDoc)info.fields.get(i);
      
      // check if it looks like a slot
      String type = f.type().qualifiedName();
      int slotType = fieldToSlotType(f);
      if (slotType == NOT_SLOT) 
      {
        leftovers.add(f);
        continue;
      }
      
      // get slot flags
      int slotFlags = getSlotFlags(f);

      // resolve slot        
      if (slotType == PROPERTY)
      {
        PropertyDoc prop = resolveProperty(f, slotFlags);
        if (prop != null)
        {
          info.properties.add(prop);
          continue;
        }
      }        
      else if (slotType == ACTION)
      {
        ActionDoc action  = resolveAction(f, slotFlags);
        if (action != null)
        {
          info.actions.add(action);
          continue;
        }
      }        
      else if (slotType == TOPIC)
      {
        TopicDoc topic  = resolveTopic(f, slotFlags);
        if (topic != null)
        {
          info.topics.add(topic);
          continue;
        }
      }                   
      
      // put it back as a field if didn't work out
      leftovers.add(f);
    }
    // Resolved slot fields no longer appear among the fields from here on.
    info.fields = leftovers;
  }
  
  /**
   * Looks for a getter named "get" plus the capitalized field name, e.g. field "status" needs
   * "getStatus". The first method of that name supplies the property type through its return type,
   * not the field type; null is returned when there is none, and resolveSlots then keeps the
   * field.
   */
  private PropertyDoc resolveProperty(FieldDoc f, int flags)
  {
    String name = f.name();
    String prefix = "get";
    String getter = prefix + TextUtil.capitalize(name);
    for(int i=0; i<info.methods.size(); ++i)
    {
      MethodDoc m = (MethodDoc)info.methods.get(i);
      if (m.name().equals(getter))
      {
        JavaType type = m.returns().type();
        return new PropertyDoc(name, flags, type, f.description(), f.tags());
      }
    }
    return null;
  }
  
  /**
   * An action needs a public, non-static method named exactly like the field with zero or one
   * parameter; a zero-parameter method gives a null parameter. Overloads with more parameters are
   * skipped and the search goes on.
   */
  private ActionDoc resolveAction(FieldDoc f, int flags)
  {
    String name = f.name();
    for(int i=0; i<info.methods.size(); ++i)
    {
      MethodDoc m = (MethodDoc)info.methods.get(i);
      if (m.name().equals(name) && m.isPublic() && !m.isStatic())
      {
        Parameter[] params = m.parameters();
        if (params.length > 1) continue;
        Parameter parameter = params.length == 1 ? params[0] : null;
        Returns  returns = m.returns();
        return new ActionDoc(f.name(), flags, parameter, returns, f.description(), f.tags());
      } 
    }       
    return null;
  }
  
  
  /**
   * Looks for "fire" plus the capitalized name, e.g. "fireChanged" for field "changed", with
   * exactly one parameter, whose type becomes the topic's event type.
   */
  private TopicDoc resolveTopic(FieldDoc f, int flags)
  {
    String name = f.name();
    String prefix = "fire";
    String fire = prefix + TextUtil.capitalize(name);
    for(int i=0; i<info.methods.size(); ++i)
    {
      MethodDoc m = (MethodDoc)info.methods.get(i);
      if (m.name().equals(fire))
      {
        Parameter[] params = m.parameters();
        if (params.length != 1) continue;
        JavaType eventType = params[0].type();
        return new TopicDoc(name, flags, eventType, f.description(), f.tags());
      }
    }
    return null;
  }
  
  /**
   * Classifies by modifiers and by the exact qualified name of the declared field type, so a field
   * whose type is only a subclass of Property counts as NOT_SLOT.
   */
  private int fieldToSlotType(FieldDoc field)
  {
    // make sure static, public, and final    
    if (!field.isPublic() || !field.isStatic() || !field.isFinal())
      return NOT_SLOT;
      
    // check field type
    String type = field.type().qualifiedName();
    if (type.equals("javax.baja.sys.Property")) return PROPERTY;
    if (type.equals("javax.baja.sys.Action")) return ACTION;
    if (type.equals("javax.baja.sys.Topic")) return TOPIC;

    return NOT_SLOT;
  }
  
  private int getSlotFlags(FieldDoc field)
  {
    try
    {
      // get(null) reads the static field's value, the Slot object itself. Any failure, such as a
      // missing pickle, an inaccessible field or a value that is not a Slot, prints a stack trace
      // and yields flags 0.
      Slot slot = (Slot)((Field)field.pickle).get(null);
      return slot.getDefaultFlags();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return 0;
    }
  }
  
////////////////////////////////////////////////////////////////
// Resolve
////////////////////////////////////////////////////////////////

  /**
   * Resolve an IntermediateType using the reflection class.
   */
  private void resolve(IntermediateType doc, Class cls)
    throws Exception
  {    
    doc.resolve(cls);
  }
  
  /**
   * We were unable to resolve the specified doc.
   */
  private void resolveError(Doc doc)
  {
    // Only warns on standard output; resolution of the remaining members continues.
    System.out.println("WARNING: Cannot resolve: " + doc);
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////
  
  private static final int NOT_SLOT   = 0;
  /**
   * Slot kinds passed from fieldToSlotType to resolveSlots.
   */
  private static final int PROPERTY     = 1;
  private static final int ACTION    = 2;
  private static final int TOPIC  = 3;
  
  private BModule module; 
  /**
   * Set at the start of resolve() and read by the private steps; each call overwrites them.
   */
  private JavaParser.ClassInfo info;
  private Class cls;
  
  /**
   * The one-argument Class.forName loads through the caller's class loader; ClassNotFoundException
   * is rethrown as the unchecked NoClassDefFoundError.
   */
  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  // cache 
  static Class throwableClass;
  /**
   * Filled lazily by resolve() and shared by every TypeResolver instance.
   */
  static Class bObjectClass;
  static Class bInterfaceClass;
  
}
