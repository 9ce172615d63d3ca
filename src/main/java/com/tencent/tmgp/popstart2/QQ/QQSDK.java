/*
 * Keeps one process-wide QQSDK: the activity creates it through init, and other code reaches it
 * through get(). Construction builds the invitation box and the payment helper, registers the
 * object as the platform observer and shows the notice. Login goes through WGPlatform. A
 * successful login answer stores the open id and asks for the profile, and the profile answer then
 * stores the nickname. Each share or gift message reads the current login record on every call to
 * choose between QQ and WeChat.
 */
package com.tencent.tmgp.popstart2.QQ;

import android.app.Activity;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.RelationRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;

public class QQSDK implements WGPlatformObserver
{
	private static QQSDK	instance	= null;
	// 米大师 offerId
	private static final String	OFFER_ID	= "1450001229";
	private static final String	TITLE		= "消灭星星2";
	
	public InvitedBox		invitedBox;
	public TencentPay		tencentPay;
	public TencentPay		qqOfflineCharge;
	public String			openid		= null;
	public String			nickname	= null;
	
	/**
	 * Returns null until init has run. Every init call replaces the instance.
	 */
	public static QQSDK get()
	{
		return instance;
	}
	
	public static void init(Activity activity)
	{
		instance = new QQSDK(activity);
	}
	
	private QQSDK(Activity activity)
	{
		invitedBox = new InvitedBox(activity);
		tencentPay = new TencentPay(activity, OFFER_ID);
		// Both fields hold one TencentPay, so the start and stop the activity passes on reach
		// whichever field a caller uses.
		qqOfflineCharge = tencentPay;
		WGPlatform.WGSetObserver(this);
		// 公告
		new Notice(activity).show();
	}
	
	public void qqLogin()
	{
		WGPlatform.WGLogin(WeGame.QQPLATID);
	}
	
	public void weiXiLogin()
	{
		WGPlatform.WGLogin(WeGame.WXPLATID);
	}
	
	public void logOut()
	{
		WGPlatform.WGLogout();
		openid = null;
		nickname = null;
	}
	
	public void invite()
	{
		send(WeGame.SCENE_FRIENDS, "快来和我一起玩" + TITLE + "吧！", "");
	}
	
	public void sendToFriends(String openId)
	{
		int plat = WGPlatform.WGGetLoginRecord(new LoginRet());
		if (plat == WeGame.QQPLATID)
			WGPlatform.WGSendToQQGameFriend(openId, TITLE, "送你一份礼物！", "");
		else if (plat == WeGame.WXPLATID)
			WGPlatform.WGSendToWXGameFriend(openId, TITLE, "送你一份礼物！", "");
	}
	
	public void shareToFriends(String des, int flag)
	{
		send(WeGame.SCENE_FRIENDS, des, String.valueOf(flag));
	}
	
	public void shareToFriendCircle(String des, int flag)
	{
		send(WeGame.SCENE_CIRCLE, des, String.valueOf(flag));
	}
	
	// 分享到当前登录的平台
	void send(int scene, String des, String extInfo)
	{
		// The record is read again on every call, so sharing follows the latest login, as
		// sendToFriends does too. When the record matches neither platform id, nothing is sent.
		int plat = WGPlatform.WGGetLoginRecord(new LoginRet());
		if (plat == WeGame.QQPLATID)
			WGPlatform.WGSendToQQ(scene, TITLE, des, extInfo);
		else if (plat == WeGame.WXPLATID)
			WGPlatform.WGSendToWeixin(scene, TITLE, des, extInfo);
	}
	
	public void eventStatistics(String event)
	{
		WGPlatform.WGReportEvent(event);
	}
	
	@Override
	public void OnLoginNotify(LoginRet ret)
	{
		if (ret.flag == 0)
		{
			// The nickname arrives later through OnRelationNotify. Until then it keeps its
			// previous value, which is null after logOut.
			openid = ret.open_id;
			// 查询个人信息获取昵称
			WGPlatform.WGQueryMyInfo();
		}
	}
	
	@Override
	public void OnRelationNotify(RelationRet ret)
	{
		if (ret.flag == 0)
			nickname = ret.nickName;
	}
}
