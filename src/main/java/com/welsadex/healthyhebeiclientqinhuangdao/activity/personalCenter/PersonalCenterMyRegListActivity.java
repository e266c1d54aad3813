/*
 * Fetches the user's registrations and lists them by doctor name and appointment date. init asks
 * PersonalCenterService for the data, and getRegInfoCallback hands the reply to showMyRegList,
 * which binds it or clears the list when the reply is not normal. Tapping a row opens the detail
 * screen with that row's map, and a result of 1 from it reruns init to reload.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.service.PersonalCenterService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PersonalCenterMyRegListActivity extends BaseActivity {
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.personal__my_reg_list_activity );
		setTitleBar( R.string.title_activity_personal__my_reg_list );
		init();
	}
	
	private void init() {
		PersonalCenterService service = new PersonalCenterService();
		try {
			// The callback is named by string, so renaming getRegInfoCallback breaks reply
			// handling; an exception thrown here only shows a retry message.
			service.getRegInfo( this, "getRegInfoCallback" );
		} catch (Exception e)  {
			Reminder.showMessage( this, "系统异常，请稍后再试" );
		}
	}
	
	public void getRegInfoCallback(String url, JSONObject json, AjaxStatus status) {
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "医院服务器繁忙，请稍后重试！");
		} else {
			showMyRegList( json );
		}
	}
	
	private void showMyRegList( JSONObject json ) {
		if (JSONParser.isNormal(PersonalCenterMyRegListActivity.this, json)) {
			String jsonTemp = JSONParser.getString(json, "data");
			// Each map in listItem becomes one row; the from keys and the view ids pair up by
			// index, doctorName to the name view and appointmentDate to the date view.
			List<Map<String, Object>> listItem = JSONParser.parseJSONArray( jsonTemp );
			String[] from = new String[] {"doctorName","appointmentDate"};
			SimpleAdapter listItemAdapter = new SimpleAdapter(this,listItem,
			    R.layout.personal__my_reg_list_activity_item,
			    from,
			    new int[] {R.id.textView_personal_myReg_list_item_doctorName,R.id.textView_personal_myReg_list_item_regDate});
			aq.id( R.id.listView_personal_my_reg_list ).adapter( listItemAdapter );
			aq.id( R.id.listView_personal_my_reg_list ).itemClicked( this , "onItemClick" );
		}else{
			ListView lv_list = ( ListView ) findViewById( R.id.listView_personal_my_reg_list );
			// Clearing the adapter removes rows left from an earlier load, for example when a
			// reload after a cancel gets no data.
			lv_list.setAdapter( null );
		}
	}
	
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> regMap = ( Map<String, Object> ) parent.getAdapter().getItem( position );
		Intent intent = new Intent();
		// The row map is passed whole. The cast requires the map type JSONParser builds to be
		// Serializable, and the detail screen reads its keys.
		intent.putExtra( "regInfo", (Serializable) regMap );
		intent.setClass( PersonalCenterMyRegListActivity.this , PersonalCenterMyRegDetailActivity.class );
		startActivityForResult( intent , 1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult( requestCode, resultCode, data );
		// the detail screen returns 1 after a registration was cancelled; reload the list
		if (resultCode == 1) {
			// Reissues the request and binds a fresh adapter, so the cancelled registration drops
			// out if the server no longer returns it.
			init();
		}
	}
	

}
