/*
 * Shows a prebuilt AlertDialog when run; GameBoardScene posts it with runOnUiThread so that the
 * dialog appears on the UI thread.
 */
package com.obberel.game.samesamekoon;

import android.app.AlertDialog;

final class RoundEndDialogTask implements Runnable
{
    final GameBoardScene scene;
    private final AlertDialog.Builder dialogBuilder;
    RoundEndDialogTask(GameBoardScene scene, AlertDialog.Builder builder)
    {
        this.scene = scene;
        dialogBuilder = builder;
    }

    @Override
    public void run()
    {
        dialogBuilder.show();
    }
}
