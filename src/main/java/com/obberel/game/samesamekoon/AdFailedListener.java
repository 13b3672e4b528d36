/*
 * Empty handler for the imported ad view's failure event; it receives an error code and a message
 * and ignores both.
 */
package com.obberel.game.samesamekoon;

import net.daum.adam.publisher.AdView;

final class AdFailedListener implements AdView.OnAdFailedListener {

    final BaseFrame frame;

    AdFailedListener(BaseFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void OnAdFailed(net.daum.adam.publisher.impl.c errorCode, String errorMsg) {
    }
}
