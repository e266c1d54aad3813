/*
 * Personal center home: shows the logged-in user's real name, opens the registration list, and
 * logs out. Logging out clears User.my and the remember-password and auto-login flags, then starts
 * LoginActivity for a result. Backing out of login goes to MainActivity, while any other result
 * reruns init to show the new user's name.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.MainActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;

public class PersonalCenterStartActivity extends BaseActivity {
	@Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.personal__start_activity );
        setTitleBar( R.string.title_activity_personal__start );
        aq.id( R.id.imageBtnLogin ).visibility( View.GONE );
        init();
    }
	
	private void init() {
		// Handlers are bound by method name, so myRegClicked and exitLoginClicked must stay public
		// with a (View) parameter.
		aq.id( R.id.RL_personal_start_myReg ).clicked( this , "myRegClicked" );
		aq.id( R.id.btn_personal_exit_login ).clicked( this , "exitLoginClicked" );
		// Empty when nobody is logged in, as is the case right after logout.
		aq.id( R.id.textView_personal_start_patientName ).text( User.my != null ? User.my.getRealName() : "" );
	}
	
	public void myRegClicked( View view) {
		Intent intent = new Intent();
		intent.setClass( PersonalCenterStartActivity.this, PersonalCenterMyRegListActivity.class );
		startActivity( intent );
	}
	
	public void exitLoginClicked(View view) {
		User.my = null;
		SharedPreferences sp = getSharedPreferences( "com.welsadex.healthyhebeiclientqinhuangdao", MODE_PRIVATE );
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean( "isRememberPwd", false );
		edit.putBoolean( "isAutoLogin", false );
		// commit writes synchronously, so the cleared flags are stored before the login screen
		// opens.
		edit.commit();
		Intent intent = new Intent();
		intent.setClass( PersonalCenterStartActivity.this, LoginActivity.class );
		startActivityForResult( intent , 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult( requestCode, resultCode, data );
		if (resultCode == RESULT_CANCELED) { //点击back返回首页
			Intent intent = new Intent();
			intent.setClass( PersonalCenterStartActivity.this, MainActivity.class );
			startActivity( intent );
		}else{
			// Any other result means login finished, so init refreshes the shown name.
			init();
		}
	}

}
