// Stands in for the YouTube Android player's YouTubeInitializationResult (shortened name com.google.android.youtube.player.b).
package com.google.android.youtube.player;

public enum b {
	SUCCESS,
	INTERNAL_ERROR
}
