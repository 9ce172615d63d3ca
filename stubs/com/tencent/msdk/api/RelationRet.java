// Stand-in for the sign-in/social SDK: the answer to a profile query.
package com.tencent.msdk.api;

public class RelationRet
{
	public int		flag	= -1;	// 0: 成功
	public String	nickName;
}
