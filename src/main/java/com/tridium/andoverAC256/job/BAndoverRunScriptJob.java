package com.tridium.andoverAC256.job;

import com.tridium.andoverAC256.BAndoverScript;
import com.tridium.andoverAC256.comm.AndoverResponse;

import javax.baja.job.BJob;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAndoverRunScriptJob types a script's lines at the controller one by one and puts their output
 * in the script's results. The whole script has the script's response timeout; a line whose
 * prompt does not come back in time ends the job failed, with the output so far.
 */
public class BAndoverRunScriptJob extends BJob
{
  public BAndoverRunScriptJob() {}

  public BAndoverRunScriptJob(BAndoverScript script)
  {
    this.script = script;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAndoverRunScriptJob.class);

  public void doRun(Context cx) throws Exception
  {
    long deadline = System.currentTimeMillis() + script.getResponseTimeout().getMillis();
    StringBuffer results = new StringBuffer();
    try
    {
      String[] lines = script.getScript().split("\r?\n");
      for (int i = 0; i < lines.length; i++)
      {
        if (lines[i].trim().length() == 0) continue;
        long left = deadline - System.currentTimeMillis();
        AndoverResponse rsp = left <= 0 ? null : script.getDevice().sendCommand(lines[i].trim(), BRelTime.make(left));
        if (rsp == null)
        {
          results.append("** script timed out at \"").append(lines[i].trim()).append("\" (responseTimeout ")
            .append(script.getResponseTimeout().getMillis()).append(" ms)");
          throw new Exception("Script timed out");
        }
        if (rsp.getOutput().length() > 0) results.append(rsp.getOutput()).append('\n');
      }
    }
    finally
    {
      script.setScriptResults(results.toString());
    }
  }

  private BAndoverScript script;
}
