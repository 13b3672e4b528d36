/*
 * Restarts play when its dialog button is pressed by setting the game phase to 0, which
 * GameBoardScene.update() handles by building a fresh board.
 */
package com.obberel.game.samesamekoon;

import android.content.DialogInterface;

final class NewGameListener implements DialogInterface.OnClickListener
{
    private final GameBoardScene scene;
    NewGameListener(GameBoardScene scene)
    {
        this.scene = scene;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        scene.game.phase = 0;
    }
}
