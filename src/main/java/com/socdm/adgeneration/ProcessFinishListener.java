/*
 * Callback telling a listener that a process has finished.
 */
package com.socdm.adgeneration;

import java.util.EventListener;

public abstract interface ProcessFinishListener extends EventListener
{
  public void finishProcess();
}
