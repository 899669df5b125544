// Stands in for the YouTube Android player's YouTubePlayer,
// with its Provider and OnInitializedListener.
package com.google.android.youtube.player;

public interface YouTubePlayer {
	int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
	int FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 4;

	/** Sets how the player handles fullscreen (FULLSCREEN_FLAG_* bits). */
	void setFullscreenControlFlags(int flags);

	/** Cues the video with the given id. */
	void cueVideo(String videoId);

	/** The provider a player comes from (YouTubePlayerView). */
	interface Provider {
	}

	/** Told how the initialisation ended. */
	interface OnInitializedListener {
		void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason);

		void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored);
	}
}
