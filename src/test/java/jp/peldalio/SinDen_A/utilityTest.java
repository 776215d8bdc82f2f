/*
 * Tests utility's static trigonometry in degrees, random range, frame pacing, FPS count and
 * vibration, with the system vibrator's shadow recording what was sent. Teardown turns vibration
 * back on because the switch is shared between tests.
 */
package jp.peldalio.SinDen_A;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PointF;
import android.os.Vibrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class utilityTest {

	private Vibrator vibrator;

	@Before
	public void init(){
		vibrator=(Vibrator)RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		utility.initVibrator(vibrator);
	}

	@After
	public void enable(){
		utility.setVibrateEnable(true);
	}

	@Test
	public void anglesRandomSpeedAndVibration() throws Exception{
		assertEquals(0.5f, utility.calc_sin(30), 0.0001f);
		assertEquals(0.5f, utility.calc_cos(60), 0.0001f);
		assertEquals(1, utility.calc_tan(45), 0.0001f);
		assertEquals(90, utility.calc_atan(1, 0), 0.0001f);
		assertEquals(180, utility.calc_atan(0, -1), 0.0001f);
		PointF p=utility.rotateXY(1, 2, 90);
		assertEquals(2, p.x, 0.0001f);
		assertEquals(-1, p.y, 0.0001f);
		assertEquals(5, utility.calcVectorSize(3, 0, 4), 0);
		int r=utility.random(3);
		assertTrue(r>=0 && r<3);
		Thread.sleep(17);
		// After a 17 ms sleep at least one 16 ms step is due.
		assertTrue(utility.controlSpeed((byte)16)>=1);
		assertTrue(utility.countFPS()>=0);

		utility.vibrate(50);
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		utility.vibrate(60, 20);
		// With a wait of 20 the pattern is 20 ms off, then 60 ms on.
		assertArrayEquals(new long[]{20, 60}, shadowOf(vibrator).getPattern());
	}

	@Test
	public void limitedTurnTakesTheShortWayAndMayLeaveTheRange(){
		// From -170 to 170 the short way is 20 degrees through -180, so a limit of 5 gives -175.
		assertEquals(-175, utility.calcRotateY_Limit(-170, 170, 5), 0);
		assertEquals(-170, utility.calcRotateY_Limit(170, -170, 30), 0);
		// 178 toward -170 is 12 degrees upward, and the result 183 is left unwrapped.
		assertEquals(183, utility.calcRotateY_Limit(178, -170, 5), 0);
		assertEquals(10, utility.calcRotateY_Limit(0, 90, 10), 0);
	}

	@Test
	public void controlSpeedResetsAfterAGapCapsAtTenAndCarriesTheRest() throws Exception{
		utility.controlSpeed((byte)16);
		Thread.sleep(200);
		long before=System.currentTimeMillis();
		// After a 200 ms gap 200/16=12 steps would be due, but the count is capped at 10 and the
		// time base starts again from this call.
		assertEquals(10, utility.controlSpeed((byte)16));
		long after=System.currentTimeMillis();
		// Short calls carry their remainders: the steps add up to the whole time since the reset.
		int steps=0;
		long end=before+300;
		while(System.currentTimeMillis()<end){
			Thread.sleep(5);
			steps+=utility.controlSpeed((byte)16);
		}
		long last=System.currentTimeMillis();
		// The sum lies between the whole 16 ms periods that surely passed and those that may have
		// passed.
		assertTrue(""+steps, steps>=(end-after)/16 && steps<=(last-before)/16);
	}

	@Test
	public void countFPSReturnsTheLastWindowWithoutItsOpeningCall() throws Exception{
		Thread.sleep(1001);
		// This call opens a new window after the old one has run past a second, and it is not
		// itself counted.
		utility.countFPS();
		for(int i=0;i<5;i++){
			utility.countFPS();
		}
		Thread.sleep(1001);
		assertEquals(5, utility.countFPS());
	}

	@Test
	public void reservedVibrationFiresOnceKeepsItsWaitAndObeysTheSwitch(){
		utility.reserveVibrate(30, 10);
		utility.reserveVibrate(50);
		utility.vibrateReserve();
		// The first reservation's 10 ms wait stays, while the later 50 ms length is used.
		assertArrayEquals(new long[]{10, 50}, shadowOf(vibrator).getPattern());
		vibrator.cancel();
		// A reservation fires once, so flushing again does nothing.
		utility.vibrateReserve();
		assertFalse(shadowOf(vibrator).isVibrating());

		utility.setVibrateEnable(false);
		utility.vibrate(40);
		utility.vibrate(40, 10);
		assertFalse(shadowOf(vibrator).isVibrating());
	}
}
