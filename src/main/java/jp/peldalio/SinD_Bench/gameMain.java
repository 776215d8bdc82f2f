/*
 * Drives the benchmark: initGame sets the context and state and loads sounds, initGraphic sets up
 * GL and loads textures, and gameLoop runs once per rendered frame. initGame must come before
 * initGraphic, because loadGraphic reads mContext. pauseGame and resumeGame stop and continue the
 * music, and pauseGame also ends the graphics.
 */
package jp.peldalio.SinD_Bench;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import jp.peldalio.SinDen_A.graphic;
import jp.peldalio.SinDen_A.sound;
import jp.peldalio.SinDen_A.utility;

//-------------------------------------------------------------------------------
//-- GameMain ---------------------------------------------------------
//-------------------------------------------------------------------------------

public class gameMain extends gameCore{

	private static final byte PROCTIME_INTERVAL=16;
	private static boolean snapshot=false;
	
	//-------------------------------------------------------------------------------
	//-- initilize ---------------------------------------------------------
	//-------------------------------------------------------------------------------
	
	public static final void initGame(Context context){
		gameState=STATE_INIT;
		mContext=context;

		sound.initSound(mContext,10);
		loadSound();
	}

	public static final void initGraphic(GL10 gl, int width, int height){
		graphic.initGraphic(gl,width,height);
		loadGraphic();
	}

	public static final void resumeGame(){
			
			sound.continueBgm();
			
	}

	public static final void pauseGame(){

		sound.stopBgm();
		graphic.endGraphic();

	}

	//-------------------------------------------------------------------------------
	//-- exit ---------------------------------------------------------
	//-------------------------------------------------------------------------------
	
	public static final void endGame(){
		sound.endSound();
	}
	
	//-------------------------------------------------------------------------------
	//-- gameLoop ---------------------------------------------------------
	//-------------------------------------------------------------------------------
	
	public static final void gameLoop(){

		// Remembered so that the update loop can stop as soon as a step switches state.
		byte gameStateBackup=gameState;
		sound.playAllReserveSound();
		utility.vibrateReserve();
		
		// The count returned for PROCTIME_INTERVAL sets how many update steps this frame runs;
		// with zero, only drawing happens.
		byte procCount=utility.controlSpeed(PROCTIME_INTERVAL);
		
		// While snapshot is true no update steps run, so the same scene is redrawn frozen.
		if (snapshot){
			procCount=0;
		}
		
		for(byte i=0;i<procCount;i++){
			switch(gameState){
			case STATE_INIT:
				simpleTest.init();
				break;
			case STATE_SIMPLE_TEST:
				simpleTest.proc();
				break;
			}
			
			// Stops the remaining steps once the state changes: after simpleTest.init switches to
			// STATE_SIMPLE_TEST, the first proc runs on the next frame.
			if(gameState!=gameStateBackup){
				break;
			}
		}
		graphic.clearScreen();
		// In STATE_INIT nothing is drawn beyond the cleared screen.
		switch(gameState){
		case STATE_SIMPLE_TEST:
			simpleTest.draw();
			break;
		}
	}
}
