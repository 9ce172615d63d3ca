// Stand-in for the sign-in/social SDK's WeChat callback activity: a plain Activity.
package com.tencent.msdk.weixin;

import android.app.Activity;

public class BaseWXEntryActivity extends Activity
{
}
