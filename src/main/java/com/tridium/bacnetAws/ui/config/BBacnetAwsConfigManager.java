package com.tridium.bacnetAws.ui.config;

import com.tridium.bacnet.ui.config.BBacnetConfigManager;
import com.tridium.bacnetAws.BBacnetAwsDevice;
import com.tridium.bacnetAws.datatypes.BCreateObjectParameters;
import com.tridium.bacnetAws.datatypes.BObjectParameters;
import com.tridium.driver.util.StringUtil;
import com.tridium.sys.registry.NTypeInfo;

import java.util.Comparator;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetObject;
import javax.baja.bacnet.config.BBacnetDeviceObject;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.naming.BOrd;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.Array;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * Override the BBacnetConfigManager to support the ability to add and
 * delete aws instances.  All of the add functionality is in the
 * generic MgrEdit paradigm.  We only have to give it the proper
 * TypeInfo objects that we need.
 */
public class BBacnetAwsConfigManager
  extends BBacnetConfigManager
{

////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////

  /**
   * Edit row column holding the object identifier.
   */
  private static final int OBJECT_IDENT_COLUMN = 2;

////////////////////////////////////////////////////////////////
// Class
////////////////////////////////////////////////////////////////

  /**
   * Cached class of this manager, resolved on first use.
   */
  static Class managerClass;

  public static final Type TYPE;

  static final UiLexicon lex;

  static
  {
    // The name is an array descriptor, and passing false makes classForName return its component
    // type, so this resolves to this manager's own class.
    if ( managerClass == null )
      managerClass = classForName( "[Lcom.tridium.bacnetAws.ui.config.BBacnetAwsConfigManager;", false );
    TYPE = Sys.loadType( managerClass );
    lex = new UiLexicon( managerClass );
  }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * Return Type of this instance.
   * @see #TYPE
   */
  public Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Model / Controller
////////////////////////////////////////////////////////////////

  protected MgrModel makeModel()
  {
    // The manager builds its table from this model, so getNewTypes below decides which types can
    // be added.
    return new AwsModel( this );
  }

  protected MgrController makeController()
  {
    return new AwsController( this );
  }

////////////////////////////////////////////////////////////////
// AwsModel
////////////////////////////////////////////////////////////////

  /**
   * Model for the BACnet-AWS Manager.
   */
  public class AwsModel
    extends Model
  {
    /**
     * Constructor.
     */
    public AwsModel( BBacnetAwsConfigManager outer )
    {
      super( outer );
    }

    /**
     * Return the allowable types when adding new objects.
     *
     * @return    an array of MgrTypeInfo objects
     */
    public MgrTypeInfo[] getNewTypes()
    {
      // As in the static initializer, the array descriptor with false yields the component class,
      // here TypeInfo, which is cached after the first call.
      if ( typeInfoArrayClass == null )
        typeInfoArrayClass = classForName( "[Ljavax.baja.registry.TypeInfo;", false );
      // The array is built for TypeInfo elements so the sorted, trimmed result can be cast to
      // TypeInfo[] for MgrTypeInfo.makeArray.
      Array arr = new Array( typeInfoArrayClass );

      TypeInfo[] types =
        Sys.getRegistry().getConcreteTypes( BBacnetObject.TYPE.getTypeInfo() );

      // Add all types to the array except device objects
      for ( int i = 0; i < types.length; i++ )
      {
        // Device objects are left out, so one can never be offered for creation.
        if ( !types[i].is( BBacnetDeviceObject.TYPE ) )
        {
          arr.add( types[i] );
        }
      }

      // Now return as an array of MgrTypeInfo objects - sorted
      return MgrTypeInfo.makeArray(
                    (TypeInfo[])arr.sort( new Comparator()
      {
        /**
         * Compare two objects - sort them accordingly
         */
        public int compare( Object obj1, Object obj2)
        {
          // A null or non-NTypeInfo entry aborts the sort with an exception instead of being
          // placed anywhere.
          if ( obj1 == null || obj2 == null )
          {
            throw new NullPointerException();
          }

          if ( ! ( obj1 instanceof NTypeInfo && obj2 instanceof NTypeInfo ) )
          {
            throw new ClassCastException( "Cannot compare " + obj1.getClass()
                                  + " and " + obj2.getClass() );
          }

          NTypeInfo ti1 = (NTypeInfo)obj1;
          NTypeInfo ti2 = (NTypeInfo)obj2;

          // Both instances must be BBacnetObjects; the entries come from the concrete subtypes of
          // BBacnetObject gathered above.
          BBacnetObject bobj1 = (BBacnetObject)ti1.getInstance();
          BBacnetObject bobj2 = (BBacnetObject)ti2.getInstance();

          // Only the sign matters, so the plain BBacnetObject type always sorts after every
          // specific object type.
          if ( bobj1.getType() == BBacnetObject.TYPE )
          {
            if ( bobj2.getType() == BBacnetObject.TYPE )
            {
              return 0;
            }
            else
            {
              return 100;
            }
          }
          else if ( bobj2.getType() == BBacnetObject.TYPE )
          {
            return -100;
          }
          else
          {
            // Specific types sort by BACnet object type ordinal: ordinals 0 and 2 give -2, so the
            // first comes first.
            return bobj1.getObjectType().getOrdinal() - bobj2.getObjectType().getOrdinal();
          }
        }
      } ).trim() );
    }
  }

////////////////////////////////////////////////////////////////
// AwsController
////////////////////////////////////////////////////////////////

  /**
   * Controller for the BACnet-AWS Manager.
   */
  public class AwsController
    extends Controller
  {
    final public MgrCommand create;
    final public MgrCommand delete;

    /**
     * Constructor
     */
    public AwsController( BBacnetAwsConfigManager outer )
    {
      super( outer );

      // Both commands are built before makeCommands or makeActionBar can reference them.
      create = new Create( outer );
      delete = new Delete( outer );

      create.setFlags( 7 );
      delete.setFlags( 7 );
    }

    /**
     * Make the Manager's Actions.
     */
    protected IMgrCommand[] makeCommands()
    {
      // Create and delete follow the inherited commands.
      return append( super.makeCommands(), new IMgrCommand[] { create, delete } );
    }

    /**
     * Make the Manager's Action Bar.
     */
    public BWidget makeActionBar()
    {
      IMgrCommand commands[] = super.makeCommands();
      IMgrCommand panCommands[] = new IMgrCommand[] { create, delete };

      BEdgePane pane = new BEdgePane();
      pane.setTop( makeActionPane( commands ) );
      // Inherited commands sit on top, and create and delete sit in a separate bordered pane in
      // the center.
      pane.setCenter( new BBorderPane( makeActionPane( panCommands ) ) );

      return pane;
    }

    /**
     * Update the Manager's Actions.
     */
    public void updateCommands()
    {
      super.updateCommands();

      BBacnetDevice dev = BBacnetAwsConfigManager.this.getDevice();

      // Each command is enabled only when the device reports the matching BACnet service; delete
      // also needs at least one selected row.
      create.setEnabled( dev.isServiceSupported( "createObject" ) );
      delete.setEnabled( dev.isServiceSupported( "deleteObject" )
                          && ( getSelectedRows().length > 0 ) );
    }

    /**
     * Add a bunch of objects to the device.
     */
    class Create
      extends MgrCommand
    {
      Create( BWidget owner )
      {
        super( owner, lex, "configCommand.create" );
      }

      public CommandArtifact doInvoke() throws Exception
      {
        return BBacnetAwsConfigManager.this.doCreate();
      }
    }

    /**
     * Delete the selected objects from the device.
     */
    class Delete
      extends MgrCommand
    {
      Delete( BWidget owner )
      {
        super( owner, lex, "configCommand.delete" );
      }

      public CommandArtifact doInvoke() throws Exception
      {
        return BBacnetAwsConfigManager.this.doDelete();
      }
    }
  }

////////////////////////////////////////////////////////////////
// Create Objects!
////////////////////////////////////////////////////////////////

  /**
   * Create the objects that were edited in the spreadsheet view.
   */
  CommandArtifact doCreate() throws Exception
  {
    MgrEdit edit = getController().promptForNew( null );

    // A cancelled or empty add dialog sends nothing to the device.
    if ( edit == null )
      return null;

    MgrEditRow[] rows = edit.getRows();

    if ( rows.length == 0 )
      return null;

    edit.checkTargetNames();

    // Put up a modal prompt
    if ( !edit.prompt() )
      return null;

    // Names and identifiers stay aligned by index; a row without an identifier leaves null at its
    // index in both arrays.
    String[] names = new String[rows.length];
    BBacnetObjectIdentifier[] objectIds = new BBacnetObjectIdentifier[rows.length];

    for ( int i = 0; i < rows.length; i++ )
    {
      // Column 2 of the edit row holds the object identifier.
      BValue obj = rows[i].getCell( OBJECT_IDENT_COLUMN );

      // don't create objects without an associated BACnetObjectIdentifier
      if ( ( obj != null ) && ( obj instanceof BBacnetObjectIdentifier ) )
      {
        names[i] = rows[i].getName();
        objectIds[i] = (BBacnetObjectIdentifier)obj;
      }
    }

    BOrd containerOrd = edit.getAddContainer().getOrdInSession();

    BCreateObjectParameters param = new BCreateObjectParameters();
    param.setParentOrd( containerOrd );
    param.setObjectIds( StringUtil.toString( objectIds ) );
    param.setNames( StringUtil.toString( names ) );

    // All rows go to the device in one createObject request.
    getAwsDevice().createObject( param );

    return null;
  }

////////////////////////////////////////////////////////////////
// Delete Objects!
////////////////////////////////////////////////////////////////

  /**
   * Delete whatever objects are selected.
   */
  CommandArtifact doDelete() throws Exception
  {
    // Every selected component is cast to BBacnetObject, so selecting anything else throws
    // ClassCastException.
    BComponent[] selectedComps = getController().getSelectedComponents();
    // The ords and identifiers are parallel arrays indexed like the selection.
    BOrd[] ords = new BOrd[selectedComps.length];
    BBacnetObjectIdentifier[] objectIds = new BBacnetObjectIdentifier[selectedComps.length];

    for ( int i=0; i<selectedComps.length; i++ )
    {
      objectIds[i] = ( (BBacnetObject)selectedComps[i] ).getObjectId();
      ords[i] = selectedComps[i].getOrdInSpace();
    }

    BObjectParameters param = new BObjectParameters();
    param.setOrds( StringUtil.toString( ords ) );
    param.setObjectIds( StringUtil.toString( objectIds ) );

    // All selected objects go to the device in one deleteObject request.
    getAwsDevice().deleteObject( param );

    return null;
  }

////////////////////////////////////////////////////////////////
// Helpers
////////////////////////////////////////////////////////////////

  /**
   * Return the AWS device.
   */
  BBacnetAwsDevice getAwsDevice()
  {
    // This cast assumes the manager is bound to a BBacnetAwsDevice, which createObject and
    // deleteObject need.
    return (BBacnetAwsDevice)super.getDevice();
  }

  static Class typeInfoArrayClass;

  /**
   * Get the class for the given name.
   * @throws NoClassDefFoundError if not found
   */
  static Class classForName( String className, boolean isArray )
  {
    try
    {
      Class cls = Class.forName( className );

      // Callers pass array descriptors with false to get the element class, so Class.forName never
      // has to load a plain class name here.
      return ( isArray ) ? cls : cls.getComponentType();
    }
    catch( ClassNotFoundException err )
    {
      String msg = err.getMessage();

      throw new NoClassDefFoundError( msg );
    }
  }
}
