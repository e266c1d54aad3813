/*
 * Final booking step: shows the chosen doctor, time slot and fee from the intent, prefills the
 * patient fields from User.my, and submits the booking through RegistrationService. Both submit
 * buttons send identical parameters and differ only in which callback handles the reply. A plain
 * booking shows success and opens the registration list. The pay variant treats the reply data as
 * a registration number and forwards it with the slot details to RegistrationPayActivity.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterMyRegListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.service.RegistrationService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import org.json.JSONObject;

public class RegistrationConfirmActivity extends BaseActivity {
	
	/**
	 * Copied from the intent in init and reused by both submit handlers and by the pay forward.
	 * The extra keys, including the mornintOrAfternoon spelling, must match what the previous
	 * screen sends.
	 */
	private String  date,mornintOrAfternoon,time,weekDay,ScheduleItemCode,lockNo,fee;
    private String doctorId,doctorName,sectionId,sectionName;
	@Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.registration__confirm_activity );
        setTitleBar( R.string.title_activity_registration__confirm );
        init();
    }
	private void init() {
		aq.id( R.id.btn_registration_step_1 ).background( R.drawable.registration__bg_step_un_1 );
		aq.id( R.id.btn_registration_step_4 ).background( R.drawable.registration__bg_step_4 );		
		Intent intent = getIntent();
		doctorId = intent.getStringExtra( "doctorId" );
		doctorName = intent.getStringExtra( "doctorName" );
		date = intent.getStringExtra( "date" );
		mornintOrAfternoon = intent.getStringExtra( "mornintOrAfternoon" );
		time = intent.getStringExtra( "time" );
		weekDay = intent.getStringExtra( "weekDay" );
		ScheduleItemCode = intent.getStringExtra( "ScheduleItemCode" );
		lockNo = intent.getStringExtra( "lockNo" );
		// The fee is read under the key Fee but forwarded to the pay screen under fee.
		fee = intent.getStringExtra( "Fee" );
		sectionId = intent.getStringExtra( "sectionId" );
		sectionName = intent.getStringExtra( "sectionName" );
		aq.id( R.id.textView_regi_confirm_expert ).text( doctorName );
		// Joins the date, the morning or afternoon label, the time range such as 08:00-08:30, and
		// the weekday into one line, separated by spaces.
		aq.id( R.id.textView_regi_confirm_datetime ).text( date + " " + mornintOrAfternoon + " " + time + " " +weekDay);
		aq.id( R.id.textView_regi_confirm_fee ).text( fee + "元" );
		aq.id( R.id.editText_regi_confirm_patientName ).text( User.my != null ? User.my.getRealName() : "" );
		aq.id( R.id.editText_regi_confirm_phone ).text( User.my != null ? User.my.getPhone() : "" );
		aq.id( R.id.editText_regi_confirm_identifyNo ).text( User.my != null ? User.my.getIdentityCard() : "" );
		// Male is checked only when a user is logged in and isMale is true; otherwise female is
		// checked.
		if (User.my != null && User.my.isMale()) aq.id( R.id.radioButton_regi_confirm_male ).checked( true );
		else aq.id( R.id.radioButton_regi_confirm_female ).checked( true );
		
		aq.id( R.id.btn_regi_confirm_submit ).clicked( this , "registrationBtnClicked" );
		aq.id( R.id.btn_regi_confirm_submit_withpay ).clicked( this , "registrationBtnWithPayClicked" );
	}
	
	public void registrationBtnClicked( View view) {
		SharedPreferences sp = getSharedPreferences("tuisong", MODE_PRIVATE);
		String cid = sp.getString("cid", "");
		RegistrationService rs = new RegistrationService();
		// time must contain a hyphen: 08:00-08:30 splits into start 08:00 and end 08:30, which are
		// sent as separate fields.
		String[] regTime = time.split( "-" );
		// Without a logged-in user, every user field goes out empty and gender goes out as 0;
		// otherwise gender is 1 for male and 0 for female. The hospital id comes from string
		// resources, and the push cid comes from the tuisong preferences, empty if never stored.
		rs.confirmReg( this, "confirmRegCallback", User.my != null ? User.my.getRealName() : "", User.my != null ? (User.my.isMale() ? "1" : "0") : "0", User.my != null ? User.my.getCardNo() : "" , User.my != null ? User.my.getIdentityCard() : "", User.my != null ? User.my.getPhone() : "" , ScheduleItemCode, lockNo, getString( R.string.hospitalId ), doctorId, User.my != null ? String.valueOf( User.my.getId() ) : "", date, regTime[0], regTime[1], fee, sectionId, cid );
	}
	
	public void registrationBtnWithPayClicked( View view) {
		SharedPreferences sp = getSharedPreferences("tuisong", MODE_PRIVATE);
		String cid = sp.getString("cid", "");
		RegistrationService rs = new RegistrationService();
		String[] regTime = time.split( "-" );
		// Same request as registrationBtnClicked; only the callback name differs, and it selects
		// the pay flow.
		rs.confirmReg( this, "confirmRegWithPayCallback", User.my != null ? User.my.getRealName() : "", User.my != null ? (User.my.isMale() ? "1" : "0") : "0",  User.my != null ? User.my.getCardNo() : "", User.my != null ? User.my.getIdentityCard() : "", User.my != null ? User.my.getPhone() : "", ScheduleItemCode, lockNo, getString( R.string.hospitalId ), doctorId, User.my != null ? String.valueOf( User.my.getId() ) : "", date, regTime[0], regTime[1], fee, sectionId, cid );
	}
	
	public void confirmRegCallback(String url, JSONObject json, AjaxStatus status) {
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "医院服务器繁忙，请稍后重试！");
		} else {
			if (JSONParser.isNormal(this, json)) {
				// On a normal reply the list screen opens on top; this screen is not finished, so
				// back returns here.
				Reminder.showMessage(this, "预约成功");
				startActivity( new Intent( RegistrationConfirmActivity.this, PersonalCenterMyRegListActivity.class ) );
			}
		}
	}
	
	public void confirmRegWithPayCallback( String url, JSONObject json, AjaxStatus status ) {
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "医院服务器繁忙，请稍后重试！");
		} else {
			if (JSONParser.isNormal(this, json)) {
				// The data field of the reply is used as the registration number that the pay
				// screen needs.
				String regNo = JSONParser.getString(json, "data");
				Reminder.showMessage(this, "锁号成功请支付");
				Intent intent = new Intent();
				// weekDay, ScheduleItemCode and lockNo are not forwarded; the pay screen receives
				// only these fields.
				intent.putExtra( "doctorId", doctorId );
				intent.putExtra( "doctorName", doctorName );
				intent.putExtra( "date", date );
				intent.putExtra( "mornintOrAfternoon", mornintOrAfternoon );
				intent.putExtra( "time", time );
				intent.putExtra( "fee", fee );
				intent.putExtra( "regNo", regNo );
				intent.putExtra( "sectionId", sectionId );
				intent.putExtra( "sectionName", sectionName );
				intent.setClass( this, RegistrationPayActivity.class );
				startActivity( intent );
			}
		}	
	}
}
