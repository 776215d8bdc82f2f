/*
 * Connects the GL render thread to gameMain: each surface size change runs graphic setup and
 * texture loading, and each frame runs one pass of the game loop.
 */
package jp.peldalio.SinD_Bench;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//-------------------------------------------------------------------------------
//-- Renderer ---------------------------------------------------------
//-------------------------------------------------------------------------------

public class MyRenderer implements GLSurfaceView.Renderer{
	
	public void onDrawFrame(GL10 gl){
		
		gameMain.gameLoop();
	}
	
	public void onSurfaceChanged(GL10 gl, int width, int height){
			gameMain.initGraphic(gl, width, height);
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig  config){
	}
	
	
	
}
