// Stand-in for the host's component event delivered to subscribers.
package javax.baja.sys;

public class BComponentEvent
{
}
