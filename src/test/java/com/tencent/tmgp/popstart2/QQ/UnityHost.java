/*
 * Dispatches each named call by reflection and then drains the main looper. Answers posted to the
 * UI thread are therefore printed under the call that caused them. A running index into ShadowLog
 * makes sure each log line is printed only once across all calls.
 */
package com.tencent.tmgp.popstart2.QQ;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import giftcode.GiftCodeServer;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * 示例：代替 Unity 游戏启动 MainActivity，按名字调用系统属性 calls 中的 U3dPlugin 方法
 * （调用间用 ;，方法名与参数间用空格），并打印发回游戏的消息、SDK 收到的请求与提示。
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost
{
	// 发回游戏的消息，以及各 SDK 替身收到的请求
	static final List<String>	TAGS	= Arrays.asList("Unity", "MSDK", "Unipay", "TencentUnipay");
	
	@Test
	public void play() throws Exception
	{
		GiftCodeServer.start("stubs/cdkeys.txt");
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int messages = 0;
		// For example, -Dcalls="QQLogin; PurchaseQQCoins" runs two calls. An empty or missing
		// property yields one empty word, and that word is skipped.
		for (String call : System.getProperty("calls", "").split(";"))
		{
			String[] words = call.trim().split("\\s+");
			if (words[0].isEmpty())
				continue;
			System.out.println("> " + call.trim());
			int toasts = ShadowToast.shownToastCount();
			// StuPayHelper.pay takes the product id as its only word, and the callback object and
			// method are fixed. A name that matches no method does nothing.
			if (words[0].equals("StuPayHelper.pay"))
				StuPayHelper.pay(activity, words[1], "zplayHelper", "PurchaseCallBack");
			else
				for (Method m : U3dPlugin.class.getMethods())
					if (m.getName().equals(words[0]) && m.getParameterCount() == words.length - 1)
					{
						// Every public method with that name and argument count is invoked. int
						// parameters are parsed from the word, so a non-numeric word throws
						// NumberFormatException; all other parameters get the word as a String.
						Object[] args = new Object[words.length - 1];
						for (int i = 0; i < args.length; i++)
							args[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(words[i + 1]) : words[i + 1];
						m.invoke(null, args);
					}
			shadowOf(Looper.getMainLooper()).idle();
			List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
			// messages carries over between calls, so only lines logged since the previous call
			// are printed, filtered to TAGS.
			for (; messages < logs.size(); messages++)
				if (TAGS.contains(logs.get(messages).tag))
					System.out.println("  " + logs.get(messages).tag + ": " + logs.get(messages).msg);
			// Only the latest toast is printed, even when the call showed several.
			if (ShadowToast.shownToastCount() > toasts)
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
