package com.tridium.dllwrapper;

import java.util.ListIterator;
import java.util.Vector;

public class SplitParser {
    private Vector myLines;
    private Vector myParsedFunctions;
    private Meta myMetaData;
    private int stringIdx;
    private String source; //One string of contiguous source
    private String curr;
    private static final String PLATFORMS = " linux win32 qnx Qnx Linux Win32 QNX LINUX WIN32 ";


    public SplitParser(Vector lines) {
        myLines = lines;
        myParsedFunctions = new Vector();
        stringIdx = 0;
        myMetaData = new Meta();
        source = "";
        curr = "";
        ListIterator i = myLines.listIterator();
        while (i.hasNext()) {
            // Each line gets a trailing space. This keeps the last word of one line apart from the
            // first word of the next, and a word that ends the last line stops at that space
            // instead of running into the end-of-source check in getNextToken.
            source += ((Line)i.next()).getMyLine() + " ";
        }
    }

    public boolean doParse() {
        try {
            parsePlat();
        } catch (Exception e) {
            System.out.println("Syntax error, quitting!");
            return false;
        }
        return true;
    }

    public Vector getParsedFunctions() {
        return myParsedFunctions;
    }

    public Meta getMyMetaData() {
        return myMetaData;
    }

    /** This method parses the plat keyword and the platform name,
     * then the platform block. */
    public void parsePlat() throws Exception {
        //Should read plat tag
        getNextToken();
        if (!(curr.equalsIgnoreCase("plat"))) {
            throw new Exception("Expected keyword \"plat\"; instead read: "
                                + curr);
        }
        //Read the platform (qnx,win32,linux)
        getNextToken();
        if (PLATFORMS.indexOf(" " + curr + " ") == -1) {
            throw new Exception(
                    "Unsupported platform defined in source: " + curr);
        }
        myMetaData.setMyPlatform(curr);
        parsePlatBlock();
    }

    /** This method parses the lib keyword and the library name, stripping a "lib"
     * prefix and a .so or .dll extension, then parses the library block.
     */
    public void parseLib() throws Exception {
        //Should read the lib tag.
        getNextToken();
        if (!(curr.equalsIgnoreCase("lib"))) {
            throw new Exception("Expected \"lib\": instead read: " + curr);
        }
        //Read in the name of the library.
        getNextToken();
        // The prefix is matched case-sensitively and stripped before the extension, so "libfoo.so"
        // yields "foo". At most one of ".so" or ".dll" is removed.
        if (curr.startsWith("lib")) {
            curr = curr.substring(3, curr.length());
            System.out.println("Removed prefix \"lib\" on library name.");
        }
        if (curr.endsWith(".so")) {
            curr = curr.substring(0, curr.length() - 3);
            System.out.println(
                    "Removed file extension .so on library " + "file to create the valid class name: "
                    + curr);
        } else if (curr.endsWith(".dll")) {
            curr = curr.substring(0, curr.length() - 4);
            System.out.println(
                    "Removed file extension .dll on library" + " file to create the valid class name: "
                    + curr);
        }
        myMetaData.setMyLibrary(curr);
        parseLibBlock();
    }

    /** This method parses the contents of the platform block.  Specifically
     * looks for the lib tag*/
    public void parsePlatBlock() throws Exception {
        //Should read {
        getNextToken();
        if (!(curr.equals("{"))) {
            throw new Exception("Expected \"{\": instead read: " + curr);
        }
        //Now look for a lib block, must be only one!
        parseLib();
        getNextToken();
        if (!(curr.equals("}"))) {
            throw new Exception("Expected \"}\": instead read: " + curr);
        }
        //This point must have reached the end of the block.
    }

    /** This method parses the contents of the library block.  Specifically 
     * looks for function delcarations (signatures) */
    public void parseLibBlock() throws Exception {
        getNextToken();
        //Should be the {
        if (!(curr.equals("{"))) {
            throw new Exception("Expected \"{\": instead read: " + curr);
        }
        //Now this must be a function definition block, always. 
        peekNextToken();
        while (!(curr.equals("}"))) {
            parseFunction();
            peekNextToken();
        }
        getNextToken();
        if (!(curr.equals("}"))) {
            throw new Exception("Expected \"}\": instead read: " + curr);
        }
    }

    private String extractFunction() throws Exception {
        String returnString = "";
        getNextToken();
        while (!(curr.equals(";"))) {
            // Word tokens are joined with a space, special characters with none, so "const char *"
            // becomes "const char*".
            if (returnString.length() > 0 && !isSpecialChar(returnString.charAt(returnString.length() - 1)) && !isSpecialChar(curr.charAt(0))) {
                returnString += " ";
            }
            returnString += curr;
            getNextToken();
        }
        return returnString;
    }

    /** The name, rtn type and when you get to the ";" terminator it ends. The parsed
     * function vector contains a new entry of the message.*/
    private void parseFunction() throws Exception {
        Function parsedFunc = new Function();
        //Should return: FUNCNAME(PARAM:TYPE,...):RTN_TYPE;
        //Assume it is enclosed in parens (). Only ";" acceptable char outside
        String tmpBuff = extractFunction();
        //Process RTN type.
        int idx = tmpBuff.lastIndexOf(":");
        String type = tmpBuff.substring(idx + 1, tmpBuff.length());
        parsedFunc.setMyReturnType(type);
        //Extract Name
        idx = tmpBuff.indexOf("(");
        String name = tmpBuff.substring(0, idx);
        parsedFunc.setMyFunctionName(name);
        //Strip the name
        String paramBuff = tmpBuff.substring(idx + 1, tmpBuff.lastIndexOf(")"));
        //ONLY parse if there is something to cut, must contain a type!
        while (paramBuff.length() > 0) {
            parsedFunc.addNewFunctionArgument();
            //At this point you should have all the info...process by a loop
            idx = paramBuff.indexOf(":");
            parsedFunc.setLastName(paramBuff.substring(0, idx));
            int commaIdx = paramBuff.indexOf(",");
            if (commaIdx == -1) {
                parsedFunc.augmentCurrentArgument(
                        paramBuff.substring(idx + 1, paramBuff.length()));
                paramBuff = "";
            } else {
                parsedFunc.augmentCurrentArgument(
                        paramBuff.substring(idx + 1, commaIdx));
                paramBuff = paramBuff.substring(commaIdx + 1, paramBuff.length());
            }
        }
        myParsedFunctions.add(parsedFunc);
    }

    /** Gets (and advances) the next token while ignoring all white space
     * characters.*/
    private void getNextToken() throws Exception {
        curr = "";
        ignoreWhitespace();
        if (source.length() <= stringIdx) {
            throw new Exception("Unexpected End of Parse Block");
        }
        if (isSpecialChar(source.charAt(stringIdx))) {
            //catches the special token soon as it is read.
            curr += source.charAt(stringIdx);
            stringIdx++;
        } else {
            //Gather contiguous string as token.
            while ((stringIdx < source.length()) && (
                    !(isSpecialChar(source.charAt(stringIdx)))) && (
                    !(isWhiteSpace(source.charAt(stringIdx))))) {
                curr += source.charAt(stringIdx);
                stringIdx++;
            }
            // A word token that runs to the very end of the source is rejected, since a complete
            // block still needs its closing "}" after it.
            if (stringIdx >= source.length()) {
                throw new Exception("Unexpected End of Parse Block");
            }
        }
    }

    /**
	 * Same functionality as get next token but preserves the stringIdx.
	 */
    private void peekNextToken() {
        curr = "";
        // Peeking still advances stringIdx past leading whitespace; only the token itself is left
        // unread.
        ignoreWhitespace();
        int tmpIdx = stringIdx;
        if (stringIdx >= source.length()) {
            // At end of source this placeholder is not "}", so parseLibBlock still calls
            // parseFunction, whose getNextToken throws instead of looping forever.
            curr = "End of Block";
            return;
        }
        if (isSpecialChar(source.charAt(tmpIdx))) {
            curr += source.charAt(tmpIdx);
            tmpIdx++;
        } else {
            while ((tmpIdx < source.length()) && (
                    !(isSpecialChar(source.charAt(tmpIdx)))) && (
                    !(isWhiteSpace(source.charAt(tmpIdx))))) {
                curr += source.charAt(tmpIdx);
                tmpIdx++;
            }
        }
    }

    /** Advances stringIdx past white space.*/
    private void ignoreWhitespace() {
        while ((stringIdx < source.length()) && isWhiteSpace(
                source.charAt(stringIdx))) {
            stringIdx++;
        }
    }

    /**Determines if a given character is a "special character".  A special character can
     * be a token in itself or a terminator to a token.
     */
    private final boolean isSpecialChar(char ch) {
        // Braces are not in this set, so "{" and "}" only stand as their own tokens when
        // whitespace separates them. "foo{" is read as one token and then fails the brace check.
        switch (ch) {
        case '(':
        case ')':
        case '&':
        case ':':
        case '*':
        case ',':
        case ';':
            return true;
        default:
            return false;
        }
    }

    private final boolean isWhiteSpace(char ch) {
        switch (ch) {
        case ' ':
        case '\t':
        case '\n':
        case '\r':
            return true;
        default:
            return false;
        }
    }


}
