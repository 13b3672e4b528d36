/*
 * Dialog button listener with an empty body, so the button only closes the dialog, as AlertDialog
 * buttons do by default.
 */
package com.obberel.game.samesamekoon;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    final SameSameKoonGame game;

    DismissListener(SameSameKoonGame game) {
        this.game = game;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
