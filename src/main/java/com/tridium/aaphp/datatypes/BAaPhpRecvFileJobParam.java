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
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpRecvFileJobParam
 *  
 */
public class BAaPhpRecvFileJobParam extends BStruct
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "recvFileParam"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>recvFileParam</code> property.
   */
  public static final Property recvFileParam = newProperty(0, new BAaPhpRecvFileParam(), null);
  
  /**
   * Get the <code>recvFileParam</code> property.
   * @see com.tridium.aaphp.datatypes.BAaPhpRecvFileJobParam#recvFileParam
   */
  public BAaPhpRecvFileParam getRecvFileParam() { return (BAaPhpRecvFileParam)get(recvFileParam); }
  
  /**
   * Set the <code>recvFileParam</code> property.
   * @see com.tridium.aaphp.datatypes.BAaPhpRecvFileJobParam#recvFileParam
   */
  public void setRecvFileParam(BAaPhpRecvFileParam v) { set(recvFileParam,v,null); }
  
////////////////////////////////////////////////////////////////
// Property clientSessionId
////////////////////////////////////////////////////////////////

  /**
   * Slot for the clientSessionId property.
   * @see #getClientSessionId()
   * @see #setClientSessionId(int)
   */
  public static final Property clientSessionId = newProperty(4, -1, null);

  /**
   * Get the clientSessionId property.
   * This provides the source session id
   * @see #clientSessionId
   */
  public int getClientSessionId() { return getInt(clientSessionId); }

  /**
   * Set the clientSessionId property.
   * @see #getClientSessionId()
   * @see #clientSessionId
   */
  public void setClientSessionId(int id) { setInt(clientSessionId, id, null); }

 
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
  public static final Type TYPE = Sys.loadType(BAaPhpRecvFileJobParam.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  
  public OutputStream getOutputStreamForServer() 
    throws Exception
  {
    if (getClientSessionId() == -1)
    {
      BIFile file = (BIFile) getRecvFileParam().getDestination().resolve().get();
      return file.getOutputStream();
    }
    else
    {
      FoxSession session = Fox.getSession(getClientSessionId());
      if (session == null)
        throw new IOException("Invalid fox session id: " + getClientSessionId());
      BFoxConnection connection = (BFoxConnection)session.conn();
      BFileChannel fc = connection.getChannels().getFileChannel();
      FilePath fp = AaPhpFileSupport.getFilePath(getRecvFileParam().getDestination());
      fc.makeFile(null, fp);
      return fc.write( new BFoxFileStore( null, fp ) );
    }
  }
}
