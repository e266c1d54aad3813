/*
 * Covers the report query and its results. The query screen fills in the logged-in user and
 * switches tab colours, and it requires a patient name and a card number. The list shows each
 * report's name, date and time, and each report opens in the detail layout matching its kind or
 * reports that it has no results.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welsadex.healthyhebeiclientqinhuangdao.activity.report.ReportDetailActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.report.ReportListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.report.ReportStartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReportTest extends AppTest {

	static final int LIST = R.id.report_listView;
	static final int DETAIL = R.id.report_report_detail_listview;

	@Test
	public void theQueryFillsInTheUserSwitchesTabsAndNeedsNameAndCardNumber() throws Exception {
		loggedIn("reader", "张三", "100001");
		ReportStartActivity query = start(ReportStartActivity.class, new Intent());
		// Name and card number come from the logged-in user.
		assertEquals("张三", text(query, R.id.id_patientName));
		assertEquals("100001", text(query, R.id.id_cardNo));
		click(query, R.id.id_report__top_right_btn);
		int selected = query.getColor(R.color.title_select);
		// The tapped tab takes the selected colour from the resources.
		assertEquals(selected, ((TextView) query.findViewById(R.id.id_report__top_right_btn)).getCurrentTextColor());
		click(query, R.id.id_report__top_left_btn);
		assertEquals(selected, ((TextView) query.findViewById(R.id.id_report__top_left_btn)).getCurrentTextColor());

		// A lone space counts as no name, so the name is trimmed before checking.
		type(query, R.id.id_patientName, " ");
		click(query, R.id.id_query_submit);
		assertEquals("请输入患者姓名", ShadowToast.getTextOfLatestToast());
		type(query, R.id.id_patientName, "张三");
		type(query, R.id.id_cardNo, "");
		click(query, R.id.id_query_submit);
		assertEquals("请输入医嘱号码", ShadowToast.getTextOfLatestToast());
		type(query, R.id.id_cardNo, "100001");
		click(query, R.id.id_query_submit);
		ReportListActivity list = next(query);
		assertEquals(3, rows(list, LIST));
	}

	@Test
	public void reportsListWithDateAndTimeAndOpenInTheLayoutOfTheirKind() throws Exception {
		ReportListActivity list = start(ReportListActivity.class,
				new Intent().putExtra("patientName", "张三").putExtra("cardNo", "100001"));
		assertEquals(3, rows(list, LIST));
		View first = row(list, LIST, 0);
		assertEquals("血常规", rowText(first, R.id.report_report_name));
		assertEquals("2026-12-01", rowText(first, R.id.report_date));
		assertEquals("09:30", rowText(first, R.id.report_time));

		tapRow(list, LIST, 0);
		ReportDetailActivity standard = next(list);
		// A standard report lists two result rows, with item name and doctor.
		assertEquals(2, rows(standard, DETAIL));
		assertEquals("白细胞计数", rowText(row(standard, DETAIL, 0), R.id.report_item_name));
		assertEquals("刘医生", rowText(row(standard, DETAIL, 0), R.id.report_item_doctor_name));
		tapRow(list, LIST, 1);
		ReportDetailActivity germ = next(list);
		// The second report uses the other row layout, with germ fields.
		assertEquals("大肠埃希菌", rowText(row(germ, DETAIL, 0), R.id.report_item2_germName));
		assertEquals(">=32", rowText(row(germ, DETAIL, 0), R.id.report_item2_germDescription));
		tapRow(list, LIST, 2);
		// The third report opens a detail that has nothing to show; only its toast is checked.
		next(list);
		assertEquals("无检查结果", ShadowToast.getTextOfLatestToast());
	}
}
