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
     * Leaves the phase at 7, so the scene stays idle after this button.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
