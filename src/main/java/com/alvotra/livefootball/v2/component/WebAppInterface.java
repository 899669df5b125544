/*
 * Gives page JavaScript annotated methods to call once this object is added to a WebView.
 * handleClick parses an "action|url" string and either opens the url or offers it in a share
 * chooser. playVideoWithBaseUri builds the full video url and starts FootballClipActivity with it.
 * Both start activities from the stored context.
 */
package com.alvotra.livefootball.v2.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.alvotra.livefootball.FootballClipActivity;

public class WebAppInterface {
	Context context;

	public WebAppInterface(Context context) {
		this.context = context;
	}

	/*
	 * Called from the page with "action|url". Action 1001 opens the url,
	 * any other action shares it as plain text.
	 * 
	 * @param uriStr The action and the url, separated by '|'
	 */
	@JavascriptInterface
	public void handleClick(String uriStr) {
		// split takes a regex, so the bar is escaped; "1001|page" gives ["1001", "page"], while
		// input with no bar gives one part and is ignored.
		String[] parts = uriStr.split("\\|");
		if (parts.length >= 2) {
			int action = 0;
			String url = null;
			try {
				// A non-numeric action, or a failure to start the activity, is caught below and
				// only printed.
				action = Integer.parseInt(parts[0].trim());
				url = parts[1].trim();
				
				if (action == 1001) {
					Intent i = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					context.startActivity(i);
				} else {
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_TEXT, url);
					context.startActivity(Intent.createChooser(sendIntent, "Share"));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/*
	 * Called from the page to play a video. A video url that does not
	 * start with the base uri is appended to it.
	 */
	@JavascriptInterface
	public void playVideoWithBaseUri(String baseUri, String videoUrl) {
		System.out.println(String.format("LOAD WITH BASEURI: %s AND videoUrl: %s", baseUri, videoUrl));
		
		String url = videoUrl;
		
        // For example, baseUri "v/" with videoUrl "1.mp4" gives "v/1.mp4", while a videoUrl of
        // "v/1.mp4" is kept as it is.
        if (!videoUrl.startsWith(baseUri)) {
        	url = baseUri + videoUrl;
        }
        
		Intent intent = new Intent(this.context, FootballClipActivity.class);
		String[] videoLinks = new String[] { url };
		intent.putExtra("____VIDEO_LINK", videoLinks);
		context.startActivity(intent);
	}
}
