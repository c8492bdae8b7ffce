/*
 * Fills a plain BComponent with a struct, a template document, a page, a metadata value and a
 * panel configuration. It encodes the tree to an in-memory value document, prints the text and
 * decodes the bytes back. The loaded tree is compared with the original through equivalent, and
 * each child's values are read back to show what the round trip kept.
 */
package examples.datatypes;

import com.tridium.bajascript.test.types.BTestStruct;
import com.tridium.nx584.datatypes.BNx6InterfaceConfiguration;
import com.tridium.nx584.messages.InterfaceConfiguration;
import com.tridium.orion.priv.sys.BOrionMetaData;
import com.tridium.orion.sql.BPage;
import com.tridium.orion.util.BOrionDate;
import com.tridium.velocity.BVelocityDoc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.baja.io.ValueDocDecoder;
import javax.baja.io.ValueDocEncoder;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;

/**
 * Does the host's part for the data-type modules: makes their values,
 * sets them, saves them as a value document and loads them back, as a
 * station does with its configuration.
 */
public class DataTypes
{
  public static void main(String[] args)
    throws Exception
  {
    // A plain component serves as the root, so encoding and decoding need no running station.
    BComponent station = new BComponent();

    // Only Larry is set, so the Moe and Curly printed after loading come from the struct's
    // defaults.
    BTestStruct stooges = new BTestStruct();
    stooges.setLarry("Lawrence");
    station.add("stooges", stooges);

    BVelocityDoc doc = new BVelocityDoc();
    doc.setTemplateFile(BOrd.make("file:!templates/report.vm"));
    doc.setMimeType("text/plain");
    doc.getVelocityContext().add("title", BString.make("Monthly report"));
    station.add("doc", doc);

    // The two constructor arguments are printed back after loading through getOffset and getLimit.
    station.add("page", new BPage(40, 20));
    BOrionMetaData meta = new BOrionMetaData();
    meta.setSupportsTransactions(true);
    station.add("meta", meta);

    BNx6InterfaceConfiguration config = new BNx6InterfaceConfiguration();
    // The configuration is filled from a raw message rather than through setters, and its firmware
    // version is read back after the round trip.
    config.updateInterfaceConfig(new InterfaceConfiguration(
      new byte[] { '1', '.', '0', '4', 0x12, 0x01, 0x10, 0x00, 0x01, (byte)0x80 }));
    station.add("panel", config);

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ValueDocEncoder encoder = new ValueDocEncoder(out);
    encoder.encodeDocument(station);
    // Closing flushes the encoder before the buffer is read.
    encoder.close();
    System.out.println(out.toString("UTF-8"));

    // Decodes from a copy of the encoded bytes, so the loaded tree shares nothing with the saved
    // one.
    BComponent loaded = (BComponent)new ValueDocDecoder(new ByteArrayInputStream(out.toByteArray())).decodeDocument();
    System.out.println("loaded equivalent to saved: " + loaded.equivalent(station));
    System.out.println("stooges: " + ((BTestStruct)loaded.get("stooges")).getMoe() + ", " +
      ((BTestStruct)loaded.get("stooges")).getLarry() + ", " + ((BTestStruct)loaded.get("stooges")).getCurly());
    BVelocityDoc d = (BVelocityDoc)loaded.get("doc");
    System.out.println("doc: " + d.getTemplateFile() + " " + d.getMimeType() + " title=" + d.getVelocityContext().get("title"));
    System.out.println("page: offset " + ((BPage)loaded.get("page")).getOffset() + " limit " + ((BPage)loaded.get("page")).getLimit());
    // ORION_TYPE is a static field, not part of the saved tree; it is printed alongside the loaded
    // metadata.
    System.out.println("orion types: " + BOrionDate.ORION_TYPE.getClass().getSimpleName() + " " + BOrionDate.ORION_TYPE +
      ", metadata supportsTransactions=" + ((BOrionMetaData)loaded.get("meta")).getSupportsTransactions());
    System.out.println("panel " + ((BNx6InterfaceConfiguration)loaded.get("panel")).getFirmwareVersion() + ": " +
      loaded.get("panel").toString(null));
  }
}
