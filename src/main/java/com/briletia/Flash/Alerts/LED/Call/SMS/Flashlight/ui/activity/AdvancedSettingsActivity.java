/*
 * Activity that shows the advanced alert settings screen: ring, vibrate, silent and night-mode
 * switches, plus a night-time window chosen in two time-picker dialogs. onCreate enables
 * edge-to-edge and runs initInjection, which calls the base onCreate and attaches a session
 * component. It then records the screen name with Crashlytics and installs the composable content.
 * Content gets a SettingsViewModel from the nearest ViewModelStoreOwner, reads its values as state
 * and passes them, with two dialog flags, to the scaffold body. The component manager is built
 * once under a lock, and the session's v field is cleared in onDestroy.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.ui.activity;

import A2.m_2;

import O.W3_2;
import O.Z3_2;

import S.P_2;
import S.j;
import S.n0_2;
import S.n_2;

import a.a_2;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import c6.f_2;

import callbacks.RecomposeLambda;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util.FirebaseUtil;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util.UtilKt;

import d.e_2;

import dialogs.TimePickerDialogKt;

import f6.b_2;

import i.g_2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import screens.ComposableContent;
import screens.ContextAvailableListener;
import screens.SettingsActivityLambda;
import screens.SettingsEffect;
import screens.SettingsScreenContent;
import screens.TimeConfirmLambda;

import states.DismissLambda;
import states.InitialValueLambda;

import theme.ThemeColors;
import theme.ThemeKt;

import viewmodels.SettingsViewModel;

public final class AdvancedSettingsActivity extends g_2 implements b_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        UtilKt.enableEdgeToEdge(getWindow());
        // The base onCreate runs inside initInjection, so the session component is attached before
        // the content is set on the next lines.
        initInjection(savedInstanceState);
        FirebaseUtil.INSTANCE.crashlyticsCurrentScreen("AdvanceSettingsDialog");
        ComposableContent content = new ComposableContent(this, 2);
        e_2.a(this, new a0.d_2(-1210940139, content, true));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        m_2 sessionComponent = this.session;
        if (sessionComponent != null) {
            // Drops the value that initInjection stored in v, so the session component no longer
            // refers to it after this activity is destroyed.
            sessionComponent.v = null;
        }
    }

    // Screen content: night time pickers, back handling and the scaffold with the settings.
    public final void Content(int changedFlags, n_2 composer) {
        composer.U(824292934);
        // Skip check: composer.i(this) gives 4 when this activity changed and 2 when it did not,
        // and that is ORed with changedFlags. For example, with changedFlags 0 and no change, 2 &
        // 3 == 2, so the body is skipped if composer.x() allows it. A change gives 4 & 3 == 0, so
        // the body runs.
        if ((((composer.i(this) ? 4 : 2) | changedFlags) & 3) == 2 && composer.x()) {
            composer.N();
        } else {
            ThemeColors themeColors = (ThemeColors) composer.k(ThemeKt.LocalThemeColors);
            composer.T(1890788296);
            ViewModelStoreOwner current = X1.a_2.a(composer);
            if (current == null) {
                // Composition fails here when no ViewModelStoreOwner is available.
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            f_2 hiltViewModelFactory = a4.a_2.v(current, composer);
            composer.T(1729797275);
            // Uses the owner's default creation extras when it provides them, otherwise the empty
            // extras.
            CreationExtras creationExtras = current instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) current).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            ViewModel viewModel = g7.b_2.F(SettingsViewModel.class, current, hiltViewModelFactory, creationExtras, composer);
            composer.p(false);
            composer.p(false);
            SettingsViewModel settingsViewModel = (SettingsViewModel) viewModel;
            S.V_2 ringModeState = S.b_2.k(settingsViewModel.ringModeEnabled, composer);
            S.V_2 vibrateModeState = S.b_2.k(settingsViewModel.vibrateModeEnabled, composer);
            S.V_2 silentModeState = S.b_2.k(settingsViewModel.silentModeEnabled, composer);
            S.V_2 nightModeState = S.b_2.k(settingsViewModel.nightModeEnabled, composer);
            S.V_2 nightTimeFromState = S.b_2.k(settingsViewModel.nightTimeFrom, composer);
            S.V_2 nightTimeToState = S.b_2.k(settingsViewModel.nightTimeTo, composer);
            S.V_2 uiState = S.b_2.k(settingsViewModel.uiState, composer);
            // Both numbers for the picker come from the stored from-time text with ':' as
            // separator. Each part must be an integer string, or Integer.parseInt throws
            // NumberFormatException during composition. The to-time picker below follows the same
            // rule.
            Z3_2 rememberTimePickerState = W3_2.z(Integer.parseInt(F6.e_2.k0((String) nightTimeFromState.getValue(), ":")),
                    Integer.parseInt(F6.e_2.i0((String) nightTimeFromState.getValue(), ":")), composer);
            Z3_2 rememberTimePickerState2 = W3_2.z(Integer.parseInt(F6.e_2.k0((String) nightTimeToState.getValue(), ":")),
                    Integer.parseInt(F6.e_2.i0((String) nightTimeToState.getValue(), ":")), composer);
            Object[] inputs = new Object[0];
            composer.S(-2099226571);
            Object initialValue = composer.H();
            P_2 empty = j.a;
            // j.a marks an empty slot. Only on that first pass is a new initializer built and
            // stored with d0, so later recompositions reuse the same object.
            if (initialValue == empty) {
                initialValue = new InitialValueLambda(20);
                composer.d0(initialValue);
            }
            Function0 showInitializer = (Function0) initialValue;
            composer.p(false);
            // The flag that shows the from-time dialog; with no inputs, the cached initializer is
            // the only thing y4.b_2.t is given besides the composer.
            S.V_2 rememberSaveable = (S.V_2) y4.b_2.t(inputs, null, showInitializer, composer, 3072, 6);
            composer.S(-2099224910);
            // The from-time dialog is composed only while this flag holds true.
            if ((Boolean) rememberSaveable.getValue()) {
                composer.S(-2099220836);
                boolean changed = composer.g(rememberSaveable);
                Object rememberedValue = composer.H();
                // The dismiss callback is rebuilt only when the flag's state object changes or the
                // slot is still empty.
                if (changed || rememberedValue == empty) {
                    rememberedValue = new DismissLambda(rememberSaveable, 1);
                    composer.d0(rememberedValue);
                }
                Function0 onDismiss = (Function0) rememberedValue;
                composer.p(false);
                composer.S(-2099218410);
                // The non-short-circuit | makes all four change checks run on every pass. The
                // confirm callback is rebuilt if any captured object differs.
                boolean changedInstance = composer.i(rememberTimePickerState) | composer.i(this) | composer.i(settingsViewModel) | composer.g(rememberSaveable);
                Object rememberedValue2 = composer.H();
                if (changedInstance || rememberedValue2 == empty) {
                    // The final argument 0 marks this as the from-time use; the to-time dialog
                    // below passes 1.
                    TimeConfirmLambda confirmLambda = new TimeConfirmLambda(rememberTimePickerState, this, settingsViewModel, rememberSaveable, 0);
                    composer.d0(confirmLambda);
                    rememberedValue2 = confirmLambda;
                }
                Function0 onConfirm = (Function0) rememberedValue2;
                composer.p(false);
                TimePickerDialogKt.TimePickerDialog("Night Time From", rememberTimePickerState, onDismiss, onConfirm, composer, 6);
            }
            composer.p(false);
            Object[] inputs2 = new Object[0];
            // Mirrors the from-time block with initializer 21, dismiss variant 2 and confirm
            // variant 1, all driven by the to-time picker state.
            composer.S(-2099204875);
            Object initialValue2 = composer.H();
            if (initialValue2 == empty) {
                initialValue2 = new InitialValueLambda(21);
                composer.d0(initialValue2);
            }
            Function0 showInitializer2 = (Function0) initialValue2;
            composer.p(false);
            S.V_2 rememberSaveable2 = (S.V_2) y4.b_2.t(inputs2, null, showInitializer2, composer, 3072, 6);
            composer.S(-2099203237);
            if ((Boolean) rememberSaveable2.getValue()) {
                composer.S(-2099199334);
                boolean changed2 = composer.g(rememberSaveable2);
                Object rememberedValue3 = composer.H();
                if (changed2 || rememberedValue3 == empty) {
                    rememberedValue3 = new DismissLambda(rememberSaveable2, 2);
                    composer.d0(rememberedValue3);
                }
                Function0 onDismiss2 = (Function0) rememberedValue3;
                composer.p(false);
                composer.S(-2099196985);
                boolean changedInstance2 = composer.i(rememberTimePickerState2) | composer.i(this) | composer.i(settingsViewModel) | composer.g(rememberSaveable2);
                Object rememberedValue4 = composer.H();
                if (changedInstance2 || rememberedValue4 == empty) {
                    TimeConfirmLambda confirmLambda2 = new TimeConfirmLambda(rememberTimePickerState2, this, settingsViewModel, rememberSaveable2, 1);
                    composer.d0(confirmLambda2);
                    rememberedValue4 = confirmLambda2;
                }
                Function0 onConfirm2 = (Function0) rememberedValue4;
                composer.p(false);
                TimePickerDialogKt.TimePickerDialog("Night Time To", rememberTimePickerState2, onDismiss2, onConfirm2, composer, 6);
            }
            composer.p(false);
            composer.S(-2099184676);
            boolean changedInstance3 = composer.i(this);
            Object rememberedValue5 = composer.H();
            // The back callback is cached per activity instance and rebuilt only when this
            // changes.
            if (changedInstance3 || rememberedValue5 == empty) {
                rememberedValue5 = new SettingsActivityLambda(this, 0);
                composer.d0(rememberedValue5);
            }
            Function0 onBack = (Function0) rememberedValue5;
            composer.p(false);
            z4.b_2.a(false, onBack, composer, 0);
            Unit unit = Unit.INSTANCE;
            composer.S(-2099182624);
            boolean changedInstance4 = composer.i(settingsViewModel);
            Object rememberedValue6 = composer.H();
            // The effect lambda is rebuilt only when the view model instance changes; it is passed
            // with the constant Unit key.
            if (changedInstance4 || rememberedValue6 == empty) {
                rememberedValue6 = new SettingsEffect(settingsViewModel, null);
                composer.d0(rememberedValue6);
            }
            Function2 effect = (Function2) rememberedValue6;
            composer.p(false);
            S.b_2.f(composer, unit, effect);
            // The scaffold takes a top section from ComposableContent variant 0 and a body from
            // SettingsScreenContent. The body gets every state value and both dialog flags, so
            // toggles and time rows read the same state the dialogs use.
            a4.a_2.h(null, a0.j.d(-76459537, new ComposableContent(this, 0), composer), null, null, null, 0, 0L, 0L, 0L, null,
                    a0.j.d(-550505419, new SettingsScreenContent(this, themeColors, ringModeState, settingsViewModel, silentModeState,
                            vibrateModeState, nightModeState, rememberSaveable, rememberSaveable2, nightTimeFromState, nightTimeToState,
                            uiState), composer), composer, 48,
                    1021);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            // Stores a RecomposeLambda holding this activity and changedFlags in the restart
            // scope, so Content can be called again with the same flags.
            scope.d = new RecomposeLambda(this, changedFlags, 6);
        }
    }

    /**
     * Reads contextLazy, which runs its initializer on the first call and returns the cached value
     * afterwards.
     */
    public static final Context Content$lambda$10(AdvancedSettingsActivity advancedSettingsActivity) {
        return (Context) advancedSettingsActivity.contextLazy.getValue();
    }

    public static final int $stable;

    static {
        $stable = 0;
    }

    /**
     * Volatile so the double-checked creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    public volatile d6.b_2 componentManager;
    public m_2 session;
    /**
     * Both context Lazy fields use initializer variant 1 but are separate instances, so each runs
     * it at most once on its own first getValue.
     */
    public final Lazy contextLazy;
    public final Lazy contextLazy2;
    public final Lazy viewModelLazy;
    /**
     * Guards the one-time creation of componentManager.
     */
    public final Object lock = new Object();
    public boolean injected = false;

    public AdvancedSettingsActivity() {
        l(new ContextAvailableListener(this, 0));
        this.contextLazy = LazyKt.lazy(new SettingsActivityLambda(this, 1));
        this.contextLazy2 = LazyKt.lazy(new SettingsActivityLambda(this, 1));
        this.viewModelLazy = LazyKt.lazy(new SettingsActivityLambda(this, 2));
    }

    @Override
    public final Object c() {
        // Delegates to the component manager's c(), creating the manager first if needed.
        return getComponentManager().c();
    }

    @Override
    public final ViewModelProvider.Factory e() {
        // Combines this activity with the factory from the superclass through a_2.n.
        return a_2.n(this, super.e());
    }

    public final void initInjection(Bundle savedInstanceState) {
        // Must run before the component lookup below, because it performs the base activity
        // creation.
        super.onCreate(savedInstanceState);
        // The session component is attached only when the application implements b_2; otherwise
        // session stays null and onDestroy skips clearing it.
        if (getApplication() instanceof b_2) {
            m_2 sessionComponent = getComponentManager().b();
            this.session = sessionComponent;
            // v is filled only when empty, so a value already stored there is kept.
            if (sessionComponent.v == null) {
                sessionComponent.v = f();
            }
        }
    }

    public final d6.b_2 getComponentManager() {
        // The first check avoids taking the lock once the manager exists. The second, inside the
        // lock, stops two threads that both saw null from creating two managers.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new d6.b_2(this);
                }
            }
        }
        return this.componentManager;
    }
}
