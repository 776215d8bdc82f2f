/*
 * Holds the static state shared by gameMain and simpleTest: texture ids, a fixed table of sprites
 * addressed by index constants, sound effect ids and the current game state. loadGraphic loads the
 * textures and then either builds the sprites or, on later calls, points the existing ones at the
 * new textures. It ends by resetting the title animation. It reads mContext, so that field must be
 * set before it runs. moveTitleGraphic is called once per update step and fades the title out over
 * time.
 */
package jp.peldalio.SinD_Bench;

import android.content.Context;

import jp.peldalio.SinDen_A.Sprite;
import jp.peldalio.SinDen_A.graphic;
import jp.peldalio.SinDen_A.sound;

public class gameCore {
		
		
	/**
	 * Holds one of the STATE_ constants; gameMain.gameLoop dispatches on it and simpleTest.init
	 * moves it from STATE_INIT to STATE_SIMPLE_TEST.
	 */
	protected static byte gameState;
	
	protected static final byte STATE_INIT=0;
	protected static final byte STATE_TITLE=1;
	protected static final byte STATE_SIMPLE_TEST=2;
	
	protected static final byte SE_START=0;
	protected static final byte SE_EXPLOSION=1;
	
	protected static final byte SE_NUM_MAX=10;
	
	// テクスチャ---------------------------------------------------------------
	
	protected static final byte TEXTURE_NUM_MAX=20;

	protected static int[] mTexture = new int[TEXTURE_NUM_MAX];
	
	// スプライト---------------------------------------------------------------
	
	protected static final short SPRITE_NUM_MAX=500;
	
	/**
	 * Sprite slots: background 0-2, small clouds 10-19, characters 20-319, explosions 330-379,
	 * large clouds 390-394, displays 400-402, numbers 490-491, title 495. The ranges must not
	 * overlap. simpleTest.draw draws every slot below SPRITE_NUMBER in index order, so later slots
	 * appear above earlier ones, while the number and title sprites are drawn separately.
	 */
	protected static final short SPRITE_BACK=0;
	protected static final short SPRITE_BACK_NUM=3;
	protected static final short SPRITE_CHARA=20;
	protected static final short SPRITE_CHARA_NUM=300;
	protected static final short SPRITE_EXPLOSION=330;
	protected static final short SPRITE_EXPLOSION_NUM=50;
	protected static final short SPRITE_CLOUD1=10;
	protected static final short SPRITE_CLOUD1_NUM=10;
	protected static final short SPRITE_CLOUD2=390;
	protected static final short SPRITE_CLOUD2_NUM=5;
	protected static final short SPRITE_DISP_01=400;
	protected static final short SPRITE_DISP_02a=401;
	protected static final short SPRITE_DISP_02b=402;
	protected static final short SPRITE_NUMBER=490;
	protected static final short SPRITE_NUMBER_BIG=491;
	protected static final short SPRITE_TITLE=495;
	
	/**
	 * Slots not named by a constant stay null, so any loop over the whole array has to skip them.
	 */
	protected static Sprite[] sprite = new Sprite[SPRITE_NUM_MAX];
	
	// サウンド-----------------------------------------------------------------
	
	protected static int[] se = new int[SE_NUM_MAX];
	
	/**
	 * Set after the first loadGraphic so that later calls keep the existing sprites with their
	 * positions, scale and visibility, and only swap texture ids.
	 */
	private static boolean createSprite=false;
	
	/**
	 * Set by gameMain.initGame; loadGraphic and loadSound dereference it.
	 */
	protected static Context mContext;
	
	//-------------------------------------------------------------------------------
	//-- load graphic ---------------------------------------------------------
	//-------------------------------------------------------------------------------
	
	public static final void loadGraphic(){
		
		// Texture ids are loaded again on every call, since initGraphic runs on each surface
		// change.
		mTexture[0] = graphic.loadTexture(mContext.getResources(), R.drawable.back01);
		mTexture[1] = graphic.loadTexture(mContext.getResources(), R.drawable.chara01);
		mTexture[2] = graphic.loadTexture(mContext.getResources(), R.drawable.explosion);
		mTexture[3] = graphic.loadTexture(mContext.getResources(), R.drawable.cloud);
		mTexture[5] = graphic.loadTexture(mContext.getResources(), R.drawable.number);
		mTexture[6] = graphic.loadTexture(mContext.getResources(), R.drawable.disp01);
		mTexture[7] = graphic.loadTexture(mContext.getResources(), R.drawable.fadeblack);
		mTexture[8] = graphic.loadTexture(mContext.getResources(), R.drawable.copyright);
		mTexture[9] = graphic.loadTexture(mContext.getResources(), R.drawable.number2);
		mTexture[10] = graphic.loadTexture(mContext.getResources(), R.drawable.title);
		
		if(createSprite==false){
			for(int i=0;i<SPRITE_BACK_NUM;i++){
				sprite[SPRITE_BACK+i]=new Sprite(mTexture[0],512,512);
			}
			for(int i=0;i<SPRITE_CHARA_NUM;i++){
				sprite[SPRITE_CHARA+i]=new Sprite(mTexture[1],64,64);
				sprite[SPRITE_CHARA+i].setTextureUV_Num4(0);
			}
			for(int i=0;i<SPRITE_EXPLOSION_NUM;i++){
				sprite[SPRITE_EXPLOSION+i]=new Sprite(mTexture[2],128,128);
				sprite[SPRITE_EXPLOSION+i].setAlphaType(2);
			}
			for(int i=0;i<SPRITE_CLOUD1_NUM;i++){
				sprite[SPRITE_CLOUD1+i]=new Sprite(mTexture[3],128,128);
				sprite[SPRITE_CLOUD1+i].setAlpha(0.8f);
			}
			for(int i=0;i<SPRITE_CLOUD2_NUM;i++){
				sprite[SPRITE_CLOUD2+i]=new Sprite(mTexture[3],256,256);
				sprite[SPRITE_CLOUD2+i].setAlpha(0.5f);
			}
			sprite[SPRITE_DISP_01]=new Sprite(mTexture[6],256,128,130,730);
			sprite[SPRITE_DISP_01].setTextureUV_DivNum(1,2,0,0);
			sprite[SPRITE_DISP_02a]=new Sprite(mTexture[6],100,50,280,35);
			sprite[SPRITE_DISP_02a].setTextureUV_DivNum(2,4,0,2);
			sprite[SPRITE_DISP_02b]=new Sprite(mTexture[6],50,50,460,35);
			sprite[SPRITE_DISP_02b].setTextureUV_Num16(10);
			sprite[SPRITE_NUMBER]=new Sprite(mTexture[5],32,32);
			sprite[SPRITE_NUMBER_BIG]=new Sprite(mTexture[9],58,58);
			sprite[SPRITE_TITLE]=new Sprite(mTexture[10],512,512,240,350);
			
			
			createSprite=true;
		}else{
			// On a repeat call the sprites already exist, so only their texture ids are replaced
			// by the freshly loaded ones.
			for(int i=0;i<SPRITE_BACK_NUM;i++){
				sprite[SPRITE_BACK+i].changeTexture(mTexture[0]);
			}
			for(int i=0;i<SPRITE_CHARA_NUM;i++){
				sprite[SPRITE_CHARA+i].changeTexture(mTexture[1]);
			}
			for(int i=0;i<SPRITE_EXPLOSION_NUM;i++){
				sprite[SPRITE_EXPLOSION+i].changeTexture(mTexture[2]);
			}
			for(int i=0;i<SPRITE_CLOUD1_NUM;i++){
				sprite[SPRITE_CLOUD1+i].changeTexture(mTexture[3]);
			}
			for(int i=0;i<SPRITE_CLOUD2_NUM;i++){
				sprite[SPRITE_CLOUD2+i].changeTexture(mTexture[3]);
			}
			sprite[SPRITE_DISP_01].changeTexture(mTexture[6]);
			sprite[SPRITE_DISP_02a].changeTexture(mTexture[6]);
			sprite[SPRITE_DISP_02b].changeTexture(mTexture[6]);
			sprite[SPRITE_NUMBER].changeTexture(mTexture[5]);
			sprite[SPRITE_NUMBER_BIG].changeTexture(mTexture[9]);
			sprite[SPRITE_TITLE].changeTexture(mTexture[10]);
			
		}
		
		// Every graphics load, first or repeated, restarts the title animation at full size and
		// opacity.
		setTitleGraphic();
	}
	
	public static final void loadSound(){
		se[SE_EXPLOSION]=sound.loadSound(R.raw.ban01a);
	}

	//---------------------------------------------------------------------
	//-- タイトル --------------------------------------------------
	//---------------------------------------------------------------------
	
	private static int titleCount;
	
	protected static final void setTitleGraphic(){
		// titleCount counts update steps while the title is visible, and moveTitleGraphic reads
		// it.
		titleCount=0;
		sprite[SPRITE_TITLE].scale(1f,1f);
		sprite[SPRITE_TITLE].setAlpha(1f);
		sprite[SPRITE_TITLE].setVisible(true);
	}
	
	protected static final void moveTitleGraphic(){
		if(sprite[SPRITE_TITLE].getVisible()==true){
			// The title holds still until titleCount passes 150, then each step lowers alpha by
			// 0.01 and grows scale by 0.02. Once titleCount passes 250 it is hidden, and
			// titleCount stops advancing, so the title stays hidden until setTitleGraphic runs
			// again.
			if(titleCount>150){
				sprite[SPRITE_TITLE].setAlpha_Relative(-0.01f);
				sprite[SPRITE_TITLE].scale_Relative(0.02f,0.02f);
			}
			if(titleCount>250){
				sprite[SPRITE_TITLE].setVisible(false);
			}
			
			titleCount++;
		}
	}
	

	
}
