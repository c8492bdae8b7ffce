package com.tridium.bacnetAws;

import com.tridium.bacnetAws.datatypes.BCreateObjectParameters;
import com.tridium.bacnetAws.datatypes.BObjectParameters;
import com.tridium.bacnetAws.job.BBacnetCreateObjectJob;
import com.tridium.bacnetAws.job.BBacnetDeleteObjectJob;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnetAws.config.BBacnetAwsConfigDeviceExt;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 * BBacnetAwsDevice is the component used to represent a Remote devices 
 * on a device network.
 *
 *
 */
public class BBacnetAwsDevice
    extends BBacnetDevice
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/


////////////////////////////////////////////////////////////////
// Property "config"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code config} property.
     * @see #getConfig
     * @see #setConfig
     */
    public static final Property config = newProperty(0, new BBacnetAwsConfigDeviceExt(), null);

////////////////////////////////////////////////////////////////
// Action "createObject"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code createObject} action.
     * @see #createObject(BCreateObjectParameters)
     */
    public static final Action createObject = newAction(4, new BCreateObjectParameters(), null);
    
    /**
     * Invoke the {@code createObject} action.
     * @see #createObject
     */
    public BOrd createObject(BCreateObjectParameters parameters) { return (BOrd)invoke(createObject, parameters, null); }

////////////////////////////////////////////////////////////////
// Action "deleteObject"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code deleteObject} action.
     * @see #deleteObject(BObjectParameters)
     */
    public static final Action deleteObject = newAction(4, new BObjectParameters(), null);
    
    /**
     * Invoke the {@code deleteObject} action.
     * @see #deleteObject
     */
    public BOrd deleteObject(BObjectParameters parameters) { return (BOrd)invoke(deleteObject, parameters, null); }

////////////////////////////////////////////////////////////////
// Topic "objectCreated"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code objectCreated} topic.
     * @see #fireObjectCreated
     */
    public static final Topic objectCreated = newTopic(0, null);
    
    /**
     * Fire an event for the {@code objectCreated} topic.
     * @see #objectCreated
     */
    public void fireObjectCreated(BString  event) { fire(objectCreated, event, null); }

////////////////////////////////////////////////////////////////
// Topic "objectDeleted"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code objectDeleted} topic.
     * @see #fireObjectDeleted
     */
    public static final Topic objectDeleted = newTopic(0, null);
    
    /**
     * Fire an event for the {@code objectDeleted} topic.
     * @see #objectDeleted
     */
    public void fireObjectDeleted(BString  event) { fire(objectDeleted, event, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BBacnetAwsDevice.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	/**
	 * Returns true if and only if the specified component is an instance of
	 * BBacnetAwsNetwork or BBacnetAwsDeviceFolder
	 */
	public boolean isParentLegal(BComponent parent)
	{
		// Devices may sit directly under the AWS network or under an AWS device folder, and
		// folders can nest, so a device can be placed at any folder depth.
		return (parent instanceof BBacnetAwsNetwork || parent instanceof BBacnetAwsDeviceFolder);
	}	

	/**
	 * Create object in the remote device.
	 */
	public BOrd doCreateObject(BCreateObjectParameters p)
	{
		// The createObject action runs this body. The returned ord comes from submitting the job,
		// and the object is created inside that job, not before this returns. No context is passed
		// to submit.
		return new BBacnetCreateObjectJob(this, p).submit(null);
	}

	/**
	 * Delete an object in the remote device.
	 */
	public BOrd doDeleteObject(BObjectParameters p)
	{
		// The deleteObject action runs this body. As with create, the returned ord comes from the
		// job submission, and the delete happens inside the job.
		return new BBacnetDeleteObjectJob(this, p).submit(null);
	}

}
