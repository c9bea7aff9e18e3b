/*
 * Launches the activity the manifest marks as launcher and waits three seconds of real time. It
 * then drains the main looper so that background sync results can land. Finally it walks the view
 * tree to print each visible TextView's text, and prints the activity started on top, if any, plus
 * the stored user id and notice.
 */
package com.zaldator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not part of the test run): launches the manifest's launcher activity in
 * Robolectric, gives the server sync a moment, and prints what the main screen shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launching " + launcher.getComponent().getClassName());
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(cls, launcher).setup().get();
        Thread.sleep(3000);
        idle();
        print(main.getWindow().getDecorView());
        Intent opened = next(main);
        System.out.println("opened on top: " + (opened == null ? "nothing" : opened.getComponent().getClassName()));
        System.out.println("user id: " + user().getUserId() + ", notice: " + user().getNotice());
    }

    /**
     * Depth-first walk. A visible TextView, Buttons included, is printed and not descended into.
     * Every other ViewGroup's children are visited, even when the group itself is hidden.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
