package com.obberel.game.samesamekoon;

import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener
{
    private final GameBoardScene scene;
    ExitListener(GameBoardScene scene)
    {
        this.scene = scene;
    }

    /**
     * Finishes the game activity, so the title screen below it shows again.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        scene.game.finish();
    }
}
