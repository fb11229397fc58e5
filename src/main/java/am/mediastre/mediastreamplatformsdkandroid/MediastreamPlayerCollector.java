/*
 * Gathers playback analytics for one player. It hooks into the player's callback list and
 * ExoPlayer state listener, turns state changes into JSON events (player_loaded, play, pause,
 * playing, buffering, seek, content_end) and queues them in one shared array. A one-second timer
 * samples the playback position into a field that playing events report. A ten-second ping posts
 * track() back to the player thread, where it adds events for any ongoing play or stall, swaps the
 * array for an empty one and posts the batch with Volley. Each add method returns without queueing
 * while a local source plays.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediastreamPlayerCollector {

    /*
        Statics
     */
    private  String TRACK_HOST = "";
    /**
     * Endpoint for every non-DEV config, unless the system property read in the constructor
     * overrides it.
     */
    private static String TRACK_HOST_PROD = "https://metrics.player-platform.example/inbound/v1/event/register/";
    /**
     * Chosen for DEV configs; track() never sends anything in DEV, so no request goes to this
     * host.
     */
    private static String TRACK_HOST_DEV = "";

    /**
     * Seconds between flushes; startCollectorPing multiplies by 1000 for the Timer's millisecond
     * delay and period, so the first flush comes 10,000 ms after play starts.
     */
    private static Integer PING_INTERVAL_SECONDS = 10;
    /**
     * While false, track() returns at once, so nothing is posted, and the extra playing and
     * buffering events it would add are not queued either.
     */
    private boolean _trackEnabled = false;

    /*
        Privates
     */
    private Timer collectorTimer;
    /**
     * Position-sampling timer; it is non-null only between startStreamCurrentTime and
     * stopStreamCurrentTime, which the play branch and the pause and end paths call.
     */
    private Timer currentTimeTimer;
    /**
     * Bound to the looper of the thread that last called startCollectorPing; CollectorTask posts
     * each flush through it.
     */
    private Handler playerHandler;
    private MediastreamPlayerConfig _config;
    /**
     * Position in ms as of the last playing event or seek; each playing event reports the
     * difference from it as relative_streamed_time and then moves it forward.
     */
    private Long previousCurrentTime = 0L;
    /**
     * Last sampled position in ms, written by the timer thread every second. It is null until the
     * first tick and is set to the full duration at content end.
     */
    private Long playerCurrentTime;
    private MediastreamPlayer _mdstrm;
    private RequestQueue requestQueue;
    /**
     * Events not yet sent; track() hands this array to sendData and replaces it with a new empty
     * one.
     */
    private JSONArray eventsJsonArray = new JSONArray();
    private String accountId;
    /**
     * True from a play transition until pause or end; while true, each flush adds a playing event.
     */
    private Boolean isPLaying = false;
    /**
     * True from STATE_BUFFERING until the next READY; bufferingInit holds the wall-clock start of
     * the stall in ms.
     */
    private Boolean isBuffering = false;
    /**
     * Set by onSeekProcessed so that the READY after a seek queues no extra play event; the play
     * branch clears it.
     */
    private Boolean isFromSeek = false;
    private Long bufferingInit;

    /**
     * Fetched once in the constructor; each relayed player state goes to every entry in this list.
     */
    private List<MediastreamPlayerCallback> msCallbacks;

    /**
     * True until the first READY after construction or a new source; that READY queues
     * player_loaded and flushes it at once.
     */
    private boolean firstPlay = true;

    /*
        Constructor
     */
    public MediastreamPlayerCollector(MediastreamPlayer mdstrm, Boolean trackEnabled) {

        try {

            _mdstrm = mdstrm;

            //set a callback for controll load event to get good time
            _mdstrm.addPlayerCallback(new MediastreamPlayerCallback() {
                @Override
                public void onPlay() { }

                @Override
                public void onPause() { }

                @Override
                public void onReady() { }

                @Override
                public void onEnd() { }

                @Override
                public void onError(String error) { }

                @Override
                public void onNext() { }

                @Override
                public void onPrevious() { }

                @Override
                public void onFullscreen() { }

                @Override
                public void offFullscreen() { }

                @Override
                public void onNewSourceAdded() {
                    // Flushes what belongs to the old source first, then resets state so that the
                    // next READY queues a fresh player_loaded.
                    track();
                    firstPlay = true;
                    isPLaying = false;
                    isBuffering = false;
                }

                @Override
                public void onLocalSourceAdded() {
                    // Flushes only when something is queued, then stops the ping, since no events
                    // are queued while a local source plays.
                    if (eventsJsonArray.length() > 0) {
                        track();
                    }
                    stopCollectorPing();
                }

                @Override
                public void onAdPlay() { }

                @Override
                public void onAdPause() { }

                @Override
                public void onAdLoaded() { }

                @Override
                public void onAdResume() { }

                @Override
                public void onAdEnded() { }

                @Override
                public void onAdError() { }
            });

            //*****end addPlayerCallback

            _config = mdstrm.getCurrentMediaConfig();
            // DEV selects the dev host; track() also skips sending for DEV.
            if (_config.environment == MediastreamPlayerConfig.Environment.DEV) {
                TRACK_HOST = TRACK_HOST_DEV;
            } else {
                // The system property collector.trackHost, when set, points the posts elsewhere.
                TRACK_HOST = System.getProperty("collector.trackHost", TRACK_HOST_PROD);
            }
            // Read by track() on every flush, so setting it false turns sending off for this
            // collector.
            _trackEnabled = trackEnabled;

            //set the callbacks for traking
            msCallbacks = mdstrm.getMediastreamCallbacks();


            //add listener to control player states and set the specific callbacks
            mdstrm.msPlayer.addListener(new Player.EventListener() {
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) { }

                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) { }

                public void onLoadingChanged(boolean isLoading) { }

                // Maps ExoPlayer states to events. ENDED logs a final playing event and
                // content_end and flushes. READY closes any stall, logs the load on the first
                // ready, then branches on playWhenReady into pause or play. BUFFERING only stamps
                // the start time.
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
                {
                    // Other states (idle) are ignored.
                    if (playbackState == Player.STATE_ENDED)
                    {
                        //end
                        for (MediastreamPlayerCallback callback: msCallbacks)
                        {
                            callback.onEnd();
                        }

                        // Sets the playing position to the full duration, so the last "playing"
                        // event reports the end point. The position timer is stopped first, so it
                        // cannot overwrite it.
                        stopStreamCurrentTime();
                        playerCurrentTime = _mdstrm.msPlayer.getDuration(); //just to be recorded
                        addPlayingEvent(_mdstrm.msPlayer.getDuration());
                        addContentEndEvent(_mdstrm.msPlayer.getDuration());
                        isPLaying = false;
                        stopCollectorPing();
                        // The ping was stopped just above, so this explicit flush is what sends
                        // the end events.
                        track(); //send
                    }
                    else if (playbackState == Player.STATE_READY)
                    {
                        //ready: close any pending buffering first

                        if (isBuffering) {
                            // Ready after buffering: record how long the stall lasted, as
                            // wall-clock milliseconds since the buffering state.
                            Long bufferingTime = System.currentTimeMillis()  - bufferingInit;
                            // Example: buffering began at 5,000 ms and ready came at 6,200 ms, so
                            // buffering_time is 1,200.
                            addBufferingEvent(_mdstrm.msPlayer.getCurrentPosition(), bufferingTime);
                            isBuffering = false;
                        }

                        // The flush sends player_loaded at once, together with any buffering event
                        // queued just above.
                        if (firstPlay) {
                            addPlayerLoadEvent();
                            track();
                        }

                        for (MediastreamPlayerCallback callback: msCallbacks)
                        {
                            callback.onReady();
                        }

                        // Autoplay applies once: playWhenReady is set and the flag cleared, so
                        // later READY states follow whatever playWhenReady holds.
                        if (mdstrm.autoplay) {
                            mdstrm.msPlayer.setPlayWhenReady(mdstrm.autoplay);
                            mdstrm.autoplay = false;
                        }

                        // Ready but not playing counts as a pause: sampling and the ping stop, the
                        // last sampled position is logged as playing, then pause is logged at the
                        // current position and the batch is flushed.
                        if (mdstrm.msPlayer.getPlayWhenReady() == false)
                        {
                            //pause
                            if (firstPlay)
                            {
                                for (MediastreamPlayerCallback callback: msCallbacks)
                                {
                                    callback.onPause();
                                }

                                firstPlay = false;
                            }
                            else
                            {
                                for (MediastreamPlayerCallback callback: msCallbacks)
                                {
                                    callback.onPause();
                                }
                            }

                            stopStreamCurrentTime();
                            stopCollectorPing();
                            // If no sample has been taken yet, playerCurrentTime is null and
                            // addPlayingEvent queues nothing.
                            addPlayingEvent(playerCurrentTime);
                            addPauseEvent(_mdstrm.msPlayer.getCurrentPosition());
                            isPLaying = false;
                            track();
                        }
                        else
                        {
                            //play
                            if (firstPlay)
                            {
                                for (MediastreamPlayerCallback callback: msCallbacks)
                                {
                                    callback.onPlay();
                                }

                                firstPlay = false;
                            }
                            else
                            {
                                for (MediastreamPlayerCallback callback: msCallbacks)
                                {
                                    callback.onPlay();
                                }
                            }

                            // Stopping before starting means a repeated READY never leaves an old
                            // timer running beside the new one; a replaced but uncancelled Timer
                            // would keep firing.
                            stopStreamCurrentTime();
                            startStreamCurrentTime(); //background loop to get the current time
                            isPLaying = true;
                            // After a seek, the seek event already records the move, so no play
                            // event is added.
                            if (!isFromSeek) addPlayEvent(_mdstrm.msPlayer.getCurrentPosition());
                            isFromSeek = false;
                            // Restarts the ping so the next flush comes a full interval after this
                            // play.
                            stopCollectorPing();
                            startCollectorPing();
                        }
                    }
                    else if (playbackState == Player.STATE_BUFFERING)
                    {
                        //buffering
                        bufferingInit = System.currentTimeMillis();
                        // The stall is closed by the next READY or reported in parts by each flush
                        // in between.
                        isBuffering = true;
                    }
                }

                public void onRepeatModeChanged(int repeatMode) { }

                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { }

                public void onPlayerError(ExoPlaybackException error) {
                    // Errors are only relayed to the callbacks; no analytics event is queued for
                    // them.
                    for (MediastreamPlayerCallback callback: msCallbacks)
                    {
                        callback.onError(error.toString());
                    }
                }

                public void onPositionDiscontinuity(int reason) { }

                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { }

                // Logs playing up to the old position, then seek from old to new, and moves
                // previousCurrentTime to the new position. Example: last sample 30,000 and seek to
                // 90,000 give seek position 90,000 from 30,000; a later playing event at 95,000
                // reports relative time 5,000.
                public void onSeekProcessed() {
                    isFromSeek = true;
                    // playerCurrentTime still holds the pre-seek sample here, because the timer
                    // has not read the new position yet.
                    addPlayingEvent(playerCurrentTime); //current position
                    addSeekEvent(_mdstrm.msPlayer.getCurrentPosition(), playerCurrentTime); //new one
                    previousCurrentTime = _mdstrm.msPlayer.getCurrentPosition();
                }
            });
        }
        catch (Exception e)
        {
        }
    }


    /*
        Getters and Setters
     */
    public void setAccountId(String account) {
        accountId = account;
    }

    public String getAccountId() {
        return accountId;
    }

    /*
        Event methods
     */
    private void addPlayerLoadEvent() {
        try {
            // Every add method begins with this check: for a local source it stops the ping and
            // queues nothing.
            if (_mdstrm.isPlayingLocalSource())
            {
                stopCollectorPing();
                return;
            } //do not track
            JSONObject eventData = new JSONObject();
            JSONObject eventDataDetails = new JSONObject();

            eventDataDetails = fillBasicData(eventDataDetails);
            // Load time in ms from the player's prepare timestamp to now; prepared at 1,000 and
            // ready at 3,500 gives 2,500.
            eventDataDetails.put("player_loading_time", new Date().getTime() - _mdstrm.initPreparePlayerTimestamp.getTime());
            eventData.put("name", "player_loaded");
            eventData.put("data", eventDataDetails);
            addDateAndAccount(eventData);

            eventsJsonArray.put(eventData);
        }
        catch (JSONException e) {

        }
    }

    private void addPlayEvent(Long position) {
        try {
            if (_mdstrm.isPlayingLocalSource())
            {
                stopCollectorPing();
                return;
            } //do not track
            JSONObject eventData = new JSONObject();
            JSONObject eventDataDetails = new JSONObject();

            eventDataDetails = fillBasicData(eventDataDetails);
            // Negative positions are clamped to 0 before being reported.
            if (position < 0) { position = 0L; }
            eventDataDetails.put("position", position);
            eventData.put("name", "play");
            eventData.put("data", eventDataDetails);
            addDateAndAccount(eventData);

            eventsJsonArray.put(eventData);
        }
        catch (JSONException e) {

        }
    }

    private void addPauseEvent(Long position) {
        try {
            if (_mdstrm.isPlayingLocalSource())
            {
                stopCollectorPing();
                return;
            } //do not track
            JSONObject eventData = new JSONObject();
            JSONObject eventDataDetails = new JSONObject();

            eventDataDetails = fillBasicData(eventDataDetails);
            if (position < 0) { position = 0L; }
            eventDataDetails.put("position", position);
            eventData.put("name", "pause");
            eventData.put("data", eventDataDetails);
            addDateAndAccount(eventData);

            eventsJsonArray.put(eventData);
        }
        catch (JSONException e) {

        }
    }

    private void addContentEndEvent(Long position) {
        try {
            if (_mdstrm.isPlayingLocalSource())
            {
                stopCollectorPing();
                return;
            } //do not track
            JSONObject eventData = new JSONObject();
            JSONObject eventDataDetails = new JSONObject();

            eventDataDetails = fillBasicData(eventDataDetails);
            // Callers pass the full duration, so content_end marks the end point.
            eventDataDetails.put("position", position);
            eventData.put("name", "content_end");
            eventData.put("data", eventDataDetails);
            addDateAndAccount(eventData);

            eventsJsonArray.put(eventData);
        }
        catch (JSONException e) {

        }
    }

    private void addPlayingEvent(Long currentTime) {
        try {
            // Null check in case the player is not set up. No event while there is no position
            // yet (before the first timer tick).
            if (_mdstrm == null || _mdstrm.msPlayer == null || currentTime == null) { return; }

            if (_mdstrm.isPlayingLocalSource())
            {
                stopCollectorPing();
                return;
            } //do not track

            // Nothing is queued while an ad plays, and previousCurrentTime stays where it was.
            if (!_mdstrm.msPlayer.isPlayingAd()) {
                JSONObject eventData = new JSONObject();
                JSONObject eventDataDetails = new JSONObject();

                eventDataDetails = fillBasicData(eventDataDetails);
                // The reported position comes from the timer's field, not from currentTime. Every
                // caller passes that same value.
                eventDataDetails.put("position", playerCurrentTime); //current position
                // Example: previous 20,000 and current 30,000 give relative_streamed_time 10,000,
                // about one ping interval of playback.
                Long relativeTime = currentTime - previousCurrentTime;
                previousCurrentTime = currentTime;
                eventDataDetails.put("relative_streamed_time", relativeTime);
                // Only VOD events carry duration; LIVE and EPISODE events omit it.
                if (_mdstrm.getCurrentMediaConfig().type == MediastreamPlayerConfig.VideoTypes.VOD) //just on vod
                {
                    eventDataDetails.put("duration", _mdstrm.msPlayer.getDuration());
                }
                eventDataDetails.put("content_resolution", _mdstrm.getResolution());
                // The bitrate key depends on the player type; VIDEO and DEFAULT both use the video
                // key.
                if (_mdstrm.getCurrentMediaConfig().playerType == MediastreamPlayerConfig.PlayerType.AUDIO) {
                    eventDataDetails.put("content_audio_bitrate", _mdstrm.getBitrate());
                } else {
                    eventDataDetails.put("content_video_bitrate", _mdstrm.getBitrate());
                }

                eventData.put("name", "playing");
                eventData.put("data", eventDataDetails);
                addDateAndAccount(eventData);

                eventsJsonArray.put(eventData);
            }
        }
        catch (JSONException e) {

        }
    }

    private void addBufferingEvent(Long position, Long bufferingTime) {
        try {
            if (_mdstrm.isPlayingLocalSource())
            {
                stopCollectorPing();
                return;
            } //do not track
            JSONObject eventData = new JSONObject();
            JSONObject eventDataDetails = new JSONObject();

            eventDataDetails = fillBasicData(eventDataDetails);
            eventDataDetails.put("position", position);
            // Stall length in ms, either the full stall closed by READY or one chunk reported by a
            // flush.
            eventDataDetails.put("buffering_time", bufferingTime);
            eventData.put("name", "buffering");
            eventData.put("data", eventDataDetails);
            addDateAndAccount(eventData);

            eventsJsonArray.put(eventData);
        }
        catch (JSONException e) {

        }
    }

    private void addSeekEvent(Long position, Long fromPosition) {
        try {
            if (_mdstrm.isPlayingLocalSource())
            {
                stopCollectorPing();
                return;
            } //do not track
            JSONObject eventData = new JSONObject();
            JSONObject eventDataDetails = new JSONObject();

            eventDataDetails = fillBasicData(eventDataDetails);
            eventDataDetails.put("position", position);
            // fromPosition is the last sampled position before the seek, and position is the one
            // after it.
            eventDataDetails.put("from_position", fromPosition);
            eventData.put("name", "seek");
            eventData.put("data", eventDataDetails);
            addDateAndAccount(eventData);

            eventsJsonArray.put(eventData);
        }
        catch (JSONException e) {

        }
    }


    /*
        Helper methods
     */

    private JSONObject fillBasicData(JSONObject json) {
        // Adds the fields every event carries in its data object; a failed put leaves the object
        // partly filled, and it is still returned.
        try {
            json.put("timestamp", getFormatedCurrentDate());
            json.put("playback_id", _mdstrm.getPBId());
            json.put("session_id", _mdstrm.getSId());
            json.put("unique_id", _mdstrm.getUId());
        }
        catch (JSONException je) {

        }

        return json;
    }

    //adds date, account_id and content_id to each/all events
    private void addDateAndAccount(JSONObject json)
    {
        try {
            // Uses the same UTC format as data.timestamp, taken in a separate call.
            json.put("date", getFormatedCurrentDate());
            json.put("account_id", getAccountId());
            json.put("content_id", _mdstrm.getCurrentMediaConfig().id);
        } catch (JSONException e) {

        }
    }

    //return current utc date
    String getFormatedCurrentDate()
    {
        Date time = Calendar.getInstance().getTime();
        // The format is built on every call because SimpleDateFormat is not thread-safe. The Z
        // pattern gives "+0000" in UTC.
        SimpleDateFormat outputFmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        outputFmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Gives seconds precision with a +0000 offset.
        return outputFmt.format(time);
    }

    //timmerTask to get the current time from player
    private class GetCurrentTimeTask extends TimerTask
    {
        /**
         * Runs on the Timer's own thread once a second; a null player resets the position to 0.
         */
        public void run()
        {
            try {
                if (_mdstrm != null) { //just in case!
                    if (_mdstrm.msPlayer != null) {
                        playerCurrentTime = _mdstrm.msPlayer.getCurrentPosition();
                    }
                    else {
                        playerCurrentTime = 0L;
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    //to start this task which reads the player to get the current time streamed
    void startStreamCurrentTime()
    {
        try {
            currentTimeTimer = new Timer();
            // Takes the first sample at once, then one every 1000 ms.
            currentTimeTimer.schedule(new GetCurrentTimeTask(), 0, 1000);
        }
        catch (Exception e) {

        }
    }

    //to stop this task
    void stopStreamCurrentTime() {

        try {
            if (currentTimeTimer != null) {
                // Cancelled Timers cannot be rescheduled, so the field is nulled and the next
                // start builds a new one.
                currentTimeTimer.cancel();
                currentTimeTimer.purge();
                currentTimeTimer = null;
            }
        }
        catch (Exception e)
        {

        }
    }

    /*
        API operations
     */
    //timmerTask to send tracking to API
    private class CollectorTask extends TimerTask
    {
        public void run()
        {
            // Flushes on the player thread, where the events are added and the player is read.
            playerHandler.post(new Runnable() {
                // playerHandler is assigned before the timer is scheduled, so it is set by the
                // time this runs.
                public void run() { track(); }
            });
        }
    }

    void startCollectorPing()
    {
        try {
            collectorTimer = new Timer();
            // Called from the player's listener, so this looper is the player thread.
            playerHandler = new Handler(Looper.myLooper());
            // First flush after 10,000 ms, then one every 10,000 ms.
            collectorTimer.schedule(new CollectorTask(), PING_INTERVAL_SECONDS * 1000, PING_INTERVAL_SECONDS * 1000);
        }
        catch (Exception e)
        {

        }
    }

    void stopCollectorPing() {
        try {
            if (collectorTimer != null) {
                collectorTimer.cancel();
                collectorTimer.purge();
                collectorTimer = null;
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Runs on the player thread only; the ping timer posts it there. So adding events and swapping
     * the array never overlap.
     */
    private final void track()
    {
        if (!_trackEnabled) { return; }
        // Only configs outside DEV build and send batches.
        if (_config.environment != MediastreamPlayerConfig.Environment.DEV) {
            try {
                JSONObject data = new JSONObject();

                // An ongoing play gets a playing event covering the time since the last one.
                if (isPLaying) {
                    addPlayingEvent(playerCurrentTime);
                }

                // An ongoing stall is reported in chunks: each flush logs the time since
                // bufferingInit and restarts the clock. A stall that starts at 0, is flushed at
                // 4,000 and ends at 5,500 logs 4,000 and then 1,500.
                if (isBuffering && _mdstrm != null && _mdstrm.msPlayer != null) {
                    Long bufferingTime = System.currentTimeMillis()  - bufferingInit;
                    addBufferingEvent(_mdstrm.msPlayer.getCurrentPosition(), bufferingTime);
                    bufferingInit = System.currentTimeMillis();
                }

                if (eventsJsonArray.length() > 0) {
                    // When offline, events stay queued and go out with a later flush.
                    if (isNetworkAvailable(_mdstrm.getPlayerContext())) {
                        data.put("data", eventsJsonArray);
                        // Swapped before sending, so events added afterwards start a new batch.
                        eventsJsonArray = new JSONArray(); //reset array
                        System.out.println("TRACK: " + data);

                        sendData(data);
                    }
                } //ignore if no array of events
            } catch (JSONException je) {
            }
        }
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // True only when there is an active network that reports itself connected.
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnected();
    }

    private void sendData(JSONObject data)
    {
        try {
            if (requestQueue == null)
            {
                // Created on the first send and reused for later batches.
                requestQueue = Volley.newRequestQueue(_mdstrm.getPlayerContext());
            }
            // Posts the batch as {"data": [events]}; the response is printed and errors are
            // ignored.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, TRACK_HOST, data, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("Response: " + response);
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {

                }
            });

            requestQueue.add(jsonObjReq);
        }
        catch (Exception e)
        {
        }
    }
}
