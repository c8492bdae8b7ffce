package com.tridium.report;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.naming.BOrd;
import javax.baja.report.BReport;
import javax.baja.report.BReportRecipient;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BFileRecipient writes the report to a file in the file system.
 */
public class BFileRecipient extends BReportRecipient
{
////////////////////////////////////////////////////////////////
// Property / Action / Topic
////////////////////////////////////////////////////////////////

  /**
   * Slot for the ord property.
   * @see #getOrd
   * @see #setOrd
   */
  public static final Property ord = newProperty(0,BOrd.make("file:^"), BFacets.make("fieldEditor", BString.make("workbench:DirectoryOrdFE")));

  /**
   * Get the ord property.
   * @see BFileRecipient#ord
   */
  public BOrd getOrd() {return (BOrd)get(ord);}

  /**
   * Set the ord property.
   * @see #ord
   */
  public void setOrd(BOrd v) {set(BFileRecipient.ord, v, null);}

  /**
   * Slot for the appendTimestamp.
   * @see BFileRecipient#getAppendTimestamp
   * @see BFileRecipient#setAppendTimestamp
   */
  public static final Property appendTimestamp = newProperty(0,false, null);

  /**
   * Get the appendTimestamp flag.
   * @see BFileRecipient#appendTimestamp
   */
  public boolean getAppendTimestamp() {return getBoolean(appendTimestamp);}

  /**
   * Set the appendTimestamp flag.
   * @see BFileRecipient#appendTimestamp
   */
  public void setAppendTimestamp(boolean v) {setBoolean(appendTimestamp, v, null);}

////////////////////////////////////////////////////////////////
// Dynamic Fields
////////////////////////////////////////////////////////////////

  /** Serialization type. */
  public Type getType() {return TYPE;}

////////////////////////////////////////////////////////////////
// BFileRecipient
////////////////////////////////////////////////////////////////
  
  /** Handle a report. */
  public void handleRoute(BReport report) throws Exception
  {
    // With appendTimestamp, "-yyyyMMdd-HHmm" goes in before the last dot, so "a.b.pdf" becomes
    // "a.b-<stamp>.pdf". A name with no dot gets the stamp at the end.
    String fileName = report.getFileName();
    if (getAppendTimestamp())
    {
      int idx = fileName.lastIndexOf(".");
      if (idx < 0) idx = fileName.length();
      StringBuffer name = new StringBuffer();
      name.append(fileName.substring(0,idx));
      name.append(new SimpleDateFormat("-yyyyMMdd-HHmm").format(new Date()));
      name.append(fileName.substring(idx));
      fileName=name.toString();
    }
    
    // The ord must resolve to a BIFile. changed() keeps it pointing at a directory while running.
    BIFile bifile = (BIFile) getOrd().resolve().get();
    // The directory is made (or reused) first, so the file can be created under it even if the
    // folder is absent.
    BIFile dir = bifile.getFileSpace().makeDir(bifile.getFilePath(), null);
    // The file path is the directory path merged with the possibly timestamped name. Files stamped
    // to the same minute share a path.
    FilePath fp = dir.getFilePath().merge(fileName);
    BIFile file = bifile.getFileSpace().makeFile(fp, null);
    OutputStream out = file.getOutputStream();
    try
    {
      byte[] content = report.getContent();
      out.write(content,0,content.length);
      out.flush();
    }
    finally
    {
      out.close();
    }
  }

////////////////////////////////////////////////////////////////
// Station
////////////////////////////////////////////////////////////////
  /**
   * Verify that the BOrd selected is indeed a File
   * Directory. If not throw an exception.
   * @param property the property that changed
   * @param cx the context from which the property was changed
   * @throws javax.baja.sys.BajaRuntimeException if the BOrd is invalid
   */
  public void changed(Property property, Context cx)
  {
    // Validation runs only while running, so values set during load or before start are accepted
    // as is.
    if( !this.isRunning() ) return;

    if( property == BFileRecipient.ord )
    {
      BOrd ord = (BOrd)get( property );
      // NULL and DEFAULT are accepted unchecked. This also stops the setOrd(DEFAULT) calls below
      // from re-entering the check.
      if( ord.equals( BOrd.NULL ) ) return;
      if( ord.equals( BOrd.DEFAULT ) ) return;
      // Resolving here means an ord that cannot be resolved throws from get() before either check.
      BObject obj = ord.get();
      if(      obj instanceof BIFile
          && !((BIFile)obj).isDirectory() )
      {
        // The bad ord is reset before throwing, so the property never keeps a non-directory value.
        setOrd( BOrd.DEFAULT );
        throw new BajaRuntimeException( "Invalid ORD: " + ord.encodeToString() + ". ORD must resolve to a File Directory." );
      }
      if( !(obj instanceof BIFile) )
      {
        setOrd( BOrd.DEFAULT );
        throw new BajaRuntimeException( "Invalid ORD: " + ord.encodeToString() + ". ORD must resolve to a File Directory." );
      }
    }
    
    super.changed( property, cx );
  }

////////////////////////////////////////////////////////////////
// Define
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BFileRecipient.class);
  private static final BIcon icon = BIcon.std("file.png");
  public BIcon getIcon() { return icon; }

}
