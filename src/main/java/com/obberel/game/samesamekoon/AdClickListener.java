/*
 * Empty handler for the imported ad view's click event; it keeps the frame it was built with but
 * does nothing with it.
 */
package com.obberel.game.samesamekoon;

import net.daum.adam.publisher.AdView;

final class AdClickListener implements AdView.OnAdClickedListener {

    final BaseFrame frame;

    AdClickListener(BaseFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void OnAdClicked() {
    }
}
