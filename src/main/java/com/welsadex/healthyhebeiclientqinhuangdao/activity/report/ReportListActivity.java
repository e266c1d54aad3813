/*
 * Queries the reports for a patient name and card number received from the start screen and lists
 * them. init passes both to ReportService with getReportCallback named as the callback. The
 * callback closes the wait indicator and, unless the network failed, parses the "data" array into
 * maps and binds them through a ViewHolder adapter. Tapping a row copies checkType, checkedDoctor
 * and itemDetail from the row map into extras for ReportDetailActivity.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.MyBaseAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.service.ReportService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportListActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report__report_list_activity);
        setTitleBar(R.string.title_activity_report__report_list);
        init();
    }

    private void init()
    {
        Intent intent = getIntent();
        String patientName = intent.getStringExtra("patientName");
        String cardNo = intent.getStringExtra("cardNo");
        ReportService reportService = new ReportService();
        // The callback is given by name, so getReportCallback must stay public with this
        // signature.
        reportService.getReport(this, "getReportCallback", patientName, cardNo);
    }

    public void getReportCallback(String url, JSONObject json,
            AjaxStatus status)
    {
        // Closed first so the indicator goes away whatever the outcome.
        Reminder.wait.dismiss();
        if (status.getCode() == AjaxStatus.NETWORK_ERROR)
        {// 网络异常
            Reminder.showMessage(this, "医院服务器繁忙，请稍后重试！");
        }
        else
        {
            showReportList(json);
        }
    }

    private void showReportList(JSONObject json)
    {
        // If isNormal rejects the response nothing is bound.
        if (JSONParser.isNormal(this, json))
        {
            String jsonTemp = JSONParser.getString(json, "data");// 获得数据
            List<Map<String, Object>> listItem = JSONParser.parseJSONArray(jsonTemp);

            MyBaseAdapter<Map<String, Object>> adapter = new MyBaseAdapter<Map<String, Object>>(
                    ReportListActivity.this, R.layout.report__report_list_activity_item)
            {
                class ViewHolder
                {
                    TextView patientName;
                    TextView reportName;
                    TextView reportDate;
                    TextView reportTime;
                }

                @SuppressWarnings("unchecked")
                @Override
                public View getView(int position, View convertView,
                        ViewGroup parent)
                {
                    ViewHolder viewHolder;
                    if (convertView == null)
                    {
                        // 如果当前item的view为空则创建一个view为了提升性能
                        viewHolder = new ViewHolder();
                        convertView = LayoutInflater.from(getContext()).inflate(this.getResId(), null);
                        viewHolder.patientName = (TextView) convertView.findViewById(R.id.report_patient_name);
                        viewHolder.reportName = (TextView) convertView.findViewById(R.id.report_report_name);
                        viewHolder.reportDate = (TextView) convertView.findViewById(R.id.report_date);
                        viewHolder.reportTime = (TextView) convertView.findViewById(R.id.report_time);
                        convertView.setTag(viewHolder);
                    }
                    else
                    {
                        // 如果存在则取出此item的view对象，继续使用
                        viewHolder = (ViewHolder) convertView.getTag();
                    }

                    // 将数据链接到对应的View上
                    Map<String, Object> map = (Map<String, Object>) getItem(position);

                    // patientName and reportName are read without null checks, so every row map
                    // must carry both keys.
                    viewHolder.patientName.setText(map.get("patientName").toString());
                    viewHolder.reportName.setText(map.get("reportName").toString());
                    // checkedTime must hold a date and a time separated by a space after trimming;
                    // for example "D T" splits into ["D", "T"], piece 0 goes to the date view and
                    // piece 1 to the time view, and any further pieces are ignored.
                    String[] checkedTimeArr = map.get("checkedTime").toString().trim().split(" ");
                    viewHolder.reportDate.setText(checkedTimeArr[0]);
                    viewHolder.reportTime.setText(checkedTimeArr[1]);

                    return convertView;
                }
            };
            // Rows are added before attaching so the first draw shows them all.
            adapter.add(listItem);
            aq.id(R.id.report_listView).adapter(adapter);
            // The handler is looked up by name, so onItemClickReport must stay public with the
            // (AdapterView, View, int, long) signature.
            aq.id(R.id.report_listView).itemClicked(this, "onItemClickReport");
        }
    }

    @SuppressWarnings("unchecked")
    public void onItemClickReport(AdapterView<?> parent, View view,
            int position, long id)
    {
        Map<String, Object> map = (Map<String, Object>) parent.getAdapter().getItem(position);
        // checkType has no null fallback, unlike the two extras below; ReportDetailActivity
        // compares it with "1".
        String checkType = map.get("checkType").toString();
        String checkedDoctor = (map.get("checkedDoctor") != null) ? map.get("checkedDoctor").toString() : "";
        // A missing itemDetail becomes "", which the detail screen treats as having no result.
        String itemDetail = (map.get("itemDetail") != null) ? map.get("itemDetail").toString() : "";
        Intent intent = new Intent();
        intent.putExtra("checkType", checkType);
        intent.putExtra("checkedDoctor", checkedDoctor);
        intent.putExtra("itemDetail", itemDetail);
        intent.setClass(ReportListActivity.this, ReportDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without inflating anything, so no menu items are added.
        return true;
    }

}
