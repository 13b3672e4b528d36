/*
 * Dialog button listener that opens the game's options menu when pressed, whichever button index
 * it receives.
 */
package com.obberel.game.samesamekoon;

import android.content.DialogInterface;

final class MenuOpenListener implements DialogInterface.OnClickListener {

    final SameSameKoonGame game;

    MenuOpenListener(SameSameKoonGame game) {
        this.game = game;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.game.openOptionsMenu();
    }
}
