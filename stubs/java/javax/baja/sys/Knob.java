// Stand-in for the host's knob: the end of a link on a component's slot.
package javax.baja.sys;

public final class Knob
{
}
