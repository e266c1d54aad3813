/*
 * Collects a patient name and card number, prefilled from the logged-in user when there is one,
 * and opens the report list with them. Two top buttons act as a pair of tabs whose look and
 * leftBtnFlag are switched together. Submitting checks that both fields are non-empty after
 * trimming before starting ReportListActivity.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

public class ReportStartActivity extends BaseActivity
{

    /**
     * True while the left tab is selected; it starts true to match the left button being the
     * default selection.
     */
    boolean leftBtnFlag = true;// 默认为左边的按钮
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report__start_activity);
        setTitleBar(R.string.title_activity_report__start);
        init();
    }

    private void init()
    {
        // With no logged-in user both fields start empty and must be typed in.
        aq.id(R.id.id_patientName).text(User.my!=null?User.my.getRealName():"");
        aq.id(R.id.id_cardNo).text(User.my!=null?User.my.getCardNo():"");
        aq.id(R.id.id_report__top_left_btn).clicked(this, "leftBtnClicked");
        aq.id(R.id.id_report__top_right_btn).clicked(this, "rightBtnClicked");
        
        aq.id(R.id.id_query_submit).clicked(this, "submitBtnClicked");
        
    }

    /**
     * Each tab handler sets the look of both buttons, so exactly one shows as selected whatever
     * the previous state.
     */
    public void leftBtnClicked(View view)
    {
        aq.id(R.id.id_report__top_right_btn).background(R.drawable.report__top_right_btn_unselect);
        aq.id(R.id.id_report__top_right_btn).textColor(getResources().getColor(R.color.title_unselect));
        aq.id(R.id.id_report__top_left_btn).background(R.drawable.report__top_left_btn_select);
        aq.id(R.id.id_report__top_left_btn).textColor(getResources().getColor(R.color.title_select));
        
        leftBtnFlag = true;
    }

    public void rightBtnClicked(View view)
    {
        aq.id(R.id.id_report__top_left_btn).background(R.drawable.report__top_left_btn_unselect);
        aq.id(R.id.id_report__top_left_btn).textColor(getResources().getColor(R.color.title_unselect));
        aq.id(R.id.id_report__top_right_btn).background(R.drawable.report__top_right_btn_select);
        aq.id(R.id.id_report__top_right_btn).textColor(getResources().getColor(R.color.title_select));
        
        leftBtnFlag = false;
    }
    
    public void submitBtnClicked(View view)
    {
        // Trimmed first, so input made only of spaces counts as empty and is refused.
        String patientName = aq.id(R.id.id_patientName).getText().toString().trim();
        if (patientName == null || patientName.length() <= 0)
        {
            Reminder.showMessage(this, "请输入患者姓名");
            return;
        }
        String cardNo = aq.id(R.id.id_cardNo).getText().toString().trim();
        if (cardNo == null || cardNo.length() <= 0)
        {
            Reminder.showMessage(this, "请输入医嘱号码");
            return;
        }
        
        // Both values are passed trimmed; ReportListActivity reads them under the same extra keys.
        Intent intent = new Intent();
        intent.putExtra("patientName", patientName);
        intent.putExtra("cardNo", cardNo);
        intent.setClass(ReportStartActivity.this, ReportListActivity.class);
        startActivity(intent);
    }
    
}
