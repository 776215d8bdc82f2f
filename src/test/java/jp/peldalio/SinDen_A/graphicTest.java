/*
 * Tests graphic's static screen fit, texture table, blending and touch mapping through a recording
 * GL. graphic keeps its state in statics, so setup clears the textures and teardown clears the
 * touch.
 */
package jp.peldalio.SinDen_A;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.peldalio.SinD_Bench.R;
import jp.peldalio.stub.glStub;
import jp.peldalio.stub.glStub.quad;

@RunWith(RobolectricTestRunner.class)
public class graphicTest {

	private final glStub gpu=new glStub();
	private final Resources res=RuntimeEnvironment.getApplication().getResources();

	@Before
	public void phone(){
		graphic.initGraphic(gpu.gl, 720, 1280);
		// Forgets the textures that earlier tests left in graphic.
		graphic.endGraphic();
	}

	@After
	public void release(){
		graphic.resetTouch();
	}

	@Test
	public void fitsLoadsDrawsBlendsAndMapsTouches(){
		assertArrayEquals(new int[]{0, 40, 720, 1200}, gpu.viewport);
		assertEquals(480, graphic.getScreenSize().x, 0);
		assertEquals(800, graphic.getScreenSize().y, 0);

		int tex=graphic.loadTexture(res, R.drawable.chara01);
		assertTrue(gpu.textures.contains(tex));
		graphic.setAlphaBlendType(2);
		// Draws at 100,200 turned 45 degrees, and the quad keeps scale 1 and the full texture, UV
		// 0 to 1.
		graphic.drawTexture(tex, 100, 200, 0, 45, 64, 32);
		quad q=gpu.quads.get(0);
		assertEquals(tex, q.texture);
		assertEquals(GL10.GL_ONE, q.blendDst);
		assertArrayEquals(new float[]{100, 200, 45, 1, 1}, new float[]{q.x, q.y, q.rot, q.scaleX, q.scaleY}, 0);
		assertArrayEquals(new float[]{1, 1, 1, 1}, q.color, 0);
		assertArrayEquals(new float[]{0, 1, 0, 1}, q.uv, 0);
		// deleteTexture takes the resource id, not the GL name.
		graphic.deleteTexture(R.drawable.chara01);
		assertTrue(gpu.textures.isEmpty());

		// Surface point 360,640 maps to (360-0)*480/720=240 and (640-40)*800/1200=400. checkTouch
		// gives 2 for a touch that has not yet been checked.
		graphic.setTouchXY(360, 640);
		assertEquals(2, graphic.checkTouch());
		assertEquals(240, graphic.getTouchXY().x, 0.001f);
		assertEquals(400, graphic.getTouchXY().y, 0.001f);
	}

	@Test
	public void viewportKeeps3To5AndMayPassTheSurfaceByLessThanAStep(){
		graphic.initGraphic(gpu.gl, 1280, 720);
		// For landscape 1280x720 the width is 720*3/5=432, centred at (1280-432)/2=424.
		assertArrayEquals(new int[]{424, 0, 432, 720}, gpu.viewport);
		graphic.initGraphic(gpu.gl, 721, 1280);
		// 721 is not a multiple of 3, so the unit rounds up to 241. That gives 723x1205, one pixel
		// past each side, placed (1280-1205)/2=37 down.
		assertArrayEquals(new int[]{-1, 37, 723, 1205}, gpu.viewport);
		graphic.setTouchXY(-1+723, 37);
		// Surface x 722, the viewport's right edge, maps to game x 480.
		assertEquals(480, graphic.getTouchXY().x, 0.001f);
		assertEquals(0, graphic.getTouchXY().y, 0.001f);
	}

	@Test
	public void touchReportsANewTouchOnceAndNoneAfterRelease(){
		assertEquals(-999, graphic.getTouchXY().x, 0);
		// The first check takes the new-touch report, and after that a moved finger reports 1.
		graphic.setTouchXY(0, 40);
		graphic.checkTouch();
		graphic.setTouchXY(720, 1240);
		assertEquals(1, graphic.checkTouch());
		assertEquals(800, graphic.getTouchXY().y, 0.001f);
		graphic.resetTouch();
		assertEquals(0, graphic.checkTouch());
		assertEquals(-999, graphic.getTouchXY().y, 0);
	}

	@Test
	public void texturesAreKeptAndDeletedByResource(){
		// Loading a resource again replaces its name: only the newer one is deleted.
		int first=graphic.loadTexture(res, R.drawable.title);
		graphic.loadTexture(res, R.drawable.title);
		int cloud=graphic.loadTexture(res, R.drawable.cloud);
		graphic.deleteTexture(R.drawable.title);
		// The first name stays on the GPU because graphic now holds only the second one for title.
		assertEquals(new HashSet<Integer>(Arrays.asList(first, cloud)), gpu.textures);
		graphic.endGraphic();
		assertEquals(Collections.singleton(first), gpu.textures);
	}

	@Test
	public void unknownBlendTypeKeepsTheBlend(){
		graphic.setAlphaBlendType(2);
		// 3 is not a known type, so the additive blend set by 2 stays.
		graphic.setAlphaBlendType(3);
		assertEquals(GL10.GL_ONE, gpu.blendDst);
		graphic.setAlphaBlendType(1);
		assertEquals(GL10.GL_ONE_MINUS_SRC_ALPHA, gpu.blendDst);
	}
}
