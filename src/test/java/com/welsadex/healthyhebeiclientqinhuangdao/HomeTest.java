/*
 * Drives the home screen: the ad gallery and its dots, the tiles and the screens they open,
 * leaving with a double back press, and the version check. Dots are told apart by the drawable
 * resource they were created from. Timed behaviour is driven by advancing the looper clock or by
 * real sleeps.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsadex.healthyhebeiclientqinhuangdao.activity.MainActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.chatOnline.ChatStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.healthywiki.HealthyWikiTagActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.more.MoreStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.navigation.NavigationStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.report.ReportStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor.SectionListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.triage.TriageActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.shuffing.MyAdGallery;
import com.welsadex.healthyhebeiclientqinhuangdao.shuffing.ShuffActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

	static MainActivity launch() {
		// Resolves the launcher activity declared in the manifest, so this also checks that
		// MainActivity is the launch entry.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.welsadex.healthyhebeiclientqinhuangdao");
		return (MainActivity) start(MainActivity.class, launcher);
	}

	static int dotOf(LinearLayout dots, int index) {
		// getCreatedFromResId gives the drawable resource id the dot's image was made from, so
		// focused and normal dots can be compared as resource ids.
		return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void adGalleryShowsTheServersAdsMovesOnAndOpensTheTappedOne() throws Exception {
		MainActivity main = launch();
		assertEquals("预约挂号", ((TextView) ((LinearLayout) main.findViewById(R.id.LL_main_registration)).getChildAt(0)).getText());
		LinearLayout dots = main.findViewById(R.id.ovalLayout);
		// Two dots means the server's two ads have loaded; the dot count follows the ad count.
		waitFor(() -> dots.getChildCount() == 2);
		assertEquals(R.drawable.main__dot_focused, dotOf(dots, 0));
		assertEquals(R.drawable.main__dot_normal, dotOf(dots, 1));
		// Advancing the looper clock by 3000 ms lets the gallery's timed step run once, so focus
		// moves from the first dot to the second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(R.drawable.main__dot_normal, dotOf(dots, 0));
		assertEquals(R.drawable.main__dot_focused, dotOf(dots, 1));

		MyAdGallery gallery = main.findViewById(R.id.adgallery);
		// Position 1 is the second ad; its text and image URL must reach ShuffActivity through the
		// intent.
		gallery.performItemClick(null, 1, 1);
		ShuffActivity ad = next(main);
		assertEquals("手机预约挂号，就诊更便捷", text(ad, R.id.textView_shuff_text));
		assertEquals("http://127.0.0.1:8080/picture/ad2.jpg", ad.getIntent().getStringExtra("image"));
		ImageView picture = ad.findViewById(R.id.imageView_shuff_image);
		// The picture loads asynchronously from the image extra, so the drawable is awaited rather
		// than checked at once.
		waitFor(() -> picture.getDrawable() != null);
	}

	@Test
	public void tilesOpenTheirScreensAndThePersonalCenterThroughLogin() throws Exception {
		MainActivity main = launch();
		int[] tiles = { R.id.LL_main_registration, R.id.LL_main_report, R.id.LL_main_expert_online, R.id.Ll_main_triage,
				R.id.LL_main_navigation, R.id.LL_main_section_doctor, R.id.LL_main_healthywiki, R.id.LL_main_more };
		Class<?>[] screens = { RegistrationStartActivity.class, ReportStartActivity.class, ChatStartActivity.class,
				TriageActivity.class, NavigationStartActivity.class, SectionListActivity.class, HealthyWikiTagActivity.class,
				MoreStartActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			click(main, tiles[i]);
			// next consumes each started intent, so every tile is matched against exactly the
			// screen it opened.
			assertEquals(screens[i], next(main).getClass());
		}
		// The triage screen is started on its own here only to check its title.
		assertEquals("导诊", text(start(TriageActivity.class, new Intent()), R.id.textView_title));
		for (int tile : new int[] { R.id.LL_main_healthy_mission, R.id.LL_main_surgery, R.id.LL_main_healthy_message }) {
			click(main, tile);
			assertEquals("此模块正在建设中", ShadowToast.getTextOfLatestToast());
			// peekNextStartedActivity leaves the queue untouched. It is empty because the loop
			// above consumed every earlier start, so null proves these tiles start nothing.
			assertNull(shadowOf(main).peekNextStartedActivity());
		}

		registerOnServer("center", "李四", "200002");
		click(main, R.id.LL_main_personal_center);
		// With no user logged in, the personal-center tile opens the login screen and passes
		// request code 11 as an extra.
		assertEquals(11, shadowOf(main).peekNextStartedActivity().getIntExtra("requestCode", 0));
		logIn(main, "center");
		PersonalCenterStartActivity center = next(main);
		assertEquals("李四", text(center, R.id.textView_personal_start_patientName));
		// Once logged in, the same tile opens the personal center directly, without the login
		// screen.
		click(main, R.id.LL_main_personal_center);
		assertEquals(PersonalCenterStartActivity.class, next(main).getClass());
	}

	@Test
	public void aSecondBackPressWithinFourSecondsFinishesEveryScreen() throws Exception {
		MainActivity main = launch();
		ReportStartActivity report = start(ReportStartActivity.class, new Intent());
		// A null KeyEvent is passed, so onKeyDown must not read the event.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// A real sleep just past four seconds lets the first press expire, so the next press shows
		// the toast again instead of exiting.
		Thread.sleep(4100);
		// Cleared so the next assertion sees a toast shown by the second press, not the one still
		// held from the first.
		ShadowToast.reset();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(main.isFinishing());
		// The report screen was started separately, so exiting must finish every open screen, not
		// only MainActivity.
		assertTrue(report.isFinishing());
	}

	@Test
	public void versionCheckOffersOnlyANewerVersion() throws Exception {
		MainActivity current = launch();
		waitFor(() -> ((LinearLayout) current.findViewById(R.id.ovalLayout)).getChildCount() == 2);
		// Ads having loaded shows the startup requests are answered; the extra sleep and idle give
		// the version reply time to arrive before checking that no dialog appeared.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Changes the shared server data in place. It stays changed for any later test in this
		// class, since the server lives for the whole class.
		server.data.getJSONObject("version").put("versionCode", 2);
		MainActivity main = launch();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the dialog starts a VIEW intent on the update file's URL, leaving the
		// download to another app.
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1:8080/picture/update.apk", download.getDataString());
	}
}
