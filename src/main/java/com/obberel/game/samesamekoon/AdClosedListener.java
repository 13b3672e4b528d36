/*
 * Empty handler for the imported ad view's close event; it stores the frame it was built with and
 * does nothing on close.
 */
package com.obberel.game.samesamekoon;

import net.daum.adam.publisher.AdView;

final class AdClosedListener implements AdView.OnAdClosedListener {

    final BaseFrame frame;

    AdClosedListener(BaseFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void OnAdClosed() {
    }
}
