// Stand-in for the sign-in/social SDK: platform ids and share scenes.
package com.tencent.msdk;

public class WeGame
{
	public static final int	WXPLATID		= 1;
	public static final int	QQPLATID		= 2;
	// 分享场景：好友 / 朋友圈或QQ空间
	public static final int	SCENE_FRIENDS	= 0;
	public static final int	SCENE_CIRCLE	= 1;
}
