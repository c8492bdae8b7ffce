// Stand-in for a BACnet device reached in process by its BACnet/IP address: objects (an EventLog
// whose log buffer grows, a TrendLog, a configuration file), the services a workstation uses and the
// backup/restore and communication-control states, each answer computed from its state.
package standin;

import com.tridium.bacnet.services.confirmed.ReadRangeAck;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.baja.bacnet.io.BacnetException;

/**
 * Keeps none of a real device's restart or timer behaviour: a restart only counts itself and
 * resets the communication and backup/restore states, and every object and log record stays. A
 * timed communication disable ends only when answers is next called after the deadline.
 */
public class BacnetDevice
{
  public static final int DEVICE = 8, FILE = 10, TREND_LOG = 20, EVENT_LOG = 25;

  /**
   * A device with the Device object of the instance, reached at the address "<host>:<port>".
   */
  public BacnetDevice(int instance, String address, String password)
  {
    this.instance = instance;
    this.address = address;
    this.password = password;
    addObject(DEVICE, instance, "Device " + instance);
    addObject(FILE, 1, "Configuration");
  }

  public void start() { synchronized (DEVICES) { DEVICES.put(address, this); } }
  public void stop() { synchronized (DEVICES) { DEVICES.remove(address); } }

  public static BacnetDevice find(String address) { synchronized (DEVICES) { return (BacnetDevice)DEVICES.get(address); } }

////////////////////////////////////////////////////////////////
// State
////////////////////////////////////////////////////////////////

  public static class Obj
  {
    Obj(int type, int instance, String name)
    {
      this.type = type;
      this.instance = instance;
      this.name = name;
    }

    public String getName() { return name; }

    /**
     * An out-of-range event notification logged at the time (ms): the event object, its message,
     * the states it went from and to, the value and the limit it crossed.
     */
    public synchronized void logOutOfRange(long time, int objType, int objInstance, String text, int fromState, int toState, float value, float limit)
    {
      Enc e = new Enc();
      e.open(1);
      e.unsigned(0, 1);
      e.objectId(1, DEVICE, device.instance);
      e.objectId(2, objType, objInstance);
      e.open(3); e.open(2); e.dateTime(time); e.close(2); e.close(3);
      e.unsigned(4, device.notificationClass);
      e.unsigned(5, toState == 0 ? 200 : 100);
      e.unsigned(6, 5);
      e.chars(7, text);
      e.unsigned(8, 0);
      e.bool(9, toState != 0);
      e.unsigned(10, fromState);
      e.unsigned(11, toState);
      e.open(12); e.open(5);
      e.real(0, value);
      e.bits(1, new boolean[] { toState != 0, false, false, false });
      e.real(2, 1f);
      e.real(3, limit);
      e.close(5); e.close(12);
      e.close(1);
      log(time, e);
    }

    /**
     * A log-status record: whether logging is disabled, the buffer was purged, logging was interrupted.
     */
    public synchronized void logStatus(long time, boolean disabled, boolean purged, boolean interrupted)
    {
      Enc e = new Enc();
      e.bits(0, new boolean[] { disabled, purged, interrupted });
      log(time, e);
    }

    private void log(long time, Enc datum)
    {
      Enc e = new Enc();
      e.open(0); e.dateTime(time); e.close(0);
      e.open(1); e.raw(datum.bytes()); e.close(1);
      // Records are numbered from 1, and the oldest is dropped once bufferSize is passed. There is
      // no Stop_When_Full choice, unlike BACnet logs, where a full buffer can stop logging
      // instead.
      records.add(new Object[] { Long.valueOf(++total), e.bytes() });
      while (records.size() > bufferSize) records.remove(0);
    }

    final int type, instance;
    String name;
    BacnetDevice device;
    int bufferSize = 1000;
    long total;
    final List records = new ArrayList();
    byte[] content = new byte[0];
  }

  public synchronized Obj addObject(int type, int instance, String name)
  {
    Obj o = new Obj(type, instance, name);
    o.device = this;
    objects.put(type + ":" + instance, o);
    return o;
  }

  public synchronized Obj getObject(int type, int instance) { return (Obj)objects.get(type + ":" + instance); }

  public synchronized int getObjectCount() { return objects.size(); }

  /**
   * Drop a service from Protocol_Services_Supported (it is still served).
   */
  public synchronized void unsupport(String service) { unsupported.add(service); }

  public synchronized int getRestarts() { return restarts; }
  public synchronized String getLastRestart() { return lastRestart; }
  public synchronized int getRestores() { return restores; }

////////////////////////////////////////////////////////////////
// Services
////////////////////////////////////////////////////////////////

  /**
   * Whether the device answers the request: with communication disabled, only the
   * communication-control and reinitialize requests (BACnet 16.1).
   */
  public synchronized boolean answers(String service)
  {
    if (commState != 0 && disabledUntil > 0 && System.currentTimeMillis() >= disabledUntil) commState = 0;
    return commState != 1 || service.equals("deviceCommunicationControl") || service.equals("reinitializeDevice");
  }

  /**
   * Takes no array index, so an array such as the object list is always returned whole, while
   * BACnet ReadProperty can also name one element or index 0 for the size. Any property not
   * handled here gives unknown-property, even where a real object of that type has it.
   */
  public synchronized byte[] readProperty(int type, int inst, int property)
    throws BacnetException
  {
    Obj o = object(type, inst);
    Enc e = new Enc();
    if (property == 77) e.chars(-1, o.name);
    else if (property == 79) e.unsigned(-9, o.type);
    else if (o.type == DEVICE && property == 76)
    {
      for (Iterator i = objects.values().iterator(); i.hasNext(); ) { Obj x = (Obj)i.next(); e.objectId(-1, x.type, x.instance); }
    }
    else if (o.type == DEVICE && property == 97)
    {
      boolean[] bits = new boolean[40];
      for (int i=0; i<SERVICES.length; ++i) bits[SERVICES[i]] = !unsupported.contains(SERVICE_NAMES[i]);
      e.bits(-1, bits);
    }
    else if (o.type == DEVICE && property == 154) e.objectId(-1, FILE, 1);
    else if (o.type == DEVICE && property == 112) e.unsigned(-9, backup ? 5 : restore ? 3 : 0);
    else if ((o.type == EVENT_LOG || o.type == TREND_LOG) && property == 137) e.unsigned(-2, o.total);
    else if ((o.type == EVENT_LOG || o.type == TREND_LOG) && property == 141) e.unsigned(-2, o.records.size());
    else throw new BacnetException("property: unknown-property " + property);
    return e.bytes();
  }

  /**
   * ReadRange by sequence number (range type 6) on a log buffer (131): up to count records from the
   * first one whose number is the index or above.
   */
  public synchronized ReadRangeAck readRange(int type, int inst, int property, int rangeType, long index, int count)
    throws BacnetException
  {
    Obj o = object(type, inst);
    if (property != 131 || (o.type != EVENT_LOG && o.type != TREND_LOG)) throw new BacnetException("services: property-is-not-a-list");
    // Only reads by sequence number are served. BACnet also defines reads by position and by time,
    // which get parameter-out-of-range here. So does a zero or negative count, although BACnet
    // reads backwards from the reference for a negative count.
    if (rangeType != 6 || count <= 0) throw new BacnetException("reject: parameter-out-of-range");
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    long first = -1;
    int n = 0, at = 0;
    synchronized (o)
    {
      while (at < o.records.size() && ((Long)((Object[])o.records.get(at))[0]).longValue() < index) ++at;
      int start = at;
      for (; at < o.records.size() && n < count; ++at, ++n)
      {
        Object[] r = (Object[])o.records.get(at);
        if (first < 0) first = ((Long)r[0]).longValue();
        byte[] b = (byte[])r[1];
        data.write(b, 0, b.length);
      }
      return new ReadRangeAck(data.toByteArray(), first, n > 0 && start == 0, n > 0 && at == o.records.size(), at < o.records.size());
    }
  }

  /**
   * Needs the caller to give the instance, while BACnet CreateObject also accepts just the object
   * type and lets the device choose the instance.
   */
  public synchronized int createObject(int type, int inst, String name)
    throws BacnetException
  {
    if (type == DEVICE || type == FILE) throw new BacnetException("object: dynamic-creation-not-supported");
    if (getObject(type, inst) != null) throw new BacnetException("object: object-identifier-already-exists");
    for (Iterator i = objects.values().iterator(); i.hasNext(); )
      if (((Obj)i.next()).name.equals(name)) throw new BacnetException("property: duplicate-name");
    addObject(type, inst, name);
    return inst;
  }

  public synchronized void deleteObject(int type, int inst)
    throws BacnetException
  {
    Obj o = object(type, inst);
    if (o.type == DEVICE || o.type == FILE) throw new BacnetException("object: object-deletion-not-permitted");
    objects.remove(type + ":" + inst);
  }

  /**
   * DeviceCommunicationControl: enable (0), disable (1) or disable initiation (2), for the minutes
   * (0: until enabled again or a restart).
   */
  public synchronized void communicationControl(int minutes, int state, String pw)
    throws BacnetException
  {
    checkPassword(pw);
    commState = state;
    disabledUntil = state != 0 && minutes > 0 ? System.currentTimeMillis() + minutes * 60000L : 0;
  }

  /**
   * ReinitializeDevice: coldstart (0), warmstart (1), startbackup (2), endbackup (3), startrestore
   * (4), endrestore (5), abortrestore (6). Ending a restore applies the configuration file.
   */
  public synchronized void reinitialize(int state, String pw)
    throws BacnetException
  {
    checkPassword(pw);
    Obj file = getObject(FILE, 1);
    switch (state)
    {
      case 0: case 1:
        ++restarts;
        lastRestart = state == 0 ? "coldstart" : "warmstart";
        commState = 0;
        backup = restore = false;
        break;
      case 2:
        if (restore) throw new BacnetException("device: configuration-in-progress");
        file.content = configuration().getBytes(StandardCharsets.UTF_8);
        backup = true;
        break;
      case 3:
        if (!backup) throw new BacnetException("services: service-request-denied");
        backup = false;
        break;
      case 4:
        if (backup) throw new BacnetException("device: configuration-in-progress");
        restore = true;
        file.content = new byte[0];
        break;
      case 5:
        if (!restore) throw new BacnetException("services: service-request-denied");
        apply(new String(file.content, StandardCharsets.UTF_8));
        restore = false;
        ++restores;
        break;
      case 6:
        restore = false;
        break;
      default:
        throw new BacnetException("services: parameter-out-of-range");
    }
  }

  public synchronized byte[] readFile(int inst, int start, int count)
    throws BacnetException
  {
    byte[] c = object(FILE, inst).content;
    if (start < 0 || start > c.length) throw new BacnetException("services: invalid-file-start-position");
    byte[] b = new byte[Math.min(count, c.length - start)];
    System.arraycopy(c, start, b, 0, b.length);
    return b;
  }

  public synchronized void writeFile(int inst, int start, byte[] data)
    throws BacnetException
  {
    Obj f = object(FILE, inst);
    if (!restore) throw new BacnetException("object: write-access-denied");
    if (start < 0 || start > f.content.length) throw new BacnetException("services: invalid-file-start-position");
    byte[] c = new byte[Math.max(f.content.length, start + data.length)];
    System.arraycopy(f.content, 0, c, 0, f.content.length);
    System.arraycopy(data, 0, c, start, data.length);
    f.content = c;
  }

////////////////////////////////////////////////////////////////
// Configuration file: a line "<type> <instance> <name>" per object
////////////////////////////////////////////////////////////////

  private String configuration()
  {
    StringBuffer s = new StringBuffer();
    for (Iterator i = objects.values().iterator(); i.hasNext(); )
    {
      Obj o = (Obj)i.next();
      if (o.type != FILE) s.append(o.type).append(' ').append(o.instance).append(' ').append(o.name).append('\n');
    }
    return s.toString();
  }

  private void apply(String config)
    throws BacnetException
  {
    LinkedHashMap restored = new LinkedHashMap();
    restored.put(FILE + ":1", getObject(FILE, 1));
    String[] lines = config.split("\n");
    for (int i=0; i<lines.length; ++i)
    {
      String[] f = lines[i].split(" ", 3);
      if (f.length < 3 || !f[0].matches("\\d+") || !f[1].matches("\\d+")) throw new BacnetException("services: invalid-configuration-data");
      Obj o = getObject(Integer.parseInt(f[0]), Integer.parseInt(f[1]));
      if (o == null) { o = new Obj(Integer.parseInt(f[0]), Integer.parseInt(f[1]), f[2]); o.device = this; }
      o.name = f[2];
      restored.put(f[0] + ":" + f[1], o);
    }
    objects.clear();
    objects.putAll(restored);
  }

  private Obj object(int type, int inst)
    throws BacnetException
  {
    Obj o = getObject(type, type == DEVICE && inst == 4194303 ? instance : inst);
    if (o == null) throw new BacnetException("object: unknown-object " + type + ":" + inst);
    return o;
  }

  private void checkPassword(String pw)
    throws BacnetException
  {
    if (password.length() > 0 && !password.equals(pw)) throw new BacnetException("security: password-failure");
  }

////////////////////////////////////////////////////////////////
// Encoding (BACnet clause 20.2); a negative tag is the application tag of the value
////////////////////////////////////////////////////////////////

  static class Enc
  {
    void tag(int tag, int appTag, int len)
    {
      boolean ctx = tag >= 0;
      int n = ctx ? tag : appTag;
      if (len < 5) out.write((n << 4) | (ctx ? 8 : 0) | len);
      else { out.write((n << 4) | (ctx ? 8 : 0) | 5); out.write(len); }
    }

    void open(int tag) { out.write((tag << 4) | 0x0E); }
    void close(int tag) { out.write((tag << 4) | 0x0F); }

    /**
     * An unsigned (application tag 2), or an enumerated when the tag is -9.
     */
    void unsigned(int tag, long v)
    {
      int len = v < 0x100 ? 1 : v < 0x10000 ? 2 : v < 0x1000000 ? 3 : 4;
      tag(tag, tag == -9 ? 9 : 2, len);
      for (int i=len-1; i>=0; --i) out.write((int)(v >> (8 * i)));
    }

    void bool(int tag, boolean v) { tag(tag, 1, 1); out.write(v ? 1 : 0); }

    void real(int tag, float v) { tag(tag, 4, 4); int b = Float.floatToIntBits(v); for (int i=3; i>=0; --i) out.write(b >> (8 * i)); }

    void chars(int tag, String s)
    {
      byte[] b = s.getBytes(StandardCharsets.UTF_8);
      tag(tag, 7, b.length + 1);
      out.write(0);
      out.write(b, 0, b.length);
    }

    void bits(int tag, boolean[] bits)
    {
      int n = (bits.length + 7) / 8;
      tag(tag, 8, n + 1);
      out.write(n * 8 - bits.length);
      for (int i=0; i<n; ++i)
      {
        int b = 0;
        for (int j=0; j<8 && i*8 + j < bits.length; ++j) if (bits[i*8 + j]) b |= 0x80 >> j;
        out.write(b);
      }
    }

    void objectId(int tag, int type, int inst)
    {
      tag(tag, 12, 4);
      long v = ((long)type << 22) | inst;
      for (int i=3; i>=0; --i) out.write((int)(v >> (8 * i)));
    }

    void dateTime(long millis)
    {
      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(millis);
      int dow = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
      tag(-1, 10, 4);
      out.write(c.get(Calendar.YEAR) - 1900); out.write(c.get(Calendar.MONTH) + 1); out.write(c.get(Calendar.DAY_OF_MONTH)); out.write(dow);
      tag(-1, 11, 4);
      out.write(c.get(Calendar.HOUR_OF_DAY)); out.write(c.get(Calendar.MINUTE)); out.write(c.get(Calendar.SECOND)); out.write(c.get(Calendar.MILLISECOND) / 10);
    }

    void raw(byte[] b) { out.write(b, 0, b.length); }

    byte[] bytes() { return out.toByteArray(); }

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  }

  /**
   * The services served, with their bit in Protocol_Services_Supported.
   */
  private static final int[] SERVICES = { 6, 7, 10, 11, 12, 17, 20, 35 };
  private static final String[] SERVICE_NAMES = { "atomicReadFile", "atomicWriteFile", "createObject", "deleteObject",
    "readProperty", "deviceCommunicationControl", "reinitializeDevice", "readRange" };

  private static final HashMap DEVICES = new HashMap();

  private final int instance;
  private final String address, password;
  private final LinkedHashMap objects = new LinkedHashMap();
  private final ArrayList unsupported = new ArrayList();
  private final int notificationClass = 1;
  private int commState, restarts, restores;
  private long disabledUntil;
  private String lastRestart = "";
  private boolean backup, restore;
}
