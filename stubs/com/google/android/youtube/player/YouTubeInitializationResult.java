// Stands in for the YouTube Android player's YouTubeInitializationResult.
package com.google.android.youtube.player;

/**
 * Only two of the real enum's values.
 */
public enum YouTubeInitializationResult {
	SUCCESS,
	INTERNAL_ERROR
}
