/*
 * Utility methods shared by the SMS classes: a module log, a lexicon lookup, phone-number cleanup
 * and validation, and conversion of message text into bytes. removeSpaceCharacters strips
 * separator characters and is called first by isValidPhoneNumber and by the alarm acknowledger
 * when it compares a sender's number with users' cell phone numbers. filterForEscapeCharacters
 * turns each character into one or two bytes using the static character map, which is filled once
 * when the class loads and is then shared by all callers.
 */
package com.tridium.sms.util;

import java.util.HashMap;

import javax.baja.io.ByteBuffer;
import javax.baja.log.Log;
import javax.baja.util.ByteArrayUtil;
import javax.baja.util.Lexicon;
import javax.baja.util.TextUtil;

/**
 * SmsToolkit holds various utility methods for the 
 * SMS integration
 */
public final class SmsToolkit
{

  /**
   * The global log for the SMS module.
   */
  public static final Log log = Log.getLog("sms");

  /**
   * Lexicon loaded for this class; getText is its only reader.
   */
  private static final Lexicon lex = Lexicon.make(SmsToolkit.class);
  
  // This instance exchanges few characters to its escape charaters
  public final static HashMap escapeCharHashTable = new HashMap();
  
  static {
  	// Keys are one-character strings, so filterForEscapeCharacters looks each character up with
  	// String.valueOf; each Integer value is written out as a single byte.
  	escapeCharHashTable.put("@", new Integer(0x00));
  	escapeCharHashTable.put("\u00A3", new Integer(0x01));
  	escapeCharHashTable.put("$", new Integer(0x02));
  	escapeCharHashTable.put("\u00A5", new Integer(0x03));
  	escapeCharHashTable.put("\u00e8", new Integer(0x04));
  	escapeCharHashTable.put("\u00e9", new Integer(0x05));
  	escapeCharHashTable.put("\u00f9", new Integer(0x06));
  	escapeCharHashTable.put("\u00ec", new Integer(0x07));
  	escapeCharHashTable.put("\u00f2", new Integer(0x08));
  	escapeCharHashTable.put("\u00c7", new Integer(0x09));
  	escapeCharHashTable.put("\u00d8", new Integer(0x0B));
  	escapeCharHashTable.put("\u00f8", new Integer(0x0C));
  	escapeCharHashTable.put("\u00c5", new Integer(0x0E));
  	escapeCharHashTable.put("\u00e5", new Integer(0x0F));
  	escapeCharHashTable.put("\u0394", new Integer(0x10));
  	escapeCharHashTable.put("_", new Integer(0x11));
  	escapeCharHashTable.put("\u03a6", new Integer(0x12));
  	escapeCharHashTable.put("\u0393", new Integer(0x13));
  	escapeCharHashTable.put("\u039b", new Integer(0x14));
  	escapeCharHashTable.put("\u03A9", new Integer(0x15));
  	escapeCharHashTable.put("\u03a0", new Integer(0x16));
  	escapeCharHashTable.put("\u03a8", new Integer(0x17));
  	escapeCharHashTable.put("\u03A3", new Integer(0x18));
  	escapeCharHashTable.put("\u0398", new Integer(0x19));
  	escapeCharHashTable.put("\u039E", new Integer(0x1A));
  	escapeCharHashTable.put("\u00c6", new Integer(0x1C));
  	escapeCharHashTable.put("\u00e6", new Integer(0x1D));
  	escapeCharHashTable.put("\u00DF", new Integer(0x1E));
  	escapeCharHashTable.put("\u00c9", new Integer(0x1F));
  	escapeCharHashTable.put("\u00c4", new Integer(0x5B));
  	escapeCharHashTable.put("\u00d6", new Integer(0x5C));
  	escapeCharHashTable.put("\u00d1", new Integer(0x5D));
  	escapeCharHashTable.put("\u00dc", new Integer(0x5E));
  	escapeCharHashTable.put("\u00a7", new Integer(0x5F));
  	escapeCharHashTable.put("\u00bf", new Integer(0x60));
  	escapeCharHashTable.put("\u00e4", new Integer(0x7B));
  	escapeCharHashTable.put("\u00f6", new Integer(0x7C));
  	escapeCharHashTable.put("\u00f1", new Integer(0x7D));
  	escapeCharHashTable.put("\u00fc", new Integer(0x7E));
  	escapeCharHashTable.put("\u00e0", new Integer(0x7F));
  }
	
  /**
	 * This method does not fully validate the number. It only checks
	 * that the number consists of digits, optionally led by a '+',
	 * once space characters are removed.
	 */
  public static final boolean isValidPhoneNumber(String number)
  {
  	// Separators are stripped first, so "+1 (555) 123-4567" is checked as "+15551234567".
  	number = removeSpaceCharacters(number);
  	char[] chars = number.toCharArray();
  	// An empty or separator-only input such as "  " fails here.
  	if (chars.length == 0) 
  		return false;
  	
  	for (int i=0; i < chars.length; ++i)
  	{
  		char c = chars[i];
  		// A '+' is skipped only at index 0, so "1+5" fails, while a lone "+" passes because no
  		// other character is checked.
  		if (i == 0 && c == '+')
  			continue;
  		else if  (
  				c == '0' ||
  				c == '1' ||
  				c == '2' ||
  				c == '3' ||
  				c == '4' ||
  				c == '5' ||
  				c == '6' ||
  				c == '7' ||
  				c == '8' ||
  				c == '9')
  			continue;
  		else
  			return false;
  	}  	
  	return true;
  }
  
  public static final String removeSpaceCharacters(String str)
  {
		// Each call removes every occurrence of one separator; the order of the six calls does not
		// change the result.
		str = TextUtil.replace(str, " ", "");
		str = TextUtil.replace(str, "-", "");
		str = TextUtil.replace(str, ".", "");
		str = TextUtil.replace(str, "(", "");
		str = TextUtil.replace(str, ")", "");
		str = TextUtil.replace(str, ",", "");
  	return str;
  }
  
  public static final byte[] filterForEscapeCharacters(String msg)
  {
  	if (log.isTraceOn()) log.trace("Filtering this escape bytes: " + ByteArrayUtil.toHexString(msg.getBytes(), 0, msg.getBytes().length));
    
  	// The buffer starts sized to the character count, but escaped characters add two bytes each,
  	// so the result can be longer than the input.
  	ByteBuffer bb = new ByteBuffer(msg.length());
  	for(int i = 0; i < msg.length(); i++)
  	{
  		// A character found in the map is written as its mapped byte and skips the remaining
  		// checks.
  		Integer escChar = (Integer)escapeCharHashTable.get(String.valueOf(msg.charAt(i)));
  		if (escChar != null)
  		{
  			bb.write((byte)(0xff & escChar.intValue()));
  		}
  		else
  		{
  			// The character's position in this eight-character string selects the byte at the same
  			// index of the array below; for example '{' (index 1) is written as 0x1B followed by
  			// 0x28.
  			int ext = "^{}\\[~]|".indexOf(msg.charAt(i));
  			if (ext >= 0)
  			{
  				bb.write((byte)0x1B);
  				// Escaped characters always take two bytes, with 0x1B written first.
  				bb.write(new byte[] {0x14, 0x28, 0x29, 0x2F, 0x3C, 0x3D, 0x3E, 0x40}[ext]);
  			}
  			else if (msg.charAt(i) == '`')
  				bb.write((byte)0x27);
  			else
  				bb.write((byte)(0xff & msg.charAt(i)));
  		}
  	}
  	byte[] ret = bb.toByteArray();
  	if (log.isTraceOn()) log.trace("Filtered this escape bytes: " + ByteArrayUtil.toHexString(ret, 0, ret.length) + " with length: " + ret.length);
  	return ret;
  }
 
  ////////////////////////////////////////////////
  // Lexicon
  ////////////////////////////////////////////////  
  
  /**
   * Get locale specific lexicon text.
   */
  public static final String getText(String key)
  {
    // Text comes from the lexicon held in the static lex field.
    return lex.getText(key);  
  }

}
