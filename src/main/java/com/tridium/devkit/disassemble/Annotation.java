/*
 * Reads, writes and measures one annotation structure of a class file: a type name entry plus
 * name/value pairs whose values are ElementValue trees. read resolves each u2 index through the
 * pool, and write emits the entries' current indexes in the same order. size and getPoolEntries
 * walk the same pairs to count bytes and list referenced entries.
 */
package com.tridium.devkit.disassemble;

import com.tridium.devkit.disassemble.pool.Pool;
import com.tridium.devkit.disassemble.pool.Utf8Entry;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.baja.nre.util.Array;

public class Annotation
{
    private Annotation(Utf8Entry type_entry, ElementValuePairTable[] pair_table)
    {
        this.type_entry = type_entry;
        this.element_value_pairs = new Array(pair_table);
    }

    /**
     * Layout is a u2 type index and a u2 pair count, then for each pair a u2 name index followed
     * by an element value, which ElementValue.read parses recursively.
     */
    public static Annotation read(DataInput in, Pool pool) throws IOException
    {
        Utf8Entry type = (Utf8Entry)pool.get(in.readUnsignedShort());
        ElementValuePairTable[] pair_table = new ElementValuePairTable[in.readUnsignedShort()];
        for (int index = 0; index < pair_table.length; index++)
        {
            Utf8Entry element_name = (Utf8Entry) pool.get(in.readUnsignedShort());
            ElementValuePairTable pair = new ElementValuePairTable(element_name, ElementValue.read(in, pool));
            pair_table[index] = pair;
        }
        return new Annotation(type, pair_table);
    }

    public void write(DataOutput out) throws IOException
    {
        out.writeShort(this.type_entry.getIndex());
        out.writeShort(this.element_value_pairs.size());
        for (int j = 0; j < element_value_pairs.size(); j++)
        {
            ElementValuePairTable pair = (ElementValuePairTable)this.element_value_pairs.get(j);
            out.writeShort(pair.element_name_entry.getIndex());
            pair.elementValue.write(out);
        }
    }

    /**
     * Byte length of the structure: four header bytes plus each pair's size. One pair holding an
     * int constant gives 4 + (2 + (1 + 2)) = 9.
     */
    public int size() throws IOException
    {
        int pairs = 0;
        for (int j = 0; j < element_value_pairs.size(); j++)
            pairs += ((ElementValuePairTable)this.element_value_pairs.get(j)).size();

        //annotation {
        //    u2 type_index;
        //    u2 num_element_value_pairs;
        //    {   u2 element_name_index;
        //        element_value value;
        //    } element_value_pairs[num_element_value_pairs];
        //}
        return 2 + 2 + pairs;
    }

    /**
     * The type entry, then each pair's name entry and the entries its value uses.
     */
    public Collection getPoolEntries()
    {
        // An ArrayList, so an entry used twice is listed twice.
        Collection c = new ArrayList();
        c.add(type_entry);
        for (int j = 0; j < element_value_pairs.size(); j++)
        {
            ElementValuePairTable pair = (ElementValuePairTable)this.element_value_pairs.get(j);
            c.add(pair.element_name_entry);
            pair.elementValue.addPoolEntries(c);
        }
        return c;
    }

    public Utf8Entry type_entry;
    public Array element_value_pairs = null;

    /**
     * One name/value pair. Its size counts the u2 name index plus the value's bytes.
     */
    public static class ElementValuePairTable
    {
        ElementValuePairTable(Utf8Entry element_name_entry, ElementValue elementValue)
        {
            this.element_name_entry = element_name_entry;
            this.elementValue = elementValue;
        }

        int size() throws IOException
        {
            return 2 + this.elementValue.size();
        }

        public Utf8Entry element_name_entry;
        public ElementValue elementValue;
    }
}
