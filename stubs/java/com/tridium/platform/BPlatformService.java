// Stand-in for the host's platform service: at start its licence feature (if it names one) is asked
// for, then it runs only on a valid platform; its description, service types and lexicon.
package com.tridium.platform;

import javax.baja.log.Log;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

public abstract class BPlatformService
  extends BComponent
{
  public void started()
    throws Exception
  {
    if (getLicenseFeature() != null)
    {
      try
      {
        Sys.getLicenseManager().getFeature("tridium", getLicenseFeature());
      }
      catch (Exception e)
      {
        Log.getLog("platform").error("Unlicensed: " + getName() + ": " + e);
        return;
      }
    }
    if (!isValidPlatform())
    {
      Log.getLog("platform").message(getName() + ": not a valid platform, not started");
      return;
    }
    running = true;
    serviceStarted();
  }

  public void stopped()
    throws Exception
  {
    if (running) serviceStopped();
    running = false;
  }

  public boolean isServiceRunning() { return running; }

  public void serviceStarted() throws Exception {}
  public void serviceStopped() throws Exception {}

  public boolean isValidPlatform() { return true; }
  public String getLicenseFeature() { return null; }
  public Type[] getServiceTypes() { return new Type[] { getType() }; }

  public String getPlatformServiceDescription() { return description; }
  public void setPlatformServiceDescription(String description) { this.description = description; }

  public Lexicon getLexicon() { return Lexicon.make(getType().getModule().getModuleName()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPlatformService.class);

  private String description = "";
  private boolean running;
}
