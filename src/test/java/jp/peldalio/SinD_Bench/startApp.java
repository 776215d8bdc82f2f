/*
 * Runs the app for three wall-clock seconds through gameHost and reports each second's totals
 * without asserting anything.
 */
package jp.peldalio.SinD_Bench;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the app under Robolectric for three seconds of 16 ms frames and prints,
 * each second, the quads of the last frame and the characters left.
 */
@RunWith(RobolectricTestRunner.class)
public class startApp {

	@Test
	public void run() throws Exception{
		gameHost host=new gameHost();
		host.surface();
		for(int second=1;second<=3;second++){
			int frames=0;
			// Each frame sleeps 17 ms, so one second holds at most 59 frames.
			for(long end=System.currentTimeMillis()+1000;System.currentTimeMillis()<end;frames++){
				host.frame();
			}
			System.out.println("second "+second+": "+frames+" frames, "+host.gpu.quads.size()
					+" quads drawn, "+host.chars()+" characters left");
		}
		// Ends the lifecycle so that gameMain.endGame runs.
		host.controller.pause().stop().destroy();
	}
}
