// Stand-in for the host's object resolution descriptor: queries "scheme:body" joined by '|', resolved
// in turn; station: is the station, history: a history's records, a file: query is a local file that is
// there (see BFileSystem), a module://<module>/<path> query the class path resource <path>; another
// scheme through its ord scheme.
package javax.baja.naming;

import java.net.URL;

import javax.baja.bql.BqlQuery;
import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.BModuleFile;
import javax.baja.file.FilePath;
import javax.baja.io.ValueDocDecoder;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrd
  extends BSimple
{
  public static BOrd make(String s) { return s.length() == 0 ? NULL : new BOrd(s); }

  public static BOrd make(OrdQuery q) { return make(q.getScheme() + ":" + q.getBody()); }

  public static BOrd make(OrdQuery[] qs)
  {
    StringBuffer s = new StringBuffer();
    for (int i=0; i<qs.length; ++i) s.append(i == 0 ? "" : "|").append(qs[i].getScheme()).append(':').append(qs[i].getBody());
    return make(s.toString());
  }

  /**
   * The queries of the base followed by those of the child.
   */
  public static BOrd make(BOrd base, BOrd child)
  {
    if (base.isNull()) return child;
    return child.isNull() ? base : make(base.s + "|" + child.s);
  }

  /**
   * The ord's queries: a "history:" one as a history query, a "file:" one as a file path.
   */
  public OrdQuery[] parse()
  {
    String[] parts = s.split("\\|");
    OrdQuery[] qs = new OrdQuery[parts.length];
    for (int i=0; i<parts.length; ++i)
    {
      final String scheme = parts[i].substring(0, parts[i].indexOf(':')), body = parts[i].substring(scheme.length() + 1);
      if (scheme.equals("history")) qs[i] = new javax.baja.history.HistoryQuery(body);
      else if (scheme.equals("file")) qs[i] = new FilePath(body);
      else qs[i] = new OrdQuery()
      {
        public String getScheme() { return scheme; }
        public String getBody() { return body; }
      };
    }
    return qs;
  }

  /**
   * The ord with each slot: query that follows another joined to it (an absolute one replaces it).
   */
  public BOrd normalize()
  {
    String[] parts = s.split("\\|");
    StringBuffer acc = new StringBuffer();
    String last = "";
    for (int i=0; i<parts.length; ++i)
    {
      if (last.startsWith("slot:") && parts[i].startsWith("slot:"))
      {
        String body = parts[i].substring(5);
        String joined = body.startsWith("/") ? parts[i] : last + (last.endsWith("/") ? "" : "/") + body;
        acc.setLength(acc.length() - last.length());
        acc.append(joined);
        last = joined;
        continue;
      }
      acc.append(acc.length() == 0 ? "" : "|").append(parts[i]);
      last = parts[i];
    }
    return make(acc.toString());
  }

  public OrdTarget resolve() { return resolve(null); }

  public OrdTarget resolve(BObject base) { return new OrdTarget(this, get(base)); }

  private BOrd(String s) { this.s = s; }

  public boolean isNull() { return s.length() == 0; }

  public BObject get() { return get(null); }

  /**
   * Resolve the ord's queries in turn, the first against base: "local:"
   * keeps it, "file:" is a local file or directory, "bog:" the component
   * tree a value document file holds, "slot:" a path from the tree's root
   * (or from the target when it does not start with '/'), "service:" the
   * first component of a type in the tree, "bql:" a query over the tree.
   */
  public BObject get(BObject base)
  {
    BObject target = base;
    String[] queries = s.split("\\|");
    for (int i=0; i<queries.length; ++i)
    {
      int colon = queries[i].indexOf(':');
      String scheme = queries[i].substring(0, colon), body = queries[i].substring(colon + 1);
      if (scheme.equals("local")) continue;
      else if (scheme.equals("station")) target = target == null ? Sys.getStation() : root((BComplex)target);
      else if (scheme.equals("file")) target = file(body);
      else if (scheme.equals("bog")) target = bog((BIFile)target);
      else if (scheme.equals("slot")) target = slot((BComplex)target, body);
      else if (scheme.equals("service")) target = service((BComponent)root((BComplex)target), Sys.getType(body));
      else if (scheme.equals("module")) target = moduleFile(body.substring(body.indexOf('/', 2) + 1));
      else if (scheme.equals("history")) target = new javax.baja.history.HistoryQuery(body).resolve();
      else if (scheme.equals("bql")) target = (BObject)BqlQuery.make(body).run((BComponent)target);
      else if (BOrdScheme.lookup(scheme) != null)
      {
        BOrdScheme sch = BOrdScheme.lookup(scheme);
        target = sch.resolve(new OrdTarget(this, target), sch.parse(body)).get();
      }
      else throw new BajaRuntimeException("Cannot resolve " + s);
    }
    return target;
  }

  private static BObject file(String path)
  {
    BIFile f = BFileSystem.INSTANCE.findFile(new FilePath(path));
    if (f == null) throw new UnresolvedException("Unresolved file:" + path);
    return f.asObject();
  }

  private BObject moduleFile(String path)
  {
    URL url = BOrd.class.getClassLoader().getResource(path);
    if (url == null) throw new BajaRuntimeException("Cannot resolve " + s);
    return new BModuleFile(url, this);
  }

  private static BObject bog(BIFile file)
  {
    try
    {
      return new ValueDocDecoder(file.getInputStream()).decodeDocument();
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot read " + file, e);
    }
  }

  private static BComplex root(BComplex c)
  {
    while (c.getParent() != null) c = c.getParent();
    return c;
  }

  private static BObject slot(BComplex c, String path)
  {
    if (path.startsWith("/")) c = root(c);
    BObject x = c;
    String[] names = path.split("/");
    for (int i=0; i<names.length; ++i)
    {
      if (names[i].length() == 0) continue;
      x = x instanceof BComplex ? ((BComplex)x).get(names[i]) : null;
      if (x == null) throw new UnresolvedException("Unresolved slot " + names[i] + " in " + path);
    }
    return x;
  }

  private static BComponent service(BComponent c, Type type)
  {
    if (c.getType().is(type)) return c;
    BComponent[] kids = c.getChildComponents();
    for (int i=0; i<kids.length; ++i)
    {
      BComponent found = service(kids[i], type);
      if (found != null) return found;
    }
    if (c.getParent() == null) throw new BajaRuntimeException("No service " + type);
    return null;
  }

  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final BOrd NULL = new BOrd("");
  public static final BOrd DEFAULT = NULL;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrd.class);

  private final String s;
}
