// Stands in for the YouTube Android player's YouTubePlayerView: an empty view that initialises at once
// with a player that keeps the id it was asked to cue (no playback).
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
	private Player player;
	private String developerKey;

	public YouTubePlayerView(Context context) {
		super(context);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Initialises with a developer key: reports success with a player at once. */
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		this.developerKey = developerKey;
		// Success is reported synchronously, inside this call, and later calls reuse the same
		// player. The real view initialises asynchronously and can report failure.
		if (player == null) {
			player = new Player();
		}
		if (listener != null) {
			listener.onInitializationSuccess(this, player, false);
		}
	}

	public String getDeveloperKey() {
		return developerKey;
	}

	/** The player handed out, or null before initialisation. */
	public Player getPlayer() {
		return player;
	}

	public static class Player implements YouTubePlayer {
		private volatile String videoId;
		private volatile int fullscreenControlFlags;

		@Override
		public void setFullscreenControlFlags(int flags) {
			this.fullscreenControlFlags = flags;
		}

		@Override
		public void cueVideo(String videoId) {
			this.videoId = videoId;
		}

		/** The id of the video last cued. */
		public String getVideoId() {
			return videoId;
		}

		public int getFullscreenControlFlags() {
			return fullscreenControlFlags;
		}
	}
}
