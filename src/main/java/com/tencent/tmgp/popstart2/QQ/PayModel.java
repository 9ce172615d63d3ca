/*
 * Plain holder of public string fields with no behavior. Every field starts null except acctType,
 * which starts as common.
 */
package com.tencent.tmgp.popstart2.QQ;

/**
 * 支付模型类
 * 用于记录支付所需的登录返回数据
 *
 */
class PayModel {
    
    public String openid;           //用户身份标识
    public String session_id;
    public String session_type;
    public String pf;               //平台来源
    public String pfkey;
    public String zoneid;           //分区ID
    public String pay_token;        //支付Token
    public String access_token;
    public String acctType = "common";   //默认是“common"
}
