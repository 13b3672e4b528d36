package com.obberel.game.samesamekoon;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * Loops while running is true, updating the game contents and drawing one frame per pass onto the
 * holder's surface.
 */
final class RenderThread extends Thread
{
	final ApplicationDefine				app;
	final private SurfaceHolder			holder;
	final private GameSurfaceView		surface;
	private Canvas						canvas;
	private volatile boolean			running = false;
	
	public RenderThread(ApplicationDefine app,SurfaceHolder surfaceHolder,GameSurfaceView gameView)
	{
		super();
		
		this.app = app;
		holder = surfaceHolder;
		surface = gameView;
	}
	
	public final void setRunning(boolean run)
	{
		running = run;
	}
	
	@Override public final void run()
	{
		// Lets code running on this thread create Handlers. It may be called only once per thread.
		Looper.prepare();
		
		while( running )
		{
			try
			{
				canvas = null;
				// Runs before lockCanvas and outside the holder lock.
				surface.update();
				canvas = holder.lockCanvas(null);
				
				// Contents are updated and drawn under the holder lock, and only when a canvas was
				// obtained.
				synchronized( holder )
				{
					if( canvas != null )
					{
						app.updateContents(surface);
						surface.onDraw(canvas);
					}
				}
			}
			finally
			{	// do this in a finally so that if an exception is thrown during
				// the above, we don't leave the Surface in an inconsistent state
				if( canvas != null )
				{
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
