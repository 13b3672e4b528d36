package com.obberel.game.samesamekoon;

import android.app.AlertDialog;

/**
 * Runnable posted to the UI thread; show() builds and displays the end dialog.
 */
final class ShowDialogTask2 implements Runnable
{
    final GameBoardScene scene;
    private final AlertDialog.Builder dialogBuilder;
    ShowDialogTask2(GameBoardScene scene2, AlertDialog.Builder bb)
    {
        scene = scene2;
        dialogBuilder = bb;
    }

    @Override
    public void run()
    {
        dialogBuilder.show();
    }
}
