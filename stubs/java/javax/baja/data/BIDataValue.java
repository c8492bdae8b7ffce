// Stand-in for the host's mark of a value that a facet may hold.
package javax.baja.data;

public interface BIDataValue
{
}
