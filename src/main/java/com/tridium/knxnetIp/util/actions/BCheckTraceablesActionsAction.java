/*
 * Adds or removes the traceable actions on every traceable found under a container. The inherited
 * iterateAllTraceables walks the tree and calls doIteration for each BIIncludeInTrace. In add
 * mode, each of the six templates is checked and copied onto the traceable if no action of its
 * type is there. In remove mode, each BTraceablesAction slot is removed. The mode lives in an
 * instance field, so callers go through doCheckActions, which sets it on a fresh instance before
 * invoking.
 */
package com.tridium.knxnetIp.util.actions;

import com.tridium.knxnetIp.util.BIIncludeInTrace;

import javax.baja.naming.SlotPath;
import javax.baja.sys.Action;
import javax.baja.sys.BAction;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * This Action goes through all contained traceables and adds or removes Traceable action if necessary.
 */
public final class BCheckTraceablesActionsAction extends BTraceablesAction
{
  /**
   * False by default, so an instance invoked without doCheckActions removes actions rather than
   * adding them.
   */
  private boolean addNotRemove;

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Type TYPE = Sys.loadType(BCheckTraceablesActionsAction.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  private final static BTraceablesAction[] actions =
    {
      new BIncludeAllOtherTraceablesAction(),
      new BExcludeAllOtherTraceablesAction(),
      new BIncludeChildrenAction(),
      new BExcludeAllButChildrenAction(),
      new BIncludeOtherSameTypeTraceablesAction(),
      new BExcludeOtherSameTypeTraceablesAction()
    };

  @Override
  public final Type getType()
  {
    return TYPE;
  }

  @Override
  public final BValue invoke(BComponent target, BValue arg) throws Exception
  {
    iterateAllTraceables(target);

    return null;
  }

  @Override
  protected final boolean doIteration(BIIncludeInTrace objWithFlag)
  {
    if( addNotRemove )
    {
      for( int i = 0; i < actions.length; i++ )
      {
        checkAction(objWithFlag, actions[i]);
      }
    }
    else
    {
      // The cursor stops only at actions of type BTraceablesAction, leaving other actions on the
      // component in place.
      SlotCursor<Action> cursor = ((BComplex)objWithFlag).getActions();
      while( cursor.next(BTraceablesAction.class) )
      {
        ((BComponent)objWithFlag).remove(cursor.action().getName());
      }
    }

    return true;
  }

  private static final void checkAction(BIIncludeInTrace objWithFlag,
                                        BTraceablesAction actionTemplate)
  {
    BAction action = null;
    SlotCursor<Action> cursor = ((BComplex)objWithFlag).getActions();
    while( cursor.next() )
    {
      // Presence is judged by the type of the action the slot holds, not by slot name, so a
      // renamed slot still counts as present.
      BValue slotValue = ((BComplex)objWithFlag).get(cursor.action().getName());
      if( slotValue != null && slotValue.getType().equals(actionTemplate.getType()) )
      {
        action = (BAction)slotValue;
        break;
      }
    }

    if( action == null )
    {
      // The slot name is the template's type display name with characters not allowed in slot
      // names escaped, while the shown name is a knxnetIp lexicon reference keyed by the
      // template's type name.
      String actionName = SlotPath.escape(actionTemplate.getTypeDisplayName(null));
      String displayName = "%lexicon(knxnetIp:" + actionTemplate.getType().getTypeName() + ")%";
      Property prop = ((BComponent)objWithFlag).add(actionName, actionTemplate.newCopy(), 2);
      ((BComponent)objWithFlag).setDisplayName(prop, BFormat.make(displayName), null);
    }
  }

  /**
   * Uses a new instance per call so the mode flag is never shared between callers; the argument
   * passed to invoke is null and is not read.
   */
  public static final void doCheckActions(BComponent containter, boolean addNotRemove) throws Exception
  {
    BCheckTraceablesActionsAction action = new BCheckTraceablesActionsAction();
    action.addNotRemove = addNotRemove;
    action.invoke(containter, null);
  }
}
