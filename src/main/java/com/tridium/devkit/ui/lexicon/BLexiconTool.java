package com.tridium.devkit.ui.lexicon;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.util.UiLexicon;
import javax.baja.workbench.tool.BWbNavNodeTool;

/**
 * The workbench tool for module lexicons; its screens read their texts from the devkit lexicon.
 */
public class BLexiconTool
  extends BWbNavNodeTool
{
  public static final UiLexicon lexicon = new UiLexicon(BLexiconTool.class);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLexiconTool.class);
}
