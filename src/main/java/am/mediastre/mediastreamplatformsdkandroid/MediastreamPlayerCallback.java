package am.mediastre.mediastreamplatformsdkandroid;

/**
 * What an app is told as the player changes state. Add one with
 * MediastreamPlayer.addPlayerCallback.
 */
public interface MediastreamPlayerCallback
{
    void onPlay();

    void onPause();

    void onReady();

    void onEnd();

    void onError(String error);

    void onNext();

    void onPrevious();

    void onFullscreen();

    void offFullscreen();

    /**
     * reloadPlayer calls exactly one of this and onLocalSourceAdded, before the new config is
     * current.
     */
    void onNewSourceAdded();

    void onLocalSourceAdded();

    void onAdPlay();

    void onAdPause();

    void onAdLoaded();

    void onAdResume();

    void onAdEnded();

    void onAdError();
}
