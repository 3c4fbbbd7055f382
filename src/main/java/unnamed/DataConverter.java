/*
 * Contract for turning an object of the reported data class into a DataWrapper.
 */
package unnamed;

public interface DataConverter {

    Class getDataClass();

    DataWrapper convert(Object data);
}
