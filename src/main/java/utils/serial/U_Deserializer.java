/*
 * Reads big-endian values out of a byte array one after another, using one static pointer shared
 * by every getter, so values must be read in the same order they were written. Each getter first
 * checks that enough bytes remain and calls err if not, then moves the pointer past the bytes it
 * read. Call resetDeserializer before starting on a new array.
 */
package utils.serial;

import utils.U_Utils;
import utils.logger.U_LogLevel;

final class U_Deserializer {

  private static final String ERR_DATA = "Corrupted data (IOOB-Exception)!";
  
  /**
   * Read position in the current source; it starts at 0 and only moves forward.
   */
  private static int pointer;
  
  static void resetDeserializer() {
    pointer = 0;
  }
   
  static byte getByte(byte[] source) {
    if (source.length < pointer + 1) err();
    return source[pointer++];
  }
  
  static byte[] getBytes(byte[] source, int size) {
    if (source.length < pointer + size) err();
    byte[] bytes = new byte[size];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = source[pointer++];
    }
    return bytes;
  }
  
  static boolean getBool(byte[] source) {
    if (source.length < pointer + 1) err();
    // Only the byte value 1 reads as true; any other value gives false.
    return source[pointer++] == 1;
  }
  
  static short getInt16(byte[] source) {
    if (source.length < pointer + U_Serializer.sizeOf(U_Serializer.INT16)) err();
    // The first byte is the high one, and & 0xff stops a negative byte from sign-extending; bytes
    // 0x01, 0x02 give 258.
    return (short) (((source[pointer++] & 0xff) << 8) | ((source[pointer++] & 0xff)));
  }
  
  static int getInt32(byte[] source) {
    if (source.length < pointer + U_Serializer.sizeOf(U_Serializer.INT32)) err();
    return ((source[pointer++] & 0xff) << 24)|
           ((source[pointer++] & 0xff) << 16)|
           ((source[pointer++] & 0xff) << 8)|
           ((source[pointer++] & 0xff));
  }
  
  static float getFloat32(byte[] source) {
    if (source.length < pointer + U_Serializer.sizeOf(U_Serializer.FLOAT32)) err();
    return Float.intBitsToFloat(getInt32(source));
  }
  
  static long getInt64(byte[] source) {
    if (source.length < pointer + U_Serializer.sizeOf(U_Serializer.INT64)) err();
    // The 0xffl mask makes each shift a long shift; an int shift by 56 would be taken as a shift
    // by 24.
    return (((source[pointer++] & 0xffl) << 56)|
            ((source[pointer++] & 0xffl) << 48)|
            ((source[pointer++] & 0xffl) << 40)|
            ((source[pointer++] & 0xffl) << 32)|
            ((source[pointer++] & 0xffl) << 24)|
            ((source[pointer++] & 0xffl) << 16)|
            ((source[pointer++] & 0xffl) << 8)|
            ((source[pointer++] & 0xffl)));
  }
  
  static double getFloat64(byte[] source) {
    if (source.length < pointer + U_Serializer.sizeOf(U_Serializer.FLOAT64)) err();
    return Double.longBitsToDouble(getInt64(source));
  }
  
  private static void err() {
    U_Utils.LOGGER.log(U_LogLevel.FATAL, ERR_DATA);
  }
  
}
