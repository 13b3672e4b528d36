/*
 * Empty handler for the imported ad view's will-load event; the message passed in is ignored.
 */
package com.obberel.game.samesamekoon;

import net.daum.adam.publisher.AdView;

final class AdWillLoadListener implements AdView.OnAdWillLoadListener {

    final BaseFrame frame;

    AdWillLoadListener(BaseFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void OnAdWillLoad(String message) {
    }
}
