/*
 * Home screen of the app. `onCreate` wires the menu tiles to one click handler, checks for an app
 * update and starts push. It also requests this hospital's image list. The reply comes back
 * through `callBackNetImage`, and `showImageList` parses it into a rotating gallery whose items
 * open `ShuffActivity`. The personal-center tile goes to the login screen when no user is set, and
 * `onActivityResult` then routes on the result code. A second back press within 4 seconds exits
 * the whole app.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.igexin.sdk.PushManager;
import com.welsadex.healthyhebeiclientqinhuangdao.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.chatOnline.ChatStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.healthywiki.HealthyWikiTagActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.more.MoreStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.navigation.NavigationStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterMyRegListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.report.ReportStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor.SectionListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.triage.TriageActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.common.application.SysApplication;
import com.welsadex.healthyhebeiclientqinhuangdao.service.MoreService;
import com.welsadex.healthyhebeiclientqinhuangdao.shuffing.ImageService;
import com.welsadex.healthyhebeiclientqinhuangdao.shuffing.MyAdGallery;
import com.welsadex.healthyhebeiclientqinhuangdao.shuffing.ShuffActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	private MyAdGallery gallery;
	/**
	 * Starts at 0, so the first back press is always more than 4000 ms after it and only shows the
	 * toast.
	 */
	private long mExitTime;
	LinearLayout ovalLayout;
	/**
	 * One shared instance: `onCreate` uses it to fetch the images, and `showImageList` passes its
	 * `localImage()` to the gallery.
	 */
	ImageService iservice=new ImageService();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
		
		// The string names the `callBackNetImage` method below, so a rename must change both.
		iservice.getNetImage(this, getString(R.string.hospitalId), "callBackNetImage");

		// 推送初始化
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	/**
	 * 初始化事件绑定
	 */
	private void init() {
		aq.id(R.id.LL_main_registration).clicked(this);
		aq.id(R.id.LL_main_report).clicked(this);
		aq.id(R.id.LL_main_expert_online).clicked(this);
		aq.id(R.id.Ll_main_triage).clicked(this);
		aq.id(R.id.LL_main_navigation).clicked(this);
		aq.id(R.id.LL_main_section_doctor).clicked(this);
		aq.id(R.id.LL_main_healthy_mission).clicked(this);
		aq.id(R.id.LL_main_surgery).clicked(this);
		aq.id(R.id.LL_main_healthy_message).clicked(this);
		aq.id(R.id.LL_main_healthywiki).clicked(this);
		aq.id(R.id.LL_main_personal_center).clicked(this);
		aq.id(R.id.LL_main_more).clicked(this);
		// 升级
		MoreService moreService = new MoreService();
		moreService.updateVersion(this);

	}

	/**
	 * 菜单选项事件
	 */
	@Override
	public void onClick(View v) {
		// The switch fills in the target class. Cases that only show a message, or start an
		// activity for a result, return early so the `startActivity` at the end is skipped.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 预约挂号
		case R.id.LL_main_registration:
			intent.setClass(this, RegistrationStartActivity.class);
			break;
		// 报告查询
		case R.id.LL_main_report:
			intent.setClass(this, ReportStartActivity.class);
			break;
		// 网上专家
		case R.id.LL_main_expert_online:
			intent.setClass(this, ChatStartActivity.class);
			break;
		// 导诊
		case R.id.Ll_main_triage:
			intent.setClass(this, TriageActivity.class);
			break;
		// 医院指南
		case R.id.LL_main_navigation:
			intent.setClass(this, NavigationStartActivity.class);
			break;
		// 科室介绍
		case R.id.LL_main_section_doctor:
			intent.setClass(this, SectionListActivity.class);
			break;
		// 健康任务
		case R.id.LL_main_healthy_mission:
			Reminder.showMessage(MainActivity.this, "此模块正在建设中");
			return;
		// 日程预约
		case R.id.LL_main_surgery:
			Reminder.showMessage(MainActivity.this, "此模块正在建设中");
			return;
		// 健康提醒
		case R.id.LL_main_healthy_message:
			Reminder.showMessage(MainActivity.this, "此模块正在建设中");
			return;
		// HealthyWiki
		case R.id.LL_main_healthywiki:
			intent.setClass(this, HealthyWikiTagActivity.class);
			break;
		// 个人中心
		case R.id.LL_main_personal_center:
			// 如果已经登录则跳转到个人中心
			if (User.my != null) {
				intent.setClass(this, PersonalCenterStartActivity.class);
			} else {
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("requestCode", 11);// 要求登陆框返回成功码
													// 11即也是个人中心的请求码
				this.startActivityForResult(intent, 1);
				return;// return才不会执行到最后一句 startActvity(intent)
			}
			break;
		// 更多
		case R.id.LL_main_more:
			intent.setClass(this, MoreStartActivity.class);
			break;
		default:
			return;
		}
		startActivity(intent);
	}

	/**
	 * 该方法用于ActiivtyAct接收其他act的关闭信号，判断如果是登陆即跳转到个人中心
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code matters. 11 opens the personal center, 20 opens the registration
		// list, and any other code, such as a cancelled login, does nothing.
		if (resultCode == 11) {
			Intent in = new Intent(this, PersonalCenterStartActivity.class);
			startActivity(in);
		}
		if (resultCode == 20) {
			Intent in = new Intent(this, PersonalCenterMyRegListActivity.class);
			startActivity(in);
		}

	}

	/**
	 * 二次点击退出
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Example: with `mExitTime` 10000, a press at 12500 gives 2500 ≤ 4000 and exits. A
			// press at 15000 gives 5000 > 4000, so the toast shows again and the window restarts
			// from 15000.
			if (System.currentTimeMillis() - mExitTime > 4000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				SysApplication.getInstance().exit();
			}
			// Returning true consumes the back key, so the default handling that would close this
			// activity does not run.
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	
	public void callBackNetImage(String url, JSONObject json, AjaxStatus status) {
		// Only NETWORK_ERROR is treated as a lost connection. Every other status passes json on, and
		// showImageList proceeds only when JSONParser.isNormal accepts it.
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(MainActivity.this, "无法连接到服务器请确定网络连接正常");
		} else {
			showImageList(json);
		}
	}
	
	private void showImageList(JSONObject json){
		if (JSONParser.isNormal(this, json)) {
			
			String jsonTemp = JSONParser.getString(json, "data");
			List<Map<String, Object>> list = JSONParser.parseJSONArray(jsonTemp);
			final List<String> listurl=new ArrayList<String>();
			final List<String> listtxt=new ArrayList<String>();
			// Entries whose key is "imageurl" in any case become URLs with the `R.string.myurl`
			// prefix. Every other entry's value is cast to String and becomes a caption. So
			// `images[i]` matches `txts[i]` only when each item holds exactly one "imageurl" key
			// and one other key.
			for (Map<String, Object> map : list) {
				for (Map.Entry<String, Object> entry : map.entrySet()) {
					if(entry.getKey().equalsIgnoreCase("imageurl")){
							listurl.add(getString(R.string.myurl)+entry.getValue());
					}else{
							listtxt.add((String)entry.getValue());
					}
				}
			}
			// The arrays are final so the anonymous click listener below can capture them.
			final String[] images=new String[listurl.size()] ;
			final String[] txts=new String[listtxt.size()] ;
			listurl.toArray(images);
			listtxt.toArray(txts);
			
			 gallery = (MyAdGallery) findViewById(R.id.adgallery);
			 ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
			 gallery.start(this, images, iservice.localImage(), 3000, ovalLayout,
						 R.drawable.main__dot_focused, R.drawable.main__dot_normal);
			// 添加点击监听事件
			 gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
			 
			@Override
			 public void onItemClick(int curIndex) {
				// `curIndex` indexes both `images` and `txts`, so the two arrays must have the
				// same length and order.
				Intent intent=new Intent();
				intent.putExtra("image", images[curIndex]);
				intent.putExtra("text", txts[curIndex]);
				intent.setClass(MainActivity.this, ShuffActivity.class);
				startActivity(intent);
			 }
			 });
		}

	}
}
