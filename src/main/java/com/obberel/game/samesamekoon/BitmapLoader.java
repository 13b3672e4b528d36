/*
 * Loads bitmap frames named zbitmap plus a four-digit index through the owning SpriteManager's
 * app, at native size; count sets how many are loaded.
 */
package com.obberel.game.samesamekoon;

import android.graphics.Bitmap;

public final class BitmapLoader
{
    public Bitmap[] frames;
    public int count;
    private final SpriteManager owner;
    public BitmapLoader(SpriteManager spritemanager)
    {
        this.owner = spritemanager;

        count = 0;
        frames = new Bitmap[count];
        for(int i = 0; i < count; ++i)
            frames[i] = owner.app.loadScaledBitmap(String.format("zbitmap%04d.png", i), -1, -1);
    }
}
