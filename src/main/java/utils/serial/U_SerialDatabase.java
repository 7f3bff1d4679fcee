/*
 * Keeps named top-level objects and object arrays in memory, converts them to and from a byte
 * stream or a file, and passes them to serializables through one shared data container. Adding
 * runs the serializable against the container and stores the object it pops. Getting pushes the
 * stored object, runs deserialize, then resets the container. serialize writes the header, the two
 * counts, every object and then every object array in that order, and deserialize reads them back
 * in the same order.
 */
package utils.serial;

import java.util.ArrayList;
import java.util.List;

import utils.U_Utils;
import utils.io.U_ByteStruct;
import utils.logger.U_LogLevel;

/*
HEADER:
- container-type(byte)
- name-length(int)'
- name(byte[])'

CONTENT:
- object-count(int)'
- object-array-count(int)'
- U_SerialObject[]
- U_SerialObjectArray[]
*/

public final class U_SerialDatabase {

  private static final String SERIALIZATION_DATABASE_FILE_ENDING = ".usdb";
  
  private static final String ERR_CONTENT = "Invalid object(-array)-key: '<N>'!";
  private static final String ERR_OBJECT_ARRAY = "Invalid parameter-array (request: '<N>')!";
  
  private final U_SerialDataContainer dataContainer;
  private final U_SerialHeader header;
  /**
   * Kept equal to objects.size() and written out as the object count; objectArrayCount and
   * objectArrays follow the same rule.
   */
  private int objectCount;
  private final List<U_SerialObject> objects;
  private int objectArrayCount;
  private final List<U_SerialObjectArray> objectArrays;
  
  private U_SerialDatabase(U_SerialHeader header) {
    dataContainer = new U_SerialDataContainer();
    this.header = header;
    objects = new ArrayList<U_SerialObject>();
    objectArrays = new ArrayList<U_SerialObjectArray>();
  }
  
  public U_SerialDatabase(String name) {
    this(new U_SerialHeader(U_Serializer.DATABASE, name));
  }
  
  public String getName() {
    return header.getName();
  }
  
  public void add(String name, U_Serializable serializable) {
    // Names must be unique among single objects, and a repeated name is logged and ignored, so the
    // first entry stays. Arrays have their own set of names, checked in the other add.
    if (getObject(name) != null) {
      err(name);
      return;
    }
    
    dataContainer.setObject(name);
    serializable.serialize(dataContainer);
    objects.add(dataContainer.getObject());
    ++objectCount;
  }
  
  public void add(String name, U_Serializable[] serializables) {
    if (getObjectArray(name) != null) {
      err(name);
      return;
    }
    
    U_SerialObject[] objects = new U_SerialObject[serializables.length];
    for (int i = 0; i < serializables.length; i++) {
      dataContainer.setObject("");
      serializables[i].serialize(dataContainer);
      objects[i] = dataContainer.getObject();
    }
    objectArrays.add(U_SerialObjectArray.newObjectArray(name, objects));
    ++objectArrayCount;
  }
  
  private U_SerialObject getObject(String name) {
    for (U_SerialObject object : objects) if (object.getName().equals(name)) return object;
    return null;
  }
  
  public void get(String name, U_Serializable serializable) {
    U_SerialObject object = getObject(name);
    if (object == null) {
      err(name);
      return;
    }
    
    dataContainer.setObject(object);
    serializable.deserialize(dataContainer);
    // A reset rather than a pop, so the stack is empty again after each top-level read.
    dataContainer.reset();
  }
  
  private U_SerialObjectArray getObjectArray(String name) {
    for (U_SerialObjectArray objectArray : objectArrays) if (objectArray.getName().equals(name)) return objectArray;
    return null;
  }
  
  public void get(String name, U_Serializable[] serializables) {
    U_SerialObjectArray objectArray = getObjectArray(name);
    if (objectArray == null) {
      err(name);
      return;
    }
    
    U_SerialObject[] objects = objectArray.getObjectValues();
    // When the lengths differ, a warning is logged and none of the targets are filled.
    if (objects.length != serializables.length) {
      errObjectArray(name);
      return;
    }
    
    for (int i = 0; i < serializables.length; i++) {
      dataContainer.setObject(objects[i]);
      serializables[i].deserialize(dataContainer);
      dataContainer.reset();
    }
  }
  
  public void clear() {
    objectCount = 0;
    objects.clear();
    objectArrayCount = 0;
    objectArrays.clear();
    dataContainer.reset();
  }
  
  /**
   * Must equal the byte count that serialize writes, since it sets the buffer size: the header,
   * two INT32 counts, then each entry's own size.
   */
  private int getSize() {
    int size = header.getSize()+
               U_Serializer.sizeOf(U_Serializer.INT32) * 2;
    for (U_SerialObject object : objects) {
      size += object.getSize();
    }
    for (U_SerialObjectArray objectArray : objectArrays) {
      size += objectArray.getSize();
    }
    return size;
  }
  
  public byte[] serialize() {
    byte[] data = new byte[getSize()];
    U_Serializer.resetSerializer();
    
    header.serialize(data);
    U_Serializer.setInt32(data, objectCount);
    U_Serializer.setInt32(data, objectArrayCount);
    for (U_SerialObject object : objects) {
      object.serialize(data);
    }
    for (U_SerialObjectArray objectArray : objectArrays) {
      objectArray.serialize(data);
    }
    
    return data;
  }
  
  public boolean serialize(String file) {
    // The .usdb ending is added here and in deserialize(String), so callers pass the name without
    // it.
    U_ByteStruct struct = new U_ByteStruct(file + SERIALIZATION_DATABASE_FILE_ENDING);
    struct.setBytes(serialize());
    return struct.write();
  }
  
  public static U_SerialDatabase deserialize(byte[] source) {
    U_Deserializer.resetDeserializer();
    U_SerialHeader header = U_SerialHeader.deserialize(source);
    U_SerialDatabase db = new U_SerialDatabase(header);
    // These counts come from the stream and drive the loops below; the deserializer pointer was
    // reset first, so reading starts at the header.
    db.objectCount = U_Deserializer.getInt32(source);
    db.objectArrayCount = U_Deserializer.getInt32(source);
    
    for (int i = 0; i < db.objectCount; i++) db.objects.add(U_SerialObject.deserialize(source));
    for (int i = 0; i < db.objectArrayCount; i++) db.objectArrays.add(U_SerialObjectArray.deserialize(source));
    
    return db;
  }
  
  public static U_SerialDatabase deserialize(String file) {
    U_ByteStruct struct = new U_ByteStruct(file + SERIALIZATION_DATABASE_FILE_ENDING);
    // A failed read returns null instead of a database.
    if (!struct.read()) return null;
    return deserialize(struct.getBytes());
  }
  
  private static void err(String name) {
    U_Utils.LOGGER.log(U_LogLevel.FATAL, ERR_CONTENT.replace("<N>", name));
  }
  
  private static void errObjectArray(String name) {
    U_Utils.LOGGER.log(U_LogLevel.WARN, ERR_OBJECT_ARRAY.replace("<N>", name));
  }
  
}
