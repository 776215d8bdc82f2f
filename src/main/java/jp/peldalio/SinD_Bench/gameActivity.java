/*
 * Runs the game in one full-window GLSurfaceView. onCreate prepares gameMain and the vibrator
 * before MyRenderer starts drawing, and touches go to graphic as surface pixels. Pause, resume and
 * destroy go to the view first and then to gameMain.
 */
package jp.peldalio.SinD_Bench;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;

import jp.peldalio.SinDen_A.graphic;
import jp.peldalio.SinDen_A.utility;

//-------------------------------------------------------------------------------
//-- Launcher Activity ---------------------------------------------------------
//-------------------------------------------------------------------------------

public class gameActivity extends Activity{

	private GLSurfaceView glView;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		gameMain.initGame(this);
		utility.initVibrator((Vibrator)getSystemService(Context.VIBRATOR_SERVICE));
		glView=new GLSurfaceView(this);
		// setRenderer starts the view's GL thread, which calls MyRenderer from then on.
		glView.setRenderer(new MyRenderer());
		setContentView(glView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		// The surface fills the window, so these are the surface's pixel coordinates.
		if(event.getAction()==MotionEvent.ACTION_UP){
			graphic.resetTouch();
		}else{
			// Down, move and every action other than up store the latest position, so a held
			// finger keeps updating it.
			graphic.setTouchXY(event.getX(), event.getY());
		}
		return true;
	}

	@Override
	protected void onResume(){
		super.onResume();
		// GLSurfaceView must be told of resume and pause so that its GL thread stops and restarts
		// with the Activity.
		glView.onResume();
		gameMain.resumeGame();
	}

	@Override
	protected void onPause(){
		super.onPause();
		glView.onPause();
		gameMain.pauseGame();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		gameMain.endGame();
	}
}
