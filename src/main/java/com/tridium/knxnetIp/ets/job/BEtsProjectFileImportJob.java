/*
 * Imports the group addresses of an ETS project file into a tree of discovered points, reusing a
 * cached import when one is still valid. doRun checks the file, drops a stale cache entry, and
 * otherwise calls parse. parse finds the installation XML inside the zip and maps each group
 * address id to its linked communication object, then calls addChildren to walk the group ranges.
 * addChildren calls groupAddress for each address, and groupAddress uses flag and size to turn the
 * object's attributes into point settings. The caller reads the result from getDiscoveredPoints
 * and getImportedEtsProjectFile after the job has run.
 */
package com.tridium.knxnetIp.ets.job;

import com.tridium.knxnetIp.addresses.BGroupAddress;
import com.tridium.knxnetIp.enums.BKnxComObjectSizeEnum;
import com.tridium.knxnetIp.ets.enums.BEtsComObjectPriorityEnum;
import com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef;
import com.tridium.knxnetIp.ui.BDiscoveredPoint;
import com.tridium.knxnetIp.wb.BImportedEtsProjectFile;
import com.tridium.knxnetIp.wb.BImportedEtsProjectFiles;

import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.baja.file.BIFile;
import javax.baja.file.BLocalFile;
import javax.baja.job.BJob;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Imports an ETS project file (.knxproj: a zip whose "P-xxxx/0.xml" entry holds the project's
 * installation): each group range becomes a group of the discovery tree, each group address a
 * point with its data point type, and the first communication object linked to the address
 * (a Send link before a Receive link) gives its flags, priority and size. A composite type gets
 * a child per field. The result is cached per file until the file changes or the cache store
 * time has passed.
 */
public final class BEtsProjectFileImportJob
  extends BJob
{
  /**
   * Used when the type system creates the job; doRun needs the three-argument constructor's fields
   * set.
   */
  public BEtsProjectFileImportJob() {}

  public BEtsProjectFileImportJob(BOrd etsProjectFileOrd, BImportedEtsProjectFiles cache, BRelTime cacheStoreTime)
  {
    this.etsProjectFileOrd = etsProjectFileOrd;
    this.cache = cache;
    this.cacheStoreTime = cacheStoreTime;
  }

  public BVector getDiscoveredPoints() { return discoveredPoints; }
  public BImportedEtsProjectFile getImportedEtsProjectFile() { return importedFile; }

  public void doRun(Context cx)
    throws Exception
  {
    BIFile file = (BIFile)etsProjectFileOrd.get();
    long size = file.getSize();
    // Only a local file has a modification time; any other file gets time 0, so only its size and
    // the import age can invalidate its cache entry.
    BAbsTime time = BAbsTime.make(file instanceof BLocalFile ? ((BLocalFile)file).getLocalFile().lastModified() : 0);
    // Checked after reading size and time; a directory or an empty file ends the job with an
    // error.
    if (file.isDirectory() || size <= 0) throw new Exception("No ETS project file: " + etsProjectFileOrd);

    BImportedEtsProjectFile entry = cache.getEntryForFile(etsProjectFileOrd);
    // A cached entry is dropped when the size or modification time differ, or when the store time
    // has passed. For example, an entry imported at 10:00 with a one-hour store time counts as
    // stale after 11:00.
    if (entry != null && (entry.getFileSize() != size || !entry.getFileTime().equals(time) ||
        entry.getImportTime().add(cacheStoreTime).isBefore(BAbsTime.now())))
    {
      cache.remove(entry);
      entry = null;
    }
    if (entry == null)
    {
      entry = new BImportedEtsProjectFile();
      entry.setEtsProjectFileOrd(etsProjectFileOrd);
      entry.setFileSize(size);
      entry.setFileTime(time);
      parse(file, entry);
      // Set after parsing, so the store time is counted from the end of the import; if parsing
      // throws, nothing is added to the cache.
      entry.setImportTime(BAbsTime.now());
      String name = SlotPath.escape(file.getFileName());
      // Makes the cache slot name unique: if "a.knxproj" is taken, "a.knxproj_1" is tried, then
      // "a.knxproj_2", and so on.
      for (int n = 1; cache.get(name) != null; n++) name = SlotPath.escape(file.getFileName()) + "_" + n;
      cache.add(name, entry);
      // Counts only the top-level children of the result.
      log.message("Imported " + file.getFileName() + ": " + entry.getDiscoveredPoints().getChildComponents().length + " group ranges");
    }
    else log.message("Using the cached import of " + file.getFileName());
    importedFile = entry;
    // The caller gets a copy, so changes it makes do not reach the cached tree.
    discoveredPoints = (BVector)entry.getDiscoveredPoints().newCopy();
  }

  private void parse(BIFile file, BImportedEtsProjectFile entry)
    throws Exception
  {
    Element installation = null;
    ZipInputStream zip = new ZipInputStream(file.getInputStream());
    try
    {
      // Stops at the first entry whose name matches and whose XML contains an Installation
      // element. A match without one is passed over, and the search goes on to the next entry.
      for (ZipEntry e = zip.getNextEntry(); e != null && installation == null; e = zip.getNextEntry())
        if (e.getName().matches("P-[^/]+/[0-9]+\\.xml")) installation = first(read(zip), "Installation");
    }
    finally { zip.close(); }
    // Reached when no zip entry matched or no matching entry held an Installation element.
    if (installation == null) throw new Exception("No installation in " + file.getFileName() + " (not an ETS project file)");

    // The communication objects linked to each group address id, Send links first.
    HashMap links = new HashMap();
    NodeList refs = installation.getElementsByTagName("ComObjectInstanceRef");
    // Two passes, Send then Receive. Because a group address id keeps only its first link, a Send
    // link always wins over a Receive link, and among links of the same kind the earlier object in
    // document order wins.
    for (int send = 1; send >= 0; send--)
      for (int i = 0; i < refs.getLength(); i++)
      {
        NodeList connectors = ((Element)refs.item(i)).getElementsByTagName(send == 1 ? "Send" : "Receive");
        for (int j = 0; j < connectors.getLength(); j++)
        {
          String ga = ((Element)connectors.item(j)).getAttribute("GroupAddressRefId");
          // The value holds the ComObjectInstanceRef element and whether the link was a Send link;
          // groupAddress reads both.
          if (!links.containsKey(ga)) links.put(ga, new Object[] { refs.item(i), Boolean.valueOf(send == 1) });
        }
      }

    BVector roots = new BVector();
    Element ranges = first(installation, "GroupRanges");
    // A project without GroupRanges yields an empty tree, not an error.
    if (ranges != null) addChildren(roots, ranges, 0, links, entry);
    entry.setDiscoveredPoints(roots);
  }

  /**
   * Recurses through nested group ranges. depth counts from 0 at the top, and each level's
   * children are named p1, p2, ... in document order.
   */
  private void addChildren(javax.baja.sys.BComponent parent, Element e, int depth, HashMap links, BImportedEtsProjectFile entry)
  {
    int n = 0;
    for (Node k = e.getFirstChild(); k != null; k = k.getNextSibling())
    {
      if (!(k instanceof Element)) continue;
      Element kid = (Element)k;
      BDiscoveredPoint p = new BDiscoveredPoint();
      // DOM getAttribute returns an empty string for a missing attribute, so a missing Name or Id
      // gives an empty string.
      p.setString(BDiscoveredPoint.groupName, kid.getAttribute("Name"), null);
      p.setInt(BDiscoveredPoint.depth, depth, null);
      p.setString(BDiscoveredPoint.knxId, kid.getAttribute("Id"), null);
      if (kid.getTagName().equals("GroupRange"))
      {
        p.setBoolean(BDiscoveredPoint.isGroup, true, null);
        // Only group ranges raise the entry's maximum depth; addresses do not.
        if (depth > entry.getMaxGroupDepth()) entry.setMaxGroupDepth(depth);
        addChildren(p, kid, depth + 1, links, entry);
      }
      else if (kid.getTagName().equals("GroupAddress")) groupAddress(p, kid, depth, (Object[])links.get(kid.getAttribute("Id")));
      else continue;
      parent.add("p" + (++n), p);
    }
  }

  private void groupAddress(BDiscoveredPoint p, Element ga, int depth, Object[] link)
  {
    // The Address attribute is parsed as a decimal integer; a missing or non-numeric value throws
    // and ends the whole import.
    p.getGroupAddresses().add("ga1", new BGroupAddress(Integer.parseInt(ga.getAttribute("Address"))));
    Element co = link == null ? null : (Element)link[0];
    String dpt = ga.getAttribute("DatapointType");
    // The type on the group address comes first; the linked object's type is used only when the
    // address has none.
    if (dpt.length() == 0 && co != null) dpt = co.getAttribute("DatapointType");
    // Keeps the first of several space-separated types, so "X Y" becomes "X". A string that starts
    // with a space is left as it is.
    if (dpt.indexOf(' ') > 0) dpt = dpt.substring(0, dpt.indexOf(' '));
    p.setString(BDiscoveredPoint.dataValueTypeId, dpt, null);
    // False without a link and for a Receive link.
    p.setBoolean(BDiscoveredPoint.sendNotReceive, link != null && ((Boolean)link[1]).booleanValue(), null);
    // Without a linked object, the ETS defaults of a new object: communicate, write, transmit.
    p.setBoolean(BDiscoveredPoint.communicationFlag, flag(co, "CommunicationFlag", true), null);
    p.setBoolean(BDiscoveredPoint.readFlag, flag(co, "ReadFlag", false), null);
    p.setBoolean(BDiscoveredPoint.writeFlag, flag(co, "WriteFlag", true), null);
    p.setBoolean(BDiscoveredPoint.transmitFlag, flag(co, "TransmitFlag", true), null);
    p.setBoolean(BDiscoveredPoint.updateFlag, flag(co, "UpdateFlag", false), null);
    p.setBoolean(BDiscoveredPoint.readOnInitFlag, flag(co, "ReadOnInitFlag", false), null);
    String priority = co == null ? "" : co.getAttribute("Priority");
    // Anything other than exactly "Alert" or "High", including no object, maps to low.
    p.set(BDiscoveredPoint.priority, priority.equals("Alert") ? BEtsComObjectPriorityEnum.alert : priority.equals("High") ? BEtsComObjectPriorityEnum.high : BEtsComObjectPriorityEnum.low, null);

    BDataValueTypeDef def = p.getDataValueTypeDef();
    BKnxComObjectSizeEnum size = co == null ? BKnxComObjectSizeEnum.DEFAULT : size(co.getAttribute("ObjectSize"));
    // When the object gives no known size, the data value type's own size is used, if there is a
    // type.
    if (size == BKnxComObjectSizeEnum.DEFAULT && def != null) size = def.getComObjectSize();
    p.set(BDiscoveredPoint.comObjectSize, size, null);
    // Without a data value type the point keeps no facets and no field children.
    if (def == null) return;
    if (!def.isCompositeDataValueType())
    {
      p.set(BDiscoveredPoint.deviceFacets, def.getDefinedFacets(), null);
      return;
    }
    BDataValueTypeDef[] fields = def.getDataValueTypeFieldDefs();
    // Copied before any field child is added, so every field copy starts without sibling fields.
    BDiscoveredPoint template = (BDiscoveredPoint)p.newCopy();
    for (int i = 0; i < fields.length; i++)
    {
      BDiscoveredPoint f = (BDiscoveredPoint)template.newCopy();
      f.setString(BDiscoveredPoint.groupName, fields[i].getDPT_Name(), null);
      // Field ids add "-F" and a 1-based index to the parent's id, for example "X-F2" for the
      // second field.
      f.setString(BDiscoveredPoint.knxId, p.getKnxId() + "-F" + (i + 1), null);
      f.setString(BDiscoveredPoint.dataValueTypeId, fields[i].getKNX_ID(), null);
      f.set(BDiscoveredPoint.comObjectSize, fields[i].getComObjectSize(), null);
      f.set(BDiscoveredPoint.deviceFacets, fields[i].getDefinedFacets(), null);
      // Fields sit one level below their parent point.
      f.setInt(BDiscoveredPoint.depth, depth + 1, null);
      p.add("f" + (i + 1), f);
    }
  }

  /**
   * A missing object or attribute gives the default; any present value other than "Enabled" counts
   * as off.
   */
  private static boolean flag(Element co, String name, boolean def)
  {
    if (co == null || !co.hasAttribute(name)) return def;
    return co.getAttribute(name).equals("Enabled");
  }

  /**
   * "1 Bit", "4 Bit", "1 Byte", "2 Bytes", ...
   */
  private static BKnxComObjectSizeEnum size(String s)
  {
    // Expects a count and a unit: "2 Bytes" gives 2 * 8 = 16 bits, which matches ordinal 9
    // (_2_Bytes). "1 Bit" gives 1 bit (_1_Bit).
    String[] p = s.trim().split(" ");
    // Any other number of words gives unset; a non-numeric count throws NumberFormatException.
    if (p.length != 2) return BKnxComObjectSizeEnum.DEFAULT;
    int bits = Integer.parseInt(p[0]) * (p[1].startsWith("Byte") ? 8 : 1);
    // Scans all 16 ordinals for the first one with that width; a width with no constant, such as
    // 40 bits, gives unset.
    for (int i = 0; i < 16; i++)
      if (BKnxComObjectSizeEnum.make(i).getSizeInBits() == bits) return BKnxComObjectSizeEnum.make(i);
    return BKnxComObjectSizeEnum.DEFAULT;
  }

  private static Element read(InputStream in)
    throws Exception
  {
    // The zip stream stays open for the next entry.
    InputStream entry = new java.io.FilterInputStream(in) { public void close() {} };
    // A document type declaration is read, but no external entity or DTD is loaded and entity
    // expansion stays within the secure processing limits.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature(javax.xml.XMLConstants.FEATURE_SECURE_PROCESSING, true);
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    return factory.newDocumentBuilder().parse(entry).getDocumentElement();
  }

  /**
   * Searches all descendants and returns the first match in document order, or null when there is
   * none.
   */
  private static Element first(Element e, String tag)
  {
    NodeList l = e.getElementsByTagName(tag);
    return l.getLength() == 0 ? null : (Element)l.item(0);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEtsProjectFileImportJob.class);

  private static final Log log = Log.getLog("knxnetIp.etsImport");

  private BOrd etsProjectFileOrd;
  private BImportedEtsProjectFiles cache;
  private BRelTime cacheStoreTime;
  private BVector discoveredPoints;
  private BImportedEtsProjectFile importedFile;
}
