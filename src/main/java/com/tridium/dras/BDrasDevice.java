/*
 * Polls a remote server over REST for demand-response event state, models that state under this
 * device as one program child holding one enum point with a proxy extension, and sends an XML
 * confirmation back. started() builds the REST client and subscribes to the network's poll
 * scheduler; poll() and doPing() each run pollOrPingForData on a fresh DrasPollThread and wait up
 * to the network's connection timeout. For a poll, the returned XML is read into an EventState,
 * handleEvents and parseOpModeSchedule copy it onto the proxy extension and device properties, and
 * createResponse builds the confirmation from those stored values. An in-progress flag and a wait
 * counter, each guarded by its own lock object, keep overlapping requests from running together.
 */
package com.tridium.dras;

import com.tridium.basicdriver.BBasicDevice;
import com.tridium.basicdriver.util.BIBasicPollable;
import com.tridium.dras.enums.BDrasEventStatusEnum;
import com.tridium.dras.enums.BDrasOperationModeValueEnum;
import com.tridium.dras.point.BDrasProgram;
import com.tridium.dras.point.BDrasProxyExt;

import java.io.IOException;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.control.BEnumPoint;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.log.Log;
import javax.baja.naming.BOrdList;
import javax.baja.security.BPassword;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;
import javax.baja.util.IFuture;
import javax.baja.xml.XElem;

public class BDrasDevice
    extends BBasicDevice implements BIBasicPollable
{
    /**
     * Credentials are handed to the REST client in started() and pushed to it again from changed()
     * whenever either one is edited.
     */
    public static final Property userName = newProperty( 0, "", null );
    public static final Property password = newProperty( 0, BPassword.make( "" ), null );
    public static final Property pollFrequency = newProperty( 0, BPollFrequency.normal, null );
    public static final Property eventStatus = newProperty( 1, "", null );
    public static final Property operationModeValue = newProperty( 1, "", null );
    /**
     * Holds the server's currentTime value from the last parsed simple mode data; createResponse
     * echoes it in the confirmation's currentTime attribute.
     */
    public static final Property currentTime = newProperty( 5, 0.0, null );
    public static final Property lastPollTime = newProperty( 1, BAbsTime.now(), null );
    public static final Property addAlarm = newProperty( 4, false, null );
    /**
     * Number of times a request may find another one still in progress before the flag is forcibly
     * cleared; with the default 5, the fifth such request resets the flag and proceeds.
     */
    public static final Property pollWaitCount = newProperty( 0, 5, null );
    public static final Type TYPE = Sys.loadType( BDrasDevice.class );
    /**
     * Set true by handleEvents and reset only in initFields, so once any event has been handled it
     * stays true for the life of this object.
     */
    private boolean mHasEvents;
    public boolean toContinue;
    /**
     * Exists only between started() and stopped(); getRestClient() returns null outside that
     * window, which is why changed() and setRESTUrl check the device state first.
     */
    DrasRestUtility mRESTClient;
    Log logDRAS;
    /**
     * The flag and the counter each have their own lock; pollOrPingForData calls the counter
     * methods while holding mPollingProgressSync, so the locks are always taken in that order.
     */
    private boolean mIsPollInProgress;
    private int mIsPollInProgressCount;
    private Object mPollingProgressSync;
    private Object mPollingProgressCountSync;

    public String getUserName() { return getString( userName ); }

    public void setUserName( String v ) { setString( userName, v, null ); }

    public BPassword getPassword() { return (BPassword)get( password ); }

    public void setPassword( BPassword v ) { set ( password, v, null ); }

    public BPollFrequency getPollFrequency() { return (BPollFrequency)get( pollFrequency ); }

    public void setPollFrequency( BPollFrequency v ) { set( pollFrequency, v, null ); }

    public String getEventStatus() { return getString( eventStatus ); }

    public void setEventStatus( String v ) { setString( eventStatus, v, null ); }

    public String getOperationModeValue() { return getString( operationModeValue ); }

    public void setOperationModeValue( String v ) { setString( operationModeValue, v, null ); }

    public double getCurrentTime() { return getDouble( currentTime ); }

    public void setCurrentTime( double v ) { setDouble( currentTime, v, null ); }

    public BAbsTime getLastPollTime() { return (BAbsTime)get( lastPollTime ); }

    public void setLastPollTime( BAbsTime v ) { set( lastPollTime, v, null ); }

    public boolean getAddAlarm() { return getBoolean( addAlarm ); }

    public void setAddAlarm( boolean v ) { setBoolean( addAlarm, v, null ); }

    public int getPollWaitCount() { return getInt( pollWaitCount ); }

    public void setPollWaitCount( int v ) { setInt( pollWaitCount, v, null ); }


    public Type getType() { return TYPE; }

    public final BDrasNetwork getDrasNetwork()
    {
        return (BDrasNetwork) getNetwork();
    }

    public Type getNetworkType() { return BDrasNetwork.TYPE; }

    /**
     * super.started() runs first so the network is reachable, then the client is built from the
     * current credentials and the network's SSL port and URL. Only after that is the device
     * subscribed, so the scheduler never calls poll() before a client exists.
     */
    public void started() throws Exception
    {
        super.started();
        BDrasNetwork bNetwork = getDrasNetwork();
        mRESTClient = new DrasRestUtility(BDrasDevice.this, getUserName(),
                        getPassword().getString(), getDrasNetwork().getSslPort(), getDrasNetwork().getRestUrl());

        bNetwork.getPollScheduler().subscribe(this);
    }

    /**
     * Unsubscribes first so the scheduler starts no new poll, then drops the client.
     */
    public void stopped()
        throws Exception
    {
        getDrasNetwork().getPollScheduler().unsubscribe(this);
        if (mRESTClient != null)
        {
             mRESTClient = null;
         }
        super.stopped();
    }

    /**
     * Property changes are ignored unless the device is running, since only then does a client
     * exist. A credential change updates the client and pings at once, so a bad login shows up as
     * a ping failure right away.
     */
    public void changed( Property p, Context cx )
    {
        super.changed( p, cx );
        if( !isRunning() ) return;
        if( p == userName || p == password )
        {
            getRestClient().setUidPwd( getUserName(), getPassword().getString());
            doPing();
        }
    }

    public  DrasRestUtility getRestClient()
    {
        return mRESTClient;
    }

     /**
      * join waits at most the connection timeout and then returns even if the request thread is
      * still running. A request that is still running keeps the in-progress flag set, so later
      * polls are counted against pollWaitCount. An exception here, for example an interrupt during
      * join, is reported through pingFail.
      */
     public void poll()
    {
        try
        {
            DrasPollThread drasPollThread = new DrasPollThread("DrasPoller:PollThread", BDrasDevice.this, true);
            drasPollThread.start();
            drasPollThread.join(getDrasNetwork().getDrasServerConnectionTimeout().getMillis());
        }
        catch ( Exception e )
        {
            logDRAS.error( getName() + ":: Poll got into exception, " + e.getMessage() );
            pingFail( "Thread Exception in poll :: " + e.getMessage() );
        }
    }

      /**
       * Runs on a DrasPollThread. The steps are: check device health (polls only), claim the
       * in-progress flag, fetch the server's XML, then either parse it and confirm (poll) or just
       * mark the device ok (ping), and always release the flag at the end.
       */
      public void pollOrPingForData( boolean isPolling )
    {
         XElem eventInfoElem = null;

        long startTime = System.currentTimeMillis() ;
        logDRAS.trace(getName() + "****** START " + (isPolling ? " POLL " : " PING ") + "*******" );

        // Only polls are blocked when the device is down, disabled or fatally faulted; pings still
        // go out so a successful reply can call pingOk.
        if ( isPolling && !isDeviceOk() )
        {
            logDRAS.error(getName() + "::Device is down. POLL request was not sent");
             setIsPollInProgress(false);
            setPollInProgressCount(0);
            return;
        }

        // a poll that stays in progress for pollWaitCount cycles is treated as stuck and reset
        synchronized( mPollingProgressSync )
        {
            // Pings pass through this gate too, so a ping that overlaps a running poll is also
            // skipped and counted. The counter is not reset when a request finishes, so it counts
            // every overlap since the last reset. Example with pollWaitCount 5: overlapping calls
            // raise it to 1 through 4 and return; the next overlap reaches 5, clears both values,
            // raises an alarm if addAlarm is set, and goes on.
            if ( getIsPollInProgress() )
            {
                incrementPollInProgressCount();
                if ( getPollInProgressCount() < getPollWaitCount() )
                {
                    logDRAS.error(getName() + " :: Poll is already in progress, current poll waiting count:: " +getPollInProgressCount() );
                    return;
                }
                else
                {
                    setPollInProgressCount( 0 );
                    setIsPollInProgress( false );
                    if ( getAddAlarm() )
                        addAlarmRecord();
                    logDRAS.error(getName() + " :: Single poll is in progress for a longer time. Resetting PollInProgress flag to false" );
                }
            }
            // The flag is claimed inside the same lock that tested it, so two threads cannot both
            // get past the check.
            setIsPollInProgress( true );
        }

        try
        {
            logDRAS.trace( getName() + " - " + ((isPolling) ? " POLL " : " PING ")+ " in progress");
            // A null result means no usable reply; the client's error string is then passed to
            // pingFail below.
            eventInfoElem = getRestClient().connectToServer();

            if ( eventInfoElem != null )
            {
                if (isPolling)
                {

                    // poResponse is true only when simple DR mode data with an EventStatus was
                    // handled without an exception.
                    boolean poResponse = parseEventInfoWithXParser(eventInfoElem);

                    // The event point is looked up again after parsing, so the ids confirmed are
                    // the ones parseEventInfoWithXParser just stored, or cleared ones if the data
                    // was missing.
                    BEnumPoint eventPointWithProxyExt = getEventAlreadyModeled( getProgram() );
                    // No event modelled yet: the confirmation goes with empty ids.
                    if ( eventPointWithProxyExt == null ) { eventPointWithProxyExt = new BEnumPoint(); eventPointWithProxyExt.setProxyExt( new BDrasProxyExt() ); }

                    final String drasClientID = ((BDrasProxyExt)eventPointWithProxyExt.getProxyExt()).getDrasClientId();
                    final String evntIdentifier = ((BDrasProxyExt)eventPointWithProxyExt.getProxyExt()).getEventIdentifer();
                    // The empty-string prefix turns the int mod number and state id into text for
                    // the XML attributes.
                    final String evntModNumber = "" + ((BDrasProxyExt)eventPointWithProxyExt.getProxyExt()).getEventModNumber();
                    final String evntStateId = "" + ((BDrasProxyExt)eventPointWithProxyExt.getProxyExt()).getEventStateId();

                    StringBuffer response = createResponse( poResponse,
                                                            drasClientID, evntIdentifier,
                                                            evntModNumber, evntStateId );

                    // lastPollTime moves forward only when the confirmation was actually sent, so
                    // it marks the last fully completed poll.
                    if ( getRestClient().sendResponse(response) )
                    {
                        logDRAS.trace( getName() + "::Poll:: Confirmation Sent to DRAS server" );
                        setLastPollTime( BAbsTime.now() );
                    }
                    else
                    {
                        logDRAS.trace( getName() + "::Poll:: Confirmation not sent to DRAS server" );
                    }

                }
                else
                {
                    // For a ping, any non-null XML counts as success; the content is not parsed.
                    pingOk();
                }
            }
            else
            {
                pingFail( getRestClient().getErrorString() );
                logDRAS.error(getName() + "::No response received for the " + (isPolling ? " POLL " : " PING ") + " request");
            }

        }
        catch ( Exception e )
        {
            logDRAS.error( getName() + ":: " + (isPolling ? " POLL " : " PING ") + " caught into exception ", e );
            pingFail( "Device " + ( isPolling ? " POLL " : " PING ") + " exception::" + e.getMessage()   );
        }
        finally
        {
            // Runs for every outcome, including exceptions, so a finished or failed request never
            // leaves the flag set. Only a request still running past the join timeout keeps it
            // set.
            setIsPollInProgress( false );
         }

        long endTime = System.currentTimeMillis() ;

        logDRAS.trace(getName() + "****** FINISH " + (isPolling ? " POLL " : " PING ") + ", time taken::" + (endTime - startTime) + " millisecs *******" );
    }


    /**
     * Copies the root element's attributes into a fresh EventState. A missing or non-numeric
     * eventModNumber or eventStateID throws; that is caught below, logged, and false is returned
     * with the proxy left unchanged. A number error inside parseOpModeSchedule is caught here as
     * well, so the result is also false in that case even though the proxy was already partly
     * updated.
     */
    public boolean parseEventInfoWithXParser( XElem parsedXML )
    {
        boolean isDrasOperationModeOk = false;

        try
        {

            if ( parsedXML != null )
            {
                final EventState eventState = new EventState();
                eventState.mDrasClientID = parsedXML.get("drasClientID");
                eventState.mProgramName = parsedXML.get("programName");
                eventState.mEventModNumber =  Integer.parseInt( parsedXML.get("eventModNumber").trim() );
                eventState.mEventIdentifier = parsedXML.get("eventIdentifier");
                eventState.mEventStateId = Integer.parseInt( parsedXML.get("eventStateID").trim() );
                eventState.mSchemaVersion = parsedXML.get("schemaVersion");
                eventState.mDrasName = parsedXML.get("drasName");
                // testEvent and offLine become true only for the text true, ignoring case; any
                // other value gives false.
                eventState.mTestEvent = Boolean.valueOf( parsedXML.get("testEvent") ).booleanValue();
                eventState.mOffline = Boolean.valueOf( parsedXML.get("offLine") ).booleanValue();

                // Smart data is optional; without it the three times keep the EventState defaults,
                // which are the moment the EventState was created.
                final XElem smartElem = parsedXML.elem("drEventData");
                if (smartElem != null)
                {
                    parseSmartEventData(smartElem, eventState);
                    logDRAS.trace(getName() + "::Event START TIME " + eventState.mEventStartTime );
                    logDRAS.trace(getName() + "::Event End TIME " + eventState.mEventEndTime );
                    logDRAS.trace(getName() + "::Event Notification TIME " + eventState.mEventNotificationTime );
                }
                else
                {
                    logDRAS.trace(getName() + "::There is no smart event data, Cannot handle Operation mode schedule for this event " + eventState.mEventStateId );
                 }

                final XElem simpleElem = parsedXML.elem("simpleDRModeData");
                if (simpleElem != null)
                {
                    isDrasOperationModeOk = parseSimpleEventData(simpleElem, eventState) ;
                }
                else
                {
                    logDRAS.trace(getName() + "::Simple DR mode data is missing in the event state info");
                    // Without simple mode data the modeled event is reset, so the confirmation
                    // goes out with empty ids and the method returns false.
                    clearAllProxySlots();
                }
            }
            else
            {
                logDRAS.trace(getName() + "::Event state information is missing in the response xml");
                clearAllProxySlots();
            }
        }
        catch (Exception e)
        {
            logDRAS.error(getName() + " ,Parse Event gets into exception -" + e.getMessage());
        }
        return isDrasOperationModeOk;
    }

    /**
     * Resets every identifying and timing field on the existing proxy extension and empties its
     * schedules. The point itself stays in place, and its present value and status are not
     * touched.
     */
    private final void clearAllProxySlots()
    {
        BEnumPoint enumPointWithProxyExt = getEventAlreadyModeled( getProgram() );
        if ( enumPointWithProxyExt != null )
        {
            final BDrasProxyExt proxyExt = (BDrasProxyExt)enumPointWithProxyExt.getProxyExt();
            if ( proxyExt != null )
            {
                proxyExt.getOpModeSchedules().removeAll();

                proxyExt.setDrasName("");
                proxyExt.setDrasClientId("");
                proxyExt.setEventIdentifer("");
                proxyExt.setProgramName("");
                proxyExt.setSchemaVersion( "" );
                proxyExt.setEventModNumber( 0 );
                proxyExt.setEventStateId( 0 );
                proxyExt.setEventStatus( BDrasEventStatusEnum.none );
                proxyExt.setCurrentTime(0);
                proxyExt.setStartTime( BAbsTime.DEFAULT );
                proxyExt.setEndTime( BAbsTime.DEFAULT );
                proxyExt.setNotificationTime(  BAbsTime.DEFAULT );
                proxyExt.setTestEvent( false );
                proxyExt.setOffline( false );
            }
        }
    }

    /**
     * Each of the three times is parsed on its own. A value that fails to parse is logged and
     * leaves that field at its default, without stopping the others.
     */
    private final void parseSmartEventData(XElem smartEventData, EventState eventState)
    {
        final XElem notificationTime = smartEventData.elem("notificationTime");
        final XElem startTime = smartEventData.elem("startTime");
        final XElem endTime = smartEventData.elem("endTime");

        if (notificationTime != null)
        {
            try
            {
                eventState.mEventNotificationTime = BAbsTime.make(notificationTime.string());
            }
            catch (IOException e)
            {
                logDRAS.error(getName(), e);
            }
        }
        if (startTime != null)
        {
            try
            {
                eventState.mEventStartTime = BAbsTime.make(startTime.string());
            }
            catch (IOException e)
            {
                logDRAS.error("DrasDevice " + getName(), e);
            }
        }
        if (endTime != null)
        {
            try
            {
                eventState.mEventEndTime = BAbsTime.make(endTime.string());
            }
            catch (IOException e)
            {
                logDRAS.error("DrasDevice " + getName(), e);
            }
        }
    }

    /**
     * Without an EventStatus element this returns false and handleEvents is not called, so the op
     * mode, current time and schedules from the previous poll remain.
     */
    private final boolean parseSimpleEventData(XElem simpleEventData, EventState eventState)
    {
        boolean opModeOk = false;
          final XElem eventStatus = simpleEventData.elem("EventStatus");

        if (eventStatus != null)
        {
            logDRAS.trace(getName() + "::Event state " + eventStatus.string());
            final String eventStatusStr = eventStatus.string().toLowerCase();
            eventState.mSimpleEventData.mEventStatus = BDrasEventStatusEnum.make(eventStatusStr);
            opModeOk = handleEvents(eventState, simpleEventData, eventStatusStr);
        }
        return opModeOk;
    }

    /**
     * Returns only the first BDrasProgram child; any others are ignored. Returns null when the
     * device has none yet.
     */
    public BDrasProgram getProgram()
    {
        BDrasProgram program = null;
        BDrasProgram[] programArray = (BDrasProgram[])getChildren(BDrasProgram.class);
        if (( programArray != null) && (programArray.length > 0))
        {
            program = programArray[0];
        }
        return program;
    }

    /**
     * Always returns true once it completes. It reuses the first program and event point if they
     * exist, and otherwise builds new ones. An empty program name gives the program the name
     * Program, while the proxy extension stores the raw, possibly empty, name.
     */
    public boolean handleEvents(EventState eventState, XElem simpleClientEventData, String eventStatus)
    {
        boolean isModeOk = true;
        mHasEvents = true;

        boolean drasProgramAlreadyExists = false;
        boolean drasEventAlreadyExists = false;

        BDrasProxyExt proxyExt = null;
        BEnumPoint eventPoint = null;

        BDrasProgram program = getProgram();
        if ( program != null )
        {
            drasProgramAlreadyExists = true;
        }
        else
        {
            program = new BDrasProgram();
        }

        if (eventState.mProgramName.equalsIgnoreCase(""))
        {
            program.setProgramName("Program");
        }
        else
            program.setProgramName(eventState.mProgramName);

        eventPoint = getEventAlreadyModeled( program );
        if ( eventPoint != null)
        {
            drasEventAlreadyExists = true;
            proxyExt = (BDrasProxyExt) eventPoint.getProxyExt();
        }
        else
        {
            eventPoint = new BEnumPoint();
            // The point's facets take their range from the operation mode enum, so its value shows
            // as a mode name.
            BFacets facets = BFacets.makeEnum( BEnumRange.make( BDrasOperationModeValueEnum.TYPE ));
            eventPoint.setFacets( facets );

            proxyExt = new BDrasProxyExt();
            eventPoint.setProxyExt( proxyExt );
        }

        proxyExt.setProgramName( eventState.mProgramName );
        proxyExt.setDrasClientId( eventState.mDrasClientID );
        proxyExt.setDrasName( eventState.mDrasName );
        proxyExt.setEventIdentifer( eventState.mEventIdentifier );
        proxyExt.setEventModNumber( eventState.mEventModNumber );
        proxyExt.setEventStateId( eventState.mEventStateId );
        proxyExt.setSchemaVersion( eventState.mSchemaVersion );
        proxyExt.setTestEvent( eventState.mTestEvent );
        proxyExt.setOffline( eventState.mOffline );
        proxyExt.setNotificationTime( eventState.mEventNotificationTime );
        proxyExt.setStartTime( eventState.mEventStartTime );
        proxyExt.setEndTime( eventState.mEventEndTime );

        // A valid event reply also marks the device healthy.
        pingOk();
        proxyExt.setEventStatus( BDrasEventStatusEnum.make( eventStatus ) );
        setEventStatus( eventStatus ) ;

        // The event point is added to the program before the program is added to the device, so a
        // new program enters the tree with its event already in it.
        if (!drasEventAlreadyExists)
        {
            program.add("Event", eventPoint);
        }

        if (!drasProgramAlreadyExists)
        {
           add("Program", program);
        }

        parseOpModeSchedule(simpleClientEventData, proxyExt);

        return isModeOk;
    }

    /**
     * Schedules are emptied first, so each poll replaces them rather than adding to them. A
     * missing OperationModeValue puts the point in a failed read state, and operationModeValue
     * keeps its old value, which the confirmation then repeats.
     */
    private final void parseOpModeSchedule(XElem simpleClientEventData, BDrasProxyExt proxyExt)
    {
        proxyExt.getOpModeSchedules().removeAll();

        final XElem opModeValue = simpleClientEventData.elem("OperationModeValue");

        if (opModeValue != null)
        {
            String opModeStr = opModeValue.string().toLowerCase();
            proxyExt.readOk( new BStatusEnum( BDrasOperationModeValueEnum.make( opModeStr )) );
            logDRAS.trace( "Setting readOk with value " + opModeStr + " in parseOpModeSchedule" );
            pingOk();
             setOperationModeValue( opModeStr );
        }
        else
        {
            logDRAS.error("Cannot call readOK on proxy point. Op Mode value XML tag is null");
            proxyExt.readFail( "Op Mode value tag is null in the DRAS response" );
        }

        final XElem currentTimeElem = simpleClientEventData.elem("currentTime");
        if (currentTimeElem!= null)
        {
            // A non-numeric currentTime throws here and aborts the rest of the parse; the
            // exception reaches parseEventInfoWithXParser, which returns false.
            proxyExt.setCurrentTime( Double.parseDouble( currentTimeElem.string().trim() ));
            setCurrentTime(  Double.parseDouble( currentTimeElem.string().trim()) ) ;
            logDRAS.trace(getName() + "::Current Time:: " + currentTimeElem.string().trim()  );
        }
        else
        {
            logDRAS.error(getName() + "::Simple DR Mode Data: Current time field is null");
        }

        final XElem opModeSchedule = simpleClientEventData.elem("operationModeSchedule");
        if (opModeSchedule != null)
        {
             // A slot missing either child is skipped, but count still advances, so schedule names
             // follow element positions. For example, if only slots 0 and 2 are complete, the
             // result is Schedule0 and Schedule2. A non-integer modeTimeSlot throws and stops the
             // loop, and the schedules added before it stay.
             final XElem [] modeSlotElements = opModeSchedule.elems("modeSlot");
            if (modeSlotElements != null)
            {
                int count = 0;
                while (count < modeSlotElements.length)
                {
                    XElem opMode = modeSlotElements[count].elem("OperationModeValue");
                    XElem modeTimeSlot = modeSlotElements[count].elem("modeTimeSlot");

                   if ((opMode != null) && (modeTimeSlot != null))
                    {
                        String opModeValStr = opMode.string();
                        BDrasEventOpModeSchedule eventOpModeSchedule = new BDrasEventOpModeSchedule();

                        if (opModeValStr != null)
                        {
                             eventOpModeSchedule.setOpModeValue( BDrasOperationModeValueEnum.make(opModeValStr.trim().toLowerCase()) );
                            eventOpModeSchedule.setModeTimeOffset(Integer.parseInt(modeTimeSlot.string().trim()));
                            proxyExt.getOpModeSchedules().add("Schedule" + count, eventOpModeSchedule);
                         }
                    }
                    ++count;
                }
            }
        }
    }

    /**
     * Returns the program's first BEnumPoint child, or null for a null program or one with no
     * points.
     */
    private final BEnumPoint getEventAlreadyModeled( BDrasProgram program )
    {
        BEnumPoint enumPoint = null;
        if ( program != null )
        {
            BEnumPoint[] eventArray = (BEnumPoint[])program.getChildren(BEnumPoint.class);
            if (( eventArray != null) && (eventArray.length > 0))
                enumPoint = eventArray[0];
        }
        return enumPoint;
    }

    public boolean hasEvents()
    {
        return mHasEvents;
    }

    /**
     * Builds the confirmation by string concatenation. optInStatus is the negation of poResponse:
     * a successfully parsed event gives optInStatus="false", and a failed parse gives "true".
     * currentTime and operationModeValue come from device properties set by the last successful
     * parse. The program name attribute is a fixed literal rather than the event's program name.
     */
    public StringBuffer createResponse( boolean poResponse, String drasClientId, String eventIdentifier, String modNumber, String eventStateId )
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append( "<p:eventStateConfirmation currentTime=\"" + getCurrentTime() + "\" " + "drasClientID=\"").append(drasClientId).append('"');
        buffer.append( " eventIdentifier=\"" + eventIdentifier +  "\" eventModNumber=\"" + modNumber + "\" eventStateID=\"" + eventStateId + "\"");
        buffer.append(" operationModeValue=\"" + getOperationModeValue() + "\" optInStatus=\"" + !poResponse +  "\" " + "programName=\"Niagara\"");
        buffer.append(" schemaVersion=\"\" xmlns:p=\"urn:EventState\"");
        buffer.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
        buffer.append(" xsi:schemaLocation=\"urn:EventState EventState.xsd \">");
        buffer.append("</p:eventStateConfirmation>");
        logDRAS.trace(buffer.toString());
         return buffer;
    }

          /**
           * Runs the ping on a worker thread but waits for it, up to the timeout, on the caller's
           * thread; no future is returned.
           */
          public IFuture postPing()
    {
        doPing();
        return null;
    }

    /**
     * Same thread-and-join pattern as poll(), with the worker told to ping instead of poll.
     */
    public void doPing()
    {
        logDRAS.trace( getName() + "::Ping DRAS Server");
        try
        {
            DrasPollThread drasPollThread = new DrasPollThread("DrasPoller:PingThread", BDrasDevice.this, false);
            drasPollThread.start();
            drasPollThread.join(getDrasNetwork().getDrasServerConnectionTimeout().getMillis());
        }
        catch ( Exception e )
        {
            mIsPollInProgress = false;
            logDRAS.error( getName()+ "::doPing() got into exception ", e );
            pingFail( "Thread Exception in ping :: " + e.getMessage() );
        }
    }

     /**
      * Carries the device and the poll-or-ping choice into the worker thread; run() does nothing
      * if no device was given.
      */
     public class DrasPollThread extends Thread
    {
        BDrasDevice mDevice = null;
        boolean mIsPoll = true;

        public DrasPollThread(String threadName, BDrasDevice device, boolean isPolling)
        {
            mDevice = device;
            setName(threadName);
            mIsPoll = isPolling;
        }

        public void run()
        {
            if ( mDevice != null )
            {
                logDRAS.trace("DrasPollThread starting doPoll ::" + mIsPoll );
                mDevice.pollOrPingForData(mIsPoll);
            }
        }
    }

    /**
     * Returns the first program's first event point only when its extension is a BDrasProxyExt
     * with at least one schedule child. For example, after a poll whose reply had no
     * operationModeSchedule, this returns null.
     */
    public BEnumPoint getEventsWithOpModeSchedules()
    {
        BEnumPoint eventPoint = null;

        BDrasProgram program = null;
        BDrasProgram[] programArray = (BDrasProgram[])getChildren(BDrasProgram.class);
        if (( programArray != null) && (programArray.length > 0))
            program = programArray[0];

        if ( program != null )
        {
            BEnumPoint[] eventArray = (BEnumPoint[])program.getChildren(BEnumPoint.class);
            if (( eventArray != null) && (eventArray.length > 0) && (eventArray[0].getProxyExt() instanceof BDrasProxyExt))
            {
                BFolder modeSchedules = ((BDrasProxyExt) eventArray[0].getProxyExt()).getOpModeSchedules();
                if (modeSchedules != null)
                {
                    BDrasEventOpModeSchedule[] opModeSchArray = (BDrasEventOpModeSchedule[]) modeSchedules.getChildren(BDrasEventOpModeSchedule.class);
                    if ((opModeSchArray != null) && (opModeSchArray.length > 0))
                    {
                        eventPoint = eventArray[0];
                    }
                }
            }
        }
        return eventPoint;
    }

    /**
     * The device is ok only when it is not down, not fatally faulted and not disabled at the same
     * time.
     */
    public boolean isDeviceOk()
    {
        boolean deviceOk = false;

        if ( !isDown() && !isFatalFault() && ! isDisabled() )
            deviceOk = true;

        return deviceOk;
    }

    /**
     * Does nothing before started() or after stopped(), because no client exists then.
     */
    public void setRESTUrl(final String url, final int port)
    {
        if ( getRestClient() != null )
        {
            getRestClient().setUrlPort( url, port );
         }
    }

    /**
     * Every read and write of the flag goes through mPollingProgressSync, so worker threads and
     * the scheduler thread see the same value.
     */
    public boolean getIsPollInProgress()
    {
        synchronized( mPollingProgressSync )
        {
            return mIsPollInProgress;
        }
    }

    public void setIsPollInProgress( final boolean isProgress )
    {
        synchronized( mPollingProgressSync )
        {
             mIsPollInProgress = isProgress;
        }
    }

    public int getPollInProgressCount()
    {
        synchronized( mPollingProgressCountSync )
        {
            return mIsPollInProgressCount;
        }
    }

    /**
     * The increment is guarded because it is a read-modify-write; two threads increasing the
     * counter together could otherwise lose a step.
     */
    public void incrementPollInProgressCount()
    {
        synchronized( mPollingProgressCountSync )
        {
            ++mIsPollInProgressCount;
        }
    }

    public void setPollInProgressCount( int pollInProgressCount )
    {
        synchronized( mPollingProgressCountSync )
        {
            mIsPollInProgressCount = pollInProgressCount;
        }
    }

    /**
     * Raised when pollWaitCount is reached and addAlarm is set. It does nothing if no alarm
     * service is installed. The record carries only a timestamp, a message text and this device's
     * nav ord as its source.
     */
    private final void addAlarmRecord()
    {
        BAlarmService alarmService = (BAlarmService)Sys.getService(BAlarmService.TYPE);
        if ( alarmService != null )
        {
            logDRAS.trace("Adding alarm record");
            BAlarmRecord alarmRecord = new BAlarmRecord();
            alarmRecord.setTimestamp( BAbsTime.now() );

            alarmRecord.setAlarmData( BFacets.make("msgText", BString.make( "Poll progressing count exceeded, may be " +
                                                                             "the device was down" ) ) );

            alarmRecord.setSource( BOrdList.make( this.getNavOrd() ) );

            alarmService.routeAlarm( alarmRecord );
         }
    }

     private class SimpleClientEventData
    {
         public BDrasEventStatusEnum mEventStatus = BDrasEventStatusEnum.none;
     }

     /**
      * Holds one reply's parsed values before they are copied onto the proxy extension. String
      * fields default to empty and numbers to 0, so a missing smart section leaves the times at
      * the moment this object was created.
      */
     private class EventState
    {
        public String mProgramName = "";
        public int mEventModNumber = 0;
        public String mEventIdentifier = "";
        public String mDrasClientID = "";
        public int mEventStateId = 0;
        public String mSchemaVersion = "";
        public String mDrasName = "";
        public boolean mTestEvent = false;
        public boolean mOffline = false;
        public BAbsTime mEventNotificationTime = BAbsTime.now();
        public BAbsTime mEventStartTime = BAbsTime.now();
        public BAbsTime mEventEndTime = BAbsTime.now();
        public SimpleClientEventData mSimpleEventData = new SimpleClientEventData();
    }

    /**
     * Must run before any poll, because synchronizing on a null lock object would throw a
     * NullPointerException. The constructor calls it for that reason.
     */
    private final void initFields()
    {
        mHasEvents = false;
        toContinue = true;
        logDRAS = Log.getLog("DRAS");
        mIsPollInProgress = false;
        mIsPollInProgressCount = 0;
        mPollingProgressSync =  new Object();
        mPollingProgressCountSync =  new Object();
    }

    public BDrasDevice()
    {
        initFields();
    }

}
