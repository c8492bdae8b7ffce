// Stand-in for the station's history service: its database.
package javax.baja.history;

import javax.baja.history.db.BHistoryDatabase;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHistoryService
  extends BComponent
{
  public BHistoryDatabase getDatabase() { return database; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryService.class);

  /**
   * Each service object holds its own empty database that lives only in memory, so histories
   * vanish with the object and are not shared between two service objects; the host's history
   * database is kept with the station and outlasts restarts.
   */
  private final BHistoryDatabase database = new BHistoryDatabase();
}
