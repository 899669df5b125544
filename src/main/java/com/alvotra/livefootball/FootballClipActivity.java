/*
 * Plays a list of football clip URLs handed over in the launching intent. If the first URL
 * contains "youtube.com", the YouTube player view is initialised and cues one extracted video id.
 * Otherwise a VideoView plays the URLs in order, moving to the next when each finishes. Before the
 * first VideoView clip starts, the static Dailymotion and VK rule lists must both be loaded, and
 * the pendingLoads counter gates this. playVideo either sets the URI directly or runs a
 * ParserChainTask with the matching rules to resolve a playable URI. A screen-view hit is also
 * sent to the analytics tracker.
 */
package com.alvotra.livefootball;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;
import com.alvotra.livefootball.rule.TextRule;
import com.alvotra.livefootball.task.DailymotionTask;
import com.alvotra.livefootball.task.OnWorkCompleted;
import com.alvotra.livefootball.task.ParserChainTask;
import com.alvotra.livefootball.task.VkTask;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FootballClipActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {


	private YouTubePlayer youTubePlayer;
	private YouTubePlayerView youTubePlayerView;
	private VideoView videoView;
	private RelativeLayout progressView;
	private String[] videoUrls;
	/**
	 * Index into videoUrls of the clip now playing. The completion listener advances it, and
	 * onInitializationSuccess resets it to 0.
	 */
	private int currentIndex=0;
	/**
	 * The rule lists are static, so rules loaded by one instance are reused by later instances. A
	 * filled list skips its loading task.
	 */
	private static List<TextRule> vkSources=new LinkedList<TextRule>();
	private static List<TextRule> dailymotionSources=new LinkedList<TextRule>();
	// Number of source lists still loading before playback may start
	private volatile int pendingLoads=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_livefootballclip);
		progressView=(RelativeLayout)findViewById(R.id.progress_view);
		youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtubeplayer);
		videoView=(VideoView)findViewById(R.id.videoview);
		// If the array is null or empty, no player is made visible and only the analytics hit
		// below is sent.
		videoUrls = getIntent().getStringArrayExtra("____VIDEO_LINK");
		if (videoUrls!=null && videoUrls.length>0) {
			// Only the first URL decides which player is used for the whole list.
			if (videoUrls[0].indexOf("youtube.com")!=-1) {
				youTubePlayerView.setVisibility(View.VISIBLE);
				youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY",this);
			}
			else {
				videoView.setVisibility(View.VISIBLE);
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						// After the last clip the index passes the end of the array, and nothing
						// more is played.
						currentIndex++;
						if (currentIndex<videoUrls.length) {
							if (progressView!=null) progressView.setVisibility(View.VISIBLE);
							playVideo(videoUrls[currentIndex]);
						}
						
					}
				});
				MediaController controller = new MediaController(this);
				controller.setAnchorView(videoView);
				controller.setMediaPlayer(videoView);
				videoView.setMediaController(controller);
				if (dailymotionSources.size()==0) {
					DailymotionTask task=new DailymotionTask();
					task.setListener(new OnWorkCompleted() {
						
						@Override
						public void onWorkCompleted(SearchResult result) {
							// A failed load adds no rules but still counts down, so playback
							// starts either way.
							if (result.getStatus()==ResultStatus.Success) {
								for (Object o: result.getItems()) {
									dailymotionSources.add((TextRule)o);
								}
							}
							synchronized(FootballClipActivity.this) {
								pendingLoads--;
								if (pendingLoads==0) playVideo(videoUrls[currentIndex]);
							}
							
						}
					});
					task.execute();
				}
				else {
					pendingLoads--;
					if (pendingLoads==0) playVideo(videoUrls[currentIndex]);
				}
				if (vkSources.size()==0) {
					VkTask task=new VkTask();
					task.setListener(new OnWorkCompleted() {
						
						@Override
						public void onWorkCompleted(SearchResult result) {
							if (result.getStatus()==ResultStatus.Success) {
								for (Object o: result.getItems()) {
									vkSources.add((TextRule)o);
								}
							}
							synchronized(FootballClipActivity.this) {
								pendingLoads--;
								if (pendingLoads==0) playVideo(videoUrls[currentIndex]);
							}
							
						}
					});
					task.execute();
				}	
				else {
					pendingLoads--;
					if (pendingLoads==0) playVideo(videoUrls[currentIndex]);
				}
			}
		}
		// Get tracker.
	    Tracker t = ((AnalyticsSampleApp) this.getApplication()).getTracker(
	        AnalyticsSampleApp.TrackerId.APP_TRACKER);
	    // With no tracker, the screen-view hit is skipped.
	    if (t!=null) {
		    // Set screen name and send.
		    t.setScreenName(this.getClass().getSimpleName());
		    t.send(new HitBuilders.ScreenViewBuilder().build());
	    }

	}
	
	/**
	 * Returns the text after "embed/" when that is the end of the URL, for example "abc_12" from
	 * ".../embed/abc_12". Otherwise it returns the first run of id characters directly followed by
	 * '?', for example "xyz" from ".../v/xyz?t=1". If neither pattern matches, it returns an empty
	 * string.
	 */
	private String extractYoutubeVideoId(String fromUrl) {
		
		String videoId="";

		Matcher m = Pattern.compile("embed/[0-9a-zA-Z_\\-]+$").matcher(fromUrl);
		if (m.find()) {
			videoId = fromUrl.substring(m.start()+6, m.end());
		}
		else {
			m = Pattern.compile("[0-9a-zA-Z_\\-]+\\?").matcher(fromUrl);
			if (m.find()) {
				videoId = fromUrl.substring(m.start(), m.end()-1);
			}
		}				
		return videoId;
		
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
		
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		youTubePlayer=player;
		if (youTubePlayer!=null) {
			// Hides the loading view once the player is ready.
			progressView.setVisibility(View.GONE);
			currentIndex=0;
			youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
			// Only the first URL is cued. cueVideo loads the video without starting playback.
			youTubePlayer.cueVideo(extractYoutubeVideoId(videoUrls[0]));
		}
		
	}
	
	/**
	 * Dailymotion and VK page URLs are resolved through the parser chain using the loaded rules.
	 * Any other URI is treated as directly playable.
	 */
	private void playVideo(String uri) {
		final ParserChainTask parser=new ParserChainTask(uri);
		if (uri.indexOf("dailymotion.com")!=-1) {
			for (TextRule r:dailymotionSources) {
				parser.addParser(r);
			}
		}
		else if (uri.indexOf("vk.com")!=-1) {
			for (TextRule r:vkSources) {
				parser.addParser(r);
			}
		}
		else {
			if (progressView!=null) progressView.setVisibility(View.GONE);
			Uri video = Uri.parse(uri);
			videoView.setVideoURI(video);
			// start is posted to the view's message queue rather than called inline after setting
			// the URI.
			videoView.post(new Runnable() {
				
				@Override
				public void run() {
					videoView.start();
				}
			});
			return;
		}
		
		
		parser.setListener(new OnWorkCompleted() {
			
			@Override
			public void onWorkCompleted(SearchResult result) {
				// The rules are removed from this parser once it reports a result.
				parser.clearParsers();
				// The first result item's toString() is used as the stream URI.
				if (result.getStatus()==ResultStatus.Success && result.getItems().size()>0) {
					if (progressView!=null) progressView.setVisibility(View.GONE);
					Uri video = Uri.parse(result.getItems().get(0).toString());
					videoView.setVideoURI(video);
					videoView.post(new Runnable() {
						
						@Override
						public void run() {
							videoView.start();
						}
					});
				}
				else {
					// On failure or an empty result, the loading view stays visible and only a
					// toast is shown.
					Toast toast = Toast.makeText(FootballClipActivity.this, getString(R.string.lfb_resolve_uri_error), Toast.LENGTH_LONG);
					toast.show();
				}
				
			}
		});
		parser.execute();
		
	}



}
