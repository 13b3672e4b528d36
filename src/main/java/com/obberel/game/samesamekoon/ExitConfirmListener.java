/*
 * Dialog button listener that confirms leaving by calling finish on the game, whichever button
 * index it receives.
 */
package com.obberel.game.samesamekoon;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {

    final SameSameKoonGame game;

    ExitConfirmListener(SameSameKoonGame game) {
        this.game = game;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.game.finish();
    }
}
