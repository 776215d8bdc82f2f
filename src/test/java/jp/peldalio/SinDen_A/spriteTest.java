/*
 * Tests Sprite's drawing, movement, rotation, colour, UV cells and hit test on a 480x800 surface,
 * so game and surface pixels agree. drawn() returns the single quad recorded by one draw, or null
 * if nothing was drawn.
 */
package jp.peldalio.SinDen_A;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.peldalio.stub.glStub;
import jp.peldalio.stub.glStub.quad;

@RunWith(RobolectricTestRunner.class)
public class spriteTest {

	private final glStub gpu=new glStub();
	private final Sprite sprite=new Sprite(7, 64, 32, 100, 200);

	@Before
	public void screen(){
		graphic.initGraphic(gpu.gl, 480, 800);
	}

	private quad drawn(){
		gpu.quads.clear();
		sprite.draw();
		return gpu.quads.isEmpty() ? null : gpu.quads.get(0);
	}

	@Test
	public void drawsWhatItWasToldWithItsBlend(){
		sprite.move_Relative(10, -10);
		sprite.rotate(30);
		sprite.scale(2, 0.5f);
		sprite.setColor(1, 0.5f, 0);
		sprite.setAlpha(0.25f);
		sprite.setTextureUV_Num16(6);
		sprite.setAlphaType(2);
		quad q=drawn();
		assertEquals(7, q.texture);
		assertEquals(GL10.GL_ONE, q.blendDst);
		assertArrayEquals(new float[]{110, 190, 30, 2, 0.5f}, new float[]{q.x, q.y, q.rot, q.scaleX, q.scaleY}, 0);
		assertArrayEquals(new float[]{1, 0.5f, 0, 0.25f}, q.color, 0);
		// Cell 6 of 16 is column 2, row 1 on a 4x4 sheet, giving u 0.5 to 0.75 and v 0.25 to 0.5.
		assertArrayEquals(new float[]{0.5f, 0.75f, 0.25f, 0.5f}, q.uv, 0);
		// The next sprite starts with normal alpha blending.
		assertEquals(GL10.GL_ONE_MINUS_SRC_ALPHA, gpu.blendDst);
		assertEquals(128, sprite.getSize().x, 0);
		// From 110,190 to 140,150 is a 30-40-50 triangle.
		assertEquals(50, sprite.calcDistance(140, 150), 0.001f);
		assertTrue(sprite.pointOn(110, 190));

		sprite.setVisible(false);
		assertEquals(null, drawn());
	}

	@Test
	public void forwardIsUpAtZeroAndTurnsWithTheSprite(){
		// At rotation 0 forward is up, so y falls by 10, and the second amount moves the sprite
		// right by 5.
		sprite.move_Forward(10, 5);
		assertEquals(105, sprite.getPosition().x, 0.001f);
		assertEquals(190, sprite.getPosition().y, 0.001f);
		sprite.rotate(90);
		// At 90 degrees forward is right, so x becomes 105+10=115.
		sprite.move_Forward(10, 0);
		assertEquals(115, sprite.getPosition().x, 0.001f);
		assertEquals(190, sprite.getPosition().y, 0.001f);
	}

	@Test
	public void rotationWrapsOnceAndTurnsTheShortWayWithinItsLimit(){
		// Angles wrap into -180..180 by one turn only, so 600 becomes 240, not -120.
		float[][] wraps={{190, -170}, {180, 180}, {-180, -180}, {-190, 170}, {600, 240}};
		for(float[] w : wraps){
			sprite.rotate(w[0]);
			assertEquals(w[1], sprite.getRotate(), 0);
		}
		sprite.rotate(170);
		sprite.rotate_Relative(20);
		assertEquals(-170, sprite.getRotate(), 0);

		// From 170 the target -170 is 20 away through 180, so a limit of 5 gives 175.
		sprite.rotate(170);
		sprite.rotate_Limit(-170, 5);
		assertEquals(175, sprite.getRotate(), 0);
		sprite.rotate_Limit(-170, 30);
		assertEquals(-170, sprite.getRotate(), 0);

		// Straight above is 0 and to the right is 90.
		sprite.target(100, 0);
		assertEquals(0, sprite.getRotate(), 0.001f);
		sprite.targetSprite(new Sprite(0, 8, 8, 300, 200));
		assertEquals(90, sprite.getRotate(), 0.001f);
		// Straight below is 180, so a 10-degree limit turns the sprite from 90 to 100.
		sprite.targetSprite_Limit(new Sprite(0, 8, 8, 100, 400), 10);
		assertEquals(100, sprite.getRotate(), 0.001f);
		sprite.target_Limit(100, 0, 10);
		assertEquals(90, sprite.getRotate(), 0.001f);
	}

	@Test
	public void colourAndAlphaStopAtTheirEnds(){
		sprite.setColor(-1, 2, 0.5f);
		// Values clamp to 0..1: -1 becomes 0 and then +0.2 gives 0.2, while 0.5+0.8 stops at 1.
		sprite.setColor_Relative(0.2f, 0.2f, 0.8f);
		sprite.setAlpha(3);
		sprite.setAlpha_Relative(0.5f);
		assertArrayEquals(new float[]{0.2f, 1, 1, 1}, drawn().color, 0.001f);
		sprite.setColor_Relative(-5, -5, -5);
		sprite.setAlpha_Relative(-2);
		assertArrayEquals(new float[]{0, 0, 0, 0}, drawn().color, 0);
		assertEquals(0, sprite.getAlpha(), 0);
	}

	@Test
	public void uvCellsRunOnToLaterRowsAndWrapToTheTop(){
		sprite.setTextureUV_Num4(1);
		assertArrayEquals(new float[]{0.5f, 1, 0, 0.5f}, drawn().uv, 0);
		// The asserts fit a cell index of y*columns+x: 0*4+5=5 runs on to row 1, column 1.
		sprite.setTextureUV_DivNum(4, 4, 5, 0);
		assertArrayEquals(new float[]{0.25f, 0.5f, 0.25f, 0.5f}, drawn().uv, 0);
		// 1+3*2=7 wraps past the 4 cells to cell 3, the bottom right.
		sprite.setTextureUV_DivNum(2, 2, 1, 3);
		assertArrayEquals(new float[]{0.5f, 1, 0.5f, 1}, drawn().uv, 0);
		// Divisions under 1 fall back to the whole texture.
		sprite.setTextureUV_DivNum(0, -1, 0, 0);
		assertArrayEquals(new float[]{0, 1, 0, 1}, drawn().uv, 0);
	}

	@Test
	public void pointOnCountsLeftAndTopEdgesOnlyAndTurnsWithTheSprite(){
		// The box is half-open. The left and top edges, at half of 64 and 32, count as hits, and
		// the right and bottom edges do not.
		assertTrue(sprite.pointOn(100-32, 200-16));
		assertFalse(sprite.pointOn(100+32, 200));
		assertFalse(sprite.pointOn(100, 200+16));
		assertTrue(sprite.pointOn(100+31.9f, 200+15.9f));
		sprite.scale(0.5f, 1);
		// Scaled to half width, the box reaches 16 either side of x, so a point 17 to the left
		// misses.
		assertFalse(sprite.pointOn(100-17, 200));
		sprite.scale(1, 1);
		sprite.rotate(90);
		// Turned 90 degrees, the long side lies along y, so a point 30 below hits and a point 30
		// to the right misses.
		assertTrue(sprite.pointOn(100, 200+30));
		assertFalse(sprite.pointOn(100+30, 200));
		assertEquals(100, sprite.calcSpriteDistance(new Sprite(0, 8, 8, 100, 300)), 0.001f);
	}
}
