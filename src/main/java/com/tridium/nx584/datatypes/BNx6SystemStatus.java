/*
 * Mirrors a panel system-status reply as a Niagara component holding 64 BStatusBoolean properties,
 * one per status flag, each defaulting to false. A caller invokes update(), which posts work to
 * the network object; that work fetches a SystemStatus through Nx6Util and hands it to
 * updateSystemStatus. updateSystemStatus copies each flag from its (group, position) pair into the
 * matching property, then calls updateProxies and may print a trace. Because updateSystemStatus is
 * public, a SystemStatus obtained elsewhere can also be applied directly, without the async fetch.
 * toString(Context) renders the current state as the comma-separated names of the flags that are
 * true.
 */
package com.tridium.nx584.datatypes;

import com.tridium.nx584.messages.SystemStatus;
import com.tridium.nx584.util.Nx6Util;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNx6SystemStatus extends BNx6Component {

    /**
     * First group of eight flags: updateSystemStatus fills these from group 0, positions 0 through
     * 7 in declaration order, so lineSeizure is (0,0) and twoWayLockout is (0,7). Flags value 0
     * gives each slot no special Niagara flags. The false BStatusBoolean default is what the
     * property holds until a non-null status is first applied.
     */
    public static final Property lineSeizure = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property offHook = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property initialHandshakeRcvd = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property downloadInProgress = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property dialerDelayInProgress = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property usingBackupPhone = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property listenInActive = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property twoWayLockout = newProperty( 0, new BStatusBoolean(false), null);

    /**
     * Group 1, positions 0 through 7: groundFault is (1,0) and acFail is (1,7).
     */
    public static final Property groundFault = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property phoneFault = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property failToCommunicate = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property fuseFault = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property boxTamper = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property sirenTamperTrouble = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property lowBattery = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property acFail = newProperty( 0, new BStatusBoolean(false), null);

    /**
     * Group 2 supplies only seven flags, positions 0 through 6. Position 7 of group 2 is not read
     * by updateSystemStatus, so no property here reflects it.
     */
    public static final Property expanderBoxTamper = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property expanderAcFailure = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property expanderLowBattery = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property expanderLossOfSupervision = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property expanderAuxOutputOverCurrent = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property auxComChannelFailure = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property expanderBellFault = newProperty( 0, new BStatusBoolean(false), null);

    /**
     * Group 3, positions 0 through 7, from sixDigitPinEnabled at (3,0) to
     * busDeviceHasRequestedSniffMode at (3,7).
     */
    public static final Property sixDigitPinEnabled = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property programmingTokenInUse = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property pinRequiredForLocalDownload = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property globalPulsingBuzzer = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property globalSirenOn = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property globalSteadySiren = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property busDeviceHasLineSeized = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property busDeviceHasRequestedSniffMode = newProperty( 0, new BStatusBoolean(false), null);

    /**
     * Group 4, positions 0 through 7, from dynamicBatteryTest at (4,0) to
     * timingAHighVoltageBatteryCharge at (4,7).
     */
    public static final Property dynamicBatteryTest = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property acPowerOn = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property lowBatteryMemory = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property groundFaultMemory = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property fireAlarmVerificationBeingTimed = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property smokePowerReset = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property fiftyHzLinePowerDetected = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property timingAHighVoltageBatteryCharge = newProperty( 0, new BStatusBoolean(false), null);

    /**
     * Group 5, positions 0 through 7, from communicationSinceLastAutotest at (5,0) to
     * timingACancelWindow at (5,7).
     */
    public static final Property communicationSinceLastAutotest = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property powerUpDelayInProgress = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property walkTestMode = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property lossOfSystemTime = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property enrollRequested = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property testFixtureMode = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property controlShutdownMode = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property timingACancelWindow = newProperty( 0, new BStatusBoolean(false), null);

    /**
     * The only flag taken from group 6, at position 7. Positions 0 through 6 of that group have no
     * property, so a change there leaves this component unchanged.
     */
    public static final Property callBackInProgress = newProperty( 0, new BStatusBoolean(false), null);

    /**
     * Group 7, positions 0 through 7, from phoneLineFaulted at (7,0) to listenInTrigger at (7,7).
     */
    public static final Property phoneLineFaulted = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property voltagePresentInterruptActive = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property housePhoneOffHook = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property phoneLineMonitorEnabled = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property sniffing = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property lastReadWasOffHook = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property listenInRequested = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property listenInTrigger = newProperty( 0, new BStatusBoolean(false), null);

    /**
     * Group 8 holds one flag per partition: validPartitionN is read from position N minus 1, so
     * validPartition1 is (8,0) and validPartition8 is (8,7). Groups 0 to 8 are read, nine in all.
     */
    public static final Property validPartition1 = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property validPartition2 = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property validPartition3 = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property validPartition4 = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property validPartition5 = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property validPartition6 = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property validPartition7 = newProperty( 0, new BStatusBoolean(false), null);
    public static final Property validPartition8 = newProperty( 0, new BStatusBoolean(false), null);

    /**
     * Every getter follows this pattern. The cast holds because the slot was created with a
     * BStatusBoolean default and the typed setter takes only BStatusBoolean.
     */
    public BStatusBoolean getLineSeizure() {
        return (BStatusBoolean)get(lineSeizure);
    }

    /**
     * Every setter passes a null Context to set. updateSystemStatus calls these with a new
     * BStatusBoolean for each flag on every refresh rather than reusing one instance.
     */
    public void setLineSeizure(BStatusBoolean val) {
        set(lineSeizure, val, null);
    }

    /**
     * offHook (0,1), housePhoneOffHook (7,2) and lastReadWasOffHook (7,5) are distinct positions.
     * None is derived from another, so they can disagree.
     */
    public BStatusBoolean getOffHook() {
        return (BStatusBoolean)get(offHook);
    }

    public void setOffHook(BStatusBoolean val) {
        set(offHook, val, null);
    }

    public BStatusBoolean getInitialHandshakeRcvd() {
        return (BStatusBoolean)get(initialHandshakeRcvd);
    }

    public void setInitialHandshakeRcvd(BStatusBoolean val) {
        set(initialHandshakeRcvd, val, null);
    }

    public BStatusBoolean getDownloadInProgress() {
        return (BStatusBoolean)get(downloadInProgress);
    }

    public void setDownloadInProgress(BStatusBoolean val) {
        set(downloadInProgress, val, null);
    }

    public BStatusBoolean getDialerDelayInProgress() {
        return (BStatusBoolean)get(dialerDelayInProgress);
    }

    public void setDialerDelayInProgress(BStatusBoolean val) {
        set(dialerDelayInProgress, val, null);
    }

    public BStatusBoolean getUsingBackupPhone() {
        return (BStatusBoolean)get(usingBackupPhone);
    }

    public void setUsingBackupPhone(BStatusBoolean val) {
        set(usingBackupPhone, val, null);
    }

    /**
     * listenInActive (0,6), listenInRequested (7,6) and listenInTrigger (7,7) are three separate
     * positions, each copied on its own.
     */
    public BStatusBoolean getListenInActive() {
        return (BStatusBoolean)get(listenInActive);
    }

    public void setListenInActive(BStatusBoolean val) {
        set(listenInActive, val, null);
    }

    public BStatusBoolean getTwoWayLockout() {
        return (BStatusBoolean)get(twoWayLockout);
    }

    public void setTwoWayLockout(BStatusBoolean val) {
        set(twoWayLockout, val, null);
    }

    /**
     * groundFault (1,0) and groundFaultMemory (4,3) come from different groups and are written
     * independently, so either can be true while the other is false.
     */
    public BStatusBoolean getGroundFault() {
        return (BStatusBoolean)get(groundFault);
    }

    public void setGroundFault(BStatusBoolean val) {
        set(groundFault, val, null);
    }

    public BStatusBoolean getPhoneFault() {
        return (BStatusBoolean)get(phoneFault);
    }

    public void setPhoneFault(BStatusBoolean val) {
        set(phoneFault, val, null);
    }

    public BStatusBoolean getFailToCommunicate() {
        return (BStatusBoolean)get(failToCommunicate);
    }

    public void setFailToCommunicate(BStatusBoolean val) {
        set(failToCommunicate, val, null);
    }

    public BStatusBoolean getFuseFault() {
        return (BStatusBoolean)get(fuseFault);
    }

    public void setFuseFault(BStatusBoolean val) {
        set(fuseFault, val, null);
    }

    public BStatusBoolean getBoxTamper() {
        return (BStatusBoolean)get(boxTamper);
    }

    public void setBoxTamper(BStatusBoolean val) {
        set(boxTamper, val, null);
    }

    public BStatusBoolean getSirenTamperTrouble() {
        return (BStatusBoolean)get(sirenTamperTrouble);
    }

    public void setSirenTamperTrouble(BStatusBoolean val) {
        set(sirenTamperTrouble, val, null);
    }

    public BStatusBoolean getLowBattery() {
        return (BStatusBoolean)get(lowBattery);
    }

    public void setLowBattery(BStatusBoolean val) {
        set(lowBattery, val, null);
    }

    public BStatusBoolean getAcFail() {
        return (BStatusBoolean)get(acFail);
    }

    public void setAcFail(BStatusBoolean val) {
        set(acFail, val, null);
    }

    public BStatusBoolean getExpanderBoxTamper() {
        return (BStatusBoolean)get(expanderBoxTamper);
    }

    public void setExpanderBoxTamper(BStatusBoolean val) {
        set(expanderBoxTamper, val, null);
    }

    public BStatusBoolean getExpanderAcFailure() {
        return (BStatusBoolean)get(expanderAcFailure);
    }

    public void setExpanderAcFailure(BStatusBoolean val) {
        set(expanderAcFailure, val, null);
    }

    public BStatusBoolean getExpanderLowBattery() {
        return (BStatusBoolean)get(expanderLowBattery);
    }

    public void setExpanderLowBattery(BStatusBoolean val) {
        set(expanderLowBattery, val, null);
    }

    public BStatusBoolean getExpanderLossOfSupervision() {
        return (BStatusBoolean)get(expanderLossOfSupervision);
    }

    public void setExpanderLossOfSupervision(BStatusBoolean val) {
        set(expanderLossOfSupervision, val, null);
    }

    public BStatusBoolean getExpanderAuxOutputOverCurrent() {
        return (BStatusBoolean)get(expanderAuxOutputOverCurrent);
    }

    public void setExpanderAuxOutputOverCurrent(BStatusBoolean val) {
        set(expanderAuxOutputOverCurrent, val, null);
    }

    public BStatusBoolean getAuxComChannelFailure() {
        return (BStatusBoolean)get(auxComChannelFailure);
    }

    public void setAuxComChannelFailure(BStatusBoolean val) {
        set(auxComChannelFailure, val, null);
    }

    public BStatusBoolean getExpanderBellFault() {
        return (BStatusBoolean)get(expanderBellFault);
    }

    public void setExpanderBellFault(BStatusBoolean val) {
        set(expanderBellFault, val, null);
    }

    public BStatusBoolean getSixDigitPinEnabled() {
        return (BStatusBoolean)get(sixDigitPinEnabled);
    }

    public void setSixDigitPinEnabled(BStatusBoolean val) {
        set(sixDigitPinEnabled, val, null);
    }

    public BStatusBoolean getProgrammingTokenInUse() {
        return (BStatusBoolean)get(programmingTokenInUse);
    }

    public void setProgrammingTokenInUse(BStatusBoolean val) {
        set(programmingTokenInUse, val, null);
    }

    public BStatusBoolean getPinRequiredForLocalDownload() {
        return (BStatusBoolean)get(pinRequiredForLocalDownload);
    }

    public void setPinRequiredForLocalDownload(BStatusBoolean val) {
        set(pinRequiredForLocalDownload, val, null);
    }

    public BStatusBoolean getGlobalPulsingBuzzer() {
        return (BStatusBoolean)get(globalPulsingBuzzer);
    }

    public void setGlobalPulsingBuzzer(BStatusBoolean val) {
        set(globalPulsingBuzzer, val, null);
    }

    public BStatusBoolean getGlobalSirenOn() {
        return (BStatusBoolean)get(globalSirenOn);
    }

    public void setGlobalSirenOn(BStatusBoolean val) {
        set(globalSirenOn, val, null);
    }

    public BStatusBoolean getGlobalSteadySiren() {
        return (BStatusBoolean)get(globalSteadySiren);
    }

    public void setGlobalSteadySiren(BStatusBoolean val) {
        set(globalSteadySiren, val, null);
    }

    public BStatusBoolean getBusDeviceHasLineSeized() {
        return (BStatusBoolean)get(busDeviceHasLineSeized);
    }

    public void setBusDeviceHasLineSeized(BStatusBoolean val) {
        set(busDeviceHasLineSeized, val, null);
    }

    public BStatusBoolean getBusDeviceHasRequestedSniffMode() {
        return (BStatusBoolean)get(busDeviceHasRequestedSniffMode);
    }

    public void setBusDeviceHasRequestedSniffMode(BStatusBoolean val) {
        set(busDeviceHasRequestedSniffMode, val, null);
    }

    public BStatusBoolean getDynamicBatteryTest() {
        return (BStatusBoolean)get(dynamicBatteryTest);
    }

    public void setDynamicBatteryTest(BStatusBoolean val) {
        set(dynamicBatteryTest, val, null);
    }

    /**
     * acPowerOn (4,1) and acFail (1,7) are separate positions, so both can read true or both false
     * at once. Nothing in this class reconciles them.
     */
    public BStatusBoolean getAcPowerOn() {
        return (BStatusBoolean)get(acPowerOn);
    }

    public void setAcPowerOn(BStatusBoolean val) {
        set(acPowerOn, val, null);
    }

    /**
     * lowBatteryMemory (4,2) is copied independently of lowBattery (1,6), so one may stay true
     * after the other reads false.
     */
    public BStatusBoolean getLowBatteryMemory() {
        return (BStatusBoolean)get(lowBatteryMemory);
    }

    public void setLowBatteryMemory(BStatusBoolean val) {
        set(lowBatteryMemory, val, null);
    }

    public BStatusBoolean getGroundFaultMemory() {
        return (BStatusBoolean)get(groundFaultMemory);
    }

    public void setGroundFaultMemory(BStatusBoolean val) {
        set(groundFaultMemory, val, null);
    }

    public BStatusBoolean getFireAlarmVerificationBeingTimed() {
        return (BStatusBoolean)get(fireAlarmVerificationBeingTimed);
    }

    public void setFireAlarmVerificationBeingTimed(BStatusBoolean val) {
        set(fireAlarmVerificationBeingTimed, val, null);
    }

    public BStatusBoolean getSmokePowerReset() {
        return (BStatusBoolean)get(smokePowerReset);
    }

    public void setSmokePowerReset(BStatusBoolean val) {
        set(smokePowerReset, val, null);
    }

    public BStatusBoolean getFiftyHzLinePowerDetected() {
        return (BStatusBoolean)get(fiftyHzLinePowerDetected);
    }

    public void setFiftyHzLinePowerDetected(BStatusBoolean val) {
        set(fiftyHzLinePowerDetected, val, null);
    }

    public BStatusBoolean getTimingAHighVoltageBatteryCharge() {
        return (BStatusBoolean)get(timingAHighVoltageBatteryCharge);
    }

    public void setTimingAHighVoltageBatteryCharge(BStatusBoolean val) {
        set(timingAHighVoltageBatteryCharge, val, null);
    }

    public BStatusBoolean getCommunicationSinceLastAutotest() {
        return (BStatusBoolean)get(communicationSinceLastAutotest);
    }

    public void setCommunicationSinceLastAutotest(BStatusBoolean val) {
        set(communicationSinceLastAutotest, val, null);
    }

    public BStatusBoolean getPowerUpDelayInProgress() {
        return (BStatusBoolean)get(powerUpDelayInProgress);
    }

    public void setPowerUpDelayInProgress(BStatusBoolean val) {
        set(powerUpDelayInProgress, val, null);
    }

    public BStatusBoolean getWalkTestMode() {
        return (BStatusBoolean)get(walkTestMode);
    }

    public void setWalkTestMode(BStatusBoolean val) {
        set(walkTestMode, val, null);
    }

    public BStatusBoolean getLossOfSystemTime() {
        return (BStatusBoolean)get(lossOfSystemTime);
    }

    public void setLossOfSystemTime(BStatusBoolean val) {
        set(lossOfSystemTime, val, null);
    }

    public BStatusBoolean getEnrollRequested() {
        return (BStatusBoolean)get(enrollRequested);
    }

    public void setEnrollRequested(BStatusBoolean val) {
        set(enrollRequested, val, null);
    }

    public BStatusBoolean getTestFixtureMode() {
        return (BStatusBoolean)get(testFixtureMode);
    }

    public void setTestFixtureMode(BStatusBoolean val) {
        set(testFixtureMode, val, null);
    }

    public BStatusBoolean getControlShutdownMode() {
        return (BStatusBoolean)get(controlShutdownMode);
    }

    public void setControlShutdownMode(BStatusBoolean val) {
        set(controlShutdownMode, val, null);
    }

    public BStatusBoolean getTimingACancelWindow() {
        return (BStatusBoolean)get(timingACancelWindow);
    }

    public void setTimingACancelWindow(BStatusBoolean val) {
        set(timingACancelWindow, val, null);
    }

    public BStatusBoolean getCallBackInProgress() {
        return (BStatusBoolean)get(callBackInProgress);
    }

    public void setCallBackInProgress(BStatusBoolean val) {
        set(callBackInProgress, val, null);
    }

    public BStatusBoolean getPhoneLineFaulted() {
        return (BStatusBoolean)get(phoneLineFaulted);
    }

    public void setPhoneLineFaulted(BStatusBoolean val) {
        set(phoneLineFaulted, val, null);
    }

    public BStatusBoolean getVoltagePresentInterruptActive() {
        return (BStatusBoolean)get(voltagePresentInterruptActive);
    }

    public void setVoltagePresentInterruptActive(BStatusBoolean val) {
        set(voltagePresentInterruptActive, val, null);
    }

    public BStatusBoolean getHousePhoneOffHook() {
        return (BStatusBoolean)get(housePhoneOffHook);
    }

    public void setHousePhoneOffHook(BStatusBoolean val) {
        set(housePhoneOffHook, val, null);
    }

    public BStatusBoolean getPhoneLineMonitorEnabled() {
        return (BStatusBoolean)get(phoneLineMonitorEnabled);
    }

    public void setPhoneLineMonitorEnabled(BStatusBoolean val) {
        set(phoneLineMonitorEnabled, val, null);
    }

    /**
     * sniffing (7,4) and busDeviceHasRequestedSniffMode (3,7) are set from different groups with
     * no link between them here.
     */
    public BStatusBoolean getSniffing() {
        return (BStatusBoolean)get(sniffing);
    }

    public void setSniffing(BStatusBoolean val) {
        set(sniffing, val, null);
    }

    public BStatusBoolean getLastReadWasOffHook() {
        return (BStatusBoolean)get(lastReadWasOffHook);
    }

    public void setLastReadWasOffHook(BStatusBoolean val) {
        set(lastReadWasOffHook, val, null);
    }

    public BStatusBoolean getListenInRequested() {
        return (BStatusBoolean)get(listenInRequested);
    }

    public void setListenInRequested(BStatusBoolean val) {
        set(listenInRequested, val, null);
    }

    public BStatusBoolean getListenInTrigger() {
        return (BStatusBoolean)get(listenInTrigger);
    }

    public void setListenInTrigger(BStatusBoolean val) {
        set(listenInTrigger, val, null);
    }

    /**
     * Like every flag here, this returns the false default until updateSystemStatus applies a
     * non-null SystemStatus or a caller uses the setter.
     */
    public BStatusBoolean getValidPartition1() {
        return (BStatusBoolean)get(validPartition1);
    }

    public void setValidPartition1(BStatusBoolean val) {
        set(validPartition1, val, null);
    }

    public BStatusBoolean getValidPartition2() {
        return (BStatusBoolean)get(validPartition2);
    }

    public void setValidPartition2(BStatusBoolean val) {
        set(validPartition2, val, null);
    }

    public BStatusBoolean getValidPartition3() {
        return (BStatusBoolean)get(validPartition3);
    }

    public void setValidPartition3(BStatusBoolean val) {
        set(validPartition3, val, null);
    }

    public BStatusBoolean getValidPartition4() {
        return (BStatusBoolean)get(validPartition4);
    }

    public void setValidPartition4(BStatusBoolean val) {
        set(validPartition4, val, null);
    }

    public BStatusBoolean getValidPartition5() {
        return (BStatusBoolean)get(validPartition5);
    }

    public void setValidPartition5(BStatusBoolean val) {
        set(validPartition5, val, null);
    }

    public BStatusBoolean getValidPartition6() {
        return (BStatusBoolean)get(validPartition6);
    }

    public void setValidPartition6(BStatusBoolean val) {
        set(validPartition6, val, null);
    }

    public BStatusBoolean getValidPartition7() {
        return (BStatusBoolean)get(validPartition7);
    }

    public void setValidPartition7(BStatusBoolean val) {
        set(validPartition7, val, null);
    }

    public BStatusBoolean getValidPartition8() {
        return (BStatusBoolean)get(validPartition8);
    }

    public void setValidPartition8(BStatusBoolean val) {
        set(validPartition8, val, null);
    }

    /**
     * TYPE is loaded once through Sys.loadType when the class initializes, the usual Niagara type
     * registration. getType returns that shared instance for every BNx6SystemStatus.
     */
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BNx6SystemStatus.class);

    /**
     * Public refresh entry. It does no reading itself and returns as soon as the work is posted,
     * so the properties may still hold the previous values when it returns.
     */
    public void update() {
        updateSystemStatus();
    }
    
    /**
     * Each call posts its own lambda; nothing here merges or skips repeated refresh requests.
     */
    private final void updateSystemStatus() {
        // getNetwork() is evaluated now, on the calling thread, to reach postAsync. The lambda's
        // call to doUpdateSystemStatus happens whenever the network runs the posted work.
        getNetwork().postAsync(() -> doUpdateSystemStatus());
    }

    /**
     * Body of the posted work: read the status, then apply it. All property writes from an
     * update() call happen here, on whatever thread runs the posted work.
     */
    private final void doUpdateSystemStatus() {
        // Fetches the status through Nx6Util for this component's network. getNetwork() is called
        // again here, when the work runs, rather than captured when it was posted.
        SystemStatus status = Nx6Util.getSystemStatus(getNetwork());
        // Delegates to the public overload, whose null guard covers a fetch that yields no
        // SystemStatus and leaves every property at its previous value.
        updateSystemStatus(status);
    }

    /**
     * Builds a summary of the flags that are currently true, using each property's slot name,
     * which for these fields is the Java field name. With only lineSeizure and acFail true, the
     * result is "lineSeizure,acFail"; with none true, it is the empty string. The Context argument
     * is not used.
     */
    public String toString(Context cx) {
        StringBuffer sb = new StringBuffer();
        // The array covers every property of the component in the order getPropertiesArray returns
        // them. That order decides the order of names in the result.
        Property[] props = getPropertiesArray();
        boolean first = true;
        for(int i = 0; i < props.length; i++) {
            // Any property of another type is skipped, which keeps the cast on the next line from
            // failing.
            if (props[i].getType().is(BStatusBoolean.TYPE)) {
                if (((BStatusBoolean)get(props[i])).getBoolean()) {
                    // first stays true until a name is appended, so a comma goes only between
                    // names and never before the first or after the last.
                    if (!first) sb.append(",");
                    sb.append(props[i].getName());
                    first = false;
                }
            }
        }
        return sb.toString();

    }

    /**
     * Applies one SystemStatus to all 64 flags and is also the final step of the update() path.
     * Every flag is written on each call, true or false, so a flag that has cleared is reset
     * rather than left at its old value.
     */
    public void updateSystemStatus(SystemStatus ss) {
        // A null status returns before any setter runs, so the component keeps the previous values
        // and updateProxies is not called.
        if (ss == null) return;
        // Each line wraps one flag from ss in a new BStatusBoolean. isBitActive gets a group
        // number from 0 to 8 and a position from 0 to 7, and the pairs match the groups noted on
        // the property declarations. Moving a pair here changes which property that position
        // feeds; the declarations themselves carry no position.
        setLineSeizure(new BStatusBoolean(ss.isBitActive(0,0)));
        setOffHook(new BStatusBoolean(ss.isBitActive(0,1)));
        setInitialHandshakeRcvd(new BStatusBoolean(ss.isBitActive(0,2)));
        setDownloadInProgress(new BStatusBoolean(ss.isBitActive(0,3)));
        setDialerDelayInProgress(new BStatusBoolean(ss.isBitActive(0,4)));
        setUsingBackupPhone(new BStatusBoolean(ss.isBitActive(0,5)));
        setListenInActive(new BStatusBoolean(ss.isBitActive(0,6)));
        setTwoWayLockout(new BStatusBoolean(ss.isBitActive(0,7)));
        setGroundFault(new BStatusBoolean(ss.isBitActive(1,0)));
        setPhoneFault(new BStatusBoolean(ss.isBitActive(1,1)));
        setFailToCommunicate(new BStatusBoolean(ss.isBitActive(1,2)));
        setFuseFault(new BStatusBoolean(ss.isBitActive(1,3)));
        setBoxTamper(new BStatusBoolean(ss.isBitActive(1,4)));
        setSirenTamperTrouble(new BStatusBoolean(ss.isBitActive(1,5)));
        setLowBattery(new BStatusBoolean(ss.isBitActive(1,6)));
        setAcFail(new BStatusBoolean(ss.isBitActive(1,7)));
        // Group 2 stops at position 6; there is no call for (2,7).
        setExpanderBoxTamper(new BStatusBoolean(ss.isBitActive(2,0)));
        setExpanderAcFailure(new BStatusBoolean(ss.isBitActive(2,1)));
        setExpanderLowBattery(new BStatusBoolean(ss.isBitActive(2,2)));
        setExpanderLossOfSupervision(new BStatusBoolean(ss.isBitActive(2,3)));
        setExpanderAuxOutputOverCurrent(new BStatusBoolean(ss.isBitActive(2,4)));
        setAuxComChannelFailure(new BStatusBoolean(ss.isBitActive(2,5)));
        setExpanderBellFault(new BStatusBoolean(ss.isBitActive(2,6)));
        setSixDigitPinEnabled(new BStatusBoolean(ss.isBitActive(3,0)));
        setProgrammingTokenInUse(new BStatusBoolean(ss.isBitActive(3,1)));
        setPinRequiredForLocalDownload(new BStatusBoolean(ss.isBitActive(3,2)));
        setGlobalPulsingBuzzer(new BStatusBoolean(ss.isBitActive(3,3)));
        setGlobalSirenOn(new BStatusBoolean(ss.isBitActive(3,4)));
        setGlobalSteadySiren(new BStatusBoolean(ss.isBitActive(3,5)));
        setBusDeviceHasLineSeized(new BStatusBoolean(ss.isBitActive(3,6)));
        setBusDeviceHasRequestedSniffMode(new BStatusBoolean(ss.isBitActive(3,7)));
        setDynamicBatteryTest(new BStatusBoolean(ss.isBitActive(4,0)));
        setAcPowerOn(new BStatusBoolean(ss.isBitActive(4,1)));
        setLowBatteryMemory(new BStatusBoolean(ss.isBitActive(4,2)));
        setGroundFaultMemory(new BStatusBoolean(ss.isBitActive(4,3)));
        setFireAlarmVerificationBeingTimed(new BStatusBoolean(ss.isBitActive(4,4)));
        setSmokePowerReset(new BStatusBoolean(ss.isBitActive(4,5)));
        setFiftyHzLinePowerDetected(new BStatusBoolean(ss.isBitActive(4,6)));
        setTimingAHighVoltageBatteryCharge(new BStatusBoolean(ss.isBitActive(4,7)));
        setCommunicationSinceLastAutotest(new BStatusBoolean(ss.isBitActive(5,0)));
        setPowerUpDelayInProgress(new BStatusBoolean(ss.isBitActive(5,1)));
        setWalkTestMode(new BStatusBoolean(ss.isBitActive(5,2)));
        setLossOfSystemTime(new BStatusBoolean(ss.isBitActive(5,3)));
        setEnrollRequested(new BStatusBoolean(ss.isBitActive(5,4)));
        setTestFixtureMode(new BStatusBoolean(ss.isBitActive(5,5)));
        setControlShutdownMode(new BStatusBoolean(ss.isBitActive(5,6)));
        setTimingACancelWindow(new BStatusBoolean(ss.isBitActive(5,7)));
        // Group 6 jumps straight to position 7; positions 0 through 6 are never queried.
        setCallBackInProgress(new BStatusBoolean(ss.isBitActive(6,7)));
        setPhoneLineFaulted(new BStatusBoolean(ss.isBitActive(7,0)));
        setVoltagePresentInterruptActive(new BStatusBoolean(ss.isBitActive(7,1)));
        setHousePhoneOffHook(new BStatusBoolean(ss.isBitActive(7,2)));
        setPhoneLineMonitorEnabled(new BStatusBoolean(ss.isBitActive(7,3)));
        setSniffing(new BStatusBoolean(ss.isBitActive(7,4)));
        setLastReadWasOffHook(new BStatusBoolean(ss.isBitActive(7,5)));
        setListenInRequested(new BStatusBoolean(ss.isBitActive(7,6)));
        setListenInTrigger(new BStatusBoolean(ss.isBitActive(7,7)));
        // Partition flags: validPartitionN reads (8, N minus 1), for example validPartition5 reads
        // (8,4).
        setValidPartition1(new BStatusBoolean(ss.isBitActive(8,0)));
        setValidPartition2(new BStatusBoolean(ss.isBitActive(8,1)));
        setValidPartition3(new BStatusBoolean(ss.isBitActive(8,2)));
        setValidPartition4(new BStatusBoolean(ss.isBitActive(8,3)));
        setValidPartition5(new BStatusBoolean(ss.isBitActive(8,4)));
        setValidPartition6(new BStatusBoolean(ss.isBitActive(8,5)));
        setValidPartition7(new BStatusBoolean(ss.isBitActive(8,6)));
        setValidPartition8(new BStatusBoolean(ss.isBitActive(8,7)));
        // Called only after all 64 setters, so anything updateProxies reads from this component
        // already holds the whole new snapshot rather than a mix of old and new flags.
        updateProxies();
        // The trace is built and printed only when the trace level of log() is on, so toString is
        // not run otherwise. Output goes straight to standard output rather than through the log.
        if (log().isTraceOn()) {
            // Prints the display name, a colon and newline, then the true flags. For example, the
            // second line might read "acPowerOn,validPartition1", or be blank if no flag is set.
            System.out.println("update "+this.getDisplayName(null)+":\n"+toString(null));
        }

    }

}
