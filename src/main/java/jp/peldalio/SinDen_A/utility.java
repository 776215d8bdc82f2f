package jp.peldalio.SinDen_A;

import android.graphics.PointF;
import android.os.Vibrator;

import java.util.Random;

public class utility {
	private static long oldTime = 0;
	private static int fps = 0;
	private static int fps_count = 0;
	private static long fps_oldTime = 0;
	private static Vibrator vibrator = null;
	private static boolean vibrateEnable = true;
	
	
	private static Random rand = new Random(System.currentTimeMillis());
	
	private static long Reserve_Vibrate   = 0;
	private static long Reserve_Vibrate_Wait = 0;
		
    //-----------------------------------------------------------------------------------
    // calc_sin
    // 角度を渡すとsin値を返す calc_tanも同じ
    //-----------------------------------------------------------------------------------
    public static final float calc_sin( float angle )
    {
        return( (float)Math.sin( calc_Radian( angle ) ) );
    }

    public static final float calc_cos( float angle )
    {
        return( (float)Math.cos( calc_Radian( angle ) ) );
    }

    public static final float calc_tan( float angle )
    {
        return( (float)Math.tan( calc_Radian( angle ) ) );
    }
	
    //-----------------------------------------------------------------------------------
    //　calc_atan
    //  dx, dyから角度を計算
    //-----------------------------------------------------------------------------------
    public static final float calc_atan(float dx, float dy) {
    	// The arguments are (dx, dy), so 0 points along +dy and angles increase toward +dx: (0, 1)
    	// gives 0, (1, 0) gives 90, (0, -1) gives 180.
    	return (float) (Math.atan2(dx, dy) * 180.0 / Math.PI);
    }
        
    //-----------------------------------------------------------------------------------
    // 角度（theta)をRadianに変換
    //-----------------------------------------------------------------------------------
    public static final float calc_Radian( float theta ) {
        return (float)(theta * Math.PI / 180.0 );
    }
    
    //-----------------------------------------------------------------------------------
    // RandMax - 1までのランダム値を返す
    //-----------------------------------------------------------------------------------
    public static final int random(int randMax) {
    	// java.util.Random throws IllegalArgumentException unless randMax is positive.
    	return rand.nextInt(randMax); 
    }
    
    
    //-----------------------------------------------------------------------------------
    // X,Yをrotだけ回転し、戻り値はx,y（orz）
    //-----------------------------------------------------------------------------------
    public static final PointF rotateXY(float x, float y, float rot) {
    	PointF pos = new PointF();
    	// Standard rotation with both results negated, so rot 0 returns (-x, -y).
    	pos.x = -(calc_cos(rot) * x - calc_sin(rot) * y);
    	pos.y = -(calc_sin(rot) * x + calc_cos(rot) * y);
    	
    	return pos;
    }

    //-----------------------------------------------------------------------------------
    // ベクトルの大きさを求める
    //-----------------------------------------------------------------------------------
    public static final float calcVectorSize(float vecX, float vecY, float vecZ) {
    	return (float) Math.sqrt(
					vecX * vecX
					+
					vecY * vecY
					+
					vecZ * vecZ
					);
	}
    
    
    /**
     * 現在の角度から、目標角度に向かって指定した角度だけ回転したY軸の値を返す
     * 
     * @param rotate 現在の角度
     * @param targetRotate 目標角度
     * @param limitRotate 回転できる限界値（角度）
     * @return 上記条件の元での新たな角度
     */
    public static final float calcRotateY_Limit(float rotate, float targetRotate, float limitRotate) {
    	// The difference is wrapped so the turn goes the short way. Current 170 and target -170
    	// give diff 20, not -340. A limited result can leave [-180, 180], for example 190;
    	// Sprite.rotate wraps it.
    	float diff = targetRotate - rotate;
    	
    	//180度以上の差があるなら、−180以内に調整
    	if(diff > 180) {
    		diff-=360;
    	}
    	if(diff < -180) {
    		diff+=360;
    	}
    	
    	//差が可能回転角を超えてたら、可能範囲でぎりぎりの値に設定
    	if(diff > limitRotate) {
    		targetRotate = rotate + limitRotate;
    	}
    	else if(diff < -limitRotate) {
    		targetRotate = rotate - limitRotate;
    	}
    	
    	return targetRotate; 
    }
    
    /**
	 * 描画／動作の速度調整を行う
	 * 
	 * @param interval
	 *            desiredMSPF
	 * @return 10以下の自然数、正常ならその回数実行すればFPSを規定値にできる
	 */
	public static final byte controlSpeed(byte interval) {
		long nowTime;
		byte procNum;

		nowTime = System.currentTimeMillis();
		// Whole intervals elapsed. With interval 16 and 50 ms passed this gives 3, and oldTime
		// moves on by 48, carrying the 2 ms remainder to the next call. It is clamped to -1..11
		// before the cast, so a long gap can't wrap the byte back into 0..10.
		procNum = (byte) Math.max(-1, Math.min((nowTime - oldTime) / interval, 11));

		// The first call forces a reset and returns 1.
		if (oldTime == 0) {
			procNum = -1;
		}

		// A gap of more than 10 intervals, or a clock going backward, resets to now instead of
		// catching up. The return value is still capped at 10.
		if (procNum > 10 || procNum < 0) {
			// 値が狂ったので初期化
			oldTime = nowTime;
		} else { // 規定のインターバルに達した回数分、規定値を現在のtimeに打ち込む
			oldTime += interval * procNum;
		}

		if (procNum < 0)
			procNum = 1;
		if (procNum > 10)
			procNum = 10;

		return procNum;
	}
    
	/**
	 * 1秒間の実行回数をカウントする
	 * 
	 * @return その1秒間の実行回数
	 */
	public static final int countFPS() {
			long nowTime;

			nowTime = System.currentTimeMillis();

			// Returns the count from the previous one-second window. The call that opens a new
			// window is not counted. A clock going backward also opens a new window.
			if( (nowTime - fps_oldTime) < 1000 && nowTime >= fps_oldTime) {
				fps_count++;	
			} 
			else {
				fps_oldTime = nowTime;
				fps = fps_count;
				fps_count = 0;
			}
			
			return fps;
	}
	
	/**
	 * バイブレータの動作を行うための初期化を行う<br>
	 * @param vib バイブレータ
	 */
	public static final void initVibrator(Vibrator vib) {
		vibrator = vib;
	}

	/**
	 * バイブレータを指定した時間だけ鳴らす
	 * @param msec 振動させる時間　ミリ秒
	 */
	public static final void vibrate(long msec) {
		if( vibrator != null && vibrateEnable ) {
				vibrator.vibrate(msec);
		}
	}
	
	/**
	 * バイブレータを指定した時間だけ鳴らす
	 * @param msec 振動させる時間　ミリ秒
	 * @param wait 振動開始までの待ち時間　ミリ秒
	 */
	public static final void vibrate(long msec, long wait) {
		if( vibrator != null && vibrateEnable ) {
				// The pattern is off for wait, then on for msec. -1 means no repeat.
				long[] patern = {wait, msec};
				vibrator.vibrate(patern, -1);  
		}
	}

	/**
	 * バイブレーションを発動させるためのリザーブを行う<br>
	 * @param msec 振動させる時間　ミリ秒
	 */
	public static final void reserveVibrate(long msec) {
		// There is one slot, so a later reservation replaces an earlier one. Any wait already
		// reserved is kept.
		Reserve_Vibrate = msec;
	}


	/**
	 * バイブレーションを発動させるためのリザーブを行う<br>
	 * @param msec 振動させる時間　ミリ秒
	 * @param wait 振動開始までの待ち時間　ミリ秒
	 */
	public static final void reserveVibrate(long msec, long wait) {
		Reserve_Vibrate = msec;
		Reserve_Vibrate_Wait = wait;
	}
	
	
	/**
	 * リザーブされていたバイブレーションを発動させる
	 */
	public static final void vibrateReserve() {
		// A reservation fires at most once and is then cleared. A duration of 0 or less does
		// nothing.
		if(Reserve_Vibrate > 0) {
			if(Reserve_Vibrate_Wait == 0) {
				vibrate(Reserve_Vibrate);
			}
			else {
				vibrate(Reserve_Vibrate, Reserve_Vibrate_Wait);
			}
			
			Reserve_Vibrate   = 0;
			Reserve_Vibrate_Wait = 0;
		}
	}
	
	/**
	 * バイブレータ有効無効のフラグを切り替え<br>
	 * false にするとvibrate()は常に振動しなくなります。
	 * @param sw true 有効  false 無効
	 */
	public static final void setVibrateEnable(boolean sw) {
		vibrateEnable = sw;
	}
	
}
