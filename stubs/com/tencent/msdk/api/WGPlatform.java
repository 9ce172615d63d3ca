// Stand-in for the sign-in/social SDK (a sign-in service, not rebuilt): it keeps one login record,
// answers the observer, and writes each share, invitation, message and event to Android's log, tag "MSDK".
package com.tencent.msdk.api;

import android.util.Log;

import com.tencent.msdk.WeGame;

import java.util.UUID;

public class WGPlatform
{
	private static WGPlatformObserver	observer;
	private static LoginRet				record;
	
	public static void WGSetObserver(WGPlatformObserver o)
	{
		observer = o;
	}
	
	/**
	 * In this stub, login succeeds at once with random ids and tokens, and the observer is called
	 * before WGLogin returns. MSDK instead hands over to the QQ or WeChat app and reports the
	 * result later.
	 */
	public static void WGLogin(int platform)
	{
		LoginRet ret = new LoginRet();
		ret.flag = 0;
		ret.platform = platform;
		ret.open_id = newId();
		ret.pf = platform == WeGame.QQPLATID ? "desktop_m_qq" : "desktop_m_wx";
		ret.pf_key = newId();
		// QQ: 1 access token, 2 pay token; 微信: 3 access token, 5 refresh token
		ret.tokens.put(platform == WeGame.QQPLATID ? 1 : 3, newId());
		ret.tokens.put(platform == WeGame.QQPLATID ? 2 : 5, newId());
		record = ret;
		Log.i("MSDK", "login " + platform + " " + ret.open_id);
		if (observer != null)
			observer.OnLoginNotify(ret);
	}
	
	public static int WGGetLoginRecord(LoginRet ret)
	{
		if (record == null)
			return 0;
		ret.flag = record.flag;
		ret.platform = record.platform;
		ret.open_id = record.open_id;
		ret.pf = record.pf;
		ret.pf_key = record.pf_key;
		ret.tokens.putAll(record.tokens);
		return record.platform;
	}
	
	public static void WGQueryMyInfo()
	{
		RelationRet ret = new RelationRet();
		if (record != null)
		{
			ret.flag = 0;
			ret.nickName = (record.platform == WeGame.QQPLATID ? "QQ玩家" : "微信玩家") + record.open_id.substring(0, 6);
		}
		if (observer != null)
			observer.OnRelationNotify(ret);
	}
	
	public static void WGLogout()
	{
		record = null;
		Log.i("MSDK", "logout");
	}
	
	public static void WGSendToQQ(int scene, String title, String desc, String extInfo)
	{
		Log.i("MSDK", "QQ share scene=" + scene + " title=" + title + " desc=" + desc + " ext=" + extInfo);
	}
	
	public static void WGSendToWeixin(int scene, String title, String desc, String extInfo)
	{
		Log.i("MSDK", "WX share scene=" + scene + " title=" + title + " desc=" + desc + " ext=" + extInfo);
	}
	
	public static void WGSendToQQGameFriend(String fopenid, String title, String summary, String extInfo)
	{
		Log.i("MSDK", "QQ game friend " + fopenid + " title=" + title + " summary=" + summary + " ext=" + extInfo);
	}
	
	public static void WGSendToWXGameFriend(String fopenid, String title, String summary, String extInfo)
	{
		Log.i("MSDK", "WX game friend " + fopenid + " title=" + title + " summary=" + summary + " ext=" + extInfo);
	}
	
	public static void WGReportEvent(String name)
	{
		Log.i("MSDK", "event " + name);
	}
	
	private static String newId()
	{
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}
}
