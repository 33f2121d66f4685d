/*
 * Drives ActivityHomeScreen under Robolectric by clicking its views and checks the intents,
 * dialogs, icon visibility, theme choice and click sound that follow. setUp pauses the
 * Choreographer and builds a resumed activity through open(). The helpers then click views by id,
 * move the main looper's clock by fixed amounts, and pop started intents from the activity's
 * shadow. Work the activity or the ad classes post to the main looper runs only when idleFor is
 * called. Examples of such work are the ad delivered by InterstitialAd.load, the ad's dismissal
 * after show, and dialog dismissals.
 */
package com.elvotix.koto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The home screen's jobs. Back (job 10) is not tested: it ends in System.exit(0), which would end
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeScreenTest {

    /**
     * The five menu icons that the toggle shows and hides; each starts INVISIBLE.
     */
    private static final int[] MENU_ICONS = {R.id.imageView_id_security, R.id.imageView_id_share,
            R.id.imageView_id_stars, R.id.imageView_id_sendmail, R.id.imageView_id_web};

    /** A user who has not given consent: ads may not be requested. */
    @Implements(ConsentInformation.class)
    public static class ShadowNoConsent {
        @Implementation
        protected boolean canRequestAds() {
            return false;
        }
    }

    /**
     * Kept so a test can drive later lifecycle steps, such as destroy.
     */
    private ActivityController<ActivityHomeScreen> controller;
    /**
     * Replaced on every open() call, so tests that reopen the screen get a fresh activity.
     */
    private ActivityHomeScreen activity;

    @Before
    public void setUp() {
        // The play tooltip pulses forever: frames run only as the clock is moved on, not at once.
        ShadowChoreographer.setPaused(true);
        open();
    }

    /** Opens the home screen and runs its first frames, which also deliver the stand-in's ad. */
    private void open() {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // the test sees it.
        controller = Robolectric.buildActivity(ActivityHomeScreen.class).setup();
        activity = controller.get();
        idleFor(100);
    }

    private Intent nextStarted() {
        // Each call removes the returned intent from the shadow's queue, so repeated calls walk
        // through the started intents and give null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void idleFor(long millis) {
        // Runs every main-looper task that falls due within the given time and moves the clock on;
        // with the Choreographer paused, frame callbacks advance only here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        // Calls the view's click listener directly; no touch events are sent.
        activity.findViewById(id).performClick();
    }

    @Test
    public void opensWithItsViewsAndTheTooltipPulsesUntilDestroyed() {
        assertTrue(activity.findViewById(R.id.container_entry) instanceof RelativeLayout);
        assertTrue(activity.findViewById(R.id.ad_view) instanceof AdView);
        assertTrue(activity.findViewById(R.id.butonmenu) instanceof ToggleButton);
        for (int id : MENU_ICONS) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
        // The first theme box starts checked and the other five start unchecked.
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox1)).isChecked());
        for (int id : new int[] {R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5, R.id.checkBox6}) {
            assertFalse(((CheckBox) activity.findViewById(id)).isChecked());
        }
        assertTrue(activity.findViewById(R.id.play_app_button) instanceof ImageView);

        View tooltip = activity.findViewById(R.id.play_app_tooltip);
        float smallest = 1f;
        // Fifteen samples 100 ms apart cover 1.5 s; one scale below 1 at any sample shows a pulse
        // without relying on its exact curve.
        for (int step = 0; step < 15; step++) {
            idleFor(100);
            smallest = Math.min(smallest, tooltip.getScaleY());
        }
        assertTrue(smallest < 1f);

        // The cycle under way ends, and no other starts.
        controller.destroy();
        // 1.5 s lets any cycle already under way finish, so the next fifteen samples must all read
        // a scale of 1 within 0.01.
        idleFor(1500);
        for (int step = 0; step < 15; step++) {
            idleFor(100);
            assertEquals(1f, tooltip.getScaleY(), 0.01f);
        }
    }

    @Test
    public void menuToggleShowsAndHidesTheIcons() {
        click(R.id.butonmenu);
        for (int id : MENU_ICONS) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        click(R.id.butonmenu);
        for (int id : MENU_ICONS) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void privacyDialogOpensThePolicyOrCancels() {
        click(R.id.imageView_id_security);
        // The cast expects the privacy dialog to be an androidx AlertDialog; the web test instead
        // reads a framework android.app.AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A button click dismisses the dialog through a posted message, so the looper must run
        // before isShowing turns false.
        idleFor(100);
        assertFalse(dialog.isShowing());
        // Cancel leaves the dialog closed and starts nothing.
        assertNull(nextStarted());

        click(R.id.imageView_id_security);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.policy_link)), intent.getData());
    }

    @Test
    public void shareOffersTheAppWithItsLink() {
        click(R.id.imageView_id_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(activity.getString(R.string.share_message)));
        assertTrue(text.contains(activity.getString(R.string.share_app_link)));
    }

    @Test
    public void starsOpenTheStoreOrElseItsWebPage() {
        click(R.id.imageView_id_stars);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // With no resolution check, the first attempt goes out as the market: link.
        assertEquals(Uri.parse("market://details?id=com.elvotix.koto"), intent.getData());

        // No store app: only a browser answers, so the web page opens instead.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.elvotix.koto");
        // A made-up browser component is registered as the only activity that answers the web URL.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = shadowOf(activity.getPackageManager())
                .addActivityIfNotPresent(new ComponentName("browser", "browser.Main"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checks on, starting an intent that no activity resolves throws, so the
        // market: link fails and the web page is started instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.imageView_id_stars);
        assertEquals(web, nextStarted().getData());
    }

    @Test
    public void mailIsAddressedToTheContact() {
        click(R.id.imageView_id_sendmail);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Only the first recipient is checked.
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void webDialogOpensTheWebLink() {
        click(R.id.imageView_id_web);
        // This dialog is read as a framework AlertDialog, unlike the androidx one in the privacy
        // test.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.information_message),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.blogspot_link)), intent.getData());
    }

    @Test
    public void themeBoxesActAsOneGroupAndKeepTheLastChoice() {
        int[] boxes = {R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5, R.id.checkBox6};
        // Checking box 4 must uncheck all the other boxes.
        click(R.id.checkBox4);
        for (int id : boxes) {
            assertEquals(id == R.id.checkBox4, ((CheckBox) activity.findViewById(id)).isChecked());
        }
        // The static tema holds the chosen box's number, and theme_layout's background is built
        // from bg_leather.
        assertEquals(4, ActivityHomeScreen.tema);
        assertEquals(R.drawable.bg_leather, shadowOf(activity.theme_layout.getBackground()).getCreatedFromResId());

        // A second click unchecks box 4 and leaves no box checked, yet tema and the background
        // keep the last choice.
        click(R.id.checkBox4);
        assertFalse(((CheckBox) activity.findViewById(R.id.checkBox4)).isChecked());
        assertEquals(4, ActivityHomeScreen.tema);
        assertEquals(R.drawable.bg_leather, shadowOf(activity.theme_layout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void playShowsTheLoadedAdFirstThenOpensTheKotoScreenDirectly() {
        ComponentName koto = new ComponentName(activity, ActivityKoto.class);
        for (int id : new int[] {R.id.play_app_button, R.id.play_app_tooltip}) {
            // Each pass reopens the screen, so each view is tried with a freshly loaded ad.
            open();
            click(id);
            // The first click shows the ad instead of starting anything; show posts the dismissal,
            // so nothing is started until the looper runs.
            assertNull(nextStarted());
            idleFor(100);
            // The posted dismissal reaches the callback, and the Koto screen is started from
            // there.
            assertEquals(koto, nextStarted().getComponent());

            click(id);
            // On the second click no ad is shown, and the Koto screen starts at once.
            assertEquals(koto, nextStarted().getComponent());
        }
    }

    @Test
    @Config(shadows = ShadowNoConsent.class, instrumentedPackages = "com.google.android.ump")
    public void withoutConsentNoAdIsLoadedAndPlayOpensTheKotoScreenAtOnce() {
        // No ad was loaded, so no idle is needed before the Koto screen is started.
        click(R.id.play_app_button);
        assertEquals(new ComponentName(activity, ActivityKoto.class), nextStarted().getComponent());
    }

    @Test
    public void clickSoundPlaysOnlyOnceLoaded() {
        // Reads the private field by its name; renaming that field breaks this test only when it
        // runs.
        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        click(R.id.butonmenu);
        // Until the pool reports the click sound loaded, clicks play nothing.
        assertFalse(shadowOf(soundPool).wasResourcePlayed(R.raw.sound_click_button));

        // The shadow calls the pool's load listener for that resource, as a device would after
        // loading it.
        shadowOf(soundPool).notifyResourceLoaded(R.raw.sound_click_button, true);
        click(R.id.butonmenu);
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.sound_click_button));
    }
}
