/*
 * Discovers the machine's serial ports through a native library and adds one native-backed port
 * child per port. isValidPlatform only checks that the library file exists under the Baja home bin
 * directory. loadPortIdentifiers loads the library itself, then fetches two parallel arrays of OS
 * port names and slot names and validates every entry. Only after that does it create a
 * BSerialPortNpsdk for each index, whose constructor reads that port's lock file.
 */
package com.tridium.platSerial.npsdk;

import com.tridium.platSerial.BSerialPortPlatformService;

import java.io.File;

import javax.baja.naming.SlotPath;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Serial port platform service backed by the native serial-npsdk library.
 */
public class BSerialPortPlatformServiceNpsdk extends BSerialPortPlatformService
{

    /**
     * Return class Object.
     */
    public Type getType () {
        return TYPE;
    }

    /**
     * Load native SDK library.
     */
    @Override
    protected void loadLibraries () {
        System.loadLibrary( "serial-npsdk" );
    }

    /**
     * Returns true if the native serial library is present in the bin directory.
     */
    @Override
    public boolean isValidPlatform () {
        // The path is built as <baja home>/bin/libserial-npsdk.so; only the file's presence is
        // tested, not whether it loads.
        File f = new File(new StringBuffer().append(Sys.getBajaHome())
                                            .append(File.separator).append("bin")
                                            .append(File.separator).append("libserial-npsdk.so")
                                            .toString());
        log.trace(new StringBuffer("libserialnpsdk.so exists =").append(f.exists()).toString());
        if ( f.exists() )
                return true;
        else return false;
    }

    /**
     * Get slot flags.
     */
    @Override
    public int getSlotFlags () {
        return 0;
    }

    /**
     * Load comm ports from the native library.
     */
    @Override
    protected String[] loadPortIdentifiers() {

        loadLibraries();
        log.trace("Loading comm port identifiers...");

        // Index i of this array and of the slot-name array describe the same port, hence the
        // length check below.
        String[] osPortName = getOsPortNames0();

        if ( osPortName == null ) {
            log.error("getOsPortNames0() returned NULL ");
            return null;
        }

        String[] slotName = getPortSlotNames0();
        if ( slotName == null ) {
            log.error("getPortSlotNames0() returned NULL ");
            return null;
        }

        if ( osPortName.length != slotName.length ) {
            log.error("Serial port list length does not match");
            return null;
        }

        // All entries are checked before any port is added, so one bad entry returns null with no
        // slots created. For example, with three ports and an empty second OS name, nothing is
        // added.
        for ( int i = 0; i < osPortName.length; i++ ) {
            if ((osPortName[i] == null) || (osPortName[i].length() == 0) ) {
                log.error("Invalid name returned by getOsPortNames0");
                return null;
            }
            if ( !SlotPath.isValidName( slotName[i] ) ) {
                log.error("Invalid name returned by getPortSlotNames0");
                return null;
            }
            log.trace(new StringBuffer().append(slotName[i]).append(" --> ").append(osPortName[i]).toString());
        }

        // Loading com port.
        for ( int i = 0; i < osPortName.length; i++ ) {

            // Index i becomes the port index, which names that port's lock file
            // niagara-ser<i>.owner in the temp directory.
            BSerialPortNpsdk p = new BSerialPortNpsdk(osPortName[i],i);
            // The slot name is escaped for use as the child name; the unescaped name is what was
            // validated and is returned.
            add(SlotPath.escape(slotName[i]), p, 3);     
            log.trace(new StringBuffer("Create serial port slot ")
                                    .append(slotName[i]).append(" for ")
                                    .append(osPortName[i]).toString());
        }
        // The names come back in the same order in which the ports were added.
        return slotName;
    }

    /**
     * Get an array of all port logical(OS) names.
     */
    private final native String[] getOsPortNames0();

    /**
     * Get an array of all port slot names.
     */
    private final native String[] getPortSlotNames0();
    public static final Property portNamePrefix = newProperty(7, "", null);
    public static final Property portNameBase = newProperty(7, 0, null);

        public static final Type TYPE = Sys.loadType(BSerialPortPlatformServiceNpsdk.class);
}
