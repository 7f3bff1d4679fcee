/*
 * Round-trips objects through U_SerialDatabase, as a byte array and as a file, using two
 * U_Serializable test types that write named members into a container and read them back by the
 * same names. Sample covers every primitive, each primitive array, strings and nested objects, and
 * is compared through a toString listing all members; Leaf is the nested element. Deserializing
 * fills objects the caller already made, and the last tests check that duplicate names, unknown
 * names and arrays of the wrong length leave those objects as they were.
 */
package utils.serial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.U_Utils;

class U_SerialDatabaseTest {

  /**
   * A small object for nesting and for arrays
   */
  static final class Leaf implements U_Serializable {
    int value;

    /**
     * A single int keeps nesting and array results readable as plain numbers.
     */
    Leaf(int value) {
      this.value = value;
    }

    public void serialize(U_SerialDataContainer container) {
      container.add("value", value);
    }

    public void deserialize(U_SerialDataContainer container) {
      value = container.getInt("value");
    }
  }

  /**
   * An object holding every kind of member
   */
  static final class Sample implements U_Serializable {
    byte b;
    boolean z;
    short s;
    char c;
    int i;
    float f;
    long l;
    double d;
    byte[] bs;
    boolean[] zs;
    short[] ss;
    char[] cs;
    int[] is;
    float[] fs;
    long[] ls;
    double[] ds;
    String string;
    String[] strings;
    /**
     * The nested object and the array exist up front because deserialize fills the given instances
     * instead of creating new ones.
     */
    Leaf leaf = new Leaf(0);
    Leaf[] leaves = { new Leaf(0), new Leaf(0) };

    public void serialize(U_SerialDataContainer container) {
      container.add("b", b);
      container.add("z", z);
      container.add("s", s);
      container.add("c", c);
      container.add("i", i);
      container.add("f", f);
      container.add("l", l);
      container.add("d", d);
      container.add("bs", bs);
      container.add("zs", zs);
      container.add("ss", ss);
      container.add("cs", cs);
      container.add("is", is);
      container.add("fs", fs);
      container.add("ls", ls);
      container.add("ds", ds);
      container.add("string", string);
      container.add("strings", strings);
      container.add("leaf", leaf);
      container.add("leaves", leaves);
    }

    public void deserialize(U_SerialDataContainer container) {
      b = container.getByte("b");
      z = container.getBoolean("z");
      s = container.getShort("s");
      c = container.getChar("c");
      i = container.getInt("i");
      f = container.getFloat("f");
      l = container.getLong("l");
      d = container.getDouble("d");
      bs = container.getByteArray("bs");
      zs = container.getBooleanArray("zs");
      ss = container.getShortArray("ss");
      cs = container.getCharArray("cs");
      is = container.getIntArray("is");
      fs = container.getFloatArray("fs");
      ls = container.getLongArray("ls");
      ds = container.getDoubleArray("ds");
      string = container.getString("string");
      strings = container.getStringArray("strings");
      container.getSerializable("leaf", leaf);
      container.getSerializableArray("leaves", leaves);
    }

    @Override
    public String toString() {
      // The char is cast to int so it shows as a number, and arrays go through Arrays.toString so
      // contents, not identities, are compared.
      return Arrays.asList(b, z, s, (int) c, i, f, l, d, Arrays.toString(bs), Arrays.toString(zs),
          Arrays.toString(ss), Arrays.toString(cs), Arrays.toString(is), Arrays.toString(fs),
          Arrays.toString(ls), Arrays.toString(ds), string, Arrays.toString(strings), leaf.value,
          leaves[0].value, leaves[1].value).toString();
    }
  }

  /**
   * Uses extreme values, negative bytes, the highest char, a non-ASCII char and an empty string
   * inside the array, so sign, width or length errors in the encoding change the text; z keeps its
   * default false.
   */
  private static Sample filled() {
    Sample sample = new Sample();
    sample.b = -1;
    sample.s = Short.MIN_VALUE;
    sample.c = '\uFFFF';
    sample.i = -123456789;
    sample.f = 1.5f;
    sample.l = Long.MIN_VALUE;
    sample.d = -0.25;
    sample.bs = new byte[] { 1, -128 };
    sample.zs = new boolean[] { true, false };
    sample.ss = new short[] { 300, -2 };
    sample.cs = new char[] { 'a', '\u20AC' };
    sample.is = new int[] { Integer.MAX_VALUE, 0 };
    sample.fs = new float[] { -2.5f };
    sample.ls = new long[] { Long.MAX_VALUE, -1 };
    sample.ds = new double[] { Math.PI };
    sample.string = "text";
    sample.strings = new String[] { "first", "", "last" };
    sample.leaf.value = 7;
    sample.leaves[0].value = 8;
    sample.leaves[1].value = 9;
    return sample;
  }

  private static int[] values(Leaf[] leaves) {
    int[] values = new int[leaves.length];
    for (int i = 0; i < leaves.length; i++) values[i] = leaves[i].value;
    return values;
  }

  @Test
  void anObjectWithEveryKindOfMemberComesBackThroughTheBytes() {
    U_SerialDatabase db = new U_SerialDatabase("db");
    db.add("sample", filled());

    byte[] bytes = db.serialize();
    // the header of the string "string" (name length 6) is tagged as a string
    String text = new String(bytes, StandardCharsets.ISO_8859_1);
    // Seen as ISO-8859-1 each byte becomes one char, so a text index is also the byte index; the
    // byte right before the four-byte length of "string" must be the STRING tag.
    assertEquals(U_Serializer.STRING, bytes[text.indexOf("\0\0\0\6string") - 1]);

    U_SerialDatabase back = U_SerialDatabase.deserialize(bytes);
    assertEquals("db", back.getName());
    Sample sample = new Sample();
    back.get("sample", sample);
    // Comparing with a freshly filled Sample's text checks every member at once.
    assertEquals(filled().toString(), sample.toString());
  }

  @Test
  void anObjectArrayComesBackThroughAFile(@TempDir File dir) {
    U_SerialDatabase db = new U_SerialDatabase("db");
    db.add("leaves", new Leaf[] { new Leaf(1), new Leaf(2), new Leaf(3) });
    String path = new File(dir, "store").getPath();
    // The path is given without extension; the file appears as store.usdb, and deserialize takes
    // the same bare path.
    assertTrue(db.serialize(path));
    assertTrue(new File(dir, "store.usdb").isFile());

    Leaf[] leaves = { new Leaf(0), new Leaf(0), new Leaf(0) };
    U_SerialDatabase.deserialize(path).get("leaves", leaves);
    assertEquals("[1, 2, 3]", Arrays.toString(values(leaves)));
  }

  @Test
  void duplicateAndUnknownNamesAndWrongLengthsLeaveTheDataAlone() {
    // Fatal exit is turned off so fatal logs raised by the bad lookups here do not end the run.
    U_Utils.LOGGER.setFatalExit(false);
    U_SerialDatabase db = new U_SerialDatabase("db");
    db.add("leaf", new Leaf(1));
    db.add("leaf", new Leaf(2));
    db.add("leaves", new Leaf[] { new Leaf(3) });
    db.add("leaves", new Leaf[] { new Leaf(4), new Leaf(5) });
    U_SerialDatabase back = U_SerialDatabase.deserialize(db.serialize());

    Leaf leaf = new Leaf(0);
    back.get("leaf", leaf);
    // The second "leaf" is the duplicate; reading back gives 1, so the first entry under a name is
    // the one found.
    assertEquals(1, leaf.value);
    Leaf[] one = { new Leaf(0) };
    back.get("leaves", one);
    assertEquals(3, one[0].value);

    Leaf unknown = new Leaf(-1);
    back.get("unknown", unknown);
    // An unknown name leaves the object untouched, keeping its -1.
    assertEquals(-1, unknown.value);
    Leaf[] two = { new Leaf(-1), new Leaf(-1) };
    // A two-element array against the one-element entry is a length mismatch, so both leaves keep
    // -1.
    back.get("leaves", two);
    assertEquals("[-1, -1]", Arrays.toString(values(two)));
  }

  @Test
  void aMissingFileGivesNull(@TempDir File dir) {
    U_Utils.LOGGER.setFatalExit(false);
    // Deserializing a path with no file answers null rather than throwing.
    assertNull(U_SerialDatabase.deserialize(new File(dir, "absent").getPath()));
  }
}
