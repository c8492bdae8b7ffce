/*
 * Holds the state for one print pass of the wire sheet: the graphics target, the scale and paint
 * flags, three fonts loaded from the wiresheet lexicon, and a list of stub links that assigns
 * short generated names. Links with a shared target (for stub links) or a shared source (for knob
 * links) get the same name, so connections drawn apart can be matched by label. Names are "L" plus
 * a counter that starts at 1 and rises only when a new name is issued.
 */
package com.tridium.wiresheet;

import java.util.ArrayList;

import javax.baja.gx.BFont;
import javax.baja.gx.Graphics;
import javax.baja.util.Lexicon;

public class WsPrinting
{

////////////////////////////////////////////////////////////////
// Global resources
////////////////////////////////////////////////////////////////

  static Lexicon lex = Lexicon.make("wiresheet");

////////////////////////////////////////////////////////////////
// Link Storage used for Stub Links
////////////////////////////////////////////////////////////////

  class Link
  {
    /**
     * A plain record of one stub connection. Several records may share a name when they share an
     * endpoint.
     */
    public Link(String name, String source, String target)
    {
          this.name = name;
          this.source = source;
          this.target = target;
    }

    public String name;
    public String source;
    public String target;
  }

////////////////////////////////////////////////////////////////
// WsPrinting stub link methods - add/get
////////////////////////////////////////////////////////////////

  public String addStubLink(String source, String target)
  {
    // This is a linear scan, and the first stored link with an equal target decides the name.
    // Example: addStubLink("a","x") gives L1, addStubLink("b","x") gives L1 again, and
    // addStubLink("c","y") gives L2.
    for(int i=0; i< links.size(); i++)
    {
          Link l = (Link)links.get(i);
          // Only the target is compared, so two different sources feeding one target share a
          // label. Calling twice with the same pair stores two records under one name.
          if (l.target.equals(target)) // connect to existing target
          {
            String name = l.name;
                links.add(new Link(name, source, target));
            return name;
          }
    }

    // No stored link has this target, so a new name is issued.
    return addLink(source,target); // add new link
  }

  /**
   * This mirrors addStubLink but groups by source. Example: addKnobLink("a","x") gives L1, and
   * addKnobLink("a","y") also gives L1, because both start from "a".
   */
  public String addKnobLink(String source, String target)
  {
    for(int i=0; i< links.size(); i++)
    {
          Link l = (Link)links.get(i);
          // Links stored by addStubLink are matched here too, since both methods share one list
          // and one counter.
          if (l.source.equals(source)) // connect to existing source
          {
            String name = l.name;
                links.add(new Link(name, source, target));
            return name;
          }
    }

    return addLink(source,target); // add new link
  }

  private final String addLink(String source, String target)
  {
    // The name is read from count before the increment, so with count starting at 1 the first new
    // name is "L1".
    String name = new StringBuffer("L").append(count++).toString();
    links.add(new Link(name, source, target));
    return name;
  }

  /**
   * Returns the live list that this object keeps adding to, not a snapshot.
   */
  public ArrayList getLinks() { return links; }



////////////////////////////////////////////////////////////////
// WsPrinting member data
////////////////////////////////////////////////////////////////

    public double wixel;
    /**
     * These are public fields set directly by the code that paints.
     */
    public Graphics graphics;
    public boolean showTitleBox;
    public boolean paintValues;
    public boolean paintLinks;
    public BFont bold, plain, small;        // fonts from the lexicon

    /**
     * Holds Link records in the order they were added.
     */
    private ArrayList links;                // Used to store the stub links
    /**
     * This is the next number to use in a generated link name.
     */
    private int count;

////////////////////////////////////////////////////////////////
// WsPrinting construction
////////////////////////////////////////////////////////////////

    public WsPrinting()
    {
      // The link list and counter are reset here, so each new WsPrinting numbers its links from
      // L1.
      initialize();
    }

  private final void initialize()
  {
    links = new ArrayList();
    // Starting at 1 means the first generated name is "L1", not "L0".
    count = 1;

    // Load Font Resources from Lexicon
    bold  = BFont.make(lex.getText("ws.pdf.font.bold"));
    // Each font is built from a font string looked up by key in the wiresheet lexicon.
    plain = BFont.make(lex.getText("ws.pdf.font.plain"));
    small = BFont.make(lex.getText("ws.pdf.font.small"));
  }
}
