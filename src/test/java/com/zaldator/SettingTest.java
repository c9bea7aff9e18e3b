/*
 * Tests of the settings screen: its spinners show the stored user values, and a new selection is
 * written to the user record and applied to MyEnvironment's player and backward span. Its link
 * buttons open their pages and refresh MyEnvironment.lastOperationTime.
 */
package com.zaldator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zaldator.entity.User;
import com.zaldator.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingTest extends AppTestBase {

    @Test
    public void spinnersShowTheStoredValuesAndStoreAndApplyAChoice() throws Exception {
        installAgreed();
        User stored = new User();
        stored.setMediaFile(song("lesson.mp3"));
        stored.setSpeed(1.25f);
        stored.setBackwardSpan(7);
        stored.setShutdownTime(10);
        store(stored);
        MainActivity main = launchMain();
        // The player is started so the test can check that a speed change keeps it playing.
        MyEnvironment.mediaPlayer.start();
        main.findViewById(R.id.settingButton).performClick();
        SettingActivity settings = follow(main);
        idle();

        // Positions follow each spinner's option list. Speed 1.25 is index 3 and 1.5 is index 4,
        // backward span 7 is index 4 and 3 is index 0, and shutdown time 10 is index 1 and 30 is
        // index 3.
        assertEquals(3, settings.speedSpinner.getSelectedItemPosition());
        assertEquals("1.25  倍", ((TextView) settings.speedSpinner.getSelectedView()).getText().toString());
        assertEquals(4, settings.backwardSpanSpinner.getSelectedItemPosition());
        assertEquals(1, settings.shutdownTimeSpinner.getSelectedItemPosition());

        settings.speedSpinner.setSelection(4);
        settings.backwardSpanSpinner.setSelection(0);
        settings.shutdownTimeSpinner.setSelection(3);
        idle();
        assertEquals(1.5f, user().getSpeed(), 0);
        assertEquals(1.5f, MyEnvironment.mediaPlayer.getPlaybackParams().getSpeed(), 0);
        assertTrue(MyEnvironment.mediaPlayer.isPlaying());
        assertEquals(3, (int) user().getBackwardSpan());
        // The span is stored in seconds and held in milliseconds, so 3 becomes 3000.
        assertEquals(3000, MyEnvironment.getBackwardSpan());
        assertEquals(30, (int) user().getShutdownTime());
    }

    @Test
    public void aSpeedChosenBeforeAnySongIsLoadedIsStored() throws Exception {
        installAgreed();
        // No song is loaded here, so the player has no data source, yet the chosen speed must
        // still reach the user record.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.speedSpinner.setSelection(4);
        idle();
        assertEquals(1.5f, user().getSpeed(), 0);
    }

    @Test
    public void linksOpenTheirPagesAndPostponeTheIdleExit() throws Exception {
        installAgreed();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] links = {R.id.userPolicyButton, R.id.privacyPolicyButton, R.id.versionUpdateButton, R.id.contactUsButton};
        Class<?>[] pages = {UserPolicyActivity.class, PrivacyPolicyActivity.class, VersionUpdateActivity.class, ContactUsActivity.class};
        for (int i = 0; i < links.length; i++) {
            // Zeroing the time on each pass makes the later check prove that this click updated
            // it.
            MyEnvironment.lastOperationTime = 0;
            long before = System.currentTimeMillis();
            settings.findViewById(links[i]).performClick();
            assertEquals(pages[i].getName(), next(settings).getComponent().getClassName());
            assertTrue(MyEnvironment.lastOperationTime >= before);
        }
    }
}
