/*
 * Shows a progress dialog while a background worker checks KNX Data Definitions. doCheckDataDefs
 * opens the dialog with a CheckDataDefsWorker. The worker's doRun sets the dialog message and an
 * indeterminate bar, asks the client to load its value asynchronously, and then calls
 * checkKnxDataDefs with the client's network. That method first brings the Workbench service's
 * defs up to date from the newest station defs, then aligns the network's defs with the Workbench
 * copy. Each step asks a Yes/No question: Yes applies a copy and repeats the checks, No ends them.
 */
package com.tridium.knxnetIp.ui;

import com.tridium.knxnetIp.driver.BKnxNetwork;
import com.tridium.knxnetIp.knxDataDefs.BKnxDataDefs;
import com.tridium.knxnetIp.knxDataDefs.BKnxStationDataDefs;
import com.tridium.knxnetIp.util.CatchAll;
import com.tridium.knxnetIp.wb.BKnxWbDataDefs;
import com.tridium.knxnetIp.wb.BKnxWbService;

import java.text.MessageFormat;

import javax.baja.gx.BImage;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BProgressDialog;
import javax.baja.ui.BWidget;
import javax.baja.util.Lexicon;

/**
 * Queries to determine if any Workbench Service's and/or station's KNX Data Defines
 * need to be updated.
 * 
 */
public final class BCheckDataDefsDialog
  extends BProgressDialog
{
  /**
   * Check KNX Data Defines for configuration.
   */
  public static final void doCheckDataDefs(ICheckDataDefsDialogClient manager, BObject obj, Context cx)
  {
    BIcon hourglassIcon = BIcon.make( "module://icons/x32/clock.png" );

    // The client is cast to BWidget to act as the dialog's owner, so a client that is not a widget
    // throws ClassCastException here; the worker keeps manager, obj and cx for its run.
    BCheckDataDefsDialog.open( (BWidget)manager, lex.get( CHECK_DATA_DEFS_DIALOG_TITLE_LEX_KEY, CHECK_DATA_DEFS_DIALOG_TITLE_DEFAULT ), new CheckDataDefsWorker( manager, obj, cx ), BImage.make( hourglassIcon ) );
  }

  /**
   * Check the KNX Data Defines for an update. If necessary, upgrade a component that has its own version of KNX Data Defines.
   */
  private static final void checkKnxDataDefs(CheckDataDefsWorker worker, BKnxNetwork network )
  {
    try
    {
      // The progress dialog is the parent of every question and error dialog raised below, so they
      // appear over it.
      BProgressDialog checkDataDefsDialog = worker.getDialog();
      BKnxStationDataDefs stationDefs;
      stationDefs = BKnxDataDefsImportDialog.findLatestDefs( worker.getDialog() );
      int latestVersion;

      // With no station defs, latestVersion is -1, so the newer-version test below fails for any
      // service version of -1 or more; for example, service version 5 gives -1 > 5, which is
      // false, and no prompt appears.
      if( stationDefs != null )
        latestVersion = Integer.parseInt( stationDefs.getVersion() );
      else
        latestVersion = -1;

      boolean bFinished = false;

      // Each pass restarts from the Workbench check, so defs copied in on one pass are checked
      // again on the next. The loop ends only when bFinished is set: on a No answer, a missing
      // network, matching versions, or bad Workbench defs with nothing to import.
      while( !bFinished )
      {
        /************************************/
        // Check Workbench Service Data Defs
        /************************************/
        BKnxWbService knxService;
        // The service is fetched again on every pass, so the checks read its current defs.
        knxService = BKnxWbService.getService();

        BKnxWbDataDefs wbService = knxService.getKnxDataDefs();
        int response;

        if( !wbService.isDataIntegrityGood( true ) )
        {
          if( stationDefs != null )
          {
            response = BDialog.open( checkDataDefsDialog, lex.get( BAD_WORKBENCH_DATA_DEFS_DIALOG_TITLE_LEX_KEY, BAD_WORKBENCH_DATA_DEFS_DIALOG_TITLE_DEFAULT ), lex.get( BAD_WORKBENCH_DATA_DEFS_DIALOG_MESSAGE_LEX_KEY, BAD_WORKBENCH_DATA_DEFS_DIALOG_MESSAGE_DEFAULT ), BDialog.YES | BDialog.NO, BDialog.QUESTION_ICON );

            if( response == BDialog.YES )
            {
              // The Workbench service gets its own copy of the station defs and then rechecks
              // integrity; bFinished stays false, so the next pass validates the result.
              wbService.setKnxDefs( (BKnxDataDefs)stationDefs.getKnxDefs().newCopy( true ) );
              wbService.doCheckDataIntegrity();
              // Asks the JVM to collect garbage once the previous defs have been replaced; the JVM
              // may ignore this request.
              System.gc();
            }
            else
            {
              bFinished = true;
            }
          }
          else
          {
            // With no station defs available there is nothing to offer, so an error is shown and
            // the check stops.
            BDialog.error( checkDataDefsDialog, lex.get( BAD_WORKBENCH_DATA_DEFS_DIALOG_TITLE_LEX_KEY, BAD_WORKBENCH_DATA_DEFS_DIALOG_TITLE_DEFAULT ), lex.get( BAD_WORKBENCH_DATA_DEFS_NO_DEFAULTS_DIALOG_MESSAGE_LEX_KEY, BAD_WORKBENCH_DATA_DEFS_NO_DEFAULTS_DIALOG_MESSAGE_DEFAULT ) );
            bFinished = true;
          }
        }
        else
        {
          /************************************/

          int serviceVersion = Integer.parseInt( wbService.getVersion() );

          // For example, with station version 12 and service version 10, the user is asked. Yes
          // copies the defs and continue restarts the loop. No falls through to the station check
          // using the older service defs.
          if( latestVersion > serviceVersion )
          {
            response = BDialog.open( checkDataDefsDialog, lex.get( NEWER_DATA_DEFS_DIALOG_TITLE_LEX_KEY, NEWER_DATA_DEFS_DIALOG_TITLE_DEFAULT ), MessageFormat.format( lex.get( NEWER_DATA_DEFS_DIALOG_MESSAGE_LEX_KEY, NEWER_DATA_DEFS_DIALOG_MESSAGE_DEFAULT ), new Object[]{ stationDefs.getVersion(), wbService.getVersion() } ), BDialog.YES | BDialog.NO, BDialog.QUESTION_ICON );

            if( response == BDialog.YES )
            {
              wbService.setKnxDefs( (BKnxDataDefs)stationDefs.getKnxDefs().newCopy( true ) );
              wbService.doCheckDataIntegrity();
              System.gc();
              // Skips the station check on this pass so the new Workbench defs are verified first.
              continue;
            }
          }

          // This progress text is fixed and is not taken from the lexicon.
          worker.updateProgress( "Checking 'Station Data Defs' ..." );

          /************************************/
          // Check Station Data Defs
          /************************************/

          if( network != null )
          {
            BKnxStationDataDefs deviceDefs = network.getKnxDataDefs();
            BKnxDataDefs defs;

            // Slots are loaded before the integrity test so that it reads the stored content.
            if( deviceDefs != null )
              deviceDefs.loadSlots();

            if( deviceDefs == null || !deviceDefs.isDataIntegrityGood( true ) )
            {
              response = BDialog.open( checkDataDefsDialog, lex.get( BAD_STATION_DATA_DEFS_DIALOG_TITLE_LEX_KEY, BAD_STATION_DATA_DEFS_DIALOG_TITLE_DEFAULT ), lex.get( BAD_STATION_DATA_DEFS_DIALOG_MESSAGE_LEX_KEY, BAD_STATION_DATA_DEFS_DIALOG_MESSAGE_DEFAULT ), BDialog.YES | BDialog.NO, BDialog.QUESTION_ICON );

              if( response == BDialog.YES )
              {
                // Copies the Workbench defs to the station; bFinished stays false, so the loop
                // repeats and rechecks both sides.
                defs = (BKnxDataDefs)wbService.getKnxDefs().newCopy( true );
                deviceDefs.setKnxDefs( defs );
              }
              else
              {
                bFinished = true;
              }
            }
            else
            {
              // Nested slots are loaded before the version is read for comparison.
              deviceDefs.getKnxDefs().loadSlots();

              // Versions are compared as strings, not numbers, so "10" and "010" count as
              // different and lead to the prompt.
              if( !wbService.getKnxDefs().getVersion().equals( deviceDefs.getKnxDefs().getVersion() ) )
              {
                response = BDialog.open( checkDataDefsDialog, lex.get( DIFFERENT_VERSION_DATA_DEFS_DIALOG_TITLE_LEX_KEY, DIFFERENT_VERSION_DATA_DEFS_DIALOG_TITLE_DEFAULT ), MessageFormat.format( lex.get( DIFFERENT_VERSION_DATA_DEFS_DIALOG_MESSAGE_LEX_KEY, DIFFERENT_VERSION_DATA_DEFS_DIALOG_MESSAGE_DEFAULT ), new Object[]{ wbService.getKnxDefs().getVersion(), deviceDefs.getKnxDefs().getVersion() } ), BDialog.YES | BDialog.NO, BDialog.QUESTION_ICON );

                // After a Yes the next pass finds equal versions, which sets bFinished in the
                // branch below.
                if( response == BDialog.YES )
                  deviceDefs.setKnxDefs( (BKnxDataDefs)wbService.getKnxDefs().newCopy( true ) );
                else
                  bFinished = true;
              }
              else
              {
                // Station and Workbench versions match, so no further work is needed.
                bFinished = true;
              }
            }
          }
          else
          {
            bFinished = true; //No network. Nothing to do...
          }
        }
      }
    }
    catch( Throwable t )
    {
      // Any failure, including a number parse error, goes to CatchAll and ends the check.
      CatchAll.throwable( t );
    }
  }

  /**
   * Runs the check off the GUI event thread and holds the client, object and context passed to
   * doCheckDataDefs.
   */
  private static class CheckDataDefsWorker
    extends BProgressDialog.Worker
  {
    /**
     * Constructor
     */
    CheckDataDefsWorker(ICheckDataDefsDialogClient manager, BObject obj, Context cx)
    {
      // Stored here so doRun, which runs later on the worker thread, can reach the arguments.
      CheckDataDefsWorker.this.manager = manager;
      CheckDataDefsWorker.this.obj = obj;
      CheckDataDefsWorker.this.cx = cx;
    }

    /**
     * Perform the check data defs operation on a thread other than GUI event thread.
     */
    public void doRun() throws Exception
    {
      // Update main dialog message.
      BLabel messageLabel = getDialog().getMessageLabel();

      // The lexicon value is used when present; otherwise the English default is shown.
      messageLabel.setText( lex.get( CHECK_DATA_DEFS_DIALOG_MESSAGE_LEX_KEY, CHECK_DATA_DEFS_DIALOG_MESSAGE_DEFAULT ) );
      // The number of steps is unknown ahead of time, so the bar shows activity rather than a
      // percentage.
      getDialog().getProgressBar().setIndeterminate( true );

      // Load the component's value asynchronously.
      manager.doLoadValueAsync( obj, cx );

      // Check if the Workbench Service's and station's KNX Data Defs need to be updated.
      checkKnxDataDefs( this, manager.getNetwork() );
    }

    /**
     * Callback upon cancelling the dialog.
     */
    public void doCancel() throws Exception
    {
    }

    /**
     * Set once in the constructor and only read in doRun.
     */
    ICheckDataDefsDialogClient manager;
    BObject obj;
    Context cx;
  }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCheckDataDefsDialog.class);

  /**
   * Static initializers run in declaration order, so TYPE must be declared before this line; if
   * the order were reversed, TYPE would still be null here and this line would throw
   * NullPointerException.
   */
  static final private Lexicon lex = Lexicon.make(TYPE.getModule().getModuleName());
  /**
   * Each key below joins a dialog prefix with "title", "message" or "noDefsMessage", and each
   * lookup falls back to its paired DEFAULT.
   */
  private static final String CHECK_DATA_DEFS_DIALOG_BASE_LEX_KEY = "checkDataDefsDialog.";
  private static final String CHECK_DATA_DEFS_DIALOG_TITLE_LEX_KEY = CHECK_DATA_DEFS_DIALOG_BASE_LEX_KEY + "title";
  private static final String CHECK_DATA_DEFS_DIALOG_TITLE_DEFAULT = "Checking 'KNX Data Definitions'";
  private static final String CHECK_DATA_DEFS_DIALOG_MESSAGE_LEX_KEY = CHECK_DATA_DEFS_DIALOG_BASE_LEX_KEY + "message";
  private static final String CHECK_DATA_DEFS_DIALOG_MESSAGE_DEFAULT = "Checking 'KNX Data Definitions' ...";
  private static final String BAD_WORKBENCH_DATA_DEFS_DIALOG_BASE_LEX_KEY = "workbenchDataDefsDialog.";
  private static final String BAD_WORKBENCH_DATA_DEFS_DIALOG_TITLE_LEX_KEY = BAD_WORKBENCH_DATA_DEFS_DIALOG_BASE_LEX_KEY + "title";
  private static final String BAD_WORKBENCH_DATA_DEFS_DIALOG_TITLE_DEFAULT = "Import Temporarily Disabled";
  private static final String BAD_WORKBENCH_DATA_DEFS_DIALOG_MESSAGE_LEX_KEY = BAD_WORKBENCH_DATA_DEFS_DIALOG_BASE_LEX_KEY + "message";
  private static final String BAD_WORKBENCH_DATA_DEFS_DIALOG_MESSAGE_DEFAULT = "The Workbench Service's 'KNX Data Defs' are missing/corrupted.  Importing ETS project files is temporarily unavailable.\n\rDo you want to load the 'Data Defs' now?";
  private static final String BAD_WORKBENCH_DATA_DEFS_NO_DEFAULTS_DIALOG_MESSAGE_LEX_KEY = BAD_WORKBENCH_DATA_DEFS_DIALOG_BASE_LEX_KEY + "noDefsMessage";
  private static final String BAD_WORKBENCH_DATA_DEFS_NO_DEFAULTS_DIALOG_MESSAGE_DEFAULT = "The Workbench Service's 'KNX Data Defs' are missing/corrupted and no valid 'KNX Data Defs' are available to import.\n\rImporting ETS project files is temporarily unavailable.";
  private static final String NEWER_DATA_DEFS_DIALOG_BASE_LEX_KEY = "newerDataDefsFileDialog.";
  private static final String NEWER_DATA_DEFS_DIALOG_TITLE_LEX_KEY = NEWER_DATA_DEFS_DIALOG_BASE_LEX_KEY + "title";
  private static final String NEWER_DATA_DEFS_DIALOG_TITLE_DEFAULT = "Newer 'KNX Data Defs' File Available";
  private static final String NEWER_DATA_DEFS_DIALOG_MESSAGE_LEX_KEY = NEWER_DATA_DEFS_DIALOG_BASE_LEX_KEY + "message";
  /**
   * This text goes through MessageFormat, where each doubled apostrophe prints one quote; {0}
   * takes the station defs version and {1} the service version.
   */
  private static final String NEWER_DATA_DEFS_DIALOG_MESSAGE_DEFAULT = "A newer ''KNX Data Defs'' file version (''{0}'') is available.  Currently using version ''{1}''.\n\rDo you want to load this 'Data Defs' file now?";
  private static final String BAD_STATION_DATA_DEFS_DIALOG_BASE_LEX_KEY = "stationDataDefsDialog.";
  private static final String BAD_STATION_DATA_DEFS_DIALOG_TITLE_LEX_KEY = BAD_STATION_DATA_DEFS_DIALOG_BASE_LEX_KEY + "title";
  private static final String BAD_STATION_DATA_DEFS_DIALOG_TITLE_DEFAULT = "Import Temporarily Disabled";
  private static final String BAD_STATION_DATA_DEFS_DIALOG_MESSAGE_LEX_KEY = BAD_STATION_DATA_DEFS_DIALOG_BASE_LEX_KEY + "message";
  private static final String BAD_STATION_DATA_DEFS_DIALOG_MESSAGE_DEFAULT = "The Station's 'KNX Data Defs' are missing/corrupted.  Importing ETS project files is temporarily unavailable.\n\rDo you want to load the 'Data Defs' now?";
  private static final String DIFFERENT_VERSION_DATA_DEFS_DIALOG_BASE_LEX_KEY = "differentVersionDataDefsDialog.";
  private static final String DIFFERENT_VERSION_DATA_DEFS_DIALOG_TITLE_LEX_KEY = DIFFERENT_VERSION_DATA_DEFS_DIALOG_BASE_LEX_KEY + "title";
  private static final String DIFFERENT_VERSION_DATA_DEFS_DIALOG_TITLE_DEFAULT = "Different 'KNX Data Definitions' Versions";
  private static final String DIFFERENT_VERSION_DATA_DEFS_DIALOG_MESSAGE_LEX_KEY = DIFFERENT_VERSION_DATA_DEFS_DIALOG_BASE_LEX_KEY + "message";
  /**
   * Also formatted with MessageFormat: {0} is the Workbench defs version and {1} is the station's.
   */
  private static final String DIFFERENT_VERSION_DATA_DEFS_DIALOG_MESSAGE_DEFAULT = "The versions of the ''KNX Data Defs'' in the workbench tool (''{0}'') and this station (''{1}'') are different.\n\nDo you want to copy the workbench tool version to this station?";
}
