/*
 * Drives booking from the start screen: the agreement gate, the expandable notes, the phone line
 * and the expert and normal paths through sections, doctors and slots. It also covers two people
 * confirming the same slot, and book-and-pay up to a payment that does not complete. Button state
 * is read from the background drawable's resource id.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterMyRegListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationConfirmActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationDetailActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationDoctorActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationPayActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationSectionActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationStartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppTest {

	static final int LIST = R.id.listView_registration_section;

	static int background(Activity activity, int id) {
		// The background's source drawable id tells the agreed and not-agreed images apart.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void theStartScreenAsksForTheAgreementFirstAndFoldsItsNotes() {
		RegistrationStartActivity start = start(RegistrationStartActivity.class, new Intent());
		for (int button : new int[] { R.id.btn_registration_expert, R.id.btn_registration_normal,
				R.id.btn_registration_phone, R.id.btn_registration_call_query }) {
			// Cleared each time, so every button must show the agreement toast itself rather than
			// leave the previous one in place.
			ShadowToast.reset();
			click(start, button);
			assertEquals("请先阅读并同意声明", ShadowToast.getTextOfLatestToast());
		}
		// None of the four buttons opened anything before the agreement was accepted.
		assertNull(shadowOf(start).peekNextStartedActivity());
		click(start, R.id.LL_regi_start_more);
		assertTrue(shown(start, R.id.textView_regi_start_8));
		assertEquals("收起", text(start, R.id.textView_regi_start_more));
		click(start, R.id.LL_regi_start_more);
		// A second tap folds the notes back, hiding even the earlier note lines.
		assertFalse(shown(start, R.id.textView_regi_start_3));
		click(start, R.id.imageButton_regi_start_agree);
		assertEquals(R.drawable.registration__start_agree_select_true, background(start, R.id.imageButton_regi_start_agree));
		// The agreement button toggles, and a third tap below leaves it accepted.
		click(start, R.id.imageButton_regi_start_agree);
		assertEquals(R.drawable.registration__start_agree_select_false, background(start, R.id.imageButton_regi_start_agree));
		click(start, R.id.imageButton_regi_start_agree);
		click(start, R.id.btn_registration_phone);
		Intent call = shadowOf(start).getNextStartedActivity();
		// With the agreement accepted, the phone button dials directly through a CALL intent.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12580", call.getDataString());
	}

	@Test
	public void expertBookingGoesThroughLoginAndNormalBookingListsTheOtherDoctors() throws Exception {
		registerOnServer("chooser", "郑十", "800008");
		RegistrationStartActivity start = start(RegistrationStartActivity.class, new Intent());
		click(start, R.id.imageButton_regi_start_agree);
		click(start, R.id.btn_registration_expert);
		// Expert booking needs a user, so it first opens the login screen; logIn answers it and
		// the start screen goes on to the sections.
		logIn(start, "chooser");
		RegistrationSectionActivity experts = next(start);
		assertTrue(experts.getIntent().getBooleanExtra("isExpert", false));
		// Three sections are listed for the expert path.
		assertEquals(3, rows(experts, LIST));
		tapRow(experts, LIST, 0);
		RegistrationDoctorActivity expertDoctors = next(experts);
		assertEquals(1, rows(expertDoctors, LIST));
		// Each doctor row is itself a TextView showing the doctor name.
		assertEquals("王建国", ((TextView) row(expertDoctors, LIST, 0)).getText());

		// The user is now logged in, so normal booking opens its sections without another login.
		click(start, R.id.btn_registration_normal);
		RegistrationSectionActivity normal = next(start);
		rows(normal, LIST);
		tapRow(normal, LIST, 0);
		RegistrationDoctorActivity normalDoctors = next(normal);
		assertEquals(1, rows(normalDoctors, LIST));
		assertEquals("李晓梅", ((TextView) row(normalDoctors, LIST, 0)).getText());
		tapRow(normalDoctors, LIST, 0);
		RegistrationDetailActivity slots = next(normalDoctors);
		assertEquals(2, rows(slots, LIST));
	}

	@Test
	public void aBookedSlotShowsInMyBookingsAndIsTakenForOthers() throws Exception {
		loggedIn("first", "钱一", "900009");
		RegistrationConfirmActivity confirm = confirmFirstSlot(doctor(101, "王建国"));
		// Both confirm screens are opened on the same first slot before either submits, so the
		// second submit races a slot already booked.
		RegistrationConfirmActivity late = confirmFirstSlot(doctor(101, "王建国"));
		assertEquals("14元", text(confirm, R.id.textView_regi_confirm_fee));
		assertEquals("钱一", text(confirm, R.id.editText_regi_confirm_patientName));
		click(confirm, R.id.btn_regi_confirm_submit);
		waitForToast("预约成功");
		PersonalCenterMyRegListActivity mine = next(confirm);
		assertEquals(1, rows(mine, R.id.listView_personal_my_reg_list));

		RegistrationDetailActivity slots = start(RegistrationDetailActivity.class, new Intent().putExtra("doctor", doctor(101, "王建国")));
		// The slot list is fetched again after the booking to show the count now left.
		assertEquals(2, rows(slots, LIST));
		click(late, R.id.btn_regi_confirm_submit);
		// The second screen is refused with the server's message and opens nothing.
		waitForToast("该号源已被预约，请选择其他时间");
		assertNull(shadowOf(late).peekNextStartedActivity());
	}

	@Test
	public void bookAndPayShowsTheOrderAndThePaymentDoesNotGoThrough() throws Exception {
		loggedIn("payer", "孙二", "110011");
		RegistrationConfirmActivity confirm = confirmFirstSlot(doctor(201, "王志强"));
		// The section name reaches the confirm screen from the doctor map through the intent.
		assertEquals("内科", confirm.getIntent().getStringExtra("sectionName"));
		click(confirm, R.id.btn_regi_confirm_submit_withpay);
		waitForToast("锁号成功请支付");
		RegistrationPayActivity pay = next(confirm);
		String order = text(pay, R.id.textView_regi_pay_order);
		assertTrue(order, order.contains("王志强") && order.contains("10:00-10:30") && order.contains("14元"));
		// (?s) lets .* span lines; the order text must end with an order number of R followed by
		// digits.
		assertTrue(order, order.matches("(?s).*订单号：R\\d+"));
		click(pay, R.id.btn_regi_pay);
		waitForToast("支付未完成");
		// The unfinished payment leaves the pay screen open.
		assertFalse(pay.isFinishing());
	}
}
