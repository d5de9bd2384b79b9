/*
 * Hosts a Compose settings screen inside an activity. onCreate turns on edge-to-edge drawing and
 * installs the composed content. ScreenContent then gathers theme colors, view models, several
 * remembered dialog flags, a launcher for DialogActivity and a main-thread retry runnable for the
 * consent flow, and passes them all into one large layout call. The static helpers showConsentForm
 * and openDialog are reached from the objects built there, and both read the context or activity
 * from the lazy holders. VersionText and SettingsItem draw rounded, bordered list items with the
 * same theme colors.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.ui.activity;

import M5.m_2;
import M5.z_2;

import O.B3_2;
import O.V0_2;
import O.W0_2;
import O.b4_2;
import O.d1_2;
import O.k1_2;

import P1.y_2;

import P4.u0_2;

import S.P_2;
import S.V_2;
import S.n0_2;
import S.n_2;

import T5.f_2;

import U5.D_2;
import U5.J1_2;
import U5.K1_2;
import U5.L1_2;
import U5.M1_2;
import U5.N1_2;
import U5.O1_2;
import U5.R1;
import U5.Y_2;
import U5.d0_2;
import U5.q0_2;

import X1.a_2;

import a0.d_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.ui.Modifier;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.gms.internal.measurement.s1_2;
import com.google.android.gms.internal.measurement.t1_2;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util.SharedPreferenceApplicationKt;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util.UtilKt;

import d.e_2;

import g7.b_2;

import i.g_2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;

import l0.q_2;

public final class SettingsActivity extends g_2 {
    public static final int STABLE = 0;
    /**
     * Created on first access. Both holders are built from the same initializer, and
     * getHostActivity and getAppContext only cast what they return.
     */
    public final Lazy contextHolder = LazyKt.lazy(new J1_2(this, 1));
    public final Lazy activityHolder = LazyKt.lazy(new J1_2(this, 1));

    // Shows the consent form when it is required, otherwise opens the personalized ads dialog.
    public static final void showConsentForm(Ref.ObjectRef consentHolder, SettingsActivity activity, V_2 progressState, Ref.IntRef retryCount,
            Handler handler, Ref.ObjectRef retryHolder, ManagedActivityResultLauncher dialogLauncher) {
        // The consent form is attempted only when the holder's status call returns 3. Any other
        // status goes straight to the personalized-ads dialog below.
        if (((f_2) consentHolder.element).a.c() == 3) {
            Activity hostActivity = activity.getHostActivity();
            L1_2 listener = new L1_2(retryCount, progressState, handler, retryHolder, activity);
            try {
                // If showing the form throws, the listener is called directly with null, so its
                // follow-up still runs and the progress state does not stay set.
                s1_2.t(hostActivity, listener);
                return;
            } catch (Exception e) {
                listener.a(null);
                e.printStackTrace();
                return;
            }
        }
        // The progress state is cleared before the dialog launches, so the spinner does not stay
        // up behind DialogActivity.
        progressState.setValue(Boolean.FALSE);
        openDialog(dialogLauncher, activity, q0_2.PERSONALIZED_ADS);
    }

    public static final void openDialog(ManagedActivityResultLauncher dialogLauncher, SettingsActivity activity, q0_2 dialogType) {
        // The dialog type goes through a static field of DialogActivity, not the intent, so it
        // must be assigned before launch is called.
        DialogActivity.dialogType = dialogType;
        dialogLauncher.launch(new Intent(activity.getAppContext(), DialogActivity.class));
    }

    public final Activity getHostActivity() {
        return (Activity) this.activityHolder.getValue();
    }

    public final Context getAppContext() {
        return (Context) this.contextHolder.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is applied to the window before super.onCreate runs, and the content is
        // installed only after it.
        UtilKt.enableEdgeToEdge(getWindow());
        super.onCreate(savedInstanceState);
        O1_2 content = new O1_2(this, 2);
        e_2.a(this, new d_2(964473369, content, true));
    }

    public final void ScreenContent(int changed, n_2 composer) {
        composer.U(-282322936);
        // The body is skipped only when the low bits combine to exactly 2 and the composer allows
        // skipping. For example, with changed = 0 and this activity unchanged, i(this) adds 2, the
        // mask gives 2, and composer.N() skips the whole body.
        if (((changed | (composer.i(this) ? 4 : 2)) & 3) == 2 && composer.x()) {
            composer.N();
        } else {
            X5.b_2 colors = (X5.b_2) composer.k(X5.d_2.b);
            boolean configFlag = c4.f_2.v(composer).getBoolean(2131034117);
            R.b_2 windowSizeClass = u0_2.e(getHostActivity(), composer);
            ViewModelStoreOwner owner = a_2.a(composer);
            if (owner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            // Owners without default creation extras fall back to CreationExtras.Empty.
            CreationExtras extras = owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            // The view model is looked up by class on the resolved owner with its extras, so
            // repeated compositions get the same instance from that owner.
            Y5.b_2 viewModel = (Y5.b_2) b_2.s(owner, Reflection.getOrCreateKotlinClass(Y5.b_2.class), null, extras);
            Y5.l_2 sharedViewModel = Z6.d_2.x(composer);
            V_2 uiState = S.b_2.k(viewModel.c, composer);
            V_2 sharedState = S.b_2.k(sharedViewModel.c, composer);
            Object[] elements = new Object[0];
            composer.S(1011156364);
            boolean thisChanged = composer.i(this);
            // Each remembered value follows the same pattern: read the cached slot, rebuild it
            // when it equals the empty sentinel or a tracked input changed, and store it back with
            // d0.
            Object cached = composer.H();
            P_2 empty = S.j.a;
            if (thisChanged || cached == empty) {
                cached = new J1_2(this, 0);
                composer.d0(cached);
            }
            Function0 screenInit = (Function0) cached;
            composer.p(false);
            // Each flag comes from y4.b_2.t with an empty input array and a cached initializer,
            // and its value is then read as mutable state. The other flags below follow the same
            // pattern.
            V_2 screenState = (V_2) y4.b_2.t(elements, null, screenInit, composer, 0, 6);
            Object[] elements2 = new Object[0];
            composer.S(1011159445);
            Object cached2 = composer.H();
            if (cached2 == empty) {
                cached2 = new d0_2(16);
                composer.d0(cached2);
            }
            Function0 infoDialogInit = (Function0) cached2;
            composer.p(false);
            V_2 showInfoDialog = (V_2) y4.b_2.t(elements2, null, infoDialogInit, composer, 3072, 6);
            Object[] elements3 = new Object[0];
            composer.S(1011161717);
            Object cached3 = composer.H();
            if (cached3 == empty) {
                cached3 = new d0_2(17);
                composer.d0(cached3);
            }
            Function0 adDialogInit = (Function0) cached3;
            composer.p(false);
            V_2 showAdDialog = (V_2) y4.b_2.t(elements3, null, adDialogInit, composer, 3072, 6);
            Object[] elements4 = new Object[0];
            composer.S(1011164053);
            Object cached4 = composer.H();
            if (cached4 == empty) {
                cached4 = new d0_2(18);
                composer.d0(cached4);
            }
            Function0 dialogStateInit = (Function0) cached4;
            composer.p(false);
            V_2 dialogState = (V_2) y4.b_2.t(elements4, null, dialogStateInit, composer, 3072, 6);
            Object[] elements5 = new Object[0];
            composer.S(1011166709);
            Object cached5 = composer.H();
            if (cached5 == empty) {
                cached5 = new d0_2(19);
                composer.d0(cached5);
            }
            Function0 confirmDialogInit = (Function0) cached5;
            composer.p(false);
            V_2 showConfirmDialog = (V_2) y4.b_2.t(elements5, null, confirmDialogInit, composer, 3072, 6);
            y_2 contract = new y_2(3);
            composer.S(1011172411);
            boolean launcherChanged = composer.i(viewModel) | composer.i(this);
            Object cachedCallback = composer.H();
            if (launcherChanged || cachedCallback == empty) {
                // The result callback is rebuilt when either the view model or this activity
                // instance changes, so it never holds a stale view model.
                cachedCallback = new I6.d_2(20, viewModel, this);
                composer.d0(cachedCallback);
            }
            Function1 resultCallback = (Function1) cachedCallback;
            composer.p(false);
            ManagedActivityResultLauncher dialogLauncher = y4.b_2.r(contract, resultCallback, composer);
            // The group is opened before the if and closed after it on both paths, so the S and p
            // calls stay balanced whether or not the dialog is shown.
            composer.S(1011206729);
            if ((Boolean) showInfoDialog.getValue()) {
                composer.S(1011208124);
                boolean dismissChanged = composer.g(dialogState) | composer.g(showInfoDialog);
                Object cachedDismiss = composer.H();
                if (dismissChanged || cachedDismiss == empty) {
                    cachedDismiss = new K1_2(dialogState, showInfoDialog, 0);
                    composer.d0(cachedDismiss);
                }
                Function0 onDismiss = (Function0) cachedDismiss;
                composer.p(false);
                y4.b_2.a(null, onDismiss, composer, 0);
            }
            composer.p(false);
            composer.S(1011211812);
            if ((Boolean) showAdDialog.getValue()) {
                Activity hostActivity = getHostActivity();
                try {
                    // The interstitial is requested only when ads are pending, remove-ads has not
                    // been bought, and m_2.B is set. The check runs on every composition while the
                    // ad flag is true.
                    if (UtilKt.getPendingShowInterstitialAds()
                            && !SharedPreferenceApplicationKt.getSh().getRemoveAdsDone(hostActivity) && m_2.B) {
                        viewModel.d.c(hostActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Activity hostActivity2 = getHostActivity();
                composer.S(1011217554);
                boolean adDismissChanged = composer.i(sharedViewModel) | composer.g(dialogState) | composer.g(showAdDialog);
                Object cachedAdDismiss = composer.H();
                if (adDismissChanged || cachedAdDismiss == empty) {
                    cachedAdDismiss = new B3_2(sharedViewModel, dialogState, showAdDialog, 3);
                    composer.d0(cachedAdDismiss);
                }
                Function0 onAdDismiss = (Function0) cachedAdDismiss;
                composer.p(false);
                // The dismiss lambda is cached against the shared view model and both state
                // objects, so a new instance of any of them gives a fresh callback.
                s1_2.d(hostActivity2, onAdDismiss, composer, 0);
            }
            composer.p(false);
            composer.S(1011224700);
            if ((Boolean) showConfirmDialog.getValue()) {
                composer.S(1011227485);
                boolean confirmChanged = composer.i(this) | composer.g(dialogState) | composer.g(showConfirmDialog);
                Object cachedConfirm = composer.H();
                if (confirmChanged || cachedConfirm == empty) {
                    cachedConfirm = new B3_2(this, dialogState, showConfirmDialog, 4);
                    composer.d0(cachedConfirm);
                }
                Function0 onConfirm = (Function0) cachedConfirm;
                composer.p(false);
                composer.S(1011233649);
                boolean cancelChanged = composer.g(dialogState) | composer.g(showConfirmDialog);
                Object cachedCancel = composer.H();
                if (cancelChanged || cachedCancel == empty) {
                    cachedCancel = new K1_2(dialogState, showConfirmDialog, 1);
                    composer.d0(cachedCancel);
                }
                Function0 onCancel = (Function0) cachedCancel;
                composer.p(false);
                // The confirm lambda also captures this activity, while the cancel lambda only
                // captures the two states. That is why their change checks differ.
                c4.f_2.a(null, onConfirm, onCancel, composer, 0);
            }
            composer.p(false);
            Object[] elements6 = new Object[0];
            composer.S(1011239413);
            Object cached6 = composer.H();
            if (cached6 == empty) {
                cached6 = new d0_2(15);
                composer.d0(cached6);
            }
            Function0 progressInit = (Function0) cached6;
            composer.p(false);
            V_2 showProgress = (V_2) y4.b_2.t(elements6, null, progressInit, composer, 3072, 6);
            composer.S(1011240602);
            if ((Boolean) showProgress.getValue()) {
                composer.S(1011242648);
                boolean progressChanged = composer.g(showProgress);
                Object cachedProgress = composer.H();
                if (progressChanged || cachedProgress == empty) {
                    cachedProgress = new b4_2(showProgress, 16);
                    composer.d0(cachedProgress);
                }
                Function0 onProgressDismiss = (Function0) cachedProgress;
                composer.p(false);
                t1_2.a(onProgressDismiss, composer, 0);
            }
            composer.p(false);
            // The consent holder, the two counters (5 and 20), the handler and the retry holder
            // are created fresh on every run of this body, not cached in the composer.
            Ref.ObjectRef consentHolder = new Ref.ObjectRef();
            Ref.IntRef retryCount = new Ref.IntRef();
            retryCount.element = 5;
            Ref.IntRef checkCount = new Ref.IntRef();
            checkCount.element = 20;
            // The handler is bound to the main looper, so the rescheduled retries run on the UI
            // thread.
            Handler handler = new Handler(Looper.getMainLooper());
            Ref.ObjectRef retryHolder = new Ref.ObjectRef();
            // The runnable keeps a reference to its own holder so it can reschedule itself.
            retryHolder.element = new M1_2(consentHolder, checkCount, handler, retryHolder, showProgress, this, retryCount,
                    dialogLauncher);
            Unit unit = Unit.INSTANCE;
            composer.S(1011351523);
            boolean effectChanged = composer.i(viewModel) | composer.i(this);
            Object cachedEffect = composer.H();
            if (effectChanged || cachedEffect == empty) {
                cachedEffect = new N1_2(viewModel, this, null);
                composer.d0(cachedEffect);
            }
            Function2 effect = (Function2) cachedEffect;
            composer.p(false);
            // The effect is keyed on Unit, a constant, so its key never changes between
            // compositions. Only a change to the view model or the activity replaces the cached
            // block.
            S.b_2.f(composer, unit, effect);
            // The 48 and 1021 arguments are flag masks for the layout call. All of the state
            // gathered above travels into the content lambda R1.
            a4.a_2.h(null, a0.j.d(1409998513, new O1_2(this, 0), composer), null, null, null, 0, 0L, 0L, 0L, null,
                    a0.j.d(-1525648649,
                    new R1(sharedState, configFlag, colors, this, windowSizeClass, sharedViewModel, dialogState,
                    showAdDialog, showInfoDialog, dialogLauncher, showConfirmDialog, screenState, consentHolder,
                    showProgress, retryCount, checkCount, handler, retryHolder, uiState, viewModel), composer),
                    composer, 48, 1021);
        }
        // When the composer returns a scope, its d field receives an object built from this
        // activity and the same changed flags, so the function can be called again with the
        // original arguments.
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = new F6.n_2(this, changed, 11);
        }
    }

    public final void VersionText(Modifier modifier, n_2 composer, int changed) {
        try {
            composer.U(1396065416);
            // The mask 0x13 covers bits 1, 2 and 16. With this activity unchanged (16) and changed
            // = 2, the result is 18, so the body is skipped if the composer allows it.
            if ((((composer.i(this) ? 32 : 16) | changed) & 0x13) == 18 && composer.x()) {
                composer.N();
            } else {
                X5.b_2 colors = (X5.b_2) composer.k(X5.d_2.b);
                // getPackageInfo declares a checked exception. The surrounding catch rethrows it
                // unchanged through sneakyThrow instead of wrapping it.
                String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                long containerColor = colors.b;
                long contentColor = colors.m;
                V0_2 itemColors = W0_2.a(containerColor, colors.j, 0L, 0L, contentColor, composer, 476);
                Modifier fillModifier = androidx.compose.foundation.layout.c_2.d(
                        androidx.compose.foundation.layout.a_2.n(modifier, 20, 0.0F, 2), 1.0F);
                float cornerRadius = 10;
                // The clip and the 1-unit border use the same 10-unit rounded shape, so the
                // outline follows the clipped corners.
                Modifier itemModifier = t1_2.e(t1_2.h(fillModifier, H.e_2.a(cornerRadius)), 1, q_2.e,
                        H.e_2.a(cornerRadius));
                d1_2.a(Y_2.a, itemModifier, a0.j.d(-1782575929, new D_2(versionName, 6), composer), Y_2.b, null,
                        itemColors, 0.0F, 0.0F, composer, 27654, 420);
            }
            n0_2 scope = composer.r();
            if (scope != null) {
                scope.d = new z_2(changed, 12, this, modifier);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void SettingsItem(Modifier.Companion modifier, String title, String subtitle, Function0 onClick, n_2 composer,
            int changed, int defaults) {
        composer.U(-909907967);
        // The constant 6 marks the modifier parameter as static, and bit 32 or 16 records whether
        // the title changed.
        int dirty = changed | 6 | (composer.g(title) ? 32 : 16);
        // Bit 4 of defaults means the caller left out subtitle. The dirty bits 0x180 then mark it
        // as static, and the body later sets it to null.
        int subtitleDefault = defaults & 4;
        int dirty2;
        String subtitle2;
        if (subtitleDefault != 0) {
            dirty2 = dirty | 0x180;
            subtitle2 = subtitle;
        } else {
            subtitle2 = subtitle;
            dirty2 = dirty | (composer.g(subtitle) ? 256 : 128);
        }
        Modifier.Companion modifier2;
        // The mask 0x493 is 1171. With title unchanged (16), subtitle unchanged (128), onClick
        // unchanged (1024) and the 2 from the constant 6, the sum is 1170, so the body is skipped.
        if (((dirty2 | (composer.i(onClick) ? 2048 : 1024)) & 0x493) == 1170 && composer.x()) {
            composer.N();
            modifier2 = modifier;
        } else {
            // Whenever the body runs, the modifier argument is replaced by Modifier.Companion, which matches
            // the constant 6 ORed into dirty above.
            modifier2 = Modifier.Companion;
            if (subtitleDefault != 0) {
                subtitle2 = null;
            }
            X5.b_2 colors = (X5.b_2) composer.k(X5.d_2.b);
            long containerColor = colors.b;
            long contentColor = colors.m;
            V0_2 itemColors = W0_2.a(containerColor, colors.j, 0L, 0L, contentColor, composer, 476);
            Modifier fillModifier = androidx.compose.foundation.layout.c_2.d(
                    androidx.compose.foundation.layout.a_2.n(modifier2, 20, 0.0F, 2), 1.0F);
            float cornerRadius = 10;
            // The clickable wrapper goes outside the clip and border, so taps cover the whole
            // rounded item and call onClick.
            Modifier itemModifier = androidx.compose.foundation.a_2.e(t1_2.e(t1_2.h(fillModifier, H.e_2.a(cornerRadius)), 1,
                    q_2.e, H.e_2.a(cornerRadius)), false, null, onClick, 7);
            d1_2.a(a0.j.d(1529917535, new D_2(title, 7), composer), itemModifier, null, null,
                    a0.j.d(-786106972, new D_2(subtitle2, 8), composer), itemColors, 0.0F, 0.0F, composer, 196614, 412);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            // The scope receives the resolved modifier and subtitle, so a later call sees null for
            // a subtitle that was defaulted rather than the original argument.
            scope.d = new k1_2(this, modifier2, title, subtitle2, onClick, changed, defaults);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure turns the cast to T into a no-op, so the original throwable is rethrown
        // as is. The declared RuntimeException return type only lets callers write throw
        // sneakyThrow(...). The method never returns.
        throw (T) thrown;
    }
}
