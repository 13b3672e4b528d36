/*
 * Callbacks for ad events: subclasses must handle receiving and failing to receive an ad, and
 * every other callback does nothing by default.
 */
package com.socdm.adgeneration;

public abstract class AdListener
{
  public abstract void onFailedToReceiveAd();

  public abstract void onReceiveAd();

  public void onNeedConnection()
  {
  }

  public void onInternalBrowserOpen()
  {
  }

  public void onInternalBrowserClose()
  {
  }

  public void onOpenUrl()
  {
  }

  public void onVideoPlayerStart()
  {
  }

  public void onVideoPlayerEnd()
  {
  }
  
  public void onReceiveFiller() {}
}
