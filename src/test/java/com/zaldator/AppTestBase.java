package com.zaldator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zaldator.dao.EyeSQLiteOpenHelper;
import com.zaldator.dao.UserDao;
import com.zaldator.entity.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app in Robolectric with AppConfig pointed at this machine: the app.server property, else a
 * closed local port, so that no test reaches the real host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();

    private final List<MainActivity> launched = new ArrayList<>();

    @Before
    public void pointAtThisMachine() {
        pointAt(System.getProperty("app.server", "http://127.0.0.1:9"));
        MyEnvironment.updateLastOperationTime();
        MyEnvironment.mediaPlayer.reset();
    }

    @After
    public void stopTimers() {
        for (MainActivity activity : launched) {
            activity.timer.cancel();
        }
    }

    protected static void pointAt(String server) {
        AppConfig.getUserId_url = server + "/user/getUserId";
        AppConfig.login_url = server + "/user/login";
        AppConfig.download_url = server + "/download";
        AppConfig.useActivationCode_url = server + "/useActivationCode";
    }

    protected MainActivity launchMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        launched.add(activity);
        idle();
        return activity;
    }

    /** Creates the database as the first launch would, with the agreement already given. */
    protected void installAgreed() {
        EyeSQLiteOpenHelper.newCommonInstance(app);
        User user = new User();
        user.setAgreed("true");
        store(user);
    }

    protected static User user() throws Exception {
        return UserDao.getUser(EyeSQLiteOpenHelper.getDb());
    }

    protected static void store(User user) {
        UserDao.update(EyeSQLiteOpenHelper.getDb(), user);
    }

    /** Waits up to five seconds for what the app's timer and background threads do. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("waited 5 s", System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) throws Exception {
        Intent intent = next(from);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A one-minute song file that the host's media player can open. */
    protected String song(String name) {
        String path = new File(app.getExternalFilesDir(null), name).getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return path;
    }
}
