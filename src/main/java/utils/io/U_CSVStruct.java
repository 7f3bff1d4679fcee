package utils.io;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File that contains data in a tabular-format
 */
public final class U_CSVStruct extends U_Struct
{
    /**
     * List of rows
     */
    private final List<String[]> rows;

    /**
     * Creates a new CSVStructFile
     * @param file File to associate with
     */
    public U_CSVStruct(final File file)
    {
        super(file);
        this.rows = new ArrayList<>();
    }

    /**
     * Creates a new CSVStructFile
     * @param file Path to the File to associate with
     */
    public U_CSVStruct(final String file)
    {
        super(file);
        this.rows = new ArrayList<>();
    }

    /**
     * Reads the CSVStructFile into memory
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
        // A trailing newline yields no empty last row, because String.split drops trailing empty
        // strings.
        final String[] items = content.split("\n");

        // The rows read replace the ones in memory
        this.clear();
        // Process the lines
        for (final String row : items)
        {
            // The limit -1 keeps empty cells at the row's end. The file header tag is stripped
            // before this split.
            this.rows.add(row.split(";", -1));
        }
        return true;
    }

    /**
     * Writes the CSVStructFile to the disk
     * @return {@code true} if successful
     */
    @Override
    public final boolean write()
    {
        // Check data in the Struct
        if (this.rows.size() <= 0)
        {
            // An empty table is never written, so an existing file keeps its old content.
            return false;
        }
        final StringBuilder builder = new StringBuilder();
        for (final String[] row : this.rows)
        {
            for (int i = 0; i < row.length; i++)
            {
                builder.append(row[i]);
                // The separator goes between cells only: {"a","b"} becomes "a;b".
                if (!((i + 1) == row.length))
                {
                    builder.append(";");
                }
            }
            builder.append("\n");
        }

        // Attempts to write the output as bytes
        return U_StructIO.write(file, builder.toString());
    }

    /**
     * Clears the CSVStructFile from memory
     */
    @Override
    public final void clear()
    {
        this.rows.clear();
    }

    /**
     * Returns the complete content of the CSVStructFile
     * @return {@link List} of {@link String}-Arrays
     */
    public final List<String[]> getTable()
    {
        // Empty tables give null rather than an empty list; callers must check for null.
        if (this.rows.size() <= 0)
        {
            return null;
        }
        // Returns the live list, so edits by the caller change this Struct.
        return this.rows;
    }

    /**
     * Sets the complete content of the CSVStructFile - overwrites existing data
     * @param table {@link List} of {@link String}-Arrays
     */
    public final void setTable(final List<String[]> table)
    {
        this.clear();
        this.addTable(table);
    }

    /**
     * Adds complete content to the CSVStructFile
     * @param table {@link List} of {@link String}-Arrays
     */
    public final void addTable(final List<String[]> table)
    {
        // Rows are added by reference, not copied; a null table throws.
        this.rows.addAll(table);
    }

    /**
     * Returns a Row from the CSVStructFile
     * @param row Number of the row
     * @return {@link String}-Array, {@code null} if it doesn't exist
     */
    public final String[] getRow(final int row)
    {
        // Out of range indexes, including negatives, yield null instead of throwing.
        if (row >= this.rows.size() || row < 0)
        {
            return null;
        }
        return this.rows.get(row);
    }

    /**
     * Adds a row to the CSVStructFile
     * @param row {@link String}-Array with all data
     */
    public final void addRow(final String[] row)
    {
        this.rows.add(row);
    }

    /**
     * Removes the row from the CSVStructFile, if it exists
     * @param row Number of the row
     * @return {@code true} if the row was removed
     */
    public final boolean removeRow(final int row)
    {
        if (row >= this.rows.size() || row < 0)
        {
            return false;
        }
        this.rows.remove(row);
        return true;
    }

    /**
     * Returns the number of rows in this CSVStructFile
     * @return Number of rows
     */
    public final int getRowNumber()
    {
        return this.rows.size();
    }

    /**
     * Returns the number of columns in a row of this CSVStructFile
     * @param row Number of the row
     * @return Number of columns
     */
    public final int getColumnNumber(final int row)
    {
        if (row >= this.rows.size() || row < 0)
        {
            // -1 marks a missing row, distinct from a row with zero columns.
            return -1;
        }
        return this.rows.get(row).length;
    }
}
