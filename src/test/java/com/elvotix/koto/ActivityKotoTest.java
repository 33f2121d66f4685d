/*
 * Exercises ActivityKoto's note loading, string layout, playing by touch and immersive mode under
 * Robolectric. ShadowAssetSoundPool numbers asset loads 101, 102 and so on in call order. played()
 * maps sample ids back by subtracting 100, so string n's note is sample 100 + n when the activity
 * loads notes 1 to 11 in order. loadNotes moves past the load timer and then calls the pool's load
 * listener itself, because the shadow never reports loads. event() builds touches with every
 * pointer at x 500 and the given y values.
 */
package com.elvotix.koto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The koto screen's jobs, on a 1920 x 1080 px landscape screen unless a test says otherwise. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi", shadows = ActivityKotoTest.ShadowAssetSoundPool.class)
public class ActivityKotoTest {

    /**
     * The device's part in loading notes, which Robolectric leaves out: a load from an asset gets
     * the next sample id, and the asset's place is kept so that the test can tell which was asked.
     */
    @Implements(SoundPool.class)
    public static class ShadowAssetSoundPool extends ShadowSoundPool {
        /**
         * Start offsets in call order, one entry per load from an asset.
         */
        final List<Long> loadedOffsets = new ArrayList<>();

        @Implementation
        protected int load(AssetFileDescriptor afd, int priority) {
            // The test matches this offset against openFd of each note's file name to tell which
            // asset was loaded.
            loadedOffsets.add(afd.getStartOffset());
            // The first load returns 101 and the eleventh 111.
            return 100 + loadedOffsets.size();
        }
    }

    /**
     * Tests mask the decor's flags with these six, so any other bits set do not matter.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private ActivityController<ActivityKoto> controller;
    private ActivityKoto activity;
    private ImageView[] strings;

    @Before
    public void setUp() {
        // The loading circle turns forever: frames run only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
        open();
    }

    private void open() {
        controller = Robolectric.buildActivity(ActivityKoto.class).setup();
        activity = controller.get();
        // Listed in string order, so index i is string i + 1 and plays note i + 1.
        strings = new ImageView[] {activity.str1, activity.str2, activity.str3, activity.str4, activity.str5,
                activity.str6, activity.str7, activity.str8, activity.str9, activity.str10, activity.str11};
        idleFor(100);
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ShadowAssetSoundPool soundPool() {
        // Gives this pool's shadow, which is a ShadowAssetSoundPool because of the class's
        // @Config.
        return Shadow.extract(activity.strings_sound);
    }

    /** Lets the timer run out, then reports each note's load with the given statuses. */
    private void loadNotes(int... statuses) {
        // 2000 ms reaches the point where the first test sees the loads start; at 1800 ms none
        // have been made.
        idleFor(2000);
        // The listener the activity set on the pool, read from ShadowSoundPool's private field.
        SoundPool.OnLoadCompleteListener listener = ReflectionHelpers.getField(soundPool(), "listener");
        for (int i = 0; i < statuses.length; i++) {
            // Ids 101 + i follow load order; status 0 reports success to a SoundPool listener, and
            // anything else reports a failure.
            listener.onLoadComplete(activity.strings_sound, 101 + i, statuses[i]);
        }
    }

    private void loadAllNotes() {
        loadNotes(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /** The notes played so far, by string number. */
    private List<Integer> played() {
        List<Integer> notes = new ArrayList<>();
        // The playbacks ShadowSoundPool recorded, read from its private field in play order.
        List<ShadowSoundPool.Playback> playbacks = ReflectionHelpers.getField(soundPool(), "playedSounds");
        for (ShadowSoundPool.Playback playback : playbacks) {
            // For example, sample 105 becomes string 5.
            notes.add(playback.soundId - 100);
        }
        return notes;
    }

    private static MotionEvent event(int action, float... ys) {
        // One pointer per y value, with ids 0, 1 and so on in the order given.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 500;
            coords[i].y = ys[i];
        }
        long now = SystemClock.uptimeMillis();
        // The fixed arguments are meta state 0, button state 0, x and y precision 1, device 0,
        // edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(now, now, action, ys.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private void tap(View view) {
        // Sent straight to the string, so y 1 is inside that view; a finger down on a string is a
        // tap.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1));
    }

    @Test
    public void loadsTheElevenNotesAfterTwoSecondsAndUnlocksWhenAllHaveLoaded() throws IOException {
        // The loading layer starts fully opaque with its circle spinning.
        assertEquals(1f, activity.load_layout.getAlpha(), 0f);
        assertTrue(activity.loading_circle.getAnimation().hasStarted());

        idleFor(1800);
        assertTrue(soundPool().loadedOffsets.isEmpty());
        idleFor(200);
        List<Long> expected = new ArrayList<>();
        for (int note = 1; note <= 11; note++) {
            // Equal lists mean each of the eleven notes was loaded once, in number order.
            expected.add(activity.getAssets().openFd("koto_note_" + note + ".ogg").getStartOffset());
        }
        assertEquals(expected, soundPool().loadedOffsets);

        loadAllNotes();
        // Once all eleven report success, the layer goes transparent and the circle's animation is
        // cleared.
        assertEquals(0f, activity.load_layout.getAlpha(), 0f);
        assertNull(activity.loading_circle.getAnimation());
        tap(activity.str1);
        assertEquals(List.of(1), played());
    }

    @Test
    public void aFailedNoteKeepsPlayingLockedAndAMissingOneIsShown() {
        // The sixth note reports status 1, so playing stays locked even though the other ten
        // loaded.
        loadNotes(0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0);
        assertEquals(1f, activity.load_layout.getAlpha(), 0f);
        tap(activity.str1);
        assertTrue(played().isEmpty());

        // Calls the private loadSound with a file that is not among the assets; it returns -1 and
        // shows a toast naming the file.
        int id = ReflectionHelpers.callInstanceMethod(activity, "loadSound",
                ReflectionHelpers.ClassParameter.from(String.class, "koto_note_12.ogg"));
        assertEquals(-1, id);
        assertEquals("Load failed koto_note_12.ogg", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stringsAreStackedWithAMarginFromTheScreensSizeAndDensity() {
        // 1080 px high at 160 dpi; 720 px at 320 dpi; 480 px at 160 dpi.
        String[] screens = {"w1920dp-h1080dp-land-mdpi", "w640dp-h360dp-land-xhdpi", "w800dp-h480dp-land-mdpi"};
        // The expected top margin in pixels for each screen above, by the same index.
        int[] margins = {199, 3, 4};
        for (int screen = 0; screen < screens.length; screen++) {
            // New qualifiers apply only to activities built afterwards, hence open() right after.
            RuntimeEnvironment.setQualifiers(screens[screen]);
            open();
            for (int i = 0; i < strings.length; i++) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) strings[i].getLayoutParams();
                assertEquals(margins[screen], params.topMargin);
                // The first string has no BELOW rule; each of the others sits below the previous
                // one.
                assertEquals(i == 0 ? 0 : strings[i - 1].getId(), params.getRule(RelativeLayout.BELOW));
                int above = i == 0 ? 0 : strings[i - 1].getBottom();
                // On the first screen, string 1's top is 0 + 199, and each later top is the
                // previous bottom plus 199.
                assertEquals(above + margins[screen], strings[i].getTop());
            }
        }
    }

    @Test
    public void tappingAStringPlaysItsNoteAndShakesItOnceLoaded() {
        tap(activity.str5);
        // Before the notes load, a tap neither plays nor shakes the string.
        assertTrue(played().isEmpty());
        assertNull(activity.str5.getAnimation());

        loadAllNotes();
        for (int i = 0; i < strings.length; i++) {
            tap(strings[i]);
            // Tapping string i + 1 appends its note at index i.
            assertEquals(i + 1, (int) played().get(i));
            assertNotNull(strings[i].getAnimation());
        }
    }

    @Test
    public void swipingSoundsEachStringOnceAsAFingerEntersItsBand() {
        loadAllNotes();
        View frame = activity.relativeLayout;
        // 50 px below each string's top; first + 10 must still fall in string 1's band.
        float first = activity.str1.getY() + 50;
        float second = activity.str2.getY() + 50;
        float third = activity.str3.getY() + 50;
        // y 10 is above string 1, so nothing plays; returning true keeps the later moves coming to
        // the frame.
        assertTrue(frame.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10)));
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, first));
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, first + 10));
        // Moving within string 1's band plays nothing more; entering string 2's band plays 2.
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, second));
        // Going back into string 1's band plays it again, since a note plays on each entry into a
        // band.
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, first));
        assertEquals(List.of(1, 2, 1), played());

        // A second finger, pointer index 1, lands in string 3's band while the first stays in band
        // 1; only the new entry plays.
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), first, third));
        assertEquals(List.of(1, 2, 1, 3), played());

        // A later swipe with one finger plays again.
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_UP, first));
        // After the up, a fresh down above the strings and a move into band 1 play note 1 again.
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10));
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, first));
        assertEquals(List.of(1, 2, 1, 3, 1), played());
    }

    @Test
    public void immersiveModeComesBackOnResumeAndWhenTheBarsAppear() {
        View decor = activity.getWindow().getDecorView();
        // All six immersive flags are set once the screen opens.
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);

        decor.setSystemUiVisibility(0);
        // After the flags are cleared, a pause and resume must set them again.
        controller.pause().resume();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);

        decor.setSystemUiVisibility(0);
        // Reporting a visibility change, as when the bars appear, must also set them again.
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
    }
}
