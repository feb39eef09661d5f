// Stand-in for the Unity engine, which is not rebuilt: UnitySendMessage logs under the tag
// "Unity" what the game's scripts would get, as gameObject.method(message).
package com.unity3d.player;

import android.util.Log;

/**
 * Unlike Unity, no GameObject's script method is ever invoked.
 */
public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
