// Stands in for the YouTube Android player's YouTubePlayer,
// with its Provider and OnInitializedListener.
package com.google.android.youtube.player;

public interface YouTubePlayer {
	/** Sets the player style. */
	void setPlayerStyle(int style);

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
