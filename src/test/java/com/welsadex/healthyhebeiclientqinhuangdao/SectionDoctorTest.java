/*
 * Robolectric tests that drive the department and doctor screens through the helpers of AppTest.
 * One test follows a department to its doctors, then to a doctor's detail, through login, and on
 * to the booking screen. The other checks doctor search from the department list and inside one
 * department. Each screen is reached by a tap or click, and the test then takes the activity that
 * was started. Images and filtered lists fill in later, so the test waits for them with waitFor
 * instead of asserting at once.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationDetailActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor.DoctorDetailActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor.DoctorListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor.SectionListActivity;

import java.io.Serializable;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SectionDoctorTest extends AppTest {

	static final int SECTIONS = R.id.id_section_doctor__sections_listview;
	static final int DOCTORS = R.id.id_section_doctor__doctors_listview;

	@Test
	public void aDepartmentListsItsDoctorsAndADoctorLeadsThroughLoginToBooking() throws Exception {
		// The account is created first because the booking button later asks for a login with this
		// user name.
		registerOnServer("browser", "吴九", "700007");
		SectionListActivity sections = start(SectionListActivity.class, new Intent());
		assertEquals(3, rows(sections, SECTIONS));
		tapRow(sections, SECTIONS, 0);
		DoctorListActivity doctors = next(sections);
		assertEquals(2, rows(doctors, DOCTORS));
		View first = row(doctors, DOCTORS, 0);
		assertEquals("王建国", rowText(first, R.id.textView_section_doctor__doctor_listview_item_name));
		assertEquals("主任医师，擅长心血管疾病", rowText(first, R.id.textView_section_doctor__doctor_listview_item_description));
		ImageView picture = first.findViewById(R.id.imageView_section_doctor__doctor_listview_item_image);
		waitFor(() -> picture.getDrawable() != null);

		tapRow(doctors, DOCTORS, 0);
		DoctorDetailActivity detail = next(doctors);
		assertEquals("王建国", text(detail, R.id.id_textView_section_doctor__doctor_detail_name));
		ImageView photo = detail.findViewById(R.id.id_ImageView_section_doctor__doctor_detail_image);
		waitFor(() -> photo.getDrawable() != null);
		click(detail, R.id.btn_section_doctor_detail_regi);
		// The login happens on the detail screen, and the booking screen is started only after it,
		// so next then picks that screen up.
		logIn(detail, "browser");
		RegistrationDetailActivity booking = next(detail);
		assertEquals("内科", ((Map<?, ?>) booking.getIntent().getSerializableExtra("section")).get("sectionName"));
		// 101 is boxed to Integer for assertEquals(Object, Object), so a Long id in the extra map
		// would fail this check.
		assertEquals(101, ((Map<?, ?>) booking.getIntent().getSerializableExtra("doctor")).get("id"));
	}

	@Test
	public void searchFindsDoctorsByPartOfTheNameEverywhereOrWithinTheDepartment() throws Exception {
		SectionListActivity sections = start(SectionListActivity.class, new Intent());
		click(sections, R.id.searchButton);
		assertEquals("请输入医生姓名", ShadowToast.getTextOfLatestToast());
		// An empty query only shows the toast and must not start any activity.
		assertNull(shadowOf(sections).peekNextStartedActivity());
		type(sections, android.R.id.edit, "王");
		click(sections, R.id.searchButton);
		DoctorListActivity byName = next(sections);
		assertEquals(2, rows(byName, DOCTORS));
		assertEquals("暂无介绍", rowText(row(byName, DOCTORS, 1), R.id.textView_section_doctor__doctor_listview_item_description));

		// The count is ignored; the call is made so the section list has rows before its adapter
		// is read.
		rows(sections, SECTIONS);
		Object internal = ((ListView) sections.findViewById(SECTIONS)).getAdapter().getItem(0);
		// The adapter's first section is passed as the "section" extra, which opens that
		// department's doctor list directly.
		DoctorListActivity inSection = start(DoctorListActivity.class, new Intent().putExtra("section", (Serializable) internal));
		assertEquals(2, rows(inSection, DOCTORS));
		type(inSection, android.R.id.edit, "王");
		click(inSection, R.id.searchButton);
		ListView list = inSection.findViewById(DOCTORS);
		// Inside a department the same query narrows the two doctors to one, so the search is
		// filtered by both department and name.
		waitFor(() -> list.getAdapter().getCount() == 1);
	}
}
