/*
 * Builds the composable UI of one activity and links the activity to its component holder.
 * onCreate enables edge-to-edge on the window, then runs injectOnCreate, which calls
 * super.onCreate and fills componentHolder, and then hands the content to d.e_2.a; onDestroy
 * clears what that link stored. Each composable method has the same shape. It may return early
 * when its change bits show nothing new and composer.x() is true; otherwise it looks up view
 * models from the nearest ViewModelStoreOwner, reads their streams as state, caches callback
 * objects keyed on what they capture, builds its content, and stores in scope.d an object built
 * from its own arguments. The screens share data only through those view models, the static
 * selectedPatternType and the lazily created componentManager.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.ui.activity;

import A.B0_2;
import A.Q_2;
import A.k0_2;
import A.o0_2;
import A.q0_2;
import A.r0_2;
import A.r_2;
import A.u0_2;
import A.v_2;
import A.x_2;

import A2.m_2;

import B0.M_2;

import C.N_2;

import D0.h_2;
import D0.i_2;

import M5.z_2;

import O.D1_2;
import O.V0_2;
import O.W0_2;
import O.c0_2;
import O.d1_2;
import O.j3_2;

import S.P_2;
import S.Q0_2;
import S.V_2;
import S.W_2;
import S.b0_2;
import S.h0_2;
import S.j;
import S.n0_2;
import S.n_2;

import U5.D_2;
import U5.J_2;
import U5.K_2;
import U5.T0_2;
import U5.U0_2;
import U5.X0;
import U5.Y0_2;
import U5.Z0_2;
import U5.a1_2;
import U5.b1_2;
import U5.c1_2;
import U5.d0_2;
import U5.f0_2;
import U5.j1_2;
import U5.l0_2;
import U5.l1_2;
import U5.p1;
import U5.p_2;
import U5.s1_2;
import U5.t1_2;
import U5.t_2;
import U5.w0_2;
import U5.y1_2;

import X5.d_2;

import Y5.B_2;
import Y5.s_2;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.Modifier;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import c6.f_2;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util.UtilKt;

import f6.b_2;

import i.g_2;

import java.util.List;
import java.util.WeakHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import l0.q_2;

import t.s0_2;

/**
 * Activity that implements b_2 itself; injectOnCreate separately checks whether the Application
 * also implements b_2 before linking componentHolder. Many of the composable methods pass this
 * into the callback objects they build, so those objects are also keyed on composer.i(this).
 */
public final class PatternActivity extends g_2 implements b_2 {
    /**
     * Static, so one value is shared by every instance of this activity. PatternCard compares it
     * with y1_2.ALL_PATTERN on each pass, and nothing in this class assigns it. It therefore
     * starts null, and while it is null no card takes the selected color.
     */
    public static y1_2 selectedPatternType;
    /**
     * Set in injectOnCreate only when the Application implements b_2; otherwise it stays null and
     * onDestroy has nothing to clear.
     */
    public m_2 componentHolder;
    /**
     * Written at most once, under componentLock; volatile so that the unlocked null check in
     * componentManager() sees an instance another thread has already published.
     */
    public volatile d6.b_2 componentManager;
    /**
     * Monitor for the second null check in componentManager(), so that concurrent first calls
     * still end up with a single d6.b_2.
     */
    public final Object componentLock = new Object();
    public boolean injected = false;
    /**
     * Lazy: T0_2 variant 0 runs on the first getAppContext call, not during construction.
     */
    public final Lazy context;
    public final Lazy contextHolder;
    /**
     * Lazy built by T0_2 variant 4 on the first getFirebaseAnalytics call; later calls return the
     * same object.
     */
    public final Lazy analytics;
    /**
     * Fixed two-entry list assigned once in the constructor; each N5.g_2 in it is made from three
     * integer ids.
     */
    public final List patternItems;

    /**
     * Passes a w0_2 (variant 3) to l before any field is set, then creates the lazies. None of the
     * lazy initializers run here; each runs on the first read of its value.
     */
    public PatternActivity() {
        l(new w0_2(this, 3));
        context = LazyKt.lazy(new T0_2(this, 0));
        contextHolder = LazyKt.lazy(new T0_2(this, 0));
        analytics = LazyKt.lazy(new T0_2(this, 4));
        patternItems = j6.m_2.E(new N5.g_2[]{new N5.g_2(2131755283, 2131230863, 2131230862),
                new N5.g_2(2131755289, 2131230881, 2131230880)});
    }

    /**
     * Screen body built on the s_2 and B_2 view models. It reads three streams as state, keeps a
     * saved state created by d0_2(5), runs one effect bound to the s_2 instance and one disposable
     * effect bound to the B_2 instance, and routes the back handler to onBack. It then hands all
     * of this to an s1_2 lambda (variant 0) for the body. onBack is captured by the f0_2 slot
     * lambda, by D1_2 and by s1_2.
     */
    public final void NewPatternScreen(Function0 onBack, n_2 composer, int changed) {
        composer.U(-167177171);
        // Change bits: onBack reports 4 when composer.i(onBack) is true and 2 otherwise; this
        // reports 32 or 16. Any bits the caller already set in changed are kept.
        int dirty = changed | (composer.i(onBack) ? 4 : 2) | (composer.i(this) ? 32 : 16);
        // The mask 0x13 keeps bits 1, 2 and 16. Example: changed 0 with both checks false gives
        // dirty 18, and 18 & 0x13 is 18, so the body is skipped when composer.x() is true. If
        // onBack reports 4 instead, the masked value is 16 and the full body runs.
        if ((dirty & 0x13) == 18 && composer.x()) {
            composer.N();
        } else {
            composer.T(1890788296);
            // The nearest ViewModelStoreOwner for this composition. A null owner throws at once,
            // so this method must be called below a provider of one.
            ViewModelStoreOwner patternOwner = X1.a_2.a(composer);
            if (patternOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            // The two T calls here (1890788296, then 1729797275) are matched by the two p(false)
            // calls right after the lookup; keep them paired when editing, or the calls below go
            // out of balance.
            f_2 patternFactory = a4.a_2.v(patternOwner, composer);
            composer.T(1729797275);
            // An owner without default creation extras gets the shared CreationExtras.Empty.
            CreationExtras patternExtras = patternOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) patternOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            // s_2 is fetched through g7.b_2.F with the factory from a4.a_2.v. B_2 below goes
            // through g7.b_2.s with a null factory. The two are created by different paths even
            // though both owners come from the same X1.a_2.a call.
            ViewModel patternResult = g7.b_2.F(s_2.class, patternOwner, patternFactory, patternExtras, composer);
            composer.p(false);
            composer.p(false);
            s_2 patternViewModel = (s_2) patternResult;
            ViewModelStoreOwner flashOwner = X1.a_2.a(composer);
            if (flashOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            CreationExtras flashExtras = flashOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) flashOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            B_2 flashViewModel = (B_2) g7.b_2.s(flashOwner, Reflection.getOrCreateKotlinClass(B_2.class), null, flashExtras);
            // patternViewModel.e, patternViewModel.i and flashViewModel.c are read on every pass,
            // and all three are passed on to the s1_2 body lambda.
            V_2 patternState = S.b_2.k(patternViewModel.e, composer);
            V_2 nameState = S.b_2.k(patternViewModel.i, composer);
            V_2 flashingState = S.b_2.k(flashViewModel.c, composer);
            Object[] noInputs = new Object[0];
            composer.S(623164893);
            // Caching pattern used throughout the class: the value from composer.H() is compared
            // with j.a. Only on a match is a new d0_2(5) built and passed to composer.d0, so later
            // passes reuse the same initializer object.
            Object cachedDialog = composer.H();
            P_2 empty = j.a;
            if (cachedDialog == empty) {
                cachedDialog = new d0_2(5);
                composer.d0(cachedDialog);
            }
            Function0 dialogInit = (Function0) cachedDialog;
            composer.p(false);
            V_2 dialogState = (V_2) y4.b_2.t(noInputs, null, dialogInit, composer, 3072, 6);
            Unit unit = Unit.INSTANCE;
            composer.S(623205667);
            // Rebuilt when composer.i reports a different patternViewModel or when composer.H()
            // still gives j.a. Otherwise the stored p1 is reused and keeps the view model it
            // captured.
            boolean patternChanged = composer.i(patternViewModel);
            Object cachedEffect = composer.H();
            if (patternChanged || cachedEffect == empty) {
                cachedEffect = new p1(patternViewModel, null);
                composer.d0(cachedEffect);
            }
            Function2 launchedEffect = (Function2) cachedEffect;
            composer.p(false);
            // The key passed here is Unit.INSTANCE, which never changes between passes, so only a
            // new lambda from the block above replaces the effect.
            S.b_2.f(composer, unit, launchedEffect);
            composer.S(623208940);
            boolean flashChanged = composer.i(flashViewModel);
            Object cachedDispose = composer.H();
            if (flashChanged || cachedDispose == empty) {
                // Variant 2 here; EditPatternScreen builds the same p_2 wrapper with variant 3,
                // ContentBody with 6 and ListContentBody with 7.
                cachedDispose = new p_2(flashViewModel, 2);
                composer.d0(cachedDispose);
            }
            Function1 disposableEffect = (Function1) cachedDispose;
            composer.p(false);
            Z6.l_2.d(null, disposableEffect, composer, 6);
            composer.S(623212910);
            // 0xe keeps the onBack bits 2, 4 and 8, and equals 4 only when composer.i(onBack) was
            // true and changed brought neither 2 nor 8. Example: changed 0 with onBack reporting 4
            // gives 20 & 0xe = 4, so a new D1_2 is built around the current onBack.
            int backChanged = (dirty & 0xe) == 4 ? 1 : 0;
            Object cachedBack = composer.H();
            if (backChanged != 0 || cachedBack == empty) {
                cachedBack = new D1_2(1, onBack);
                composer.d0(cachedBack);
            }
            Function0 backHandler = (Function0) cachedBack;
            composer.p(false);
            z4.b_2.a(false, backHandler, composer, 0);
            // Two lambdas are passed: f0_2 (variant 4) in the second place and the s1_2 body in
            // the eleventh. The last number, 1021, has bit 1 clear and bits 0 and 2 through 9 set,
            // matching the single non-null lambda among the first ten arguments.
            a4.a_2.h(null, a0.j.d(-1891227612, new f0_2(4, onBack), composer), null, null, null, 0, 0L, 0L, 0L, null,
                    a0.j.d(-912902754, new s1_2(this, flashViewModel, flashingState, patternViewModel, nameState,
                            dialogState, onBack, patternState, 0), composer), composer, 48, 1021);
        }
        // composer.r() may return null. When it does not, scope.d receives a U0_2 (variant 1) that
        // captures this, onBack and the original changed value, not dirty.
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = new U0_2(this, onBack, changed, 1);
            return;
        }
    }

    /**
     * Same lookups, states and layout as NewPatternScreen. Only the variants differ: d0_2(6) for
     * the saved state, t1_2 instead of p1 for the effect, p_2 variant 3, D1_2 variant 2, f0_2
     * variant 5, s1_2 variant 1 and U0_2 variant 2. A change to the shared steps has to be made in
     * both methods.
     */
    public final void EditPatternScreen(Function0 onBack, n_2 composer, int changed) {
        composer.U(205214842);
        int dirty = changed | (composer.i(onBack) ? 4 : 2) | (composer.i(this) ? 32 : 16);
        if ((dirty & 0x13) == 18 && composer.x()) {
            composer.N();
        } else {
            composer.T(1890788296);
            ViewModelStoreOwner patternOwner = X1.a_2.a(composer);
            if (patternOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            f_2 patternFactory = a4.a_2.v(patternOwner, composer);
            composer.T(1729797275);
            CreationExtras patternExtras = patternOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) patternOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            ViewModel patternResult = g7.b_2.F(s_2.class, patternOwner, patternFactory, patternExtras, composer);
            composer.p(false);
            composer.p(false);
            s_2 patternViewModel = (s_2) patternResult;
            ViewModelStoreOwner flashOwner = X1.a_2.a(composer);
            if (flashOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            CreationExtras flashExtras = flashOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) flashOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            B_2 flashViewModel = (B_2) g7.b_2.s(flashOwner, Reflection.getOrCreateKotlinClass(B_2.class), null, flashExtras);
            V_2 patternState = S.b_2.k(patternViewModel.e, composer);
            V_2 nameState = S.b_2.k(patternViewModel.i, composer);
            V_2 flashingState = S.b_2.k(flashViewModel.c, composer);
            Object[] noInputs = new Object[0];
            composer.S(-683721008);
            Object cachedDialog = composer.H();
            P_2 empty = j.a;
            if (cachedDialog == empty) {
                cachedDialog = new d0_2(6);
                composer.d0(cachedDialog);
            }
            Function0 dialogInit = (Function0) cachedDialog;
            composer.p(false);
            V_2 dialogState = (V_2) y4.b_2.t(noInputs, null, dialogInit, composer, 3072, 6);
            Unit unit = Unit.INSTANCE;
            composer.S(-683678987);
            boolean patternChanged = composer.i(patternViewModel);
            Object cachedEffect = composer.H();
            if (patternChanged || cachedEffect == empty) {
                // t1_2 captures only the s_2 instance and is rebuilt when composer.i reports a new
                // one, as p1 is in NewPatternScreen.
                cachedEffect = new t1_2(patternViewModel, null);
                composer.d0(cachedEffect);
            }
            Function2 launchedEffect = (Function2) cachedEffect;
            composer.p(false);
            S.b_2.f(composer, unit, launchedEffect);
            composer.S(-683675745);
            boolean flashChanged = composer.i(flashViewModel);
            Object cachedDispose = composer.H();
            if (flashChanged || cachedDispose == empty) {
                cachedDispose = new p_2(flashViewModel, 3);
                composer.d0(cachedDispose);
            }
            Function1 disposableEffect = (Function1) cachedDispose;
            composer.p(false);
            Z6.l_2.d(null, disposableEffect, composer, 6);
            composer.S(-683671775);
            int backChanged = (dirty & 0xe) == 4 ? 1 : 0;
            Object cachedBack = composer.H();
            if (backChanged != 0 || cachedBack == empty) {
                cachedBack = new D1_2(2, onBack);
                composer.d0(cachedBack);
            }
            Function0 backHandler = (Function0) cachedBack;
            composer.p(false);
            z4.b_2.a(false, backHandler, composer, 0);
            a4.a_2.h(null, a0.j.d(985432433, new f0_2(5, onBack), composer), null, null, null, 0, 0L, 0L, 0L, null,
                    a0.j.d(1196193003, new s1_2(this, flashViewModel, flashingState, patternViewModel, nameState,
                            dialogState, onBack, patternState, 1), composer), composer, 48, 1021);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = new U0_2(this, onBack, changed, 2);
            return;
        }
    }

    // Optional switch row followed by a 1..10 count slider that is disabled while the switch is on.
    public final void ToggleRow(int changed, int defaults, n_2 composer, boolean showToggle) {
        composer.U(-1288407725);
        // Bit 0 of defaults means the caller left showToggle at its default. In that case its
        // change bits are forced to 6, and showToggle is reset to true below.
        int defaultToggle = defaults & 1;
        // When defaults bit 0 is set, (changed | 6) & 3 is 2 whenever changed bit 0 is clear.
        // Otherwise, if changed holds neither 2 nor 4, composer.h(showToggle) adds 4 or 2.
        // Example: changed 0, defaults 0 and h false give 2, so the row is skipped when
        // composer.x() is true.
        if (((defaultToggle != 0 ? changed | 6
                : (changed & 6) == 0 ? changed | (composer.h(showToggle) ? 4 : 2) : changed) & 3) == 2
                && composer.x()) {
            composer.N();
        } else {
            if (defaultToggle != 0) {
                showToggle = true;
            }
            // Color set from composer.k(d_2.b): colors.j colors both titles and colors.h colors
            // the count value.
            X5.b_2 colors = (X5.b_2) composer.k(d_2.b);
            composer.T(1890788296);
            ViewModelStoreOwner patternOwner = X1.a_2.a(composer);
            if (patternOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            f_2 patternFactory = a4.a_2.v(patternOwner, composer);
            composer.T(1729797275);
            CreationExtras patternExtras = patternOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) patternOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            ViewModel patternResult = g7.b_2.F(s_2.class, patternOwner, patternFactory, patternExtras, composer);
            composer.p(false);
            composer.p(false);
            s_2 patternViewModel = (s_2) patternResult;
            ViewModelStoreOwner flashOwner = X1.a_2.a(composer);
            if (flashOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            CreationExtras flashExtras = flashOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) flashOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            B_2 flashViewModel = (B_2) g7.b_2.s(flashOwner, Reflection.getOrCreateKotlinClass(B_2.class), null, flashExtras);
            // toggleState (patternViewModel.o) sets whether the slider is enabled and how faded
            // the count texts are, and countState (patternViewModel.q) gives the value shown.
            // flashingState (flashViewModel.c) is only captured by the two X0 callbacks.
            Q0_2 toggleState = S.b_2.k(patternViewModel.o, composer);
            Q0_2 countState = S.b_2.k(patternViewModel.q, composer);
            V_2 flashingState = S.b_2.k(flashViewModel.c, composer);
            Modifier.Companion base = Modifier.Companion;
            float padding = 10;
            // Outer node of the row. The W() call below is matched by the final p(true), after the
            // count slider, so the switch row and count row both sit inside it.
            Modifier rowModifier = androidx.compose.foundation.layout.a_2.n(base, padding, 0.0F, 2);
            x_2 rowPolicy = v_2.a(A.k_2.g(padding), e0.c_2.I, composer, 54);
            int rowKey = composer.P;
            h0_2 rowLocals = composer.m();
            Modifier rowMaterialized = e0.a_2.c(composer, rowModifier);
            D0.k_2.c.getClass();
            i_2 nodeFactory = D0.j.b;
            // On the composer.O path a node is made from nodeFactory; otherwise g0() is called.
            // Either way the policy, locals, key and modifier are applied afterwards through
            // S.b_2.v.
            composer.W();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.g0();
            }
            h_2 setPolicy = D0.j.f;
            S.b_2.v(composer, rowPolicy, setPolicy);
            h_2 setLocals = D0.j.e;
            S.b_2.v(composer, rowLocals, setLocals);
            h_2 setKey = D0.j.g;
            // The key goes through i5.d_2.p only on the composer.O path or when composer.H()
            // differs from rowKey; an equal key is not written again.
            if (composer.O || !Intrinsics.areEqual(composer.H(), rowKey)) {
                i5.d_2.p(rowKey, composer, rowKey, setKey);
            }
            h_2 setModifier = D0.j.d;
            S.b_2.v(composer, rowMaterialized, setModifier);
            // S(77971807) is matched by the p(false) after the if-branch, so these calls stay
            // balanced whether or not showToggle is true.
            composer.S(77971807);
            P_2 empty = j.a;
            e0.g_2 centerVertically = e0.c_2.F;
            // Title text, a weighted filler and the switch bound to toggleState. The W() inside is
            // matched by the p(true) at the end of this branch.
            if (showToggle) {
                Modifier toggleModifier = androidx.compose.foundation.layout.c_2.d(base, 1.0F);
                q0_2 togglePolicy = o0_2.a(A.k_2.e, centerVertically, composer, 54);
                int toggleKey = composer.P;
                h0_2 toggleLocals = composer.m();
                Modifier toggleMaterialized = e0.a_2.c(composer, toggleModifier);
                composer.W();
                if (composer.O) {
                    composer.l(nodeFactory);
                } else {
                    composer.g0();
                }
                S.b_2.v(composer, togglePolicy, setPolicy);
                S.b_2.v(composer, toggleLocals, setLocals);
                if (composer.O || !Intrinsics.areEqual(composer.H(), toggleKey)) {
                    i5.d_2.p(toggleKey, composer, toggleKey, setKey);
                }
                S.b_2.v(composer, toggleMaterialized, setModifier);
                String toggleTitle = com.google.android.gms.internal.measurement.s1_2.v(2131755096, composer);
                long titleSize = a.a_2.s(16);
                long titleColor = colors.j;
                S0.m_2 titleFont = z6.a_2.b(Z6.d_2.c(2131296258, null, 14));
                j3_2.b(toggleTitle, androidx.compose.foundation.layout.a_2.n(base, padding, 0.0F, 2), titleColor, null,
                        titleSize, null, titleFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24624, 0,
                        261992);
                // 1.0F > 0.0 holds, so with this constant weight the message call is never
                // reached; only a zero or negative weight would reach it.
                if (!(1.0F > 0.0)) {
                    B.a_2.a("invalid weight; must be greater than zero");
                }
                A.b_2.c(composer, new LayoutWeightElement(1.0F, true));
                // toggleOn is read fresh on every pass. The X0 variant 0 callback is rebuilt only
                // when composer.g(flashingState) or composer.i(patternViewModel) reports a change,
                // or when nothing is stored yet.
                boolean toggleOn = (Boolean) toggleState.getValue();
                composer.S(2108380482);
                boolean inputsChanged = composer.g(flashingState) | composer.i(patternViewModel);
                Object cachedToggle = composer.H();
                if (inputsChanged || cachedToggle == empty) {
                    cachedToggle = new X0(flashingState, patternViewModel, 0);
                    composer.d0(cachedToggle);
                }
                Function1 onToggle = (Function1) cachedToggle;
                composer.p(false);
                a4.a_2.j(toggleOn, onToggle, null, false, composer, 0, 28);
                composer.p(true);
            }
            // Matches the S call opened before the switch branch.
            composer.p(false);
            Modifier countModifier = androidx.compose.foundation.layout.c_2.d(base, 1.0F);
            q0_2 countPolicy = o0_2.a(A.k_2.e, centerVertically, composer, 54);
            int countKey = composer.P;
            h0_2 countLocals = composer.m();
            Modifier countMaterialized = e0.a_2.c(composer, countModifier);
            composer.W();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.g0();
            }
            S.b_2.v(composer, countPolicy, setPolicy);
            S.b_2.v(composer, countLocals, setLocals);
            if (composer.O || !Intrinsics.areEqual(composer.H(), countKey)) {
                i5.d_2.p(countKey, composer, countKey, setKey);
            }
            S.b_2.v(composer, countMaterialized, setModifier);
            String countTitle = com.google.android.gms.internal.measurement.s1_2.v(2131755253, composer);
            long titleSize = a.a_2.s(16);
            long titleColor = colors.j;
            // Fade rule: alpha 1.0 while the toggle is off and 0.4 while it is on. Example: toggle
            // true gives q_2.b(0.4F, colors.j) for the title, and the value text below uses the
            // same factor on colors.h.
            long countTitleColor = q_2.b(!((Boolean) toggleState.getValue()).booleanValue() ? 1.0F : 0.4F, titleColor);
            S0.m_2 titleFont = z6.a_2.b(Z6.d_2.c(2131296258, null, 14));
            j3_2.b(countTitle, androidx.compose.foundation.layout.a_2.n(base, padding, 0.0F, 2), countTitleColor, null,
                    titleSize, null, titleFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24624, 0,
                    261992);
            if (!(1.0F > 0.0)) {
                B.a_2.a("invalid weight; must be greater than zero");
            }
            A.b_2.c(composer, new LayoutWeightElement(1.0F, true));
            // The count is shown as its int value; a count of 7 renders as "7".
            String countText = String.valueOf(((Number) countState.getValue()).intValue());
            long valueSize = a.a_2.s(14);
            long valueColor = q_2.b(!((Boolean) toggleState.getValue()).booleanValue() ? 1.0F : 0.4F, colors.h);
            S0.m_2 valueFont = z6.a_2.b(Z6.d_2.c(2131296256, null, 14));
            j3_2.b(countText, androidx.compose.foundation.layout.a_2.n(base, padding, 0.0F, 2), valueColor, null,
                    valueSize, null, valueFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24624, 0,
                    261992);
            composer.p(true);
            // The int count is widened to float for the slider, so 7 becomes 7.0F. Slider changes
            // go to X0 variant 1, which captures flashingState and patternViewModel.
            float countValue = ((Number) countState.getValue()).intValue();
            composer.S(78042287);
            boolean inputsChanged = composer.g(flashingState) | composer.i(patternViewModel);
            Object cachedSlider = composer.H();
            if (inputsChanged || cachedSlider == empty) {
                cachedSlider = new X0(flashingState, patternViewModel, 1);
                composer.d0(cachedSlider);
            }
            Function1 onCountChange = (Function1) cachedSlider;
            composer.p(false);
            // Enabled only while the toggle is off. The range is 1..10 and the next argument is 8,
            // which leaves nine gaps of (10 - 1) / 9 = 1. The eight interior stops therefore fall
            // on 2 through 9, and every stop is a whole count.
            a4.a_2.i(countValue, onCountChange, androidx.compose.foundation.layout.c_2.d(base, 1.0F),
                    !(Boolean) toggleState.getValue(), new C6.a_2(1.0F, 10.0F), 8, null, composer, 196992, 192);
            composer.p(true);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            // showToggle was replaced by true when defaults bit 0 is set, so Y0_2 receives that
            // value together with the original changed and defaults.
            scope.d = new Y0_2(this, showToggle, changed, defaults);
            return;
        }
    }

    // Duration slider (100..1500 ms) shown in seconds.
    public final void OnDurationRow(int changed, n_2 composer) {
        composer.U(1853849172);
        // Only bit 0 of changed is tested, because the method takes no argument of its own. With
        // bit 0 clear and composer.x() true, the row is left as it is.
        if ((changed & 1) == 0 && composer.x()) {
            composer.N();
        } else {
            X5.b_2 colors = (X5.b_2) composer.k(d_2.b);
            composer.T(1890788296);
            ViewModelStoreOwner patternOwner = X1.a_2.a(composer);
            if (patternOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            f_2 patternFactory = a4.a_2.v(patternOwner, composer);
            composer.T(1729797275);
            CreationExtras patternExtras = patternOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) patternOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            ViewModel patternResult = g7.b_2.F(s_2.class, patternOwner, patternFactory, patternExtras, composer);
            composer.p(false);
            composer.p(false);
            s_2 patternViewModel = (s_2) patternResult;
            ViewModelStoreOwner flashOwner = X1.a_2.a(composer);
            if (flashOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            CreationExtras flashExtras = flashOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) flashOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            B_2 flashViewModel = (B_2) g7.b_2.s(flashOwner, Reflection.getOrCreateKotlinClass(B_2.class), null, flashExtras);
            // The duration is read from patternViewModel.m; OffDurationRow reads
            // patternViewModel.k the same way.
            Q0_2 durationState = S.b_2.k(patternViewModel.m, composer);
            V_2 flashingState = S.b_2.k(flashViewModel.c, composer);
            Modifier.Companion base = Modifier.Companion;
            float padding = 10;
            Modifier rowModifier = androidx.compose.foundation.layout.a_2.n(base, padding, 0.0F, 2);
            Q_2 startArrangement = A.k_2.a;
            e0.g_2 centerVertically = e0.c_2.F;
            x_2 rowPolicy = v_2.a(A.k_2.h(padding, centerVertically), e0.c_2.I, composer, 54);
            int rowKey = composer.P;
            h0_2 rowLocals = composer.m();
            Modifier rowMaterialized = e0.a_2.c(composer, rowModifier);
            D0.k_2.c.getClass();
            i_2 nodeFactory = D0.j.b;
            composer.W();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.g0();
            }
            h_2 setPolicy = D0.j.f;
            S.b_2.v(composer, rowPolicy, setPolicy);
            h_2 setLocals = D0.j.e;
            S.b_2.v(composer, rowLocals, setLocals);
            h_2 setKey = D0.j.g;
            if (composer.O || !Intrinsics.areEqual(composer.H(), rowKey)) {
                i5.d_2.p(rowKey, composer, rowKey, setKey);
            }
            h_2 setModifier = D0.j.d;
            S.b_2.v(composer, rowMaterialized, setModifier);
            Modifier labelModifier = androidx.compose.foundation.layout.c_2.d(base, 1.0F);
            q0_2 labelPolicy = o0_2.a(A.k_2.e, centerVertically, composer, 54);
            int labelKey = composer.P;
            h0_2 labelLocals = composer.m();
            Modifier labelMaterialized = e0.a_2.c(composer, labelModifier);
            composer.W();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.g0();
            }
            S.b_2.v(composer, labelPolicy, setPolicy);
            S.b_2.v(composer, labelLocals, setLocals);
            if (composer.O || !Intrinsics.areEqual(composer.H(), labelKey)) {
                i5.d_2.p(labelKey, composer, labelKey, setKey);
            }
            S.b_2.v(composer, labelMaterialized, setModifier);
            String title = com.google.android.gms.internal.measurement.s1_2.v(2131755262, composer);
            long titleSize = a.a_2.s(16);
            long titleColor = colors.j;
            S0.m_2 titleFont = z6.a_2.b(Z6.d_2.c(2131296258, null, 14));
            j3_2.b(title, androidx.compose.foundation.layout.a_2.n(base, padding, 0.0F, 2), titleColor, null, titleSize,
                    null, titleFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24624, 0, 261992);
            if (!(1.0F > 0.0)) {
                B.a_2.a("invalid weight; must be greater than zero");
            }
            A.b_2.c(composer, new LayoutWeightElement(1.0F, true));
            // The value is shown in seconds: the stored number as a float divided by 1000, then a
            // space and a unit string. Example: 250 gives "0.25 " plus the unit, and 1500 gives
            // "1.5 " plus the unit.
            String secondsText = ((Number) durationState.getValue()).floatValue() / 1000.0F + " "
                    + com.google.android.gms.internal.measurement.s1_2.v(2131755321, composer);
            long valueSize = a.a_2.s(14);
            S0.m_2 valueFont = z6.a_2.b(Z6.d_2.c(2131296256, null, 14));
            j3_2.b(secondsText, androidx.compose.foundation.layout.a_2.n(base, padding, 0.0F, 2), colors.h, null,
                    valueSize, null, valueFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24624, 0,
                    261992);
            composer.p(true);
            // The slider receives the int value widened to float, so 250 is passed as 250.0F;
            // changes go to X0 variant 2.
            float durationValue = ((Number) durationState.getValue()).intValue();
            composer.S(527573702);
            boolean inputsChanged = composer.g(flashingState) | composer.i(patternViewModel);
            Object cachedSlider = composer.H();
            if (inputsChanged || cachedSlider == j.a) {
                cachedSlider = new X0(flashingState, patternViewModel, 2);
                composer.d0(cachedSlider);
            }
            Function1 onDurationChange = (Function1) cachedSlider;
            composer.p(false);
            // The range is 100..1500 and the next argument is 13, which leaves 14 gaps of (1500 -
            // 100) / 14 = 100. The stops therefore sit on whole hundreds of milliseconds: 100,
            // 200, up to 1500.
            a4.a_2.i(durationValue, onDurationChange, androidx.compose.foundation.layout.c_2.d(base, 1.0F), false,
                    new C6.a_2(100.0F, 1500.0F), 13, null, composer, 196992, 200);
            composer.p(true);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            // Z0_2 variant 0 captures this and changed; OffDurationRow stores variant 1.
            scope.d = new Z0_2(this, changed, 0);
            return;
        }
    }

    // Duration slider (100..1500 ms) shown in seconds.
    public final void OffDurationRow(int changed, n_2 composer) {
        // Same as OnDurationRow except for four things: the state it reads (patternViewModel.k),
        // the title string id, the X0 variant 4 callback and Z0_2 variant 1. Keep the two in step
        // when changing the layout or the range.
        composer.U(-1500359840);
        if ((changed & 1) == 0 && composer.x()) {
            composer.N();
        } else {
            X5.b_2 colors = (X5.b_2) composer.k(d_2.b);
            composer.T(1890788296);
            ViewModelStoreOwner patternOwner = X1.a_2.a(composer);
            if (patternOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            f_2 patternFactory = a4.a_2.v(patternOwner, composer);
            composer.T(1729797275);
            CreationExtras patternExtras = patternOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) patternOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            ViewModel patternResult = g7.b_2.F(s_2.class, patternOwner, patternFactory, patternExtras, composer);
            composer.p(false);
            composer.p(false);
            s_2 patternViewModel = (s_2) patternResult;
            ViewModelStoreOwner flashOwner = X1.a_2.a(composer);
            if (flashOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            CreationExtras flashExtras = flashOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) flashOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            B_2 flashViewModel = (B_2) g7.b_2.s(flashOwner, Reflection.getOrCreateKotlinClass(B_2.class), null, flashExtras);
            Q0_2 durationState = S.b_2.k(patternViewModel.k, composer);
            V_2 flashingState = S.b_2.k(flashViewModel.c, composer);
            Modifier.Companion base = Modifier.Companion;
            float padding = 10;
            Modifier rowModifier = androidx.compose.foundation.layout.a_2.n(base, padding, 0.0F, 2);
            Q_2 startArrangement = A.k_2.a;
            e0.g_2 centerVertically = e0.c_2.F;
            x_2 rowPolicy = v_2.a(A.k_2.h(padding, centerVertically), e0.c_2.I, composer, 54);
            int rowKey = composer.P;
            h0_2 rowLocals = composer.m();
            Modifier rowMaterialized = e0.a_2.c(composer, rowModifier);
            D0.k_2.c.getClass();
            i_2 nodeFactory = D0.j.b;
            composer.W();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.g0();
            }
            h_2 setPolicy = D0.j.f;
            S.b_2.v(composer, rowPolicy, setPolicy);
            h_2 setLocals = D0.j.e;
            S.b_2.v(composer, rowLocals, setLocals);
            h_2 setKey = D0.j.g;
            if (composer.O || !Intrinsics.areEqual(composer.H(), rowKey)) {
                i5.d_2.p(rowKey, composer, rowKey, setKey);
            }
            h_2 setModifier = D0.j.d;
            S.b_2.v(composer, rowMaterialized, setModifier);
            Modifier labelModifier = androidx.compose.foundation.layout.c_2.d(base, 1.0F);
            q0_2 labelPolicy = o0_2.a(A.k_2.e, centerVertically, composer, 54);
            int labelKey = composer.P;
            h0_2 labelLocals = composer.m();
            Modifier labelMaterialized = e0.a_2.c(composer, labelModifier);
            composer.W();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.g0();
            }
            S.b_2.v(composer, labelPolicy, setPolicy);
            S.b_2.v(composer, labelLocals, setLocals);
            if (composer.O || !Intrinsics.areEqual(composer.H(), labelKey)) {
                i5.d_2.p(labelKey, composer, labelKey, setKey);
            }
            S.b_2.v(composer, labelMaterialized, setModifier);
            String title = com.google.android.gms.internal.measurement.s1_2.v(2131755272, composer);
            long titleSize = a.a_2.s(16);
            long titleColor = colors.j;
            S0.m_2 titleFont = z6.a_2.b(Z6.d_2.c(2131296258, null, 14));
            j3_2.b(title, androidx.compose.foundation.layout.a_2.n(base, padding, 0.0F, 2), titleColor, null, titleSize,
                    null, titleFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24624, 0, 261992);
            if (!(1.0F > 0.0)) {
                B.a_2.a("invalid weight; must be greater than zero");
            }
            A.b_2.c(composer, new LayoutWeightElement(1.0F, true));
            String secondsText = ((Number) durationState.getValue()).floatValue() / 1000.0F + " "
                    + com.google.android.gms.internal.measurement.s1_2.v(2131755321, composer);
            long valueSize = a.a_2.s(14);
            S0.m_2 valueFont = z6.a_2.b(Z6.d_2.c(2131296256, null, 14));
            j3_2.b(secondsText, androidx.compose.foundation.layout.a_2.n(base, padding, 0.0F, 2), colors.h, null,
                    valueSize, null, valueFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24624, 0,
                    261992);
            composer.p(true);
            float durationValue = ((Number) durationState.getValue()).intValue();
            composer.S(1154332441);
            boolean inputsChanged = composer.g(flashingState) | composer.i(patternViewModel);
            Object cachedSlider = composer.H();
            if (inputsChanged || cachedSlider == j.a) {
                cachedSlider = new X0(flashingState, patternViewModel, 4);
                composer.d0(cachedSlider);
            }
            Function1 onDurationChange = (Function1) cachedSlider;
            composer.p(false);
            a4.a_2.i(durationValue, onDurationChange, androidx.compose.foundation.layout.c_2.d(base, 1.0F), false,
                    new C6.a_2(100.0F, 1500.0F), 13, null, composer, 196992, 200);
            composer.p(true);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = new Z0_2(this, changed, 1);
            return;
        }
    }

    /**
     * Draws one card from plain values and four callbacks; it looks up no view model. Outside
     * state comes only from the colors of composer.k(d_2.b) and the static selectedPatternType.
     * Title and subtitle go to D_2 lambdas, playing and onPlay to J_2, and canDelete, selected,
     * onSelect, onEdit and onDelete to K_2.
     */
    public final void PatternCard(Modifier modifier, String title, String subtitle, boolean selected, boolean playing,
            boolean canDelete, Function0 onPlay, Function0 onEdit, Function0 onDelete, Function0 onSelect, n_2 composer, int changed) {
        composer.U(-1686120657);
        // Each checked argument reports a lower or higher bit (title 16/32, subtitle 128/256, up
        // to onSelect 268435456/536870912). modifier is not checked, so its bits come only from
        // changed. The mask keeps bit 0 and every lower bit, and 306783378 is their sum including
        // 2 for modifier. The card is skipped only when all lower bits are present, bit 0 is clear
        // and composer.x() is true.
        if (((changed | (composer.g(title) ? 32 : 16) | (composer.g(subtitle) ? 256 : 128)
                | (composer.h(selected) ? 2048 : 1024) | (composer.h(playing) ? 16384 : 8192)
                | (composer.h(canDelete) ? 131072 : 65536) | (composer.i(onPlay) ? 1048576 : 524288)
                | (composer.i(onEdit) ? 8388608 : 4194304) | (composer.i(onDelete) ? 67108864 : 33554432)
                | (composer.i(onSelect) ? 536870912 : 268435456)) & 0x12492493) == 306783378
                && composer.x()) {
            composer.N();
        } else {
            X5.b_2 colors = (X5.b_2) composer.k(d_2.b);
            // The container uses the fixed q_2.i, and colors.m goes in as both the third and
            // fourth color. A selected card with a null or non-ALL_PATTERN selectedPatternType
            // still gets colors.j.
            long containerColor = q_2.i;
            long borderColor = colors.m;
            // Only the ALL_PATTERN list highlights the selected card.
            V0_2 cardColors = W0_2.a(containerColor,
                    selected && selectedPatternType == y1_2.ALL_PATTERN ? colors.i : colors.j, borderColor,
                    borderColor, 0L, composer, 488);
            long outlineColor = q_2.d;
            float cornerRadius = 15;
            // The caller's modifier is wrapped twice, each time with a shape of radius 15 from
            // H.e_2.a; the inner wrap also receives width 1 and color q_2.d.
            Modifier cardModifier = com.google.android.gms.internal.measurement.t1_2.h(
                    com.google.android.gms.internal.measurement.t1_2.e(modifier, 1, outlineColor,
                            H.e_2.a(cornerRadius)), H.e_2.a(cornerRadius));
            d1_2.a(a0.j.d(2042833805, new D_2(title, 4), composer), cardModifier,
                    a0.j.d(-1723148720, new D_2(subtitle, 5), composer),
                    a0.j.d(-1546820463, new J_2(playing, colors, onPlay, 1), composer),
                    a0.j.d(-1370492206, new K_2(canDelete, selected, onSelect, colors, onEdit, onDelete, 1), composer),
                    cardColors, 0.0F, 0.0F, composer, 224262, 388);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            // t_2 (variant 1) captures every argument plus the original changed value.
            scope.d = new t_2(this, modifier, title, subtitle, selected, playing, canDelete, onPlay, onEdit, onDelete,
                    onSelect, changed, 1);
        }
    }

    /**
     * Screen body built on Y5.t_2. It reads Y5.t_2's g, e and j, keeps two saved states from
     * d0_2(7) and d0_2(8), registers a disposable effect on the B_2 instance and a back handler
     * that captures only this, and passes all of it plus onBack to l1_2 variant 1. ListContentBody
     * does the same with Y5.m_2 and l1_2 variant 0.
     */
    public final void ContentBody(Function0 onBack, n_2 composer, int changed) {
        composer.U(-435182424);
        // Same skip rule as NewPatternScreen: onBack reports 4 or 2 and this reports 32 or 16. A
        // masked value of 18 with composer.x() true leaves the body as it was.
        if (((changed | (composer.i(onBack) ? 4 : 2) | (composer.i(this) ? 32 : 16)) & 0x13) == 18
                && composer.x()) {
            composer.N();
        } else {
            X5.b_2 colors = (X5.b_2) composer.k(d_2.b);
            composer.T(1890788296);
            ViewModelStoreOwner settingsOwner = X1.a_2.a(composer);
            if (settingsOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            f_2 settingsFactory = a4.a_2.v(settingsOwner, composer);
            composer.T(1729797275);
            CreationExtras settingsExtras = settingsOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) settingsOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            ViewModel settingsResult = g7.b_2.F(Y5.t_2.class, settingsOwner, settingsFactory, settingsExtras, composer);
            composer.p(false);
            composer.p(false);
            Y5.t_2 settingsViewModel = (Y5.t_2) settingsResult;
            ViewModelStoreOwner flashOwner = X1.a_2.a(composer);
            if (flashOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            CreationExtras flashExtras = flashOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) flashOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            B_2 flashViewModel = (B_2) g7.b_2.s(flashOwner, Reflection.getOrCreateKotlinClass(B_2.class), null, flashExtras);
            V_2 patternsState = S.b_2.k(settingsViewModel.g, composer);
            V_2 screenState = S.b_2.k(settingsViewModel.e, composer);
            V_2 activeState = S.b_2.k(settingsViewModel.j, composer);
            Object[] noInputs = new Object[0];
            composer.S(1620401282);
            Object cachedDialog = composer.H();
            P_2 empty = j.a;
            if (cachedDialog == empty) {
                cachedDialog = new d0_2(7);
                composer.d0(cachedDialog);
            }
            Function0 dialogInit = (Function0) cachedDialog;
            composer.p(false);
            V_2 dialogState = (V_2) y4.b_2.t(noInputs, null, dialogInit, composer, 3072, 6);
            Object[] noEditInputs = new Object[0];
            composer.S(1620403522);
            Object cachedEditMode = composer.H();
            if (cachedEditMode == empty) {
                cachedEditMode = new d0_2(8);
                composer.d0(cachedEditMode);
            }
            Function0 editModeInit = (Function0) cachedEditMode;
            composer.p(false);
            V_2 editModeState = (V_2) y4.b_2.t(noEditInputs, null, editModeInit, composer, 3072, 6);
            composer.S(1620405749);
            boolean flashChanged = composer.i(flashViewModel);
            Object cachedDispose = composer.H();
            if (flashChanged || cachedDispose == empty) {
                cachedDispose = new p_2(flashViewModel, 6);
                composer.d0(cachedDispose);
            }
            Function1 disposableEffect = (Function1) cachedDispose;
            composer.p(false);
            Z6.l_2.d(null, disposableEffect, composer, 6);
            composer.S(1620413801);
            boolean thisChanged = composer.i(this);
            Object cachedBack = composer.H();
            if (thisChanged || cachedBack == empty) {
                // The back handler is keyed on this alone, so it is not rebuilt when onBack
                // changes; onBack reaches the body only through l1_2.
                cachedBack = new T0_2(this, 7);
                composer.d0(cachedBack);
            }
            Function0 backHandler = (Function0) cachedBack;
            composer.p(false);
            z4.b_2.a(false, backHandler, composer, 0);
            // The second saved state goes both to d1_2 (variant 2) in the second place and first
            // to l1_2, so the two lambdas share one value.
            a4.a_2.h(null, a0.j.d(753617951, new U5.d1_2(this, editModeState, 2), composer), null, null, null, 0, 0L,
                    0L, 0L, null,
                    a0.j.d(1929455257, new l1_2(editModeState, colors, this, patternsState, settingsViewModel,
                            dialogState, onBack, flashViewModel, activeState, screenState, 1), composer),
                    composer, 48, 1021);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = new U0_2(this, onBack, changed, 3);
            return;
        }
    }

    /**
     * Grid panel built on Y5.t_2. It settles the default arguments, looks up Y5.t_2, s_2 and B_2,
     * reads Y5.t_2's h and j and B_2's g, and passes them with both callbacks to a U5.V0_2
     * (variant 1) that fills the grid. AnimatedPanel repeats this with Y5.m_2 and B_2's e.
     */
    public final void SettingsAnimatedPanel(Modifier modifier, C.K_2 gridState, Function1 onPatternClick, Function0 onAddClick,
            n_2 composer, int changed, int defaults) {
        composer.U(1412511101);
        // defaults bit 1 means modifier was not supplied, and bit 2 means gridState was not. The
        // passed values stay in the actual variables until the settling step below replaces them.
        int defaultModifier = defaults & 1;
        int dirty;
        Modifier actualModifier;
        // A defaulted modifier gets change bits 6. Otherwise composer.g(modifier) adds 4 or 2,
        // unless changed already holds 2 or 4.
        if (defaultModifier != 0) {
            dirty = changed | 6;
            actualModifier = modifier;
        } else if ((changed & 6) == 0) {
            actualModifier = modifier;
            dirty = changed | (composer.g(modifier) ? 4 : 2);
        } else {
            actualModifier = modifier;
            dirty = changed;
        }
        int stateDirty;
        C.K_2 actualGridState;
        // gridState reports 32 or 16 from composer.g only when it was supplied, and a defaulted
        // one reports 16. Unlike modifier, the bits already in changed are not consulted first.
        if ((defaults & 2) == 0) {
            actualGridState = gridState;
            if (composer.g(gridState)) {
                stateDirty = 32;
            } else {
                stateDirty = 16;
            }
        } else {
            actualGridState = gridState;
            stateDirty = 16;
        }
        int allDirty = dirty | stateDirty | (composer.i(onPatternClick) ? 256 : 128)
                | (composer.i(onAddClick) ? 2048 : 1024) | (composer.i(this) ? 16384 : 8192);
        // 0x2493 keeps bit 0 and the lower bit of each of the five slots (2, 16, 128, 1024, 8192).
        // Their sum is 9362, so only a call where every slot shows its lower bit can be skipped.
        if ((allDirty & 0x2493) == 9362 && composer.x()) {
            composer.N();
        } else {
            // The defaults are settled between P() and q(). When changed bit 0 is set and
            // composer.w() is false, the passed values are kept. Otherwise a defaulted modifier
            // becomes Modifier.Companion and a defaulted gridState becomes N_2.a(composer).
            composer.P();
            if ((changed & 1) != 0 && !composer.w()) {
                composer.N();
                if ((defaults & 2) != 0) {
                    allDirty &= ~0x70;
                }
            } else {
                if (defaultModifier != 0) {
                    actualModifier = Modifier.Companion;
                }
                if ((defaults & 2) != 0) {
                    actualGridState = N_2.a(composer);
                    // Clearing 0x70 removes bits 16, 32 and 64, so the grid slot forwarded to
                    // a.a_2.d below becomes 0 for a grid state made here.
                    allDirty &= ~0x70;
                }
            }
            composer.q();
            composer.T(1890788296);
            ViewModelStoreOwner settingsOwner = X1.a_2.a(composer);
            if (settingsOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            f_2 settingsFactory = a4.a_2.v(settingsOwner, composer);
            composer.T(1729797275);
            CreationExtras settingsExtras = settingsOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) settingsOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            ViewModel settingsResult = g7.b_2.F(Y5.t_2.class, settingsOwner, settingsFactory, settingsExtras, composer);
            composer.p(false);
            composer.p(false);
            Y5.t_2 settingsViewModel = (Y5.t_2) settingsResult;
            composer.T(1890788296);
            ViewModelStoreOwner patternOwner = X1.a_2.a(composer);
            if (patternOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            f_2 patternFactory = a4.a_2.v(patternOwner, composer);
            composer.T(1729797275);
            CreationExtras patternExtras = patternOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) patternOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            ViewModel patternResult = g7.b_2.F(s_2.class, patternOwner, patternFactory, patternExtras, composer);
            composer.p(false);
            composer.p(false);
            s_2 patternViewModel = (s_2) patternResult;
            ViewModelStoreOwner flashOwner = X1.a_2.a(composer);
            if (flashOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            CreationExtras flashExtras = flashOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) flashOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            B_2 flashViewModel = (B_2) g7.b_2.s(flashOwner, Reflection.getOrCreateKotlinClass(B_2.class), null, flashExtras);
            // itemsState (settingsViewModel.h), activeState (settingsViewModel.j) and flashState
            // (flashViewModel.g) are captured by the grid lambda and also appear in its rebuild
            // check.
            V_2 itemsState = S.b_2.k(settingsViewModel.h, composer);
            V_2 activeState = S.b_2.k(settingsViewModel.j, composer);
            V_2 flashState = S.b_2.k(flashViewModel.g, composer);
            composer.S(-929460109);
            boolean flashChanged = composer.i(flashViewModel);
            Object cachedDispose = composer.H();
            P_2 empty = j.a;
            if (flashChanged || cachedDispose == empty) {
                cachedDispose = new p_2(flashViewModel, 5);
                composer.d0(cachedDispose);
            }
            Function1 disposableEffect = (Function1) cachedDispose;
            composer.p(false);
            Z6.l_2.d(null, disposableEffect, composer, 6);
            composer.S(-929452057);
            boolean thisChanged = composer.i(this);
            Object cachedBack = composer.H();
            if (thisChanged || cachedBack == empty) {
                cachedBack = new T0_2(this, 6);
                composer.d0(cachedBack);
            }
            Function0 backHandler = (Function0) cachedBack;
            composer.p(false);
            z4.b_2.a(false, backHandler, composer, 0);
            // Grid cells come from C.b_2(300). The content padding is 5 on three edges and 80 on
            // the fourth.
            C.b_2 gridCells = new C.b_2(300);
            float spacing = 5;
            k0_2 gridPadding = new k0_2(spacing, spacing, spacing, 80);
            Modifier gridModifier = androidx.compose.foundation.layout.c_2.c(actualModifier, 1.0F);
            composer.S(-929441592);
            // (allDirty & 0x380) == 256 is true only when onPatternClick reported 256 and neither
            // 128 nor 512 is set, and (allDirty & 0x1c00) == 2048 does the same for onAddClick.
            // The remaining terms check the states, the view models and this directly.
            boolean invalid = (allDirty & 0x380) == 256 | (composer.g(itemsState) | composer.i(settingsViewModel))
                    | composer.i(this) | composer.g(activeState) | composer.g(flashState)
                    | composer.i(flashViewModel) | composer.i(patternViewModel) | (allDirty & 0x1c00) == 2048;
            Object cachedContent = composer.H();
            if (invalid || cachedContent == empty) {
                U5.V0_2 gridContent = new U5.V0_2(itemsState, settingsViewModel, onPatternClick, this, activeState,
                        flashState, flashViewModel, patternViewModel, onAddClick, 1);
                composer.d0(gridContent);
                cachedContent = gridContent;
            }
            Function1 itemsContent = (Function1) cachedContent;
            composer.p(false);
            // allDirty << 3 & 0x380 moves the grid-state bits from 0x70 up to 0x380, the slot of
            // the third argument where actualGridState is passed; for example, 32 becomes 256. The
            // modifier bits would land in 0x70 but are masked off, because gridModifier is derived
            // from actualModifier rather than passed through. 0xc00 sets 1024 and 2048 in the
            // fourth argument's slot, where gridPadding sits.
            a.a_2.d(gridCells, gridModifier, actualGridState, gridPadding, null, null, null, false, null, itemsContent,
                    composer, allDirty << 3 & 0x380 | 0xc00, 1008);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            // Receives the settled modifier and grid state but the original changed and defaults.
            scope.d = new U5.W0_2(this, actualModifier, actualGridState, onPatternClick, onAddClick, changed,
                    defaults, 1);
        }
    }

    /**
     * Double-checked creation. After the first call the unlocked read returns at once; the second
     * read under componentLock stops two threads that both saw null from each building a d6.b_2.
     */
    public final d6.b_2 componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new d6.b_2(this);
                }
            }
        }
        return componentManager;
    }

    /**
     * The first call runs T0_2 variant 0 through the context lazy; later calls return the same
     * value.
     */
    public final Context getAppContext() {
        return (Context) context.getValue();
    }

    /**
     * The first call runs T0_2 variant 4; later calls reuse its result.
     */
    public final FirebaseAnalytics getFirebaseAnalytics() {
        return (FirebaseAnalytics) analytics.getValue();
    }

    /**
     * Called from onCreate after the window setup, and super.onCreate runs first. Only when the
     * Application implements b_2 is the holder from componentManager().b() kept in
     * componentHolder. Its v field is then filled from f() only if it is still null, so an
     * existing value is not overwritten.
     */
    public final void injectOnCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getApplication() instanceof b_2) {
            m_2 holder = componentManager().b();
            componentHolder = holder;
            if (holder.v == null) {
                holder.v = f();
            }
        }
    }

    @Override
    public final Object c() {
        // Delegates to the d6.b_2 from componentManager(), which is created on first use.
        return componentManager().c();
    }

    @Override
    public final ViewModelProvider.Factory e() {
        // Passes this and the superclass's factory to a.a_2.n and returns what that builds.
        return a.a_2.n(this, super.e());
    }

    /**
     * Order matters: edge-to-edge is applied to the window first, then injectOnCreate (which calls
     * super.onCreate), and only then is a c0_2 (variant 7) wrapped in a0.d_2 handed to d.e_2.a.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        Window window = getWindow();
        x6.k_2.e("getWindow(...)", window);
        UtilKt.enableEdgeToEdge(window);
        injectOnCreate(bundle);
        c0_2 content = new c0_2(7, this);
        d.e_2.a(this, new a0.d_2(1244407479, content, true));
    }

    @Override
    public final void onDestroy() {
        // super.onDestroy runs first, then holder.v is reset to null. If the Application never
        // implemented b_2, componentHolder is null and nothing is cleared.
        super.onDestroy();
        m_2 holder = componentHolder;
        if (holder != null) {
            holder.v = null;
        }
    }

    /**
     * Top-level composition. It applies insets, looks up four view models (Y5.b_2, Y5.t_2, Y5.m_2
     * and s_2), and keeps a pager state plus three saved states. It runs a start effect and two
     * effects built from pagerState and selectedTabState, then places an a4.a_2.h call inside a
     * full-size box. onOpenScreen goes to both the O.b1_2 slot lambda and the j1_2 body.
     */
    public final void ScreenContent(Function1 onOpenScreen, n_2 composer, int changed) {
        composer.U(1700709903);
        // Same skip rule as the other screen methods: onOpenScreen reports 4 or 2 and this reports
        // 32 or 16, and 18 under 0x13 with composer.x() true skips.
        if (((changed | (composer.i(onOpenScreen) ? 4 : 2) | (composer.i(this) ? 32 : 16)) & 0x13) == 18
                && composer.x()) {
            composer.N();
        } else {
            X5.b_2 colors = (X5.b_2) composer.k(d_2.b);
            WeakHashMap insetsCache = B0_2.u;
            // Both inset values come from the same Q_2.e call. Field g of the first and field b of
            // the second are combined into one u0_2 handed to A.b_2.e.
            B0_2 statusInsets = Q_2.e(composer);
            B0_2 navigationInsets = Q_2.e(composer);
            A.b_2.e(new u0_2(statusInsets.g, navigationInsets.b), composer);
            C.K_2 gridState = N_2.a(composer);
            ViewModelStoreOwner mainOwner = X1.a_2.a(composer);
            if (mainOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            CreationExtras mainExtras = mainOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) mainOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            // Y5.b_2 goes through g7.b_2.s with a null factory. Y5.t_2, Y5.m_2 and s_2 below each
            // go through g7.b_2.F with a factory from a4.a_2.v, each after its own owner lookup
            // and null check.
            Y5.b_2 mainViewModel = (Y5.b_2) g7.b_2.s(mainOwner, Reflection.getOrCreateKotlinClass(Y5.b_2.class), null, mainExtras);
            composer.T(1890788296);
            ViewModelStoreOwner settingsOwner = X1.a_2.a(composer);
            if (settingsOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            f_2 settingsFactory = a4.a_2.v(settingsOwner, composer);
            composer.T(1729797275);
            CreationExtras settingsExtras = settingsOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) settingsOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            ViewModel settingsResult = g7.b_2.F(Y5.t_2.class, settingsOwner, settingsFactory, settingsExtras, composer);
            composer.p(false);
            composer.p(false);
            Y5.t_2 settingsViewModel = (Y5.t_2) settingsResult;
            composer.T(1890788296);
            ViewModelStoreOwner themeOwner = X1.a_2.a(composer);
            if (themeOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            f_2 themeFactory = a4.a_2.v(themeOwner, composer);
            composer.T(1729797275);
            CreationExtras themeExtras = themeOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) themeOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            ViewModel themeResult = g7.b_2.F(Y5.m_2.class, themeOwner, themeFactory, themeExtras, composer);
            composer.p(false);
            composer.p(false);
            Y5.m_2 themeListViewModel = (Y5.m_2) themeResult;
            composer.T(1890788296);
            ViewModelStoreOwner patternOwner = X1.a_2.a(composer);
            if (patternOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            f_2 patternFactory = a4.a_2.v(patternOwner, composer);
            composer.T(1729797275);
            CreationExtras patternExtras = patternOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) patternOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            ViewModel patternResult = g7.b_2.F(s_2.class, patternOwner, patternFactory, patternExtras, composer);
            composer.p(false);
            composer.p(false);
            s_2 patternViewModel = (s_2) patternResult;
            // mainViewModel.c, settingsViewModel.g and themeListViewModel.g are read as state and
            // passed only into j1_2.
            V_2 mainState = S.b_2.k(mainViewModel.c, composer);
            V_2 settingsPatternsState = S.b_2.k(settingsViewModel.g, composer);
            V_2 themePatternsState = S.b_2.k(themeListViewModel.g, composer);
            composer.S(-1826007918);
            // The pageCount lambda (T0_2 variant 2) is rebuilt only when this changes. It goes
            // into the pager initializer and is also written into pagerState.H on every pass.
            boolean thisChanged = composer.i(this);
            Object cachedPageCount = composer.H();
            P_2 empty = j.a;
            if (thisChanged || cachedPageCount == empty) {
                cachedPageCount = new T0_2(this, 2);
                composer.d0(cachedPageCount);
            }
            Function0 pageCount = (Function0) cachedPageCount;
            composer.p(false);
            float pagerThreshold = E.N_2.a;
            Object[] pagerInputs = new Object[0];
            W_2 pagerSaver = E.e_2.I;
            // A new B0.h0_2 (variant 4) initializer is built when composer.e(0), composer.d(0.0F)
            // or composer.g(pageCount) reports a change, or when nothing is stored yet.
            boolean pagerChanged = composer.e(0) | composer.d(0.0F) | composer.g(pageCount);
            Object cachedPager = composer.H();
            if (pagerChanged || cachedPager == empty) {
                cachedPager = new B0.h0_2(4, pageCount);
                composer.d0(cachedPager);
            }
            E.e_2 pagerState = (E.e_2) y4.b_2.t(pagerInputs, pagerSaver, (Function0) cachedPager, composer, 0, 4);
            // Written on every pass, so pagerState holds the current pageCount lambda even when
            // pagerState was not newly built on this pass.
            pagerState.H.setValue(pageCount);
            Object[] menuInputs = new Object[0];
            composer.S(-1826005926);
            Object cachedMenu = composer.H();
            if (cachedMenu == empty) {
                cachedMenu = new d0_2(2);
                composer.d0(cachedMenu);
            }
            Function0 menuInit = (Function0) cachedMenu;
            composer.p(false);
            // Three saved states built the same way as the dialog states elsewhere: d0_2 variants
            // 2, 3 and 4 are the initializers, each handed to composer.d0 once. The second is read
            // as an Integer through j().
            V_2 menuState = (V_2) y4.b_2.t(menuInputs, null, menuInit, composer, 3072, 6);
            Object[] tabInputs = new Object[0];
            composer.S(-1826003559);
            Object cachedTab = composer.H();
            if (cachedTab == empty) {
                cachedTab = new d0_2(3);
                composer.d0(cachedTab);
            }
            Function0 tabInit = (Function0) cachedTab;
            composer.p(false);
            b0_2 selectedTabState = (b0_2) y4.b_2.t(tabInputs, null, tabInit, composer, 3072, 6);
            Object[] popupInputs = new Object[0];
            composer.S(-1826001222);
            Object cachedPopup = composer.H();
            if (cachedPopup == empty) {
                cachedPopup = new d0_2(4);
                composer.d0(cachedPopup);
            }
            Function0 popupInit = (Function0) cachedPopup;
            composer.p(false);
            V_2 popupState = (V_2) y4.b_2.t(popupInputs, null, popupInit, composer, 3072, 6);
            t.d_2.i(t.d_2.o(0, composer), new a1.f_2(48), new a1.f_2(64), s0_2.c,
                    t.d_2.n(t.d_2.q(1000, 0, null, 6), 4), "", composer, 229816);
            composer.S(-1825978975);
            boolean backThisChanged = composer.i(this);
            Object cachedBack = composer.H();
            if (backThisChanged || cachedBack == empty) {
                // The back handler (T0_2 variant 3) captures only this, so a new onOpenScreen does
                // not rebuild it.
                cachedBack = new T0_2(this, 3);
                composer.d0(cachedBack);
            }
            Function0 backHandler = (Function0) cachedBack;
            composer.p(false);
            z4.b_2.a(false, backHandler, composer, 0);
            Unit unit = Unit.INSTANCE;
            composer.S(-1825976920);
            // a1_2 is rebuilt when composer.i reports a new mainViewModel or a new this, and it is
            // passed with the fixed key Unit.INSTANCE.
            boolean mainChanged = composer.i(mainViewModel) | composer.i(this);
            Object cachedStartEffect = composer.H();
            if (mainChanged || cachedStartEffect == empty) {
                cachedStartEffect = new a1_2(mainViewModel, this, null);
                composer.d0(cachedStartEffect);
            }
            Function2 startEffect = (Function2) cachedStartEffect;
            composer.p(false);
            S.b_2.f(composer, unit, startEffect);
            // The key for b1_2 is the current value from selectedTabState.j(). b1_2 captures
            // pagerState and selectedTabState and is rebuilt only when composer.g reports either
            // object as new.
            Integer selectedTab = selectedTabState.j();
            composer.S(-1825972981);
            boolean tabChanged = composer.g(pagerState) | composer.g(selectedTabState);
            Object cachedTabEffect = composer.H();
            if (tabChanged || cachedTabEffect == empty) {
                cachedTabEffect = new b1_2(pagerState, selectedTabState, null);
                composer.d0(cachedTabEffect);
            }
            Function2 tabEffect = (Function2) cachedTabEffect;
            composer.p(false);
            S.b_2.f(composer, selectedTab, tabEffect);
            // c1_2 captures the same two objects as b1_2 but is keyed on the page from
            // pagerState.j() and the boolean from pagerState.k.c() instead of the selected index.
            Integer currentPage = pagerState.j();
            Boolean scrolling = pagerState.k.c();
            composer.S(-1825968053);
            boolean pageChanged = composer.g(selectedTabState) | composer.g(pagerState);
            Object cachedPageEffect = composer.H();
            if (pageChanged || cachedPageEffect == empty) {
                cachedPageEffect = new c1_2(pagerState, selectedTabState, null);
                composer.d0(cachedPageEffect);
            }
            Function2 pageEffect = (Function2) cachedPageEffect;
            composer.p(false);
            S.b_2.g(currentPage, scrolling, pageEffect, composer);
            Modifier boxModifier = androidx.compose.foundation.layout.c_2.c(Modifier.Companion, 1.0F);
            // Full-size box around the a4.a_2.h call; the W() below is matched by the final
            // p(true).
            M_2 boxPolicy = r_2.d(e0.c_2.v, false);
            int boxKey = composer.P;
            h0_2 boxLocals = composer.m();
            Modifier boxMaterialized = e0.a_2.c(composer, boxModifier);
            D0.k_2.c.getClass();
            i_2 nodeFactory = D0.j.b;
            composer.W();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.g0();
            }
            S.b_2.v(composer, boxPolicy, D0.j.f);
            S.b_2.v(composer, boxLocals, D0.j.e);
            h_2 setKey = D0.j.g;
            if (composer.O || !Intrinsics.areEqual(composer.H(), boxKey)) {
                i5.d_2.p(boxKey, composer, boxKey, setKey);
            }
            S.b_2.v(composer, boxMaterialized, D0.j.d);
            // 1005 has bits 1 and 4 clear and the other low bits set, matching the lambdas passed
            // in the second and fifth places. The list screens use 1021, which clears only bit 1.
            // The fifth-place O.b1_2 (variant 2) receives colors, patternViewModel, onOpenScreen
            // and pagerState.
            a4.a_2.h(null, a0.j.d(2045880396, new U5.d1_2(this, menuState, 0), composer), null, null,
                    a0.j.d(591044649, new O.b1_2(this, colors, patternViewModel, onOpenScreen, pagerState, 2),
                            composer),
                    0, 0L, 0L, 0L, null,
                    a0.j.d(1678785862, new j1_2(menuState, selectedTabState, pagerState, this, themePatternsState,
                            settingsPatternsState, themeListViewModel, settingsViewModel, colors, gridState,
                            popupState, onOpenScreen, mainState, mainViewModel), composer),
                    composer, 24624, 1005);
            composer.p(true);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = new z_2(changed, 11, this, onOpenScreen);
            return;
        }
    }

    /**
     * Two buttons built with the same sizing calls: r0_2.a, width fraction 1, the value 50,
     * radius-10 corners and zero padding on every side. The first runs onPlayClick and its content
     * M5.q_2 (variant 5) reads flashingState. The second runs onSaveClick with the fixed content
     * U5.v_2 (variant 3). Both take colors.i and colors.k.
     */
    public final void ActionButtons(Modifier modifier, Function0 onPlayClick, Function0 onSaveClick, n_2 composer, int changed) {
        composer.U(-533983101);
        // modifier reports 4 or 2 through composer.g; onPlayClick reports 32 or 16 and onSaveClick
        // 256 or 128 through composer.i.
        int dirty = changed | (composer.g(modifier) ? 4 : 2) | (composer.i(onPlayClick) ? 32 : 16)
                | (composer.i(onSaveClick) ? 256 : 128);
        // 0x93 keeps bits 0, 1, 16 and 128, and 146 is 2 + 16 + 128. All three arguments must
        // report their lower bit, and changed bit 0 must be clear.
        if ((dirty & 0x93) == 146 && composer.x()) {
            composer.N();
        } else {
            X5.b_2 colors = (X5.b_2) composer.k(d_2.b);
            ViewModelStoreOwner flashOwner = X1.a_2.a(composer);
            if (flashOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            CreationExtras flashExtras = flashOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) flashOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            // B_2 is looked up only to read its c stream; the instance itself is not kept.
            V_2 flashingState = S.b_2.k(((B_2) g7.b_2.s(flashOwner, Reflection.getOrCreateKotlinClass(B_2.class), null, flashExtras)).c,
                    composer);
            Modifier rowModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0F);
            e0.g_2 centerVertically = e0.c_2.F;
            q0_2 rowPolicy = o0_2.a(A.k_2.g(20), centerVertically, composer, 54);
            int rowKey = composer.P;
            h0_2 rowLocals = composer.m();
            Modifier rowMaterialized = e0.a_2.c(composer, rowModifier);
            D0.k_2.c.getClass();
            i_2 nodeFactory = D0.j.b;
            composer.W();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.g0();
            }
            S.b_2.v(composer, rowPolicy, D0.j.f);
            S.b_2.v(composer, rowLocals, D0.j.e);
            h_2 setKey = D0.j.g;
            if (composer.O || !Intrinsics.areEqual(composer.H(), rowKey)) {
                i5.d_2.p(rowKey, composer, rowKey, setKey);
            }
            S.b_2.v(composer, rowMaterialized, D0.j.d);
            Modifier.Companion base = Modifier.Companion;
            Modifier playWidth = androidx.compose.foundation.layout.c_2.d(r0_2.a(base), 1.0F);
            float buttonHeight = 50;
            Modifier playModifier = androidx.compose.foundation.layout.c_2.e(playWidth, buttonHeight);
            k0_2 defaultPadding = O.x_2.a;
            O.w_2 playColors = O.x_2.a(colors.i, colors.k, 0L, 0L, composer, 12);
            float noPadding = 0;
            k0_2 playPadding = new k0_2(noPadding, noPadding, noPadding, noPadding);
            float cornerRadius = 10;
            // dirty >> 3 & 0xe moves the onPlayClick bits from 0x70 to 0xe, the slot of the first
            // argument where onPlayClick sits; for example, 32 becomes 4.
            O.v_2.b(onPlayClick, playModifier, false, H.e_2.a(cornerRadius), playColors, null, null, playPadding,
                    a0.j.d(-95454761, new M5.q_2(5, flashingState, colors), composer), composer,
                    dirty >> 3 & 0xe | 0x30c00000, 356);
            Modifier saveModifier = androidx.compose.foundation.layout.c_2.e(
                    androidx.compose.foundation.layout.c_2.d(r0_2.a(base), 1.0F), buttonHeight);
            long contentColor = colors.k;
            O.w_2 saveColors = O.x_2.a(colors.i, contentColor, 0L, 0L, composer, 12);
            k0_2 savePadding = new k0_2(noPadding, noPadding, noPadding, noPadding);
            // dirty >> 6 & 0xe does the same for onSaveClick, moving 256 down to 4 and 128 down to
            // 2 in the first slot.
            O.v_2.b(onSaveClick, saveModifier, false, H.e_2.a(cornerRadius), saveColors, null, null, savePadding,
                    a0.j.d(1119113742, new U5.v_2(colors, 3), composer), composer,
                    dirty >> 6 & 0xe | 0x30c00000, 356);
            composer.p(true);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = new O.j1_2(this, modifier, onPlayClick, onSaveClick, changed, 1);
        }
    }

    /**
     * Counterpart of ContentBody built on Y5.m_2 instead of Y5.t_2. It reads Y5.m_2's g, e and j
     * and uses d0_2 variants 10 and 11, p_2 variant 7, T0_2 variant 1, d1_2 variant 1, l1_2
     * variant 0 and U0_2 variant 0. Structural edits to one of the two bodies have to be repeated
     * in the other.
     */
    public final void ListContentBody(Function0 onBack, n_2 composer, int changed) {
        composer.U(-1001862775);
        if (((changed | (composer.i(onBack) ? 4 : 2) | (composer.i(this) ? 32 : 16)) & 0x13) == 18
                && composer.x()) {
            composer.N();
        } else {
            X5.b_2 colors = (X5.b_2) composer.k(d_2.b);
            composer.T(1890788296);
            ViewModelStoreOwner themeOwner = X1.a_2.a(composer);
            if (themeOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            f_2 themeFactory = a4.a_2.v(themeOwner, composer);
            composer.T(1729797275);
            CreationExtras themeExtras = themeOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) themeOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            ViewModel themeResult = g7.b_2.F(Y5.m_2.class, themeOwner, themeFactory, themeExtras, composer);
            composer.p(false);
            composer.p(false);
            Y5.m_2 themeListViewModel = (Y5.m_2) themeResult;
            ViewModelStoreOwner flashOwner = X1.a_2.a(composer);
            if (flashOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            CreationExtras flashExtras = flashOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) flashOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            B_2 flashViewModel = (B_2) g7.b_2.s(flashOwner, Reflection.getOrCreateKotlinClass(B_2.class), null, flashExtras);
            V_2 patternsState = S.b_2.k(themeListViewModel.g, composer);
            V_2 screenState = S.b_2.k(themeListViewModel.e, composer);
            V_2 activeState = S.b_2.k(themeListViewModel.j, composer);
            Object[] noInputs = new Object[0];
            composer.S(-1670240455);
            Object cachedDialog = composer.H();
            P_2 empty = j.a;
            if (cachedDialog == empty) {
                cachedDialog = new d0_2(10);
                composer.d0(cachedDialog);
            }
            Function0 dialogInit = (Function0) cachedDialog;
            composer.p(false);
            V_2 dialogState = (V_2) y4.b_2.t(noInputs, null, dialogInit, composer, 3072, 6);
            Object[] noEditInputs = new Object[0];
            composer.S(-1670238215);
            Object cachedEditMode = composer.H();
            if (cachedEditMode == empty) {
                cachedEditMode = new d0_2(11);
                composer.d0(cachedEditMode);
            }
            Function0 editModeInit = (Function0) cachedEditMode;
            composer.p(false);
            V_2 editModeState = (V_2) y4.b_2.t(noEditInputs, null, editModeInit, composer, 3072, 6);
            composer.S(-1670235988);
            boolean flashChanged = composer.i(flashViewModel);
            Object cachedDispose = composer.H();
            if (flashChanged || cachedDispose == empty) {
                cachedDispose = new p_2(flashViewModel, 7);
                composer.d0(cachedDispose);
            }
            Function1 disposableEffect = (Function1) cachedDispose;
            composer.p(false);
            Z6.l_2.d(null, disposableEffect, composer, 6);
            composer.S(-1670227936);
            boolean thisChanged = composer.i(this);
            Object cachedBack = composer.H();
            if (thisChanged || cachedBack == empty) {
                cachedBack = new T0_2(this, 1);
                composer.d0(cachedBack);
            }
            Function0 backHandler = (Function0) cachedBack;
            composer.p(false);
            z4.b_2.a(false, backHandler, composer, 0);
            a4.a_2.h(null, a0.j.d(1491210482, new U5.d1_2(this, editModeState, 1), composer), null, null, null, 0, 0L,
                    0L, 0L, null,
                    a0.j.d(-712538696, new l1_2(editModeState, colors, this, patternsState, themeListViewModel,
                            dialogState, onBack, flashViewModel, activeState, screenState, 0), composer),
                    composer, 48, 1021);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = new U0_2(this, onBack, changed, 0);
            return;
        }
    }

    /**
     * Counterpart of SettingsAnimatedPanel with the same default handling, skip mask, grid setup
     * and flag forwarding. The items come from Y5.m_2 (h and j), the B_2 stream is e instead of g,
     * and the variants are p_2 4, T0_2 5, U5.V0_2 0 and U5.W0_2 0.
     */
    public final void AnimatedPanel(Modifier modifier, C.K_2 gridState, Function1 onPatternClick, Function0 onAddClick,
            n_2 composer, int changed, int defaults) {
        composer.U(1027225916);
        // defaults bit 1 stands for modifier and bit 2 for gridState. A defaulted gridState is
        // replaced by N_2.a(composer) between P() and q(), and its 0x70 bits are cleared.
        int defaultModifier = defaults & 1;
        int dirty;
        Modifier actualModifier;
        if (defaultModifier != 0) {
            dirty = changed | 6;
            actualModifier = modifier;
        } else if ((changed & 6) == 0) {
            actualModifier = modifier;
            dirty = changed | (composer.g(modifier) ? 4 : 2);
        } else {
            actualModifier = modifier;
            dirty = changed;
        }
        int stateDirty;
        C.K_2 actualGridState;
        if ((defaults & 2) == 0) {
            actualGridState = gridState;
            if (composer.g(gridState)) {
                stateDirty = 32;
            } else {
                stateDirty = 16;
            }
        } else {
            actualGridState = gridState;
            stateDirty = 16;
        }
        int allDirty = dirty | stateDirty | (composer.i(onPatternClick) ? 256 : 128)
                | (composer.i(onAddClick) ? 2048 : 1024) | (composer.i(this) ? 16384 : 8192);
        if ((allDirty & 0x2493) == 9362 && composer.x()) {
            composer.N();
        } else {
            composer.P();
            if ((changed & 1) != 0 && !composer.w()) {
                composer.N();
                if ((defaults & 2) != 0) {
                    allDirty &= ~0x70;
                }
            } else {
                if (defaultModifier != 0) {
                    actualModifier = Modifier.Companion;
                }
                if ((defaults & 2) != 0) {
                    actualGridState = N_2.a(composer);
                    allDirty &= ~0x70;
                }
            }
            composer.q();
            composer.T(1890788296);
            ViewModelStoreOwner themeOwner = X1.a_2.a(composer);
            if (themeOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            f_2 themeFactory = a4.a_2.v(themeOwner, composer);
            composer.T(1729797275);
            CreationExtras themeExtras = themeOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) themeOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            ViewModel themeResult = g7.b_2.F(Y5.m_2.class, themeOwner, themeFactory, themeExtras, composer);
            composer.p(false);
            composer.p(false);
            Y5.m_2 themeListViewModel = (Y5.m_2) themeResult;
            composer.T(1890788296);
            ViewModelStoreOwner patternOwner = X1.a_2.a(composer);
            if (patternOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            f_2 patternFactory = a4.a_2.v(patternOwner, composer);
            composer.T(1729797275);
            CreationExtras patternExtras = patternOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) patternOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            ViewModel patternResult = g7.b_2.F(s_2.class, patternOwner, patternFactory, patternExtras, composer);
            composer.p(false);
            composer.p(false);
            s_2 patternViewModel = (s_2) patternResult;
            ViewModelStoreOwner flashOwner = X1.a_2.a(composer);
            if (flashOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            CreationExtras flashExtras = flashOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) flashOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            B_2 flashViewModel = (B_2) g7.b_2.s(flashOwner, Reflection.getOrCreateKotlinClass(B_2.class), null, flashExtras);
            V_2 itemsState = S.b_2.k(themeListViewModel.h, composer);
            V_2 activeState = S.b_2.k(themeListViewModel.j, composer);
            V_2 flashState = S.b_2.k(flashViewModel.e, composer);
            composer.S(-1103176790);
            boolean flashChanged = composer.i(flashViewModel);
            Object cachedDispose = composer.H();
            P_2 empty = j.a;
            if (flashChanged || cachedDispose == empty) {
                cachedDispose = new p_2(flashViewModel, 4);
                composer.d0(cachedDispose);
            }
            Function1 disposableEffect = (Function1) cachedDispose;
            composer.p(false);
            Z6.l_2.d(null, disposableEffect, composer, 6);
            composer.S(-1103168738);
            boolean thisChanged = composer.i(this);
            Object cachedBack = composer.H();
            if (thisChanged || cachedBack == empty) {
                cachedBack = new T0_2(this, 5);
                composer.d0(cachedBack);
            }
            Function0 backHandler = (Function0) cachedBack;
            composer.p(false);
            z4.b_2.a(false, backHandler, composer, 0);
            C.b_2 gridCells = new C.b_2(300);
            float spacing = 5;
            k0_2 gridPadding = new k0_2(spacing, spacing, spacing, 80);
            Modifier gridModifier = androidx.compose.foundation.layout.c_2.c(actualModifier, 1.0F);
            composer.S(-1103158168);
            // Same rebuild test as in SettingsAnimatedPanel, with themeListViewModel in place of
            // settingsViewModel. The 0x380 and 0x1c00 comparisons pick up a new onPatternClick and
            // a new onAddClick.
            boolean invalid = (allDirty & 0x380) == 256 | (composer.g(itemsState) | composer.i(themeListViewModel))
                    | composer.i(this) | composer.g(activeState) | composer.g(flashState)
                    | composer.i(flashViewModel) | composer.i(patternViewModel) | (allDirty & 0x1c00) == 2048;
            Object cachedContent = composer.H();
            if (invalid || cachedContent == empty) {
                U5.V0_2 gridContent = new U5.V0_2(itemsState, themeListViewModel, onPatternClick, this, activeState,
                        flashState, flashViewModel, patternViewModel, onAddClick, 0);
                composer.d0(gridContent);
                cachedContent = gridContent;
            }
            Function1 itemsContent = (Function1) cachedContent;
            composer.p(false);
            // The grid bits are shifted from 0x70 to 0x380 as in SettingsAnimatedPanel; for
            // example, 16 becomes 128.
            a.a_2.d(gridCells, gridModifier, actualGridState, gridPadding, null, null, null, false, null, itemsContent,
                    composer, allDirty << 3 & 0x380 | 0xc00, 1008);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = new U5.W0_2(this, actualModifier, actualGridState, onPatternClick, onAddClick, changed,
                    defaults, 0);
        }
    }

    // Text field for the pattern name; disabled while the flash is running.
    public final void SearchField(int labelRes, int changed, n_2 composer, Modifier modifier) {
        // Name field bound to patternViewModel.i. Its text is read from that state, and edits go
        // to an X0 built from patternViewModel and a saved boolean, which is also passed as the
        // error flag.
        composer.U(397213455);
        // Only labelRes is checked: 32 if composer.e reports it, else 16. modifier's bits come
        // from changed alone, so 18 under 0x13 needs 16 from labelRes, 2 from changed and bit 0
        // clear.
        if ((((composer.e(labelRes) ? 32 : 16) | changed) & 0x13) == 18 && composer.x()) {
            composer.N();
        } else {
            composer.T(1890788296);
            ViewModelStoreOwner patternOwner = X1.a_2.a(composer);
            if (patternOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            f_2 patternFactory = a4.a_2.v(patternOwner, composer);
            composer.T(1729797275);
            CreationExtras patternExtras = patternOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) patternOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            ViewModel patternResult = g7.b_2.F(s_2.class, patternOwner, patternFactory, patternExtras, composer);
            composer.p(false);
            composer.p(false);
            s_2 patternViewModel = (s_2) patternResult;
            ViewModelStoreOwner flashOwner = X1.a_2.a(composer);
            if (flashOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            CreationExtras flashExtras = flashOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) flashOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            B_2 flashViewModel = (B_2) g7.b_2.s(flashOwner, Reflection.getOrCreateKotlinClass(B_2.class), null, flashExtras);
            Q0_2 nameState = S.b_2.k(patternViewModel.i, composer);
            Q0_2 flashingState = S.b_2.k(flashViewModel.c, composer);
            Object[] noInputs = new Object[0];
            composer.S(-1230386903);
            Object cachedError = composer.H();
            P_2 empty = j.a;
            if (cachedError == empty) {
                cachedError = new d0_2(9);
                composer.d0(cachedError);
            }
            Function0 errorInit = (Function0) cachedError;
            composer.p(false);
            // A saved boolean created once from d0_2(9). It is the isError value and is also
            // captured by the X0 callback and the c0_2 (variant 6) lambda.
            V_2 errorState = (V_2) y4.b_2.t(noInputs, null, errorInit, composer, 3072, 6);
            String value = (String) nameState.getValue();
            Modifier fieldModifier = androidx.compose.foundation.layout.a_2.n(
                    androidx.compose.foundation.layout.c_2.d(modifier, 1.0F), 10, 0.0F, 2);
            boolean enabled = !(Boolean) flashingState.getValue();
            boolean isError = (Boolean) errorState.getValue();
            I.c0_2 keyboardOptions = new I.c0_2(1, 0, 123);
            composer.S(-1230382910);
            // The X0 callback is rebuilt when composer.i reports a new patternViewModel or
            // composer.g a new errorState; otherwise the stored callback keeps receiving the text
            // changes.
            boolean inputsChanged = composer.i(patternViewModel) | composer.g(errorState);
            Object cachedChange = composer.H();
            if (inputsChanged || cachedChange == empty) {
                cachedChange = new X0(patternViewModel, errorState);
                composer.d0(cachedChange);
            }
            Function1 onValueChange = (Function1) cachedChange;
            composer.p(false);
            // labelRes reaches the field only through the l0_2 lambda (variant 2), and errorState
            // through the c0_2 lambda (variant 6).
            a4.a_2.k(value, onValueChange, fieldModifier, enabled, null, a0.j.d(-913042095, new l0_2(labelRes, 2), composer),
                    a0.j.d(-1328368912, new c0_2(6, errorState), composer), isError, null, keyboardOptions, null, true,
                    0, 0, composer, 807075840);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            // U1.a_2 captures this, modifier, labelRes and the original changed value.
            scope.d = new U1.a_2(this, modifier, labelRes, changed);
            return;
        }
    }
}
