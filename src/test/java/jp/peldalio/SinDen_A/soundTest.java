/*
 * Tests sound's static effect pool, reserve slots and BGM player, reading the private players by
 * reflection and through their Robolectric shadows. Each test starts from initSound. It ends by
 * re-enabling sound and BGM, flushing the reserve slots and calling endSound, so no state leaks
 * into the next test.
 */
package jp.peldalio.SinDen_A;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import jp.peldalio.SinD_Bench.R;

@RunWith(RobolectricTestRunner.class)
public class soundTest {

	@Before
	public void init(){
		// Robolectric's MediaPlayer needs media info to prepare a source, so every source is given
		// one second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		sound.initSound(RuntimeEnvironment.getApplication(), 10);
	}

	@After
	public void end(){
		sound.setSoundEnable(true);
		sound.setBgmEnable(true);
		sound.playAllReserveSound();
		sound.endSound();
	}

	private static ShadowSoundPool pool(){
		return shadowOf((android.media.SoundPool)ReflectionHelpers.getStaticField(sound.class, "soundPool"));
	}

	private static MediaPlayer bgm(){
		return ReflectionHelpers.getStaticField(sound.class, "mediaPlayer");
	}

	private static void assertVolume(float left, float right){
		assertEquals(left, shadowOf(bgm()).getLeftVolume(), 0);
		assertEquals(right, shadowOf(bgm()).getRightVolume(), 0);
	}

	@Test
	public void playsEffectsAndBgm(){
		int id=sound.loadSound(R.raw.ban01a);
		assertTrue(id!=0);
		sound.playSound(id, 0.5f, 1);
		assertEquals(0.5f, pool().getResourcePlaybacks(R.raw.ban01a).get(0).leftVolume, 0);

		sound.playBgm(R.raw.simpletest, 0.8f, 0.7f);
		assertTrue(bgm().isPlaying());
		assertTrue(bgm().isLooping());
		assertEquals(R.raw.simpletest, shadowOf(bgm()).getSourceResId());
		assertVolume(0.8f, 0.7f);
		sound.stopBgm();
		assertFalse(bgm().isPlaying());
		// Runs the main looper's queued tasks before the BGM is continued.
		shadowOf(Looper.getMainLooper()).idle();
		sound.continueBgm();
		assertTrue(bgm().isPlaying());
		sound.setBgmVolume(0.3f, 0.4f);
		assertVolume(0.3f, 0.4f);
		sound.setBgmLoop(false);
		assertFalse(bgm().isLooping());
	}

	@Test
	public void reserveKeepsTheFirstVolumesAndFlushFreesEverySlotEvenWhenOff(){
		int ban=sound.loadSound(R.raw.ban01a), tone=sound.loadSound(R.raw.simpletest);
		// playSound_Reserve returns the slot index. Reserving the same id again returns its
		// existing slot and keeps the first volumes, 0.1 and 0.2.
		assertEquals(0, sound.playSound_Reserve(ban, 0.1f, 0.2f));
		assertEquals(0, sound.playSound_Reserve(ban, 0.9f, 0.9f));
		assertEquals(1, sound.playSound_Reserve(tone));
		sound.playAllReserveSound();
		// The second flush plays nothing, since the first one emptied every slot.
		sound.playAllReserveSound();
		assertEquals(1, pool().getResourcePlaybacks(R.raw.simpletest).size());
		assertEquals(1, pool().getResourcePlaybacks(R.raw.ban01a).size());
		assertEquals(0.1f, pool().getResourcePlaybacks(R.raw.ban01a).get(0).leftVolume, 0);

		// There are 100 slots, 0 to 99, so the 101st id gets -1.
		for(int id=1;id<=100;id++){
			assertEquals(id-1, sound.playSound_Reserve(id));
		}
		assertEquals(-1, sound.playSound_Reserve(101));
		sound.setSoundEnable(false);
		// With sound off the flush plays nothing but still frees the slots, so the next reserve
		// gets slot 0 again.
		sound.playAllReserveSound();
		assertEquals(1, pool().getResourcePlaybacks(R.raw.ban01a).size());
		assertEquals(0, sound.playSound_Reserve(ban));
		// playSound returns 0 while sound is off and plays nothing.
		assertEquals(0, sound.playSound(ban));
		sound.playAllReserveSound();
		assertEquals(1, pool().getResourcePlaybacks(R.raw.ban01a).size());
	}

	@Test
	public void bgmVolumeIsKeptWhileDisabled(){
		sound.playBgm(R.raw.simpletest, 0.5f, 0.6f);
		// Disabling the BGM mutes it. Volumes set in the meantime are kept and applied when it is
		// enabled again.
		sound.setBgmEnable(false);
		assertVolume(0, 0);
		sound.setBgmVolume(0.2f, 0.3f);
		assertVolume(0, 0);
		sound.setBgmEnable(true);
		assertVolume(0.2f, 0.3f);
	}

	@Test
	public void sameBgmKeepsItsPlayerAndAnotherOneReplacesItLooping(){
		sound.playBgm(R.raw.simpletest);
		MediaPlayer first=bgm();
		sound.setBgmLoop(false);
		// Playing the same resource again keeps the player, even with looping off.
		sound.playBgm(R.raw.simpletest);
		assertSame(first, bgm());
		// Another resource releases the old player and starts a new one, looping.
		sound.playBgm(R.raw.ban01a);
		assertNotSame(first, bgm());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(bgm().isPlaying());
		assertTrue(bgm().isLooping());
	}
}
