/*
 * Interstitial ad listener with the same callbacks as AdListener and nothing added.
 */
package com.socdm.d.adgeneration.interstitial;

import com.socdm.adgeneration.AdListener;

public abstract class InterstitialAdListener extends AdListener
{

}
