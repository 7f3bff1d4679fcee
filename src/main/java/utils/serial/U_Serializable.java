/*
 * Contract for objects that write their state into, and read it back from, a
 * U_SerialDataContainer.
 */
package utils.serial;

public interface U_Serializable {
	void serialize(U_SerialDataContainer container);
	void deserialize(U_SerialDataContainer container);
}
