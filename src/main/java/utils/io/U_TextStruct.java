package utils.io;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File that contains text data
 */
public final class U_TextStruct extends U_Struct
{
    /**
     * List of lines
     */
    private final List<String> lines;

    /**
     * Creates a new TextStructFile
     * @param file File to associate with
     */
    public U_TextStruct(final File file)
    {
        super(file);
        this.lines = new ArrayList<>();
    }

    /**
     * Creates a new TextStructFile
     * @param file Path to the File to associate with
     */
    public U_TextStruct(final String file)
    {
        super(file);
        this.lines = new ArrayList<>();
    }

    /**
     * Reads the TextStructFile into memory
     * @return {@code true} if successful
     */
    @Override
    public final boolean read()
    {
        // Get the lines (of the file)
        final String content = U_StructIO.readString(this.file);
        if (content == null)
        {
            return false;
        }
        // Trailing empty lines are dropped by split, so blank lines at the end are lost after a
        // round trip.
        final String[] items = content.split("\n");

        // The lines read replace the ones in memory
        this.clear();
        // Process the lines
        for (final String row : items)
        {
            this.lines.add(row);
        }
        return true;
    }

    /**
     * Writes the TextStructFile to the disk
     * @return {@code true} if successful
     */
    @Override
    public final boolean write()
    {
        // Check data in the Struct
        if (this.lines.size() <= 0)
        {
            // An empty list is not written, leaving the old file on disk.
            return false;
        }
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.lines.size(); i++)
        {
            builder.append(this.lines.get(i));
            builder.append("\n");
        }

        // Attempts to write the output as bytes
        return U_StructIO.write(this.file, builder.toString());
    }

    /**
     * Clears the TextStructFile from memory
     */
    @Override
    public final void clear()
    {
        this.lines.clear();
    }

    /**
     * Returns the complete content of the TextStructFile
     * @return List of Strings
     */
    public final List<String> getLines()
    {
        // Returns the internal list; caller edits change this Struct directly.
        return this.lines;
    }

    /**
     * Sets the complete content of the TextStructFile - overwrites existing data
     * @param table List of Strings
     */
    public final void setLines(final List<String> table)
    {
        this.clear();
        this.addLines(table);
    }

    /**
     * Adds complete content to the TextStructFile
     * @param table List of Strings
     */
    public void addLines(final List<String> table)
    {
        // Not final, unlike its siblings, so a subclass override would also change setLines.
        this.lines.addAll(table);
    }

    /**
     * Returns a Row from the TextStructFile
     * @param row Number of the row
     * @return String, {@code null} if it doesn't exist
     */
    public final String getLine(final int row)
    {
        if (row >= this.lines.size() || row < 0)
        {
            return null;
        }
        return this.lines.get(row);
    }

    /**
     * Adds a row to the TextStructFile
     * @param row String with desired data
     */
    public final void addLine(final String row)
    {
        this.lines.add(row);
    }

    /**
     * Removes the row from the TextStructFile, if it exists. Deletes the selected line
     * @param row Number of the row
     * @return {@code true} if the row was removed
     */
    public final boolean removeRow(final int row)
    {
        if (row >= this.lines.size() || row < 0)
        {
            return false;
        }
        this.lines.remove(row);
        return true;
    }

    /**
     * Returns the number of rows in this TextStructFile
     * @return Number of rows
     */
    public final int getRowNumber()
    {
        return this.lines.size();
    }
}
