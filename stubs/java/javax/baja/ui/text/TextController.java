// Stand-in for the host's text controller: what turns key input into edits.
package javax.baja.ui.text;

public class TextController
{
}
