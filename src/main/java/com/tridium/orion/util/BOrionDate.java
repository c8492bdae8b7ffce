package com.tridium.orion.util;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.Index;
import com.tridium.orion.OrionType;

import javax.baja.rdb.ddl.BClustered;
import javax.baja.sys.BDate;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BOrionDate
 *
 */
public abstract class BOrionDate 
        extends BOrionObject
{
    /*+ Unique id of this object +*/
    public static final Property id = newProperty(0, 0, BFacets.make(ID_KEY, BFacets.make("clustered", false)));


    /** Getter for the id property. */
    public int getId() { return getInt(id); }
    /** Setter for the id property. */
    public void setId(int v) { setInt(id, v, null); }

    /*+ Baja Date as a datestamp. +*/
    public static final Property datestamp = newProperty(0, BDate.NULL, null);


    /** Getter for the datestamp property. */
    public BDate getDatestamp() { return (BDate)get(datestamp); }
    /** Setter for the datestamp property. */
    public void setDatestamp(BDate v) { set(datestamp, v, null); }

    /*+ The year this object is for.+*/
    public static final Property year = newProperty(0, 0, null);


    /** Getter for the year property. */
    public int getYear() { return getInt(year); }
    /** Setter for the year property. */
    public void setYear(int v) { setInt(year, v, null); }

    /*+ The month this object is for.+*/
    public static final Property month = newProperty(0, 0, null);


    /** Getter for the month property. */
    public int getMonth() { return getInt(month); }
    /** Setter for the month property. */
    public void setMonth(int v) { setInt(month, v, null); }

    /*+The day this object is for.+*/
    public static final Property day = newProperty(0, 0, null);


    /** Getter for the day property. */
    public int getDay() { return getInt(day); }
    /** Setter for the day property. */
    public void setDay(int v) { setInt(day, v, null); }

    /** The indexes for this Orion object. */
    public Index[] getIndexes() { return INDEXES; }
    /**
     * One index over all four date columns in the order datestamp, year, month, day; new
     * boolean[4] gives one false flag per column, matching that order.
     */
    private static final Index[] INDEXES = new Index[] {
            new Index(
                    "DatestampIdx", //index name
                    true,
                    BClustered.clustered, //clustered
                    new Property[] { datestamp, year, month, day }, //columns
                    new boolean[4]),
    };

    /** @return Always return the BOrionDate type from this orion space. */
    public Type getType() { return getTypeFromSpace(TYPE); }
    /**
     * ORION_TYPE casts this TYPE, so it must load as an OrionType or class initialisation throws.
     */
    public static final Type TYPE = Sys.loadType(BOrionDate.class);

    /*+<p>The Orion type for this object.</p>+*/
    public static final OrionType ORION_TYPE = (OrionType)TYPE;

    /** Null Constructor. */
    public BOrionDate() {}

    /** Ctor with date. */
    public BOrionDate(BDate date)
    {
        // date is dereferenced here, so a null date throws NullPointerException before any
        // property is set.
        setDatestamp(date);
        setYear(date.getYear());
        // Stores the month of year from the BMonth, not the enum itself; for example, date
        // 2024-03-15 gives year 2024, month 3, day 15.
        setMonth(date.getMonth().getMonthOfYear());
        // year, month and day are copied once; later calls to setDatestamp do not update them, so
        // callers must keep all four in step.
        setDay(date.getDay());
    }
}
