/*
 * Launches the home screen the way HomeTest does, waits for the ad dots and prints the title, the
 * ad count and each tile's label. It has no assertions and does not extend AppTest, so nothing
 * starts a server or clears AQuery and user state before it runs.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import android.view.ViewGroup;
import android.widget.TextView;

import com.welsadex.healthyhebeiclientqinhuangdao.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command. Starts the app as Android's launcher would, against the
 * hospital server stand-in that is already running, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenRun {

	@Test
	public void printHomeScreen() throws Exception {
		MainActivity main = HomeTest.launch();
		ViewGroup dots = main.findViewById(R.id.ovalLayout);
		AppTest.waitFor(() -> dots.getChildCount() > 0);
		System.out.println("== " + AppTest.text(main, R.id.textView_title) + " ==");
		System.out.println("ads: " + dots.getChildCount());
		// Tiles are found as the siblings of the registration tile, and each tile's first child is
		// taken as its label.
		ViewGroup tiles = (ViewGroup) main.findViewById(R.id.LL_main_registration).getParent();
		for (int i = 0; i < tiles.getChildCount(); i++) {
			System.out.println("tile: " + ((TextView) ((ViewGroup) tiles.getChildAt(i)).getChildAt(0)).getText());
		}
	}
}
