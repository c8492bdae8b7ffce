package com.tridium.platSerial.npsdk;

import com.tridium.platSerial.BSerialPort;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.serial.BBaudRate;
import javax.baja.serial.BSerialBaudRate;
import javax.baja.serial.BSerialDataBits;
import javax.baja.serial.BSerialFlowControlMode;
import javax.baja.serial.BSerialParity;
import javax.baja.serial.BSerialStopBits;
import javax.baja.serial.PortDeniedException;
import javax.baja.serial.PortNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Serial port accessed through native methods, with port ownership
 * tracked in a lock file.
 */
public class BSerialPortNpsdk extends BSerialPort
{
    /**
     * Class Object
     *
     * @return  the Class Object.
     */
    @Override
    public Type getType () {
        return TYPE;
    }

    /**
     * Get the filename of the lock file.
     *
     * @return the filename.
     */
    private final String getLockFileName() {
        // One lock file per port index in the JVM temp directory, e.g. temp dir "/tmp" and index 2
        // give "/tmp/niagara-ser2.owner", so every process using the same temp dir sees the same
        // lock.
        return new StringBuffer().append(_TEMP_DIRECTORY)
                                 .append(File.separatorChar).append("niagara-ser")
                                 .append(getPortIndex())
                                 .append(".owner")
                                 .toString();
    }

    /**
     * Mark a port as being locked for a given owner - File Lock.
     *
     * @param owner Owner name.
     * @exception PortNotFoundException Thrown if port is not found.
     * @exception PortDeniedException  Thrown if port can not be locked.
     */
    @Override
    public synchronized void lock (String owner)
                    throws PortNotFoundException, PortDeniedException {

        // Owner and locked are refreshed from the lock file first, so a lock file written since
        // the last check makes this call deny. After this, getOwner() returns the whole file text,
        // prefix included.
        checkOwner();

        log.trace(new StringBuffer( "Attempting to lock " ).append( getName() )
                    .append( " for owner " ).append(owner).toString());

        // Only an owner of "none", in any case, can be replaced. Locking again under the same
        // owner is denied too, since any other owner value falls to the else branch.
        if ( "none".equalsIgnoreCase(getOwner()) ) {
            // In-memory state is set before the file is written so the catch block below can roll
            // both fields back.
            setOwner(owner);
            locked = true;

            try {
                FileOutputStream f
                            = new FileOutputStream(getLockFileName() );
                // The file holds the prefix plus the owner, e.g. owner "abc" gives "station:abc",
                // encoded with the platform default charset.
                try {
                    f.write(new StringBuffer().append(STATION_PREFIX)
                                    .append(owner).toString().getBytes());
                } finally {
                    f.close();
                }
            } catch ( Exception ex ) {
                // Any failure to create or write the file undoes the owner and flag and reports
                // the cause message in a PortDeniedException.
                setOwner("none");
                locked=false;
                throw new PortDeniedException(
                        new StringBuffer("Unable to create lock for ")
                            .append(getName()).append(" for owner ")
                            .append(owner).append(": ")
                            .append(ex.getMessage()).toString());
            }

            log.trace(new StringBuffer().append(getName())
                            .append( " locked for owner ").append(owner)
                            .toString());

        } else
            throw new PortDeniedException(
                    new StringBuffer("Unabled to create lock for ")
                        .append(getName()).append(" for owner " )
                        .append(owner).append(", already owned by ")
                        .append(getOwner()).toString());
    }

    /**
     * Unlock a given port. Reset owner to "none" and delete the lock file.
     *
     * @exception PortDeniedException Thrown if can not unlock port.
     */
    @Override
    public synchronized void unlock ()
                            throws PortDeniedException {

        log.trace(new StringBuffer( "Attempting to unlock ")
                    .append(getName()).append(" as ")
                    .append(getOwner()).toString());

        // Only the locked flag is tested, not the caller's name. checkOwner and initOwner also set
        // that flag for a lock file written under another owner.
        if ( !locked )
            throw new PortDeniedException(new StringBuffer("Unable to unlock ")
                        .append(getName()).append(", ").append(getOwner())
                        .append(" does not have the port lock" ).toString());

        File f = new File(getLockFileName());
        // A missing lock file is not an error; the in-memory state is still reset.
        if ( f.exists() ) {
            // If the delete fails, owner and locked are left as they were.
            if ( !f.delete() )
                throw new PortDeniedException(
                        new StringBuffer("Unable to unlock ")
                            .append(getName()).append(", failed to delete ")
                            .append(getLockFileName()).toString());
        }
        setOwner("none");
        locked = false;

        log.trace(new StringBuffer().append(getName())
                    .append(" unlocked").toString());
    }

    /**
     * Init owner.
     *
     * Reads the lock file; a stale station lock is removed, any other
     * owner is kept.
     */
    @Override
    public synchronized void initOwner() {

        try {
            File f=new File(getLockFileName());
            String owner=null;
            if ( f.exists() ) {
                // Each byte is cast straight to a char, so only single-byte text reads back as
                // written, e.g. byte 0x61 gives 'a'.
                FileInputStream in = new FileInputStream(f);
                StringBuffer buf = new StringBuffer();
                try {
                    for ( int x=in.read(); x != -1; x=in.read() )
                        buf.append((char)x);
                } finally {
                    in.close();
                }
                owner=buf.toString();
            }

            // A file starting with the station prefix was written by lock() and is taken as left
            // over from an earlier run, so it is removed at startup. Any other content is kept as
            // a live owner.
            if ( (owner != null ) && owner.startsWith(STATION_PREFIX) ) {
                log.trace(new StringBuffer("Cleaning up old lock file ")
                            .append(getLockFileName()).append(", old owner: ")
                            .append(owner).toString());
                // If the stale file cannot be removed, the port stays locked under the full file
                // text so it is not handed out while the file remains.
                if ( f.exists() && !f.delete() ) {
                    log.error( new StringBuffer("Failed to clean up old lock file ")
                                   .append(getLockFileName())
                                   .append(" could not delete lock file").toString());
                    setOwner(owner);
                    locked=true;
                    return;
                }
                setOwner("none");
                locked=false;
            } else if ( owner == null ) {
                setOwner("none");
                locked=false;
            } else {
                log.trace(new StringBuffer("Can not initialize owner of ")
                            .append(getName())
                            .append(", port already owned by ")
                            .append(owner).append(", lock file ")
                            .append(getLockFileName()).toString());
                setOwner(owner);
                locked=true;
            }
        } catch ( Exception ex ) {
            // On a read failure, owner and locked are left with whatever values they already had.
            log.error( new StringBuffer( "Problem reading lock file for " )
                        .append( getName() ).toString(),ex );
        }
    }

    /**
     * Check the port ownership and lock file, update the ownership if required.
     */
    @Override
    public synchronized void checkOwner() {
        // Unlike initOwner, this never deletes the file. Any readable file, even an empty one or
        // one written by lock(), marks the port locked with the full file text as its owner.
        try {
            FileInputStream f = new FileInputStream(getLockFileName());
            StringBuffer b = new StringBuffer();
            try {
                for ( int c = f.read(); c!= -1; c=f.read() )
                    b.append((char)c);
            } finally {
                f.close();
            }
            locked = true;
            setOwner(b.toString());

        } catch ( FileNotFoundException fnf ) {
            // No lock file means unowned.
            locked = false;
            setOwner("none");

        } catch ( Exception ex ) {
            log.error( new StringBuffer( "Problem reading lock file ")
                        .append(getLockFileName() ).append( " for ")
                        .append(getName())
                        .append(" defaulting to no ownership")
                        .toString(), ex );
            // Any other read failure also falls back to unowned, after logging the error.
            locked = false;
            setOwner("none");
        }
    }

    /**
     * Open a comm port.
     */
    @Override
    protected void openPort () {
        log.trace(new StringBuffer("Opening ").append(getOsPortName()).append("...").toString());
        // Every other method treats fd <= 0 as "not open".
        fd = open0(getOsPortName());
        log.trace(new StringBuffer("Port ").append(getOsPortName()).append(" is open, file descriptor is ").append(fd).toString());
    }

    /**
     * Close a comm port.
     */
    @Override
    protected void closePort () {
        log.trace(new StringBuffer("Closing ").append(getOsPortName()).append(", file descriptor is ").append(fd).append("...").toString());
        // The fd is reset to 0 after closing, so later calls see a closed port and a second close
        // only logs.
        if ( fd > 0 ) {
            close0(fd);
            fd = 0;
            log.trace(new StringBuffer( "Port ").append(getOsPortName()).append(" is closed").toString());
        } else {
            log.trace(new StringBuffer("Can not close port ").append(getOsPortName()).append(" invalid file descriptor").toString());
        }
    }

    /**
     * Return an InputStream to read data from the Serial port.
     *
     * @return An InputStream to perform read operations on the Serial port.
     * @exception IOException Thrown if the port is not open.
     */
    @Override
    public InputStream getInputStream()
                        throws IOException {

        // The streams read the port's current fd on every call, so after closePort an existing
        // stream passes fd 0 to the native calls.
        if (fd <= 0)
            throw new IOException("Can not obtain input stream, invalid file descriptor " + fd);
        return new SerialInputStream();
    }

    /**
     * Return an OutputStream to write data to the Serial port.
     *
     * @return An OutputStream to perform write operations on the port.
     * @exception IOException Thrown if the port is not open.
     */
    @Override
    public OutputStream getOutputStream()
                        throws IOException {

        if (fd <= 0)
            throw new IOException("Can not obtain output stream, invalid file descriptor " + fd);
        return new SerialOutputStream();
    }

    /**
     * Enable port receive threshold.
     *
     * @param thresh Threshold value.
     * @exception UnsupportedOperationException Thrown 
     * if the threshold is less than 1.
     */
    @Override
    public void enableReceiveThreshold(int thresh)
                                throws UnsupportedOperationException {

        // Zero is rejected because -1 is the disabled value and enabled is tested as >= 0. An
        // enabled threshold is therefore always at least 1.
        if (thresh <= 0) {
            throw new UnsupportedOperationException("Threshold must be >= 1");
        }

        rcvThreshold = thresh;
    }

    /**
     * Disable port receive threshold.
     */
    @Override
    public void disableReceiveThreshold() {
        rcvThreshold=-1;
    }

    /**
     * Determine if the receive threshold value is enabled.
     * 
     * @return true if the receive threshold is enabled.
     */
    @Override
    public boolean isReceiveThresholdEnabled() {
        boolean enabled = false;
        if (rcvThreshold >= 0) enabled = true;
        return enabled;
    }

    /**
     * Get the receive threshold value.
     *
     * @return the receive threshold value.
     */
    @Override
    public int getReceiveThreshold() {
        return rcvThreshold;
    }

    /**
     * Enable port receive timeout.
     *
     * @param ms Timeout value in milliseconds.
     * @exception UnsupportedOperationException 
     * Thrown if this operation is not supported.
     */
    @Override
    public void enableReceiveTimeout(int ms)
                                throws UnsupportedOperationException {
        // No range check is done here. A negative value reads as disabled, and 0 counts as
        // enabled.
        rcvTimeout = ms;
    }

    /**
     * Disable port receive timeout.
     */
    @Override
    public void disableReceiveTimeout() {
        rcvTimeout = -1;
    }

    /**
     * Determine if the receive timeout value is enabled.
     *
     * @return true if the receive timeout value is enabled.
     */
    @Override
    public boolean isReceiveTimeoutEnabled() {
        boolean enabled = false;
        if (rcvTimeout >= 0) enabled = true;
        return enabled;
    }

    /**
     * Get the receive timeout value.
     *
     * @return the timeout value in milliseconds.
     */
    @Override
    public int getReceiveTimeout() {
        return rcvTimeout;
    }

    /**
     * Get baud rate.
     *
     * @return the baud rate.
     */
    public BBaudRate getBaudRate () {
        return baudrate;
    }

    /**
     * Get data bits.
     *
     * @return the data bits.
     */
    public BSerialDataBits getDataBits () {
        return databits;
    }

    /**
     * Get stop bits.
     *
     * @return the stop bits.
     */
    public BSerialStopBits getStopBits () {
        return stopbits;
    }

    /**
     * Get the parity mode.
     *
     * @return the parity mode.
     */
    public BSerialParity getParity () {
        return parity;
    }

    /**
     * Send a break over the transmission line. Hold the break signal asserted
     * for the specified number of milliseconds.
     *
     * @param duration duration of break in milliseconds - {@code >= 0}
     */
    @Override
    public void sendBreak (int duration) {

        // With no open port, the break is silently skipped.
        if ( fd <= 0 ) return;
        sendBreak0(fd, duration);
    }

    /**
     * Set the flow control mode.
     *
     * @param f the flow control mode.
     * @exception UnsupportedOperationException Thrown if the mode
     * is not supported.
     */
    @Override
    public void setFlowControlMode (BSerialFlowControlMode f)
                                throws UnsupportedOperationException {

        // On a closed port the call returns before validation: an unsupported mode is not rejected
        // and the mode is not recorded.
        if ( fd <= 0 ) return;

        // Only these five single modes are accepted. Anything else, including null on an open
        // port, throws.
        if (f == BSerialFlowControlMode.none  ||
            f == BSerialFlowControlMode.rtsCtsOnInput  ||
            f == BSerialFlowControlMode.rtsCtsOnOutput ||
            f == BSerialFlowControlMode.xonXoffOnInput ||
            f == BSerialFlowControlMode.xonXoffOnOutput )
            setFlowControlMode0(fd, f.getBits());
        else {
            throw new UnsupportedOperationException("Invalid flow control mode.");
        }

        // The mode is recorded only after the native call returns.
        flowControl = f;
    }

    /**
     * Get the flow control mode.
     *
     * @return The flow control mode.
     */
    @Override
    public BSerialFlowControlMode getFlowControlMode () {
        return flowControl;
    }

    /**
     * Set a comm port parameters.
     *
     * @param b The baud rate.
     * @param d The data bits.
     * @param s The stop bits.
     * @param p The parity mode.
     * @exception UnsupportedOperationException Thrown if this operation 
     * is not supported.
     */
    @Override
    public void setSerialPortParams(BBaudRate b, BSerialDataBits d,
                                BSerialStopBits s, BSerialParity p)
                                throws UnsupportedOperationException {

        // On a closed port the parameters are dropped, not cached, so the getters keep their
        // previous values.
        if (fd <= 0) return;
        // The native layer receives the enum ordinals, not numeric baud or bit counts. A null
        // argument throws before the native call, leaving the fields unchanged.
        setSerialPortParams0(fd, b.getOrdinal(), d.getOrdinal(),s.getOrdinal(), p.getOrdinal());

        baudrate = b; 
        databits = d;
        stopbits = s;
        parity = p;
    }

    /**
     * Set data terminal ready.
     *
     * @param flag - true - assert DTR, false - de-assert DTR.
     */
    @Override
    public void setDTR (boolean flag) {
        if (fd <= 0) return;
        setDTR0(fd, flag);
    }

    /**
     * Get the status of data terminal ready.
     *
     * @return the status of data terminal ready, false if could 
     * not obtain status.
     * @see BSerialPort#isDTR()
     */
    @Override
    public boolean isDTR () {
        // A closed port reports false, the same as a de-asserted line.
        if (fd <= 0) return false;
        return isDTR0(fd);
    }

    /**
     * Set request-to-send.
     *
     * @param flag - true - assert RTS, false - de-assert RTS.
     */
    @Override
    public void setRTS (boolean flag) {
        if (fd <= 0) return;
        setRTS0(fd, flag);
    }

    /**
     * Get the status of request-to-send.
     *
     * @return the status of request-to-send, false if could 
     * not obtain status.
     * @see BSerialPort#isRTS();
     */
    @Override
    public boolean isRTS () {
        if (fd <= 0) return false;
        return isRTS0(fd);
    }

    /**
     * Get the status of clear-to-send.
     *
     * @return The status of clear-to-send, false if could 
     * not obtain status.
     * @see BSerialPort#isCTS();
     */

    @Override
    public boolean isCTS () {
        if (fd <= 0) return false;
        return isCTS0(fd);
    }

    /**
     * Get the status of data-set-ready.
     *
     * @return the status of data-set-ready, false if could 
     * not obtain status.
     * @see BSerialPort#isDSR();
     */

    @Override
    public boolean isDSR () {
        if (fd <= 0) return false;
        return isDSR0(fd);
    }

    /**
     * Get ring indicator.
     *
     * @return the ring indicator value, false if could 
     * not obtain status.
     * @see BSerialPort#isRI();
     */
    @Override
    public boolean isRI () {
        if (fd <= 0) return false;
        return isRI0(fd);
    }

    /**
     * Get carrier detect.
     *
     * @return the carrier detect value, false if could 
     * not obtain status.
     * @see BSerialPort#isCD();
     */
    @Override
    public boolean isCD () {
        if (fd <= 0) return false;
        return isCD0(fd);
    }

    /**
     * Open a serial port.
     *
     * @param sPort Serial port name.
     * @return the file descriptor used to access the port.
     */
    private final native int open0(String sPort);

    /**
     * Get the number of bytes available for reading.
     *
     * @param fd the port file descriptor.
     * @return the number of bytes available.
     */
    private final native int	 available0(int fd);

    /**
     * Close a serial port.
     *
     * @param fd the port file descriptor.
     */
    private final native void close0(int fd);

    /**
     * Read a byte from port.
     *
     * @param fd the port file descriptor.
     * @param	to the read timeout in milliseconds.
     * @return the byte just read.
     */
    private final native int read0(int fd, int to);

    /**
     * Read bytes into a buffer from a port.
     *
     * @param fd the port file descriptor.
     * @param to the read timeout in milliseconds.
     * @param thresh the receive threshold.
     * @param b the buffer.
     * @param off the start of the buffer.
     * @param len the length of the buffer.
     * @return the number of bytes read into the buffer.
     */
    private final native int read0(int fd, int to, int thresh, 
                                   byte[] b, int off, int len);

    /**
     * Write a byte to a port.
     *
     * @param fd the port file descriptor.
     * @param c the byte to write.
     */
    private final native void write0(int fd, int c);

    /**
     * Write bytes from a buffer to a port.
     *
     * @param fd the port file descriptor.
     * @param b the buffer with data to write to the port.
     * @param off the start of the buffer.
     * @param len the length of the buffer.
     */
    private final native void write0(int fd, byte[] b, int off, int len);

    /**
     * Flush writes and waits until all queued data has been written.
     *
     * @param fd the port file descriptor.
     */
    private final native void flush0(int fd);

    /**
     * Set serial port parameters for a given port.
     *
     * @param	fd the port file descriptor.
     * @param	baudrate  the baudrate
     * @param	dataBits the data bits.
     * @param	stopBits the stop bits.
     * @param	parity the parity type.
     */
    private final native void setSerialPortParams0(int fd, int baudrate, int dataBits, int stopBits, int parity);

    /**
     * Get carrier detect.
     *
     * @param fd the port file descriptor.
     * @return carrier detect.
     */
    private final native boolean isCD0(int fd);

    /**
     * Get the status of clear-to-send.
     *
     * @param fd the port file descriptor.
     * @return the status of clear-to-send.
     */
    private final native boolean isCTS0(int fd);

    /**
     * Get the status of data set ready.
     *
     * @param fd the port file descriptor.
     * @return the status of data set ready.
     */
    private final native boolean isDSR0(int fd);

    /**
     * Get the status of data terminal ready.
     *
     * @param fd the port file descriptor.
     * @return the status of data terminal ready.
     */
    private final native boolean isDTR0(int fd);

    /**
     * Get ring indicator.
     *
     * @param fd the port file descriptor.
     * @return ring indicator.
     */
    private final native boolean isRI0(int fd);

    /**
     * Get the status of request-to-send.
     *
     * @param fd the port file descriptor.
     * @return the status of request-to-send.
     */
    private final native boolean isRTS0(int fd);

    /**
     * Set the flow control mode.
     *
     * @param	fd the port file descriptor.
     * @param	flowControlMode The flow control mode bits.
     */
    private final native void setFlowControlMode0(int fd,int flowControlMode);	

    /**
     * Set request-to-send.
     * 
     * @param	fd the port file descriptor.
     * @param value assert/deassert RTS.
     */
    private final native void setRTS0(int fd, boolean value);

    /**
     * Set data terminal ready.
     * 
     * @param	fd the port file descriptor.
     * @param value assert/deassert DTR.
     */
    private final native void setDTR0(int fd, boolean value);

    /**
     * Send a break over the transmission line. The break signal is held 
     * asserted for the specified number of milliseconds.
     *
     * @param	fd the port file descriptor.
     * @param duration duration of break in milliseconds - {@code >= 0}
     */
    private final native void sendBreak0(int fd, int duration);

    /**
     * Init variables.
     */
    private final void init() {
        // Defaults are 9600 baud, 8 data bits, 1 stop bit, no parity and no flow control.
        // Threshold and timeout start disabled at -1. fd 0 means not open.
        ownerInit = false;
	fd = 0;
        baudrate = BSerialBaudRate.baud9600;
        databits = BSerialDataBits.dataBits8;
        stopbits = BSerialStopBits.stopBit1;
        parity = BSerialParity.none;
        flowControl = BSerialFlowControlMode.none;
        rcvThreshold = -1;
	rcvTimeout = -1;
    }

    /**
     * Constructor
     */
    public BSerialPortNpsdk () {

        super();
        init();

    }

    /**
     * Constructor
     * @param osPortName Operating System port name.
     * @param index the port index.
     */
    public BSerialPortNpsdk(String osPortName, int index) {

        super();
        init();
        // The port index must be set before initOwner, because it picks the lock file name.
        setOsPortName(osPortName);
        setPortIndex(index);

        // Read the lock file at startup.
        initOwner();

    }

    /**
     * InputStream
     */
    class SerialInputStream extends InputStream
    {	
        /**
         * This flag affects only this stream object; closing it leaves the port's fd open.
         */
        boolean closed;

        final BSerialPortNpsdk port;

        /**
         * Get the number of bytes available for reading.
         *
         * @return the number of bytes available to read from a given port.
         */
        @Override
        public int available() throws IOException {

            if (closed) {
                throw new IOException("Input stream has been closed.");
            }

            // A negative count from the native call is reported as an IOException.
            int avail = port.available0(port.fd);
            if (avail < 0) {
                    throw new IOException("Unable to read available bytes");
            }
            return avail;
        }

        /**
         * Read a byte from a port.
         *
         * @return the byte read.
         */
        @Override
        public int read() throws IOException {

            if (closed) {
                throw new IOException("Input stream has been closed.");
            }

            // The timeout is passed as stored, -1 when disabled, and the native result is returned
            // unchanged.
            return port.read0(port.fd, port.rcvTimeout);
        }

        /**
         * Read bytes into a buffer from a port.
         *
         * @param  b the buffer.
         * @return the number of bytes read into the buffer.
         */
        @Override
        public int read(byte[] b) throws IOException {
            // A null buffer throws NullPointerException from b.length.
            return this.read(b, 0, b.length);
        }

        /**
         * Read bytes into a buffer from a port.
         *
         * @param b the buffer.
         * @param off the start of the buffer.
         * @param len the length of the buffer.
         * @return the number of bytes read into the buffer.
         */
        @Override
        public int read(byte[] b, int off, int len) throws IOException {

            if (closed) {
                throw new IOException("Input stream has been closed.");
            }

            // A disabled threshold or timeout is passed as -1.
            return port.read0(port.fd, port.rcvTimeout, port.rcvThreshold, b, off, len);
        }

        /**
         * Close the stream.
         */
        @Override
        public void close() throws IOException {
            // Only marks this stream closed; closePort on the port does the real close.
            closed = true;
        }

        /**
         * Init variables.
         */
        private final void init() {
            closed = false;
        }

        /**
         * Constructor
         */
        SerialInputStream () {
            super();
            // Bound to the enclosing port, whose fd and settings are read at each call.
            port = BSerialPortNpsdk.this;
            init();
        }
    }

    /**
     * OutputStream
     */
    class SerialOutputStream extends OutputStream
    {
        boolean closed;
        final BSerialPortNpsdk port;

        /**
         * Write a byte to a port.
         *
         * @param c the byte.
         */
        @Override
        public void write(int c) throws IOException {

            if (closed) {
                throw new IOException("Output stream has been closed.");
            }

            // The full int is passed to the native call without masking to a byte.
            port.write0(port.fd, c);
        }

        /**
         * Write bytes from a buffer to a port.
         *
         * @param b the buffer with data to write to the port.
         */
        @Override
        public void write(byte[] b) throws IOException {
            this.write(b, 0, b.length);
        }

        /**
         * Write bytes from a buffer to a port.
         *
         * @param b the buffer with data to write to the port.
         * @param off the start of the buffer.
         * @param len the length of the buffer.
         */
        @Override
        public void write(byte[] b, int off, int len) throws IOException {

            if (closed) {
                throw new IOException("Output stream has been closed.");
            }

            port.write0(port.fd, b, off, len);
        }

        /**
         * Flush writes and wait until all queued data has been written.
         */
        @Override
        public void flush() throws IOException {

            if (closed) {
                throw new IOException("Output stream has been closed.");
            }

            port.flush0(port.fd);
        }

        /**
         * Close the stream.
         */
        @Override
        public void close() throws IOException {
            // Only marks this stream closed; the port fd stays open.
            closed = true;
        }

        /**
         * Init variables.
         */
        private final void init() {
            closed = false;
        }

        /**
         * Constructor
         */
        SerialOutputStream () {
            super();
            port = BSerialPortNpsdk.this;
            init();
        }	
    }

    private boolean ownerInit;

    private int fd;
    private BBaudRate baudrate;
    private BSerialDataBits databits;
    private BSerialStopBits stopbits;
    private BSerialParity parity;
    private BSerialFlowControlMode flowControl;
    private int rcvThreshold;
    private int rcvTimeout;

    public static final Type TYPE = Sys.loadType(BSerialPortNpsdk.class);

    /**
     * Marks lock files written by lock(), which initOwner removes at startup. Files without it are
     * kept as foreign owners.
     */
    private static String STATION_PREFIX = "station:";

    // Serial temp directory to store lock files.
    private static String _TEMP_DIRECTORY = System.getProperty("java.io.tmpdir", "/tmp");
}
