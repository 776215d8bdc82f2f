/*
 * Exercises the whole game through gameHost and reads the result from the recorded quads.
 * Extending gameCore gives the tests direct access to the shared sprite array, texture names and
 * state constants. Each test starts from a fresh launch, and the rules tests then call
 * simpleTest.proc() directly to run single logic steps without drawing.
 */
package jp.peldalio.SinD_Bench;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import jp.peldalio.SinDen_A.Sprite;
import jp.peldalio.SinDen_A.sound;
import jp.peldalio.SinDen_A.utility;
import jp.peldalio.stub.glStub.quad;

/** Launch, scene, tap, HUD, lifecycle and exit through the Activity and its renderer, then their rules. */
@RunWith(RobolectricTestRunner.class)
public class gameTest extends gameCore {

	private gameHost host;

	@Before
	public void launch() throws Exception{
		host=new gameHost();
		host.surface();
		host.frame();
	}

	private static MediaPlayer bgm(){
		// sound keeps its players in private static fields, so they are read here by reflection.
		return ReflectionHelpers.getStaticField(sound.class, "mediaPlayer");
	}

	private static SoundPool soundPool(){
		return ReflectionHelpers.getStaticField(sound.class, "soundPool");
	}

	/** The quads of the last frame drawn with texture slot n. */
	private List<quad> quads(int n){
		List<quad> found=new ArrayList<quad>();
		for(quad q : host.gpu.quads){
			// Compares against the current name in mTexture[n], so the match still holds after a
			// new surface hands out new names.
			if(q.texture==mTexture[n]){
				found.add(q);
			}
		}
		return found;
	}

	/** A number read off three 4x4 digit cells, least significant first; a blank tile reads 'b'. */
	private String digits(int n){
		String s="";
		for(quad q : quads(n)){
			// The cell index is row*4+column on the 4x4 digit sheet: startU 0.5 and startV 0.25
			// give 1*4+2=6.
			int cell=(int)(q.uv[2]*4)*4+(int)(q.uv[0]*4);
			// Each later quad is put in front, so the last one drawn ends up leftmost.
			s=(cell==10 ? "b" : ""+cell)+s;
		}
		return s;
	}

	@Test
	public void launchLoadsTenTexturesAndShowsTheTitle(){
		assertEquals(10, host.gpu.textures.size());
		// 720x1280 fits 3:5 as 720x1200, centred with (1280-1200)/2=40 pixels above.
		assertArrayEquals(new int[]{0, 40, 720, 1200}, host.gpu.viewport);
		quad title=host.gpu.quads.get(host.gpu.quads.size()-1);
		assertEquals(mTexture[10], title.texture);
		assertEquals(240, title.x, 0);
		assertEquals(350, title.y, 0);
		assertEquals(1, title.color[3], 0);
	}

	@Test
	public void frameFiresAReservedVibrationOnTheSystemVibrator() throws Exception{
		utility.reserveVibrate(30);
		// The reserved vibration is fired by the frame, not by reserveVibrate.
		host.frame();
		Vibrator vibrator=(Vibrator)host.controller.get().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(30, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void firstStepSpawnsCharactersAndStartsTheBgmThenTheSceneMoves() throws Exception{
		assertEquals(STATE_SIMPLE_TEST, gameState);
		assertEquals(100, host.chars());
		for(int i=0;i<SPRITE_EXPLOSION_NUM;i++){
			assertFalse(sprite[SPRITE_EXPLOSION+i].getVisible());
		}
		for(int i=0;i<SPRITE_CLOUD2_NUM;i++){
			assertFalse(sprite[SPRITE_CLOUD1+i].getVisible());
			assertFalse(sprite[SPRITE_CLOUD2+i].getVisible());
		}
		assertTrue(bgm().isPlaying());
		assertEquals(R.raw.simpletest, shadowOf(bgm()).getSourceResId());
		// The frame that ran init ran no other step.
		assertEquals(-299.5f, sprite[SPRITE_BACK].getPosition().y, 0);

		PointF chara=sprite[SPRITE_CHARA].getPosition();
		host.frame();
		assertTrue(sprite[SPRITE_BACK].getPosition().y>-299.5f);
		assertNotEquals(chara.toString(), sprite[SPRITE_CHARA].getPosition().toString());
	}

	@Test
	public void tapOnACharacterBlowsItUpAndTapOnEmptySpaceDoesNothing() throws Exception{
		// No character spawns within 50 of the corner.
		host.tap(0, 0);
		assertEquals(100, host.chars());
		assertFalse(shadowOf(soundPool()).wasResourcePlayed(R.raw.ban01a));

		PointF pos=sprite[SPRITE_CHARA].getPosition();
		// Sprite positions are in the same 480x800 game space that tap() takes.
		host.tap(pos.x, pos.y);
		assertEquals(99, host.chars());
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.ban01a));
		List<quad> explosion=quads(2);
		assertEquals(1, explosion.size());
		// Explosions draw with additive blending, which uses the destination factor GL_ONE.
		assertEquals(GL10.GL_ONE, explosion.get(0).blendDst);
	}

	@Test
	public void hudShowsTheCountAndThreeDigitTimes() throws Exception{
		// Runs frames for over a second so that the frame counter has closed its first window and
		// the HUD shows real values.
		for(long end=System.currentTimeMillis()+1100;System.currentTimeMillis()<end;){
			host.frame();
		}
		assertEquals("100", digits(9));
		String times=digits(5);
		assertTrue(times, times.matches("[0-9]{12}"));
		// Read bottom row first: draw, proc and frame ms, then FPS.
		assertTrue(times, Integer.parseInt(times.substring(9))>0);
		assertTrue(times, Integer.parseInt(times.substring(6, 9))>0);
	}

	@Test
	public void pauseDropsBgmAndTexturesResumeAndANewSurfaceRestoreThem() throws Exception{
		host.controller.pause();
		assertFalse(bgm().isPlaying());
		assertTrue(host.gpu.textures.isEmpty());
		host.controller.resume();
		assertTrue(bgm().isPlaying());

		// The same GPU hands out new names, so a sprite left on an old one would show.
		host.surface();
		host.frame();
		assertEquals(10, host.gpu.textures.size());
		for(quad q : host.gpu.quads){
			assertTrue("texture "+q.texture, host.gpu.textures.contains(q.texture));
		}
	}

	@Test
	public void destroyReleasesTheSoundPoolAndTheBgm(){
		SoundPool pool=soundPool();
		MediaPlayer player=bgm();
		// The controller runs the lifecycle in Android's order, ending with onDestroy and so with
		// gameMain.endGame.
		host.controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// PlayerBase marks a released player with state 0.
		assertEquals(0, (int)ReflectionHelpers.getField(pool, "mState"));
	}

	//-------------------------------------------------------------------------------
	//-- rules ---------------------------------------------------------
	//-------------------------------------------------------------------------------

	@Test
	public void stepsScrollTheBackgroundSteerTheCharactersAndFadeTheTitle(){
		Sprite title=sprite[SPRITE_TITLE];
		boolean wrapped=false;
		for(int step=1;step<=900;step++){
			float back=sprite[SPRITE_BACK].getPosition().y;
			float[] turn=new float[SPRITE_CHARA_NUM];
			for(int i=0;i<SPRITE_CHARA_NUM;i++){
				turn[i]=sprite[SPRITE_CHARA+i].getRotate();
			}
			// Runs one logic step directly, with no frame drawn.
			simpleTest.proc();

			float y=sprite[SPRITE_BACK].getPosition().y;
			wrapped|=y<back;
			// The background's y grows by 0.5 per step and drops by 512 when it wraps, and its
			// third tile stays 1024 below it.
			assertEquals(y<back ? back+0.5f-512 : back+0.5f, y, 0.001f);
			assertEquals(y+1024, sprite[SPRITE_BACK+2].getPosition().y, 0.001f);
			for(int i=0;i<SPRITE_CHARA_NUM;i++){
				Sprite chara=sprite[SPRITE_CHARA+i];
				if(chara.getVisible()){
					float rot=chara.getRotate();
					// A change under 1 degree picks frame 0, a rise of up to 2.5 picks frame 1,
					// and anything else picks frame 2. For example, a rise of 1.5 gives frame 1,
					// so startU is 0.5 and startV is 0.
					int frame=Math.abs(rot-turn[i])<1 ? 0 : rot>turn[i] && rot-turn[i]<=2.5f ? 1 : 2;
					assertEquals(frame%2*0.5f, (float)ReflectionHelpers.getField(chara, "startU"), 0);
					assertEquals(frame/2*0.5f, (float)ReflectionHelpers.getField(chara, "startV"), 0);
					PointF pos=chara.getPosition();
					assertTrue(pos.toString(), pos.x>-50 && pos.x<530 && pos.y>-50 && pos.y<850);
				}
			}
			// Steps are counted from the launch state, and at step 151 the title is still fully
			// shown at scale 1.
			if(step==151){
				assertEquals(1, title.getAlpha(), 0);
				assertEquals(1, title.getScale().x, 0);
			}
			// By step 251 the title has grown to about scale 3, and one step later it is hidden.
			if(step==251){
				assertTrue(title.getVisible());
				assertEquals(3, title.getScale().x, 0.01f);
			}
			if(step==252){
				assertFalse(title.getVisible());
			}
		}
		// The loop must include a wrap, so both branches of the background check were used.
		assertTrue(wrapped);
	}

	@Test
	public void explosionGrowsFadesAndHides() throws Exception{
		PointF pos=sprite[SPRITE_CHARA].getPosition();
		host.tap(pos.x, pos.y);
		Sprite explosion=sprite[SPRITE_EXPLOSION];
		assertTrue(explosion.getVisible());
		float alpha=explosion.getAlpha(), scale=explosion.getScale().x;
		simpleTest.proc();
		// Each step takes 0.02 from the alpha and adds 0.05 to the scale.
		assertEquals(alpha-0.02f, explosion.getAlpha(), 0.001f);
		assertEquals(scale+0.05f, explosion.getScale().x, 0.001f);
		// The explosion must hide within 40 steps, and while it is visible its alpha never falls
		// below 0.3.
		for(int i=0;i<40&&explosion.getVisible();i++){
			assertTrue(explosion.getAlpha()>=0.3f);
			simpleTest.proc();
		}
		assertFalse(explosion.getVisible());
	}

	@Test
	public void countShowsBlankLeadingTilesAndATapAfterTheLastRespawns() throws Exception{
		for(int n=99;n>=0;n--){
			for(int i=0;i<SPRITE_CHARA_NUM;i++){
				if(sprite[SPRITE_CHARA+i].getVisible()){
					PointF pos=sprite[SPRITE_CHARA+i].getPosition();
					host.tap(pos.x, pos.y);
					break;
				}
			}
			assertEquals(n, host.chars());
			// Leading tiles are blank: 5 shows as bb5 and 42 as b42.
			String shown=n<10 ? "bb"+n : n<100 ? "b"+n : ""+n;
			assertEquals(shown, digits(9));
		}
		// With every character gone, a tap anywhere brings all 100 back.
		host.tap(0, 0);
		assertEquals(100, host.chars());
	}

	@Test
	public void timesAreClampedToThreeDigits() throws Exception{
		// drawNumber is private and static, so it is found by reflection and invoked with a null
		// target.
		Method drawNumber=simpleTest.class.getDeclaredMethod("drawNumber", int.class, float.class, float.class);
		drawNumber.setAccessible(true);
		host.gpu.quads.clear();
		drawNumber.invoke(null, 1234, 0, 0);
		drawNumber.invoke(null, -5, 0, 0);
		// 1234 shows as 999 and -5 as 000. The second call's digits come first because digits()
		// puts later quads in front.
		assertEquals("000999", digits(5));
	}
}
