package com.obberel.game.samesamekoon;

import android.os.Handler;
import android.os.Message;

/**
 * Polls every 100 ms, stepping app.transferStep through 0, 1, 2 and then 3 or 4, and posts a
 * message to the handler at the steps that need one.
 */
final class StateThread extends Thread
{
	final ApplicationDefine 	app;
	Handler 		handler;
	BaseFrame 		frame;
	int				state;
	
	public StateThread(ApplicationDefine app,Handler messageHandler,BaseFrame baseFrame)
	{
		super();
		
		this.app = app;
		handler = messageHandler;
		frame = baseFrame;
	}
	
	@Override public final void run()
	{
		state = 1;
		
		while( state == 1 )
		{
			try
			{
				// An interrupt only cuts the sleep short, and the loop continues.
				sleep(100);
			}
			catch( InterruptedException e )
			{
				
			}
			
			Message newMessage = handler.obtainMessage();
			
			newMessage.what = -3;	// DO NOTHING
			
			switch( app.transferStep )
			{
				case 0:
					// Step 0 posts -2. Step 1 sends the request without a message. Step 2 posts -1
					// or 0. Step 3 or 4 ends the loop.
					newMessage.what = -2;
					app.transferStep = 1;
				break;

				case 1:
					frame.sendRequest();
					app.transferStep = 2;
				break;

				case 2:
					// error message
					if(		app.transferMode == 1 && app.messageLines == null
						||
						app.transferMode == 0 && app.statusText.equals("e") )
					{	// http 서버 접속 실패
						newMessage.what = -1;	// failure
						app.transferStep = 4;
					}
					else
					{
						newMessage.what = 0;	// success
						app.transferStep = 3;
					}
				break;

				case 3:
				case 4:
					state = 0;	// terminate this thread
				break;
			}
			// send message
			if( newMessage.what != -3 )
			{
				// -3 means there is nothing to send on this pass.
				handler.sendMessage(newMessage);
			}
		}
	}
}
