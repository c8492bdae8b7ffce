package com.tridium.knxnetIp.point;

import com.tridium.knxnetIp.addresses.BGroupAddresses;
import com.tridium.knxnetIp.comms.cemi.CemiMessage;
import com.tridium.knxnetIp.comms.cemi.CemiMessageData;
import com.tridium.knxnetIp.comms.enums.BSendTunnelRequestResultEnum;
import com.tridium.knxnetIp.driver.BKnxDevice;
import com.tridium.knxnetIp.driver.BKnxNetwork;
import com.tridium.knxnetIp.driver.BKnxPointDeviceExt;
import com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef;
import com.tridium.knxnetIp.point.actions.BKnxAction;
import com.tridium.knxnetIp.util.CatchAll;

import java.util.Vector;

import javax.baja.control.BControlPoint;
import javax.baja.control.BIWritablePoint;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.log.Log;
import javax.baja.nre.util.IntHashMap;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;
import javax.baja.util.QueueFullException;

/**
 * BKnxProxyExt is the base class for all KNX Proxy Ext's.
 */
public abstract class BKnxProxyExt
extends BProxyExt
implements BIKnxPollable
{
    // Properties *******************************************************************************************************************************
    
    /**
     * The complete KNX id for this item.
     */
    public final static Property knxId = newProperty( Flags.SUMMARY | Flags.READONLY, "" /*defaultValue*/, null);

    /**
     * The knx group addresses for this item
     */
    public final static Property groupAddresses = newProperty( 0, new BGroupAddresses() /*defaultValue*/, null);
    
    /**
     * The id of the KNX Data Value Type definition that this point
     * is working with, of the form xx.yyy (for example 1.001).
     */
    public final static Property dataValueTypeId = newProperty( 0, "" /*defaultValue*/, null);

    /**
     * Property to indicate that polling will be done until stopped manually.
     */
    public final static Property pollEnable = newProperty( 0, false /*defaultValue*/, null);

    /**
     * Property to indicate that the point will be polled once, when the point is 
     * subscribed.
     */
    public final static Property pollOnceOnSubscribed = newProperty( 0, false /*defaultValue*/, null);

    /**
     * Property to indicate that the point will be polled once, when the point is 
     * successfully connected.
     */
    public final static Property pollOnceOnOperational = newProperty( 0, false /*defaultValue*/, null);

    /**
     * Property to indicate that points that are poll enabled will be stopped when 
     * an answer is found.
     */
    public final static Property pollUntilAnswer = newProperty( 0, false /*defaultValue*/, null);

    /**
     * Property to indicate that the point will be polled immediately after every 
     * successful write.
     */
    public final static Property pollAfterWrite = newProperty( 0, false /*defaultValue*/, null);

    /**
     * The pollFrequency specifies how often the point is polled.  The pollFrequency 
     * does not apply to COV points.
     */
    public final static Property pollFrequency = newProperty( 0, BPollFrequency.normal /*defaultValue*/, null);
    
    // Actions **********************************************************************************************************************************
    
    /**
     * A poll uses a **read request ** to get the value from the 
     * server.  The immutable ** Last Value ** property is updated 
     * with the response.
     */
    public final static Action pollNow = newAction( 0, null);

    /**
     * Runs write() immediately; hidden in started() when the parent point is not writable.
     */
    public final static Action writeNow = newAction( 0, null);
    
    /**
     * Hidden action that prints the group addresses to standard output.
     */
    public final static Action dump = newAction( Flags.HIDDEN, null);
    
    // Topics ***********************************************************************************************************************************
    
    /**
     *   Event fired when data is received from the wire.  This is 
     *   the same data that is used to update the Proxy Point's 
     *   DataLink value.
     */
    public final static Topic busDataReceived = newTopic( 0, null);

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Get the <code>knxId</code> property.
     * The complete KNX id for this item.
     * @see #knxId
     */
    public String getKnxId()  { return getString(knxId); }
    
    /**
     * Set the <code>knxId</code> property.
     * The complete KNX id for this item.
     * @see #knxId
     */
    public void setKnxId( String v ) { setString( knxId, v, null); }
    
    /**
     * Get the <code>groupAddresses</code> property.
     * The knx group addresses for this item
     * @see #groupAddresses
     */
    public BGroupAddresses getGroupAddresses()  { return (BGroupAddresses)get(groupAddresses); }
    
    /**
     * Set the <code>groupAddresses</code> property.
     * The knx group addresses for this item
     * @see #groupAddresses
     */
    public void setGroupAddresses( BGroupAddresses v ) { set(groupAddresses, v, null); }
    
    /**
     * Get the <code>dataValueTypeId</code> property.
     * @see #dataValueTypeId
     */
    public String getDataValueTypeId()  { return getString(dataValueTypeId); }
    
    /**
     * Set the <code>dataValueTypeId</code> property.
     * @see #dataValueTypeId
     */
    public void setDataValueTypeId( String v ) { setString( dataValueTypeId, v, null); }
    
    /**
     * Get the <code>pollEnable</code> property.
     * Property to indicate that polling will be done until stopped manually.
     * @see #pollEnable
     */
    public boolean getPollEnable()  { return getBoolean(pollEnable); }
    
    /**
     * Set the <code>pollEnable</code> property.
     * Property to indicate that polling will be done until stopped manually.
     * @see #pollEnable
     */
    public void setPollEnable( boolean v ) { setBoolean(pollEnable, v, null); }
    
    /**
     * Get the <code>pollOnceOnSubscribed</code> property.
     * Property to indicate that the point will be polled once, when the point is 
     * subscribed.
     * @see #pollOnceOnSubscribed
     */
    public boolean getPollOnceOnSubscribed()  { return getBoolean(pollOnceOnSubscribed); }
    
    /**
     * Set the <code>pollOnceOnSubscribed</code> property.
     * Property to indicate that the point will be polled once, when the point is 
     * subscribed.
     * @see #pollOnceOnSubscribed
     */
    public void setPollOnceOnSubscribed( boolean v ) { setBoolean(pollOnceOnSubscribed, v, null); }
    
    /**
     * Get the <code>pollOnceOnOperational</code> property.
     * Property to indicate that the point will be polled once, when the point is 
     * successfully connected.
     * @see #pollOnceOnOperational
     */
    public boolean getPollOnceOnOperational()  { return getBoolean(pollOnceOnOperational); }
    
    /**
     * Set the <code>pollOnceOnOperational</code> property.
     * Property to indicate that the point will be polled once, when the point is 
     * successfully connected.
     * @see #pollOnceOnOperational
     */
    public void setPollOnceOnOperational( boolean v ) { setBoolean(pollOnceOnOperational, v, null); }
    
    /**
     * Get the <code>pollUntilAnswer</code> property.
     * Property to indicate that points that are poll enabled will be stopped when 
     * an answer is found.
     * @see #pollUntilAnswer
     */
    public boolean getPollUntilAnswer()  { return getBoolean(pollUntilAnswer); }
    
    /**
     * Set the <code>pollUntilAnswer</code> property.
     * Property to indicate that points that are poll enabled will be stopped when 
     * an answer is found.
     * @see #pollUntilAnswer
     */
    public void setPollUntilAnswer( boolean v ) { setBoolean(pollUntilAnswer, v, null); }
    
    /**
     * Get the <code>pollAfterWrite</code> property.
     * Property to indicate that the point will be polled immediately after every 
     * successful write.
     * @see #pollAfterWrite
     */
    public boolean getPollAfterWrite()  { return getBoolean(pollAfterWrite); }
    
    /**
     * Set the <code>pollAfterWrite</code> property.
     * Property to indicate that the point will be polled immediately after every 
     * successful write.
     * @see #pollAfterWrite
     */
    public void setPollAfterWrite( boolean v ) { setBoolean(pollAfterWrite, v, null); }
    
    /**
     * Get the <code>pollFrequency</code> property.
     * The pollFrequency specifies how often the point is polled.  The pollFrequency 
     * does not apply to COV points.
     * @see #pollFrequency
     */
    public BPollFrequency getPollFrequency()  { return (BPollFrequency)get(pollFrequency); }
    
    /**
     * Set the <code>pollFrequency</code> property.
     * The pollFrequency specifies how often the point is polled.  The pollFrequency 
     * does not apply to COV points.
     * @see #pollFrequency
     */
    public void setPollFrequency( BPollFrequency v ) { set(pollFrequency, v, null); }
    
    /**
     * Invoke the <code>pollNow</code> action.
     * A poll uses a **read request ** to get the value from the 
     * server.  The immutable ** Last Value ** property is updated 
     * with the response.
     * @see #pollNow
     */
    public void pollNow()  { invoke(pollNow, null, null); }
    
    /**
     * Invoke the <code>writeNow</code> action.
     * @see #writeNow
     */
    public void writeNow()  { invoke(writeNow, null, null); }
    
    /**
     * Invoke the <code>dump</code> action.
     * @see #dump
     */
    public void dump()  { invoke(dump, null, null); }
    
    /**
     * Fire an event for the <code>busDataReceived</code> topic.
     * @see #busDataReceived
     */
    public void fireBusDataReceived( BValue event ) { fire(busDataReceived, event, null); }
    
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
    * Get the type for this instance.
    */
    public Type getType() { return TYPE; }

    /**
     * Return the static type of this class.
     */
    public static final Type TYPE = Sys.loadType(BKnxProxyExt.class);

    protected static final Lexicon lex = Lexicon.make(BKnxProxyExt.class);

    /**
     * Log for this class.
     */
    public static final Log log = Log.getLog(TYPE.getModule().getModuleName() + ".proxyext");

    /**
     * Fault cause used by setFaultCause while the Data Value Type spec is missing.
     */
    protected static final String DATA_VALUE_TYPE_SPEC_NOT_FOUND = "'Data Value Type' Spec. Not Found";
    
    // Non Property Data Members **********************************************************
    
    protected boolean       m_bDataValueTypeSpecNotFound;
    /**
     * Mirrors whether this ext is currently subscribed to the network poll scheduler.
     */
    boolean                 pollSubscribed;
    BStatus                 oldStatus;

    // Constructors 
    
    public BKnxProxyExt() 
    { 
        initFields(); 
    }
    
    public void started() throws Exception
    {
        super.started();
        
        // deviceFacets are set from the Data Value Type (see changed), so direct edits are
        // blocked.
        setFlags( deviceFacets, Flags.READONLY );

        checkDataValueTypeFacets();

        checkActionSlots();
        
        // The value starts stale until the first read or bus telegram arrives.
        setStale(true, null);
        
        // Seeds the status compared against in changed(). It is raw here, masked afterwards.
        oldStatus = getStatus();

        // Writing is hidden for points that cannot accept writes. getMode() also refuses writes
        // for them.
        if( !(getParentPoint() instanceof BIWritablePoint) )
        {
           setFlags( writeNow, Flags.HIDDEN );
        }
    }

    public void stopped() throws Exception
    {
        // Unregistering happens before super.stopped(), while device() can still resolve the
        // device.
        device().getGroupDataManager().unregisterProxyExt( this );

        super.stopped();
    }
    
    /**
     * @override
     */
    public void changed( Property prop, Context cx )
    {
        super.changed( prop, cx );
        
        if ( !isRunning() ) return;
        
        if( !prop.equals( groupAddresses ) )
        {
            if( prop.equals( status ) )
            {
                BStatus oStatus = oldStatus;
                BStatus nStatus = getStatus();

                int flag = BStatus.FAULT;
                // The status used for transition checks ignores this ext's own FAULT bit and takes
                // FAULT from the device instead. For example, an ext that is faulted only because
                // its Data Value Type spec is missing, on a healthy device, still counts as
                // operational here.
                BStatus dvStatus = ( BStatus.make( ( nStatus.getBits() & ~flag ) | // dvStatus starts out not faulted
                ( device().getStatus().getBits() & flag ) ) ); // then copy over "fault" from dev

                if( isOperational( dvStatus ) )
                {
                    // Poll-once-on-operational fires only on a transition into the operational
                    // state, not on every status change while operational.
                    if( !isOperational( oStatus ) && getPollOnceOnOperational() )
                    {
                        // With pollUntilAnswer, the ext joins the poll scheduler until a reply
                        // arrives (see checkPollOnceSatisfied). Without it, exactly one read is
                        // posted.
                        if( getPollUntilAnswer() )
                        {
                            try
                            {
                                readSubscribed( null );
                            }
                            catch( Exception e )
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            doPollNow();
                        }
                    }
                }
                else if( isOperational( oStatus ) )
                {
                    // Leaving the operational state through disable or down drops the poll
                    // subscription. A device fault keeps it, so polling can resume when the fault
                    // clears. Either way the value goes stale.
                    if( !dvStatus.isFault() )
                    {
                        try
                        {
                            readUnsubscribed( null );
                        }
                        catch( Exception e )
                        {
                            e.printStackTrace();
                        }
                    }
                    
                    setStale(true, null);
                }
            
                // The masked status is stored, not the raw one, so the next change is compared
                // against the same kind of value. Only the first comparison after started() uses
                // the raw status.
                oldStatus = dvStatus;
            }
            else if( prop.equals( pollOnceOnOperational ) || prop.equals( pollOnceOnSubscribed ) )
            {
                // Java reads this as (neither once flag) || (pollUntilAnswer off). Either case
                // drops the poll subscription. Otherwise the ext subscribes only if the point is
                // already subscribed.
                if( !getPollOnceOnOperational() && !getPollOnceOnSubscribed() || !getPollUntilAnswer() )
                {
                    try
                    {
                        readUnsubscribed( null );
                    }
                    catch( Exception e )
                    {
                        e.printStackTrace();
                    }
                }
                else if( isSubscribed() )
                {
                    try
                    {
                        readSubscribed( null );
                    }
                    catch( Exception e )
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if( prop.equals( dataValueTypeId ) )
            {
                if (log.isTraceOn())
                  System.out.println( TYPE.getTypeSpec() + " changed(...) prop = dataValueTypeId new value = " + getDataValueTypeId() );

                // UPDATE the "fallback" facets for the parentPoint
                BDataValueTypeDef dataValueTypeDef = getActingDataValueTypeDef();
                
                // Facets come from the acting definition, so a single-field type supplies its
                // field's facets. They are stored on the ext first and then copied to the parent
                // point.
                if( dataValueTypeDef != null )
                   setDeviceFacets( dataValueTypeDef.getDefinedFacets( getParentPoint() ) );
                  
                if( getParentPoint() != null )
                   getParentPoint().setFacets( getDeviceFacets() );
                
                
                // Process Poll "once" flags
                BStatus nStatus = getStatus();

                int flag = BStatus.FAULT;
                BStatus dvStatus = ( BStatus.make( ( nStatus.getBits() & ~flag ) | // dvStatus starts out not faulted
                ( device().getStatus().getBits() & flag ) ) ); // then copy over "fault" from dev

                // Unlike the status branch, this check needs no transition. Changing the type
                // while operational polls again at once.
                if( isOperational( dvStatus ) && getPollOnceOnOperational() )
                {
                    if( getPollUntilAnswer() )
                    {
                        try
                        {
                            readSubscribed( null );
                        }
                        catch( Exception e )
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        doPollNow();
                    }
                }
            }
            else if( prop.equals( pollEnable ) )
            {
                try
                {
                    // Polling subscribes only when both pollEnable and enabled are set. In every
                    // other case the ext tries to unsubscribe, subject to the rules in
                    // readUnsubscribed.
                    if( getPollEnable() && getEnabled() )
                    {
                        readSubscribed( null );
                    }
                    else
                    {
                        readUnsubscribed( null );
                    }
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
            }
            else if( prop.equals( pollUntilAnswer ) )
            {
                if( !getPollUntilAnswer() )
                {
                    // Turning off pollUntilAnswer stops polling only when pollEnable is also off.
                    if( !getPollEnable() )
                    {
                        try
                        {
                            readUnsubscribed( null );
                        }
                        catch( Exception e )
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
    
    /**
     *   Registers this ext with the device's group data manager
     *   once the descendants are started.
     */
    public void descendantsStarted() throws Exception
    { 
        super.descendantsStarted();

        // Registration waits for descendants, so the group address child is started before the
        // manager sees this ext. An ext without addresses is faulted from the start.
        device().getGroupDataManager().registerProxyExt( this );
        updateConfigStatus();
    }
    
    /**
     *   poll() is called when the scheduler wants to poll this
     *   proxy.
     **/
    public void poll()
    {
        commsTrace( "poll()" );

        if( log.isTraceOn())
           log.trace( getGroupAddresses().getPrimaryGroupAddress() + " poll" );
        doPollNow();
    }

    public final void updateConfigStatus()
    {
        IntHashMap nodes = getGroupAddresses().getGroups();

        // An ext with no group addresses is faulted for reads.
        if( nodes.size() == 0 )
        {
            readFail( "No valid 'Group Addresses' configured." );
        }
        else if( this.getFaultCause().equals( "Read fault: No valid 'Group Addresses' configured." ) )
        {
            readOk( getReadValue() );
        }
    }

    static final boolean isOperational( BStatus status )
    {
        // Disabled, down and fault each count as not operational.
        return !status.isDisabled() && !status.isDown() && !status.isFault();
    }
    
    /**
     * Not meant to be used by anything but GroupAddresses, used to register the ext as a listener to the L_Data service.
     */
    public void registerLDataListener()
    {
        // Config status is refreshed even when the ext is not running. Registration and the
        // rewrite that follows happen only while running.
        updateConfigStatus();

        if ( !isRunning() ) return;

        device().getGroupDataManager().registerProxyExt( this );

        setStale(true, null);
        
        // A writable point re-sends its desired value once it is listening on the new addresses.
        if( getParentPoint().isWritablePoint() )
            getTuning().writeDesired();
    }

      /**
       * Not meant to be used by anything but GroupAddresses, used to unregister the ext as a listener to the L_Data service.
       */
    public void unregisterLDataListener()
    {
        if ( !isRunning() ) return;

        device().getGroupDataManager().unregisterProxyExt( this );
    }
    
    /**
     * This subordinate method extracts a BStatusValue from the 
     *   cemiMessage and calls readOk with this value.  If there 
     *   are any errors the proxy is marked faulted.
     *   
     */
    public void setValue( CemiMessage msg )
    {
        commsTrace( "setValue(...)" );
        
        CemiMessageData data;
        try
        { 
           data = msg.getData();
        }
        catch(Exception e) 
        { 
           e.printStackTrace(); 
           readFail( "data unavailable" ); 
           return; 
        }
        try
        {
           // Order matters: the value is applied first, then the event fires with that same value,
           // then any poll-until-answer subscription ends. A decode failure skips all three and
           // faults the read.
           BStatusValue val = decodeFromBytes(data);

           readOk( val );
                 
           fireBusDataReceived( val );
                 
           checkPollOnceSatisfied(msg);
        }
        catch( IllegalArgumentException e )
        {
           readFail( e.getMessage() );  
        }
        catch(Exception e)
        {
           readFail( e.getMessage() );
        }
    }
    
    void checkPollOnceSatisfied(CemiMessage msg)
    {
        commsTrace( "checkPollOnceSatisfied(...)" );
        
        // Only a reply addressed to the primary group address ends the poll-once cycle. Traffic on
        // the other listening addresses does not.
        if( msg.getDestination().getAddress() == getGroupAddresses().getPrimaryGroupAddress().getAddress() )
        {
           try
           {
              readUnsubscribed( null );
           }
           catch( Exception e )
           {
              e.printStackTrace();
           }
        }
    }

    /**
     * This abstract method is left unimplemented here and so must 
     *   be implemented by the concrete derived classes.  Typically 
     *   in this method the cemiMessageData is decoded and loaded into 
     *   a new instance of the correct BStatusValue subclass 
     *   which is returned from this method.
     */
    public abstract BStatusValue decodeFromBytes(CemiMessageData msgData)
    throws IllegalArgumentException;

    /**
     * Decodes the message data for every proxyExt grouped on the 
     *   primary group address (including 'this' proxyExt) and 
     *   calls readOk on each, or readFail if decoding fails.
     */
    protected void readOkAll( CemiMessageData msgData )
    {
        int primaryGroupAddress
        = getGroupAddresses().getPrimaryGroupAddress().getAddress();

        Vector groupedExtensions
        = device().getGroupDataManager().getGroupedExtensions( primaryGroupAddress );
      
        // A null list means no ext is registered on that address, so nothing is updated.
        if(groupedExtensions!=null)
        {
           // Every ext registered on the primary address, this one included, decodes the same
           // bytes with its own decoder. A failure in one faults only that ext and does not stop
           // the others.
           for(int i = 0; i < groupedExtensions.size(); i++)
           {
              BKnxProxyExt ext = (BKnxProxyExt)groupedExtensions.elementAt(i);
                 try
                 {
                    BStatusValue val = ext.decodeFromBytes(msgData);
                    ext.readOk(val);  
                 }
                 catch( Throwable t )
                 { 
                     // ThreadDeath is rethrown so a thread stop is not swallowed as a decode
                     // failure.
                     if (t instanceof ThreadDeath) throw (ThreadDeath)t;
                     ext.readFail( t.getMessage() ); 
                 }
           }
        }
    }
    
    public Type getDeviceExtType()
    {
        return BKnxPointDeviceExt.TYPE;
    }
    
    public BReadWriteMode getMode() 
    {
        // The mode follows the parent point, so a read-only point never writes.
        return getParentPoint().isWritablePoint() ? BReadWriteMode.readWrite : BReadWriteMode.readonly;
    }
    
    public void readSubscribed( Context cx ) throws Exception
    {
        // pollSubscribed guards against subscribing twice to the poll scheduler. Every subscribe
        // below must set it, and every unsubscribe in readUnsubscribed must clear it.
        if (pollSubscribed)  // already sub'd
        { 
           if( log.isTraceOn() ) 
              log.trace( new StringBuffer("Already Sub <").append( this ).append('>').toString() );
      
           return;
        } 
    
        if( getPollEnable() )
        {
           network().getPollScheduler().subscribe( this );
           pollSubscribed = true;

           if( log.isTraceOn() ) 
              log.trace( new StringBuffer("Sub [Poll Enabled] <").append( this ).append('>').toString() );     
        }
        else if( getPollUntilAnswer() )
        {
           // pollUntilAnswer alone does nothing. A once flag must also be set before the ext is
           // scheduled.
           if( getPollOnceOnOperational() || getPollOnceOnSubscribed() )
           {
              network().getPollScheduler().subscribe( this );
              pollSubscribed = true;
              if( log.isTraceOn() ) log.trace( new StringBuffer( "Sub [Poll Until Answer] <" ).append( this ).append('>' ).toString() );
           }
        }
        else if( getPollOnceOnSubscribed() )
        {
           boolean unoperational = isUnoperational();
           if( unoperational == false )
           {
              doPollNow();
           }
        }
    }
    
    public void readUnsubscribed( Context cx ) throws Exception
    {
        if (!pollSubscribed) 
        {
           if( log.isTraceOn() ) log.trace( new StringBuffer("Already Unsub <").append( this ).append('>').toString() );
           return;
        }

        // An unoperational point is always dropped from the scheduler, even when pollEnable is
        // set.
        if( isUnoperational() )
        {
           network().getPollScheduler().unsubscribe( this );
           pollSubscribed = false;
           if( log.isTraceOn() ) log.trace( new StringBuffer("Unsub <").append( this ).append('>').toString() );
           return;
        }
        // While the point is still subscribed, pollEnable keeps the scheduler subscription. This
        // is how a reply in checkPollOnceSatisfied ends poll-until-answer without stopping
        // continuous polling.
        if( isSubscribedDesired() || isSubscribed() )
        {
           if(!getPollEnable())
           {
              network().getPollScheduler().unsubscribe( this );
              pollSubscribed = false;
              if( log.isTraceOn() ) log.trace( new StringBuffer("Unsub <").append( this ).append('>').toString() );
           }
           else
           {
              if( log.isTraceOn() ) log.trace( new StringBuffer("NOT Unsub [Poll Enabled] <").append( this ).append('>').toString() );
           }
        }
        else
        {
           network().getPollScheduler().unsubscribe( this );
           pollSubscribed = false;
           
           if(log.isTraceOn()) log.trace( new StringBuffer("Unsub <").append( this ).append('>').toString() );
        }
    } 
    
    public void readFail( String cause )
    {
        commsTrace( "readFail(...) cause = " + cause );
        
        super.readFail( cause );
    }
    
    public boolean write( Context cx ) throws Exception
    {
        commsTrace( "write(...)" );
        
        if( getMode() == BReadWriteMode.readonly )
        {
           return false;
        }

        BStatusValue out = getWriteValue(); 

        // A null write value sends nothing and reports false without failing the write.
        if(out.getStatus().isNull()==true)
        {
           commsTrace( "the point is auto'd with no fallback" );
           return false; // the point is auto'd with no fallback
        }

        if(network().getLog().isTraceOn())
        {
           network().getLog().trace( new StringBuffer().append("Write <").append( this ).append("> ").append( out ).toString() );
        }

        commsTrace( new StringBuffer().append("Posting a WriteAsyncRequest <").append( this ).append("> ").append( out ).toString() );
        try
        {
           return enqueueTunnelWrite(out);
        }
        catch(Exception e)
        {
           commsTrace( "Posting of WriteAsyncRequest Failed" );

           writeFail("" + lex.getText("postWriteFail") + ": " + e);
           network().getLog().error("Could not post write for " + getParent().getName(), e);
        }

        return false;
    }
    
    public void writeFail( String cause )
    {
        commsTrace( "writeFail(...)" );
        
        if(log.isTraceOn())
        {
           log.error( new StringBuffer().append(getSlotPath().toDisplayString()).append(' ')
           .append(getParentPoint().getOutStatusValue()).append(" to ")
           .append(getWriteValue()).append(' ').append(cause).toString() );
        }

        super.writeFail( cause );
    }
    
    /**
     *   Sets the writeValue and performs a write all in one go.
     */
    protected boolean setWriteValueAndWrite(BStatusValue out)
    {
        // writeValue is set before posting, so a write failure reports against this value.
        setWriteValue(out);
        return enqueueTunnelWrite(out);
    }
    
    private final boolean enqueueTunnelWrite(BStatusValue out)
    {
        try 
        {
           // Encoding happens before the type definition is checked. An encode error fails the
           // write and returns false without posting.
           CemiMessageData msgData = encodeToBytes(out); 
           return enqueueTunnelWrite(out, msgData);
        }
        catch( IllegalArgumentException ex )
        {
           writeFail( ex.getMessage() );
        }

        return false;
    }
            
    /**
     *   Posts the write onto the group data manager.
     */
    private final boolean enqueueTunnelWrite(BStatusValue out, CemiMessageData msgData)
    {
        try
        {
           // This lookup also updates the spec-not-found flag and therefore the status.
           BDataValueTypeDef dataValueTypeDef = getDataValueTypeDef();

           if( dataValueTypeDef == null )
           {
              writeFail( new StringBuilder("The specified Data Value Type ").append( getDataValueTypeId() ).append(" is not supported.").toString() );

              return false;
           }

           if( getGroupAddresses().getGroups().size() == 0 )
           {
              writeFail( "No valid 'Group Addresses' configured." );

              return false;
           }

           // Returning true means only that the write was queued. The outcome arrives later
           // through writeCompleted.
           device().getGroupDataManager().postWrite(this, out, getGroupAddresses().getPrimaryGroupAddress(), dataValueTypeDef, msgData);
        }
        catch( Exception ex )
        {
           ex.printStackTrace();

           writeFail( ex.getMessage() );
            
           return false;
        }
            
        return true;
    }

    /**
     *   writeCompleted processes the tunnel confirmation received 
     *   in response to the tunnel request (ie. write)
     */
    public void writeCompleted(BSendTunnelRequestResultEnum result, BStatusValue out,
                               CemiMessageData msgData)
    {
        if( result == null )
        {
            writeFail( "Connection is closed." );
            return;
        }
        if( result.equals( BSendTunnelRequestResultEnum.good ) )
        {
            writeOk( out );
            // After a confirmed write, every ext sharing the primary address shows the written
            // bytes, not only the writer.
            readOkAll( msgData );

            // The follow-up poll runs only while the parent point is subscribed, so an unwatched
            // point does not generate bus reads.
            if( getParentPoint().isSubscribed() && getPollAfterWrite() )
            {
                pollNow();
            }
        }
        else
        {
            writeFail( "confirmation - " + result.getDisplayTag(null) );
        }
    }

    /**
     *   This abstract method is left unimplemented here and so must 
     *   be implemented by the concrete derived classes.  Typically 
     *   in this method the BStatusValue is encoded into 
     *   CemiMessageData 
     */
    public abstract CemiMessageData encodeToBytes(BStatusValue out)
    throws IllegalArgumentException;
        
    /**
     * An empty fault cause is replaced by the 'spec not found' cause
     *   while the Data Value Type spec cannot be found.
     */
    public void setFaultCause( String v )
    {
        // Only an empty cause is replaced. Any explicit cause passes through even while the spec
        // is missing.
        if(  v.equals("")
             && m_bDataValueTypeSpecNotFound )
        {
            v = DATA_VALUE_TYPE_SPEC_NOT_FOUND;
        }
        
        super.setFaultCause( v );
    }
    
    public void setStatus( BStatus v )
    {
       // While the Data Value Type spec cannot be found, every status set here gets FAULT added.
       // For example, an ok status becomes ok plus FAULT, and a status already faulted is left as
       // it is.
       if( !v.isFault() && m_bDataValueTypeSpecNotFound )
       {
            v = BStatus.make( v, v.getBits() | BStatus.FAULT );
       }
        
       super.setStatus(v);
    }
        
    public void doDump()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( getName() ).append( "group addreses:" ).append( getGroupAddresses().dump() );
        
        System.out.println(sb.toString());
    }
    
    /**
     *   Posts a read request for the primary group address unless
     *   the point is unoperational.  Called from poll(), the slot 
     *   pollNow() and the PollOnceOnOperational and PollOnceOnSubscribed
     *   cases.
     */
    public void doPollNow()
    {
        commsTrace( "doPollNow() posting async runnable" );
        
        try
        {
            if( !isUnoperational() && getGroupAddresses().getGroups().size() != 0 )
            {
                // No read is posted while the point is unoperational or has no address, so
                // disabled or down points do not load the read queue.
                device().getGroupDataManager().postRead( this, getGroupAddresses().getPrimaryGroupAddress() );
            }
        }
        catch( QueueFullException ex )
        {
            log.error( new StringBuilder( "Failed to enqueue a 'read request' for '" ).append( getParentPoint().getDisplayName(null) ).append("'. The 'Read' queue for Device '").append( getDevice().getDisplayName(null) ).append( "' is full." ).toString() );
            readFail( "The 'Read' queue is full." );
        }
        catch( Throwable t )
        {
            CatchAll.throwable( t );
        }
    }
    
    public void doWriteNow()
    {
        commsTrace( "doWriteNow" );
        try
        {
           // Failures here are traced and printed only. write() itself reports them through
           // writeFail.
           write(null);
        }
        catch( Exception e )
        {
           commsTrace( new StringBuffer("doWriteNow Failed - ").append( e.getMessage() ).toString() );
           e.printStackTrace();
        }
    }
    /**
     * Provide a string display of the copy.
     */
    public String toString( Context cx )
    {
        // Group slots are loaded so the primary address can be read for display.
        getGroupAddresses().loadSlots(); // load group slots
        return super.toString(cx) + " - Group Address:" + getGroupAddresses().getPrimaryGroupAddress();
    }

    public BDataValueTypeDef getDataValueTypeDef()
    {
        BDataValueTypeDef dataValueTypeDef = null;

        try
        {
            // A failed lookup marks the spec as not found, which faults the status through
            // setStatus. A later successful lookup clears it. Each call may therefore change
            // status.
            dataValueTypeDef = network().getKnxDataDefs().getKnxDefs().getDataValueTypeDef( getDataValueTypeId() );
                        
            setDataValueTypeSpecNotFound(dataValueTypeDef == null);
        }
        catch( Exception ex )
        {
           dataValueTypeDef = null;
           
           setDataValueTypeSpecNotFound(true);
        }
        catch( Throwable t )
        {
            CatchAll.throwable( t );
        }
        
        return dataValueTypeDef;
    }

    public BDataValueTypeDef getActingDataValueTypeDef()
    {
        BDataValueTypeDef dataDefDef = getDataValueTypeDef();

        // A plain, non-composite type with exactly one field is replaced by that field's
        // definition. With zero or several fields the result is null. Composite types and fields
        // are returned unchanged, and a failed lookup also yields null.
        if( ( dataDefDef != null ) && !dataDefDef.isCompositeDataValueType() && !dataDefDef.isAField() )
        {
            BDataValueTypeDef[] defs = dataDefDef.getDataValueTypeFieldDefs();

            if( defs.length == 1 )
            {
                // The field's slots are loaded before it is handed out.
                defs[0].loadSlots();
                return defs[0];
            }
            else
            {
                return null;
            }
        }

        return dataDefDef;
    }

    private final void setDataValueTypeSpecNotFound(boolean f)
    {
        // updateStatus runs only when the flag actually flips, so repeated lookups with the same
        // outcome do not recompute status.
        if(m_bDataValueTypeSpecNotFound!=f)
        {
            m_bDataValueTypeSpecNotFound = f;
            
            updateStatus();
        }
    }
    
    private final void checkDataValueTypeFacets()
    {
       if(getParentPoint()!=null)
       {
          String baseTypeName = getParentPoint().getType().getTypeName();

          // The field editor is named after the parent point's type. For example, a parent type
          // named NumericWritable gives the spec of BDataValueType followed by
          // "FENumericWritable".
          setFacets(dataValueTypeId, BFacets.make("fieldEditor", BDataValueType.TYPE.getTypeSpec() + "FE" + baseTypeName));   
       }
    }
    
    protected final BKnxDevice device()
    {
        try
        {
            return (BKnxDevice)getDevice();
        } 
        catch( NotRunningException ex )
        {
            if( Sys.getStation() != null )
            {
                //   return the matching parent device, look up the hierarchy...
                BComplex c = getParent();
            
                while( c != null )
                {
                    if( c instanceof BKnxDevice )
                    {
                        //   found it
                        return (BKnxDevice)c;
                    }
                    
                    c = c.getParent();
                }
            
                return null;
            }
        }
        catch( Throwable t )
        {
            CatchAll.throwable( t ); 
        }
        
        return null;
    }
    
    protected final BKnxNetwork network()
    {
        return device().getKnxNetwork();
    }    

    public final void checkActionSlots()
    {
        BControlPoint point = (BControlPoint)getParentPoint();
        
        BKnxAction[] actions = (BKnxAction[])point.getChildren( BKnxAction.class );

        for( int i = 0; i < actions.length; ++i )
        {
            BKnxAction action = actions[ i ];

            BKnxAction.SlotDefinition[] defs = action.getSlotDefinitions(); 
            
            for( int j = 0; j < defs.length; ++j )
            {
                BKnxAction.SlotDefinition def = defs[ j ];
            
                // Only missing slots are added. Slots from an earlier start, and their values, are
                // kept, so restarting does not duplicate them.
                BValue value = get( def.slotName );
            
                if( value == null )
                {
                    add( def.slotName, def.value, def.flags, def.facets, null );
                }
            }
        }
    }
    
    protected void commsTrace(String traceMessage)
    {
        // The trace text is built only when comms tracing is on. A missing device is reported in
        // the text rather than dereferenced.
        if(BKnxNetwork.isCommsTraceOn())
        {
            BKnxDevice dev = device();
            StringBuffer sb = new StringBuffer("  Group Address = ").append(getGroupAddresses().getPrimaryGroupAddress());
            if(dev!=null)
            {
                if(dev.getDeviceInetAddress()!=null)
                {
                    sb.append("  device().getDeviceInetAddress().getHostAddress() = ").
                    append(device().getDeviceInetAddress().getHostAddress());
                }
                else
                {
                    sb.append("  device().getDeviceInetAddress() = ").
                    append(device().getDeviceInetAddress());
                }
            }
            else
            {
                sb.append("\tdevice() == null !!!");
            }
                
            BKnxNetwork.commsTrace(TYPE, traceMessage + sb.toString());
        }
    }

    private final void initFields()
    {
        m_bDataValueTypeSpecNotFound = false; 

        pollSubscribed   = false;
        // BStatus.DEFAULT is the baseline until started() records the real status.
        oldStatus        = BStatus.DEFAULT;
    }
    
}
