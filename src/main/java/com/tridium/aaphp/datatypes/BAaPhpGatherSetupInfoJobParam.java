package com.tridium.aaphp.datatypes;

import com.tridium.aaphp.util.AaPhpFileSupport;
import com.tridium.fox.session.Fox;
import com.tridium.fox.session.FoxSession;
import com.tridium.fox.sys.BFoxConnection;
import com.tridium.fox.sys.file.BFileChannel;
import com.tridium.fox.sys.file.BFoxFileStore;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.naming.BOrd;
import javax.baja.sys.BBlob;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpGatherSetupInfoJobParam action parameter.
 */
public class BAaPhpGatherSetupInfoJobParam
  extends BStruct
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "terminalCommandsFileOrd"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>terminalCommandsFileOrd</code> property.
   * The client writeAsync's the serialized form of a BTerminalCommands
   *    object into a file on the client side. The ord is relative to the client.
   *    The ord should be set here before the job is submitted to allow the
   *    server to receive the file.
   */
  public static final Property terminalCommandsFileOrd = newProperty(0, BOrd.NULL, null);
  
  /**
   * Get the <code>terminalCommandsFileOrd</code> property.
   * The client writeAsync's the serialized form of a BTerminalCommands
   *    object into a file on the client side. The ord is relative to the client.
   *    The ord should be set here before the job is submitted to allow the
   *    server to receive the file.
   * @see com.tridium.aaphp.datatypes.BAaPhpGatherSetupInfoJobParam#terminalCommandsFileOrd
   */
  public BOrd getTerminalCommandsFileOrd() { return (BOrd)get(terminalCommandsFileOrd); }
  
  /**
   * Set the <code>terminalCommandsFileOrd</code> property.
   * The client writeAsync's the serialized form of a BTerminalCommands
   *    object into a file on the client side. The ord is relative to the client.
   *    The ord should be set here before the job is submitted to allow the
   *    server to receive the file.
   * @see com.tridium.aaphp.datatypes.BAaPhpGatherSetupInfoJobParam#terminalCommandsFileOrd
   */
  public void setTerminalCommandsFileOrd(BOrd v) { set(terminalCommandsFileOrd,v,null); }

////////////////////////////////////////////////////////////////
// Property "terminalCommandsfileBlob"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>terminalCommandsfileBlob</code> property.
   * This is used to send the terminal command file to
   *    the server. This property will be used when running
   *    the job from station execute. As such, the client does not
   *    support full file transfer.  The client can alternatively use the
   *    write file opperation and setting the terminalCommandsFileOrd property
   */
  public static final Property terminalCommandsfileBlob = newProperty(0, BBlob.DEFAULT, null);
  
  /**
   * Get the <code>terminalCommandsfileBlob</code> property.
   * This is used to send the terminal command file to
   *    the server. This property will be used when running
   *    the job from station execute. As such, the client does not
   *    support full file transfer.  The client can alternatively use the
   *    write file opperation and setting the terminalCommandsFileOrd property
   * @see com.tridium.aaphp.datatypes.BAaPhpGatherSetupInfoJobParam#terminalCommandsfileBlob
   */
  public BBlob getTerminalCommandsfileBlob() { return (BBlob)get(terminalCommandsfileBlob); }
  
  /**
   * Set the <code>terminalCommandsfileBlob</code> property.
   * This is used to send the terminal command file to
   *    the server. This property will be used when running
   *    the job from station execute. As such, the client does not
   *    support full file transfer.  The client can alternatively use the
   *    write file opperation and setting the terminalCommandsFileOrd property
   * @see com.tridium.aaphp.datatypes.BAaPhpGatherSetupInfoJobParam#terminalCommandsfileBlob
   */
  public void setTerminalCommandsfileBlob(BBlob v) { set(terminalCommandsfileBlob,v,null); }

////////////////////////////////////////////////////////////////
// Property "resultsFileOrd"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>resultsFileOrd</code> property.
   * The Gather Setup job will write the results to a file
   * <p>If the job is being submitted from fox this ord is relative
   *    to the remote client.  To facilitate this the fox connection
   *    will  set the resultsFileFoxId property when the job parameters
   *    are sent to the server.
   *
   * @see com.tridium.aaphp.datatypes.BAaPhpGatherSetupInfoJobParam#resultsFileFoxId
   *
   */
  public static final Property resultsFileOrd = newProperty(0, BOrd.NULL, null);
  
  /**
   * Get the <code>resultsFileOrd</code> property.
   * The Gather Setup job will write the results to a file
   * <p>If the job is being submitted from fox this ord is relative
   *    to the remote client.  To facilitate this the fox connection
   *    will  set the resultsFileFoxId property when the job parameters
   *    are sent to the server.
   *
   * @see com.tridium.aaphp.datatypes.BAaPhpGatherSetupInfoJobParam#resultsFileFoxId
   *
   * @see com.tridium.aaphp.datatypes.BAaPhpGatherSetupInfoJobParam#resultsFileOrd
   */
  public BOrd getResultsFileOrd() { return (BOrd)get(resultsFileOrd); }
  
  /**
   * Set the <code>resultsFileOrd</code> property.
   * The Gather Setup job will write the results to a file
   * <p>If the job is being submitted from fox this ord is relative
   *    to the remote client.  To facilitate this the fox connection
   *    will  set the resultsFileFoxId property when the job parameters
   *    are sent to the server.
   *
   * @see com.tridium.aaphp.datatypes.BAaPhpGatherSetupInfoJobParam#resultsFileFoxId
   *
   * @see com.tridium.aaphp.datatypes.BAaPhpGatherSetupInfoJobParam#resultsFileOrd
   */
  public void setResultsFileOrd(BOrd v) { set(resultsFileOrd,v,null); }

////////////////////////////////////////////////////////////////
// Property "resultsFileFoxId"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>resultsFileFoxId</code> property.
   * This is used for file transfers over fox connections.
   * <p>If the job is submitted from a fox connection the connection
   *    will set this property.  If the job is submitted and the property
   *    is -1, then job will assume resultsFileOrd is relative to the server
   */
  public static final Property resultsFileFoxId = newProperty(0, -1, null);
  
  /**
   * Get the <code>resultsFileFoxId</code> property.
   * This is used for file transfers over fox connections.
   * <p>If the job is submitted from a fox connection the connection
   *    will set this property.  If the job is submitted and the property
   *    is -1, then job will assume resultsFileOrd is relative to the server
   * @see com.tridium.aaphp.datatypes.BAaPhpGatherSetupInfoJobParam#resultsFileFoxId
   */
  public int getResultsFileFoxId() { return getInt(resultsFileFoxId); }
  
  /**
   * Set the <code>resultsFileFoxId</code> property.
   * This is used for file transfers over fox connections.
   * <p>If the job is submitted from a fox connection the connection
   *    will set this property.  If the job is submitted and the property
   *    is -1, then job will assume resultsFileOrd is relative to the server
   * @see com.tridium.aaphp.datatypes.BAaPhpGatherSetupInfoJobParam#resultsFileFoxId
   */
  public void setResultsFileFoxId(int v) { setInt(resultsFileFoxId,v,null); }

////////////////////////////////////////////////////////////////
// Type 
////////////////////////////////////////////////////////////////
  
  /**
   * Get the Type instance for this class.
   */
  public Type getType() { return TYPE; }

  /**
   * Type for this class.
   */
  public static final Type TYPE = Sys.loadType(BAaPhpGatherSetupInfoJobParam.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public OutputStream getOutputStreamForServer() 
    throws Exception
  {
    if (getResultsFileFoxId() == -1)
    {
      BIFile file = (BIFile) getResultsFileOrd().resolve().get();
      return file.getOutputStream();
    }
    else
    {
      FoxSession session = Fox.getSession(getResultsFileFoxId());
      if (session == null)
        throw new IOException("Invalid fox session id: " + getResultsFileFoxId());
      BFoxConnection connection = (BFoxConnection)session.conn();
      BFileChannel fc = connection.getChannels().getFileChannel();
      FilePath fp = AaPhpFileSupport.getFilePath(getResultsFileOrd());
      fc.makeFile(null, fp);
      return fc.write( new BFoxFileStore( null, fp ) );
    }
  }
  
}
