package jp.peldalio.SinDen_A;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * サウンドを行うためのクラス
 */
public class sound {
    private static Context mContext;
    private static MediaPlayer mediaPlayer;
    private static int bgmID;
    private static SoundPool soundPool;
    private static boolean soundEnable = true;
    private static boolean bgmEnable = true;
    private static float bgm_vol_L;
    private static float bgm_vol_R;
    private static boolean bgmLoop = true;

    /**
     * Fixed slots for delayed playback. A soundID of 0 marks a free slot; loadSound also uses 0 to
     * signal failure.
     */
    private final static byte SOUND_RESERVE_MAX = 100;
    private static int[] Reserve_soundID = new int[SOUND_RESERVE_MAX];
    private static float[] Reserve_vol_L = new float[SOUND_RESERVE_MAX];
    private static float[] Reserve_vol_R = new float[SOUND_RESERVE_MAX];
    
    
    /**
     * サウンドを扱うのに必要な情報の初期化
     * 
     * @param context
     *            ゲームのContext
     * @param numMax
     *            同時に再生するサウンドの最大数
     */
    public static final void initSound(Context context, int numMax) {
	mContext = context;

	// The arguments are the maximum number of simultaneous streams, the music stream type, and a
	// quality value of 0.
	soundPool = new SoundPool(numMax, AudioManager.STREAM_MUSIC, 0);

	mediaPlayer = null;
	bgmID = 0;
    }

    /**
     * サウンドの後始末
     */
    public static final void endSound() {
	soundPool.release();
	if (mediaPlayer != null)
	    mediaPlayer.release();
    }

    /**
     * サウンドをロードする
     * 
     * @param resID
     *            サウンドファイルのリソースID
     * @return ロードしたサウンドを除去する際に必要なID 0の場合、ロード失敗
     */
    public static final int loadSound(int resID) {
	return soundPool.load(mContext, resID, 1);
    }

    /**
     * ロードしたサウンドを除去する
     * 
     * @param soundID
     *            除去したいサウンドのID
     * @return true 除去成功 false 除去失敗
     */
    public static final boolean deleteSound(int soundID) {
	return soundPool.unload(soundID);
    }

    /**
     * サウンドを再生する
     * 
     * @param soundID
     *            再生したいサウンドのID
     * @return 0の場合：失敗または再生禁止 それ以外：再生したサウンドのストリームID
     */
    public static final int playSound(int soundID) {
	return playSound(soundID, 1, 1);
    }

    /**
     * サウンドをステレオ効果で再生する
     * 
     * @param soundID
     *            再生したいサウンドのID
     * @param vol_L
     *            左側で流れるときの音量
     * @param vol_R
     *            右側で流れるときの音量
     * @return 0の場合：失敗または再生禁止 それ以外：再生したサウンドのストリームID
     */
    public static final int playSound(int soundID, float vol_L, float vol_R) {
	if (soundEnable) {
	    // Priority 0, no repeat, normal rate.
	    return soundPool.play(soundID, vol_L, vol_R, 0, 0, 1f);
	} else
	    return 0;
    }

    /**
     * サウンドを遅延再生するためのリザーブを行う。
     * 
     * @param soundID
     *            再生したいサウンドのID
     * @return 0未満：失敗 0以上：正常にリザーブされた or 既にリザーブされていた
     */
    public static final byte playSound_Reserve(int soundID) {
	return playSound_Reserve(soundID, 1, 1);
    }

    /**
     * サウンドを遅延再生するためのリザーブを行う。
     * 
     * @param soundID
     *            再生したいサウンドのID
     * @param vol_L
     *            左側で流れるときの音量
     * @param vol_R
     *            右側で流れるときの音量
     * @return 0未満：失敗 0以上：正常にリザーブされた or 既にリザーブされていた
     */
    public static final byte playSound_Reserve(int soundID, float vol_L, float vol_R) {
	byte no = 0;
	// Scans from the front. It stops at a matching ID, keeping the first volumes, or at the first
	// free slot. Because all slots are cleared together, used slots are never separated by gaps.
	for (no = 0; no < SOUND_RESERVE_MAX; no++) {
	    // 同じIDが既にリザーブ済みなら、何もせず終了
	    if (Reserve_soundID[no] == soundID) {
		break;
	    }

	    // 未リザーブの領域を見つけたらそこにリザーブして終了
	    else if (Reserve_soundID[no] == 0) {
		Reserve_soundID[no] = soundID;
		Reserve_vol_L[no] = vol_L;
		Reserve_vol_R[no] = vol_R;
		break;
	    }
	}

	// リスト最後までリザーブされていたら失敗
	if (no >= SOUND_RESERVE_MAX) {
	    no = -1;
	}

	return no;
    }

    /**
     * リザーブされたサウンドを再生する。
     */
    public static final void playAllReserveSound() {
	// Every reserved slot is freed even while sound is disabled. Each reserved ID is requested at
	// most once per call.
	for (byte no = 0; no < SOUND_RESERVE_MAX; no++) {
	    if (Reserve_soundID[no] != 0) {
		playSound(Reserve_soundID[no], Reserve_vol_L[no], Reserve_vol_R[no]);
		Reserve_soundID[no] = 0;
		Reserve_vol_L[no] = 0;
		Reserve_vol_R[no] = 0;
	    }
	}
    }

    /**
     * サウンド再生の可否を切り替える
     * 
     * @param sw
     *            true 再生可  false 再生禁止
     */
    public static final void setSoundEnable(boolean sw) {
	soundEnable = sw;
    }

    /**
     * BGMを再生する
     * 
     * @param resID
     *            再生したいBGMのリソースID
     */
    public static final void playBgm(int resID) {
	playBgm(resID, 1, 1);
    }

    /**
     * BGMをステレオ効果で再生する
     * 
     * @param resID
     *            再生したいBGMのリソースID
     * @param vol_L
     *            左側で流れるときの音量
     * @param vol_R
     *            右側で流れるときの音量
     */
    public static final void playBgm(int resID, float vol_L, float vol_R) {
	// The player is rebuilt only for a different resource. The same resource restarts from 0 only
	// if it is not already playing.
	if (resID != bgmID) {
	    if (mediaPlayer != null) {
		if (mediaPlayer.isPlaying()) {
		    mediaPlayer.stop();
		}
		mediaPlayer.release();
	    }
	    mediaPlayer = MediaPlayer.create(mContext, resID);
	    bgmID = resID;
	    // A new player always loops, whatever an earlier setBgmLoop set.
	    setBgmLoop(true);
	}

	if (!mediaPlayer.isPlaying()) {
	    setBgmVolume(vol_L, vol_R);
	    mediaPlayer.seekTo(0);
	    mediaPlayer.start();
	    // 再生が始まっていなければ再度
	    if (!mediaPlayer.isPlaying()) {
		// If start did not take effect, the player is created again and started once more.
		resetPlayBgm();
	    }
	}
    }

    /**
     * stopBgm()で停止したBGMを再開する
     */
    public static final void continueBgm() {
	// BGMがNULLでない　＆　BGMがセットされている　＆　BGMが演奏中ではない　なら再生を再開
	if (mediaPlayer != null && bgmID != 0 && !mediaPlayer.isPlaying()) {
	    mediaPlayer.start();
	    if (!mediaPlayer.isPlaying()) {
		resetPlayBgm();
	    }
	}
    }

    /**
     * 再生開始に失敗した場合に、プレイヤーを作り直して再生する
     */
    private static final void resetPlayBgm() {
	mediaPlayer.release();
	mediaPlayer = MediaPlayer.create(mContext, bgmID);
	setBgmVolume(bgm_vol_L, bgm_vol_R);
	setBgmLoop(bgmLoop);
	mediaPlayer.seekTo(0);
	mediaPlayer.start();
    }

    /**
     * BGMを停止する
     */
    public static final void stopBgm() {
	// BGMがNULLでない　＆　BGMがセットされている　＆　演奏中　なら停止
	if (mediaPlayer != null && bgmID != 0 && mediaPlayer.isPlaying()) {
	    mediaPlayer.stop();
	    // After stop a MediaPlayer must be prepared before start works again. Preparing here lets
	    // continueBgm restart it.
	    mediaPlayer.prepareAsync();
	}
    }
    /**
     * BGMをループ再生させるか設定する<br>
     * 
     * @param sw
     *            true ループ再生　false ループしない
     */
    public static final void setBgmLoop(boolean sw) {
	// With no player the setting is dropped, not stored.
	if (mediaPlayer != null) {
	    bgmLoop = sw;
	    mediaPlayer.setLooping(bgmLoop);
	}
    }

    /**
     * BGMの音量を設定する<br>
     * 既にBGMが再生されている場合、即座に音量変更が反映される
     * 
     * @param vol_L
     *            左側で流れるときの音量
     * @param vol_R
     *            右側で流れるときの音量
     */
    public static final void setBgmVolume(float vol_L, float vol_R) {
	if (mediaPlayer != null) {
	    // Volumes are stored even while BGM is disabled, so re-enabling restores them. Disabled
	    // only mutes the player.
	    bgm_vol_L = vol_L;
	    bgm_vol_R = vol_R;
	    if (bgmEnable) {
		mediaPlayer.setVolume(bgm_vol_L, bgm_vol_R);
	    } else {
		mediaPlayer.setVolume(0, 0);
	    }
	}
    }
    
    
    /**
     * BGM再生の可否を切り替える
     * 
     * @param sw
     *            true 再生可  false 再生禁止
     */
    public static final void setBgmEnable(boolean sw) {
	bgmEnable = sw;
	// Reapplies the stored volume so the switch takes effect immediately.
	setBgmVolume(bgm_vol_L, bgm_vol_R);
    }
}
