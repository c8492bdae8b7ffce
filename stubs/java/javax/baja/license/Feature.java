// Stand-in for the host's licensed feature; the licence manager never hands one out.
package javax.baja.license;

public class Feature
{
}
