/*
 * Callback pair telling a listener whether a response held an ad.
 */
package com.socdm.adgeneration;

import java.util.EventListener;

public abstract interface AdResponseListener extends EventListener
{
	public void isAd();
    public void noAd();
}
