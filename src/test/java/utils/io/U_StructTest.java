/*
 * Writes each file-backed Struct type (bytes, lines, raw text, CSV rows and properties) and reads
 * it back with a fresh instance, then checks the refusals: malformed properties, empty contents,
 * indexes out of range and missing files or folders. Text formats begin with a "#U_StructFile" tag
 * line and a second line starting with "#", which writtenText strips so each check compares only
 * the body. The logger's fatal exit is switched off once before all tests so the deliberate
 * failures here do not end the run.
 */
package utils.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.U_Utils;

class U_StructTest
{
    @TempDir
    File dir;

    @BeforeAll
    static void keepRunningOnFatal()
    {
        // A failed read or write is logged as FATAL
        U_Utils.LOGGER.setFatalExit(false);
    }

    /**
     * Writes a text Struct and returns what stands in its file behind the header tag
     */
    private static String writtenText(final U_Struct struct) throws IOException
    {
        assertTrue(struct.write());
        final String text = new String(Files.readAllBytes(struct.getFile().toPath()));
        assertTrue(text.startsWith("#U_StructFile\n#"), text);
        // The search starts after the tag line, so it finds the newline that ends the second
        // header line; for "#U_StructFile\n#x\nbody" the result is "body".
        return text.substring(text.indexOf('\n', "#U_StructFile\n".length()) + 1);
    }

    @Test
    void everyFormatIsWrittenAndReadBack() throws IOException
    {
        final U_ByteStruct bytes = new U_ByteStruct(new File(dir, "missing/folders/data.bin"));
        // The folders under dir do not exist yet; they must be made first, since a write into
        // missing folders fails, as the last test shows.
        assertTrue(bytes.createDirectory());
        // The -1 checks that a negative byte survives the round trip.
        bytes.setBytes(new byte[] { 0, 1, -1 });
        assertTrue(bytes.write());
        final U_ByteStruct bytesBack = new U_ByteStruct(bytes.getFile());
        assertTrue(bytesBack.read());
        assertArrayEquals(new byte[] { 0, 1, -1 }, bytesBack.getBytes());

        final U_TextStruct text = new U_TextStruct(new File(dir, "text.txt"));
        text.setLines(Arrays.asList("one", "two"));
        assertEquals("one\ntwo\n", writtenText(text));
        final U_TextStruct textBack = new U_TextStruct(text.getFile());
        assertTrue(textBack.read());
        assertEquals(Arrays.asList("one", "two"), textBack.getLines());

        // This constructor takes a path string; the read-back instance is built from getFile()
        // instead.
        final U_RawTextStruct raw = new U_RawTextStruct(new File(dir, "raw.txt").getPath());
        raw.setText("raw\ntext");
        // Raw text is written exactly as given, with no newline added at the end, unlike the
        // line-based text above.
        assertEquals("raw\ntext", writtenText(raw));
        final U_RawTextStruct rawBack = new U_RawTextStruct(raw.getFile());
        assertTrue(rawBack.read());
        assertEquals("raw\ntext", rawBack.getText());

        final U_CSVStruct csv = new U_CSVStruct(new File(dir, "table.csv"));
        csv.addRow(new String[] { "a", "b" });
        csv.addRow(new String[] { "c" });
        // Rows of different lengths are kept as they are: the one-cell row has no separator and
        // trailing empty cells still produce their semicolons, so "d;;" reads back as three cells.
        csv.addRow(new String[] { "d", "", "" });
        assertEquals("a;b\nc\nd;;\n", writtenText(csv));
        final U_CSVStruct csvBack = new U_CSVStruct(csv.getFile());
        assertTrue(csvBack.read());
        assertEquals(3, csvBack.getRowNumber());
        assertArrayEquals(new String[] { "a", "b" }, csvBack.getRow(0));
        assertArrayEquals(new String[] { "c" }, csvBack.getRow(1));
        assertArrayEquals(new String[] { "d", "", "" }, csvBack.getRow(2));

        final U_PropertiesStruct properties = new U_PropertiesStruct(new File(dir, "set.properties"));
        properties.putProperty("key", "value");
        assertEquals("key=value\n", writtenText(properties));
        final U_PropertiesStruct propertiesBack = new U_PropertiesStruct(properties.getFile());
        assertTrue(propertiesBack.read());
        assertEquals(1, propertiesBack.getPropertyNumber());
        assertEquals("value", propertiesBack.getProperty("key"));
        // an empty value is written as "key=" and read back
        propertiesBack.putProperty("empty", "");
        assertTrue(propertiesBack.write());
        // The first instance rereads the file the second one rewrote, so it now sees the added
        // entry.
        assertTrue(properties.read());
        assertEquals("", properties.getProperty("empty"));
    }

    @Test
    void aPropertiesLineWithoutExactlyOneKeyAndValueFailsTheReadAndKeepsNothing()
    {
        // Each content has one valid line followed by a bad one, a second "=" or a key of only a
        // space, and the read must fail as a whole.
        for (final String content : new String[] { "a=1\nb=2=3\n", "a=1\n =2\n" })
        {
            final U_RawTextStruct raw = new U_RawTextStruct(new File(dir, "bad.properties"));
            raw.setText(content);
            assertTrue(raw.write());
            final U_PropertiesStruct properties = new U_PropertiesStruct(raw.getFile());
            // The entry put before reading shows that a failed read also drops what was there
            // beforehand, not only what it parsed.
            properties.putProperty("old", "value");
            assertFalse(properties.read(), content);
            assertEquals(0, properties.getPropertyNumber(), content);
        }
        // such a line is not written either, so no file comes out that read() refuses
        for (final String value : new String[] { "a=b", "a\nb" })
        {
            // Each value is tried on a file that does not exist yet, so the exists check proves
            // that the refused write created nothing.
            final U_PropertiesStruct properties = new U_PropertiesStruct(new File(dir, "new.properties"));
            properties.putProperty("key", value);
            assertFalse(properties.write(), value);
            assertFalse(properties.getFile().exists(), value);
        }
    }

    @Test
    void anEmptyTableOrPropertySetIsNotWritten()
    {
        assertFalse(new U_TextStruct(new File(dir, "empty.txt")).write());
        assertFalse(new U_CSVStruct(new File(dir, "empty.csv")).write());
        assertFalse(new U_PropertiesStruct(new File(dir, "empty.properties")).write());
        // No refused write may leave even an empty file behind.
        assertEquals(0, dir.list().length);
    }

    @Test
    void rowsOutOfRangeAnswerNothing()
    {
        final U_CSVStruct csv = new U_CSVStruct(new File(dir, "table.csv"));
        // Before any row is added the table answers null, not an empty table.
        assertNull(csv.getTable());
        csv.addRow(new String[] { "a" });
        assertNull(csv.getRow(1));
        assertNull(csv.getRow(-1));
        // A column count asked for a missing row answers -1 rather than null.
        assertEquals(-1, csv.getColumnNumber(1));
        assertFalse(csv.removeRow(1));
        assertTrue(csv.removeRow(0));

        final U_TextStruct text = new U_TextStruct(new File(dir, "text.txt"));
        text.addLine("a");
        assertNull(text.getLine(1));
        assertNull(text.getLine(-1));
        // Negative and past-end indexes fail without throwing; index 0 of a one-line list is the
        // valid case.
        assertFalse(text.removeRow(-1));
        assertTrue(text.removeRow(0));
    }

    @Test
    void aMissingFileOrFolderAnswersFalse()
    {
        final File missing = new File(dir, "missing");
        final U_ByteStruct bytes = new U_ByteStruct(missing);
        assertFalse(bytes.read());
        // A failed read leaves the bytes null instead of an empty array.
        assertNull(bytes.getBytes());
        assertFalse(new U_TextStruct(missing).read());
        assertFalse(new U_RawTextStruct(missing).read());
        assertFalse(new U_CSVStruct(missing).read());
        assertFalse(new U_PropertiesStruct(missing).read());

        // write does not create the three missing folders, so it fails here.
        bytes.setFile(new File(dir, "no/such/dir/x.bin").getPath());
        bytes.setBytes(new byte[] { 1 });
        assertFalse(bytes.write());
    }
}
