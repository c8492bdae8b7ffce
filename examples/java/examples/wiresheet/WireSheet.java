/*
 * Loads the wire sheet options, flips the grid flag, widens the maximum by 100 and saves, then
 * prints the saved options file from the user's home directory. It then looks up a selection by a
 * freshly made key, adds stub and knob links to a print helper, and compares the link tile sets
 * returned for different arguments by identity.
 */
package examples.wiresheet;

import com.tridium.wiresheet.BWsOptions;
import com.tridium.wiresheet.TileImages;
import com.tridium.wiresheet.Woint;
import com.tridium.wiresheet.WsPrinting;
import com.tridium.wiresheet.WsSelectedState;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import javax.baja.sys.BLink;

/**
 * Does the wire sheet's part for its helpers: its user options changed and saved, grid points,
 * selection keys, the stub-link names of a print and the link tiles a link gets.
 */
public class WireSheet
{
  public static void main(String[] args)
    throws Exception
  {
    BWsOptions opts = BWsOptions.make();
    System.out.println("options: grid " + opts.getShowGrid() + ", max " + opts.getMaxWidth() + "x" + opts.getMaxHeight() +
      ", link colour code " + opts.toLinkColorCode(new BLink()));
    opts.setShowGrid(!opts.getShowGrid());
    opts.setMaxWidth(opts.getMaxWidth() + 100);
    // The file read next exists only once save has written it under options in the user's home
    // directory.
    opts.save();
    System.out.println(new String(Files.readAllBytes(Paths.get(System.getProperty("user.home"), "options/wiresheet-WsOptions.options")), "UTF-8"));

    HashMap<WsSelectedState, Woint> selected = new HashMap<WsSelectedState, Woint>();
    selected.put(WsSelectedState.make("slot:/a"), new Woint(3, 7));
    // The lookup uses a new key made from the same string, so it finds the entry only if
    // WsSelectedState compares by value.
    System.out.println("selected slot:/a at " + selected.get(WsSelectedState.make("slot:/a")));

    WsPrinting print = new WsPrinting();
    // The first two stub links share the target "/b.in", and a knob link lies between the stub
    // links.
    System.out.println("print fonts " + print.bold + ", " + print.plain + ", " + print.small + "; stub links " +
      print.addStubLink("/a.out", "/b.in") + " " + print.addStubLink("/c.out", "/b.in") + " " +
      print.addKnobLink("/a.out", "/d.in") + " " + print.addStubLink("/e.out", "/f.in"));

    // == compares object identity, so "shared" means the same object is returned on every call
    // with the same arguments.
    System.out.println("tiles: plain " + name(TileImages.get(0, -1, false)) + (TileImages.get(0, -1, false) == TileImages.get(0, -1, false) ? " (shared)" : "") +
      ", lon " + (TileImages.get(1, -1, false) != TileImages.get(0, -1, false) ? "own set" : "same set") +
      ", selected " + (TileImages.get(1, -1, true) == TileImages.get(0, -1, true) ? "one set" : "two sets") +
      ", highlighted " + name(TileImages.get(0, 23, false)));
  }

  static String name(TileImages.Wimages w) { return w.getClass().getSimpleName(); }
}
