package com.tridium.knxnetIp.wb;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.pane.BGridPane;

/**
 * The pane of the ETS project import dialog: the project file to read, or one of the cached
 * imports (the first item, "", stands for the file).
 */
public class BImportEtsProjectFilePane
  extends BGridPane
{
  public BImportEtsProjectFilePane() { super(2); }

  public BImportEtsProjectFilePane(BKnxWbService service)
  {
    super(2);
    this.service = service;
    BOrd last = service.getImportSettings().getLastUsedEtsProjectFile();
    file = new BTextField(last.isNull() ? "" : last.encodeToString().substring(last.encodeToString().indexOf(':') + 1), 40);
    cached = new BListDropDown();
    cached.getList().addItem(null, "");
    BImportedEtsProjectFile[] entries = (BImportedEtsProjectFile[])service.getImportedFiles().getChildren(BImportedEtsProjectFile.class);
    BDynamicEnum names = service.getImportedFiles().getImportedFilesNamesDynEnum();
    for (int i = 0; i < entries.length; i++)
    {
      StringBuffer sb = new StringBuffer(SlotPath.unescape(entries[i].getName())).append(" (imported ");
      appendTime(sb, entries[i].getImportTime());
      cached.getList().addItem(null, sb.append(')').toString());
    }
    // The last used cache entry is offered first, when there is one.
    cached.getList().setSelectedIndex(entries.length > 0 && service.getImportSettings().getLastUsedCachedFile().length() > 0 ? names.getOrdinal() + 1 : 0);
    add(null, new BLabel("ETS project file (.knxproj)"));
    add("file", file);
    add(null, new BLabel("Cached import"));
    add("cached", cached);
  }

  public BTextField getFileField() { return file; }
  public BListDropDown getCachedFiles() { return cached; }

  /**
   * The file of the chosen cache entry, else the file typed in; the choice is kept in the import
   * settings.
   */
  public BOrd getEtsProjectFileOrd()
  {
    int sel = cached.getList().getSelectedIndex();
    BImportSettings settings = service.getImportSettings();
    if (sel > 0)
    {
      BImportedEtsProjectFile entry = ((BImportedEtsProjectFile[])service.getImportedFiles().getChildren(BImportedEtsProjectFile.class))[sel - 1];
      settings.setLastUsedCachedFile(SlotPath.unescape(entry.getName()));
      return entry.getEtsProjectFileOrd();
    }
    BOrd ord = BOrd.make("file:" + file.getText().trim());
    settings.setLastUsedEtsProjectFile(ord);
    settings.setLastUsedCachedFile("");
    return ord;
  }

  /**
   * Appends the time as "yyyy-MM-dd HH:mm:ss".
   */
  public static void appendTime(StringBuffer sb, BAbsTime t)
  {
    sb.append(t.getYear()).append('-').append(TextUtil.padZeros(String.valueOf(t.getMonth().getOrdinal() + 1), 2))
      .append('-').append(TextUtil.padZeros(String.valueOf(t.getDay()), 2))
      .append(' ').append(TextUtil.padZeros(String.valueOf(t.getHour()), 2))
      .append(':').append(TextUtil.padZeros(String.valueOf(t.getMinute()), 2))
      .append(':').append(TextUtil.padZeros(String.valueOf(t.getSecond()), 2));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BImportEtsProjectFilePane.class);

  private BKnxWbService service;
  private BTextField file;
  private BListDropDown cached;
}
