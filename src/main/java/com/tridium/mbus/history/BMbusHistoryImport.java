package com.tridium.mbus.history;

import com.tridium.mbus.BAbstractMbusNetwork;
import com.tridium.mbus.BMbusDevice;
import com.tridium.mbus.comm.MBusTxTimings;
import com.tridium.mbus.enums.BMbusAddressing;
import com.tridium.mbus.enums.BMbusFunction;
import com.tridium.mbus.enums.BMbusNumberType;
import com.tridium.mbus.enums.BMbusOrthogonalDescription;
import com.tridium.mbus.enums.BMbusUnit;
import com.tridium.mbus.messages.MbusReceivedLongFrame;
import com.tridium.mbus.messages.MbusReqUd2Message;
import com.tridium.mbus.messages.MbusResponseMessage;
import com.tridium.mbus.messages.MbusSndNkeMessage;
import com.tridium.mbus.messages.MbusSndUdMessage;
import com.tridium.mbus.mspec.BManuSpecDefElement;
import com.tridium.mbus.types.BMbusCommand;
import com.tridium.mbus.utils.MbusDataSort;
import com.tridium.mbus.utils.MbusLogInputOutput;
import com.tridium.mbus.utils.MbusSortedDataInformation;
import com.tridium.mbus.utils.MbusToolkit;

import javax.baja.driver.BDevice;
import javax.baja.driver.history.BHistoryImport;
import javax.baja.driver.point.conv.BLinearConversion;
import javax.baja.history.BBooleanTrendRecord;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.BIHistoryRecordSet;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BTypeSpec;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;
import javax.baja.util.Lexicon;

/**
 * To read values from an mbus device and place them into the history database
 *
 */
public final class BMbusHistoryImport
        extends BHistoryImport
{
    /////////////////////////////////////////////////////////////////
    // Property
    /////////////////////////////////////////////////////////////////

    /**
     * Description to distinguish values.
     *@ defaultValue  ""
     */
    public static final Property description = newProperty( 4, "", null );

    /**
     * Orthogonal description to distinguish values.
     *@@defaultValue  none
     */
    public static final Property orthogonalDescription = newProperty( 4,
                                                                      BMbusOrthogonalDescription.none, null );

    /**
     * The mBus data record function.
     *@ defaultValue  instantaneous
     */
    public static final Property function = newProperty( 0, BMbusFunction.instantaneous, null );

    /**
     * Exponent used when selecting a value.
     *@ defaultValue 1
     */
    public static final Property exponent = newProperty( 0, 1, null );

    /**
     * Data primitive.
     *@@defaultValue  notKnown
     */
    public static final Property numberType = newProperty( 4, BMbusNumberType.notKnown, null );

    /**
     * Enumeration value of mBus unit type.
     *@@defaultValue  none
     */
    public static final Property mbusUnit = newProperty( 4, BMbusUnit.none, null );

    /**
     * The recordNumber is the position, in received ordering, of a standard data
     * mBus record.
     *@ defaultValue  0
     */
    public static final Property recordNumber = newProperty( 0, 0, null );

    /**
     * The message slot number.  This number relates to the position of a record in a device's send message.
     *@ defaultValue  0
     */
    public static final Property messageSlotNumber = newProperty( 0, 0, null );

	/**
	 * The storageNumber is the storage number of a standard data M-Bus record.
	 *@ defaultValue  0
	 */
    public static final Property storageNumber = newProperty( 0, 0, null );

	/**
	 * Mode number to correspond to an external device mode.
	 *@ defaultValue 0
	 */
	 public static final Property deviceMode = newProperty( 16, 0, BFacets.make("fieldWidth",BInteger.make(2)));

    /**
     * Value facets applied to the imported history.
     */
    public static final Property facets = newProperty( 0, BFacets.DEFAULT, null );

    /**
     * Linear conversion applied to numeric values before they are stored.
     */
    public static final Property conversion = newProperty( 0,BLinearConversion.DEFAULT,
                                                           BFacets.make("fieldEditor","driver:LinearConversionFE"));

    /**
     * Contains the ORD of the element that locates the manufacturers data and converts it into a history
     * record.
     * @defaultValue null
     */
    public static final Property manuSpecDefElementOrd = newProperty( 0, BOrd.NULL, null);

    /////////////////////////////////////////////////////////////////
    // Properties-Access
    /////////////////////////////////////////////////////////////////

    public final String getDescription() { return getString( description ); }

    public final void setDescription( String v ) { setString( description, v, null ); }

    public final BMbusOrthogonalDescription getOrthogonalDescription() { return (BMbusOrthogonalDescription)get( orthogonalDescription ); }

    public final void setOrthogonalDescription( BMbusOrthogonalDescription v )
    {
        set( orthogonalDescription, v, null );
    }

    public final BMbusFunction getFunction() { return (BMbusFunction)get( function ); }

    public final void setFunction( BMbusFunction v ) { set( function, v, null ); }

    public final int getExponent() { return getInt( exponent ); }

    public final void setExponent( int v ) { setInt( exponent, v, null ); }

    public final BMbusNumberType getNumberType() { return (BMbusNumberType)get( numberType ); }

    public final void setNumberType( BMbusNumberType v )
    {
        set( numberType, v, null );
    }

    public final BMbusUnit getMbusUnit() { return (BMbusUnit)get( mbusUnit ); }

    public final void setMbusUnit( BMbusUnit v ) { set( mbusUnit, v, null ); }

    public final int getRecordNumber() { return getInt( recordNumber ); }

    public final void setRecordNumber( int v ) { setInt( recordNumber, v, null ); }

    public final int getMessageSlotNumber() { return getInt( messageSlotNumber ); }

    public final void setMessageSlotNumber( int v ) { setInt( messageSlotNumber, v, null ); }

    public final int getStorageNumber() { return getInt( storageNumber ); }

    public final void setStorageNumber( int v ) { setInt( storageNumber, v, null ); }

	/**
	 * The device mode is compared with the device's readout mode number before data is requested.
	 */
	public final int getDeviceMode() { return getInt( deviceMode ); }

	public final void setDeviceMode( int v ) { setInt( deviceMode, v, null ); }

    /**
     * Get the facets property.
     * @see #facets
     */
    public final BFacets getFacets() { return (BFacets)get( facets ); }

    /**
     * Set the facets property.
     * @see #facets
     */
    public final void setFacets( BFacets v ) { set( facets, v, null ); }

    public final BLinearConversion getConversion() { return (BLinearConversion)get( conversion ); }

    public final void setConversion( BLinearConversion conversion ) { set( BMbusHistoryImport.conversion, conversion, null ); }

    public final BOrd getManuSpecDefElementOrd()
    {
        return (BOrd)get(manuSpecDefElementOrd);
    }

    public final void setManuSpecDefElementOrd(BOrd ord)
    {
        set(manuSpecDefElementOrd, ord, null);
    }

    /////////////////////////////////////////////////////////////////
    // Type
    /////////////////////////////////////////////////////////////////

    /**
     * @see com.tridium.mbus.history.BMbusHistoryImport#TYPE
     */
    public final Type getType()
    {
        return TYPE;
    }

    /**
     * The type is registered once, when the class loads.
     */
    public static final Type TYPE = Sys.loadType( BMbusHistoryImport.class );

    /////////////////////////////////////////////////////////////////
    // Execute Type
    /////////////////////////////////////////////////////////////////

    /**
     * Posts the execution to the network's asynchronous queue while running.
     */
    protected final IFuture postExecute( final Action action, final BValue value, final Context cx )
    {
        // The network is reached through the grandparent, which must be a BDevice on a
        // BAbstractMbusNetwork. Nothing is posted, and null is returned, while the component is
        // not running.
        return isRunning()? ( (BAbstractMbusNetwork)( (BDevice) getParent().getParent()).getNetwork() ).postAsync( new Invocation( this, action, value, cx ) ) : null;
    }

    public final void doExecute()
    {
        // The lock key is built from this component's handle, so each import holds its own send
        // lock on the network.
        final String lock = new StringBuffer( "HistImp" ).append( getHandle() ).toString();

        final BAbstractMbusNetwork network = (BAbstractMbusNetwork)getNetwork();

        try
        {
            // The send lock is released on both the normal and the throwable path, so a failed
            // import never leaves the network's sends held under this lock.
            doExecute(network, lock);
            network.unlockSends( lock );
        }
        catch (final Throwable e)
        {
            network.unlockSends(lock);
        }
    }


    public final void doExecute(BAbstractMbusNetwork network, Object lock)
    {
        try
        {

        // Returning here happens before executeInProgress, so the import's execution status is
        // left unchanged.
        if ( !isRunning() )
        {
            return;
        }

        boolean isTraceOn =  MbusToolkit.isTraceOn();

        if ( !getHistoryId().isValid() )
        {
            if ( isTraceOn )
            {
                MbusToolkit.trace("History Id is invalid");
            }

            return;
        }

        final BMbusDevice device = (BMbusDevice)getDevice();

        if ( device == null || network == null )
        {
            MbusToolkit.error("Could not find valid device or network");
            return;
        }

        // The in-progress state is set only after the history id, device and network have all been
        // checked.
        executeInProgress();

        final BHistoryService serv = (BHistoryService)Sys.getService( BHistoryService.TYPE );

        final BHistoryDatabase database = serv.getDatabase();

        // if history DB is not valid, then fail the import
        if ( database == null )
        {
            executeFail( lex.getText( "BMbusHistoryImport.databaseError" ) );
            MbusToolkit.error("Could not find database");
            return;
        }

        // Request for new connection (A SND_UD) - if using secondary addressing
        if ( device.getAddressMode() != BMbusAddressing.primary )
        {
            MbusSndUdMessage tokenStartMessage = new MbusSndUdMessage(device, network);
            tokenStartMessage.setMessageBaudRate(device.getBaudRate());

            long txRxTime = MBusTxTimings.calculateTxRxTime(
                                                             2, // Response type is single char(E5)
                                                             device.getBaudRate() );

            // The timeout is the sum of the time to send the request and the time to receive a
            // two-character reply at the device's baud rate.
            txRxTime = txRxTime+MBusTxTimings.calculateTxRxTime( tokenStartMessage, device.getBaudRate() );

            MbusResponseMessage response = network.sendMBusSync( device.getTxTimingsReference(),
                                                                                      lock, tokenStartMessage, txRxTime );

            if ( response != null )
            {
                if ( response.getCollisionDetected() )
                {
                    executeFail( lex.getText( "BMbusGeneral.busSelectionFailure" ) );
                    network.unlockSends( lock );
                    // The send lock is released before the throw. The outer catch then records the
                    // failure a second time through executeFail(e).
                    throw new Exception( "Secondary address selection collision" );
                }
            }

            // The frame count bit is set after the selection step, so the next request starts from
            // a known state.
            device.setFcBitState( true );
        }

        // Send Application Reset
        if ( device.getResetRequired() )
        {

            MbusSndNkeMessage sndNuMessageCom = new MbusSndNkeMessage(device, network,0);
            sndNuMessageCom.setMessageBaudRate(device.getBaudRate());

            if(MbusLogInputOutput.log.isTraceOn()){
                MbusLogInputOutput.log.trace("History Reset to Meter:- " + device.getPrimaryAddress() + "Sec Add= " + device.getSecondaryAddress());
            }

            long txRxTime = MBusTxTimings.calculateTxRxTime( 2, //Single character Response
                                                             device.getBaudRate() );
            txRxTime = txRxTime+MBusTxTimings.calculateTxRxTime( sndNuMessageCom, device.getBaudRate() );

               // The reply to the reset is not checked; the sequence goes on whatever comes back.
               network.sendMBusSync( device.getTxTimingsReference(), lock, sndNuMessageCom, txRxTime );

            // Request for new connection after reset (A SND_UD) - if using secondary addressing
            if ( device.getAddressMode() != BMbusAddressing.primary )
            {
                // The selection is sent again after the reset before any data is requested, using
                // the same collision handling as the first selection.
                MbusSndUdMessage tokenStartMessage = new MbusSndUdMessage(device, network);
                tokenStartMessage.setMessageBaudRate(device.getBaudRate());

                long txRxTime2 = MBusTxTimings.calculateTxRxTime(
                                                               2, // Response type is single char(E5)
                                                               device.getBaudRate() );
                txRxTime2 = txRxTime2 + MBusTxTimings.calculateTxRxTime( tokenStartMessage, device.getBaudRate() );

                MbusResponseMessage response2 = network.sendMBusSync( device.getTxTimingsReference(),
                                                                                           lock, tokenStartMessage, txRxTime2 );

                if ( response2 != null )
                {
                    if ( response2.getCollisionDetected() )
                    {
                        executeFail( lex.getText( "BMbusGeneral.busSelectionFailure" ) );
                        network.unlockSends( lock );
                        throw new Exception( "Secondary address selection collision" );
                    }
                }
            }

            // This is set after every reset, whatever the addressing mode.
            device.setFcBitState( true );
        }

		// default to false, if the mode is correct then set to true
		boolean changeMode = false;

		// get the correct meter mode for history import
        if (  getDeviceMode() != device.getReadoutModeNumber()  )
        {
            // Only the first BMbusCommand child is used to switch mode. If the device has no
            // command child, changeMode stays false and the import fails.
            BMbusCommand[] mbusCommand = (BMbusCommand[]) device.getChildren( BMbusCommand.class );
            if ( mbusCommand.length > 0 )
            {
                if ( mbusCommand[0].changeMode( getDeviceMode() ) )
                {
                    changeMode = true;
                }
            }
        }
        else
        {
            // The device is already in the configured readout mode, so no mode change is sent.
            changeMode = true;
        }

		if ( ! changeMode )
		{
    		//fail the import
            executeFail( lex.getText( "BMbusHistoryImport.incorrectMeterMode" ) );
    		return;
    	}

        // Obtain slave data once per configured cycle.
        boolean failed = false;
        for (int cycle=0; cycle<device.getCycleQuantity(); cycle++)
        {
            failed = false;

            MbusReqUd2Message sndUd2MessageCom = new MbusReqUd2Message(device, network);
            sndUd2MessageCom.setMessageBaudRate(device.getBaudRate());

            if(MbusLogInputOutput.log.isTraceOn()){
                MbusLogInputOutput.log.trace("History to Meter:- " + device.getPrimaryAddress() + "  Sec Add= " + device.getSecondaryAddress() + "  Cycle= " + cycle);
            }

            long txRxTime = MBusTxTimings.calculateTxRxTime( 2, //Single character Response
                                                             device.getBaudRate() );
            txRxTime = txRxTime+MBusTxTimings.calculateTxRxTime( sndUd2MessageCom, device.getBaudRate() );

            com.tridium.mbus.messages.MbusResponseMessage messageSub = network.sendMBusSync( device.getTxTimingsReference(),
                                                                                      lock, sndUd2MessageCom, txRxTime );
            if ( (messageSub !=  null) && messageSub.getSuccessfulResponse() )
            {

                // Ensure catch for when device replies with short message, reduced M-Bus level 2 data
                if (messageSub.getBytes().length > 8)
                {


                    byte[] slaveMessageSub = messageSub.getBytes();
                    MbusReceivedLongFrame response = null;

                    // Parsing honours the device's multiple-record and special-function read
                    // limits.
                    response = new MbusReceivedLongFrame(messageSub, network,device,device.getAllowMultipleRecords(),device.getMaxSpecialFunctionReads());

                    // Update device alarm message with status.
                    device.setMbusMeterStatusDescription(response.getStatus());
                    // The three manufacturer status bits are copied on every long frame, before
                    // the address is checked.
                    device.setManufacturerStatusBit5(response.getStatusBit5());
                    device.setManufacturerStatusBit6(response.getStatusBit6());
                    device.setManufacturerStatusBit7(response.getStatusBit7());

                    // Check that address is valid
                    boolean invalidAddress = false;

                    // The reply address is checked only for primary, secondary and
                    // secondaryExtended addressing. Any other mode accepts the frame.
                    if (device.getAddressMode().equals(BMbusAddressing.primary))
                    {
                        if (device.getPrimaryAddress() != response.getPrimaryAddress())
                        {
                            invalidAddress = true;
                        }
                    }
                    else if (device.getAddressMode().equals(BMbusAddressing.secondary))
                    {
                        if (!device.getSecondaryAddress().equals(response.getSecondaryAddress()))
                        {
                            invalidAddress = true;
                        }
                    }
                    else if (device.getAddressMode().equals(BMbusAddressing.secondaryExtended))
                    {
                        if (!device.getSecondaryAddress().equals(response.getSecondaryAddress()))
                        {
                            invalidAddress = true;
                        }
                    }

                    if (invalidAddress)
                    {
                        //fail the import
                                executeFail( lex.getText( "BMbusHistoryImport.incorrectAddress" ) );
                        return;
                    }

                    // Update fabrication number.
                    if (!response.getFabricationNumber().equals(""))
                    {
                        device.setFabricationNumber(response.getFabricationNumber());
                    }

                    // Update the manufacturers data - if flag found.
                    manufacturersData = null;
                    if (response.getManufacturerIndex() != -1)
                    {
                        int manuIndex = response.getManufacturerIndex();

                        int dataLength = slaveMessageSub.length;

                        // The copy stops two bytes short of the frame end, so the last two bytes
                        // of the long frame (checksum and stop byte) are left out. For example, a
                        // 40-byte frame with the manufacturer index at 30 gives 8 values, taken
                        // from bytes 30 to 37.
                        dataLength = dataLength - manuIndex - 2;

                        // The array belongs to this import and is cleared for each frame, so a
                        // frame with no manufacturer index leaves it null.
                        manufacturersData = new int[dataLength];

                        for (int x=0; x<dataLength; x++)
                        {
                            // Java bytes are signed, so any byte above 0x7F is stored here as a
                            // negative int.
                            manufacturersData[x] = slaveMessageSub[manuIndex+x];
                        }

                    }


                    // Sort received data into value - unit pairs
                    MbusSortedDataInformation[] mbusSortedData = MbusDataSort.sort(response, getMbusUnit(), getDescription(), getOrthogonalDescription(),getMessageSlotNumber(),
                                                                                          getRecordNumber(), getStorageNumber(),getFunction(),getExponent(), false);
                    BHistoryConfig config = null;
                    BIHistoryRecordSet set = null;
                    boolean bool = false;
                    double dbl = 0.0;

                    // When the sort finds nothing and no manufacturer element is set, nothing is
                    // written and the loop goes on to the next cycle with a new request.
                    if ((mbusSortedData == null) ||  (mbusSortedData.length == 0))
                    {
                        // fall back to the manufacturer specific definition element
                        if (!getManuSpecDefElementOrd().isNull())
                        {

                            // The element ORD is resolved against the network and cast to
                            // BManuSpecDefElement.
                            BManuSpecDefElement defElem  = (BManuSpecDefElement)getManuSpecDefElementOrd().get(network);
                            // The element decodes the value from the manufacturer bytes captured
                            // from the frame.
                            BStatusValue val  = defElem.getValue(manufacturersData);

                            if (val instanceof BStatusNumeric)
                            {
                                BStatusNumeric statusVal = (BStatusNumeric)val;

                                // convert the value via the conversion properties
                                dbl = statusVal.getValue() * getConversion().getScale() + getConversion().getOffset();

                                // The record type follows the decoded value: numeric values go
                                // into a numeric trend, boolean values into a boolean trend.
                                config = new BHistoryConfig(getHistoryId(), BTypeSpec.make(BNumericTrendRecord.TYPE));
                                set = new BNumericTrendRecord();
                                ((BNumericTrendRecord) set).set(BAbsTime.now(), dbl, BStatus.ok);
                            }

                            else if (val instanceof BStatusBoolean)
                            {

                                BStatusBoolean statusVal = (BStatusBoolean)val;

                                bool = statusVal.getValue();

                                config = new BHistoryConfig(getHistoryId(),BTypeSpec.make(BBooleanTrendRecord.TYPE));
                                set = new BBooleanTrendRecord();
                                ((BBooleanTrendRecord) set).set(BAbsTime.now(), bool, BStatus.ok);
                            }

                            // add the config object to our own config
                            BHistoryConfig historyConfig = makeLocalConfig(config);

                            // historize in the "local" timezone (the timezone of the station)
                            // so our trend chart will display it properly
                            historyConfig.setTimeZone(BTimeZone.getLocal());

                            // transfer the value facets (for chart rendering purposes)
                            BFacets facets = (BFacets)config.get(VALUE_FACETS);

                            // The facets are set when the config already has the property and
                            // added when it does not. Either way the import's own facets end up on
                            // the history.
                            if (facets != null)
                            {
                                historyConfig.set(VALUE_FACETS,getFacets());
                            }

                            else
                            {
                                historyConfig.add(VALUE_FACETS,getFacets());
                            }

                            // Check all history database configuration options are correct.
                            if( !database.exists( getHistoryId() ) )
                            {
                                database.createHistory( historyConfig );
                            }
                            else
                            {
                                database.reconfigureHistory( historyConfig );
                            }

                            // do not add the status value to the database if the timestamp clashes
                            BIHistory logLogic = database.getHistory(getHistoryId());
                            BAbsTime lastTimeStamp = logLogic.getLastTimestamp();

                            // The fallback path stamps the record with the current time and
                            // appends it only when that time is strictly later than the last
                            // stored record.
                            if (BAbsTime.now().getMillis()> lastTimeStamp.getMillis())
                            {
                                // Write to history database.
                                logLogic.append( set );
                            }
                            // This marks success even when the record was skipped for an older
                            // timestamp.
                            executeOk();

                            // end the message now that the data is found and set
                            return;
                        }
                    }
                    else
                    {
                        // Every sorted record is written, each with the timestamp the sort gave
                        // it, not the current time.
                        for(int i=0;i<mbusSortedData.length;i++)
                    {
                        if (mbusSortedData[i].value instanceof BStatusNumeric)
                        {

                        // find the BStatusNumeric
                        BStatusNumeric statusVal = (BStatusNumeric)mbusSortedData[i].value;

                            // convert the value via the conversion properties
                        dbl = statusVal.getValue() * getConversion().getScale() + getConversion().getOffset();

                        // The config type is rebuilt for each record, so a mix of numeric and
                        // boolean values reconfigures the history for each one in turn.
                        config = new BHistoryConfig(getHistoryId(), BTypeSpec.make(BNumericTrendRecord.TYPE));
                        set = new BNumericTrendRecord();
                        ((BNumericTrendRecord) set).set(mbusSortedData[i].date, dbl, BStatus.ok);
                        }

                        else if (mbusSortedData[i].value instanceof BStatusBoolean)
                        {

                            // find the BStatusBoolean
                        BStatusBoolean statusVal = (BStatusBoolean)mbusSortedData[i].value;

                        bool = statusVal.getValue();

                        config = new BHistoryConfig(getHistoryId(),BTypeSpec.make(BBooleanTrendRecord.TYPE));
                        set = new BBooleanTrendRecord();
                        ((BBooleanTrendRecord) set).set(mbusSortedData[i].date, bool, BStatus.ok);
                        }

                        // add the config object to our own config
                    BHistoryConfig historyConfig = makeLocalConfig(config);

                        // historize in the "local" timezone (the timezone of the station)
                        // so our trend chart will display it properly
                    historyConfig.setTimeZone(BTimeZone.getLocal());

                        // transfer the value facets (for chart rendering purposes)
                    BFacets facets = (BFacets)config.get(VALUE_FACETS);

                    if (facets != null)
                    {
                            historyConfig.set(VALUE_FACETS,getFacets());
                    }
                    else
                    {
                            historyConfig.add(VALUE_FACETS,getFacets());
                    }

                        // Check all history database configuration options are correct.
                    if( !database.exists( getHistoryId() ) )
                    {
                        // Create or reconfigure runs once per record, before that record is
                        // appended.
                        database.createHistory( historyConfig );
                    }
                    else
                    {
                        database.reconfigureHistory( historyConfig );
                    }

                        // do not add the status value to the database if the timestamp clashes
                    BIHistory logLogic = database.getHistory(getHistoryId());
                    BAbsTime lastTimeStamp = logLogic.getLastTimestamp();

                        // The last timestamp is read again for every record. Records must
                        // therefore arrive in ascending date order, or any record not later than
                        // one already appended is skipped.
                        if ((mbusSortedData[i].date.getMillis()) > lastTimeStamp.getMillis())
                    {
                            // Write to history database.
                            logLogic.append( set );
                        }
                    }
                        // Success is reported once, after all sorted records have been handled.
                        executeOk();
                        // Returning here ends the cycle loop. Further cycles run only when a cycle
                        // returns no usable long frame.
                        return;
                }
                }
                else
                {
                //import failure will describe why import failed
                executeFail( lex.getText( "BMbusHistoryImport.shortMessage" ) );
                failed = true;
                }
            }
            else
            {
            //import failure will describe why import failed
            executeFail( lex.getText( "BMbusHistoryImport.responseFail" ) );
            failed = true;
            }
        }

        // This point is reached only when no cycle returned early. That includes a cycle quantity
        // of zero, in which case no data request is sent at all. Nothing was written, so the
        // import fails; a last cycle that failed keeps its failure.
        if ( !failed ) executeFail( lex.getText( "BMbusHistoryImport.noData" ) );

        }
        catch (Exception e)
        {
            // Any exception thrown during the sequence, including a selection collision, ends the
            // import as a failure and is logged.
            executeFail( e );
            MbusToolkit.error("Could not amend history", e);
        }
        }

    /**
     * Failure texts are looked up by key in this class's lexicon.
     */
    private static Lexicon lex = Lexicon.make( BMbusHistoryImport.class );

    /**
     * This is the name of the history config property that carries the value facets.
     */
    private static final String VALUE_FACETS = "valueFacets";

    /**
     * Used to store manufacturer data. This can then be processed using ManuSpecDefElements
     */
    private int[] manufacturersData = null;
}
