/*
 * Checks which MediastreamPlayerCallback methods an app hears as the stubbed engine changes state.
 * The environment is DEV, and the callback is added only after the constructor has prepared, so
 * only the changes each test makes are recorded.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediastreamPlayerTest {

    private final List<String> heard = new ArrayList<>();

    private SimpleExoPlayer startPlayer(boolean autoplay) {
        MediastreamPlayerConfig config = new MediastreamPlayerConfig();
        config.environment = MediastreamPlayerConfig.Environment.DEV;
        config.id = "content-1";
        config.src = "https://media.example/content-1.m3u8";
        config.autoplay = autoplay;
        MediastreamPlayer player = new MediastreamPlayer(RuntimeEnvironment.getApplication(), config);
        // A proxy records each call by method name, adding the first argument when there is one,
        // so an error is recorded as onError: followed by its message.
        player.addPlayerCallback((MediastreamPlayerCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {MediastreamPlayerCallback.class},
                (proxy, method, args) -> heard.add(args == null ? method.getName() : method.getName() + ":" + args[0])));
        return player.msPlayer;
    }

    @Test
    public void appCallbacksFollowTheEngine() {
        SimpleExoPlayer engine = startPlayer(true);
        engine.setPlaybackState(Player.STATE_READY);
        engine.setPlayWhenReady(false);
        engine.setPlayWhenReady(true);
        engine.setPlaybackState(Player.STATE_ENDED);
        engine.fail(new ExoPlaybackException("decoder failed"));

        // Each notice in READY gives onReady, then onPlay or onPause as playWhenReady says, so
        // each toggle adds a pair; ENDED gives onEnd alone.
        assertEquals(Arrays.asList("onReady", "onPlay", "onReady", "onPause", "onReady", "onPlay", "onEnd"),
                heard.subList(0, 7));
        // Exactly eight, so the failure adds only onError.
        assertEquals(8, heard.size());
        assertTrue(heard.get(7), heard.get(7).startsWith("onError:") && heard.get(7).contains("decoder failed"));
    }

    @Test
    public void withoutAutoplayTheFirstReadyIsAPause() {
        SimpleExoPlayer engine = startPlayer(false);
        engine.setPlaybackState(Player.STATE_READY);

        // With autoplay off, playWhenReady stays false, so the first READY gives onPause, not
        // onPlay.
        assertEquals(Arrays.asList("onReady", "onPause"), heard);
    }
}
