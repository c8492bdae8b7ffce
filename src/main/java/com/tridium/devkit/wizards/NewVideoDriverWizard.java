package com.tridium.devkit.wizards;

import javax.baja.workbench.BWbShell;

/**
 * Sub-wizard of NewDriverWizard2 that makes a video driver module: the NDriver steps, with cameras
 * for devices.
 */
public class NewVideoDriverWizard
  extends NewNDriverWizard
{
  public NewVideoDriverWizard(BWbShell shell, NewDriverWizard2 driverWizard)
  {
    super(shell, driverWizard);
  }

  String kind() { return "videoDriver"; }
}
