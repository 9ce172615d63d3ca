/*
 * Static entry points that forward each call to the shared QQSDK instance, for login, invites,
 * gifting, sharing, payments, logout and event tracking. They hold no state of their own.
 */
package com.tencent.tmgp.popstart2.QQ;

import android.util.Log;

public class U3dPlugin
{
	// 开启礼包
	public static void openCDKey(int count)
	{
		QQSDK.get().invitedBox.openCDKey(count);
	}
	
	// qq登录
	public static void QQLogin()
	{
		QQSDK.get().qqLogin();
	}
	
	// 微信登录
    public static void WeiXiLogin()
	{
		QQSDK.get().weiXiLogin();
	}
	
	// 邀请好友
	public static void Invite()
	{
		QQSDK.get().invite();
	}
	
	// 赠送
	public static void SendToFriends(String openId)
	{
		QQSDK.get().sendToFriends(openId);
	}
	
	// 分享给好友
	public static void ShareToFriends(String des, int flag)
	{
		QQSDK.get().shareToFriends(des, flag);
	}
	
	// 分享到朋友圈
	public static void ShareToFriendsCircle(String des, int flag)
	{
		QQSDK.get().shareToFriendCircle(des, flag);
	}
	
	// qq支付
	public static void PurchaseQQCoins()
	{
		// Charges a fixed amount of "10" with the amount changeable. The null icon argument is
		// ignored by saveGameCoinsWithNum, which sends the app icon instead.
		QQSDK.get().tencentPay.saveGameCoinsWithNum("10", true, null);
	}
	
	// offer支付
	public static void HandlePurchase(String id)
	{
		QQSDK.get().qqOfflineCharge.handlePurchase(id);
	}
	
	// 注销账号
	public static void LogOut()
	{
		QQSDK.get().logOut();
	}
	
	// 事件统计
	public static void eventStatistics(String event)
	{
		 QQSDK.get().eventStatistics(event);
		 // Logs after forwarding, so the entry appears only if eventStatistics returned without
		 // throwing.
		 Log.e("Enter into eventStatistics", event + "XXXXX");
	}
	
}
