/*
 * Covers three pieces of video handling. PlayVideoActivity plays the URL from its videoURL extra
 * in a VideoView and pauses it with the activity, and LoadFFmpeg passes a video path containing
 * spaces to FFmpeg as one command argument. When playback ends, ExtPlayerViewHelper asks its
 * player what plays next. The FFmpeg test reads private fields with ReflectionHelpers and changes
 * Build.CPU_ABI and the application's flags for the duration of the load.
 */
package web.khetivadi.app.video;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;

import im.ene.toro.extended.ExtPlayerViewHelper;
import im.ene.toro.extended.ExtToroPlayer;
import web.khetivadi.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static web.khetivadi.app.BackendScreens.await;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    @Test
    public void playsTheGivenVideoAndPausesWithTheScreen() {
        String url = "http://media.example/khetivadi/video_khet_1.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class).putExtra("videoURL", url);
        ActivityController<PlayVideoActivity> screen = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        PlayVideoActivity activity = screen.get();
        // The VideoView is the first child of the playerView container, not the container itself.
        VideoView video = (VideoView) ((ViewGroup) activity.findViewById(R.id.playerView)).getChildAt(0);
        assertEquals(url, shadowOf(video).getVideoURIString());
        // The shadow records calls: START shows playback began after setup, and PAUSE after
        // screen.pause shows pausing the activity paused the video.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        screen.pause();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
    }

    /** FFmpeg's last command run, which holds its arguments in "cmd". */
    private static Object ffmpegTask() {
        // Null until LoadFFmpeg has an ffmpeg instance. The private task field takes a new object
        // for each command, which the wait below watches for.
        return LoadFFmpeg.ffmpeg == null ? null : ReflectionHelpers.getField(LoadFFmpeg.ffmpeg, "ffmpegExecuteAsyncTask");
    }

    @Test
    public void aVideoInAFolderWithASpaceGoesToFFmpegAsOneArgument() throws Exception {
        // Both the folder and the file name contain a space. If the path were split on spaces, cmd
        // would hold the pieces and the final contains check would fail.
        File video = new File(Environment.getExternalStorageDirectory(), "My Videos/khet 1.mp4");
        video.getParentFile().mkdirs();
        Files.copy(new File("stubs/data/media/video_khet_1.mp4").toPath(), video.toPath());
        // As in PostingTest: FFmpegAndroid copies its binary for a 64-bit phone; the app's flags are put back.
        Application app = RuntimeEnvironment.getApplication();
        String abi = Build.CPU_ABI;
        int flags = app.getApplicationInfo().flags;
        // Captured before loading so the wait can tell the new command's task from any earlier
        // one.
        Object before = ffmpegTask();
        // Overridden only around loadFFMpegBinary and restored straight after, so later code sees
        // the real value.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        LoadFFmpeg.loadFFMpegBinary(app, video.getPath());
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        await(() -> ffmpegTask() != before);
        app.getApplicationInfo().flags = flags;
        assertTrue(Arrays.asList(ReflectionHelpers.<String[]>getField(ffmpegTask(), "cmd")).contains(video.getPath()));
    }

    @Test
    public void aListVideoPlayedToItsEndAsksWhatPlaysNext() {
        boolean[] asked = {false};
        // A dynamic proxy answers every ExtToroPlayer call with Target.NONE and records whether
        // getNextTarget was among them.
        ExtToroPlayer player = (ExtToroPlayer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ExtToroPlayer.class}, (proxy, method, args) -> {
            asked[0] |= method.getName().equals("getNextTarget");
            return ExtToroPlayer.Target.NONE;
        });
        new ExtPlayerViewHelper(player, new View(RuntimeEnvironment.getApplication())).onPlayerStateChanged(true, 4); // 4: ended
        assertTrue(asked[0]);
    }
}
