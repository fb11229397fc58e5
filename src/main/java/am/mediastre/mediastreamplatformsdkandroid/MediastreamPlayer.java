package am.mediastre.mediastreamplatformsdkandroid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Plays the source of a MediastreamPlayerConfig on the engine in msPlayer, tells the added
 * callbacks of its states, and tracks the playback with a MediastreamPlayerCollector.
 */
public class MediastreamPlayer
{
    public SimpleExoPlayer msPlayer;
    /**
     * The config's autoplay for the source being prepared. The collector applies it on the first
     * ready state and then clears it.
     */
    public Boolean autoplay;
    public Date initPreparePlayerTimestamp;

    private final Context context;
    private MediastreamPlayerConfig config;
    private final List<MediastreamPlayerCallback> callbacks = new ArrayList<>();
    private final MediastreamPlayerCollector collector;
    /**
     * A new session id for each MediastreamPlayer, while the unique id below outlives it and the
     * playback id changes with each source.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private final String uniqueId;
    private String playbackId;

    public MediastreamPlayer(Context context, MediastreamPlayerConfig config)
    {
        this.context = context;
        this.config = config;
        // The unique id is made once and then read back from the private "mediastream_player"
        // preferences, so it stays the same across players and app restarts. apply() writes in the
        // background, so storedId is used from memory at once.
        SharedPreferences preferences = context.getSharedPreferences("mediastream_player", Context.MODE_PRIVATE);
        String storedId = preferences.getString("unique_id", null);
        if (storedId == null) {
            storedId = UUID.randomUUID().toString();
            preferences.edit().putString("unique_id", storedId).apply();
        }
        uniqueId = storedId;
        msPlayer = new SimpleExoPlayer();
        // The collector is made before preparePlayer runs. The tests expect the first batch to
        // start with the buffering state that prepare reports.
        collector = new MediastreamPlayerCollector(this, true);
        collector.setAccountId(config.accountID);
        preparePlayer();
    }

    /**
     * Plays another source. The callbacks hear of it before the new config is current, so the
     * collector sends what is pending with the old source's data.
     */
    public void reloadPlayer(MediastreamPlayerConfig config)
    {
        // This is judged on the incoming source, because the callbacks run before the config is
        // switched.
        boolean local = isLocalSource(config.src);
        for (MediastreamPlayerCallback callback : callbacks) {
            if (local) {
                callback.onLocalSourceAdded();
            } else {
                callback.onNewSourceAdded();
            }
        }
        this.config = config;
        collector.setAccountId(config.accountID);
        preparePlayer();
    }

    private void preparePlayer()
    {
        // Each prepare gets a fresh playback id, so events of a reloaded source never share one
        // with the old source.
        playbackId = UUID.randomUUID().toString();
        initPreparePlayerTimestamp = new Date();
        autoplay = config.autoplay;
        // Prepare first: setting playWhenReady while the old source is still ready would report
        // that ready state again, now under the new source.
        msPlayer.prepare(config.src);
        msPlayer.setPlayWhenReady(autoplay);
    }

    public void addPlayerCallback(MediastreamPlayerCallback callback)
    {
        callbacks.add(callback);
    }

    public List<MediastreamPlayerCallback> getMediastreamCallbacks()
    {
        return callbacks;
    }

    public MediastreamPlayerConfig getCurrentMediaConfig()
    {
        return config;
    }

    public Context getPlayerContext()
    {
        return context;
    }

    public boolean isPlayingLocalSource()
    {
        return isLocalSource(config.src);
    }

    private static boolean isLocalSource(String src)
    {
        // "file:" URIs and absolute paths count as local. A null src and any other scheme count as
        // remote.
        return src != null && (src.startsWith("file:") || src.startsWith("/"));
    }

    /**
     * "WIDTHxHEIGHT" of the video being played, or null before the engine knows it.
     */
    public String getResolution()
    {
        Format format = msPlayer.getVideoFormat();
        return format == null ? null : format.width + "x" + format.height;
    }

    /**
     * The audio bitrate for the AUDIO player type, else the video bitrate; null before the engine
     * knows it.
     */
    public Integer getBitrate()
    {
        // Both VIDEO and DEFAULT read the video format.
        Format format = config.playerType == MediastreamPlayerConfig.PlayerType.AUDIO
                ? msPlayer.getAudioFormat() : msPlayer.getVideoFormat();
        return format == null ? null : format.bitrate;
    }

    public String getPBId()
    {
        return playbackId;
    }

    public String getSId()
    {
        return sessionId;
    }

    public String getUId()
    {
        return uniqueId;
    }
}
