/*
 * Represents an M-Bus command held under a device or nested in another command; executing it sends
 * a SND_UD payload to the device. The execute action is queued on the network worker. doExecute
 * then checks the readout mode and, if needed, first runs a mode-change capable sibling through
 * changeMode. doOutputCommand selects the device by secondary address when primary addressing is
 * not in use, sends the bytes built by getByteData, releases the send lock and records the readout
 * mode. getByteData joins this command's hex text, optional date bytes and each child command's
 * bytes into one array.
 */
package com.tridium.mbus.types;

import com.tridium.mbus.BAbstractMbusNetwork;
import com.tridium.mbus.BMbusDevice;
import com.tridium.mbus.BMbusNetwork;
import com.tridium.mbus.comm.MBusTxTimings;
import com.tridium.mbus.enums.BMbusAddressing;
import com.tridium.mbus.enums.BMbusCommandCodes;
import com.tridium.mbus.enums.BMbusCommandTypes;
import com.tridium.mbus.enums.BMbusModeChange;
import com.tridium.mbus.enums.BMbusVifCodes;
import com.tridium.mbus.messages.MbusResponseMessage;
import com.tridium.mbus.messages.MbusSndUdMessage;
import com.tridium.mbus.utils.MbusDataDecoderIEC870;
import com.tridium.mbus.utils.MbusLogInputOutput;
import com.tridium.mbus.utils.MbusTextUtil;
import com.tridium.mbus.utils.MbusToolkit;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

public final class BMbusCommand
	extends BComponent
{
	public final BMbusCommandTypes getCommandType()
	{
		return (BMbusCommandTypes)(get(commandType));
	}
	
	public final void setCommandType(BMbusCommandTypes v)
	{
		set(commandType, v, null);
	}

	public final String getCommand()
	{
		return (getString(command));
	}
	
	public final void setCommand(String v)
	{
		setString(command, v, null);
	}

	public final int getReadoutModeNumber()
	{
		return (getInt(readoutModeNumber));
	}
	
	public final void setReadoutModeNumber(int v)
	{
		setInt(readoutModeNumber, v, null);
	}
	
	public final BMbusModeChange getModeChange()
	{
		return (BMbusModeChange)(get(modeChange));
	}
	
	public final void setModeChange(BMbusModeChange v)
	{
		set(modeChange, v, null);
	}
	
	public final BAbsTime getPresetDateAndTime()
	{
		return (BAbsTime)(get(presetDateAndTime));
	}
	
	public final void setPresetDateAndTime(BAbsTime v)
	{
		set(presetDateAndTime, v, null);
	}

	public final void execute()
	{
		invoke(execute, null, null);
	}
	
	////////////////////////////////////////////////////////////////
	//BComponent
	////////////////////////////////////////////////////////////////
		public final Type getType() { return TYPE; }
		/**
		 * execute does not run on the calling thread: it is wrapped in an Invocation, queued on
		 * the worker of the nearest BMbusNetwork ancestor, and no future is returned; every other
		 * action takes the default path.
		 */
		public final IFuture post(Action action, BValue arg, Context cx)
		{
			if (action == execute)
			{
				this.getNetwork().getWorker().post(new Invocation(this, action, arg, cx));
				return null;
			}
			return super.post(action, arg, cx);
		}

/////////////////////////////////////////////////////////////////
//methods 
////////////////////////////////////////////////////////////////
	
public final boolean isParentLegal(BComponent p)
{
	// Nesting under a command lets a command carry child commands whose bytes getByteData appends,
	// and getDevice skips such parents to reach the device.
	boolean ret = false;
	if (p instanceof BMbusCommand) ret = true;
	if (p instanceof BMbusDevice) ret = true;
	return(ret);
}

public final void doExecute()
{
	BMbusDevice dev = getDevice();
	// A command of type none is never sent.
	if (getCommandType().equals(BMbusCommandTypes.none)) return;
	// The command is sent directly when the device already reports this readout mode or when this
	// command is itself mode-change capable; otherwise it is sent only if changeMode managed to
	// switch the device.
	if ((dev.getReadoutModeNumber() == this.getReadoutModeNumber()) || (getModeChange().equals(BMbusModeChange.capable)))
	{
		this.doOutputCommand();
	}
	else
		if (changeMode(this.getReadoutModeNumber()))
	        this.doOutputCommand();
}
		

private final void doOutputCommand()
{
	BMbusDevice dev = getDevice();
	BAbstractMbusNetwork net = (BAbstractMbusNetwork)getDevice().getNetwork();
	MBusTxTimings timings = null;
	if (MbusLogInputOutput.log.isTraceOn()) MbusLogInputOutput.log.trace("COMMAND: outputing message");
	// The id joins the component handle and the current tick count, and the same id goes to each
	// send and to unlockSends so the network can pair them.
	String resultId = "outCmd" + this.getHandle() + Clock.ticks();
	timings = dev.getTxTimingsReference();
	try{
			MbusSndUdMessage msg = null;
			/**
			 * if we are not using primary addressing we must select this device by its
			 * full secondary address.
			 */
			if(dev.getAddressMode() != BMbusAddressing.primary)
			{
				long totalRxTxDelay = 0;
				msg = new MbusSndUdMessage(dev, net);
				// The wait allowed for the exchange adds calculateTxRxTime for 2 to the time for
				// the message itself at the device's baud rate.
				totalRxTxDelay = MBusTxTimings.calculateTxRxTime(2, dev.getBaudRate()) + MBusTxTimings.calculateTxRxTime(msg, dev.getBaudRate());
				MbusResponseMessage response = net.sendMBusSync(dev.getTxTimingsReference(), resultId, msg, totalRxTxDelay);
				// A detected collision aborts before the command is sent; the exception is caught
				// below, so the readout mode is not recorded.
				if(!(response == null) && (response.getCollisionDetected()))
				{
					net.unlockSends(resultId);
					throw new Exception("Secondary address selection collision");
				}
				dev.setFcBitState(true);
			}
			/**
			 * This is where we send the actual data link packet with the 
			 * constructed data link payload
			 */
			msg = new MbusSndUdMessage(dev, net, getByteData());
			long totalRxTxDelay = MBusTxTimings.calculateTxRxTime(2, dev.getBaudRate()) + MBusTxTimings.calculateTxRxTime(msg, dev.getBaudRate());
			// The reply to the command is not inspected; only an exception keeps the mode from
			// being recorded.
			net.sendMBusSync(timings, resultId, msg, totalRxTxDelay);
			
			net.unlockSends(resultId);
		}
		catch(Throwable e)
		{
			net.unlockSends(resultId);
			MbusToolkit.error("Command failed", e);
			return;
		}
		finally
		{
			// The finally block releases the send lock on every path, including the return inside
			// the catch block.
			net.unlockSends(resultId);
		}
	// Readout mode is recorded only when sending succeeded; a failure is logged and returns above.
	dev.setReadoutModeNumber(this.getReadoutModeNumber());
	return;
}

 private final byte[] getByteData()
{
	// Each pair of hex characters in the trimmed text becomes one byte, so an odd last character
	// is dropped; the date value defaults to this command's preset time.
	String input = getCommand().trim();
	byte[] outputBytes = null;
	byte[] outputHold = null;
	int inputLength = input.length()/2;
	int outputHoldLen =  inputLength;
	BStatusNumeric csn = new BStatusNumeric(getPresetDateAndTime().getMillis(), BStatus.ok);
	int filler = 0;
	BMbusCommandCodes code = BMbusCommandCodes.cp_32date;  
	// filler is the number of date bytes after this command's text: for a preset command, the
	// second text character picks 2, 3 or 4 ("04..." gives 4); otherwise filler stays 0.
	if (getCommandType().equals(BMbusCommandTypes.commandWithPresetDateAndTime))
	{
		if (inputLength > 1)
		{
			char tmp = input.charAt(1);
			if (tmp == '2') {filler = 2;}
			else if (tmp == '3') {filler = 3;}
			else if (tmp == '4') {filler = 4;}
		}
	}
	else if (getCommandType().equals(BMbusCommandTypes.currentDateAndTime))
	{
		// The current-time types use the present time, and when the text is empty they keep two
		// bytes for the header written further down.
		code=BMbusCommandCodes.cp_32date;
		csn = new BStatusNumeric(BAbsTime.now().getMillis(), BStatus.ok);
		filler = 4;
		if (inputLength == 0) 
		{
			inputLength = 2;
		}
	}
	else if (getCommandType().equals(BMbusCommandTypes.currentDate))
	{
		code= BMbusCommandCodes.cp_16date;
		csn = new BStatusNumeric(BAbsTime.now().getMillis(), BStatus.ok);
		filler = 2;
		if (inputLength == 0) inputLength = 2;
	}
	// For example, currentDateAndTime with empty text gives 2 header bytes plus 4 date bytes, 6
	// bytes in all.
	outputHoldLen = inputLength + filler;
	
	// Only direct children are counted. Each adds its text bytes plus the date width that
	// reservedDateBytes later gives it, and 2 more for a current-time type with no text, where a
	// header is generated. This sizing must stay in step with the writing loop below.
	BMbusCommand[] subCommands = (BMbusCommand[])this.getChildren(BMbusCommand.class);
	for(int i=0;i < subCommands.length; i++)
	{
		String subInput = subCommands[i].getCommand().trim();
		outputHoldLen = outputHoldLen + subInput.length() / 2;
		if(subCommands[i].getCommandType().equals(BMbusCommandTypes.currentDateAndTime))
		{
			if (subInput.length() < 2) outputHoldLen = outputHoldLen + 6;
			else outputHoldLen = outputHoldLen + 4;
		}
		else if (subCommands[i].getCommandType().equals(BMbusCommandTypes.currentDate))
		{
			if (subInput.length() < 2) outputHoldLen = outputHoldLen + 4;
			else outputHoldLen = outputHoldLen + 2;
		}	
		else if (subCommands[i].getCommandType().equals(BMbusCommandTypes.commandWithPresetDateAndTime))
		{
			if (subInput.length() > 1)
			{
				char tmp = subInput.charAt(1);
				if (tmp == '2') {outputHoldLen = outputHoldLen + 2;}
				else if (tmp == '3') {outputHoldLen = outputHoldLen + 3;}
				else if (tmp == '4') {outputHoldLen = outputHoldLen + 4;}
		
			}

		}
	}
	outputHold = new byte[outputHoldLen];
	for (int i=0; i < input.length()/2; i++)
		{
			outputHold[i] = (byte)((MbusTextUtil.hexCharToInt(input.charAt(i * 2))) * 16 + (MbusTextUtil.hexCharToInt(input.charAt(i * 2 + 1))) & 0x00FF);
			if (MbusLogInputOutput.log.isTraceOn()) MbusLogInputOutput.log.trace("COMMAND: output hold= " + outputHold[i]);
		}

	//first check preset fields and fix where needed
		boolean hasPreset = false;
		if (outputHold.length > 0)
		{
			// The first byte's value, not its text, can switch the encoding: 2 selects cp_16date,
			// 3 selects timeOfDay, and any other value keeps the code chosen above.
			if (outputHold[0] == 2) code=BMbusCommandCodes.cp_16date;
			else if (outputHold[0] == 3) code=BMbusCommandCodes.timeOfDay;
		}
	// currentIndex is where the next bytes go, starting just past this command's text bytes.
	int currentIndex = this.getCommand().trim().length() / 2;
	// With no text, the current-time types get a generated two-byte header from the enum ordinals
	// in place of the text, and the date then starts at index 2.
	if (this.getCommandType().equals(BMbusCommandTypes.currentDateAndTime) && (this.getCommand().trim().length() < 2))
		{outputHold[0] = (byte)(BMbusCommandCodes.mbus_integer32bit.getOrdinal()); outputHold[1] = (byte)(BMbusVifCodes.dateAndTime.getOrdinal()); currentIndex = currentIndex + 2;	}
	if (this.getCommandType().equals(BMbusCommandTypes.currentDate) && (this.getCommand().trim().length() < 2))
		{outputHold[0] = (byte)(BMbusCommandCodes.mbus_integer16bit.getOrdinal()); outputHold[1] = (byte)(BMbusVifCodes.date.getOrdinal()); currentIndex = currentIndex + 2;}
	if (this.getCommandType().equals(BMbusCommandTypes.commandWithPresetDateAndTime) ||
			this.getCommandType().equals(BMbusCommandTypes.currentDate) ||
			this.getCommandType().equals(BMbusCommandTypes.currentDateAndTime))
		hasPreset = true;
	if (hasPreset)
	{
		// The encoded date is copied only as far as the array reaches, and the index moves by at
		// most filler bytes, so the first child starts right after the reserved area; with filler
		// 4 and a 4-byte encoding the index moves by 4.
		byte[] presetBytes = MbusDataDecoderIEC870.encode(csn, code);
	if (MbusLogInputOutput.log.isTraceOn()) MbusLogInputOutput.log.trace("COMMAND: outputBytesLength= " + presetBytes.length + " outputHold length = " + outputHold.length
			 + " outputHoldIndex = " + currentIndex);
	for(int k=0;k < presetBytes.length; k++)
		if (currentIndex + k < outputHold.length)
			outputHold[k+ currentIndex] = presetBytes[k];
	currentIndex = currentIndex + Math.min(presetBytes.length, filler);
	}
	
	//subcommand fields
	for(int k=0;k < subCommands.length; k++)
	{
		input = subCommands[k].getCommand().trim();
		inputLength = input.length()/2;
		// Each child starts from mbus_integer32bit rather than the parent's cp_32date default, and
		// uses the current time for current-time types or its own preset time otherwise.
		code = BMbusCommandCodes.mbus_integer32bit;
		if (subCommands[k].getCommandType().equals(BMbusCommandTypes.currentDateAndTime) || 
			subCommands[k].getCommandType().equals(BMbusCommandTypes.currentDate))
				{
					csn = new BStatusNumeric(BAbsTime.now().getMillis(), BStatus.ok);
				}
		else
		{
			csn = new BStatusNumeric(subCommands[k].getPresetDateAndTime().getMillis(), BStatus.ok);
		}
		for (int i=0; i < input.length()/2; i++)
		{
			outputHold[i + currentIndex] = (byte)((MbusTextUtil.hexCharToInt(input.charAt(i * 2))) * 16 + (MbusTextUtil.hexCharToInt(input.charAt(i * 2 + 1))) & 0x00FF);
		}
		// Child text of at least one byte advances the index, and its first byte can switch the
		// encoding as for the parent.
		if (inputLength > 0)
		{
			if (outputHold[currentIndex] == 2) code=BMbusCommandCodes.cp_16date;
			else if (outputHold[currentIndex] == 3) code=BMbusCommandCodes.timeOfDay;
			currentIndex = currentIndex + inputLength;
		}
		else
		{
			// A child with no text gets the same generated header as the parent would, and
			// currentDate also switches the encoding to cp_16date; an empty currentDate child,
			// sized at 4, writes 2 header bytes and then 2 date bytes.
			if (subCommands[k].getCommandType().equals(BMbusCommandTypes.currentDateAndTime))
			{
				outputHold[currentIndex] = (byte)(BMbusCommandCodes.mbus_integer32bit.getOrdinal());
				outputHold[currentIndex + 1] = (byte)(BMbusVifCodes.dateAndTime.getOrdinal()); 
				currentIndex = currentIndex + 2;
			}
			else if (subCommands[k].getCommandType().equals(BMbusCommandTypes.currentDate))
			{
				outputHold[currentIndex] = (byte)(BMbusCommandCodes.mbus_integer16bit.getOrdinal());
				outputHold[currentIndex + 1] = (byte)(BMbusVifCodes.date.getOrdinal()); 
				currentIndex = currentIndex + 2;
				code = BMbusCommandCodes.cp_16date;
			}
		}
		//Copy over the time output
		if (subCommands[k].getCommandType().equals(BMbusCommandTypes.currentDateAndTime) || 
				subCommands[k].getCommandType().equals(BMbusCommandTypes.currentDate) || 
				subCommands[k].getCommandType().equals(BMbusCommandTypes.commandWithPresetDateAndTime))
		{
			byte[] presetBytes = MbusDataDecoderIEC870.encode(csn, code);
			// Only the reserved count of encoded bytes is written, and the index advances by the
			// smaller of the two, so each child's date stays within the bytes sized for it.
			int reserved = reservedDateBytes(subCommands[k], input);
		for(int m=0;m < presetBytes.length; m++)
			{
				if (m < reserved) outputHold[m + currentIndex] = presetBytes[m];
			}
		currentIndex = currentIndex + Math.min(presetBytes.length, reserved);
		}

	}
	outputBytes = outputHold;
	return outputBytes;
}

/**
 * Returns the date width that getByteData sized for a child: 4 for currentDateAndTime, 2 for
 * currentDate, 2, 3 or 4 from the second text character of a preset command, and 0 otherwise.
 */
private static int reservedDateBytes(BMbusCommand sub, String subInput)
{
	if (sub.getCommandType().equals(BMbusCommandTypes.currentDateAndTime)) return 4;
	if (sub.getCommandType().equals(BMbusCommandTypes.currentDate)) return 2;
	if (sub.getCommandType().equals(BMbusCommandTypes.commandWithPresetDateAndTime) && subInput.length() > 1)
	{
		char tmp = subInput.charAt(1);
		if (tmp == '2') return 2;
		if (tmp == '3') return 3;
		if (tmp == '4') return 4;
	}
	return 0;
}

/**
 * Returns true when the device is already in the requested mode or there is no device. Otherwise
 * it executes the first mode-change capable sibling with that number and returns whether that
 * switched the device's mode, or returns false when none exists.
 */
public final boolean changeMode(int readoutModeNumberIn)
{
	BMbusDevice dev = getDevice();
	boolean modeRead = false;
	if (dev != null && dev.getReadoutModeNumber() != readoutModeNumberIn)
	{
		if (MbusLogInputOutput.log.isTraceOn()) MbusLogInputOutput.log.trace("COMMAND: We are trying to Change Mode, input = " + readoutModeNumberIn);
		// Only the device's direct children are searched, so commands nested in other commands
		// cannot act as mode changers.
		BMbusCommand[] cmds = (BMbusCommand[])dev.getChildren(BMbusCommand.class);
		for(int i=0; i < cmds.length; i++)
		{
			if ((cmds[i].getReadoutModeNumber() == readoutModeNumberIn) && (cmds[i].getModeChange().equals(BMbusModeChange.capable)))
			{
				// The sibling is mode-change capable, so its doExecute sends at once without
				// calling changeMode again; a successful send records the new mode on the device,
				// which the next line checks.
				cmds[i].doExecute();
				return dev.getReadoutModeNumber() == readoutModeNumberIn;
			}
		}
	}
	else
	{
		modeRead = true;
	}
	return modeRead;
}

/**
 * The device above this command, past any commands it is nested in.
 */
private final BMbusDevice getDevice()
{
	BComplex p = getParent();
	while (p instanceof BMbusCommand) p = p.getParent();
	return (BMbusDevice)p;
}

private final BMbusNetwork getNetwork()
{
	return findNetwork((BComponent)this.getParent());
}


/**
 * Climbs one ancestor per call and returns null when the root is reached without finding a
 * BMbusNetwork.
 */
private final BMbusNetwork findNetwork(BComponent target)
{
	if (target == null) return null;
	if (target instanceof BMbusNetwork) return (BMbusNetwork)target;
	else return findNetwork((BComponent)target.getParent());
}

		
	public static final Property commandType = newProperty(0, BMbusCommandTypes.none, null);
	public static final Property command = newProperty(0, "", null);
	public static final Property readoutModeNumber = newProperty(16, 0, 
			BFacets.make("fieldWidth", BInteger.make(2)));
	public static final Property modeChange = newProperty(0, BMbusModeChange.incapable, null);
	/**
	 * The default preset time is taken once, when the class is initialised.
	 */
	public static final Property presetDateAndTime = newProperty(0, BAbsTime.now(), null);
	public static final Action execute = newAction(24, null);
	public static final Type TYPE = Sys.loadType(BMbusCommand.class);
}
