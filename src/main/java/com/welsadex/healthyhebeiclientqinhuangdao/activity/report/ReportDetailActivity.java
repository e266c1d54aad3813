/*
 * Shows the items of one report passed in from the report list. init reads three string extras,
 * checkType, checkedDoctor and itemDetail, and showReportDetailList parses itemDetail as a JSON
 * array into one map per row. checkType picks one of two adapters with different row layouts: the
 * normal one shows item name, value, diagnosis and date, the other shows germ, antibiotic and drug
 * fields. Both adapters reuse row views through a ViewHolder stored in the view's tag and print
 * the same doctor name on every row.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.MyBaseAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.List;
import java.util.Map;

public class ReportDetailActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report__report_detail_activity);
        setTitleBar(R.string.title_activity_report__report_detail);
        init();
    }

    private void init()
    {
        Intent intent = getIntent();
        String checkType = intent.getStringExtra("checkType");
        String checkedDoctor = intent.getStringExtra("checkedDoctor");
        String itemDetail = intent.getStringExtra("itemDetail");
        showReportDetailList(checkType, checkedDoctor, itemDetail);
    }

    private void showReportDetailList(String checkType, String checkedDoctor,
            String itemDetail)
    {
        // The report list sends an empty string when a report has no itemDetail, so this branch
        // shows a notice and leaves the list unbound.
        if ("".equals(itemDetail))
        {
            Reminder.showMessage(this, "无检查结果");
            return;
        }
        else
        {
            List<Map<String, Object>> listItem = JSONParser.parseJSONArray(itemDetail);

            MyBaseAdapter<Map<String, Object>> adapter;
            // Only the exact string "1" selects the normal layout; any other value, including
            // null, falls through to the germ layout.
            if ("1".equals(checkType))
            {
                adapter = getNormalAdapter(checkedDoctor);
            }
            else
            {
                adapter = getGermAdapter(checkedDoctor);
            }
            // Rows are added before the adapter is attached, so the list draws its full contents
            // on first layout.
            adapter.add(listItem);
            aq.id(R.id.report_report_detail_listview).adapter(adapter);
        }
    }

    /**
     * checkedDoctor is final because the anonymous adapter captures it; the doctor comes from the
     * report as a whole, not from each row map.
     */
    public MyBaseAdapter<Map<String, Object>> getNormalAdapter(
            final String checkedDoctor)
    {
        MyBaseAdapter<Map<String, Object>> adapter = new MyBaseAdapter<Map<String, Object>>(ReportDetailActivity.this, R.layout.report__report_detail_activity_item)
        {
            // Holds the looked-up TextViews of one row so findViewById runs only when a row view
            // is first inflated.
            class ViewHolder
            {
                TextView itemName;
                TextView testResult;
                TextView diagnoseResult;// 诊断结果
                TextView checkedDoctor;
                TextView checkedDate;
            }

            @SuppressWarnings("unchecked")
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                ViewHolder viewHolder;
                if (convertView == null)
                {
                    // 如果当前item的view为空则创建一个view为了提升性能
                    viewHolder = new ViewHolder();
                    // Inflated with no parent, so the row is not attached here; the ListView
                    // attaches the returned view itself.
                    convertView = LayoutInflater.from(getContext()).inflate(this.getResId(), null);
                    viewHolder.itemName = (TextView) convertView.findViewById(R.id.report_item_name);
                    viewHolder.testResult = (TextView) convertView.findViewById(R.id.report_item_result);
                    viewHolder.diagnoseResult = (TextView) convertView.findViewById(R.id.report_item_doctor_result);
                    viewHolder.checkedDoctor = (TextView) convertView.findViewById(R.id.report_item_doctor_name);
                    viewHolder.checkedDate = (TextView) convertView.findViewById(R.id.report_item_date);
                    // The holder lives in the view's tag so a recycled convertView hands its
                    // TextViews back in the else branch.
                    convertView.setTag(viewHolder);
                }
                else
                {
                    // 如果存在则取出此item的view对象，继续使用
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // 将数据链接到对应的View上
                Map<String, Object> map = (Map<String, Object>) getItem(position);

                // Every field is set on every call, falling back to an empty string for a missing
                // or null key, so a recycled row never keeps text from the row it showed before.
                viewHolder.itemName.setText((map.get("itemName") != null) ? map.get("itemName").toString() : "");
                // The result column is read from the testValue1 key.
                viewHolder.testResult.setText((map.get("testValue1") != null) ? map.get("testValue1").toString() : "");
                viewHolder.diagnoseResult.setText((map.get("checkedResult") != null) ? map.get("checkedResult").toString() : "");
                viewHolder.checkedDate.setText((map.get("checkDate") != null) ? map.get("checkDate").toString() : "");
                // Same doctor name on every row, taken from the captured parameter.
                viewHolder.checkedDoctor.setText(checkedDoctor);
                return convertView;
            }
        };
        return adapter;

    }

    /**
     * Same structure as getNormalAdapter, but with the second row layout and nine fields, most of
     * them about germs and antibiotics.
     */
    private MyBaseAdapter<Map<String, Object>> getGermAdapter(
            final String checkedDoctor)
    {
        MyBaseAdapter<Map<String, Object>> adapter = new MyBaseAdapter<Map<String, Object>>(ReportDetailActivity.this, R.layout.report__report_detail_activity_item2)
        {
            class ViewHolder
            {
                TextView germName;
                TextView antibioticName;
                TextView drugResult;
                TextView drugNo;
                TextView drugDescriValue;
                TextView germDescription;
                TextView checkedDoctor;
                TextView diagnoseResult;// 诊断结果
                TextView checkedDate;
            }

            @SuppressWarnings("unchecked")
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                ViewHolder viewHolder;
                if (convertView == null)
                {
                    // 如果当前item的view为空则创建一个view为了提升性能
                    viewHolder = new ViewHolder();
                    // Inflated with no parent, as in the normal adapter; views are looked up once
                    // here and kept in the holder.
                    convertView = LayoutInflater.from(getContext()).inflate(this.getResId(), null);
                    viewHolder.germName = (TextView) convertView.findViewById(R.id.report_item2_germName);
                    viewHolder.antibioticName = (TextView) convertView.findViewById(R.id.report_item2_antibioticName);
                    viewHolder.drugResult = (TextView) convertView.findViewById(R.id.report_item2_drugResult);
                    viewHolder.drugNo = (TextView) convertView.findViewById(R.id.report_item2_drugNo);
                    viewHolder.drugDescriValue = (TextView) convertView.findViewById(R.id.report_item2_drugDescriValue);
                    viewHolder.germDescription = (TextView) convertView.findViewById(R.id.report_item2_germDescription);
                    viewHolder.checkedDoctor = (TextView) convertView.findViewById(R.id.report_item2_checkedDoctor);
                    viewHolder.diagnoseResult = (TextView) convertView.findViewById(R.id.report_item2_diagnoseResult);
                    viewHolder.checkedDate = (TextView) convertView.findViewById(R.id.report_item2_checkedDate);

                    convertView.setTag(viewHolder);
                }
                else
                {
                    // 如果存在则取出此item的view对象，继续使用
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // 将数据链接到对应的View上
                Map<String, Object> map = (Map<String, Object>) getItem(position);

                viewHolder.germName.setText((map.get("germName") != null) ? map.get("germName").toString() : "");
                viewHolder.antibioticName.setText((map.get("antibioticName") != null) ? map.get("antibioticName").toString() : "");
                viewHolder.drugResult.setText((map.get("drugResult") != null) ? map.get("drugResult").toString() : "");
                viewHolder.drugNo.setText((map.get("drugNo") != null) ? map.get("drugNo").toString() : "");
                viewHolder.drugDescriValue.setText((map.get("drugDescriValue") != null) ? map.get("drugDescriValue").toString() : "");
                // The germ description view is filled from the antiDescriValue key, not from a key
                // named after the view.
                viewHolder.germDescription.setText((map.get("antiDescriValue") != null) ? map.get("antiDescriValue").toString() : "");
                viewHolder.diagnoseResult.setText((map.get("checkedResult") != null) ? map.get("checkedResult").toString() : "");
                viewHolder.checkedDate.setText((map.get("checkDate") != null) ? map.get("checkDate").toString() : "");
                // As in the normal adapter, the captured doctor name fills this view on every row.
                viewHolder.checkedDoctor.setText(checkedDoctor);
                return convertView;
            }
        };
        return adapter;
    }

}
