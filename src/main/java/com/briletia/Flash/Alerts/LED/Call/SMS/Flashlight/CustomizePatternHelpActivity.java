/*
 * Runs a help screen that shows how flash playback works: a hand image loops a swipe-and-tap hint
 * over the play button while the user may play a demo blink pattern on the torch or move on.
 * onCreate sets up the window and measures the screen diagonal, which picks how far the hint
 * travels. onStart builds a fresh FlashBlinker and starts the hint loop when the help-show
 * preference is set. The hint is a chain of callbacks: startHandAnimation, then two blinkFlashIcon
 * calls, then animateHandSwipe, which after 4 s restarts the chain or ends it and clears
 * handLoopRunning. Playback goes through togglePlayPause, the blinker reports torch state to
 * updateFlashState, and onPause and openNextScreen stop the blinker.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.flash.AppLogger;
import app.flash.AppManager;
import app.flash.FlashBlinker;
import app.flash.FlashControl;
import app.flash.SettingsStore;

import java.util.concurrent.ExecutorService;

public class CustomizePatternHelpActivity extends AppCompatActivity {

    /**
     * Shows the torch-on or torch-off help picture, swapped by showOnIcon, showOffIcon,
     * resetFlashIcon and the hint's blinks.
     */
    private ImageView mainHelpImage;
    /**
     * Tap target for play/pause, and also the view the hint shrinks to mimic a press.
     */
    private ImageView playPauseBackground;
    /**
     * playImage and pauseImage are kept in opposite visibility; every icon update sets both
     * together.
     */
    private ImageView playImage;
    private ImageView pauseImage;
    private ImageView handAnimationImage;

    /**
     * Both stay 0 until saveHandPosition runs on a layout pass; they are read only by the first
     * hint cycle.
     */
    private float handStartX;
    private float handStartY;
    /**
     * Physical diagonal from onCreate; below 4.0 the hint moves 50 by 30 pixels, otherwise 100 by
     * 50.
     */
    private double screenDiagonalInches;
    private final SettingsStore prefs = SettingsStore.getInstance();
    /**
     * True means togglePlayPause started a demo pattern, whatever the name suggests; the next
     * toggle stops playback and sets it back to false.
     */
    private boolean paused = false;

    /**
     * Set true at each hint cycle so blinkFlashIcon runs exactly two press blinks, on then off,
     * before the hand swipes back.
     */
    private boolean shouldBlink = true;
    /** True from the hint's start until its loop ends, so a later onStart starts no second loop. */
    private boolean handLoopRunning = false;
    /**
     * Replaced in each onStart, so onPause and the other stop calls act on the blinker from the
     * latest start.
     */
    private FlashBlinker patternPlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(this);
        AppManager.applyFontScale(this);
        setContentView(R.layout.activity_customize_pattern_help);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.gdpr_permission_pattern_gb_color));
        prefs.setDialogShow(this, true);
        // Splash and Gdpr reach this screen without PermissionActivity's torch set-up.
        FlashControl.turnOnTorch(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        double dpi = displayMetrics.densityDpi;
        // Inches per side are pixels divided by density dpi; e.g. 720x1280 at 320 dpi gives 2.25
        // and 4.0, a diagonal of about 4.59, so the larger distances apply, while 480x800 at 240
        // dpi gives about 3.89 and the smaller ones.
        this.screenDiagonalInches = Math.sqrt(Math.pow(width / dpi, 2.0d) + Math.pow(height / dpi, 2.0d));
        this.mainHelpImage = findViewById(R.id.mainHelpImageView);
        this.playPauseBackground = findViewById(R.id.playPauseBackgroundImageView);
        this.playImage = findViewById(R.id.playImageView);
        this.pauseImage = findViewById(R.id.pauseImageView);
        this.handAnimationImage = findViewById(R.id.handAnimationImageView);
        // The screen opens in the stopped state: play shown, pause hidden.
        this.playImage.setVisibility(View.VISIBLE);
        this.pauseImage.setVisibility(View.INVISIBLE);
        AppLogger.logScreenName("CustomizePatternHelpActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // patternPlayer is set here because onStart always runs before onPause; the blinker is
        // stopped unless its executor is null or both shut down and terminated.
        ExecutorService executorService = this.patternPlayer.executor;
        if (executorService != null && (!executorService.isShutdown() || !this.patternPlayer.executor.isTerminated())) {
            this.patternPlayer.stop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // updateFlashState posts its icon changes through runOnUiThread, so this callback can be
        // invoked from the blinker's own thread.
        this.patternPlayer = new FlashBlinker(true, flash -> updateFlashState(flash));
        Glide.with(this).load(R.drawable.off_flash_help).into(this.mainHelpImage);
        TextView customizePatternTextView = findViewById(R.id.customizePatternTextView);
        // Only the language code "en", in any case, gets the SetCustomize_Pattern text; every
        // other code gets Customize_Pattern.
        if (prefs.getLanguage(this).equalsIgnoreCase("en")) {
            customizePatternTextView.setText(getString(R.string.SetCustomize_Pattern));
        } else {
            customizePatternTextView.setText(getString(R.string.Customize_Pattern));
        }
        customizePatternTextView.setOnClickListener(v -> onCustomizeClicked(v));
        findViewById(R.id.skipToContinueTextView).setOnClickListener(v -> onSkipClicked(v));
        this.playPauseBackground.setOnClickListener(v -> onPlayPauseClicked(v));
        // The first play/pause tap clears this preference, so from then on every start hides the
        // hand instead of looping.
        if (prefs.isHelpShowNew(this)) {
            // A loop still running from an earlier start goes on alone.
            if (!handLoopRunning) {
                handLoopRunning = true;
                startHandAnimation(true);
            }
        } else {
            this.handAnimationImage.setVisibility(View.INVISIBLE);
        }
    }

    private void onCustomizeClicked(View view) {
        // Runs only when AppManager.tryAcquire(500L) returns true; otherwise the tap is ignored.
        if (AppManager.tryAcquire(500L)) {
            // Logged at most once on first launch, since the flag is cleared right after; skip
            // clears the same flag, so whichever of the two buttons is tapped first is the only
            // one logged.
            if (prefs.isFirstLaunch(this) && prefs.isDemoPatternEvent(this)) {
                FirebaseAnalytics.getInstance(this).logEvent("NW_Custom_Clk", new Bundle());
                prefs.setDemoPatternEvent(this, false);
            }
            openNextScreen(true);
        }
    }

    private void onSkipClicked(View view) {
        // Same gate as the customize button but with a 1500 ms argument.
        if (AppManager.tryAcquire(1500L)) {
            if (prefs.isFirstLaunch(this) && prefs.isDemoPatternEvent(this)) {
                FirebaseAnalytics.getInstance(this).logEvent("NW_Skip_Clk", new Bundle());
                prefs.setDemoPatternEvent(this, false);
            }
            openNextScreen(false);
        }
    }

    private void onPlayPauseClicked(View view) {
        if (!AppManager.tryAcquire(500L)) return;
        // Any accepted tap ends the hint: the hand hides now, and with the preference cleared the
        // next check after animateHandSwipe stops the loop.
        handAnimationImage.setVisibility(View.INVISIBLE);
        prefs.setHelpShowNew(this, false);

        // While torchOn is false the tap goes to FlashControl.onFlashClicked instead; only once it
        // is true do taps toggle playback.
        if (FlashControl.torchOn) {
            if (prefs.isFirstLaunch(this) && prefs.isPlayTestEvent(this)) {
                prefs.setPlayTestEvent(this, false);
            }
            togglePlayPause();
        } else {
            FlashControl.onFlashClicked(this);
        }
    }

    private void openNextScreen(boolean goToAllPatterns) {
        // Playback is stopped before leaving, as finish() below closes this screen.
        ExecutorService executorService = patternPlayer.executor;
        if (executorService != null && (!executorService.isShutdown() || !patternPlayer.executor.isTerminated())) {
            patternPlayer.stop();
        }
        Intent intent;
        if (goToAllPatterns) {
            intent = new Intent(CustomizePatternHelpActivity.this, AllPatternsActivity.class);
            intent.putExtra("fromPatternHelpActivity", true);
        } else {
            intent = new Intent(CustomizePatternHelpActivity.this, MainActivity.class);
        }
        // finish() follows, so pressing back from the next screen does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    // UI and Update Logic
    private void updateFlashState(boolean isFlashOn) {
        try {
            // Callbacks arriving after finish() are dropped, so no picture is loaded into a
            // closing screen; any exception is only printed.
            if (!isFinishing()) {
                if (isFlashOn) {
                    runOnUiThread(() -> showOnIcon());
                } else {
                    runOnUiThread(() -> showOffIcon());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOnIcon() {
        playImage.setVisibility(View.INVISIBLE);
        pauseImage.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.on_flash_help).into(mainHelpImage);
    }

    private void showOffIcon() {
        playImage.setVisibility(View.VISIBLE);
        pauseImage.setVisibility(View.INVISIBLE);
        Glide.with(this).load(R.drawable.off_flash_help).into(mainHelpImage);
    }


    // Flashlight Pattern Playback

    public void togglePlayPause() {
        // Trace: first tap finds paused false, takes the else branch, stops any running blinker,
        // calls start and sets paused true; the second tap lands here, stops it and resets the
        // icons.
        if (paused) {
            paused = false;
            ExecutorService executorService = patternPlayer.executor;
            if (executorService != null && (!executorService.isShutdown() || !patternPlayer.executor.isTerminated())) {
                patternPlayer.stop();
                // The icons are reset only when a running blinker was actually stopped here.
                runOnUiThread(() -> resetFlashIcon());
            }
        } else {
            paused = true;
            ExecutorService executorService = patternPlayer.executor;
            if (executorService != null && (!executorService.isShutdown() || !patternPlayer.executor.isTerminated())) {
                patternPlayer.stop();
                playImage.setVisibility(View.VISIBLE);
                pauseImage.setVisibility(View.INVISIBLE);
            }
            // Called even when nothing was running, so every tap from the stopped state starts
            // playback.
            patternPlayer.start(500, 500, 0, 4);
        }
    }

    private void resetFlashIcon() {
        playImage.setVisibility(View.VISIBLE);
        pauseImage.setVisibility(View.INVISIBLE);
        Glide.with(this).load(R.drawable.off_flash_help).into(mainHelpImage);
    }


    // Animations

    private void startHandAnimation(boolean isLeftToRight) {
        // Re-armed at each cycle so the two blinks happen again.
        shouldBlink = true;
        // Fills handStartX/Y with the hand's translation once layout runs. The first cycle animates
        // from those values.
        handAnimationImage.getViewTreeObserver().addOnGlobalLayoutListener(() -> saveHandPosition());

        ObjectAnimator animationX, animationY;
        // isLeftToRight is true only for the call from onStart; loop cycles pass false and start
        // from the current translation, where the previous return swipe left the hand.
        if (screenDiagonalInches < 4.0d) {
            if (isLeftToRight) {
                // Negative offsets move the hand up and left; animateHandSwipe later adds the same
                // amounts back.
                animationX = ObjectAnimator.ofFloat(handAnimationImage, View.TRANSLATION_X, handStartX, handStartX - 50.0f);
                animationY = ObjectAnimator.ofFloat(handAnimationImage, View.TRANSLATION_Y, handStartY, handStartY - 30.0f);
            } else {
                animationX = ObjectAnimator.ofFloat(handAnimationImage, View.TRANSLATION_X, handAnimationImage.getTranslationX(), handAnimationImage.getTranslationX() - 50.0f);
                animationY = ObjectAnimator.ofFloat(handAnimationImage, View.TRANSLATION_Y, handAnimationImage.getTranslationY(), handAnimationImage.getTranslationY() - 30.0f);
            }
        } else {
            if (isLeftToRight) {
                animationX = ObjectAnimator.ofFloat(handAnimationImage, View.TRANSLATION_X, handStartX, handStartX - 100.0f);
                animationY = ObjectAnimator.ofFloat(handAnimationImage, View.TRANSLATION_Y, handStartY, handStartY - 50.0f);
            } else {
                animationX = ObjectAnimator.ofFloat(handAnimationImage, View.TRANSLATION_X, handAnimationImage.getTranslationX(), handAnimationImage.getTranslationX() - 100.0f);
                animationY = ObjectAnimator.ofFloat(handAnimationImage, View.TRANSLATION_Y, handAnimationImage.getTranslationY(), handAnimationImage.getTranslationY() - 50.0f);
            }
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animationX, animationY);
        animatorSet.setDuration(1000);
        animatorSet.setTarget(handAnimationImage);
        // The listener is added after start(), but its end callback still fires because the set
        // runs for a full second.
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the move and a 500 ms pause, the press hint begins with the torch-on
                // picture.
                new Handler(getMainLooper()).postDelayed(() -> blinkFlashIcon(true), 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void animateHandSwipe() {
        ObjectAnimator deltaX, deltaY;
        if (screenDiagonalInches < 4.0d) {
            // Adds back the deltas that startHandAnimation subtracted, so each cycle returns the
            // hand to where it began.
            deltaX = ObjectAnimator.ofFloat(handAnimationImage, View.TRANSLATION_X, handAnimationImage.getTranslationX(), handAnimationImage.getTranslationX() + 50.0f);
            deltaY = ObjectAnimator.ofFloat(handAnimationImage, View.TRANSLATION_Y, handAnimationImage.getTranslationY(), handAnimationImage.getTranslationY() + 30.0f);
        } else {
            deltaX = ObjectAnimator.ofFloat(handAnimationImage, View.TRANSLATION_X, handAnimationImage.getTranslationX(), handAnimationImage.getTranslationX() + 100.0f);
            deltaY = ObjectAnimator.ofFloat(handAnimationImage, View.TRANSLATION_Y, handAnimationImage.getTranslationY(), handAnimationImage.getTranslationY() + 50.0f);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(deltaX, deltaY);
        animatorSet.setDuration(1000);
        animatorSet.setTarget(handAnimationImage);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // One full cycle: 1000 ms up, 500 ms, 300 ms blink, 500 ms, 300 ms blink, 1000 ms
                // back, then this 4000 ms wait, about 7.6 s.
                new Handler(getMainLooper()).postDelayed(() -> {
                    // The preference is checked again after the delay, so the loop stops once the
                    // user has tapped play or the screen has closed.
                    if (prefs.isHelpShowNew(CustomizePatternHelpActivity.this) && !isFinishing() && !isDestroyed()) {
                        startHandAnimation(false);
                    } else {
                        // Clearing the flag lets a later onStart begin a new loop.
                        handLoopRunning = false;
                    }
                }, 4000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }


    // Blinking Effect

    private void blinkFlashIcon(boolean turnOn) {
        // Shrinks the button to 90% about its centre over 300 ms; without fill-after it snaps
        // back, which reads as a tap.
        Animation scaleDown = new ScaleAnimation(
                1.0f, 0.9f,
                1.0f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleDown.setFillAfter(false);
        scaleDown.setDuration(300);

        playPauseBackground.startAnimation(scaleDown);

        scaleDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the icons and picture change; the hint never switches the torch itself.
                if (turnOn) {
                    playImage.setVisibility(View.INVISIBLE);
                    pauseImage.setVisibility(View.VISIBLE);
                    Glide.with(CustomizePatternHelpActivity.this).load(R.drawable.on_flash_help).into(mainHelpImage);
                } else {
                    playImage.setVisibility(View.VISIBLE);
                    pauseImage.setVisibility(View.INVISIBLE);
                    Glide.with(CustomizePatternHelpActivity.this).load(R.drawable.off_flash_help).into(mainHelpImage);
                }

                if (shouldBlink) {
                    // Blink once more, then let the hand swipe back
                    new Handler(getMainLooper()).postDelayed(() -> {
                        blinkFlashIcon(false);
                        // The flag turns false after the second blink has started but before its
                        // 300 ms end, so that end takes the swipe branch.
                        shouldBlink = false;
                    }, 500);
                } else {
                    // Reached only after the torch-off blink, so the hand swipes back with play
                    // shown.
                    animateHandSwipe();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    // Position Calculation

    private void saveHandPosition() {
        // The animators set translation, an offset from the hand's laid-out place, so the start is
        // kept as translation rather than as on-screen coordinates.
        handStartX = handAnimationImage.getTranslationX();
        handStartY = handAnimationImage.getTranslationY();
    }
}
