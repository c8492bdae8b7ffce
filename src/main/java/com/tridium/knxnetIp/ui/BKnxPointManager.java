/*
 * Runs the workbench table for KNX control points under a point folder: it defines the columns for
 * KNX proxy-extension properties, creates points with a matching KNX proxy extension, and adds
 * points found by a project-file import job into a folder tree that mirrors their groups. The
 * inner controller, model, state, learn and column classes all reach the enclosing manager through
 * their pointManager field and share its network, discoveredPoints and maxGroupDepth fields.
 * doLoadValue resolves the network and checks the data definitions before the commands are
 * updated. When the import job ends, jobComplete stores its discovered points and group depth and
 * pushes them into the learn table, and KnxPointState carries both across navigation. Editing the
 * data value type or point type column recomputes facets, available types and optional actions per
 * row, and saving the optional actions column adds or removes BKnxAction children on the point.
 */
package com.tridium.knxnetIp.ui;

import com.tridium.knxnetIp.driver.BKnxNetwork;
import com.tridium.knxnetIp.enums.BKnxComObjectSizeEnum;
import com.tridium.knxnetIp.ets.enums.BEtsComObjectPriorityEnum;
import com.tridium.knxnetIp.ets.job.BEtsProjectFileImportJob;
import com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef;
import com.tridium.knxnetIp.knxDataDefs.BKnxStationDataDefs;
import com.tridium.knxnetIp.point.BDataValueType;
import com.tridium.knxnetIp.point.BKnxBooleanProxyExt;
import com.tridium.knxnetIp.point.BKnxEnumProxyExt;
import com.tridium.knxnetIp.point.BKnxNumericProxyExt;
import com.tridium.knxnetIp.point.BKnxPointFolder;
import com.tridium.knxnetIp.point.BKnxProxyExt;
import com.tridium.knxnetIp.point.BKnxStringProxyExt;
import com.tridium.knxnetIp.point.actions.BKnxAction;
import com.tridium.knxnetIp.ui.editors.BDataValueTypeFE;
import com.tridium.knxnetIp.util.CatchAll;
import com.tridium.knxnetIp.wb.BKnxWbDataDefs;
import com.tridium.knxnetIp.wb.BKnxWbService;
import com.tridium.knxnetIp.wb.IImportEtsProjectFilesManager;
import com.tridium.knxnetIp.wb.ImportEtsProjectFilesController;
import com.tridium.util.ArrayUtil;

import java.util.Vector;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.BDriverContainer;
import javax.baja.driver.point.BIPointFolder;
import javax.baja.driver.ui.point.BPointManager;
import javax.baja.driver.ui.point.PointController;
import javax.baja.driver.ui.point.PointModel;
import javax.baja.driver.ui.point.PointState;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.registry.TypeInfo;
import javax.baja.space.Mark;
import javax.baja.sync.Transaction;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.BFormat;
import javax.baja.util.BNameMap;
import javax.baja.util.BTypeSpec;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.BMgrEditDialog;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * A point manager for KNX points.
 */
public final class BKnxPointManager 
   extends BPointManager 
   implements IImportEtsProjectFilesManager, ICheckDataDefsDialogClient
{

////////////////////////////////////////////////////////////////
// Action
////////////////////////////////////////////////////////////////   

   public static final Action configureDefaultDataTypesForDataSizes = newAction(0, null);

   /**
    * Invoke configureDefaultDataTypesForDataSizes action
    */
   public final void configureDefaultDataTypesForDataSizes() { invoke(configureDefaultDataTypesForDataSizes, null, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
   public static final javax.baja.sys.Type TYPE = Sys.loadType(BKnxPointManager.class);

   /**
    * Slot name of the point's name map that setActionName adds, sets or removes; the lookup in
    * setActionName uses the same text as a literal.
    */
   private static final String DISPLAY_NAMES = "displayNames";
   /**
    * Logger named after this type's module plus ".pointManager"; addInstance uses it to report a
    * discovered non-group row that has no data value type definition.
    */
   private static final Log log = Log.getLog( 
      BKnxPointManager.TYPE.getModule().getModuleName() + ".pointManager" );

   public final javax.baja.sys.Type getType() { return TYPE; }
   
   //------------------------------------------------------------
   // BPointManager
   //------------------------------------------------------------
   
   protected final MgrController makeController() { return new KnxPointController(this); }
   /**
    * The controller, model, state and learn built here are inner instances, so each one's
    * pointManager field refers back to this manager.
    */
   protected final MgrModel makeModel() { return new KnxPointModel(this); }
   protected final MgrState makeState() { return new KnxPointState(); }
   protected final MgrLearn makeLearn() { return new KnxPointLearn(this); }

   //------------------------------------------------------------
   // Action Methods
   //------------------------------------------------------------

   public final void doConfigureDefaultDataTypesForDataSizes() {}

   /**
    * Events of id 5 for the busDataReceived slot are not passed on to the manager.
    */
   public final void handleComponentEvent( BComponentEvent event )
   {
      // An event is dropped only when both the id and the slot name match; every other event,
      // including other ids on the same slot, reaches the superclass handler.
      if( event.getId() == 5 )
      {
         String slotName = event.getSlotName();

         if( slotName.equals( BKnxProxyExt.busDataReceived.getName() ) )
         {
            return;
         }
      }

      super.handleComponentEvent( event );
   }

   //------------------------------------------------------------
   // Initialization
   //------------------------------------------------------------

   private final void initFields()
   {
      // discoveredPoints starts as an empty vector rather than null, so updateDiscoveryRows can
      // query its children before any import. maxGroupDepth 0 means isDepthExpandable allows only
      // depths 0 and 1 until an import sets a real depth.
      discoveredPoints = new BVector();
      maxGroupDepth = 0;
   }
   
   /**
    * Constructor
    */
   public BKnxPointManager()
   {
      // Both shared discovery fields are reset before the manager is used.
      initFields();
   }
   
   //------------------------------------------------------------
   // BKnxPointManager
   //------------------------------------------------------------

   final void updateDiscoveryRows()
   {
      // When there are no discovered children the learn roots are left as they are; clearing the
      // table is done by clearDiscoveredRows instead.
      if( discoveredPoints.getChildComponents().length > 0 )
      {
         BComponent[] discoveredRows = discoveredPoints.getChildComponents();
         MgrLearn learn = getLearn();
         learn.updateRoots( discoveredRows );
      }
   }

   /**
    * Loads the point folder, checks the data definitions and turns learn mode
    * on when there are discovered points.
    */
   public final void doLoadValue(BObject obj, Context cx)
   {
      try
      {
         // The network is resolved first because updateCommands and the optional-action lookups
         // read the network field directly and treat an unset field as no network.
         this.network = getNetwork((BIPointFolder) obj);
         BCheckDataDefsDialog.doCheckDataDefs(this, obj, cx);
         // Learn mode is selected only when discovered points exist, for example after an import
         // restored by KnxPointState; a null or empty vector leaves it off.
         if(discoveredPoints == null || discoveredPoints.getChildComponents().length == 0)
         {
            ((PointController)getController()).learnMode.setSelected(false);
         }
         else
         {
            ((PointController)getController()).learnMode.setSelected(true);
         }
         ((PointController)getController()).updateCommands();
      }
      catch(Throwable t)
      {
         // Any failure here, including a value that is not a BIPointFolder, goes to
         // CatchAll.throwable instead of propagating to the caller.
         CatchAll.throwable(t);
      }
   }
   
   /**
    * Locate the KNX network above the supplied point folder, or a KNX network
    * in the same driver container as the device network above it.
    */
   private static final BKnxNetwork getNetwork(BIPointFolder obj)
   {
     // Walks up from the folder; the nearest BKnxNetwork ancestor wins. If a non-KNX
     // BDeviceNetwork ancestor is met first, its driver container's device networks are searched
     // instead and the walk stops there.
     for(BComplex parent = ((BComplex)obj).getParent(); parent != null; parent = parent.getParent())
        if((parent instanceof BKnxNetwork))
           return (BKnxNetwork)parent;
        else
        if(parent instanceof BDeviceNetwork)
        {
           // The parent of a device network is taken to be a BDriverContainer; another parent type
           // would fail this cast.
           BDriverContainer driverContainer = (BDriverContainer)parent.getParent();
           // The class is cached in a static field on first use; loadClass with keepArray false
           // turns the array class name into the BDeviceNetwork component class.
           Class c = deviceNetworkClass;
           if(c == null)
              deviceNetworkClass = c = loadClass("[Ljavax.baja.driver.BDeviceNetwork;", false);
           BDeviceNetwork devNetworks[] = (BDeviceNetwork[])driverContainer.getChildren(c);
           for(int i = 0; i < devNetworks.length; i++)
              if((devNetworks[i] instanceof BKnxNetwork))
              {
                 // Slots of the chosen network are loaded before it is returned so callers can
                 // read its properties at once.
                 devNetworks[i].loadSlots();
                 return (BKnxNetwork)devNetworks[i];
              }
           // After the first device network the walk ends whether or not a KNX sibling was found,
           // which leads to the exception below.
           break;
        }
   
      // Reached when no ancestor and no sibling of a device network is a BKnxNetwork.
      throw new IllegalStateException();
   }
   
   public final BKnxNetwork getNetwork()
   {
      // Lazy fallback when doLoadValue has not set the field: the current folder's own network is
      // taken and cast to BKnxNetwork.
      if(network == null)
         network = (BKnxNetwork)((BIPointFolder)getCurrentValue()).getNetwork();
      return network;
   }
   
   public final void doLoadValueAsync(BObject obj, Context cx)
   {
      // Runs the base class loading directly, skipping this class's doLoadValue override with its
      // network lookup and data-definition check.
      super.doLoadValue(obj, cx);
   }
   
   /**
    * Keeps the point's displayNames map in step with one action slot. A non-empty format adds or
    * replaces the entry, starting from the NULL map when none exists; a null or empty format
    * removes the entry. If the result is the null map the slot is removed, a new non-null map is
    * added as a slot, and an existing map is replaced. With an empty format and no map, nothing
    * changes.
    */
   private static final void setActionName(BControlPoint point, String actionName, BFormat newDisplayName, Context context)
   {
      BNameMap displayNames = (BNameMap)point.get("displayNames");
      BNameMap newNames = null;
      if(newDisplayName != null && newDisplayName.getFormat().length() != 0)
         newNames = BNameMap.make(displayNames != null ? displayNames : (BNameMap)BNameMap.NULL, actionName, newDisplayName);
      else
      if(displayNames != null)
         newNames = BNameMap.remove(displayNames, actionName);
      if(newNames != null)
         if(newNames.isNull())
         {
            if(displayNames != null)
               point.remove(DISPLAY_NAMES, context);
         } else
         if(displayNames == null)
            point.add(DISPLAY_NAMES, newNames, 4, context);
         else
            point.set(DISPLAY_NAMES, newNames);
   }
   
   public final BOptionalActions getOptionalActions(MgrEditRow row)
   {
      // The row's type is instantiated only to learn its concrete Type; on failure rowType stays
      // null and only the point's existing actions are listed, none marked valid.
      MgrTypeInfo rowTypeInfo = row.getType();
      javax.baja.sys.Type rowType = null;
      try
      {
         rowType = rowTypeInfo.newInstance().getType();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
      // The cell's text is used as the data value type id to look up in the network's definitions.
      String dataValueTypeId = row.getCell(colDataValueTypeId).toString();
      // The com object size of the row's data value type limits which actions are offered; an id
      // the network's definitions do not know offers only the actions of any size.
      BDataValueTypeDef def = network.getKnxDataDefs().getKnxDefs().getDataValueTypeDef(dataValueTypeId);
      BKnxComObjectSizeEnum comObjectSize = def != null ? def.getComObjectSize() : null;
      // The row's target, which may be null for a row with nothing behind it yet, supplies the
      // existing actions.
      return getOptionalActions(rowType, comObjectSize, (BControlPoint)row.getTarget());
   }
   
   public static final BOptionalActions getOptionalActions(javax.baja.sys.Type rowType, BKnxComObjectSizeEnum comObjectSize, BControlPoint point)
   {
      // Builds the set in two passes keyed by action type name. First each existing BKnxAction
      // child of the point is recorded with exists set. Then every concrete BKnxAction type in the
      // registry is instantiated and kept only when its control point type equals rowType or
      // rowType's supertype, and its com object size is DEFAULT or equals comObjectSize; kept
      // entries are created if missing and marked valid. An action with DEFAULT size passes for
      // any size, including null, while a sized action never matches a null size.
      BOptionalActions optionalActions = new BOptionalActions();
      try
      {
         if(point != null)
         {
            Class c = bKnxActionClass;
            if(c == null)
               bKnxActionClass = c = loadClass("[Lcom.tridium.knxnetIp.point.actions.BKnxAction;", false);
            BKnxAction existingActions[] = (BKnxAction[])point.getChildren(c);
            for(int i = 0; i < existingActions.length; i++)
            {
               BKnxAction knxAction = existingActions[i];
               BOptionalAction optionalAction = new BOptionalAction();
               optionalAction.setActionTypeInfo(knxAction.getType().getTypeSpec());
               // An existing action that fails the second pass keeps exists set but stays not
               // valid, so it still appears in the result.
               optionalAction.setExists(true);
               optionalActions.add(knxAction.getType().getTypeName(), optionalAction);
            }
         
         }
         // With a null rowType, as the optional actions column's get passes, only the first pass
         // runs.
         if(rowType != null)
         {
            TypeInfo actionTypes[] = Sys.getRegistry().getConcreteTypes(BKnxAction.TYPE.getTypeInfo());
            for(int i = 0; i < actionTypes.length; i++)
            {
               BKnxAction knxAction = (BKnxAction)actionTypes[i].getInstance();
               if((!knxAction.getControlPointType().equals(rowType) && !knxAction.getControlPointType().equals(rowType.getSuperType())) || (!knxAction.getComObjectSize().equals(BKnxComObjectSizeEnum.DEFAULT) && !knxAction.getComObjectSize().equals(comObjectSize)))
                  continue;
               BOptionalAction optionalAction = (BOptionalAction)optionalActions.get(knxAction.getType().getTypeName());
               if(optionalAction == null)
               {
                  optionalAction = new BOptionalAction();
                  optionalAction.setActionTypeInfo(knxAction.getType().getTypeSpec());
                  optionalActions.add(knxAction.getType().getTypeName(), optionalAction);
               }
               optionalAction.setValid(true);
            }
         
         }
      }
      catch(Exception e)
      {
         // Errors are printed and whatever entries were built so far are returned.
         e.printStackTrace();
      }
      return optionalActions;
   }
   
   /**
    * Finds the edit dialog enclosing the editor by walking its parents; returns null when the
    * editor is not inside one.
    */
   private static final BMgrEditDialog getMgrEditDialog(BWbEditor wbEditor)
   {
      BComplex p;
      for(p = wbEditor.getParent(); p != null; p = p.getParent())
         if(p instanceof BMgrEditDialog)
            return (BMgrEditDialog)p;
   
      return null;
   }
   
////////////////////////////////////////////////////////////////
// Clear discovered rows
////////////////////////////////////////////////////////////////
   
   /**
    * Clear the points from the last ETS Project discovery.
    */
   public final void clearDiscoveredRows()
   {
      // A fresh empty vector rather than null keeps updateDiscoveryRows and doLoadValue working;
      // the depth reset limits expansion to depths 0 and 1 again.
      discoveredPoints = new BVector();
      this.maxGroupDepth = 0; 
      MgrLearn learn = getLearn();
      Object[] noRows = new Object[0];
      // Passing an empty array empties the learn table, which updateDiscoveryRows never does on
      // its own.
      learn.updateRoots(noRows);
   }
   
////////////////////////////////////////////////////////////////
// Class.forName support
////////////////////////////////////////////////////////////////
   
   static Class loadClass( String className, boolean keepArray )
   {
     // Resolves a class by name for the typed getChildren calls. Example:
     // "[Ljavax.baja.driver.BDeviceNetwork;" with keepArray false gives the BDeviceNetwork class;
     // a non-array name with keepArray false would give null, since only array classes have a
     // component type.
     try
     {
        Class c = Class.forName( className );
   
        // an array class name is reduced to its component type unless keepArray is set
        if ( !keepArray ) c = c.getComponentType();
   
        return c;
     }
     catch( ClassNotFoundException e )
     {
        // A missing class becomes an unchecked NoClassDefFoundError, so callers need not handle a
        // checked exception.
        throw new NoClassDefFoundError( e.getMessage() );
     }
   }

   ////////////////////////////////////////////////////////////////
   // Attribute
   ////////////////////////////////////////////////////////////////
   
   private BKnxNetwork network;
   /**
    * Root BDiscoveredPoint components from the last import; written by KnxPointLearn.jobComplete
    * and by KnxPointState.restoreForOrd, read by updateDiscoveryRows and doLoadValue.
    */
   public BVector discoveredPoints;
   /**
    * Deepest group level of the last imported project file; isDepthExpandable allows expansion one
    * level beyond it.
    */
   private int maxGroupDepth;
 
   // MgrColumn caching
   private MgrColumn colPointFacets;
   /**
    * makeColumns takes the first base column whose value is BFacets as colPointFacets and the
    * second as this read-only colDeviceFacets; either stays null if the base columns lack it, so
    * all users check for null.
    */
   private MgrColumn colDeviceFacets;
   /**
    * These columns are assigned once in KnxPointModel.makeColumns; toRow fills them from a
    * discovered point and the column editors read and write them.
    */
   private MgrColumn colKnxId;
   private MgrColumn colGroupAddress;
   private MgrColumn colDataValueTypeId;
   private MgrColumn colPollEnable;
   private MgrColumn colPollOnceOnSub;
   private MgrColumn colPollOnceOnOper;
   private MgrColumn colPollUntilAnswer;
   private MgrColumn colPollAfterWrite;
   private MgrColumn colPollFrequency;
   /**
    * Holds each row's BOptionalActions set; written after every data value type or point type
    * change.
    */
   private OptionalActionsMgrColumn colOptionalActions;
   
  ////////////////////////////////////////////////////////////////
  // KnxPointController
  ////////////////////////////////////////////////////////////////
   
   class KnxPointController extends PointController
   {    
      /**
       * The base discovery runs first, then the project-file import is started and its artifact
       * returned; the import job's completion reaches jobComplete.
       */
      public CommandArtifact doDiscover(Context cx)
      throws Exception
      {
         super.doDiscover(cx);
         return new ImportEtsProjectFilesController().doImport( getManager(), "Import Points from an ETS project", false, cx );
      }
      
      /**
       * Rows from this edit are later cast to KnxPointMgrEditRow by the column editors, so the row
       * type must stay compatible.
       */
      public MgrEdit makeEdit(String label)
      {
         return new KnxPointMgrEdit(getManager(), label);
      }
      /**
       * Commands are the base set unchanged; updateCommands decides which of them are enabled.
       */
      protected MgrController.IMgrCommand[] makeCommands()
      {
         return super.makeCommands();
      }
     
      /**
       * Every command is disabled unless the workbench data definitions and the network's station
       * data definitions both pass isDataIntegrityGood(false). Otherwise four commands are enabled
       * explicitly before the base update applies its own rules.
       */
      public void updateCommands()
      {
         try
         {
            boolean bDisableAll = true;
      
            BKnxWbService wbService = BKnxWbService.getService();
            if(wbService != null)
            {
               BKnxWbDataDefs wbDataDefs = wbService.getKnxDataDefs();
               if(wbDataDefs != null && wbDataDefs.isDataIntegrityGood(false))
               {
                  // The field is read directly rather than through getNetwork(), so before
                  // doLoadValue sets it every command stays disabled.
                  BKnxNetwork network = pointManager.network;
                  if(network != null)
                  {
                     BKnxStationDataDefs stationDataDefs = network.getKnxDataDefs();
                     if(stationDataDefs != null && stationDataDefs.isDataIntegrityGood(false))
                        bDisableAll = false;
                  }
               }
            }
            if(bDisableAll)
            {
               MgrController.IMgrCommand[] commands = getCommands();
               for(int i = 0; i < commands.length; i++)
                  if((commands[i] instanceof Command))
                     ((Command)commands[i]).setEnabled(false);
      
               return;
            } else
            {
               newFolder.setEnabled(true);
               allDescendants.setEnabled(true);
               newCommand.setEnabled(true);
               learnMode.setEnabled(true);
               super.updateCommands();
               return;
            }
         }
         catch(Throwable t)
         {
            // Failures are passed to CatchAll.throwable and leave the commands in whatever state
            // they reached.
            CatchAll.throwable(t);
         }
         return;
      }
      
      final BKnxPointManager pointManager;
      
      public KnxPointController(BKnxPointManager manager)
      {
         super(manager);
         // The enclosing instance is stored rather than the argument; both are the same manager
         // when built by makeController.
         pointManager = BKnxPointManager.this;
      }
   }
   
  ////////////////////////////////////////////////////////////////
  // KnxPointModel
  ////////////////////////////////////////////////////////////////
   
   class KnxPointModel extends PointModel
   {
      protected MgrColumn[] makeColumns()
      {
         // A sample boolean point with a KNX proxy extension is built so the base PropPath columns
         // can be probed for which ones hold BFacets.
         MgrColumn columns[] = super.makeColumns();
         BControlPoint point = new BBooleanPoint();
         // This second point only chooses which proxy extension type is created.
         BControlPoint controlPoint = new BBooleanPoint();
         BKnxProxyExt ext = newInstance(controlPoint);
         point.setProxyExt(ext);
         boolean foundOne = false;
         for(int i = 0; i < columns.length; i++)
         {
            MgrColumn column = columns[i];
            // The base Type column is swapped for TypeMgrColumn so a type change also refreshes
            // facets and actions; the PropPath test still looks at the original column.
            if(column instanceof MgrColumn.Type)
               columns[i] = new TypeMgrColumn();
            if(column instanceof MgrColumn.PropPath)
            {
               Object obj = column.get(point);
               // The first facets column found becomes the point facets column, the second the
               // read-only device facets column, and the loop stops there.
               if(obj instanceof BFacets)
                  if(foundOne)
                  {
                     colDeviceFacets = column;
                     colDeviceFacets.setReadOnly();
                     break;
                  } else
                  {
                     colPointFacets = column;
                     foundOne = true;
                  }
            }
         }
      
         // Ten KNX columns follow the base columns in a fixed order; toRow, fromEditor and the
         // option lookups reach them through the cached fields, not by position.
         MgrColumn moreColumns[] = new MgrColumn[10];
         moreColumns[0] = colKnxId = new MgrColumn.PropPath(new Property[] {
            BControlPoint.proxyExt, BKnxProxyExt.knxId
         }, 5);
         moreColumns[1] = colGroupAddress = new MgrColumn.PropPath(new Property[] {
            BControlPoint.proxyExt, BKnxProxyExt.groupAddresses
         }, 1);
         // Built through the outer manager so the column shares its pointManager and cached
         // fields.
         moreColumns[2] = colDataValueTypeId = pointManager.new DataValueTypeMgrColumn(new Property[] {
            BControlPoint.proxyExt, BKnxProxyExt.dataValueTypeId
         }, 1);
         moreColumns[3] = colPollEnable = new MgrColumn.PropPath(new Property[] {
            BControlPoint.proxyExt, BKnxProxyExt.pollEnable
         }, 1);
         moreColumns[4] = colPollOnceOnSub = new MgrColumn.PropPath(new Property[] {
            BControlPoint.proxyExt, BKnxProxyExt.pollOnceOnSubscribed
         }, 3);
         moreColumns[5] = colPollOnceOnOper = new MgrColumn.PropPath(new Property[] {
            BControlPoint.proxyExt, BKnxProxyExt.pollOnceOnOperational
         }, 3);
         moreColumns[6] = colPollUntilAnswer = new MgrColumn.PropPath(new Property[] {
            BControlPoint.proxyExt, BKnxProxyExt.pollUntilAnswer
         }, 3);
         moreColumns[7] = colPollAfterWrite = new MgrColumn.PropPath(new Property[] {
            BControlPoint.proxyExt, BKnxProxyExt.pollAfterWrite
         }, 3);
         moreColumns[8] = colPollFrequency = new MgrColumn.PropPath(new Property[] {
            BControlPoint.proxyExt, BKnxProxyExt.pollFrequency
         }, 3);
         moreColumns[9] = colOptionalActions = pointManager.new OptionalActionsMgrColumn("optionalActions", 3);
         return (MgrColumn[])ArrayUtil.add(columns, moreColumns);
      }
      
      public int getSubscribeDepth()
      {
         return 3;
      }
      
      public BComponent newInstance(MgrTypeInfo type)
      throws Exception
      {
         // The type must create a BControlPoint; the cast below fails for any other component.
         BComponent instance = type.newInstance();
         BControlPoint controlPoint = (BControlPoint)instance;
         BKnxProxyExt ext = newInstance(controlPoint);
         if(ext != null)
         {
            // A new point always gets this default data value type id, which the data value type
            // column can then change.
            ext.setDataValueTypeId("DPST-1-1");
            controlPoint.setProxyExt(ext);
            instance = controlPoint;
         }
         return instance;
      }
      
      /**
       * Picks the KNX proxy extension matching the point class, checked in this order; any other
       * point class gets null and is returned without an extension.
       */
      private final BKnxProxyExt newInstance(BControlPoint controlPoint)
      {
         if(controlPoint instanceof BBooleanPoint)
            return new BKnxBooleanProxyExt();
         if(controlPoint instanceof BEnumPoint)
            return new BKnxEnumProxyExt();
         if(controlPoint instanceof BNumericPoint)
            return new BKnxNumericProxyExt();
         if(controlPoint instanceof BStringPoint)
            return new BKnxStringProxyExt();
         else
            return null;
      }
      
      /**
       * Rows are added one at a time in order; an exception from one row stops the rest. Returning
       * null gives the caller no undo artifact.
       */
      public CommandArtifact addInstances(MgrEditRow rows[], Context cx)
      throws Exception
      {
         for(int i = 0; i < rows.length; i++)
            addInstance(rows[i], cx);
   
         return null;
      }
   
   
      /**
       * Discovered rows are placed in a folder tree mirroring their parent groups under the device
       * extension; rows not from a discovery go to their target parent or the device extension.
       */
      private final CommandArtifact addInstance(MgrEditRow row, Context cx)
      throws Exception
      {
         BDiscoveredPoint disc = (BDiscoveredPoint)row.getDiscovery();
         BComponent instance = row.getTarget();
      
         if( disc != null )
         {
            BEtsProjectFileImportJob job = (BEtsProjectFileImportJob)getManager().getLearn().getJob();
            if (job == null)
            {
               System.out.println("WHERE'S THE JOB THAT DISCOVERED THE POINTS!");
            }
            
            // Capacity is the discovery depth, the number of parents the walk below collects.
            Vector vParents = new Vector( disc.getDepth(), 1);

            BDataValueTypeDef def = disc.getDataValueTypeDef();
            // A non-group discovery with no definition is logged and skipped by returning null;
            // addInstances then goes on with the next row.
            if( !disc.getIsGroup() && def == null )
            {
               log.message(
                  "Unable to add GroupAddress '" + disc.getGroupAddresses().getPrimaryGroupAddress().getFriendlyAddress() + 
                  "' - NO DataValueType SPECIFIED" );
               return null;
            }
                  
            // A negative depth adds nothing for a discovered row.
            if( disc.getDepth() >= 0 )
            {
               BDiscoveredPoint discPoint = disc;
               // Climbs to depth 0, recording each parent innermost first. Example: a point at
               // depth 2 collects its depth-1 parent, then the depth-0 root, so vParents is [depth
               // 1, depth 0].
               while( discPoint.getDepth() > 0 ) 
               {
                  discPoint = (BDiscoveredPoint) discPoint.getParent();
                  if (discPoint == null)
                  {
                     throw new Exception("Missing 'Discovery Point' parent.");
                  }
                  vParents.add( discPoint );
               }

               // The device extension the folders and points are added under.
               BObject deviceExt = (BObject) ((BIPointFolder)pointManager.getCurrentValue()).getDeviceExt();
                            
               // Find or create one folder per parent group, outermost first.
               for( int i=vParents.size(); i > 0; i-- )
               {               
                   // Reading from the end handles the outermost group first; with [depth 1, depth
                   // 0] the depth-0 folder is found or made under the device extension, then the
                   // depth-1 folder inside it.
                   BDiscoveredPoint parentPoint = (BDiscoveredPoint) vParents.get( i - 1 );
                   String sFolderName = "";
                   // The group name is escaped into a valid slot name; an empty result aborts the
                   // add with an exception.
                   sFolderName = SlotPath.escape( parentPoint.getGroupName() );
                   if( sFolderName.equals( "" ) )
                       throw new Exception( "sFolderName == ''" );
                   
                   BKnxPointFolder kpFolder = null;
                   
                   // An existing slot with this name is reused and must be a BKnxPointFolder, so
                   // repeated imports share folders instead of making new ones.
                   BValue propParentFolder = ((BComponent) (deviceExt)).get( sFolderName );
                   if (propParentFolder != null)
                   {
                       kpFolder = (BKnxPointFolder) propParentFolder;
                   }
                   else
                   {                 
                       kpFolder = new BKnxPointFolder();
                       // The new folder is moved in by name inside a transaction on the parent,
                       // then read back from the parent so later steps use the folder found in the
                       // parent's slot.
                       Context tx = Transaction.start( (BComponent) deviceExt, null );
                       Mark mark = new Mark( kpFolder, sFolderName );
                       mark.moveTo( deviceExt, null );
                       Transaction.end( (BComponent) deviceExt, tx );
                       kpFolder = (BKnxPointFolder) (((BComponent) (deviceExt)).get( sFolderName ));
                   }
                   // The next folder, or the point itself, goes inside this one.
                   deviceExt = kpFolder;
               }
               
               String sInstanceName = ""; 
               // Groups and points take their group name; a point whose definition isAField takes
               // its DPT name instead.
               if( disc.getIsGroup() )
               {
                   sInstanceName = SlotPath.escape( disc.getGroupName() );
               }
               else
               {
                   sInstanceName = SlotPath.escape( disc.getGroupName() );
                   if( def.isAField() )
                       sInstanceName = SlotPath.escape( def.getDPT_Name() );
               }
               
               if( sInstanceName.equals( "" ) )
                   throw new Exception( "sInstanceName == ''" );
                             
               // The point is moved into the innermost folder under that name inside a transaction
               // on that folder.
               Context tx = Transaction.start( (BComponent) deviceExt, null );
               Mark mark = new Mark( instance, sInstanceName );
               mark.moveTo( deviceExt, null );
               Transaction.end( (BComponent) deviceExt, tx );
            }
         }
         else
         {
            // Not from a discovery: add under the row's target parent, or the device extension.
            BValue targetParent = row.getTargetParent();
            // A row without a target parent goes directly under the device extension of the folder
            // being viewed.
            if (targetParent == null)
            {
               targetParent = (BValue) ((BIPointFolder)pointManager.getCurrentValue()).getDeviceExt();
            }
           
           Context tx = Transaction.start( (BComponent) targetParent, null );
           // Manual rows keep the name entered in the row.
           Mark mark = new Mark( instance, row.getName() );
           mark.moveTo( targetParent, null );
           Transaction.end( (BComponent) targetParent, tx );
         }        
         
         return null;
      }
      
      final BKnxPointManager pointManager;   
      
      KnxPointModel(BKnxPointManager mgr)
      {
         super(mgr);
         pointManager = BKnxPointManager.this;
      }
   }
   
   ////////////////////////////////////////////////////////////////
   // KnxPointState
   ////////////////////////////////////////////////////////////////
    
   class KnxPointState extends PointState
   {
      /**
       * Copies the discovery results into the state so they survive leaving this view;
       * restoreForOrd copies them back and refreshes the learn rows.
       */
      protected void saveForOrd(BAbstractManager manager)
      {
         BKnxPointManager devManager = (BKnxPointManager)manager;
         discoveredPoints = devManager.discoveredPoints;
         maxGroupDepth = devManager.maxGroupDepth;
      }
      protected void restoreForOrd(BAbstractManager manager)
      {
         BKnxPointManager devManager = (BKnxPointManager)manager;
         devManager.discoveredPoints = discoveredPoints;
         devManager.maxGroupDepth = maxGroupDepth;
         devManager.updateDiscoveryRows();
      }
      
      /**
       * Null until saveForOrd runs; restoring an unsaved state sets the manager's vector to null,
       * which doLoadValue treats as no discovered points.
       */
      private BVector discoveredPoints;
      int maxGroupDepth;
   
      private final void initFields()
      {
         discoveredPoints = null;
         maxGroupDepth = 0;
      }
      
      final BKnxPointManager pointManager;
      
      KnxPointState()
      {
         // The state is bound to the manager that made it, and its saved fields start cleared.
         pointManager = BKnxPointManager.this;
         initFields();
      }
   }
   
   ////////////////////////////////////////////////////////////////
   // KnxPointLearn
   ////////////////////////////////////////////////////////////////
   
   class KnxPointLearn extends MgrLearn
   {
      /**
       * A group returns all its BDiscoveredPoint children; so does a point with a composite data
       * value type when useComposite is off, so its members can be learned one by one. Other
       * points have no children.
       */
      public Object[] getChildren(Object discovery)
      {   
         BDiscoveredPoint disc = (BDiscoveredPoint)discovery;
         if(disc.getIsGroup())
         {
            Class c = bDiscoveredPointClass;
            if(c == null)
               bDiscoveredPointClass = c = loadClass("[Lcom.tridium.knxnetIp.ui.BDiscoveredPoint;", false);
            return (BDiscoveredPoint[])disc.getChildren(c);
         }
         BDataValueTypeDef dataValueTypeDef = disc.getDataValueTypeDef();
         if(dataValueTypeDef != null && dataValueTypeDef.isCompositeDataValueType() && !disc.getUseComposite())
         {
            Class c = bDiscoveredPointClass;
            if(c == null)
               bDiscoveredPointClass = c = loadClass("[Lcom.tridium.knxnetIp.ui.BDiscoveredPoint;", false);
            return (BDiscoveredPoint[])disc.getChildren(c);
         } else
         {
            return new Object[0];
         }
      }
  	        
      /**
       * Groups get no icon; a point shows the icon of the first type toTypes offers, or the base
       * icon when there is none. Creating that type failing gives null.
       */
      public BImage getIcon(Object discovery)
      {
         if( isGroup( discovery ) )
            return null;
         else
         {
            MgrTypeInfo mtInfos[] = toTypes( discovery );
            if (mtInfos != null && mtInfos.length > 0)
            {
               try
               {
                  /*
                   * Get the icon from the actual type that gets created with the discovery
                   */
                  BComponent comp = (BComponent)mtInfos[0].newInstance();
                  BIcon icon = comp.getIcon();
                  return  BImage.make(icon);
               }
               catch(Exception ex)
               {
                  ex.printStackTrace();
                  return null;
                  
               }
            }
            return super.getIcon(discovery);
         }
      }
      
      public boolean hasChildren(Object discovery)
      {
         // Returns false only for a non-group with no definition, a non-composite definition, or
         // useComposite set. Example: a composite point with useComposite off returns true,
         // matching getChildren.
         BDiscoveredPoint disc = (BDiscoveredPoint)discovery;
         BDataValueTypeDef dataValueTypeDef = disc.getDataValueTypeDef();
         if(!disc.getIsGroup() && (dataValueTypeDef == null || !dataValueTypeDef.isCompositeDataValueType() || disc.getUseComposite()))
            return false;
         else
            return true;
      }

      /**
       * Allows expansion down to one level beyond the deepest group. Example: with maxGroupDepth
       * 2, depths 0 to 3 expand and depth 4 does not.
       */
      public boolean isDepthExpandable(int depth)
      {
         boolean expandable = false;
         
         if (depth <= (pointManager.maxGroupDepth + 1))
            expandable = true;
            
         return expandable;
      }
      
      /**
       * A point exists for a discovery when its KNX proxy's primary group address is the same
       * object as the discovery's, both null included, or equal to it. Points without a KNX proxy
       * never match.
       */
      public boolean isExisting(Object dis, BComponent comp)
      {
         if( comp instanceof BControlPoint )
         {
            BDiscoveredPoint dp = (BDiscoveredPoint) dis;
            BControlPoint cp = (BControlPoint) comp;
            BAbstractProxyExt p = cp.getProxyExt();
            if( p instanceof BKnxProxyExt )
            {
               BKnxProxyExt ppe = (BKnxProxyExt) p;          
               boolean matches = false;
               if (ppe.getGroupAddresses().getPrimaryGroupAddress() == dp.getGroupAddresses().getPrimaryGroupAddress()
                   || (ppe.getGroupAddresses().getPrimaryGroupAddress() != null
                       && ppe.getGroupAddresses().getPrimaryGroupAddress().equals(dp.getGroupAddresses().getPrimaryGroupAddress())))
               {
                  matches = true;
               }
               return matches;
            }
         }
         return false;
      }

      /**
       * Uses the same test as hasChildren, so a composite point with useComposite off counts as a
       * group: toTypes returns null for it and getIcon gives no icon.
       */
      public boolean isGroup(Object discovery)
      {
         BDiscoveredPoint disc = (BDiscoveredPoint)discovery;
         BDataValueTypeDef dataValueTypeDef = disc.getDataValueTypeDef();
         if(!disc.getIsGroup() && (dataValueTypeDef == null || !dataValueTypeDef.isCompositeDataValueType() || disc.getUseComposite()))
            return false;
         else
            return true;
      }
    
      /**
       * Matching is by equal knxId between the discovery and the point's KNX proxy; nulls, other
       * classes or a non-KNX proxy give false.
       */
      public boolean isMatchable(Object discovery, BComponent database)
      {
         boolean matchable = false;
             
         if( ( discovery == null || database == null ) || 
             ( !(discovery instanceof BDiscoveredPoint) || !(database instanceof BControlPoint) ) )
         {
         }
         else 
         {
            BDiscoveredPoint kDP = (BDiscoveredPoint) discovery;        
            BAbstractProxyExt ext = ((BControlPoint) database).getProxyExt();
            BKnxProxyExt kPE = ext instanceof BKnxProxyExt ? (BKnxProxyExt) ext : null;
            if (kPE != null && kDP.getKnxId().equals(kPE.getKnxId()))
            {
               matchable = true;
            }
         }
         
         return matchable;
      }
      
      public void jobComplete(BJob job)
      {
         // The job is taken to be the project-file import job; its discovered points and the
         // file's max group depth replace the manager's, then the learn rows are rebuilt.
         pointManager.discoveredPoints = ( (BEtsProjectFileImportJob) job ).getDiscoveredPoints();
         pointManager.maxGroupDepth = ( (BEtsProjectFileImportJob) job ).getImportedEtsProjectFile().getMaxGroupDepth();
         pointManager.updateDiscoveryRows();
      }
      
      protected MgrColumn[] makeColumns()
      {
         // The discovery table shows these fixed properties of each BDiscoveredPoint, independent
         // of the point table's columns.
         return (new MgrColumn[] {
            new MgrColumn.Prop(BDiscoveredPoint.groupName), 
            new MgrColumn.Prop(BDiscoveredPoint.groupAddresses), 
            new MgrColumn.Prop(BDiscoveredPoint.knxId), 
            new MgrColumn.Prop(BDiscoveredPoint.sendNotReceive), 
            new MgrColumn.Prop(BDiscoveredPoint.dataValueTypeId),
            new MgrColumn.Prop(BDiscoveredPoint.comObjectSize),
            new MgrColumn.Prop(BDiscoveredPoint.priority),
            new MgrColumn.Prop(BDiscoveredPoint.readFlag, 2), 
            new MgrColumn.Prop(BDiscoveredPoint.writeFlag, 2), 
            new MgrColumn.Prop(BDiscoveredPoint.communicationFlag, 2), 
            new MgrColumn.Prop(BDiscoveredPoint.transmitFlag, 2), 
            new MgrColumn.Prop(BDiscoveredPoint.updateFlag, 2), 
            new MgrColumn.Prop(BDiscoveredPoint.readOnInitFlag, 2),
            new MgrColumn.Prop(BDiscoveredPoint.deviceFacets)
         });
      }
          
      // set attributes on the row working off the learn Object
      public void toRow(Object discovered, MgrEditRow row) throws Exception
      {         
         try
         {
            BDiscoveredPoint disc = (BDiscoveredPoint)discovered;
            // The default point name is the escaped group name; addInstance names discovered
            // points itself, so this mainly shows in the edit dialog.
            row.setDefaultName(SlotPath.escape(disc.getGroupName()));
            
            
            // Every cell is addressed through the cached KNX columns except the two facets cells,
            // which take the discovery's device facets by column index.
            row.setCell(colKnxId, BString.make(disc.getKnxId()));
            row.setCell(colGroupAddress, disc.getGroupAddresses());
            row.setCell(3, BFacets.make(disc.getDeviceFacets()));
            row.setCell(5, BFacets.make(disc.getDeviceFacets()));        
            row.setCell(colDataValueTypeId, BString.make(disc.getDataValueTypeId()));
            
            // Set the poll frequency, and derive what flags should be on.
            row.setCell(colPollFrequency, getPollFreqFromPriority(disc.getPriority()));
            // Poll settings come from the flags. Example: communication and read set with transmit
            // clear gives pollEnable true and the three one-shot polls false; with transmit set it
            // is the reverse; without communication or read all four are false.
            row.setCell(colPollEnable,  BBoolean.make(
               disc.getCommunicationFlag() && disc.getReadFlag() && !disc.getTransmitFlag()));
            row.setCell(colPollOnceOnOper,  BBoolean.make(
               disc.getCommunicationFlag() && disc.getReadFlag() && disc.getTransmitFlag()));
            row.setCell(colPollOnceOnSub,  BBoolean.make(
               disc.getCommunicationFlag() && disc.getReadFlag() && disc.getTransmitFlag()));
            row.setCell(colPollUntilAnswer,  BBoolean.make(
               disc.getCommunicationFlag() && disc.getReadFlag() && disc.getTransmitFlag()));         
            
            // pollAfterWrite is copied from the discovery as is.
            row.setCell(colPollAfterWrite, BBoolean.make( disc.getPollAfterWrite() ) );
         }
         catch(Exception ex)
         {
           // Errors are printed and swallowed, leaving the row partly filled.
           ex.printStackTrace();
         }
      }
      
      /**
       * Maps the priority's ordinal 0, 1 or 2 to slow, normal or fast polling; a null priority or
       * any other ordinal keeps BPollFrequency.DEFAULT.
       */
      private final BPollFrequency getPollFreqFromPriority(BEtsComObjectPriorityEnum priority)
      {
         BPollFrequency frequency = BPollFrequency.DEFAULT;
         if(priority != null)
            switch(priority.getOrdinal())
            {
               case 0:
                  frequency = BPollFrequency.slow;
                  break;
      
               case 1:
                  frequency = BPollFrequency.normal;
                  break;
      
               case 2:
                  frequency = BPollFrequency.fast;
                  break;
            }
         return frequency;
      }
      
      /**
       * Groups, including composite points treated as groups, offer no types; other points get the
       * types BDiscoveredPoint.toTypes allows for their definition and write flag.
       */
      public MgrTypeInfo[] toTypes(Object discovery)
      {
         BDiscoveredPoint disc = (BDiscoveredPoint)discovery;
         if( isGroup( discovery ) )
            return null;
         else
         {
            BDataValueTypeDef def = disc.getDataValueTypeDef();
            return BDiscoveredPoint.toTypes(def, disc.getWriteFlag());
         }
      }

      final BKnxPointManager pointManager;
      
      KnxPointLearn(BKnxPointManager manager)
      {
         super(manager);
         // The learn is bound to the manager that made it, whose discovery fields it reads and
         // writes.
         pointManager = BKnxPointManager.this;
      }
   }
   
   ////////////////////////////////////////////////////////////////
   // DataValueTypeMgrColumn
   ////////////////////////////////////////////////////////////////
      
   public class DataValueTypeMgrColumn extends MgrColumn.PropPath
   {
      public BWbEditor toEditor(MgrEditRow rows[], int colIndex, BWbEditor currentEditor)
      {
         // The editor is offered only when every selected row has the same com object size and the
         // same type; otherwise null is returned. An id unknown to the workbench definitions
         // counts as 1-bit size.
         BString val = (BString)rows[0].getCell(colIndex);
         BDataValueTypeDef dvtDef = BKnxWbService.getService().getKnxDataDefs().getKnxDefs().getDataValueTypeDef(val.getString());
         BKnxComObjectSizeEnum comObjectSize = dvtDef != null ? BDataValueType.make(dvtDef).getComObjectSize() : BKnxComObjectSizeEnum._1_Bit;
         MgrTypeInfo mgrTypeInfo = null;
         for(int i = 0; i < rows.length; i++)
         {
            MgrEditRow row = rows[i];
            BString compareValue = (BString)row.getCell(colIndex);
            BDataValueTypeDef compareDvtDef = BKnxWbService.getService().getKnxDataDefs().getKnxDefs().getDataValueTypeDef(compareValue.getString());
            BKnxComObjectSizeEnum compareComObjectSize = compareDvtDef != null ? BDataValueType.make(compareDvtDef).getComObjectSize() : BKnxComObjectSizeEnum._1_Bit;
            if(!comObjectSize.equals(compareComObjectSize))
               return null;
            if(mgrTypeInfo == null)
               mgrTypeInfo = row.getType();
            else
            if(!mgrTypeInfo.equals(row.getType()))
               return null;
         }
   
         // The field editor instance is obtained from a type spec made by appending the row type's
         // slot name to the editor's own type spec.
         String slotName = mgrTypeInfo.toSlotName();
         BDataValueTypeFE editor = (BDataValueTypeFE)BTypeSpec.make((new StringBuilder()).append(BDataValueTypeFE.TYPE.getTypeSpec()).append(slotName).toString()).getInstance();
         // An existing editor of the same class is reused so the dialog keeps its widget.
         if(currentEditor != null && currentEditor.getClass() == editor.getClass())
            editor = (BDataValueTypeFE)currentEditor;
         // The first row's id is loaded, which is valid for all rows since they share size and
         // type.
         editor.loadValue(val);
         return editor;
      }
      
      public void fromEditor(MgrEditRow rows[], int colIndex, BWbEditor wbEditor)
      throws Exception
      {
         BDataValueTypeFE editor = (BDataValueTypeFE)wbEditor;
         // The chosen id is resolved against the network's definitions, not the workbench ones
         // toEditor uses.
         BString val = (BString)editor.saveValue();
         try
         {
            BKnxNetwork network = pointManager.getNetwork();
            BDataValueTypeDef def = network.getKnxDataDefs().getKnxDefs().getDataValueTypeDef(val.getString());
            def.loadSlots();
            // Facets come from the definition for the first row's type and are applied to every
            // selected row.
            BFacets facets = def.getDefinedFacets(rows[0].getType().newInstance());
            for(int i = 0; i < rows.length; i++)
            {
               KnxPointMgrEditRow row = (KnxPointMgrEditRow)rows[i];
               row.setCell(colIndex, val);
               if(colDeviceFacets != null)
                  row.setCell(colDeviceFacets, facets);
               if(colPointFacets != null)
                  row.setCell(colPointFacets, facets);
               // Only rows not yet mounted get their available types recomputed; the write flag
               // comes from the discovery, defaulting to true for manual rows.
               if(!row.getTarget().isMounted())
               {
                  boolean writeFlag = true;
                  if(row.getDiscovery() != null)
                     writeFlag = ((BDiscoveredPoint) row.getDiscovery()).getWriteFlag();
                  MgrTypeInfo mtInfos[] = BDiscoveredPoint.toTypes(def, writeFlag);
                  ((KnxPointMgrEditRow)rows[i]).setAvailableTypes(mtInfos);
               }
               // Optional actions are recomputed after the id cell is set, so the lookup sees the
               // new id and its com object size.
               BOptionalActions optionalActions = pointManager.getOptionalActions(row);
               if(colOptionalActions != null)
                  row.setCell(colOptionalActions, optionalActions);
            }
   
            // The dialog's input pane is synced so it shows the facets, types and actions just
            // set.
            BMgrEditDialog dialog = getMgrEditDialog(wbEditor);
            dialog.syncInputPane();
         }
         catch(Exception ex)
         {
            // Errors are printed and not rethrown, unlike TypeMgrColumn.fromEditor.
            ex.printStackTrace();
         }
      }
      
      final BKnxPointManager pointManager;
      
      /**
       * Each constructor binds the column to the enclosing manager for its network and cached
       * columns.
       */
      public DataValueTypeMgrColumn(String name, Property props[], int flags)
      {
         super(name, props, flags);
         pointManager = BKnxPointManager.this;
      }
      
      public DataValueTypeMgrColumn(Property props[], int flags)
      {
         super(props, flags);
         pointManager = BKnxPointManager.this;
      }
      
      public DataValueTypeMgrColumn(Property props[])
      {
         super(props);
         pointManager = BKnxPointManager.this;
      }
   }
   
   ////////////////////////////////////////////////////////////////
   // TypeMgrColumn
   ////////////////////////////////////////////////////////////////
      
   public class TypeMgrColumn extends MgrColumn.Type
   {
      
      public void fromEditor(MgrEditRow rows[], int colIndex, BWbEditor widget)
      throws Exception
      {
         // The base class applies the new type first, so the row's type read below is already the
         // new one.
         super.fromEditor(rows, colIndex, widget);
         try
         {
            BKnxNetwork network = pointManager.getNetwork();
            boolean changesMade = false;
            for(int i = 0; i < rows.length; i++)
            {
               KnxPointMgrEditRow row = (KnxPointMgrEditRow)rows[i];
               String dvtId = ((BString)row.getCell(colDataValueTypeId)).getString();
               // Rows whose id has no definition in the network are skipped and keep their old
               // facets and actions.
               BDataValueTypeDef def = network.getKnxDataDefs().getKnxDefs().getDataValueTypeDef(dvtId);
               if(def == null)
                  continue;
               def.loadSlots();
               // Facets are computed per row for that row's new type, unlike the data value type
               // column which uses the first row's type for all.
               BFacets facets = def.getDefinedFacets(row.getType().newInstance());
               if(colDeviceFacets != null)
               {
                  row.setCell(colDeviceFacets, facets);
                  changesMade = true;
               }
               if(colPointFacets != null)
               {
                  row.setCell(colPointFacets, facets);
                  changesMade = true;
               }
               // Only unmounted rows get their available types recomputed; the write flag defaults
               // to true when the row has no discovery.
               if(!row.getTarget().isMounted())
               {
                  boolean writeFlag = true;
                  if(row.getDiscovery() != null)
                     writeFlag = ((BDiscoveredPoint) row.getDiscovery()).getWriteFlag();
                  MgrTypeInfo mtInfos[] = BDiscoveredPoint.toTypes(def, writeFlag);
                  row.setAvailableTypes(mtInfos);
                  changesMade = true;
               }
               BOptionalActions optionalActions = pointManager.getOptionalActions(row);
               if(colOptionalActions != null)
               {
                  row.setCell(colOptionalActions, optionalActions);
                  changesMade = true;
               }
            }
         
            // The dialog is synced only when some row changed.
            if(changesMade)
            {
               BMgrEditDialog dialog = getMgrEditDialog(widget);
               dialog.syncInputPane();
            }
         }
         catch(Exception ex)
         {
            // The error is printed and then rethrown so the edit fails.
            ex.printStackTrace();
            throw ex;
         }
      }
      
      final BKnxPointManager pointManager;
      
      public TypeMgrColumn()
      {
         // Binds the column to the enclosing manager.
         pointManager = BKnxPointManager.this;
      }

   }  
   
   ////////////////////////////////////////////////////////////////
   // OptionalActionsMgrColumn
   ////////////////////////////////////////////////////////////////
      
   public class OptionalActionsMgrColumn extends MgrColumn
   {
 
      public Object get(Object row)
      {
         // For a point with a KNX proxy, the set lists only its existing actions, since a null row
         // type skips the registry pass; other rows get null.
         if(row instanceof BControlPoint && ((BControlPoint)row).getProxyExt() instanceof BKnxProxyExt)
         {
            BDataValueTypeDef def = pointManager.network.getKnxDataDefs().getKnxDefs().getDataValueTypeDef(((BKnxProxyExt) ((BControlPoint) row).getProxyExt()).getDataValueTypeId());
            BKnxComObjectSizeEnum comObjectSize = def != null ? def.getComObjectSize() : null;
            return BKnxPointManager.getOptionalActions(null, comObjectSize, (BControlPoint)row);
         } else
         {
            return null;
         }
      }
      
      public BValue load(MgrEditRow row)
      throws Exception
      {
         // Editing loads the row-based set, which also marks which actions are valid for the row's
         // type and size.
         return pointManager.getOptionalActions(row);
      }
      
      /**
       * Applies each action entry to the target point; a null target changes nothing.
       */
      public void save(MgrEditRow row, BValue value, Context cx)
      throws Exception
      {
         BControlPoint point = (BControlPoint)row.getTarget();
         if(point != null)
         {
            BComponent component = value.asComponent();
            Class c = bOptionalActionClass;
            if(c == null)
               bOptionalActionClass = c = loadClass("[Lcom.tridium.knxnetIp.ui.BOptionalAction;", false);
            BOptionalAction optionalActions[] = (BOptionalAction[])component.getChildren(c);
            for(int i = 0; i < optionalActions.length; i++)
            {
               BOptionalAction optionalAction = optionalActions[i];
               BKnxAction knxAction = (BKnxAction)optionalAction.getActionTypeInfo().getInstance();
               // Create adds an instance of the action type under its action slot name only when
               // the point has no child of that class, so repeated saves do not duplicate it.
               if(optionalAction.getCreate())
               {
                  BKnxAction aKnxActions[] = (BKnxAction[])point.getChildren(knxAction.getClass());
                  if(aKnxActions.length == 0)
                  {
                     point.add(knxAction.getActionSlotName(), knxAction);
                     // The display name is a lexicon format built from the action's type, for
                     // example "%lexicon(" plus the type plus ")%".
                     String newName = (new StringBuilder()).append("%lexicon(").append(knxAction.getType()).append(")%").toString();
                     setActionName(point, knxAction.getActionSlotName(), BFormat.make(newName), cx);
                  }
               }
               // Remove runs after create, so an entry with both flags set ends with no action of
               // that class; every child of that class is removed.
               if(optionalAction.getRemove())
               {
                  BKnxAction aKnxActions[] = (BKnxAction[])point.getChildren(knxAction.getClass());
                  for(int j = 0; j < aKnxActions.length; j++)
                  {
                     // The display name entry is cleared before the slot is removed so the name
                     // map does not keep a stale entry.
                     setActionName(point, aKnxActions[j].getName(), null, cx);
                     point.remove(aKnxActions[j].getName());
                  }
   
               }
            }
         
            ((BKnxProxyExt) (point.getProxyExt())).checkActionSlots();
            return;
         } else
         {
            return;
         }
      }
      
      public BWbEditor toEditor(MgrEditRow rows[], int colIndex, BWbEditor currentEditor)
      {
         // Optional actions are edited for a single row only; with several rows the current editor
         // is disabled and no editor returned.
         if(rows.length != 1)
         {
            if(currentEditor != null)
               currentEditor.setEnabled(false);
            return null;
         }
         BOptionalActions optionalActions = (BOptionalActions)rows[0].getCell(colIndex);
         BWbFieldEditor editor = (BWbFieldEditor)currentEditor;
         // The current editor is reused when present, otherwise a field editor is made for the
         // value type.
         if(editor == null)
            editor = BWbFieldEditor.makeFor(optionalActions);
         editor.setEnabled(true);
         editor.loadValue(optionalActions);
         return editor;
      }
      
      final BKnxPointManager pointManager;
      
      protected OptionalActionsMgrColumn(String displayName)
      {
         // Both constructors bind the column to the enclosing manager.
         super(displayName);
         pointManager = BKnxPointManager.this;
      }
      
      public OptionalActionsMgrColumn(String displayName, int flags)
      {
         super(displayName, flags);
         pointManager = BKnxPointManager.this;
      }
   }
   
  /**
   * Class caches filled on first use by loadClass and shared by all instances, so later typed
   * getChildren calls skip the lookup.
   */
  static Class deviceNetworkClass;
  static Class bKnxActionClass;
  static Class bDiscoveredPointClass;
  static Class bOptionalActionClass;
}
