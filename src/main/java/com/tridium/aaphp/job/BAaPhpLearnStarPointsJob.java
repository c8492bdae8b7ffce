package com.tridium.aaphp.job;

import com.tridium.aaphp.BAaPhpStarDevice;
import com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam;
import com.tridium.aaphp.datatypes.BAaPhpStarAttribute;
import com.tridium.aaphp.enums.BAaPhpDataTypesEnum;
import com.tridium.aaphp.messages.AaPhpResponse;

import javax.baja.job.BJob;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpLearnStarPointsJob asks the star unit for the current value (CV) at every address in the
 * learn ranges, for each fundamental type the filter holds. Each value found is kept as a
 * BAaPhpStarAttribute child of the job. When the unit answered every address, the device records
 * the ranges as its last exhaustive learn and the job's ord as where that learn is kept; a unit
 * that does not answer, or answers with a bad reply, fails the job.
 */
public class BAaPhpLearnStarPointsJob extends BJob
{
  public BAaPhpLearnStarPointsJob() {}

  public BAaPhpLearnStarPointsJob(BAaPhpStarDevice device, BAaPhpLearnStarPointsParam param)
  {
    this.device = device;
    this.param = (BAaPhpLearnStarPointsParam)param.newCopy();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpLearnStarPointsJob.class);

  public void doRun(Context cx) throws Exception
  {
    BAaPhpDataTypesEnum[] types = param.getFundamentalTypes().getTypes();
    for (int su = param.getFromSubUnit(); su <= param.getToSubUnit(); su++)
      for (int card = param.getFromCard(); card <= param.getToCard(); card++)
        for (int ch = param.getFromChannel(); ch <= param.getToChannel(); ch++)
          for (int sub = param.getFromSubChannel(); sub <= param.getToSubChannel(); sub++)
            for (int t = 0; t < types.length; t++)
            {
              BAaPhpStarAttribute a = new BAaPhpStarAttribute();
              a.setSubUnit(su);
              a.setCard(card);
              a.setChannel(ch);
              a.setSubChannel(sub);
              a.setFundamentalType(types[t]);
              AaPhpResponse rsp = device.transact(a.getAaPhpOrd(), null);
              if (rsp == null) throw new Exception("No response from unit " + device.getAddress());
              if (rsp.isError()) throw new Exception("Bad reply from unit " + device.getAddress());
              if (!rsp.isFound()) continue;
              a.setDiscoverValue(rsp.getValue());
              a.setRawDataHex(rsp.getRawData());
              a.setNumericEncodingType(rsp.getEncodingType());
              add("point?", a);
            }
    device.setLastExhaustiveLearn(param);
    device.setLastDiscoverySaveOrd(getSlotPathOrd());
  }

  private BAaPhpStarDevice device;
  private BAaPhpLearnStarPointsParam param;
}
