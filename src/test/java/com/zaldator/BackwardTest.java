/*
 * Drives the rewind page from the main screen in Robolectric. The first test checks starting,
 * seeking back, and the pause button's labels. The second checks the use count that sends the user
 * to the activation-code page until a positive balance is stored.
 */
package com.zaldator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.zaldator.entity.User;
import com.zaldator.main.R;

import org.junit.Test;

public class BackwardTest extends AppTestBase {

    @Test
    public void theBigButtonSeeksBackOrStartsAndTheOtherPausesAndResumes() throws Exception {
        installAgreed();
        User stored = new User();
        stored.setMediaFile(song("lesson.mp3"));
        stored.setCurrentPosition(30000);
        store(stored);
        MainActivity main = launchMain();
        main.findViewById(R.id.toBackwardPageButton).performClick();
        BackwardActivity page = follow(main);

        Button backward = page.findViewById(R.id.backwardButton);
        // With a song stored at 30000 ms, the first click starts playback instead of seeking.
        backward.performClick();
        assertTrue(MyEnvironment.mediaPlayer.isPlaying());
        backward.performClick();
        idle();
        // The second click moves back 5000 ms: 30000 - 5000 = 25000.
        assertEquals(25000, MyEnvironment.mediaPlayer.getCurrentPosition());

        Button pause = page.findViewById(R.id.pauseButton);
        pause.performClick();
        assertFalse(MyEnvironment.mediaPlayer.isPlaying());
        // The paused label reads "播放" (play); after resuming it reads "暂停" (pause).
        assertEquals("播放", pause.getText().toString());
        pause.performClick();
        assertTrue(MyEnvironment.mediaPlayer.isPlaying());
        assertEquals("暂停", pause.getText().toString());
    }

    @Test
    public void afterThirtyFreeUsesOnlyAPositiveBalanceKeepsTheRewindPage() throws Exception {
        installAgreed();
        User used = new User();
        // 29 stored uses; this click makes 30, which must close the page and start the
        // activation-code page.
        used.setClickTimes(29);
        store(used);
        MainActivity main = launchMain();
        main.findViewById(R.id.toBackwardPageButton).performClick();
        BackwardActivity page = follow(main);
        page.findViewById(R.id.backwardButton).performClick();
        assertEquals(30, (int) user().getClickTimes());
        assertTrue(page.isFinishing());
        assertEquals(ActivationCodeActivity.class.getName(), next(page).getComponent().getClassName());
        // Once at the limit, the main screen's button goes straight to the activation-code page.
        main.findViewById(R.id.toBackwardPageButton).performClick();
        assertEquals(ActivationCodeActivity.class.getName(), next(main).getComponent().getClassName());

        User paid = new User();
        // A balance of 3, with the count still at 30, keeps the page open after a click.
        paid.setBalance(3);
        store(paid);
        main.findViewById(R.id.toBackwardPageButton).performClick();
        page = follow(main);
        page.findViewById(R.id.backwardButton).performClick();
        assertFalse(page.isFinishing());
    }
}
