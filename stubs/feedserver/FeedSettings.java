// Stand-in for the app's feed server settings: points the app at the local FeedServer. v1's fixed
// host and the clip pages go through the JVM proxy settings; v2's URLs are made here by
// CryptoUtil.encryptDes itself from a local key and the local server's URLs (the shipped encoded
// values are never decoded, only the public static fields are overwritten at run time).
// CryptoUtil.encryptDes uses android.util.Base64, so apply() runs under Robolectric.
package feedserver;

import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.util.CryptoUtil.EncodedStrings;

public final class FeedSettings {

	public static final String LOCAL_KEY = "localfeedkey";

	private FeedSettings() {
	}

	public static void apply(FeedServer server) {
		// Every other host (feeds.example, clip pages) goes through the server as a proxy; the
		// loopback addresses stay direct (v2's Apache client ignores these properties anyway).
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
		CryptoUtil.desKey = LOCAL_KEY;
		CryptoUtil.Decoder.encodedFirst = enc(server.getBaseUrl());
		EncodedStrings.encodedValueF = enc("/v2/highlights");
		EncodedStrings.highlightsSearch = enc("/v2/highlightsSearch");
		EncodedStrings.TEAM_HIGHLIGHTS = enc("/v2/teamHighlights");
		EncodedStrings.encodedValueG = enc("/v2/competitionHighlights");
		EncodedStrings.VIDEO_CLIP = enc("/v2/relates");
		EncodedStrings.relatesSearch = enc("/v2/relatesSearch");
		EncodedStrings.NEWS = enc("/v2/news");
		EncodedStrings.newsSearch = enc("/v2/newsSearch");
		EncodedStrings.encodedValueE = enc("/v2/goal");
		EncodedStrings.goalSearch = enc("/v2/goalSearch");
		EncodedStrings.encodedValueD = enc("/v2/funny");
		EncodedStrings.funnySearch = enc("/v2/funnySearch");
		EncodedStrings.MATCH_SCHEDULE = enc("/v2/matchSchedule");
		EncodedStrings.TEAM_SCHEDULE = enc("/v2/teamSchedule");
		EncodedStrings.encodedValueK = enc("/v2/competitionSchedule");
		EncodedStrings.encodedValueP = enc("/v2/teams");
		EncodedStrings.encodedValueC = enc("/v2/competitions");
		EncodedStrings.encodedValueI = enc("/v2/highlightSources");
		EncodedStrings.adsConfigUrl = enc("/v2/adsConfig");
		EncodedStrings.announcementUrl = enc("/v2/announcement");
		EncodedStrings.purchaseReportUrl = enc(FeedServer.PURCHASE_REPORT);
	}

	private static String enc(String plain) {
		try {
			return CryptoUtil.encryptDes(LOCAL_KEY, plain);
		} catch (Exception e) {
			throw new IllegalStateException("cannot encode a feed URL", e);
		}
	}
}
