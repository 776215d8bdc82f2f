/*
 * Checks that R's ids load real resources under Robolectric: a drawable decodes, the raw music is
 * not empty and the app name string is set.
 */
package jp.peldalio.SinD_Bench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class resourceTest {

	@Test
	public void idsOfRLoadTheirResources() throws Exception {
		Resources res=RuntimeEnvironment.getApplication().getResources();
		// chara01 decodes to a 32-pixel-wide bitmap.
		assertEquals(32, BitmapFactory.decodeResource(res, R.drawable.chara01).getWidth());
		assertTrue(res.openRawResource(R.raw.simpletest).available() > 0);
		assertEquals("SinD_Bench", res.getString(R.string.app_name));
	}
}
