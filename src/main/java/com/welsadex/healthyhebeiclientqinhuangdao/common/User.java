/*
 * Holds the fields of the logged-in user, read from the "data" object of the login answer. User.my
 * is the current user shared across the app: LoginActivity sets it and services such as
 * PersonalCenterService read it.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.common;

import org.json.JSONObject;

/**
 * The logged-in user, built from the data of the login answer.
 */
public class User {

	/**
	 * Null until a login succeeds, so anything that calls getId() on it before then throws.
	 */
	public static User my;

	private int id;
	private String realName;
	private boolean isMale;
	private String phone;
	private String identityCard;
	private String cardNo;

	/**
	 * The opt readers never throw on a missing field; they give 0, "" or false instead.
	 */
	public User(JSONObject json) {
		id = json.optInt("id");
		realName = json.optString("realName");
		isMale = json.optBoolean("isMale");
		phone = json.optString("phone");
		identityCard = json.optString("identityCard");
		cardNo = json.optString("cardNo");
	}

	public int getId() {
		return id;
	}

	public String getRealName() {
		return realName;
	}

	public boolean isMale() {
		return isMale;
	}

	public String getPhone() {
		return phone;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public String getCardNo() {
		return cardNo;
	}
}
