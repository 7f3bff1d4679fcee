package utils.io;

import java.io.File;
import java.util.HashMap;

/**
 * File that contains data in property-format
 */
public final class U_PropertiesStruct extends U_Struct
{
    /**
     * Properties
     */
    private final HashMap<String, String> properties;

    /**
     * Instantiates a new PropertiesStructFile
     * @param file File to associate with
     */
    public U_PropertiesStruct(final File file)
    {
        super(file);
        this.properties = new HashMap<>();
    }

    /**
     * Instantiates a new PropertiesStructFile
     * @param file Path to the File to associate with
     */
    public U_PropertiesStruct(final String file)
    {
        super(file);
        this.properties = new HashMap<>();
    }

    /**
     * Reads the PropertiesStructFile into memory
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
        final String[] items = content.split("\n");

        // Process the lines
        for (final String line : items)
        {
            // Verify the line content
            // The limit -1 keeps an empty value, so "a=" splits into two parts
            final String[] cols = line.split("=", -1);
            // Lines without exactly one "=" (blank lines, or values holding "=") abort the whole
            // read; "a=b=c" splits into three parts.
            if (cols.length != 2)
            {
                // Clearing on failure means no partial set of properties survives a bad file.
                this.clear();
                return false;
            }

            // Check for potential errors
            final String key = cols[0].trim();
            final String value = cols[1].trim();
            if (key.isEmpty())
            {
                this.clear();
                return false;
            }
            // A repeated key keeps the last value in the file.
            this.properties.put(key, value);
        }
        return true;
    }

    /**
     * Writes the PropertiesStructFile to the disk
     * @return {@code true} if successful
     */
    @Override
    public final boolean write()
    {
        // Check data in the Struct
        if (this.properties.size() <= 0)
        {
            // Nothing is written for an empty map, leaving any old file unchanged.
            return false;
        }
        final StringBuilder builder = new StringBuilder();
        // HashMap order is unspecified, so the written line order can differ from the read order.
        for (final String prop : this.properties.keySet())
        {
            // A key or value holding "=" or a line break gives a line that read() refuses
            final String text = prop + this.properties.get(prop);
            if (text.contains("=") || text.contains("\n"))
            {
                return false;
            }
            builder.append(prop);
            builder.append("=");
            builder.append(this.properties.get(prop));
            builder.append("\n");
        }
        
        // Attempts to write the output as bytes
        return U_StructIO.write(this.file, builder.toString());
    }

    /**
     * Clears the PropertiesStructFile from memory
     */
    @Override
    public final void clear()
    {
        this.properties.clear();
    }

    /**
     * Returns the value of a property
     * @param property Name of the property
     * @return Value of the property
     */
    public final String getProperty(final String property)
    {
        return this.properties.get(property);
    }

    /**
     * Places a property into the properties
     * @param property Property to set
     * @param value Value to apply
     * @return {@code true} if successful (fails, if property is {@code null})
     */
    public final boolean putProperty(final String property, final String value)
    {
        if (property == null)
        {
            return false;
        }
        this.properties.put(property, value);
        return true;
    }

    /**
     * States if the PropertiesStructFile contains a property
     * @param property Name of the property
     * @return {@code true} if it does, {@code false} otherwise
     */
    public final boolean hasProperty(final String property)
    {
        // A key mapped to a null value counts as absent here.
        if (this.properties.get(property) == null)
        {
            return false;
        }
        return true;
    }

    /**
     * Returns the number of properties in this PropertiesStructFile
     * @return Number of properties
     */
    public final int getPropertyNumber()
    {
        return this.properties.size();
    }
}
