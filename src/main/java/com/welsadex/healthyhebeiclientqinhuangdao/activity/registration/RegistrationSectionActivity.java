/*
 * Shows the hospital's section list for registration and passes the chosen section on to the
 * doctor list. onCreate builds the screen and starts a request through RegistrationService, naming
 * getSectionCallback as the method to call back. That callback closes the wait indicator and,
 * unless the network failed, binds the "data" array to the list. Tapping a row passes the row's
 * map and the received expert flag to RegistrationDoctorActivity.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.service.RegistrationService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RegistrationSectionActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration__sections_activity);
        setTitleBar(R.string.title_activity_registration__section_list);
        init();
    }

    private void init()
    {
        RegistrationService service = new RegistrationService();
        try
        {
            // The callback is given by method name, so getSectionCallback must stay public and
            // keep its (String, JSONObject, AjaxStatus) signature.
            service.getSectionReg(this, "getSectionCallback");
        }
        catch (Exception e)
        { // 程序异常
            // Only exceptions thrown while starting the request land here; failures reported later
            // arrive in the callback.
            Reminder.showMessage(this, "系统异常，请稍后再试");
        }
    }

    public void getSectionCallback(String url, JSONObject json,
            AjaxStatus status)
    {
        // Dismissed before branching so the indicator closes on both the error and the success
        // path.
        Reminder.wait.dismiss();
        if (status.getCode() == AjaxStatus.NETWORK_ERROR)
        {
            Reminder.showMessage(this, "医院服务器繁忙，请稍后重试！");
        }
        else
        {
            showDepartmentList(json);
        }
    }

    private void showDepartmentList(JSONObject json)
    {
        // When isNormal rejects the response nothing is bound and the list stays empty.
        if (JSONParser.isNormal(this, json))
        {
            String jsonTemp = JSONParser.getString(json, "data");// 获得数据
            List<Map<String, Object>> listItem = JSONParser.parseJSONArray(jsonTemp);

            // Each row shows only the sectionName value; the row map keeps its other keys for the
            // next screen.
            String[] from ={ "sectionName" };
            int[] to ={ R.id.textView_common_listview_item_text };

            SimpleAdapter listItemAdapter = new SimpleAdapter(RegistrationSectionActivity.this, listItem, R.layout.common__listview_item, from, to);
            aq.id(R.id.listView_registration_section).adapter(listItemAdapter);
            aq.id(R.id.listView_registration_section).itemClicked(this, "onItemClickDepartment");

        }
    }

    public void onItemClickDepartment(AdapterView<?> parent, View view,
            int position, long id)
    {
        @SuppressWarnings("unchecked")
        Map<String, Object> sectionMap = (Map<String, Object>) parent.getAdapter().getItem(position);

        Intent intent = new Intent();
        intent.putExtra("section", (Serializable) sectionMap);
        // Defaults to true when the extra is absent, so a start without it is treated as expert
        // registration.
        intent.putExtra("isExpert", getIntent().getBooleanExtra("isExpert", true));
        intent.setClass(RegistrationSectionActivity.this, RegistrationDoctorActivity.class);
        startActivity(intent);
    }
}
