// Stand-in for the host's directory interface: the files it holds.
package javax.baja.file;

public interface BIDirectory
  extends BIFile
{
  BIFile[] listFiles();
}
