/*
 * Subclass of the ad-generation library's listener that overrides six callbacks (ad received,
 * failed, video start and end, in-app browser open and close), each with an empty body, so none of
 * these events changes the game.
 */
package com.obberel.game.samesamekoon;

final class AdGenerationListener extends com.socdm.adgeneration.AdListener {

    final BaseFrame frame;

    AdGenerationListener(BaseFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void onReceiveAd() {
    }

    @Override
    public final void onFailedToReceiveAd() {
    }

    @Override
    public final void onVideoPlayerStart() {
    }

    @Override
    public final void onVideoPlayerEnd() {
    }

    @Override
    public final void onInternalBrowserOpen() {
    }

    @Override
    public final void onInternalBrowserClose() {
    }
}
