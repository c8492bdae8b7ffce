// Stand-in for the host's options: a component kept per user as a value document under the user's
// home ("options/<module>-<Type>.options"); load reads it back, or makes the defaults.
package javax.baja.ui.options;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.baja.io.ValueDocDecoder;
import javax.baja.io.ValueDocEncoder;
import javax.baja.sys.BComponent;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOptions
  extends BComponent
{
  /**
   * The user's options of the type, running.
   */
  public static BOptions load(Type type)
  {
    File f = file(type);
    BOptions opts;
    try
    {
      opts = f.exists() ? (BOptions)new ValueDocDecoder(new FileInputStream(f)).decodeDocument() : (BOptions)type.newInstance();
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot load " + f, e);
    }
    opts.start();
    return opts;
  }

  public void save()
  {
    File f = file(getType());
    try
    {
      f.getParentFile().mkdirs();
      ValueDocEncoder out = new ValueDocEncoder(new FileOutputStream(f));
      out.encodeDocument(this);
      out.close();
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot save " + f, e);
    }
  }

  private static File file(Type type)
  {
    return new File(System.getProperty("user.home"), "options/" + type.getModule().getModuleName() + "-" + type.getTypeName() + ".options");
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOptions.class);
}
