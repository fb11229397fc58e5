/*
 * Runs a MediastreamPlayer against a local MetricsServer and checks the batches its collector
 * posts: event names and order, the ids each event carries, the fields that depend on player type,
 * video type and ads, the timed ping, the DEV environment, holding events while offline, and
 * reloads. Each test drives the stubbed engine by hand, then idles the main looper so the
 * collector's main-thread work runs, and reads what the server kept in arrival order.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import metrics.MetricsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MediastreamPlayerCollectorTest {

    private MetricsServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick any free port; url() then reports the real one.
        server = new MetricsServer(0);
        // Set before any test builds its player, so its collector posts to this server rather than
        // to the production host.
        System.setProperty("collector.trackHost", server.url());
    }

    @After
    public void stopServer() {
        // Cleared and closed after each test, so the next test starts with a new server and no
        // batches.
        System.clearProperty("collector.trackHost");
        server.close();
    }

    /**
     * Each content id gets its own remote source URL, which isLocalSource does not count as local;
     * the other config fields keep their defaults.
     */
    private static MediastreamPlayerConfig config(String id) {
        MediastreamPlayerConfig config = new MediastreamPlayerConfig();
        config.accountID = "account-1";
        config.id = id;
        config.src = "https://media.example/" + id + ".m3u8";
        return config;
    }

    /** Waits, as the app's main thread runs, until the server holds this many batches. */
    private List<JSONArray> awaitBatches(int count, long timeoutMs) throws InterruptedException {
        // Robolectric runs the main looper only when told, so each round idles it and then sleeps
        // to let the server thread take a post.
        long end = System.currentTimeMillis() + timeoutMs;
        while (server.batches().size() < count && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        List<JSONArray> batches = server.batches();
        // The count must match exactly, so an extra batch fails too; with a timeout of 0 the loop
        // is skipped and only the current count is checked.
        assertEquals(count, batches.size());
        return batches;
    }

    private static List<String> names(JSONArray events) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            names.add(events.getJSONObject(i).getString("name"));
        }
        return names;
    }

    /**
     * Runs the app's main thread for 1.5 s: the collector's position timer reads the engine's
     * position, and a batch in flight is answered, so the next one goes alone.
     */
    private static void tick() throws InterruptedException {
        // 75 rounds of 20 ms give about 1.5 s, plus the time each idle takes.
        for (int i = 0; i < 75; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void sessionEventsReachTheTrackHost() throws Exception {
        MediastreamPlayer player = new MediastreamPlayer(RuntimeEnvironment.getApplication(), config("content-1"));
        SimpleExoPlayer engine = player.msPlayer;
        // The stub returns only what the test stores, so duration, format and position are set
        // before the states that make the collector read them.
        engine.setDuration(60000);
        engine.setVideoFormat(new Format(1280, 720, 2000000));
        // After the buffering from prepare, this first READY is expected to give player_loaded,
        // play and playing.
        engine.setPlaybackState(Player.STATE_READY);
        engine.setCurrentPosition(5000);
        // The tick lets the position timer read 5000, which the seek then reports as
        // from_position.
        tick();
        // The stub reports the seek at once, before the state changes, so the seek event comes
        // ahead of the second buffering.
        engine.seekTo(20000);
        engine.setPlaybackState(Player.STATE_BUFFERING);
        engine.setPlaybackState(Player.STATE_READY);
        // From the seek target 20000 to 26000 is the relative_streamed_time of 6000 asserted on
        // the second playing event.
        engine.setCurrentPosition(26000);
        tick();
        // A pause and a resume in READY give pause, then play and playing.
        engine.setPlayWhenReady(false);
        engine.setPlayWhenReady(true);
        engine.setPlaybackState(Player.STATE_ENDED);

        JSONArray events = new JSONArray();
        // The batches are joined so the order check does not depend on where one post ends and the
        // next begins.
        for (JSONArray batch : awaitBatches(3, 5000)) {
            for (int i = 0; i < batch.length(); i++) {
                events.put(batch.get(i));
            }
        }
        assertEquals(Arrays.asList("buffering", "player_loaded", "play", "playing", "seek", "buffering",
                "playing", "pause", "play", "playing", "content_end"), names(events));
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            JSONObject data = event.getJSONObject("data");
            // Every event, in every batch, must carry the same account and content and the
            // player's playback, session and unique ids.
            assertTrue(event.has("date") && data.has("timestamp"));
            assertEquals("account-1", event.getString("account_id"));
            assertEquals("content-1", event.getString("content_id"));
            assertEquals(player.getPBId(), data.getString("playback_id"));
            assertEquals(player.getSId(), data.getString("session_id"));
            assertEquals(player.getUId(), data.getString("unique_id"));
        }
        assertTrue(events.getJSONObject(0).getJSONObject("data").has("buffering_time"));
        assertTrue(events.getJSONObject(1).getJSONObject("data").has("player_loading_time"));
        // Index 4 is the seek, and index 6 the playing that follows it.
        JSONObject seek = events.getJSONObject(4).getJSONObject("data");
        assertEquals(20000, seek.getLong("position"));
        assertEquals(5000, seek.getLong("from_position"));
        JSONObject playing = events.getJSONObject(6).getJSONObject("data");
        assertEquals(6000, playing.getLong("relative_streamed_time"));
        assertEquals(60000, playing.getLong("duration"));
        assertEquals("1280x720", playing.getString("content_resolution"));
        assertEquals(2000000, playing.getInt("content_video_bitrate"));
    }

    @Test
    public void playingEventFollowsPlayerTypeVideoTypeAndAds() throws Exception {
        MediastreamPlayerConfig config = config("radio-1");
        // For a LIVE, AUDIO config the playing event must leave out duration and the video
        // bitrate.
        config.type = MediastreamPlayerConfig.VideoTypes.LIVE;
        config.playerType = MediastreamPlayerConfig.PlayerType.AUDIO;
        MediastreamPlayer player = new MediastreamPlayer(RuntimeEnvironment.getApplication(), config);
        SimpleExoPlayer engine = player.msPlayer;
        engine.setAudioFormat(new Format(0, 0, 128000));
        // Both formats are set so the AUDIO type is seen to pick the audio one: getBitrate gives
        // 128000, not 900000.
        engine.setVideoFormat(new Format(640, 360, 900000));
        engine.setPlaybackState(Player.STATE_READY);
        awaitBatches(1, 5000);
        // Ending while an ad plays is expected to give play and content_end with no playing
        // between them.
        engine.setPlayingAd(true);
        engine.setPlaybackState(Player.STATE_ENDED);
        awaitBatches(2, 5000);
        engine.setPlayingAd(false);
        engine.setPlaybackState(Player.STATE_READY);
        engine.setPlaybackState(Player.STATE_ENDED);

        List<JSONArray> batches = awaitBatches(3, 5000);
        assertEquals(Arrays.asList("play", "content_end"), names(batches.get(1)));
        assertEquals(Arrays.asList("play", "playing", "content_end"), names(batches.get(2)));
        JSONObject playing = batches.get(2).getJSONObject(1).getJSONObject("data");
        assertEquals(128000, playing.getInt("content_audio_bitrate"));
        assertFalse(playing.has("content_video_bitrate"));
        assertFalse(playing.has("duration"));
    }

    @Test
    public void pingSendsPlayingOneIntervalAfterPlay() throws Exception {
        MediastreamPlayer player = new MediastreamPlayer(RuntimeEnvironment.getApplication(), config("content-1"));
        // Taken just before READY, so the gap measured below is no longer than the time since
        // play.
        long playedAt = System.currentTimeMillis();
        player.msPlayer.setPlaybackState(Player.STATE_READY);

        awaitBatches(1, 5000);
        // After the first batch the engine is left alone, so a second batch can only come from the
        // timer; the 15 s timeout leaves room for a 10 s interval.
        List<JSONArray> batches = awaitBatches(2, 15000);
        assertTrue(System.currentTimeMillis() - playedAt >= 10000);
        assertEquals(Arrays.asList("play", "playing"), names(batches.get(1)));
        player.msPlayer.setPlaybackState(Player.STATE_ENDED);
    }

    @Test
    public void devSendsNothing() throws Exception {
        MediastreamPlayerConfig config = config("content-1");
        // READY, pause and end still reach the collector, but in DEV the server must get nothing.
        config.environment = MediastreamPlayerConfig.Environment.DEV;
        MediastreamPlayer player = new MediastreamPlayer(RuntimeEnvironment.getApplication(), config);
        player.msPlayer.setPlaybackState(Player.STATE_READY);
        player.msPlayer.setPlayWhenReady(false);
        player.msPlayer.setPlaybackState(Player.STATE_ENDED);

        tick();
        assertEquals(0, server.batches().size());
    }

    @Test
    public void offlineEventsGoWithTheNextFlush() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the events that follow are held instead of posted.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MediastreamPlayer player = new MediastreamPlayer(RuntimeEnvironment.getApplication(), config("content-1"));
        player.msPlayer.setPlaybackState(Player.STATE_READY);
        player.msPlayer.setPlayWhenReady(false);
        tick();
        assertEquals(0, server.batches().size());

        // Back online, the next events make the collector post; the one batch starts with the
        // events held offline.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        player.msPlayer.setPlayWhenReady(true);
        player.msPlayer.setPlayWhenReady(false);
        List<String> names = names(awaitBatches(1, 5000).get(0));
        assertEquals(Arrays.asList("buffering", "player_loaded", "play"), names.subList(0, 3));
        // Two pauses: the one held offline and the one after reconnecting.
        assertEquals(2, Collections.frequency(names, "pause"));
    }

    @Test
    public void reloadSendsTheOldSourceFirstAndNothingForALocalOne() throws Exception {
        MediastreamPlayer player = new MediastreamPlayer(RuntimeEnvironment.getApplication(), config("content-1"));
        player.msPlayer.setPlaybackState(Player.STATE_READY);
        // Saved because each prepare, a reload's included, makes a new playback id.
        String firstPlayback = player.getPBId();
        // Lets the first batch go, so the reload's batch goes alone.
        tick();

        // The callbacks hear of the reload before the new config is set, so the pending play and
        // playing go out under content-1 and its playback id.
        player.reloadPlayer(config("content-2"));
        player.msPlayer.setPlaybackState(Player.STATE_READY);
        List<JSONArray> batches = awaitBatches(3, 5000);
        assertEquals(Arrays.asList("play", "playing"), names(batches.get(1)));
        for (int i = 0; i < 2; i++) {
            JSONObject old = batches.get(1).getJSONObject(i);
            assertEquals("content-1", old.getString("content_id"));
            assertEquals(firstPlayback, old.getJSONObject("data").getString("playback_id"));
        }
        // Index 1 of the third batch is expected to be player_loaded for content-2 with a new
        // playback id.
        JSONObject loaded = batches.get(2).getJSONObject(1);
        assertEquals("player_loaded", loaded.getString("name"));
        assertEquals("content-2", loaded.getString("content_id"));
        assertNotEquals(firstPlayback, loaded.getJSONObject("data").getString("playback_id"));

        tick();
        MediastreamPlayerConfig local = config("content-3");
        local.src = "file:///sdcard/Movies/content-3.mp4";
        // A file: source makes reloadPlayer call onLocalSourceAdded instead of onNewSourceAdded.
        player.reloadPlayer(local);
        player.msPlayer.setPlaybackState(Player.STATE_READY);
        player.msPlayer.setPlayWhenReady(false);
        player.msPlayer.setPlaybackState(Player.STATE_ENDED);
        // The fourth batch holds content-2's pending play and playing; after a further tick the
        // count is still four, so the local source's ready, pause and end send nothing.
        awaitBatches(4, 5000);
        tick();
        JSONArray last = awaitBatches(4, 0).get(3);
        assertEquals(Arrays.asList("play", "playing"), names(last));
        assertEquals("content-2", last.getJSONObject(0).getString("content_id"));
    }
}
