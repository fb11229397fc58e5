/*
 * Checks the ad query string a MediastreamPlayerConfig builds and the platform strings its enums
 * give.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MediastreamPlayerConfigTest {

    @Test
    public void adQueryStringKeepsEveryPairInOrder() {
        MediastreamPlayerConfig config = new MediastreamPlayerConfig();
        // With no attribute added, the string already holds mobile=true.
        assertEquals("?mobile=true", config.getAdQueryString());

        config.addAdCustomAttribute("tag", "a b");
        config.addAdCustomAttribute("tag", "2");
        config.addAdCustomAttribute("empty", null);
        // Pairs stay in insertion order, a repeated key keeps both values, a space is not encoded,
        // and a null value is written as null.
        assertEquals("?mobile=true&tag=a b&tag=2&empty=null", config.getAdQueryString());
    }

    @Test
    public void enumsGiveThePlatformStrings() {
        assertEquals("https://player-platform.example", MediastreamPlayerConfig.Environment.PRODUCTION.toString());
        assertEquals("http://develop.player-platform.example", MediastreamPlayerConfig.Environment.DEV.toString());
        assertEquals("live-stream", MediastreamPlayerConfig.VideoTypes.LIVE.toString());
        assertEquals("video", MediastreamPlayerConfig.VideoTypes.VOD.toString());
        assertEquals("episode", MediastreamPlayerConfig.VideoTypes.EPISODE.toString());
        assertEquals("audio", MediastreamPlayerConfig.PlayerType.AUDIO.toString());
        assertEquals("video", MediastreamPlayerConfig.PlayerType.VIDEO.toString());
        // The DEFAULT player type gives video, like VIDEO, and the DEFAULT format gives hls.
        assertEquals("video", MediastreamPlayerConfig.PlayerType.DEFAULT.toString());
        assertEquals("mpd", MediastreamPlayerConfig.AudioVideoFormat.DASH.toString());
        assertEquals("mp4", MediastreamPlayerConfig.AudioVideoFormat.MP4.toString());
        assertEquals("hls", MediastreamPlayerConfig.AudioVideoFormat.DEFAULT.toString());
    }
}
