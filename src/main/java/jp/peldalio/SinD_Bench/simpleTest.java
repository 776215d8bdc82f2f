/*
 * Runs a tap-to-destroy benchmark scene. init places 100 characters over a scrolling background
 * and starts the music. proc runs one update step: touch, scrolling, clouds, character movement,
 * explosions and the title fade. draw renders every sprite plus counters for the character count,
 * FPS, and smoothed frame, update and draw times. All of this state lives in static fields shared
 * through gameCore.
 */
package jp.peldalio.SinD_Bench;

import android.graphics.PointF;

import jp.peldalio.SinDen_A.graphic;
import jp.peldalio.SinDen_A.sound;
import jp.peldalio.SinDen_A.utility;

/***********************************************************************************
 * simpleTest
 ***********************************************************************************/

public class simpleTest extends gameCore{

	/**
	 * charaNumMax is the count last spawned and charaNum is how many are still visible; their
	 * difference speeds up the survivors.
	 */
	private static short charaNumMax,charaNum;
	private static long oldTime=0;
	private static int procTime;
	private static int frameTime;
	private static int drawTime;
	
	public static final void init(){
		
		// Placing the first background tile before moveSpace gives the scroll its start: moveSpace
		// adds 0.5 to y -300 and stacks the other two tiles 512 apart from it.
		sprite[SPRITE_BACK].move(256, -300);
		moveSpace();
		
		setChara(100);

		for(int i=0;i<SPRITE_EXPLOSION_NUM;i++){
			sprite[SPRITE_EXPLOSION+i].setVisible(false);
		}
		for(int i=0;i<SPRITE_CLOUD1_NUM;i++){
			sprite[SPRITE_CLOUD1+i].setVisible(false);
		}
		for(int i=0;i<SPRITE_CLOUD2_NUM;i++){
			sprite[SPRITE_CLOUD2+i].setVisible(false);
		}
		
		sound.playBgm(R.raw.simpletest, 0.8f, 0.8f);
		// Switching state here makes gameMain.gameLoop stop calling init and start calling proc on
		// later steps.
		gameState=STATE_SIMPLE_TEST;
		
	}
	
	public static final void proc(){
		
		long nowTime=System.currentTimeMillis();
		
		// With no characters left a touch respawns the last count; otherwise it may destroy one.
		if(graphic.checkTouch()==2){
			if(charaNum==0){
				setChara(charaNumMax);
			}else{
				hitCheckChara();
			}
		}
		
		moveSpace();
		
		if(cloudEnable==true){
			addCloud();
		}
		moveCloud();
		
		moveChara();
		
		moveExplosion();
		
		// Moves the count label left by 35 for each extra digit, so it stays next to the big
		// number drawn at x 350.
		if(charaNum<10){
			sprite[SPRITE_DISP_02a].move(350, 35);
		}else if(charaNum<100){
			sprite[SPRITE_DISP_02a].move(315, 35);
		}else{
			sprite[SPRITE_DISP_02a].move(280, 35);
		}
		
		//===Title======================================================================
		moveTitleGraphic();
		
		// Exponential smoothing: each step keeps 19/20 of the sum and adds the new duration in ms,
		// so the sum settles near 20 times the average. For a steady 3 ms it stays at 60 - 3 + 3 =
		// 60, and draw shows 60/20 = 3.
		procTime=procTime-procTime/20+(int)(System.currentTimeMillis()-nowTime);
		
	}

	public static final void draw(){
	
		long nowTime=System.currentTimeMillis();
		
		// After a gap over 999 ms, oldTime is reset so the frame-time sample below is 0 instead of
		// the whole pause.
		if(nowTime-oldTime>999){
			oldTime=nowTime;
		}
		
		// Slots from SPRITE_NUMBER up are left out here: the digit sprites are drawn once per
		// digit below, and the title is drawn last so it lies over everything.
		for(int i=0;i<SPRITE_NUMBER;i++){
			if(sprite[i]!=null){
				sprite[i].draw();
			}
		}
		
		drawNumber_big(charaNum, 350, 28);

		drawNumber(utility.countFPS(), 162, 682);
		// Uses the same 1/20 smoothing as procTime, fed by the time since the previous draw.
		frameTime=frameTime-frameTime/20+(int)(nowTime-oldTime);
		drawNumber(frameTime/20, 162, 714);
		drawNumber(procTime/20, 162, 746);
		drawTime=drawTime-drawTime/20+(int)(System.currentTimeMillis()-nowTime);
		drawNumber(drawTime/20, 162, 778);
		
		oldTime=nowTime;
		
		sprite[SPRITE_TITLE].draw();
		
	}

	/**
	 * Clamps to 0..999 and draws three digits, least significant first, 27 units apart from right
	 * to left, reusing one sprite. For example, 42 draws 2 at x+54, 4 at x+27 and 0 at x.
	 */
	private static final void drawNumber(int num,float x, float y){
		
		if(num<0) num=0;
		if(num>999) num=999;
		
		for(int i=0;i<3;i++){
			sprite[SPRITE_NUMBER].setTextureUV_Num16(num%10);
			sprite[SPRITE_NUMBER].move(54+x-27*i, y);
			sprite[SPRITE_NUMBER].draw();
			num=num/10;
		}
	}

	private static final void drawNumber_big(int num,float x, float y){
		
		if(num<0) num=0;
		if(num>999) num=999;
		
		for(int i=0;i<3;i++){
			// Leading zeros use tile 10 instead, but the first digit is always drawn, so 7 shows 7
			// at x+74 and tile 10 at x+37 and at x.
			if(i>0&&num==0){
				sprite[SPRITE_NUMBER_BIG].setTextureUV_Num16(10);
			}else{
				sprite[SPRITE_NUMBER_BIG].setTextureUV_Num16(num%10);
			}
			sprite[SPRITE_NUMBER_BIG].move(74+x-37*i, y);
			sprite[SPRITE_NUMBER_BIG].draw();
			num=num/10;
		}
	}
	
	//-------------------------------------------------------------------------------
	//-- スペース移動 ----------------------------------------------------
	//-------------------------------------------------------------------------------
	
	private static final void moveSpace(){
		// Only the first tile's y carries the scroll, and the three 512-high tiles are then
		// restacked from it. When that y passes 100 it jumps back 512, so 100.5 becomes -411.5.
		PointF pos=sprite[SPRITE_BACK+0].getPosition();
		pos.y=pos.y+0.5f;
		if(pos.y>100){
			pos.y=pos.y-512;
		}
		for(byte i=0;i<SPRITE_BACK_NUM;i++){
			sprite[SPRITE_BACK+i].move(256f,pos.y+512*i);
		}
	}

	//-------------------------------------------------------------------------------
	//-- キャラ --------------------------------------------------
	//-------------------------------------------------------------------------------
	
	private static final void setChara(int num){
		
		// Characters beyond num are hidden; each shown one gets a random position and heading.
		for(int i=0;i<SPRITE_CHARA_NUM;i++){
			if(i<num){
				sprite[SPRITE_CHARA+i].move(50+utility.random(380),50+utility.random(700));
				sprite[SPRITE_CHARA+i].rotate(utility.random(360));
				sprite[SPRITE_CHARA+i].setVisible(true);
			}else{
				sprite[SPRITE_CHARA+i].setVisible(false);
			}
		}
		
		charaNumMax=charaNum=(short)num;
	}
	
	private static final void moveChara(){
		
		for(int i=0;i<SPRITE_CHARA_NUM;i++){
			if(sprite[SPRITE_CHARA+i].getVisible()==true){
				// Survivors speed up as others are destroyed: with 100 spawned and 50 left, the
				// step is 1.5 + 50/50 = 2.5.
				sprite[SPRITE_CHARA+i].move_Forward(1.5f+(charaNumMax-charaNum)/50f, 0);
				PointF pos=sprite[SPRITE_CHARA+i].getPosition();
				
				float rot1=sprite[SPRITE_CHARA+i].getRotate();
				
				// Outside the box setChara spawns into, target_Limit is called toward (240, 400)
				// with limit 2; the rotation change it makes selects the frame below.
				if(pos.x<50 || pos.x>429|| pos.y<50||pos.y>749){
					sprite[SPRITE_CHARA+i].target_Limit(240, 400, 2);
				}
				float rot2=sprite[SPRITE_CHARA+i].getRotate();
				
				// A rotation change under 1.0 shows frame 0, a rise of up to 2.5 shows frame 1,
				// and anything else shows frame 2.
				if(Math.abs(rot2-rot1)<1.0f){
					sprite[SPRITE_CHARA+i].setTextureUV_Num4(0);
				}else if(rot2>rot1 && rot2-rot1<=2.5f){
					sprite[SPRITE_CHARA+i].setTextureUV_Num4(1);
				}else{
					sprite[SPRITE_CHARA+i].setTextureUV_Num4(2);
				}
			}
		}
	}

	private static final void hitCheckChara(){
		PointF pos=graphic.getTouchXY();
		// Scans from the highest slot, which draw renders last, so the topmost character within 50
		// of the touch is destroyed, and at most one per touch.
		for(int i=SPRITE_CHARA_NUM-1;i>=0;i--){
			if(sprite[SPRITE_CHARA+i].getVisible()==true){
				if(sprite[SPRITE_CHARA+i].calcDistance(pos.x, pos.y)<50){
					sprite[SPRITE_CHARA+i].setVisible(false);
					charaNum--;
					sound.playSound(se[SE_EXPLOSION]);
					pos=sprite[SPRITE_CHARA+i].getPosition();
					setExplosion(pos.x,pos.y);
					break;
				}
			}
		}
		
	}
	
	//-------------------------------------------------------------------------------
	//-- 爆発 --------------------------------------------------
	//-------------------------------------------------------------------------------
	
	private static final void setExplosion(float x, float y){
		// Uses the first hidden slot; if all 50 explosions are showing, none is added.
		for(int i=0;i<SPRITE_EXPLOSION_NUM;i++){
			if(sprite[SPRITE_EXPLOSION+i].getVisible()==false){
				sprite[SPRITE_EXPLOSION+i].move(x,y);
				sprite[SPRITE_EXPLOSION+i].scale(0.5f,0.5f);
				sprite[SPRITE_EXPLOSION+i].setAlpha(1);
				sprite[SPRITE_EXPLOSION+i].setVisible(true);
				break;
			}
		}
	}
	
	private static final void moveExplosion(){
		for(int i=0;i<SPRITE_EXPLOSION_NUM;i++){
			if(sprite[SPRITE_EXPLOSION+i].getVisible()==true){
				sprite[SPRITE_EXPLOSION+i].scale_Relative(0.05f, 0.05f);
				sprite[SPRITE_EXPLOSION+i].setAlpha_Relative(-0.02f);
				// An explosion starts at alpha 1 and scale 0.5, losing 0.02 alpha and growing 0.05
				// in scale per step, so it falls below 0.3 and is hidden after about 36 steps.
				if(sprite[SPRITE_EXPLOSION+i].getAlpha()<0.3f){
					sprite[SPRITE_EXPLOSION+i].setVisible(false);
				}
			}
		}
	}

	//------------------------------------------------------------------------------
	//-- 雲 ------------------------------------------------------------------------
	//-------------------------------------------------------------------------------
	
	private static boolean cloudEnable=false;
	
	private static final void addCloud(){
		// Runs only while cloudEnable is set: a small cloud spawns only when random(300) returns
		// 0, and a large one only when random(150) returns 0.
		if(utility.random(300)==0){
			addCloud_Core(SPRITE_CLOUD1, SPRITE_CLOUD1_NUM);
		}
		if(utility.random(150)==0){
			addCloud_Core(SPRITE_CLOUD2, SPRITE_CLOUD2_NUM);
		}
	}
	
	private static final void addCloud_Core(int spriteNo, int num){
		// Reuses the first hidden slot and starts it above the top at y -256; if all slots are
		// showing, nothing is added.
		for(int i=0;i<num;i++){
			if(sprite[spriteNo+i].getVisible()==false){
				sprite[spriteNo+i].move(utility.random(480), -256);
				sprite[spriteNo+i].setTextureUV_Num4(utility.random(4));
				sprite[spriteNo+i].scale(1f+utility.random(50)/100f, 1+utility.random(50)/100f);
				sprite[spriteNo+i].rotate(utility.random(360));
				sprite[spriteNo+i].setVisible(true);
				break;
			}
		}
	}

	private static final void moveCloud(){
		// Large clouds fall 4 per step and small ones fall 1.
		moveCloud_Core(SPRITE_CLOUD1, SPRITE_CLOUD1_NUM,1);
		moveCloud_Core(SPRITE_CLOUD2, SPRITE_CLOUD2_NUM,4);
	}
	
	private static final void moveCloud_Core(int spriteNo, int num, float addY){
		for(int i=0;i<num;i++){
			if(sprite[spriteNo+i].getVisible()==true){
				sprite[spriteNo+i].move_Relative(0, addY);
				PointF pos=sprite[spriteNo+i].getPosition();
				// A cloud is hidden once past y 256 + 800, which frees its slot for addCloud_Core.
				if(pos.y>256+800){
					sprite[spriteNo+i].setVisible(false);
				}
			}
		}
	}
}
