// Stand-in for the Unity engine's UnityPlayer: messages to the game are written to Android's log, tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
	/**
	 * This stub only logs the message. Unity delivers it to the named method on the named
	 * GameObject in the running game.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i("Unity", gameObject + " " + method + " " + message);
	}
}
