// Stand-in for the host's licensed feature; the licence manager never hands one out, and a check
// of one refuses it.
package javax.baja.license;

public class Feature
{
  public void check() { throw new FeatureNotLicensedException(toString()); }
}
