/*
 * Shows one booked appointment handed over by the list screen and lets the user cancel it. init
 * copies each entry of the serialized regInfo map into its text view, turning missing values into
 * empty text. The cancel button sends appointmentId, orderCode, cardNo and the stored push cid to
 * PersonalCenterService. cancleRegCallback then shows the server message and finishes with result
 * code 1.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.service.PersonalCenterService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.Map;

import org.json.JSONObject;

public class PersonalCenterMyRegDetailActivity extends BaseActivity {
	
	Map<String, Object> regInfo;
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.personal__my_reg_detail_activity );
		setTitleBar( R.string.title_activity_personal__my_reg_detail );
		init();
	}
	
	private void init() {

		regInfo = ( Map<String, Object> )getIntent().getSerializableExtra( "regInfo" );
		aq.id( R.id.textView_personal_my_reg_detail_section ).text(regInfo.get( "sectionName" ) != null ? regInfo.get( "sectionName" ).toString() : "" );
		aq.id( R.id.textView_personal_my_reg_detail_doctor ).text(regInfo.get( "doctorName" ) != null ? regInfo.get( "doctorName" ).toString() : "" );
		aq.id( R.id.textView_personal_my_reg_detail_patientName ).text(regInfo.get( "patientName" ) != null ? regInfo.get( "patientName" ).toString() : "" );
		aq.id( R.id.textView_personal_my_reg_detail_phone ).text(regInfo.get( "phone" ) != null ? regInfo.get( "phone" ).toString() : "" );
		aq.id( R.id.textView_personal_my_reg_detail_identityCard ).text(regInfo.get( "IdentityCardNo" ) != null ? regInfo.get( "IdentityCardNo" ).toString() : "" );
		aq.id( R.id.textView_personal_my_reg_detail_cardNo ).text(regInfo.get( "cardNo" ) != null ? regInfo.get( "cardNo" ).toString() : "" );
		// Maps the card type code to its label: 01 visit card, 03 health card, 04 social security
		// card; any other code or a missing value leaves the view empty.
		String cardType = "";
		if (regInfo.get( "cardType" ) != null) {
			String type = regInfo.get( "cardType" ).toString();
			if (type.equals( "01" ))cardType = "就诊卡";
			else if(type.equals( "03" ))cardType = "健康卡";
			else if(type.equals( "04" ))cardType = "社保卡";
		}
		aq.id( R.id.textView_personal_my_reg_detail_cardType ).text(cardType);
		aq.id( R.id.textView_personal_my_reg_detail_orderCode ).text(regInfo.get( "orderCode" ) != null ? regInfo.get( "orderCode" ).toString() : "" );
		aq.id( R.id.textView_personal_my_reg_detail_fee ).text(regInfo.get( "fee" ) != null ? regInfo.get( "fee" ).toString()+"元" : "" );
		// Missing ends become empty strings, so beginTime 08:00 with no endTime shows 08:00-, and
		// both missing shows a lone hyphen.
		String beginT = "",endT="";
		if (regInfo.get( "beginTime" ) != null) beginT = regInfo.get( "beginTime" ).toString();
		if (regInfo.get( "endTime" ) != null) endT = regInfo.get( "endTime" ).toString();
		String time = beginT+"-"+endT;
		aq.id( R.id.textView_personal_my_reg_detail_time ).text( time );
		aq.id( R.id.textView_personal_my_reg_detail_date ).text( regInfo.get( "appointmentDate" ) != null ? regInfo.get( "appointmentDate" ).toString() : "" );
		// Only an explicit false shows female; a missing isMale or a true value both show male.
		if (regInfo.get( "isMale" ) != null && !(Boolean)regInfo.get( "isMale" ))aq.id( R.id.textView_personal_my_reg_detail_sex ).text( "女" );
		else aq.id( R.id.textView_personal_my_reg_detail_sex ).text( "男" );
		
		
		// AQuery finds the handler by method name, so cancleRegClicked must stay public with a
		// (View) parameter and keep this spelling.
		aq.id( R.id.btn_personal_my_reg_cancel ).clicked( this , "cancleRegClicked" );
	}
	
	public void cancleRegClicked( View view) {
			PersonalCenterService pcs = new PersonalCenterService();
			SharedPreferences sp = getSharedPreferences("tuisong", MODE_PRIVATE);
			String cid = sp.getString("cid", "");
			// A missing appointmentId is sent as 0, and a missing orderCode or cardNo as an empty
			// string; a present id must parse as an int. The callback is named by string and must
			// match cancleRegCallback.
			pcs.cancelReg( this, "cancleRegCallback", regInfo.get( "appointmentId" ) != null ? Integer.parseInt( regInfo.get( "appointmentId" ).toString() ) : 0, regInfo.get( "orderCode" ) != null ? regInfo.get( "orderCode" ).toString() : "", regInfo.get( "cardNo" ) != null ? regInfo.get( "cardNo" ).toString() : "",cid );
	}
	
	public void cancleRegCallback(String url, JSONObject json, AjaxStatus status) {
		// Dismissed before branching so the wait indicator closes on a network error as well as on
		// a server reply.
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "医院服务器繁忙，请稍后重试！");
		} else {
			if (JSONParser.isNormal(PersonalCenterMyRegDetailActivity.this, json)) {
				String jsonTemp = JSONParser.getString(json, "data");
				Reminder.showMessage(this, jsonTemp);
				// Result code 1 makes PersonalCenterMyRegListActivity reload its list; on a reply
				// that is not normal the screen stays open.
				setResult( 1 );
				finish();
			}
		}
	}
	

}
