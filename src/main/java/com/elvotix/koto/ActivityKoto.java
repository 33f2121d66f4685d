/*
 * Runs a full-screen, landscape koto screen: eleven horizontal string images each play a note from
 * a SoundPool and run a wire animation when touched. onCreate sets up immersive mode, the views
 * and their vertical spacing from display metrics, then starts a two-second timer whose finish
 * requests the eleven .ogg assets through loadSound. The pool's load-complete listener counts
 * successful loads; at eleven it sets loading_is_ready and hides the loading overlay, and onTouch
 * ignores all input until then. After that, a first touch plays the string it landed on. Moves and
 * added pointers play any string whose vertical band the pointer's y enters, with per-string flags
 * so a note sounds once per entry.
 */
package com.elvotix.koto;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;

/**
 * Registered as the touch listener of every string view and of relativeLayout, so one onTouch
 * method serves all of them and tells the views apart by id.
 */
public class ActivityKoto  extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Number of samples whose load finished with status 0. Only the load-complete listener
     * increments it, and reaching 11 marks loading as done.
     */
    int countLoadedSound;

    FrameLayout load_layout;
    CountDownTimer timer;
    /**
     * Width in pixels of a right-aligned panel: 280 reference pixels scaled by coeff.
     */
    int menu_acc_px;
    Animation loading;
    AssetManager mAssetManager;
    Context mContext;
    RelativeLayout relativeLayout;

    /**
     * str1 to str11 are the string images, stacked from top to bottom by the layout rules in
     * onCreate. loading_circle is the spinner shown while samples load.
     */
    ImageView str1, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, loading_circle;
    ImageView spareImage1, spareImage2, spareImage3, spareImage4, spareImage5, spareImage6, spareImage7, spareImage8;
    /**
     * Holds all eleven samples. noteSoundIdN is the sample id that loadSound returned for
     * koto_note_N.ogg, or -1 when that asset could not be opened.
     */
    SoundPool strings_sound;
    int noteSoundId1, noteSoundId2, noteSoundId3, noteSoundId4, noteSoundId5, noteSoundId6, noteSoundId7, noteSoundId8, noteSoundId9, noteSoundId10;
    int noteSoundId11;
    /**
     * One Animation instance per string view, all loaded from the same resource. The pairing is
     * reversed (str1 uses touch_string11), which makes no visible difference because the
     * animations are identical.
     */
    Animation touch_string1, touch_string2, touch_string3, touch_string4, touch_string5, touch_string6, touch_string7, touch_string8, touch_string9;
    Animation touch_string10, touch_string11;

    /**
     * Becomes 1 once all eleven samples have loaded, and onTouch does nothing while it is 0. If
     * any asset fails to open or load, the count stays below 11 and this value never changes.
     */
    int loading_is_ready = 0;
    /**
     * Per-string flag, set to 1 when the string sounds from a move and cleared when the pointer
     * leaves its band, which stops a repeat note on every move event. The flags are shared by
     * pointer indices 0 and 1, and ACTION_DOWN does not reset them.
     */
    int str1Touched = 0, str2Touched = 0, str3Touched = 0, str4Touched= 0, str5Touched= 0, str6Touched =0, str7Touched =0 , str8Touched = 0 , str9Touched = 0 ;
    int str10Touched = 0, str11Touched = 0;
    int spareFlag1 = 0, spareFlag2 = 0;
    /**
     * Set to 1 when a second pointer is first seen, and back to 0 when a new touch begins. See
     * onTouch for its effect on pointer 0.
     */
    int touch_count = 0;
    /**
     * Ratio of the screen width to a 1920-pixel reference width, used to scale pixel sizes.
     */
    float coeff;
    float pxWidth, pxHeight, scale;
    /**
     * Stored so that onResume can repeat the API-level check made in onCreate.
     */
    private int currentApiVersion;


    /**
     * Order matters here: the views and listeners must exist before the timer finishes, because
     * the load-complete listener uses load_layout and loading_circle, and onTouch reads every
     * string view.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_app);
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        currentApiVersion = Build.VERSION.SDK_INT;

        // Immersive sticky mode hides the status and navigation bars and lays content out behind
        // them. The same set of flags is applied again in onResume.
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // Below KitKat neither the flags nor the change listener are set.
        if(currentApiVersion >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().getDecorView().setSystemUiVisibility(flags);

            // Код будет выполнен тогда, когда видимость системных панелей изменится.
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // When the fullscreen bit is cleared, for example after the bars are revealed,
                    // the full flag set is applied again so the bars hide.
                    if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(flags);
                    }
                }
            });
        }



        loading = AnimationUtils.loadAnimation(this, R.anim.loading);
        touch_string1 = AnimationUtils.loadAnimation(this, R.anim.wire_animation);
        touch_string2 = AnimationUtils.loadAnimation(this, R.anim.wire_animation);
        touch_string3 = AnimationUtils.loadAnimation(this, R.anim.wire_animation);
        touch_string4 = AnimationUtils.loadAnimation(this, R.anim.wire_animation);
        touch_string5 = AnimationUtils.loadAnimation(this, R.anim.wire_animation);
        touch_string6 = AnimationUtils.loadAnimation(this, R.anim.wire_animation);
        touch_string7 = AnimationUtils.loadAnimation(this, R.anim.wire_animation);
        touch_string8 = AnimationUtils.loadAnimation(this, R.anim.wire_animation);
        touch_string9 = AnimationUtils.loadAnimation(this, R.anim.wire_animation);
        touch_string10 = AnimationUtils.loadAnimation(this, R.anim.wire_animation);
        touch_string11 = AnimationUtils.loadAnimation(this, R.anim.wire_animation);
        // The spinner keeps animating until the last sample finishes loading.
        loading_circle = findViewById(R.id.circle);
        loading_circle.startAnimation(loading);

        str1 = findViewById(R.id.string1);
        str1.setOnTouchListener(this);
        str2 = findViewById(R.id.string2);
        str2.setOnTouchListener(this);
        str3 = findViewById(R.id.string3);
        str3.setOnTouchListener(this);
        str4 = findViewById(R.id.string4);
        str4.setOnTouchListener(this);
        str5 = findViewById(R.id.string5);
        str5.setOnTouchListener(this);
        str6 = findViewById(R.id.string6);
        str6.setOnTouchListener(this);
        str7 = findViewById(R.id.string7);
        str7.setOnTouchListener(this);
        str8 = findViewById(R.id.string8);
        str8.setOnTouchListener(this);
        str9 = findViewById(R.id.string9);
        str9.setOnTouchListener(this);
        str10 = findViewById(R.id.string10);
        str10.setOnTouchListener(this);
        str11 = findViewById(R.id.string11);
        str11.setOnTouchListener(this);

        // Touches on the background also reach onTouch. An ACTION_DOWN there matches no string id
        // and plays nothing, but later moves are still checked against the string bands.
        relativeLayout = findViewById(R.id.layout_frame);
        relativeLayout.setOnTouchListener(this);

        load_layout = findViewById(R.id.Loading);
        // The loading overlay stays fully opaque until the listener sets its alpha to 0.
        load_layout.setAlpha(1);
        // Up to 11 streams can play at once, one for each string.
        strings_sound = new SoundPool(11, AudioManager.STREAM_MUSIC, 0);
        mAssetManager = getAssets();
        mContext = this;

        // Called once for each load request. Only status 0 counts, so a failed load keeps the
        // count short of 11 and the overlay stays up.
        strings_sound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                Log.d("MY","Complete load sampleId = " + sampleId + " status = " + status);
                if (status == 0)
                    countLoadedSound++;
                // 11 matches the number of files requested in onFinish.
                if (countLoadedSound >= 11) {
                    loading_is_ready = 1;
                    load_layout.setAlpha(0);
                    loading_circle.clearAnimation();
                }
            }
        });

        // Counts down 2000 ms with 1000 ms ticks that do nothing; only onFinish matters. It runs
        // about two seconds after start, so during that time no sample is requested and every
        // touch is ignored.
        timer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            // Requests all eleven samples in order. Each loadSound call returns an id at once, and
            // completion arrives later through the listener above.
            public void onFinish() {
                noteSoundId1 = loadSound("koto_note_1.ogg");
                noteSoundId2 = loadSound("koto_note_2.ogg");
                noteSoundId3 = loadSound("koto_note_3.ogg");
                noteSoundId4 = loadSound("koto_note_4.ogg");
                noteSoundId5 = loadSound("koto_note_5.ogg");
                noteSoundId6 = loadSound("koto_note_6.ogg");
                noteSoundId7 = loadSound("koto_note_7.ogg");
                noteSoundId8 = loadSound("koto_note_8.ogg");
                noteSoundId9 = loadSound("koto_note_9.ogg");
                noteSoundId10 = loadSound("koto_note_10.ogg");
                noteSoundId11 = loadSound("koto_note_11.ogg");
            }
        };
        timer.start();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float density= getResources ().getDisplayMetrics().density;

        // Height in density-independent pixels, used only in the high-density margin formula.
        float dpHeight = outMetrics.heightPixels  / density;
        float dpi = outMetrics.densityDpi;

        pxHeight = outMetrics.heightPixels ;
        pxWidth = outMetrics.widthPixels ;

        // For a screen 1280 pixels wide this is 0.667, so 280 reference pixels become 186.
        coeff = pxWidth / 1920;



        // This value is read again from resources, and it is the one both margin branches test.
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        int marginpx;

        // & evaluates both comparisons, but the result is the plain logical AND. For example, 1080
        // px high at 320 dpi qualifies, while 1080 px at 480 dpi does not.
        boolean ishighdensity = ((pxHeight > 750)&(densityDpi <= 321));

        if (ishighdensity)
        {
            // dpHeight / pxHeight equals 1 / density. For example, with height 1080 and density 2:
            // 540 / 1080 × 179 + 20 = 109.5, which becomes 109 px.
            marginpx = (int)((dpHeight/pxHeight * 179) + 20);
        }
        else
        {
            // Otherwise the gap is a fraction of the height. 480 px at 160 dpi gives 480 / 120 = 4
            // px, and 720 px at 240 dpi gives 720 / 200 = 3.6, which is cut to 3 px.
            if (densityDpi <= 170) marginpx = (int)(pxHeight / 120);
            else marginpx = (int)(pxHeight / 200);
        }


        menu_acc_px = (int)(280*coeff);

        // Each string spans the full width and keeps its image height; only the top margin and the
        // BELOW rule place it.
        RelativeLayout.LayoutParams SLP1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams SLP2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams SLP3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams SLP4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams SLP5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams SLP6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams SLP7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams SLP8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams SLP9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams SLP10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams SLP11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams layoutParamsMenu = new RelativeLayout.LayoutParams(menu_acc_px, RelativeLayout.LayoutParams.MATCH_PARENT);

        // str1 has no BELOW rule, so it sits at the top of its parent, offset by marginpx. Each
        // later string is placed marginpx below the one before it, which gives eleven evenly
        // spaced strings.
        SLP1.setMargins(0, marginpx, 0, 0);

        SLP2.setMargins(0, marginpx, 0, 0);
        SLP2.addRule(RelativeLayout.BELOW,R.id.string1);

        SLP3.setMargins(0, marginpx, 0, 0);
        SLP3.addRule(RelativeLayout.BELOW,R.id.string2);

        SLP4.setMargins(0, marginpx, 0, 0);
        SLP4.addRule(RelativeLayout.BELOW,R.id.string3);

        SLP5.setMargins(0, marginpx, 0, 0);
        SLP5.addRule(RelativeLayout.BELOW,R.id.string4);

        SLP6.setMargins(0, marginpx, 0, 0);
        SLP6.addRule(RelativeLayout.BELOW,R.id.string5);

        SLP7.setMargins(0, marginpx, 0, 0);
        SLP7.addRule(RelativeLayout.BELOW,R.id.string6);

        SLP8.setMargins(0, marginpx, 0, 0);
        SLP8.addRule(RelativeLayout.BELOW,R.id.string7);

        SLP9.setMargins(0, marginpx, 0, 0);
        SLP9.addRule(RelativeLayout.BELOW,R.id.string8);

        SLP10.setMargins(0, marginpx, 0, 0);
        SLP10.addRule(RelativeLayout.BELOW,R.id.string9);

        SLP11.setMargins(0, marginpx, 0, 0);
        SLP11.addRule(RelativeLayout.BELOW,R.id.string10);

        layoutParamsMenu.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // String N's BELOW rule refers to string N−1 by id, and RelativeLayout resolves such rules
        // only among siblings, so all eleven views need the same parent.
        str1.setLayoutParams(SLP1);
        str2.setLayoutParams(SLP2);
        str3.setLayoutParams(SLP3);
        str4.setLayoutParams(SLP4);
        str5.setLayoutParams(SLP5);
        str6.setLayoutParams(SLP6);
        str7.setLayoutParams(SLP7);
        str8.setLayoutParams(SLP8);
        str9.setLayoutParams(SLP9);
        str10.setLayoutParams(SLP10);
        str11.setLayoutParams(SLP11);

        if (pxWidth < 870) {

            RelativeLayout.LayoutParams iconLP = new RelativeLayout.LayoutParams ((int)((dpi/6.5)*2.7), (int) ((dpi/10.5)*2.7));
            iconLP.setMargins(0, 10, 0, 0);
            iconLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

    }

    /**
     * Only ACTION_DOWN, ACTION_POINTER_DOWN and ACTION_MOVE are acted on; up and cancel events
     * pass through the switch untouched. The method returns false in every case, so the listener
     * never reports an event as consumed.
     */
    public boolean onTouch(View touchView, MotionEvent motionEvent) {
        // The array holds y coordinates by pointer index. It is read only inside the loop that
        // fills it.
        float[] y = new float[10];


        // Masking drops the pointer-index bits, so ACTION_POINTER_DOWN matches whichever finger
        // index went down.
        int touchAction = (motionEvent.getAction() & MotionEvent.ACTION_MASK);
        if (loading_is_ready == 1) {
            switch (touchAction) {
                // The first finger of a gesture plays the string whose view received it, chosen by
                // id, without reading or setting the per-string flags. touch_count is cleared so
                // that pointer 0 is tracked again in moves.
                case MotionEvent.ACTION_DOWN:
                    touch_count = 0;
                    switch (touchView.getId()) {
                        case R.id.string1:
                            str1.startAnimation(touch_string11);
                            // The arguments are left and right volume 1, priority 1, loop 0 (play
                            // once) and rate 1 (normal speed).
                            strings_sound.play(noteSoundId1, 1, 1, 1, 0, 1);
                            break;
                        case R.id.string2:
                            strings_sound.play(noteSoundId2, 1, 1, 1, 0, 1);
                            str2.startAnimation(touch_string10);
                            break;
                        case R.id.string3:
                            str3.startAnimation(touch_string9);
                            strings_sound.play(noteSoundId3, 1, 1, 1, 0, 1);
                            break;
                        case R.id.string4:
                            str4.startAnimation(touch_string8);
                            strings_sound.play(noteSoundId4, 1, 1, 1, 0, 1);
                            break;
                        case R.id.string5:
                            str5.startAnimation(touch_string7);
                            strings_sound.play(noteSoundId5, 1, 1, 1, 0, 1);
                            break;
                        case R.id.string6:
                            str6.startAnimation(touch_string6);
                            strings_sound.play(noteSoundId6, 1, 1, 1, 0, 1);
                            break;
                        case R.id.string7:
                            str7.startAnimation(touch_string5);
                            strings_sound.play(noteSoundId7, 1, 1, 1, 0, 1);
                            break;
                        case R.id.string8:
                            str8.startAnimation(touch_string4);
                            strings_sound.play(noteSoundId8, 1, 1, 1, 0, 1);
                            break;
                        case R.id.string9:
                            str9.startAnimation(touch_string3);
                            strings_sound.play(noteSoundId9, 1, 1, 1, 0, 1);
                            break;
                        case R.id.string10:
                            str10.startAnimation(touch_string2);
                            strings_sound.play(noteSoundId10, 1, 1, 1, 0, 1);
                            break;
                        case R.id.string11:
                            str11.startAnimation(touch_string1);
                            strings_sound.play(noteSoundId11, 1, 1, 1, 0, 1);
                            break;
                    }
                    break;

                // A new finger and a move are handled alike, by scanning the y of each pointer
                // present.
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_MOVE:
                    int pointCount = motionEvent.getPointerCount();
                    // Only indices 0 and 1 are compared with the strings; any other index is just
                    // logged.
                    for (int i = 0; i < pointCount; i++) {
                        // MotionEvent gives this y relative to touchView, the view that received
                        // the event.
                        y[i] = motionEvent.getY(i);
                        Log.d("Touch", Integer.toString(i));
                        // Pointer 0 is handled here only while touch_count is still 0. Once a
                        // second pointer has been seen, touch_count becomes 1 until the next
                        // ACTION_DOWN. Until then, only pointer index 1 is checked in moves.
                        if (i == 0 & touch_count == 0) {
                            // A string sounds when y lies between 30 px above its top and 100 px
                            // below it and its flag is 0. For a string whose top is at 200, that
                            // is y from 170 to 300. The flag then blocks repeats until y leaves
                            // that range. Several strings can sound in one pass if their bands
                            // overlap.
                            if ((y[i] >= (str1.getY() - 30)) & (y[i] <= (str1.getY() + 100))& (str1Touched == 0)) {
                                str1.startAnimation(touch_string11);
                                strings_sound.play(noteSoundId1, 1, 1, 1, 0, 1); str1Touched = 1;
                            }
                            if ((y[i] >= str2.getY() - 30) & (y[i] <= (str2.getY() + 100))& (str2Touched == 0)) {
                                strings_sound.play(noteSoundId2, 1, 1, 1, 0, 1);
                                str2.startAnimation(touch_string10); str2Touched = 1;
                            }
                            if ((y[i] >= str3.getY() - 30)&(y[i] <= str3.getY() + 100)& (str3Touched == 0)) {
                                str3.startAnimation(touch_string9);
                                strings_sound.play(noteSoundId3, 1, 1, 1, 0, 1); str3Touched = 1;
                            }
                            if ((y[i] >= str4.getY() - 30)&(y[i] <= str4.getY() + 100) & (str4Touched == 0)) {
                                str4.startAnimation(touch_string8);
                                strings_sound.play(noteSoundId4, 1, 1, 1, 0, 1); str4Touched = 1;
                            }
                            if ((y[i] >= str5.getY() - 30)&(y[i] <= str5.getY() + 100)& (str5Touched == 0)) {
                                str5.startAnimation(touch_string7);
                                strings_sound.play(noteSoundId5, 1, 1, 1, 0, 1); str5Touched = 1;
                            }
                            if ((y[i] >= str6.getY() - 30)&(y[i] <= str6.getY() + 100)& (str6Touched == 0)) {
                                str6.startAnimation(touch_string6);
                                strings_sound.play(noteSoundId6, 1, 1, 1, 0, 1);str6Touched = 1;
                            }
                            if ((y[i] >= str7.getY() - 30)&(y[i] <= str7.getY() + 100)& (str7Touched == 0)) {
                                str7.startAnimation(touch_string5);
                                strings_sound.play(noteSoundId7, 1, 1, 1, 0, 1); str7Touched = 1;
                            }
                            if ((y[i] >= str8.getY() - 30)&(y[i] <= str8.getY() + 100)& (str8Touched == 0)) {
                                str8.startAnimation(touch_string4);
                                strings_sound.play(noteSoundId8, 1, 1, 1, 0, 1); str8Touched = 1;
                            }
                            if ((y[i] >= str9.getY() - 30)&(y[i] <= str9.getY() + 100)& (str9Touched == 0)) {
                                str9.startAnimation(touch_string3);
                                strings_sound.play(noteSoundId9, 1, 1, 1, 0, 1); str9Touched = 1;
                            }
                            if ((y[i] >= str10.getY() - 30)&(y[i] <= str10.getY() + 100)& (str10Touched == 0)) {
                                str10.startAnimation(touch_string2);
                                strings_sound.play(noteSoundId10, 1, 1, 1, 0, 1); str10Touched = 1;
                            }
                            if ((y[i] >= str11.getY() - 30)&(y[i] <= str11.getY() + 100)& (str11Touched == 0)) {
                                str11.startAnimation(touch_string1);
                                strings_sound.play(noteSoundId11, 1, 1, 1, 0, 1); str11Touched = 1;
                            }

                            // Each flag is cleared whenever y is outside that string's band, so
                            // moving back in plays the string again. These checks run after the
                            // sounding checks, so a string entered in this pass keeps its flag.
                            if ((str1Touched == 1)&(y[i] < str1.getY() - 30)|((y[i] > (str1.getY() + 100)))) str1Touched = 0;
                            if ((str2Touched == 1)&(y[i] < str2.getY() - 30)|((y[i] > (str2.getY() + 100)))) str2Touched = 0;
                            if ((str3Touched == 1)&(y[i] < str3.getY() - 30)|((y[i] > (str3.getY() + 100)))) str3Touched = 0;
                            if ((str4Touched == 1)&(y[i] < str4.getY() - 30)|((y[i] > (str4.getY() + 100)))) str4Touched = 0;
                            if ((str5Touched == 1)&(y[i] < str5.getY() - 30)|((y[i] > (str5.getY() + 100)))) str5Touched = 0;
                            if ((str6Touched == 1)&(y[i] < str6.getY() - 30)|((y[i] > (str6.getY() + 100)))) str6Touched = 0;
                            if ((str7Touched == 1)&(y[i] < str7.getY() - 30)|((y[i] > (str7.getY() + 100)))) str7Touched = 0;
                            if ((str8Touched == 1)&(y[i] < str8.getY() - 30)|((y[i] > (str8.getY() + 100)))) str8Touched = 0;
                            if ((str9Touched == 1)&(y[i] < str9.getY() - 30)|((y[i] > (str9.getY() + 100)))) str9Touched = 0;
                            if ((str10Touched == 1)&(y[i] < str10.getY() - 30)|((y[i] > (str10.getY() + 100)))) str10Touched = 0;
                            if ((str11Touched == 1)&(y[i] < str11.getY() - 30)|((y[i] > (str11.getY() + 100)))) str11Touched = 0;
                        }
                        // Index 1 runs the same band tests for the second finger. Because the
                        // flags are shared, a string flagged by either finger stays silent for the
                        // other, and any string whose band lies away from this finger's y has its
                        // flag cleared, even if the other finger set it.
                        if (i == 1) {
                            touch_count = 1;
                            if ((y[i] >= str1.getY() - 30) & (y[i] <= (str1.getY() + 100)) & (str1Touched == 0)) {
                                str1.startAnimation(touch_string11);
                                strings_sound.play(noteSoundId1, 1, 1, 1, 0, 1);
                                str1Touched = 1;
                            }
                            if ((y[i] >= str2.getY() - 30) & (y[i] <= (str2.getY() + 100)) & (str2Touched == 0)) {
                                strings_sound.play(noteSoundId2, 1, 1, 1, 0, 1);
                                str2.startAnimation(touch_string10);
                                str2Touched = 1;
                            }
                            if ((y[i] >= str3.getY() - 30) & (y[i] <= str3.getY() + 100) & (str3Touched == 0)) {
                                str3.startAnimation(touch_string9);
                                strings_sound.play(noteSoundId3, 1, 1, 1, 0, 1);
                                str3Touched = 1;
                            }
                            if ((y[i] >= str4.getY() - 30) & (y[i] <= str4.getY() + 100) & (str4Touched == 0)) {
                                str4.startAnimation(touch_string8);
                                strings_sound.play(noteSoundId4, 1, 1, 1, 0, 1);
                                str4Touched = 1;
                            }
                            if ((y[i] >= str5.getY() - 30) & (y[i] <= str5.getY() + 100) & (str5Touched == 0)) {
                                str5.startAnimation(touch_string7);
                                strings_sound.play(noteSoundId5, 1, 1, 1, 0, 1);
                                str5Touched = 1;
                            }
                            if ((y[i] >= str6.getY() - 30) & (y[i] <= str6.getY() + 100) & (str6Touched == 0)) {
                                str6.startAnimation(touch_string6);
                                strings_sound.play(noteSoundId6, 1, 1, 1, 0, 1);
                                str6Touched = 1;
                            }
                            if ((y[i] >= str7.getY() - 30) & (y[i] <= str7.getY() + 100) & (str7Touched == 0)) {
                                str7.startAnimation(touch_string5);
                                strings_sound.play(noteSoundId7, 1, 1, 1, 0, 1);
                                str7Touched = 1;
                            }
                            if ((y[i] >= str8.getY() - 30) & (y[i] <= str8.getY() + 100) & (str8Touched == 0)) {
                                str8.startAnimation(touch_string4);
                                strings_sound.play(noteSoundId8, 1, 1, 1, 0, 1);
                                str8Touched = 1;
                            }
                            if ((y[i] >= str9.getY() - 30) & (y[i] <= str9.getY() + 100) & (str9Touched == 0)) {
                                str9.startAnimation(touch_string3);
                                strings_sound.play(noteSoundId9, 1, 1, 1, 0, 1);
                                str9Touched = 1;
                            }
                            if ((y[i] >= str10.getY() - 30) & (y[i] <= str10.getY() + 100) & (str10Touched == 0)) {
                                str10.startAnimation(touch_string2);
                                strings_sound.play(noteSoundId10, 1, 1, 1, 0, 1);
                                str10Touched = 1;
                            }
                            if ((y[i] >= str11.getY() - 30) & (y[i] <= str11.getY() + 100) & (str11Touched == 0)) {
                                str11.startAnimation(touch_string1);
                                strings_sound.play(noteSoundId11, 1, 1, 1, 0, 1);
                                str11Touched = 1;
                            }

                            if ((str1Touched == 1) & (y[i] < str1.getY() - 30) | ((y[i] > (str1.getY() + 100))))
                                str1Touched = 0;
                            if ((str2Touched == 1) & (y[i] < str2.getY() - 30) | ((y[i] > (str2.getY() + 100))))
                                str2Touched = 0;
                            if ((str3Touched == 1) & (y[i] < str3.getY() - 30) | ((y[i] > (str3.getY() + 100))))
                                str3Touched = 0;
                            if ((str4Touched == 1) & (y[i] < str4.getY() - 30) | ((y[i] > (str4.getY() + 100))))
                                str4Touched = 0;
                            if ((str5Touched == 1) & (y[i] < str5.getY() - 30) | ((y[i] > (str5.getY() + 100))))
                                str5Touched = 0;
                            if ((str6Touched == 1) & (y[i] < str6.getY() - 30) | ((y[i] > (str6.getY() + 100))))
                                str6Touched = 0;
                            if ((str7Touched == 1) & (y[i] < str7.getY() - 30) | ((y[i] > (str7.getY() + 100))))
                                str7Touched = 0;
                            if ((str8Touched == 1) & (y[i] < str8.getY() - 30) | ((y[i] > (str8.getY() + 100))))
                                str8Touched = 0;
                            if ((str9Touched == 1) & (y[i] < str9.getY() - 30) | ((y[i] > (str9.getY() + 100))))
                                str9Touched = 0;
                            if ((str10Touched == 1) & (y[i] < str10.getY() - 30) | ((y[i] > (str10.getY() + 100))))
                                str10Touched = 0;
                            if ((str11Touched == 1) & (y[i] < str11.getY() - 30) | ((y[i] > (str11.getY() + 100))))
                                str11Touched = 0;
                        }
                    }

                        // Leaves the shared pointer-down and move case.
                        break;
            }

        } return false;
    }

    /**
     * Opens an asset by file name and queues it in strings_sound with priority 1, returning the
     * sample id that onLoadComplete later reports as sampleId. If the asset can't be opened, it
     * logs, shows a short toast and returns -1 without calling load, so no completion callback
     * arrives for that file.
     */
    private int loadSound(String fileName) {
        AssetFileDescriptor afd = null;
        try {
            afd = mAssetManager.openFd(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    "Load failed " + fileName, Toast.LENGTH_SHORT).show();
            Log.d("FAILED", "Load failed " + fileName);
            return -1;
        }
        // The descriptor is closed after load returns; a failure to close is only printed.
        int soundId = strings_sound.load(afd, 1);
        try {
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return soundId;
    }

    /**
     * Applies the immersive flags again each time the activity comes to the front. The listener
     * set in onCreate only acts when a visibility change is reported.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        if(currentApiVersion >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * The timer is cancelled before the pool is released, so onFinish can no longer call load on a
     * released pool.
     */
    @Override
    protected void onDestroy() {
        timer.cancel();
        strings_sound.release();
        super.onDestroy();
    }

}
