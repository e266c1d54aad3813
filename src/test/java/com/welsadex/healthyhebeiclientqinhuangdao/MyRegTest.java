/*
 * Follows a booking from the confirm screen into the user's booking list and detail, and cancels
 * it. It checks that the freed slot is listed again, and that cancelling a booking the server does
 * not know leaves the detail screen open with the server's message.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterMyRegDetailActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterMyRegListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationConfirmActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationDetailActivity;

import java.util.HashMap;

import org.junit.Test;

public class MyRegTest extends AppTest {

	static final int LIST = R.id.listView_personal_my_reg_list;

	@Test
	public void aBookingOpensAndCancelsAndItsSlotIsFreeAgain() throws Exception {
		// A user name of its own, since the server keeps every registration for the whole class.
		loggedIn("canceller", "冯三", "120012");
		RegistrationConfirmActivity confirm = confirmFirstSlot(doctor(102, "李晓梅"));
		click(confirm, R.id.btn_regi_confirm_submit);
		waitForToast("预约成功");
		PersonalCenterMyRegListActivity mine = next(confirm);
		// The new user has exactly the one booking just made.
		assertEquals(1, rows(mine, LIST));
		View row = row(mine, LIST, 0);
		assertEquals("李晓梅", rowText(row, R.id.textView_personal_myReg_list_item_doctorName));
		assertEquals("2026-12-21", rowText(row, R.id.textView_personal_myReg_list_item_regDate));

		tapRow(mine, LIST, 0);
		PersonalCenterMyRegDetailActivity detail = next(mine);
		assertEquals("冯三", text(detail, R.id.textView_personal_my_reg_detail_patientName));
		assertEquals("09:00-09:30", text(detail, R.id.textView_personal_my_reg_detail_time));
		assertEquals("5元", text(detail, R.id.textView_personal_my_reg_detail_fee));
		assertEquals("男", text(detail, R.id.textView_personal_my_reg_detail_sex));
		assertEquals("就诊卡", text(detail, R.id.textView_personal_my_reg_detail_cardType));
		click(detail, R.id.btn_personal_my_reg_cancel);
		waitForToast("预约已取消");
		// A cancelled booking finishes the detail with result code 1. Handing that back makes the
		// list reload until it is empty.
		assertEquals(1, shadowOf(detail).getResultCode());
		giveResult(mine, detail);
		ListView list = mine.findViewById(LIST);
		waitFor(() -> list.getAdapter().getCount() == 0);

		RegistrationDetailActivity slots = start(RegistrationDetailActivity.class, new Intent().putExtra("doctor", doctor(102, "李晓梅")));
		// The cancelled slot is offered again, so the doctor shows two free slots.
		assertEquals(2, rows(slots, R.id.listView_registration_section));
	}

	@Test
	public void cancellingABookingTheServerDoesNotKnowShowsItsMessageAndStays() throws Exception {
		// Carries only the two keys the cancel request needs, with an id the server has no booking
		// for.
		HashMap<String, Object> unknown = new HashMap<String, Object>();
		unknown.put("appointmentId", 999);
		unknown.put("orderCode", "R999");
		PersonalCenterMyRegDetailActivity detail = start(PersonalCenterMyRegDetailActivity.class, new Intent().putExtra("regInfo", unknown));
		click(detail, R.id.btn_personal_my_reg_cancel);
		waitForToast("没有找到该预约");
		assertFalse(detail.isFinishing());
	}
}
