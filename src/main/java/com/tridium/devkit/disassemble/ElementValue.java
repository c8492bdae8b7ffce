/*
 * Represents one element_value of an annotation: a one-byte tag and a value whose type the tag
 * decides. read parses it from a DataInput, resolving u2 indexes through the pool and recursing
 * for nested annotations and arrays. write, size and addPoolEntries switch on the same tag to emit
 * the bytes, count them and list the pool entries used. Annotation and ElementValue call each
 * other to handle nesting.
 */
package com.tridium.devkit.disassemble;

import com.tridium.devkit.disassemble.pool.DoubleEntry;
import com.tridium.devkit.disassemble.pool.FloatEntry;
import com.tridium.devkit.disassemble.pool.IntegerEntry;
import com.tridium.devkit.disassemble.pool.LongEntry;
import com.tridium.devkit.disassemble.pool.Pool;
import com.tridium.devkit.disassemble.pool.Utf8Entry;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;

public class ElementValue
{
    /**
     * Only read builds instances, so tag and value agree.
     */
    private ElementValue(byte tag, Object value)
    {
        this.tag = tag;
        this.value = value;
    }
    
    public static ElementValue read(DataInput in, Pool pool) throws IOException
    {
        byte tag = in.readByte();
        Object value = null;
        
        // Tags B, C, I, S and Z share integer constants, while D, F and J use double, float and
        // long entries. s and c hold a UTF-8 entry, e holds two, @ holds a nested annotation and [
        // holds an array. Any other tag raises IOException.
        switch (tag)
        {
            case 'B': // fallthrough
            case 'C': // fallthrough
            case 'I': // fallthrough
            case 'S': // fallthrough
            case 'Z':
                // Each cast checks the kind of pool entry, so an index pointing to the wrong kind
                // of entry fails with ClassCastException.
                value = (IntegerEntry) pool.get(in.readUnsignedShort());
                break;
                
            case 'D':
                value = (DoubleEntry) pool.get(in.readUnsignedShort());
                break;
                
            case 'F':
                value = (FloatEntry) pool.get(in.readUnsignedShort());
                break;
                
            case 'J':
                value = (LongEntry) pool.get(in.readUnsignedShort());
                break;
                
            case 's':
                value = (Utf8Entry) pool.get(in.readUnsignedShort());
                break;
                
            case 'e':
            {
                EnumConstStruct econst = new EnumConstStruct();
                econst.type_name_entry = (Utf8Entry) pool.get(in.readUnsignedShort());
                econst.const_name_entry = (Utf8Entry) pool.get(in.readUnsignedShort());
                value = econst;
                break;
            }
            
            case 'c':
                value = (Utf8Entry) pool.get(in.readUnsignedShort());
                break;
                
            case '@':
                value = Annotation.read(in, pool);
                break;
                
            case '[':
            {
                // The u2 count sizes the table. A count of zero gives an empty array, and no
                // elements are read.
                ElementValueTable[] ev_table = new ElementValueTable[in.readUnsignedShort()];
                for (int index = 0; index < ev_table.length; index++)
                {
                    ev_table[index] = new ElementValueTable(ElementValue.read(in, pool));
                }
                value = ev_table;
                break;
            }
            
            default:
                throw new IOException("Invalid tag value: " + tag);
        }
        
        // If we've made it here, no exception was thrown during read
        return new ElementValue(tag, value);
    }
    
    
    /**
     * Mirrors read: the tag byte, then the payload, with each entry written by its current pool
     * index.
     */
    void write(DataOutput out) throws IOException
    {
        out.writeByte(tag);
        
        switch (tag)
        {
            case 'B': // fallthrough
            case 'C': // fallthrough
            case 'I': // fallthrough
            case 'S': // fallthrough
            case 'Z':
                out.writeShort(((IntegerEntry)value).getIndex());
                break;
                
            case 'D':
                out.writeShort(((DoubleEntry)value).getIndex());
                break;
                
            case 'F':
                out.writeShort(((FloatEntry)value).getIndex());
                break;
                
            case 'J':
                out.writeShort(((LongEntry)value).getIndex());
                break;
                
            case 's':
                out.writeShort(((Utf8Entry)value).getIndex());
                break;
                
            case 'c':
                out.writeShort(((Utf8Entry)value).getIndex());
                break;
                
            case 'e':
            {
                EnumConstStruct econst = (EnumConstStruct)value;
                out.writeShort(econst.type_name_entry.getIndex());
                out.writeShort(econst.const_name_entry.getIndex());
                break;
            }
            
            // A nested annotation writes its own header and pairs with no extra length field.
            case '@':
                ((Annotation)value).write(out);
                break;
                
            case '[':
            {
                ElementValueTable[] ev_table = (ElementValueTable[])value;
                // The count comes from the table length, then each element is written recursively.
                out.writeShort(ev_table.length);
                for (int index = 0; index < ev_table.length; index++)
                {
                    ElementValueTable ev = ev_table[index];
                    ev.elementValue.write(out);
                }
                break;
            }
            
            default:
                throw new IOException("Invalid tag value: " + tag);
        }
    }
    
    /**
     * Returns the encoded byte length: one tag byte plus the payload. Constants, strings and class
     * values take 2, enums 4, nested annotations their own size, and arrays 2 for the count plus
     * each element. An array of two ints gives 1 + 2 + 3 + 3 = 9.
     */
    int size() throws IOException
    {
        int length = 0;
        
        //element_value {
        //    u1 tag;
        //    union
        //    {
        //        u2 const_value_index;
        //        {   u2 type_name_index;
        //            u2 const_name_index;
        //        } enum_constant_value;
        //        {
        //            u2 class_info_index;
        //        } class_info_value;
        //        annotation annotation_value;
        //        {
        //            u2 num_values;
        //            element_value values[num_values];
        //        } array_value;
        //    } value;
        //}
        
        switch (tag)
        {
            case 'B': // fallthrough
            case 'C': // fallthrough
            case 'D': // fallthrough
            case 'F': // fallthrough
            case 'I': // fallthrough
            case 'J': // fallthrough
            case 'S': // fallthrough
            case 'Z': // fallthrough
            case 's':
                length = 2;
                break;
                
            case 'c':
                length = 2;
                break;
                
            case 'e':
                length = 4;
                break;
                
            case '@':
                length = ((Annotation)value).size();
                break;
                
            case '[':
                ElementValueTable[] ev_table = (ElementValueTable[])value;
                for (int index = 0; index < ev_table.length; index++)
                {
                    ElementValueTable ev = ev_table[index];
                    length += ev.elementValue.size();
                }
                length = 2 + length;
                break;
                
            default:
                throw new IOException("Invalid tag value: " + tag);
        }
        
        return 1 + length;
    }
    
    /**
     * Enum values add both name entries, and annotations and arrays recurse. Every other tag adds
     * its single pool entry. Entries are appended in encoding order.
     */
    void addPoolEntries(Collection c)
    {
        if (value instanceof EnumConstStruct)
        {
            c.add(((EnumConstStruct)value).type_name_entry);
            c.add(((EnumConstStruct)value).const_name_entry);
        }
        else if (value instanceof Annotation) c.addAll(((Annotation)value).getPoolEntries());
        else if (value instanceof ElementValueTable[])
        {
            ElementValueTable[] ev_table = (ElementValueTable[])value;
            for (int index = 0; index < ev_table.length; index++) ev_table[index].elementValue.addPoolEntries(c);
        }
        else c.add(value);
    }

    /**
     * The raw tag byte as read; the ASCII tags are all positive.
     */
    byte tag;
    /**
     * Depending on the tag, a pool entry, an EnumConstStruct, an Annotation or an
     * ElementValueTable array.
     */
    Object value;
    
    /**
     * The type name and constant name entries of an enum value.
     */
    static class EnumConstStruct
    {
        public Utf8Entry type_name_entry;
        public Utf8Entry const_name_entry;
    }
    
    /**
     * Wraps one array element; used only for '[' values.
     */
    static class ElementValueTable
    {
        ElementValueTable(ElementValue elementValue)
        {
            this.elementValue = elementValue;
        }
        
        public ElementValue elementValue;
    }
}
