/*
 * Serializable record of public user fields, mostly strings, with no methods or checks.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;

public class UserData implements Serializable {
	public int id;
	public int id1;  //给登录结果用的id
	public String username;
	public String pwd;
	public String pwd1;
	public String trueName;
	public String photo;
	public String sex;
	public String idCard;

	/**
	 * Declared as Object and starting as an autoboxed Integer 0, so code reading it must check the
	 * runtime type, because a later assignment could store another type.
	 */
	public Object gold = 0;

	public int userstatus;// 账号状态（0注册待审核、1正常状态、2封号、3解封）
	public String signature; // 签名

	public String email;
	public String QQ; // QQ
	public String QQId; // QQ
	public String phone;

	public String classID;
	public String packageID;
	public String beginTime;
	public String endTime;
	public String examdate;
	public String PackName;

	public String appkey;
	public String LastLoginTime;
	public String LastLoginIp;
	public String city;
	public String birth;
	public String Code;
	public String FaceImageData;
	public String loginResult;
	public String isOnline;
	public String isClose;
	public String orgID;
	public String orgName;
	public int hasnotreadmessage;
	public int isbind;
	public int removeerror;
	public boolean notfirst; // 是否是第一次登录
	public String NickrName;
	/**
	 * Also typed Object, with no initial value, so it is null until set.
	 */
	public Object imgurl;

}
