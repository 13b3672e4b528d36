/*
 * Holds drawing state: a Paint, the application object taken from the context, a BitmapLoader
 * owned by this manager, and scale values copied from the application.
 */
package com.obberel.game.samesamekoon;

import android.content.Context;
import android.graphics.Paint;

public final class SpriteManager
{
    public BitmapLoader bitmaps;
    public Sprite[] sprites;
    private Paint paint;
    ApplicationDefine app;
    private float density;
    private float scale;
    private float zoom;
    private float offset;

    public SpriteManager(Context context)
    {
        paint = new Paint();
        app = (ApplicationDefine)context.getApplicationContext();
        // BitmapLoader reads owner.app in its constructor, so app must be assigned before this
        // line.
        bitmaps = new BitmapLoader(this);
        sprites = new Sprite[0];

        density = app.density;
        scale = app.uiScale;
        zoom = 1.0f;
        offset = app.textSize;

    }
}
