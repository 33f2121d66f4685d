/*
 * Runs the app's home screen: a full-screen layout with a consent flow, banner and interstitial
 * ads, a pop-out menu of five icons, six check boxes that pick a background theme, a click sound
 * and a pulsing play tooltip. onCreate must call requestConsentForm before it checks
 * canRequestAds, because that call assigns consentInformation. setAds fills mInterstitialAd
 * asynchronously, and the play button and the tooltip read that field to decide whether to show
 * the ad before starting ActivityKoto. The loaded flag, set when the click sample finishes
 * loading, gates every playSoundClick call, and each theme check box writes the static tema value.
 */
package com.elvotix.koto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityHomeScreen extends AppCompatActivity {

    /**
     * Shared by every security-icon click; each click sets message, title and buttons on this same
     * builder again and creates a new AlertDialog from it.
     */
    AlertDialog.Builder builder;
    /**
     * Assigned in requestConsentForm, so it is null until onCreate has called that method; the
     * canRequestAds check in onCreate depends on this order.
     */
    private ConsentInformation consentInformation;

    private AdView adView;
    /**
     * Set to true the first time initializeMobileAdsSdk passes its guard and never reset, so
     * MobileAds.initialize runs once per activity instance.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Null until the load callback in setAds delivers an ad, and null again after a failed load or
     * after a shown ad is dismissed. setAds runs only from onCreate, so after one ad is shown,
     * later play taps skip the ad and open the game directly.
     */
    private InterstitialAd mInterstitialAd;
    RelativeLayout theme_layout;

    //APP SOUND CONSTANTS
    private static final int MAX_STREAMS=5;
    /**
     * Serves both to compute the click volume and as the volume-control stream, so the hardware
     * volume keys change the same stream level this screen reads.
     */
    private static final int streamType= AudioManager.STREAM_MUSIC;
    /**
     * Becomes true when the load-complete listener fires, whatever status it reports; until then
     * playSoundClick does nothing.
     */
    private boolean loaded;
    /**
     * A 0..1 ratio computed once in onCreate and not refreshed, so volume-key changes made later
     * do not alter the click volume.
     */
    private float volume;
    private SoundPool soundPool;
    /**
     * Sample id returned by SoundPool.load and passed to play in playSoundClick.
     */
    private int soundClick;
    private AudioManager audioManager;



    private Button buttonStart;
    ImageView app_play_button;
    ImageView app_play_tooltip;




    /**
     * Static, so the value outlives this activity instance and is visible to other classes. The
     * check box listeners set it to 1 through 6, and the default 1 matches the carbon background
     * of the first box.
     */
    public static int tema = 1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise the framework throws;
        // the flags then hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Every findViewById below depends on this layout having been inflated first.
        setContentView(R.layout.main_homescreen);

        // Consent is requested before the ad loads below. When consent allows ads,
        // requestConsentForm has already started the SDK through initializeMobileAdsSdk, and the
        // ads below load.
        requestConsentForm();

        // The consent update started above runs asynchronously, so this check sees only the status
        // already stored on the device. On a first launch it is usually false, and the consent
        // callback only initializes the SDK; it loads neither the banner nor the interstitial.
        if (consentInformation.canRequestAds()) {
            setAds();

            // Load the banner ad
            adView = findViewById(R.id.ad_view);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }




        // MENU
        final ImageView imageView_security = findViewById(R.id.imageView_id_security);
        final ImageView imageView_share = findViewById(R.id.imageView_id_share);
        final ImageView imageView_stars = findViewById(R.id.imageView_id_stars);
        final ImageView imageView_sendmail = findViewById(R.id.imageView_id_sendmail);
        final ImageView imageView_web = findViewById(R.id.imageView_id_web);

        // Both animations are loaded once and reused on every toggle; setDuration(500) below
        // overrides whatever duration the animation resource declares.
        final Animation animationShow = AnimationUtils.loadAnimation(ActivityHomeScreen.this, R.anim.menuanimation2);
        final Animation animationHide = AnimationUtils.loadAnimation(ActivityHomeScreen.this,R.anim.menuanimation1);

        ToggleButton myToggle = findViewById(R.id.butonmenu);
        // b is the new toggle state: true shows the five menu icons, false hides them; both
        // branches play the click first.
        myToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b){
                    playSoundClick();
                    // The icons are made visible before the show animation is attached so that the
                    // animation is drawn on views that are already on screen.
                    imageView_security.setVisibility(View.VISIBLE);
                    imageView_share.setVisibility(View.VISIBLE);
                    imageView_stars.setVisibility(View.VISIBLE);
                    imageView_sendmail.setVisibility(View.VISIBLE);
                    imageView_web.setVisibility(View.VISIBLE);

                    animationShow.setDuration(500);
                    // All five icons share one Animation object, so they move in step and a single
                    // start call drives all of them.
                    imageView_security.setAnimation(animationShow);
                    imageView_share.setAnimation(animationShow);
                    imageView_stars.setAnimation(animationShow);
                    imageView_sendmail.setAnimation(animationShow);
                    imageView_web.setAnimation(animationShow);
                    animationShow.start();
                }else{
                    playSoundClick();
                    // Visibility is switched to INVISIBLE before the hide animation is attached,
                    // so the icons keep their place in the layout and no other view moves.
                    imageView_security.setVisibility(View.INVISIBLE);
                    imageView_share.setVisibility(View.INVISIBLE);
                    imageView_stars.setVisibility(View.INVISIBLE);
                    imageView_sendmail.setVisibility(View.INVISIBLE);
                    imageView_web.setVisibility(View.INVISIBLE);

                    animationHide.setDuration(500);
                    imageView_security.setAnimation(animationHide);
                    imageView_share.setAnimation(animationHide);
                    imageView_stars.setAnimation(animationHide);
                    imageView_sendmail.setAnimation(animationHide);
                    imageView_web.setAnimation(animationHide);
                    animationHide.start();
                }
            }

        });


        //SECURITY DIALOG
        builder = new AlertDialog.Builder(this);
        imageView_security.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                playSoundClick();
                // setCancelable(false) means the dialog closes only through its two buttons; the
                // positive button opens the policy link in a viewer and the negative button
                // cancels.
                builder.setMessage(R.string.dialog_message)
                        .setTitle(R.string.dialog_title)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // evet butonuna basınca yapılacaklar
                                        String url=getResources().getString(R.string.policy_link);
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                        playSoundClick();
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        playSoundClick();
                                    }
                                });
                // The title is set on the dialog again after create; the builder already carries
                // the same title resource.
                AlertDialog alert = builder.create();
                alert.setTitle(R.string.dialog_title);
                alert.show();
            }
        });


        //SHARE BUTTON
        imageView_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSoundClick();
                try {
                    // Builds a plain-text share: the app name is the subject, and the body is the
                    // share message, a blank line, then the app link and a newline. The system
                    // chooser lets the user pick the target app.
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    final String shareSubText = getString(R.string.app_name);
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubText);
                    final String shareBodyText = getString(R.string.share_message) + "\n\n";
                    intent.putExtra(android.content.Intent.EXTRA_TEXT,
                            shareBodyText
                                    + getString(R.string.share_app_link) + "\n");
                    startActivity(Intent.createChooser(intent, getString(R.string.chose_share_way)));
                } catch (Exception e) {
                    e.toString();
                }
            }
        });
        //STARS BUTTON
        imageView_stars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSoundClick();
                try {
                    // Tries the market: scheme first, which a store app handles. If no activity
                    // can handle it, ActivityNotFoundException triggers the https store page for
                    // the same package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }catch (ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        //MAIL BUTTON
        imageView_sendmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSoundClick();
                try {
                    // A plain-text intent with one recipient in EXTRA_EMAIL (an array, as the
                    // extra requires), the app name as subject and the app name plus a blank line
                    // as body, opened through a chooser.
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    final String shareSubText = getString(R.string.app_name);
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubText);
                    final String shareBodyText = getString(R.string.app_name) + "\n\n";
                    String email = "contact@mail.example";
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                    startActivity(Intent.createChooser(intent, getString(R.string.chose_a_method)));
                } catch (Exception e) {
                    e.toString();
                }
            }
        });
        //WEB
        imageView_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSoundClick();
                // This dialog uses the framework android.app.AlertDialog.Builder rather than the
                // AppCompat builder held in the field, and a new builder is made on each click, so
                // nothing carries over between clicks.
                android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(ActivityHomeScreen.this);

                // Setting Dialog Title
                alertDialog.setTitle("Sample Apps");

                // Setting Dialog Message
                alertDialog.setMessage(R.string.information_message);

                // Setting Cancel Button
                alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Kapat butonuna basınca yapılacaklar
                        dialog.cancel();
                        playSoundClick();
                    }
                });

                // Setting OK Button
                alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // evet butonuna basınca yapılacaklar
                        String url=getResources().getString(R.string.blogspot_link);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        playSoundClick();
                    }
                });

                // Showing Alert Message
                alertDialog.show();
            }
        });



        // The container whose background every theme check box replaces.
        theme_layout = findViewById(R.id.container_entry);

        final CheckBox CheckBox1 = findViewById(R.id.checkBox1);
        final CheckBox CheckBox2 = findViewById(R.id.checkBox2);
        final CheckBox CheckBox3 = findViewById(R.id.checkBox3);
        final CheckBox CheckBox4 = findViewById(R.id.checkBox4);
        final CheckBox CheckBox5 = findViewById(R.id.checkBox5);
        final CheckBox CheckBox6 = findViewById(R.id.checkBox6);

        // Each check box shows its own theme's drawable as its background, so the box works as a
        // preview of the background it applies.
        CheckBox1.setBackgroundResource(R.drawable.bg_carbon);
        CheckBox2.setBackgroundResource(R.drawable.bg_fabric);
        CheckBox3.setBackgroundResource(R.drawable.bg_gold);
        CheckBox4.setBackgroundResource(R.drawable.bg_leather);
        CheckBox5.setBackgroundResource(R.drawable.bg_metal);
        CheckBox6.setBackgroundResource(R.drawable.bg_wood);

        // The six listeners make the boxes behave like radio buttons. Checking box 3, for example,
        // plays the click, sets the gold background, sets tema to 3 and unchecks boxes 1, 2, 4, 5
        // and 6. Those setChecked(false) calls fire the other listeners with isChecked false, and
        // because every listener acts only on true, this does not cascade. Unchecking the box that
        // is currently checked leaves no box checked and keeps the current background.
        CheckBox1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked == true) {
                    playSoundClick();
                    System.out.println("checked"+isChecked);
                    theme_layout.setBackgroundResource(R.drawable.bg_carbon);
                    tema = 1;
                    System.out.println("app constant is set as "+isChecked);
                    CheckBox2.setChecked(false);
                    CheckBox3.setChecked(false);
                    CheckBox4.setChecked(false);
                    CheckBox5.setChecked(false);
                    CheckBox6.setChecked(false);
                }
            }
        });



        // Same pattern as the first box, for the fabric background and tema 2.
        CheckBox2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked == true) {
                    playSoundClick();
                    System.out.println("checked"+isChecked);
                    theme_layout.setBackgroundResource(R.drawable.bg_fabric);
                    tema = 2;
                    System.out.println("app constant is set as "+isChecked);
                    CheckBox1.setChecked(false);
                    CheckBox3.setChecked(false);
                    CheckBox4.setChecked(false);
                    CheckBox5.setChecked(false);
                    CheckBox6.setChecked(false);



                }

            }
        });




        // Same pattern for the gold background and tema 3.
        CheckBox3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked == true) {
                    playSoundClick();
                    System.out.println("checked"+isChecked);
                    theme_layout.setBackgroundResource(R.drawable.bg_gold);
                    tema = 3;
                    System.out.println("app constant is set as "+isChecked);
                    CheckBox1.setChecked(false);
                    CheckBox2.setChecked(false);
                    CheckBox4.setChecked(false);
                    CheckBox5.setChecked(false);
                    CheckBox6.setChecked(false);
                }

            }
        });


        // Same pattern for the leather background and tema 4.
        CheckBox4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked == true) {
                    playSoundClick();
                    System.out.println("checked"+isChecked);
                    theme_layout.setBackgroundResource(R.drawable.bg_leather);
                    tema = 4;
                    System.out.println("app constant is set as "+isChecked);
                    CheckBox1.setChecked(false);
                    CheckBox3.setChecked(false);
                    CheckBox2.setChecked(false);
                    CheckBox5.setChecked(false);
                    CheckBox6.setChecked(false);


                }

            }
        });




        // Same pattern for the metal background and tema 5.
        CheckBox5.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked == true) {
                    playSoundClick();
                    System.out.println("checked"+isChecked);
                    theme_layout.setBackgroundResource(R.drawable.bg_metal);
                    tema = 5;
                    System.out.println("app constant is set as "+isChecked);
                    CheckBox1.setChecked(false);
                    CheckBox3.setChecked(false);
                    CheckBox4.setChecked(false);
                    CheckBox2.setChecked(false);
                    CheckBox6.setChecked(false);


                }

            }
        });

        // Same pattern for the wood background and tema 6.
        CheckBox6.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked == true) {
                    playSoundClick();
                    System.out.println("checked"+isChecked);
                    theme_layout.setBackgroundResource(R.drawable.bg_wood);
                    tema = 6;

                    System.out.println("app constant is set as "+isChecked);
                    CheckBox1.setChecked(false);
                    CheckBox3.setChecked(false);
                    CheckBox4.setChecked(false);
                    CheckBox5.setChecked(false);
                    CheckBox2.setChecked(false);

                }
            }
        });

        //SOUND DEVICE CONFIG
        this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        float currentVolumeIndex = this.audioManager.getStreamVolume(streamType);
        float maxVolumeIndex  = this.audioManager.getStreamMaxVolume(streamType);
        // Both indexes are floats, so this is real division: for example, a current index of 6
        // with a maximum of 15 gives 0.4, which is then used as the left and right gain in
        // playSoundClick.
        this.volume = currentVolumeIndex / maxVolumeIndex;

        //Set butons when will pres, so can access to volume
        this.setVolumeControlStream(streamType);

        //SOUND POOL CONFIG
        AudioAttributes audioAttrib = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // This local SoundPool.Builder shadows the AlertDialog.Builder field only from here to the
        // end of onCreate. The security click listener declared earlier still refers to the field.
        SoundPool.Builder builder= new SoundPool.Builder();
        // Up to MAX_STREAMS (5) sounds can play at once, so rapid taps overlap instead of cutting
        // each other off.
        builder.setAudioAttributes(audioAttrib).setMaxStreams(MAX_STREAMS);
        this.soundPool = builder.build();

        // When SoundPool load finish!
        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                // Only one sample is loaded, so the first completion callback is the click
                // sound's; the status argument is not checked.
                loaded = true;
            }
        });

        //SOUND ID CONNECTION
        this.soundClick = this.soundPool.load(this, R.raw.sound_click_button, 1);

        app_play_tooltip = findViewById(R.id.play_app_tooltip);
        // Must follow the findViewById above, because the animators created in startAnimationPlay
        // target app_play_tooltip.
        startAnimationPlay();



        final Handler handler = new Handler();
        app_play_button = findViewById(R.id.play_app_button);
        app_play_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show the ad if it's ready. Otherwise open the game directly.
                if (mInterstitialAd != null) {
                    // The ad is shown first and the dismissal callback is attached in the same
                    // click handler. When the ad closes, that callback plays the click, starts
                    // ActivityKoto and clears the field, so the next tap goes straight to the
                    // game.
                    mInterstitialAd.show(ActivityHomeScreen.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                playSoundClick();
                                startActivity(new Intent(ActivityHomeScreen.this, ActivityKoto.class));
                                mInterstitialAd = null;
                            }
                        });

                } else {
                    // With no ad loaded, whether it is still loading, failed or already used, the
                    // game opens at once.
                    playSoundClick();
                    startActivity(new Intent(ActivityHomeScreen.this, ActivityKoto.class));
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        });
        // Tapping the tooltip behaves exactly like tapping the play button.
        app_play_tooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show the ad if it's ready. Otherwise open the game directly.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(ActivityHomeScreen.this);
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            playSoundClick();
                            startActivity(new Intent(ActivityHomeScreen.this, ActivityKoto.class));
                            mInterstitialAd = null;
                        }
                    });

                } else {
                    playSoundClick();
                    startActivity(new Intent(ActivityHomeScreen.this, ActivityKoto.class));
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        });

    }

    /**
     * Pulses the tooltip vertically. ofFloat with a single value animates from the view's current
     * scaleY, so one cycle squeezes it to half height over 200 ms, then springs back to full
     * height over 500 ms with a bounce.
     */
    private void startAnimationPlay() {
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleSmall = ObjectAnimator.ofFloat(app_play_tooltip, "scaleY",0.5f);
        scaleSmall.setDuration(200);

        ObjectAnimator scaleBig = ObjectAnimator.ofFloat(app_play_tooltip, "scaleY",1.0f);
        scaleBig.setDuration(500);
        scaleBig.setInterpolator(new BounceInterpolator());

        animatorSet.setStartDelay(600);
        animatorSet.playSequentially(scaleSmall, scaleBig);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from onAnimationEnd makes the tooltip pulse until the activity is
                // destroyed: a 600 ms delay on the first run, then 500 ms between later cycles,
                // each cycle lasting 200 + 500 ms.
                if (!isDestroyed()) {
                    animatorSet.setStartDelay(500);
                    animatorSet.start();
                }
            }
        });

        // A hardware layer lets the repeated scale animation be redrawn from a cached texture
        // instead of redrawing the view's content each frame.
        app_play_tooltip.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animatorSet.start();

    }

    /**
     * After the default back handling, moveTaskToBack(true) sends the whole task to the background
     * and System.exit(0) then ends the process, so the app's other activities end with it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        playSoundClick();
        moveTaskToBack(true);
        System.exit(0);
    }

    /**
     * FOR SOUNDS EFFECT
     */
    public void playSoundClick(){
        // A no-op until the sample has loaded. The arguments are equal left and right gain from
        // the volume field, priority 1, loop 0 (play once) and rate 1f (normal speed).
        if(this.loaded) {
            soundPool.play(this.soundClick,this.volume,this.volume, 1,
                    0, 1f);
        }
    }

    /**
     * Starts the consent flow and, when ads are already allowed, initializes the ads SDK. The
     * update request returns at once and its callbacks run later.
     */
    public void requestConsentForm(){
// Set tag for under age of consent. false means users are not under age
// of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // Assigned before the update request so that the lambdas below and the check at the end of
        // this method read a non-null object.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // On a successful update, the form appears only if the consent SDK says one is
                    // required. The dismissal callback runs whether or not a form was shown, logs
                    // any form error and then initializes the SDK if consent now allows ads.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            (FormError formError) -> {
                                if (formError != null) {
                                    Log.w(ContentValues.TAG, String.format("%s: %s",
                                            formError.getErrorCode(),
                                            formError.getMessage()));
                                }

                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            }
                    );
                },
                (FormError formError) -> {
                    // A failed update is only logged; ads then depend solely on the status stored
                    // from earlier sessions, checked below.
                    Log.w(ContentValues.TAG, String.format("%s: %s",
                            formError.getErrorCode(),
                            formError.getMessage()));
                }
        );

        // Covers users whose consent is already stored, so the SDK starts without waiting for the
        // asynchronous update to finish.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }

    }

    private void initializeMobileAdsSdk() {
        // getAndSet makes this run at most once per activity instance, even though
        // requestConsentForm can reach it from both the synchronous check and the consent callback.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        // Initializes the ads SDK. It is reached only through requestConsentForm, and only when
        // canRequestAds is true.
        MobileAds.initialize(this);

    }
    @Override
    public void onPause() {
        // adView is null until onCreate assigns it, and stays null when consent does not allow
        // ads, which is why each lifecycle callback checks it before pausing, resuming or
        // destroying it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // soundPool is built in onCreate, so it is not null here; after release, the pool and its
        // sample can no longer be played.
        soundPool.release();
        super.onDestroy();
    }

    /**
     * Requests one interstitial asynchronously. The result arrives through the callback below, so
     * mInterstitialAd stays null until the load succeeds and is set back to null if it fails.
     */
    public void setAds() {
        // Load the interstitial ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // Stored for the play button and the tooltip, which show it once and then clear
                // it.
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });

    }

}
