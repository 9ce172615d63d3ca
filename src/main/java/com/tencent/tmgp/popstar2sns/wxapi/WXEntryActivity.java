/*
 * Empty subclass that adds nothing to the behavior inherited from BaseWXEntryActivity.
 */
package com.tencent.tmgp.popstar2sns.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {

}
