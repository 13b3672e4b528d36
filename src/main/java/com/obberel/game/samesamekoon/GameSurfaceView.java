/*
 * A SurfaceView that computes a drawing origin from the app's scale settings and runs a
 * RenderThread while its surface exists. The constructor registers the view as its holder's
 * callback. surfaceCreated starts the thread, and surfaceDestroyed stops it and waits for it to
 * end.
 */
package com.obberel.game.samesamekoon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Chronometer;

class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	protected int				centerX,centerY;
	protected int				originX,originY;
	protected Paint				paint;
	protected RenderThread		renderThread;
	protected Chronometer		chronometer;
	
	final ApplicationDefine app;
	
	public GameSurfaceView(ApplicationDefine app,Context context)
	{
		super(context);
		
		this.app = app;
		
		centerX = app.screenWidth/2;
		centerY = app.screenHeight/2;
		
		// The origin is the screen center minus the scaled half design size plus one pixel; for
		// example, width 480, uiScale 1.5 and halfDesignWidth 160 give 240 - 241 = -1.
		originX = centerX - (int)(app.uiScale*app.halfDesignWidth  + 1.0f);
		originY = centerY - (int)(app.uiScale*app.halfDesignHeight + 1.0f);
		
		paint = new Paint();
		
		getHolder().addCallback(this);
		
		// portrait mode일 경우엔 게임 이미지가 그려지는 원점을 아래로 내린다
		if( app.screenMode		 == 1 &&
			app.compactScreen )
		{
			originY += 26.6f*app.uiScale;
		}

		renderThread = new RenderThread(app,getHolder(),this);
		
		chronometer = new Chronometer(context);
		paint.setStyle(Paint.Style.FILL);
		
        setFocusable(true);
	}
	
	public void update()
	{
		
	}
	
	@Override public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}
	
	@Override public void surfaceChanged(SurfaceHolder holder,int format,int width,int height)
	{
		
	}

	@Override public void surfaceCreated(SurfaceHolder holder)
	{
		// A finished thread cannot be started again, so a new one is made when the surface comes
		// back after an earlier destroy.
		if( renderThread.getState() == Thread.State.TERMINATED )
		{
			renderThread = new RenderThread(app,getHolder(),this);
		}
		renderThread.setRunning(true);
		renderThread.start();
	}
	
	@Override public void surfaceDestroyed(SurfaceHolder holder)
	{
		boolean thread_alive = true;
		
		renderThread.setRunning(false);
		chronometer.stop();
		
		// The join is retried after each interruption, so this method returns only once the render
		// thread has ended.
		while( thread_alive )
		{
			try
			{
				renderThread.join();
				thread_alive = false;
			}
			catch( InterruptedException e )
			{
				
			}
		}
	}
}
