/*
 * Holds the settings for one media playback as public fields with defaults: content id and source,
 * environment, content and player type, format, DRM, ad, UI and app details. Each enum overrides
 * toString to return the string its value maps to. Ad custom attributes collect in a list that
 * getAdQueryString turns into a query string.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import java.util.ArrayList;

public class MediastreamPlayerConfig
{
    /**
     * Each value's toString returns a base address; the collector compares the enum value itself.
     */
    public enum Environment {
        DEV
                {
                    public String toString() {
                        return "http://develop.player-platform.example";
                    }
                },
        PRODUCTION
                {
                    public String toString() {
                        return "https://player-platform.example";
                    }
                }}
    /**
     * toString gives the content type string; the collector checks only for VOD, when adding
     * duration.
     */
    public enum VideoTypes
    {
        LIVE
        {
            public String toString() {
                return "live-stream";
            }
        },
        VOD
                {
                    public String toString()
                    {
                        return  "video";
                    }
                },
        EPISODE
                {
                    public String toString()
                    {
                        return "episode";
                    }
                }
    }

    /**
     * DEFAULT prints as "video", the same as VIDEO; the collector treats only AUDIO differently.
     */
    public enum PlayerType
    {
        AUDIO{
            public String toString() {
                return "audio";
            }
        },
        VIDEO{
            public String toString() {
                return "video";
            }
        },
        DEFAULT{
            public String toString() {
                return "video";
            }
        }
    }

    /**
     * DEFAULT prints as "hls".
     */
    public enum AudioVideoFormat
    {
        DASH
                {
                    public String toString() {
                        return "mpd";
                    }
                },
        MP4
                {
                    public String toString() {
                        return "mp4";
                    }
                },
        DEFAULT
                {
                    public String toString() {
                        return "hls";
                    }
                }
    }

    public static class DrmData
    {
        public String drmUrl;
        public String[] drmHeaders;

        public DrmData (String drmUrl, String[] drmHeaders) {
            this.drmUrl = drmUrl;
            this.drmHeaders = drmHeaders;
        }
    }


    public String customerID;
    public String src;
    public String analyticsCustom;
    /**
     * Defaults: VOD content in PRODUCTION with the DEFAULT player type and format.
     */
    public VideoTypes type = VideoTypes.VOD;
    public Environment environment = Environment.PRODUCTION;
    public PlayerType playerType = PlayerType.DEFAULT;
    public AudioVideoFormat videoFormat = AudioVideoFormat.DEFAULT;
    public String accessToken;
    public String id;
    public Boolean autoplay=true;
    public boolean dvr = false;
    public String maxProfile;
    public DrmData drmData;
    public String adURL;
    public boolean needReload = false;
    public boolean showControls = true;
    public int windowDvr = 0;
    public Boolean mute = false;
    public Float volume;
    public boolean subtitles = false;
    public String referer;
    public boolean loop;
    public boolean debug = false;
    public boolean showDismissButton = false;
    public boolean initPlayerOnFullScreenMode = false;
    public boolean castAvailable = false;
    public String appName;
    public String appVersion;
    public String distributorId;
    public String accountID;
    public boolean loadNextAutomatically = false;
    public ArrayList<AdCustomAtributte> adCustomAtributtes;

    /**
     * Private, so addAdCustomAttribute is the only way to create entries from outside.
     */
    private class AdCustomAtributte
    {
        public String key;
        public String value;

        public AdCustomAtributte(String key, String value){
            this.key = key;
            this.value = value;
        }
    }

    public String getAdQueryString()
    {
        // Example: adding a/1 and then b/2 gives "?mobile=true&a=1&b=2"; keys and values are
        // appended as given, without URL encoding.
        String queryString = "?mobile=true";
        if (adCustomAtributtes != null){
            for( AdCustomAtributte adCustomAtributte : adCustomAtributtes) {
                queryString = queryString + "&" + adCustomAtributte.key;
                queryString = queryString + "=" + adCustomAtributte.value;
            }
        }
        return queryString;
    }

    public void addAdCustomAttribute(String key, String value)
    {
        // Made on the first add; insertion order and duplicate keys are kept, so a repeated key
        // appears twice in the query string.
        if (adCustomAtributtes == null) {
            adCustomAtributtes = new ArrayList<>();
        }
        adCustomAtributtes.add(new AdCustomAtributte(key, value));
    }
}
