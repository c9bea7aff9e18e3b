/*
 * Opens secondary pages in Robolectric over a database from installAgreed and checks what they
 * show and which page each link or key starts. The last test needs no database and checks only the
 * play page's layout size against the screen.
 */
package com.zaldator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldator.entity.User;
import com.zaldator.main.R;
import com.zaldator.util.DateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PagesTest extends AppTestBase {

    @Test
    public void theMinePageShowsTheExpiryAndItsSiteLineOpensTheUserIdPage() throws Exception {
        installAgreed();
        User stored = new User();
        // The expiry is parsed from the same text the page must show, so this checks a round trip
        // through DateUtil, the store and the page.
        stored.setExpire(DateUtil.toDate("2027-03-01", DateUtil.PATTERN_TWO));
        store(stored);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("2027-03-01", ((TextView) mine.findViewById(R.id.expireTextView)).getText().toString());
        mine.findViewById(R.id.siteTextView).performClick();
        assertEquals(UserIdActivity.class.getName(), next(mine).getComponent().getClassName());
    }

    @Test
    public void contactUsOpensTheStoredUserIdAndBackReturns() throws Exception {
        installAgreed();
        User stored = new User();
        stored.setUserId("100007");
        store(stored);
        ContactUsActivity contactUs = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        contactUs.findViewById(R.id.siteTextView).performClick();
        // follow starts the page the link asked for, using that link's own intent.
        UserIdActivity userId = follow(contactUs);
        assertEquals("100007", ((TextView) userId.findViewById(R.id.userIdTextView)).getText().toString());
        // The back key on the user-id page must start the contact page through an intent, not only
        // close.
        userId.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ContactUsActivity.class.getName(), next(userId).getComponent().getClassName());
    }

    @Test
    public void theVersionPageShowsTheVersionAndOpensTheDownloadAddress() throws Exception {
        installAgreed();
        VersionUpdateActivity page = Robolectric.buildActivity(VersionUpdateActivity.class).setup().get();
        // The label shows "当前版本：" followed by version 1.0, as stored in a freshly created
        // database.
        assertEquals("当前版本：1.0", ((TextView) page.findViewById(R.id.versionTextView)).getText().toString());
        page.findViewById(R.id.downloadButton).performClick();
        Intent view = next(page);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // AppConfig.download_url points at this machine, as set by AppTestBase, and the intent
        // must carry it unchanged.
        assertEquals(AppConfig.download_url, view.getDataString());
    }

    @Test
    public void thePlayPageSizesItsTopLayoutToTheScreen() {
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        ViewGroup.LayoutParams top = play.findViewById(R.id.topLinearLayout).getLayoutParams();
        assertEquals(play.getWindowManager().getDefaultDisplay().getWidth(), top.width);
        // Height is half the screen height with integer division; for example, 1921 gives 960.
        assertEquals(play.getWindowManager().getDefaultDisplay().getHeight() / 2, top.height);
    }
}
