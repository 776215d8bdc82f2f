/*
 * Builds a real gameActivity under Robolectric and then drives its renderer by hand. surface()
 * gives it a surface, and frame() draws one frame after a step's worth of sleep. tap() sends a
 * down, a frame and an up the way the Activity would get them, and chars() counts the characters
 * on show.
 */
package jp.peldalio.SinD_Bench;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import jp.peldalio.stub.glStub;

/**
 * The host's part for the start and the tests: Robolectric runs the Activity, and this plays the
 * GL thread on the renderer that the Activity set, with the stubs/ GPU stand-in.
 */
public class gameHost {
	public final ActivityController<gameActivity> controller;
	public final GLSurfaceView.Renderer renderer;
	public glStub gpu=new glStub();

	public gameHost(){
		// Robolectric's MediaPlayer knows no media by itself: every source lasts one second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller=Robolectric.buildActivity(gameActivity.class).setup();
		ViewGroup content=controller.get().findViewById(android.R.id.content);
		// The content view's only child is the GLSurfaceView set in onCreate, and its private
		// mRenderer field holds the MyRenderer instance.
		renderer=ReflectionHelpers.getField(content.getChildAt(0), "mRenderer");
	}

	/** A new surface of a phone's size: 720x1280. */
	public void surface(){
		renderer.onSurfaceCreated(gpu.gl, null);
		renderer.onSurfaceChanged(gpu.gl, 720, 1280);
	}

	/** One frame, at least one 16 ms logic step after the last. */
	public void frame() throws InterruptedException{
		Thread.sleep(17);
		renderer.onDrawFrame(gpu.gl);
	}

	/** A finger on the 480x800 point x,y for one frame, sent in the surface's pixels. */
	public void tap(float x, float y) throws InterruptedException{
		int[] vp=gpu.viewport;
		// Maps 480x800 game points into the viewport: with viewport 0,40,720,1200 the point
		// 240,400 becomes 360,640.
		touch(MotionEvent.ACTION_DOWN, vp[0]+x*vp[2]/480, vp[1]+y*vp[3]/800);
		frame();
		touch(MotionEvent.ACTION_UP, 0, 0);
	}

	private void touch(int action, float x, float y){
		controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	public int chars(){
		int n=0;
		// Counts the visible sprites in the character range of gameCore's shared sprite array.
		for(int i=0;i<gameCore.SPRITE_CHARA_NUM;i++){
			if(gameCore.sprite[gameCore.SPRITE_CHARA+i].getVisible()){
				n++;
			}
		}
		return n;
	}
}
