// Stands in for the YouTube Android player's YouTubePlayer (shortened name com.google.android.youtube.player.c),
// with its Provider (c.b) and OnInitializedListener (c.a_2).
package com.google.android.youtube.player;

public interface c {
	/** Sets the player style. */
	void a(int style);

	/** Cues the video with the given id. */
	void a(String videoId);

	/** The provider a player comes from (YouTubePlayerView). */
	interface b {
	}

	/** Told how the initialisation ended. */
	interface a_2 {
		void a(c.b provider, com.google.android.youtube.player.b errorReason);

		void a(c.b provider, c player, boolean wasRestored);
	}
}
