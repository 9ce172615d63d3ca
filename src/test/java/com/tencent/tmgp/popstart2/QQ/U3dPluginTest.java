/*
 * Robolectric tests that drive the U3dPlugin and StuPayHelper entry points through a real
 * MainActivity, with the SDK stubs in place. Results are read from the Android log lines the stubs
 * and plugin write (tags Unity, MSDK, Unipay, TencentUnipay, UnipayPlugAPI), and from toasts and
 * dialogs. The stubs keep static state, such as the login record and the paid flags, so start()
 * resets it before every test.
 */
package com.tencent.tmgp.popstart2.QQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.tmgp.popstar2sns.R;
import com.tencent.unipay.offline.TencentUnipayAPI;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import giftcode.GiftCodeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class U3dPluginTest
{
	/**
	 * The coin product used by the no-login and SMS tests. Its cancel toast names it as 30 coins.
	 */
	static final String					COIN	= "com.popstar2.psaitem.coin.1";
	ActivityController<MainActivity>	controller;
	MainActivity						activity;
	
	@Before
	public void start() throws Exception
	{
		// start does nothing once a server exists, and the server never clears its used codes.
		// Each code in these tests is therefore redeemed successfully at most once.
		GiftCodeServer.start("stubs/cdkeys.txt");
		UnipayPlugAPI.paid = false;
		TencentUnipayAPI.paid = false;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// LogOut drops any login record left by an earlier test, so every test begins signed out.
		U3dPlugin.LogOut();
	}
	
	/**
	 * Joins every message logged under the tag, one per line, so tests can search with contains.
	 * The trailing newline on each line lets a search pin a line end, as the SMS record check
	 * does.
	 */
	static String log(String tag)
	{
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			sb.append(item.msg).append('\n');
		return sb.toString();
	}
	
	/**
	 * Runs everything queued on the main looper, so posted UI work such as toasts takes effect
	 * before the assertions.
	 */
	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	// 打开礼包，输入兑换码并提交，等待提示
	Dialog redeem(int type, String code) throws InterruptedException
	{
		U3dPlugin.openCDKey(type);
		idle();
		Dialog box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.call_phone_phoneView)).setText(code);
		// Counting the toasts before the click lets the loop below notice the one this submission
		// produces.
		int toasts = ShadowToast.shownToastCount();
		box.findViewById(R.id.call_phone_commitBtn).performClick();
		// The answer comes back asynchronously, so this polls up to 250 times at 20 ms (about 5
		// s). It stops as soon as the toast count rises, and it returns the box even if no toast
		// came.
		for (int i = 0; i < 250 && ShadowToast.shownToastCount() == toasts; i++)
		{
			Thread.sleep(20);
			idle();
		}
		return box;
	}
	
	/**
	 * The unpaid stub answers "user cancelled" at first. After stop, the stub service is unbound
	 * and answers -2, which appears as the toast text. The third purchase expects the cancel toast
	 * again, so a -2 answer must lead to a rebind.
	 */
	@Test
	public void startSetsUpPluginAndFollowsStartStop()
	{
		assertNotNull(QQSDK.get().invitedBox);
		assertSame(QQSDK.get().tencentPay, QQSDK.get().qqOfflineCharge);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		U3dPlugin.QQLogin();
		U3dPlugin.PurchaseQQCoins();
		idle();
		assertEquals("用户取消!", ShadowToast.getTextOfLatestToast());
		controller.pause().stop();
		U3dPlugin.PurchaseQQCoins();
		idle();
		assertEquals("-2", ShadowToast.getTextOfLatestToast());
		// -2 时重新绑定服务
		U3dPlugin.PurchaseQQCoins();
		idle();
		assertEquals("用户取消!", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void noticeLoadsPageAndCloses()
	{
		// The notice dialog is the latest dialog straight after setup. Its page must have been
		// loaded, and the image button must dismiss it.
		Dialog notice = ShadowDialog.getLatestDialog();
		WebView page = notice.findViewById(R.id.webView1);
		assertEquals("http://service.example/activity/index_popstar2.html", shadowOf(page).getLastLoadedUrl());
		notice.findViewById(R.id.imageView1).performClick();
		assertFalse(notice.isShowing());
		// Calls the page-finished callback after the dialog is closed; the test only needs this
		// late callback not to throw.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
	}
	
	/**
	 * The server keys codes by box and code. So DIAMOND002 gets the error toast in box 2, and
	 * DIAMOND001 fails on its second use in box 1 because it is marked used. The game's callback
	 * message is type|amount, for example 1|50.
	 */
	@Test
	public void giftCodeIsRedeemedOnceInItsOwnBox() throws Exception
	{
		Dialog box = redeem(1, "DIAMOND001");
		assertEquals("恭喜您，获得50个钻石!!!", ShadowToast.getTextOfLatestToast());
		assertTrue(log("Unity").contains("zplayHelper CDKeyCallBack 1|50"));
		assertFalse(box.isShowing());
		redeem(2, "DIAMOND002");
		assertEquals("兑换码错误或已被使用!", ShadowToast.getTextOfLatestToast());
		redeem(2, "COINCODE01");
		assertEquals("恭喜您，获得200个星星币!!!", ShadowToast.getTextOfLatestToast());
		assertTrue(log("Unity").contains("zplayHelper CDKeyCallBack 2|200"));
		redeem(1, "DIAMOND001");
		assertEquals("兑换码错误或已被使用!", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void giftCodeBoxRejectsBadInputAndCloses() throws Exception
	{
		redeem(1, "");
		assertEquals("兑换码不能为空!！", ShadowToast.getTextOfLatestToast());
		redeem(1, "DIAMOND00");
		assertEquals("兑换码错误!！", ShadowToast.getTextOfLatestToast());
		// Marks the default network inactive so the plugin's connectivity check reports no
		// network. The close button must then dismiss the box.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
		Dialog box = redeem(1, "DIAMOND002");
		assertEquals("没有检测到网络，请保持网络连接后重试！", ShadowToast.getTextOfLatestToast());
		box.findViewById(R.id.call_phone_closeBtn).performClick();
		assertFalse(box.isShowing());
	}
	
	/**
	 * Each login replaces the stub's single record and notifies the observer before returning. The
	 * platform id therefore switches, the open id is new, and the nickname prefix follows the
	 * platform by the time the next line runs.
	 */
	@Test
	public void loginFillsOpenIdAndNicknameForEachPlatform()
	{
		U3dPlugin.QQLogin();
		String qqOpenid = QQSDK.get().openid;
		assertEquals(WeGame.QQPLATID, WGPlatform.WGGetLoginRecord(new LoginRet()));
		assertTrue(QQSDK.get().nickname.startsWith("QQ玩家"));
		U3dPlugin.WeiXiLogin();
		assertEquals(WeGame.WXPLATID, WGPlatform.WGGetLoginRecord(new LoginRet()));
		assertNotNull(QQSDK.get().openid);
		assertFalse(QQSDK.get().openid.equals(qqOpenid));
		assertTrue(QQSDK.get().nickname.startsWith("微信玩家"));
	}
	
	/**
	 * Invite always uses scene 0 and picks the platform from the current record, so the two logins
	 * give one share line per platform.
	 */
	@Test
	public void inviteGoesToSignedInPlatform()
	{
		U3dPlugin.QQLogin();
		U3dPlugin.Invite();
		U3dPlugin.WeiXiLogin();
		U3dPlugin.Invite();
		assertTrue(log("MSDK").contains("QQ share scene=0 title=消灭星星2 desc=快来和我一起玩消灭星星2吧！"));
		assertTrue(log("MSDK").contains("WX share scene=0 title=消灭星星2 desc=快来和我一起玩消灭星星2吧！"));
	}
	
	@Test
	public void giftMessageGoesToFriend()
	{
		U3dPlugin.WeiXiLogin();
		U3dPlugin.SendToFriends("FRIEND01");
		assertTrue(log("MSDK").contains("WX game friend FRIEND01"));
	}
	
	/**
	 * Friends maps to scene 0 and the circle to scene 1. The int flag reaches the share as its ext
	 * text, for example 3 becomes ext=3.
	 */
	@Test
	public void shareGoesToFriendsOrCircle()
	{
		U3dPlugin.QQLogin();
		U3dPlugin.ShareToFriends("我得了1000分", 3);
		U3dPlugin.ShareToFriendsCircle("我过了第5关", 4);
		assertTrue(log("MSDK").contains("QQ share scene=0 title=消灭星星2 desc=我得了1000分 ext=3"));
		assertTrue(log("MSDK").contains("QQ share scene=1 title=消灭星星2 desc=我过了第5关 ext=4"));
	}
	
	/**
	 * With a QQ login and paid set, a coin purchase asks the service to save 10 for the signed-in
	 * open id. Success then shows a toast and calls zplayHelper.PurchaseCallBack.
	 */
	@Test
	public void coinPurchaseUsesLoginRecordAndPaidAnswer()
	{
		U3dPlugin.QQLogin();
		UnipayPlugAPI.paid = true;
		U3dPlugin.PurchaseQQCoins();
		idle();
		assertTrue(log("Unipay").contains("SaveGameCoinsWithNum 10 openid=" + QQSDK.get().openid));
		assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(log("Unity").contains("zplayHelper PurchaseCallBack"));
	}
	
	/**
	 * The product id decides the saved amount: diamond.3 must save 90.
	 */
	@Test
	public void productPurchaseSavesItsAmount()
	{
		U3dPlugin.WeiXiLogin();
		UnipayPlugAPI.paid = true;
		U3dPlugin.HandlePurchase("com.popstar2.psaitem.diamond.3");
		idle();
		assertTrue(log("Unipay").contains("SaveGameCoinsWithNum 90 openid=" + QQSDK.get().openid));
		assertTrue(log("Unity").contains("zplayHelper PurchaseCallBack com.popstar2.psaitem.diamond.3"));
	}
	
	/**
	 * With no login there is no open id, so the stub answers UnipayNeedLogin, which the plugin
	 * logs under UnipayPlugAPI, and no toast may appear.
	 */
	@Test
	public void paymentWithoutLoginNeedsLogin()
	{
		U3dPlugin.HandlePurchase(COIN);
		idle();
		assertTrue(log("UnipayPlugAPI").contains("UnipayNeedLogin"));
		assertNull(ShadowToast.getLatestToast());
	}
	
	/**
	 * SIM code 46000 selects the HE entry. With paid set, the game gets the purchase callback plus
	 * a record line.
	 */
	@Test
	public void smsPurchasePaidGivesPurchaseRecord()
	{
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46000");
		TencentUnipayAPI.paid = true;
		StuPayHelper.pay(activity, COIN, "zplayHelper", "PurchaseCallBack");
		assertTrue(log("Unity").contains("zplayHelper PurchaseCallBack " + COIN));
		// Because of the newline that log() appends, Success|2 must end a logged line.
		assertTrue(log("Unity").contains("|zy167|1|" + COIN + "|Success|2\n"));
	}
	
	/**
	 * Each SIM code leads to its own entry and game base: 46002 to the HE entry with base 11,
	 * 46001 to smsPayEntry with base 1, and 46003 to smsPayEntry with base 20. Every purchase
	 * cancels because paid is false, so the game never receives PurchaseCallBack.
	 */
	@Test
	public void smsPurchaseTakesEachCarriersEntry()
	{
		TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
		shadowOf(tm).setSimOperator("46002");
		StuPayHelper.pay(activity, COIN, "zplayHelper", "PurchaseCallBack");
		assertTrue(log("TencentUnipay").contains("smsMobileHEPayEntry base=11 goods=1 point=001 money=2"));
		assertEquals("购买道具：[30个星星币] 取消", ShadowToast.getTextOfLatestToast());
		shadowOf(tm).setSimOperator("46001");
		StuPayHelper.pay(activity, COIN, "zplayHelper", "PurchaseCallBack");
		assertTrue(log("TencentUnipay").contains("smsPayEntry base=1 goods=1 point=1 money=2"));
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		shadowOf(tm).setSimOperator("46003");
		StuPayHelper.pay(activity, COIN, "zplayHelper", "PurchaseCallBack");
		assertTrue(log("TencentUnipay").contains("smsPayEntry base=20 goods=5029551 point=1 money=2"));
		assertFalse(log("Unity").contains("PurchaseCallBack"));
	}
	
	/**
	 * After logout the stub has no record, so WGGetLoginRecord gives 0, and QQSDK's open id and
	 * nickname are cleared.
	 */
	@Test
	public void logOutClearsRecordAndPlayer()
	{
		U3dPlugin.QQLogin();
		U3dPlugin.LogOut();
		assertEquals(0, WGPlatform.WGGetLoginRecord(new LoginRet()));
		assertNull(QQSDK.get().openid);
		assertNull(QQSDK.get().nickname);
	}
	
	/**
	 * The event name must reach the platform report unchanged.
	 */
	@Test
	public void eventGoesToEventReport()
	{
		U3dPlugin.eventStatistics("level_1");
		assertTrue(log("MSDK").contains("event level_1"));
	}
}
