/*
 * Wraps a dialog builder in a Runnable so the dialog is built and shown only when the Runnable is
 * run.
 */
package com.obberel.game.samesamekoon;

import android.app.AlertDialog;

final class DialogShowRunnable implements Runnable {

    final SameSameKoonGame game;
    private final AlertDialog.Builder builder;

    DialogShowRunnable(SameSameKoonGame game, AlertDialog.Builder builder) {
        this.game = game;
        this.builder = builder;
    }

    @Override
    public final void run() {
        this.builder.show();
    }
}
