/*
 * Builds and reads nested named values through a stack of serial objects, whose top is the object
 * being written or read. Every add wraps its value in a named primitive, array, string or object
 * entry and appends it to the top object; every get looks the name up in the top object. Nested
 * serializables are handled by pushing a new or stored object, letting the serializable work on
 * this container, then popping it. Each push is paired with a pop, and the stack must hold at
 * least one object before any public call.
 */
package utils.serial;

import java.util.Stack;

public final class U_SerialDataContainer {

  /**
   * Objects in progress; java.util.Stack.peek throws EmptyStackException when the stack is empty,
   * so callers push with setObject first.
   */
  private final Stack<U_SerialObject> objects;
  
  U_SerialDataContainer() {
    objects = new Stack<U_SerialObject>();
  }
  
  void setObject(String name) {
    objects.push(U_SerialObject.newObject(name));
  }
  
  void setObject(U_SerialObject object) {
    objects.push(object);
  }
  
  /**
   * Drops every pushed object; the database calls this after each top-level read.
   */
  void reset() {
    objects.clear();
  }
  
  public void add(String name, byte value) {
    objects.peek().add(U_SerialPrimitive.newPrimitive(name, value));
  }
  
  public void add(String name, boolean value) {
    objects.peek().add(U_SerialPrimitive.newPrimitive(name, value));
  }
  
  public void add(String name, short value) {
    objects.peek().add(U_SerialPrimitive.newPrimitive(name, value));
  }
  
  public void add(String name, char value) {
    objects.peek().add(U_SerialPrimitive.newPrimitive(name, value));
  }
  
  public void add(String name, int value) {
    objects.peek().add(U_SerialPrimitive.newPrimitive(name, value));
  }
  
  public void add(String name, float value) {
    objects.peek().add(U_SerialPrimitive.newPrimitive(name, value));
  }
  
  public void add(String name, long value) {
    objects.peek().add(U_SerialPrimitive.newPrimitive(name, value));
  }
  
  public void add(String name, double value) {
    objects.peek().add(U_SerialPrimitive.newPrimitive(name, value));
  }
  
  public void add(String name, byte[] values) {
    objects.peek().add(U_SerialPrimitiveArray.newPrimitiveArray(name, values));
  }
  
  public void add(String name, boolean[] values) {
    objects.peek().add(U_SerialPrimitiveArray.newPrimitiveArray(name, values));
  }
  
  public void add(String name, short[] values) {
    objects.peek().add(U_SerialPrimitiveArray.newPrimitiveArray(name, values));
  }
  
  public void add(String name, char[] values) {
    objects.peek().add(U_SerialPrimitiveArray.newPrimitiveArray(name, values));
  }
  
  public void add(String name, int[] values) {
    objects.peek().add(U_SerialPrimitiveArray.newPrimitiveArray(name, values));
  }
  
  public void add(String name, float[] values) {
    objects.peek().add(U_SerialPrimitiveArray.newPrimitiveArray(name, values));
  }
  
  public void add(String name, long[] values) {
    objects.peek().add(U_SerialPrimitiveArray.newPrimitiveArray(name, values));
  }
  
  public void add(String name, double[] values) {
    objects.peek().add(U_SerialPrimitiveArray.newPrimitiveArray(name, values));
  }
  
  public void add(String name, String value) {
    objects.peek().add(U_SerialString.newString(name, value));
  }
  
  /**
   * Each element becomes an unnamed string entry, and only the array entry carries the name.
   */
  public void add(String name, String[] values) {
    U_SerialString[] strings = new U_SerialString[values.length];
    for (int i = 0; i < strings.length; i++) strings[i] = U_SerialString.newString("", values[i]);
    objects.peek().add(U_SerialStringArray.newStringArray(name, strings));
  }
  
  /**
   * Pushes a new object named name, lets the serializable fill it, pops it and attaches it to the
   * object that was on top before, so the nesting depth follows the call depth.
   */
  public void add(String name, U_Serializable serializable) {
    setObject(name);
    serializable.serialize(this);
    U_SerialObject object = getObject();
    objects.peek().add(object);
  }
  
  public void add(String name, U_Serializable[] serializables) {
    // This local shadows the field, which is why the last line uses this.objects.
    U_SerialObject[] objects = new U_SerialObject[serializables.length];
    for (int i = 0; i < objects.length; i++) {
      // Each element gets its own unnamed object, popped right after its serialize so the parent
      // is back on top for the next element.
      setObject("");
      serializables[i].serialize(this);
      objects[i] = getObject();
    }
    this.objects.peek().add(U_SerialObjectArray.newObjectArray(name, objects));
  }
  
  public byte getByte(String name) {
    return objects.peek().getPrimitiveValue(name).getByteValue();
  }
  
  public boolean getBoolean(String name) {
    return objects.peek().getPrimitiveValue(name).getBooleanValue();
  }
  
  public short getShort(String name) {
    return objects.peek().getPrimitiveValue(name).getShortValue();
  }
  
  public char getChar(String name) {
    return objects.peek().getPrimitiveValue(name).getCharValue();
  }
  
  public int getInt(String name) {
    return objects.peek().getPrimitiveValue(name).getIntValue();
  }
  
  public float getFloat(String name) {
    return objects.peek().getPrimitiveValue(name).getFloatValue();
  }
  
  public long getLong(String name) {
    return objects.peek().getPrimitiveValue(name).getLongValue();
  }
  
  public double getDouble(String name) {
    return objects.peek().getPrimitiveValue(name).getDoubleValue();
  }
  
  public byte[] getByteArray(String name) {
    return objects.peek().getPrimitiveArrayValue(name).getByteValues();
  }
  
  public boolean[] getBooleanArray(String name) {
    return objects.peek().getPrimitiveArrayValue(name).getBooleanValues();
  }
  
  public short[] getShortArray(String name) {
    return objects.peek().getPrimitiveArrayValue(name).getShortValues();
  }
  
  public char[] getCharArray(String name) {
    return objects.peek().getPrimitiveArrayValue(name).getCharValues();
  }
  
  public int[] getIntArray(String name) {
    return objects.peek().getPrimitiveArrayValue(name).getIntValues();
  }
  
  public float[] getFloatArray(String name) {
    return objects.peek().getPrimitiveArrayValue(name).getFloatValues();
  }
  
  public long[] getLongArray(String name) {
    return objects.peek().getPrimitiveArrayValue(name).getLongValues();
  }
  
  public double[] getDoubleArray(String name) {
    return objects.peek().getPrimitiveArrayValue(name).getDoubleValues();
  }
  
  public String getString(String name) {
    return objects.peek().getStringValue(name).getStringValue();
  }
  
  /**
   * Unwraps the stored string entries into a new String array of the same length.
   */
  public String[] getStringArray(String name) {
    U_SerialString[] values = objects.peek().getStringArrayValue(name).getStringValues();
    String[] strings = new String[values.length];
    for (int i = 0; i < strings.length; i++) strings[i] = values[i].getStringValue();
    return strings;
  }
  
  /**
   * Pushes the object stored under name so the serializable's get calls read from it, then pops it
   * to return to the parent.
   */
  public void getSerializable(String name, U_Serializable serializable) {
    setObject(objects.peek().getObjectValue(name));
    serializable.deserialize(this);
    getObject();
  }
  
  public void getSerializableArray(String name, U_Serializable[] serializables) {
    U_SerialObjectArray objectArray = objects.peek().getObjectArrayValue(name);
    U_SerialObject[] objects = objectArray.getObjectValues();
    // The loop runs over the caller's array, so that array must not be longer than the stored one;
    // extra stored objects are left unread.
    for (int i = 0; i < serializables.length; i++) {
      setObject(objects[i]);
      serializables[i].deserialize(this);
      getObject();
    }
  }
  
  /**
   * Pops and returns the top object, which closes each setObject.
   */
  U_SerialObject getObject() {
    return objects.pop();
  }
  
}
