/*
 * Workbench view that edits a host's Dynamic DNS settings over a platform daemon session, using
 * the "ddns" servlet messages. The constructor builds three drop-downs (provider, mode, adapter)
 * backed by DdnsListModel. doLoadValue then fills the provider and adapter lists, reads the saved
 * configuration and reads the status, in that order because getConfig looks up keys in lists that
 * must already be filled. The provider's own properties are decoded from an embedded
 * bajaObjectGraph into a property-sheet editor in providerPane. Saving posts the drop-down keys
 * and the re-encoded provider to ddns/setconfig, then refreshes statusPane.
 */
package com.tridium.platddns.ui;

import com.tridium.platddns.BDdnsProvider;
import com.tridium.platddns.BDdnsStatus;
import com.tridium.platform.daemon.BDaemonSession;
import com.tridium.platform.daemon.message.DaemonMessage;
import com.tridium.platform.tcpip.BTcpIpAdapterSettings;
import com.tridium.platform.tcpip.BTcpIpHostSettings;
import com.tridium.platform.tcpip.TcpUtil;
import com.tridium.platform.ui.util.BButtonPane;
import com.tridium.workbench.fieldeditors.BBooleanFE;
import com.tridium.workbench.propsheet.BPropertySheetFE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.baja.gx.BInsets;
import javax.baja.io.ValueDocDecoder;
import javax.baja.io.ValueDocEncoder;
import javax.baja.log.Log;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BOrientation;
import javax.baja.ui.list.ListModel;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BSplitPane;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.view.BWbComponentView;
import javax.baja.xml.XElem;
import javax.baja.xml.XException;
import javax.baja.xml.XParser;
import javax.baja.xml.XWriter;

/**
 * BDdnsConfigurationView shows the configuration properties of the
 * Dynamic DNS service.
 */
public class BDdnsConfigurationView extends BWbComponentView
{
  /**
   * Link targets for valueModified of the mode and provider drop-downs; Baja dispatches each
   * invoke to the matching doModeModified or doProviderModified method.
   */
  public static final Action modeModified         = newAction(0, null);
  public static final Action providerModified     = newAction(0, null);

  public void modeModified() { invoke(modeModified, null, null); }
  public void providerModified() { invoke(providerModified, null, null); }

  ////////////////////////////////////////////////////////////////
  // Property FEs
  ////////////////////////////////////////////////////////////////
  private BBooleanFE enabled;

  /**
   * Each model holds key/display pairs: the key is what is sent to and read from the daemon, and
   * the display text is what the list shows.
   */
  private DdnsListModel providerModel;
  private DdnsListModel modeModel;
  private DdnsListModel adapterModel;

  private BListDropDown providerDropDown;
  private BListDropDown modeDropDown = new BListDropDown();
  private BListDropDown adapterDropDown;

  private BBorderPane providerPane;
  private BBorderPane statusPane;

  /**
   * Set by doLoadValue; every daemon request below goes through it, so none of the get or set
   * methods can run before a value is loaded.
   */
  private BDaemonSession session;
  private BButtonPane buttons;
  private BGridPane dropDownPane;

////////////////////////////////////////////////////////////////
// Class
////////////////////////////////////////////////////////////////

  public static final String DISABLED = "disabled";
  /**
   * Mode keys: setConfig sends them as the mode attribute, getConfig matches them against the mode
   * attribute it reads, and they are also the lexicon keys for the display text.
   */
  public static final String INTERNET = "internet";
  public static final String INTRANET = "intranet";

  public static final Type TYPE = Sys.loadType(BDdnsConfigurationView.class);
  private static Log log = Log.getLog("ddns");
  
  public Type getType() { return TYPE; }

  /**
   * The loaded object must be a BDaemonSession. dropDownPane already exists from the constructor,
   * while the provider and status panes are rebuilt on each load.
   */
  protected void doLoadValue(BObject object, Context context) throws Exception
  {
    this.session = (BDaemonSession)object;
    providerPane = new BBorderPane();
    providerPane.setBorder(BBorder.inset);
    providerPane.setPadding(BInsets.make(0, 0, 0, 0));
    providerPane.setMargin(BInsets.make(0, 0, 0, 0));
    statusPane = new BBorderPane();
    statusPane.setBorder(BBorder.inset);
    statusPane.setPadding(BInsets.make(0, 0, 0, 0));
    statusPane.setMargin(BInsets.make(0, 0, 0, 0));
    // Inside a Workbench shell the full layout is built: drop-downs on top, the provider editor
    // above the status editor in a vertical split, and workbench buttons at the bottom; otherwise
    // only the provider editor is shown.
    if (getWbShell() != null)
    {
      BButtonPane buttons = new BButtonPane();
      buttons.addWorkbenchButtons(this);
      BSplitPane split = new BSplitPane(providerPane, statusPane);
      split.setOrientation(BOrientation.vertical);
      split.setDividerPosition(60);
      BEdgePane edgePane = new BEdgePane();
      edgePane.setTop(new BBorderPane(dropDownPane, 0, 10, 5, 0));
      edgePane.setCenter(split);
      edgePane.setBottom(new BBorderPane(buttons, 5, 10, 0, 10));
      setContent(new BBorderPane(edgePane, BBorder.inset));
    }
    else
    {
      setContent(new BBorderPane(providerPane, BBorder.inset, BInsets.DEFAULT));
    }
    // Hosts without the ddns servlet keep the view read-only, and every fetch below then does
    // nothing.
    setReadonly(!session.getHostProperties().supportsServlet("ddns"));
    // Runs after setReadonly, which may have enabled the adapter list; the list stays disabled
    // until getConfig or doModeModified finds the internet mode.
    adapterModel.getList().getParentWidget().setEnabled(false);
    getProviders();
    getAdapters();
    getConfig();
    getStatus();
  }

  /**
   * Save failures are logged and thrown on, so the view stays modified. The target is returned
   * unchanged.
   */
  protected BObject doSaveValue(BObject target, Context cx) throws Exception
  {
    try
    {
      setConfig();
    }
    catch (Exception e)
    {
      log.error("Error encoding config", e);
      throw e;
    }
    return target;
  }

  /**
   * Reached through setReadonly, including from the constructor, so all three models must exist
   * before the first call.
   */
  protected void doSetReadonly(boolean readonly)
  {
    providerModel.getList().getParentWidget().setEnabled(!readonly);
    modeModel.getList().getParentWidget().setEnabled(!readonly);
    adapterModel.getList().getParentWidget().setEnabled(!readonly);
  }

  public void doProviderModified()
  {
    // With no selection (-1), the first provider's template is fetched.
    int index = providerDropDown.getSelectedIndex();
    if (index <= -1)
      index = 0;
    getConfigTemplate((String)providerModel.getItemKey(index));
  }

  public void doModeModified()
  {
    // Only the internet mode enables the adapter choice. Choosing intranet or disabled greys the
    // list out, but its selection is kept and setConfig still sends it.
    String mode = (String)modeModel.getItemKey(modeDropDown.getSelectedIndex());
    if (mode.equals(INTERNET))
    {
      adapterModel.getList().getParentWidget().setEnabled(true);
    }
    else if (mode.equals(INTRANET))
    {
      adapterModel.getList().getParentWidget().setEnabled(false);
    }
    else
    {
      adapterModel.getList().getParentWidget().setEnabled(false);
    }
  }

  /**
   * Rebuilds the adapter list from the host's TCP/IP settings, keyed by adapter id and shown by
   * description, so getConfig can find the saved adapterId.
   */
  protected void getAdapters() throws Exception
  {
    adapterModel.removeAllItems();
    BTcpIpHostSettings settings = new BTcpIpHostSettings();
    TcpUtil.loadFromSession(settings, session);
    BVector v = settings.getAdapters();
    BTcpIpAdapterSettings[] adapters =
      (BTcpIpAdapterSettings[])v.getChildren(BTcpIpAdapterSettings.class);

    for (int i = 0; i < adapters.length; i++)
    {
      adapterModel.addItem(adapters[i].getAdapterId(), adapters[i].getDescription());
    }
  }

  /**
   * Fills the provider list from the provider elements of ddns/getproviders, using name as the key
   * and displayName as the text. Any failure leaves the items added so far and only prints the
   * stack trace.
   */
  protected void getProviders()
  {
    providerModel.removeAllItems();
    try
    {
      if (session.getHostProperties().supportsServlet("ddns"))
      {
        InputStream in = session.getInputStream(new DaemonMessage()
        {
          public final String getMessageString()
          {
            return "ddns/getproviders";
          }
        });
        XElem xElem = XParser.make(in).parse();
        if (xElem != null)
        {
          XElem[] providers = xElem.elems("provider");
          for (int i = 0; i < providers.length; i++)
          {
            String name = providers[i].get("name");
            String displayName = providers[i].get("displayName");
            providerModel.addItem(name, displayName);
          }
        }
        else
        {
          System.out.println("no xml");
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Reads ddns/getconfig, which is expected to return a ddns root with mode, adapterId and
   * provider attributes and an embedded bajaObjectGraph holding the provider. The mode and adapter
   * lists are first reset to their first entries, so a missing attribute falls back to them. If
   * the reply is missing, has another root, or the graph cannot be decoded, the provider drop-down
   * is set to the item "tzo" instead.
   */
  protected void getConfig()
  {
    modeDropDown.getList().getSelection().select(0, true);
    adapterDropDown.getList().getSelection().select(0, true);
    try
    {
      if (session.getHostProperties().supportsServlet("ddns"))
      {
        InputStream in = session.getInputStream(new DaemonMessage()
        {
          public final String getMessageString()
          {
            return "ddns/getconfig";
          }
        });
        if (in != null)
        {
          XElem xElem = XParser.make(in).parse();
          if (xElem != null)
          {
            if (xElem.name().equals("ddns"))
            {
              int index = 0;
              try
              {
                index = modeModel.indexOfItem(xElem.get("mode"));
                // A saved internet mode re-enables the adapter list that doLoadValue disabled.
                if (xElem.get("mode").equals(INTERNET))
                {
                  adapterModel.getList().getParentWidget().setEnabled(true);
                }
              }
              catch (XException e)
              {
                // missing mode attribute: keep the first mode
              }
              modeDropDown.getList().getSelection().select(index, true);

              int adapterIndex = 0;
              try
              {
                adapterIndex = adapterModel.indexOfItem(xElem.get("adapterId"));
              }
              catch (Exception e)
              {
                // missing adapter attribute: keep the first adapter
              }
              adapterDropDown.getList().getSelection().select(adapterIndex, true);

              // There is no local catch here: a missing provider attribute throws to the outer
              // catch, which selects "tzo".
              int providerIndex = providerModel.indexOfItem(xElem.get("provider"));
              providerDropDown.getList().getSelection().select(providerIndex, true);

              XElem bog = xElem.elem("bajaObjectGraph");
              if (bog != null)
              {
                // The embedded graph is written back out with an XML prolog so that
                // ValueDocDecoder can read it as a standalone document.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                XWriter writer = new XWriter(out);
                writer.prolog();
                bog.write(writer);
                writer.flush();
                ByteArrayInputStream baIn = new ByteArrayInputStream(out.toByteArray());
                ValueDocDecoder reader = new ValueDocDecoder(baIn);
                try
                {
                  BDdnsProvider provider = (BDdnsProvider)reader.decodeDocument();
                  // The decoded provider is placed in a new container under the lexicon's
                  // "provider" name before its editor is built.
                  BComponent container = new BComponent();
                  container.add(getLexicon().getText("provider"), provider);
                  BWbFieldEditor pluginEditor = BWbFieldEditor.makeFor(provider);
                  // Edits inside the provider editor mark this view modified, which enables
                  // saving.
                  linkTo(null, pluginEditor, BPropertySheetFE.pluginModified, setModified);
                  pluginEditor.loadValue(provider);
                  providerPane.setContent(pluginEditor);
                }
                catch (Exception e)
                {
                  log.error("unable to load config bog", e);
                  providerDropDown.setSelectedItem("tzo");
                }
              }
              else
              {
                log.warning("unable to load config: could not find bajaObjectGraph");
                providerDropDown.setSelectedItem("tzo");
              }
            }
            else
            {
              providerDropDown.setSelectedItem("tzo");
            }
          }
          else
          {
            providerDropDown.setSelectedItem("tzo");
          }
        }
        else
        {
          providerDropDown.setSelectedItem("tzo");
        }
      }
    }
    catch (Exception e)
    {
      providerDropDown.setSelectedItem("tzo");
    }
  }

  /**
   * Replaces the provider editor with the server's default configuration for providerName, fetched
   * from ddns/getconfigtemplate?provider=<name>, and resets mode and adapter to their first
   * entries. Unlike getConfig, the reply's root need not be ddns. Failures are only logged and
   * leave the previous editor in place.
   */
  protected void getConfigTemplate(final String providerName)
  {
    modeDropDown.getList().getSelection().select(0, true);
    adapterDropDown.getList().getSelection().select(0, true);
    try
    {
      if (session.getHostProperties().supportsServlet("ddns"))
      {
        InputStream in = session.getInputStream(new DaemonMessage()
        {
          public final String getMessageString()
          {
            return "ddns/getconfigtemplate?provider=" + providerName;
          }
        });
        if (in != null)
        {
          XElem xElem = XParser.make(in).parse();
          if (xElem != null)
          {
            XElem bog = xElem.elem("bajaObjectGraph");
            if (bog != null)
            {
              ByteArrayOutputStream out = new ByteArrayOutputStream();
              XWriter writer = new XWriter(out);
              writer.prolog();
              bog.write(writer);
              writer.flush();
              ByteArrayInputStream baIn = new ByteArrayInputStream(out.toByteArray());
              ValueDocDecoder reader = new ValueDocDecoder(baIn);
              try
              {
                BDdnsProvider provider = (BDdnsProvider)reader.decodeDocument();
                BComponent container = new BComponent();
                container.add(getLexicon().getText("provider"), provider);
                BWbFieldEditor pluginEditor = BWbFieldEditor.makeFor(provider);
                linkTo(null, pluginEditor, BPropertySheetFE.pluginModified, setModified);
                pluginEditor.loadValue(provider);
                providerPane.setContent(pluginEditor);
              }
              catch (Exception e)
              {
                log.error("Error getting template", e);
              }
            }
            else
            {
              log.error("Error getting template: no bajaObjectGraph found");
            }
          }
          else
          {
            log.error("Error getting template: no xml returned");
          }
        }
        else
        {
          log.error("Error getting template: no data returned");
        }
      }
    }
    catch (Exception e)
    {
      log.error("Error getting template", e);
    }
  }

  /**
   * Posts a document of the form <ddns provider mode adapterId><bajaObjectGraph
   * version="1.0">provider</bajaObjectGraph></ddns> to ddns/setconfig. Errors are logged and
   * thrown on.
   */
  protected void setConfig() throws Exception
  {
    try
    {
      if (session.getHostProperties().supportsServlet("ddns"))
      {
        // Runs only when the host supports the servlet; otherwise nothing is posted and the save
        // still returns normally.
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ValueDocEncoder encoder = new ValueDocEncoder(buf);
        // Transient properties of the provider are encoded as well.
        encoder.setEncodeTransients(true);
        // Needs the editor that getConfig or getConfigTemplate put in providerPane; its saveValue
        // returns the edited provider.
        BWbEditor editor = (BWbEditor)providerPane.getContent();
        BDdnsProvider provider = (BDdnsProvider)editor.saveValue();
        ValueDocEncoder.BogEncoderPlugin plugin = (ValueDocEncoder.BogEncoderPlugin)encoder.getPlugin();
        // The wrapper text goes through the encoder's own writer, so it lands in buf in order
        // around the encoded provider. The flush before toByteArray pushes everything into buf.
        XWriter writer = plugin.getWriter();
        // Keys are sent, not display text; for example, choosing the second mode writes
        // mode="internet".
        writer.w("<ddns provider=\"").w(providerModel.getItemKey(providerDropDown.getSelectedIndex()));
        writer.w("\" mode=\"").w(modeModel.getItemKey(modeDropDown.getSelectedIndex()));
        writer.w("\" adapterId=\"").w(adapterModel.getItemKey(adapterDropDown.getSelectedIndex()));
        writer.w("\">\n");
        writer.w("<bajaObjectGraph version=\"1.0\">\n");
        encoder.encode(provider);
        writer.w("</bajaObjectGraph>\n");
        writer.w("</ddns>\n");
        writer.flush();
        byte[] data = buf.toByteArray();
        // The byte count is given as the POST length before the body is written.
        OutputStream out = session.getOutputStream(new DaemonMessage()
        {
          public final String getMessageString()
          {
            return "ddns/setconfig";
          }

          public final String getMethod()
          {
            return "POST";
          }
        }, data.length, null);

        out.write(data, 0, data.length);
        out.flush();
        out.close();
        // Status is read again so that the status pane reflects the posted configuration.
        getStatus();
      }
    }
    catch (Exception e)
    {
      log.error("Error setting config", e);
      throw e;
    }
  }

  /**
   * Unlike the config replies, the whole ddns/getstatus root is decoded as a BDdnsStatus. Its
   * editor is not linked to setModified, so changes there never enable save.
   */
  protected void getStatus()
  {
    try
    {
      if (session.getHostProperties().supportsServlet("ddns"))
      {
        InputStream in = session.getInputStream(new DaemonMessage()
        {
          public final String getMessageString()
          {
            return "ddns/getstatus";
          }
        });
        if (in != null)
        {
          XElem xElem = XParser.make(in).parse();
          if (xElem != null)
          {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            XWriter writer = new XWriter(out);
            writer.prolog();
            xElem.write(writer);
            writer.flush();
            ByteArrayInputStream baIn = new ByteArrayInputStream(out.toByteArray());
            ValueDocDecoder reader = new ValueDocDecoder(baIn);
            try
            {
              BDdnsStatus status = (BDdnsStatus)reader.decodeDocument();
              BComponent container = new BComponent();
              container.add(getLexicon().getText("status"), status);
              BWbFieldEditor pluginEditor = BWbFieldEditor.makeFor(status);
              pluginEditor.loadValue(status);
              statusPane.setContent(pluginEditor);
            }
            catch (Exception e)
            {
              log.error("Error getting status", e);
            }
          }
          else
          {
            log.error("Error getting status: no xml returned");
          }
        }
        else
        {
          log.error("Error getting status: no data returned");
        }
      }
    }
    catch (Exception e)
    {
      log.error("Error getting status", e);
    }
  }

  /**
   * Builds the widgets and models once, and doLoadValue only lays them out. Each drop-down's
   * valueModified marks the view modified, and mode and provider changes also run their handlers.
   */
  public BDdnsConfigurationView()
  {
    //mode dropdown
    linkTo(null, modeDropDown, BListDropDown.valueModified, setModified);
    linkTo(null, modeDropDown, BListDropDown.valueModified, modeModified);

    //provider dropdown
    providerDropDown = new BListDropDown();
    linkTo(null, providerDropDown, BListDropDown.valueModified, setModified);
    linkTo(null, providerDropDown, BListDropDown.valueModified, providerModified);

    //adapter dropdown
    adapterDropDown = new BListDropDown();
    linkTo(null, adapterDropDown, BListDropDown.valueModified, setModified);

    //top pane containing dropdowns
    dropDownPane = new BGridPane(2);
    dropDownPane.setColumnAlign(BHalign.left);
    dropDownPane.setHalign(BHalign.left);

    //first row is the provider list
    dropDownPane.add(null, new BLabel(getLexicon().getText("providerSelectText")));
    dropDownPane.add(null, providerDropDown);

    //our provider list model
    providerModel = new DdnsListModel();
    providerDropDown.getList().setModel(providerModel);

    //second row is the mode list
    dropDownPane.add(null, new BLabel(getLexicon().getText("modeSelectText")));
    dropDownPane.add(null, modeDropDown);

    //our mode list model
    modeModel = new DdnsListModel();
    modeDropDown.getList().setModel(modeModel);

    //third row is the adapters list
    dropDownPane.add(null, new BLabel(getLexicon().getText("adapterSelectText")));
    dropDownPane.add(null, adapterDropDown);

    //our adapter list model
    adapterModel = new DdnsListModel();
    adapterDropDown.getList().setModel(adapterModel);

    // The view starts read-only, and doLoadValue enables editing only for hosts with the ddns
    // servlet. All three models must already exist here because doSetReadonly uses them.
    setReadonly(true);

    //populate the mode list
    modeModel.addItem(DISABLED, getLexicon().getText(DISABLED));
    modeModel.addItem(INTERNET, getLexicon().getText(INTERNET));
    modeModel.addItem(INTRANET, getLexicon().getText(INTRANET));
  }

  /**
   * List model of key/value pairs. getItem returns the value the list displays, and getItemKey
   * returns the key used with the daemon. Every change calls updateList so the widget refreshes.
   */
  public class DdnsListModel extends ListModel
  {
    protected ArrayList items;
    public int getItemCount() { return items.size(); }
    /**
     * Linear search by equals on the key. With duplicate keys the first match wins, and -1 means
     * the key is absent.
     */
    public int indexOfItem(Object key)
    {
      for (int i = 0; i < items.size(); i++)
      {
        if (((DdnsItem)items.get(i)).key.equals(key))
        {
          return i;
        }
      }
      return -1;
    }
    public Object getItem(int index)
    {
      return ((DdnsItem)items.get(index)).value;
    }
    public Object getItemKey(int index)
    {
      return ((DdnsItem)items.get(index)).key;
    }

    public void addItem(Object key, Object item)
    {
      items.add(new DdnsItem(key, item));
      updateList();
    }

    public void insertItem(int index, Object key, Object item)
    {
      items.add(index, new DdnsItem(key, item));
      updateList();
    }

    public void setItem(int index, Object key, Object item)
    {
      items.set(index, new DdnsItem(key, item));
      updateList();
    }

    /**
     * Removes only the first item with that key; an unknown key changes nothing.
     */
    public void removeItem(Object key)
    {
      for (int i = 0; i < items.size(); i++)
      {
        if (((DdnsItem)items.get(i)).key.equals(key))
        {
          items.remove(i);
          updateList();
          return;
        }
      }
    }

    public void removeItem(int index)
    {
      items.remove(index);
      updateList();
    }

    public void removeAllItems()
    {
      items.clear();
      updateList();
    }

    private void initItems()
    {
      items = new ArrayList();
    }

    public DdnsListModel() { initItems(); }

    public class DdnsItem
    {
      public DdnsItem(Object key, Object item)
      {
        this.key = key;
        this.value = item;
      }

      public Object key;
      public Object value;
    }
  }
}
