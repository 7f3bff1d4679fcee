/*
 * Holds a container type byte and a name, and writes or reads them as the type, the name's byte
 * length, then the name bytes.
 */
package utils.serial;

/*
HEADER:
- container-type(byte)
- name-length(int)'
- name(byte[])'

CONTENT:
<empty>
*/

final class U_SerialHeader {

  private final byte containerType;
  private final int nameLength;
  /**
   * Name bytes in the platform default charset; getName decodes them with the same charset.
   */
  private final byte[] name;
  
  private U_SerialHeader(byte containerType, int nameLength, byte[] name) {
    this.containerType = containerType;
    this.nameLength = nameLength;
    this.name = name;
  }
  
  U_SerialHeader(byte containerType, String name) {
    // nameLength is the byte count, which can differ from name.length() for non-ASCII text.
    this(containerType, name.getBytes().length, name.getBytes());
  }
  
  public String getName() {
    return new String(name);
  }
  
  /**
   * Matches what serialize writes: one BYTE, one INT32 and the name bytes.
   */
  int getSize() {
    return U_Serializer.sizeOf(U_Serializer.BYTE) +
           U_Serializer.sizeOf(U_Serializer.INT32) + name.length;
  }
  
  void serialize(byte[] destination) {
    U_Serializer.setByte(destination, containerType);
    U_Serializer.setInt32(destination, nameLength);
    U_Serializer.setBytes(destination, name);
  }
  
  static U_SerialHeader deserialize(byte[] source) {
    byte containerType = U_Deserializer.getByte(source);
    int nameLength = U_Deserializer.getInt32(source);
    byte[] name = U_Deserializer.getBytes(source, nameLength);
    return new U_SerialHeader(containerType, nameLength, name);
  }
  
}
