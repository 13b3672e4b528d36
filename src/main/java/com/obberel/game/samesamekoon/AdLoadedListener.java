/*
 * Empty handler for the imported ad view's loaded event; it keeps its frame but takes no action.
 */
package com.obberel.game.samesamekoon;

import net.daum.adam.publisher.AdView;

final class AdLoadedListener implements AdView.OnAdLoadedListener {

    final BaseFrame frame;

    AdLoadedListener(BaseFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void OnAdLoaded() {
    }
}
