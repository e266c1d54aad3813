/*
 * Entry screen for registration: the user reads a statement, may expand its hidden lines, must
 * tick agreement, then picks expert or normal registration or a phone line. Three boolean fields
 * hold the screen state: moreFlag for the expanded text, agreeFlag for the agreement tick,
 * isExpert for the last chosen type. The expert and normal paths open the section list directly
 * when a user is logged in, and otherwise open the login screen for a result. onActivityResult
 * then continues to the section list with the stored isExpert, or goes to the personal center.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

public class RegistrationStartActivity extends BaseActivity
{

    /**
     * Gates every action button; it starts false, so the user must tap the agreement image once
     * before any button does more than show a reminder.
     */
    private boolean agreeFlag = false;
    private boolean moreFlag = false;
    /**
     * Kept as a field rather than passed to login, because onActivityResult reads it after the
     * login screen returns.
     */
    private boolean isExpert = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration__start_activity);
        setTitleBar(R.string.title_activity_registration__start);
        init();
    }

    private void init()
    {
        aq.id(R.id.LL_regi_start_more).clicked(this, "moreClicked");
        aq.id(R.id.imageButton_regi_start_agree).clicked(this, "agreeBtnClicked");
        aq.id(R.id.btn_registration_expert).clicked(this, "expertBtnClicked");
        aq.id(R.id.btn_registration_normal).clicked(this, "normalBtnClicked");
        aq.id(R.id.btn_registration_phone).clicked(this, "phoneBtnClicked");
        aq.id(R.id.btn_registration_call_query).clicked(this, "callQueryBtnClicked");
    }

    /**
     * Each tap flips moreFlag and shows or hides the six statement lines together, switching the
     * label between expand and collapse.
     */
    public void moreClicked(View view)
    {
        if (moreFlag)
        {
            moreFlag = false;
            aq.id(R.id.textView_regi_start_3).visibility(View.GONE);
            aq.id(R.id.textView_regi_start_4).visibility(View.GONE);
            aq.id(R.id.textView_regi_start_5).visibility(View.GONE);
            aq.id(R.id.textView_regi_start_6).visibility(View.GONE);
            aq.id(R.id.textView_regi_start_7).visibility(View.GONE);
            aq.id(R.id.textView_regi_start_8).visibility(View.GONE);
            aq.id(R.id.textView_regi_start_more).text("展开");
        }
        else
        {
            moreFlag = true;
            aq.id(R.id.textView_regi_start_3).visibility(View.VISIBLE);
            aq.id(R.id.textView_regi_start_4).visibility(View.VISIBLE);
            aq.id(R.id.textView_regi_start_5).visibility(View.VISIBLE);
            aq.id(R.id.textView_regi_start_6).visibility(View.VISIBLE);
            aq.id(R.id.textView_regi_start_7).visibility(View.VISIBLE);
            aq.id(R.id.textView_regi_start_8).visibility(View.VISIBLE);
            aq.id(R.id.textView_regi_start_more).text("收起");
        }
    }

    /**
     * Swaps the image background so the tick shown on screen matches agreeFlag after every tap.
     */
    public void agreeBtnClicked(View view)
    {
        if (agreeFlag)
        {
            agreeFlag = false;
            aq.id(R.id.imageButton_regi_start_agree).background(R.drawable.registration__start_agree_select_false);
        }
        else
        {
            agreeFlag = true;
            aq.id(R.id.imageButton_regi_start_agree).background(R.drawable.registration__start_agree_select_true);
        }
    }

    public void expertBtnClicked(View view)
    {
        // Set before the agreement check, so a refused tap still records the choice; a later
        // accepted tap sets it again anyway.
        isExpert = true;
        if (!agreeFlag)
        {
            Reminder.showMessage(this, "请先阅读并同意声明");
            return;
        }
        else
        {
            Intent intent = new Intent();
            if (User.my != null)
            {
                intent.setClass(this, RegistrationSectionActivity.class);
                intent.putExtra("isExpert", isExpert);
                startActivity(intent);
            }
            else
            {
                intent.setClass(this, LoginActivity.class);
                // Request code 1; onActivityResult dispatches on the result code only.
                startActivityForResult(intent, 1);
            }
        }
    }

    public void normalBtnClicked(View view)
    {
        // Same flow as expertBtnClicked with the flag cleared.
        isExpert = false;
        if (!agreeFlag)
        {
            Reminder.showMessage(this, "请先阅读并同意声明");
            return;
        }
        else
        {
            Intent intent = new Intent();
            if (User.my != null)
            {
                intent.setClass(this, RegistrationSectionActivity.class);
                intent.putExtra("isExpert", isExpert);
                startActivity(intent);
            }
            else
            {
                intent.setClass(this, LoginActivity.class);
                startActivityForResult(intent, 1);
            }
        }
    }

    public void phoneBtnClicked(View view)
    {
        if (!agreeFlag)
        {
            Reminder.showMessage(this, "请先阅读并同意声明");
            return;
        }
        else
        {
            // ACTION_CALL dials the number straight away instead of opening the dialer for
            // confirmation.
            Intent callIntent = new Intent();
            callIntent.setAction(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:12580"));
            startActivity(callIntent);
        }
    }

    public void callQueryBtnClicked(View view)
    {
        if (!agreeFlag)
        {
            Reminder.showMessage(this, "请先阅读并同意声明");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 resumes the registration the user started before logging in, using the
        // type stored in isExpert.
        if (resultCode == 1)
        {
            Intent intent = new Intent();
            intent.setClass(this, RegistrationSectionActivity.class);
            intent.putExtra("isExpert", isExpert);
            startActivity(intent);
        }
        // Result code 100 opens the personal center instead; any other result code, such as a
        // cancelled login, leaves the user on this screen.
        if (resultCode == 100)
        {
            Intent intent = new Intent();
            intent.setClass(this, PersonalCenterStartActivity.class);
            startActivity(intent);
        }
    }

}
