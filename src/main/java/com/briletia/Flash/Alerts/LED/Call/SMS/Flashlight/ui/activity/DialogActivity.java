/*
 * An Android activity whose onCreate prepares the window and hands one content lambda to d.e_2.a.
 * Everything else here is UI-building methods that share one composer argument and follow one
 * shape. Each opens with composer.U(key), derives change bits from its arguments and either calls
 * only composer.N() or builds the UI, then registers a callback holding its arguments on the scope
 * from composer.r(). The five screen methods pass onDismissRequest to z4.b_2.a before emitting
 * content, and the three card methods build one padded, clipped, full-width modifier chain around
 * d1_2.a. Stored choices are read through SharedPreferenceApplicationKt.getSh() with getContext().
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.ui.activity;

import A.B0_2;
import A.Q_2;
import A.X_2;
import A.k_2;
import A.o0_2;
import A.u0_2;
import A.v_2;
import A.x_2;

import C.K_2;
import C.N_2;

import D0.h_2;
import D0.i_2;

import H.e_2;

import M5.I_2;
import M5.z_2;

import O.C2_2;
import O.L1_2;
import O.O2_2;
import O.R2_2;
import O.V0_2;
import O.W0_2;
import O.b4_2;
import O.c0_2;
import O.d1_2;
import O.j3_2;
import O.w3;

import O0.D_2;

import S.P_2;
import S.V_2;
import S.h0_2;
import S.j;
import S.n0_2;
import S.n_2;

import S0.u_2;

import U5.T_2;
import U5.Z_2;
import U5.a0_2;
import U5.b0_2;
import U5.d0_2;
import U5.e0_2;
import U5.f0_2;
import U5.l0_2;
import U5.q0_2;

import X5.d_2;

import Z0.q_2;

import android.content.Context;
import android.os.Bundle;

import androidx.compose.ui.Modifier;

import c4.f_2;

import com.google.android.gms.internal.measurement.s1_2;
import com.google.android.gms.internal.measurement.t1_2;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util.SharedPreferenceApplicationKt;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util.UtilKt;

import i.g_2;

import j6.m_2;

import java.util.List;
import java.util.WeakHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Theme colors in every method come from composer.k(d_2.b) cast to X5.b_2, so cards and screens
 * share one palette lookup.
 */
public final class DialogActivity extends g_2 {

    /**
     * Static, so a single value is shared by every instance of this activity.
     */
    public static q0_2 dialogType;
    /**
     * LazyKt.lazy runs the Z_2 lambda on the first getValue and returns that same result
     * afterwards; getContext reads this field.
     */
    public final Lazy context = LazyKt.lazy(new Z_2(this, 0));
    /**
     * Computed the same lazy way from its own Z_2 instance, so its lambda runs separately from the
     * one behind context.
     */
    public final Lazy helperLazy = LazyKt.lazy(new Z_2(this, 0));

    /**
     * Shows the two resource strings as a column of rows, each with a selection marker. The marked
     * row follows getTermPrivacy: true picks the first item, false the second. Row clicks go
     * through b0_2, which receives setSelected, the item, this and the dropdown flag.
     */
    public final void TermsPrivacyPicker(int changed, n_2 composer) {
        composer.U(-1590814743);
        // Bit value 4 or 2 records composer.i(this); with changed = 0 and no change the masked
        // value is 2, and if composer.x() also returns true only composer.N() runs. A change gives
        // 4 & 3 = 0, so the UI is built.
        if ((((composer.i(this) ? 4 : 2) | changed) & 3) == 2 && composer.x()) {
            composer.N();
        } else {
            X5.b_2 colors = (X5.b_2) composer.k(d_2.b);
            List<String> items = m_2.E(new String[]{s1_2.v(2131755301, composer), s1_2.v(2131755299, composer)});
            // items always has exactly two entries, so both get calls are in range.
            String selectedItem = SharedPreferenceApplicationKt.getSh().getTermPrivacy(getContext()) ? items.get(0) : items.get(1);
            Object[] selectedInputs = new Object[0];
            composer.S(2118173821);
            boolean initialChanged = composer.g(selectedItem);
            Object selectedInit = composer.H();
            P_2 empty = j.a;
            // The stored a0_2 factory is replaced only when selectedItem differs from the last
            // pass or the slot still holds the j.a marker.
            if (initialChanged || selectedInit == empty) {
                selectedInit = new a0_2(selectedItem, 0);
                composer.d0(selectedInit);
            }
            Function0 selectedFactory = (Function0) selectedInit;
            composer.p(false);
            // selectedInputs is empty, so the factory alone gives the first value; selectedItem is
            // then overwritten with the holder's current value from c().
            V_2 selected = (V_2) y4.b_2.t(selectedInputs, null, selectedFactory, composer, 0, 6);
            selectedItem = (String) selected.c();
            Function1 setSelected = selected.a();
            // On every pass through this branch setSelected receives the item that matches the
            // stored preference, whatever the holder held before.
            if (SharedPreferenceApplicationKt.getSh().getTermPrivacy(getContext())) {
                setSelected.invoke(items.get(0));
            } else {
                setSelected.invoke(items.get(1));
            }

            Object[] expandedInputs = new Object[0];
            composer.S(2118183259);
            Object expandedInit = composer.H();
            if (expandedInit == empty) {
                expandedInit = new O.b_2(28);
                composer.d0(expandedInit);
            }
            Function0 expandedFactory = (Function0) expandedInit;
            composer.p(false);
            // The O.b_2 factory has no key, so it is created once and kept while the slot is
            // filled.
            V_2 dropdownExpanded = (V_2) y4.b_2.t(expandedInputs, null, expandedFactory, composer, 3072, 6);
            composer.S(2118184799);
            // Group key 2118184799 is opened whether or not the dropdown is emitted, and the
            // composer.p(false) after the if closes it in both cases.
            if ((Boolean) dropdownExpanded.getValue()) {
                composer.S(2118186715);
                // onSelect is rebuilt when setSelected, items or this change, while
                // onDropdownDismiss below depends on the flag alone, so each callback is replaced
                // independently.
                boolean changed1 = composer.g(setSelected) | composer.g(items) | composer.i(this);
                Object onSelectObj = composer.H();
                if (changed1 || onSelectObj == empty) {
                    onSelectObj = new M5.d_2(setSelected, items, this, 11);
                    composer.d0(onSelectObj);
                }
                Function1 onSelect = (Function1) onSelectObj;
                composer.p(false);
                composer.S(2118197530);
                boolean expandedChanged = composer.g(dropdownExpanded);
                Object onDismissObj = composer.H();
                if (expandedChanged || onDismissObj == empty) {
                    onDismissObj = new b4_2(dropdownExpanded, 7);
                    composer.d0(onDismissObj);
                }
                Function0 onDropdownDismiss = (Function0) onDismissObj;
                composer.p(false);
                y4.a_2.d(onSelect, onDropdownDismiss, composer, 0);
            }
            composer.p(false);

            // Column holding one selectable row per item
            Modifier.Companion modifier = Modifier.Companion;
            Modifier columnModifier = L0.l_2.b(modifier, false, G.a_2.w);
            x_2 columnMeasurePolicy = v_2.a(k_2.g(5), e0.c_2.H, composer, 6);
            int columnKeyHash = composer.P;
            h0_2 columnLocals = composer.m();
            Modifier columnMaterialized = e0.a_2.c(composer, columnModifier);
            D0.k_2.c.getClass();
            i_2 columnConstructor = D0.j.b;
            composer.W();
            // composer.W() opens the column node, then composer.l receives D0.j.b when composer.O
            // is true, else composer.g0() is called. The S.b_2.v calls then store measure policy,
            // locals and modifier; the matching composer.p(true) follows the loop.
            if (composer.O) {
                composer.l(columnConstructor);
            } else {
                composer.g0();
            }
            S.b_2.v(composer, columnMeasurePolicy, D0.j.f);
            S.b_2.v(composer, columnLocals, D0.j.e);
            h_2 columnSetKeyHash = D0.j.g;
            // The key hash goes through i5.d_2.p only when composer.O is set or the value from
            // composer.H() differs from composer.P read above.
            if (composer.O || !Intrinsics.areEqual(composer.H(), columnKeyHash)) {
                i5.d_2.p(columnKeyHash, composer, columnKeyHash, columnSetKeyHash);
            }
            S.b_2.v(composer, columnMaterialized, D0.j.d);
            composer.S(1090092957);
            // Rows follow list order, and Intrinsics.areEqual compares by content. If both
            // resource strings were equal, both rows would be marked.
            for (String item : items) {
                boolean isSelected = Intrinsics.areEqual(item, selectedItem);
                L0.g_2 role = new L0.g_2(3);
                composer.S(-815775966);
                // The b0_2 handler is rebuilt when setSelected, item, this or dropdownExpanded is
                // reported changed.
                boolean clickChanged = composer.g(setSelected) | composer.g(item) | composer.i(this) | composer.g(dropdownExpanded);
                Object onClickObj = composer.H();
                if (clickChanged || onClickObj == empty) {
                    onClickObj = new b0_2(setSelected, item, this, dropdownExpanded);
                    composer.d0(onClickObj);
                }
                Function0 onClick = (Function0) onClickObj;
                composer.p(false);
                // G.b_2 combines isSelected, role L0.g_2(3) and onClick, and e0.a_2.a attaches it
                // to the row modifier.
                Modifier rowModifier = e0.a_2.a(modifier, new G.b_2(isSelected, role, onClick, 0));
                e0.g_2 verticalAlignment = e0.c_2.F;
                A.q0_2 rowMeasurePolicy = o0_2.a(k_2.g(10), verticalAlignment, composer, 54);
                int rowKeyHash = composer.P;
                h0_2 rowLocals = composer.m();
                Modifier rowMaterialized = e0.a_2.c(composer, rowModifier);
                D0.k_2.c.getClass();
                i_2 rowConstructor = D0.j.b;
                composer.W();
                if (composer.O) {
                    composer.l(rowConstructor);
                } else {
                    composer.g0();
                }
                S.b_2.v(composer, rowMeasurePolicy, D0.j.f);
                S.b_2.v(composer, rowLocals, D0.j.e);
                h_2 rowSetKeyHash = D0.j.g;
                if (composer.O || !Intrinsics.areEqual(composer.H(), rowKeyHash)) {
                    i5.d_2.p(rowKeyHash, composer, rowKeyHash, rowSetKeyHash);
                }
                S.b_2.v(composer, rowMaterialized, D0.j.d);
                // L1_2.a gets the same equality as isSelected, with colors.i and colors.l through
                // O.v_2.o. The text after it uses colors.j, a size from a.a_2.s(16) and a font
                // family built from a resource id.
                L1_2.a(Intrinsics.areEqual(item, selectedItem), null, null, false, O.v_2.o(colors.i, colors.l, composer, 12), composer, 48);
                long fontSize = a.a_2.s(16);
                S0.m_2 fontFamily = z6.a_2.b(Z6.d_2.c(2131296256, null, 14));
                j3_2.b(item, null, colors.j, null, fontSize, null, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0,
                        261994);
                // Closes the row node opened by composer.W(); the two calls after the loop close
                // group 1090092957 and then the column node.
                composer.p(true);
            }
            composer.p(false);
            composer.p(true);
        }
        // composer.r() may return null, and only a non-null scope gets the F6.n_2 callback holding
        // this and changed.
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = new F6.n_2(this, changed, 7);
        }
    }

    /**
     * Full-width card with colors.b as container and colors.j as content color; its body is an
     * R2_2 lambda that receives three text styles.
     */
    public final void ContentCard(Modifier modifier, n_2 composer, int changed) {
        composer.U(616898869);
        // The skip test reads changed alone; modifier is not passed to composer.g here, unlike
        // OptionCard and ClickableCard.
        if ((changed & 3) == 2 && composer.x()) {
            composer.N();
        } else {
            X5.b_2 colors = (X5.b_2) composer.k(d_2.b);
            // heading_text_style sets only u_2.B. The two O0.u_2 styles wrap q_2 pairs of a.a_2.s
            // values: 0 and 15 for the title, 15 and 30 for the subtitle.
            D_2 heading_text_style = new D_2(0L, 0L, u_2.B, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531);
            O0.u_2 title_style = new O0.u_2(new q_2(a.a_2.s(0), a.a_2.s(15)));
            O0.u_2 sub_title_style = new O0.u_2(new q_2(a.a_2.s(15), a.a_2.s(30)));
            long containerColor = colors.b;
            long contentColor = colors.j;
            // colors.j fills both the second and fourth slots of W0_2.a; OptionCard makes the same
            // call.
            V0_2 cardColors = W0_2.a(containerColor, contentColor, 0L, contentColor, 0L, composer, 492);
            // Chain start: a_2.n(modifier, 15, 0, 2), then c_2.d with 1.0f.
            Modifier fillMaxWidthPadding = androidx.compose.foundation.layout.c_2.d(androidx.compose.foundation.layout.a_2.n(modifier, 15, 0.0F, 2), 1.0f);
            // t1_2.h and t1_2.e both take e_2.a(10), and t1_2.e also gets 1 and l0.q_2.e.
            // OptionCard and ClickableCard build this same chain.
            Modifier clipWithPadding = t1_2.e(t1_2.h(fillMaxWidthPadding, e_2.a(10)), 1, l0.q_2.e, e_2.a(10));
            // T_2.a fills the first slot, where OptionCard passes its I_2 title lambda and
            // ClickableCard its l0_2 lambda.
            d1_2.a(T_2.a, clipWithPadding, a0.j.d(-796521578, new R2_2(title_style, sub_title_style, heading_text_style, 3), composer), null, null, cardColors, 0.0f, 0.0f, composer, 3078, 436);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = new z_2(changed, 10, this, modifier);
        }
    }

    /**
     * Card whose header lambda I_2 receives title and options and whose body lambda c0_2 receives
     * options; defaults bits let modifier and options be omitted.
     */
    public final void OptionCard(Modifier modifier, String title, String[] options, n_2 composer, int changed, int defaults) {
        composer.U(1013863093);
        // Bit 1 of defaults marks modifier as omitted, and dirty then gets 6 without asking the
        // composer. Otherwise, if changed has bits 6 clear, composer.g(modifier) adds 4 or 2.
        int defaultModifier = defaults & 1;
        int dirty;
        if (defaultModifier != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = changed | (composer.g(modifier) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // title adds 32 or 16. options adds 256 or 128 unless defaults bit 4 marks it omitted,
        // which forces 128.
        dirty |= composer.g(title) ? 32 : 16;
        int optionsDirty;
        if ((defaults & 4) == 0) {
            optionsDirty = composer.i(options) ? 256 : 128;
        } else {
            optionsDirty = 128;
        }
        // 147 covers bit values 1, 2, 16 and 128. The result is 146 only when modifier, title and
        // options all got 2, 16 and 128 and bit 1 is clear, as with changed = 0 and no reported
        // change.
        if (((dirty | optionsDirty) & 147) == 146 && composer.x()) {
            composer.N();
        } else {
            composer.P();
            // Defaults are applied between composer.P() and composer.q(), except when changed has
            // bit 1 set and composer.w() returns false. In that case only composer.N() runs and
            // the passed values stay.
            if ((changed & 1) != 0 && !composer.w()) {
                composer.N();
            } else {
                if (defaultModifier != 0) {
                    modifier = Modifier.Companion;
                }
                // An omitted options becomes an empty array, so the lambdas below get a non-null
                // array.
                if ((defaults & 4) != 0) {
                    options = new String[0];
                }
            }
            composer.q();

            X5.b_2 colors = (X5.b_2) composer.k(d_2.b);
            long containerColor = colors.b;
            long contentColor = colors.j;
            V0_2 cardColors = W0_2.a(containerColor, contentColor, 0L, contentColor, 0L, composer, 492);
            Modifier fillMaxWidthPadding = t1_2.e(t1_2.h(androidx.compose.foundation.layout.c_2.d(androidx.compose.foundation.layout.a_2.n(modifier, 15, 0.0F, 2), 1.0f), e_2.a(10)), 1, l0.q_2.e, e_2.a(10));
            d1_2.a(a0.j.d(-628910317, new I_2(15, title, options), composer), fillMaxWidthPadding, a0.j.d(-599598634, new c0_2(4, options), composer), null, null, cardColors, 0.0f, 0.0f, composer, 3078, 436);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            // M5.v_2 receives the possibly defaulted modifier and options, with the original
            // changed and defaults.
            scope.d = new M5.v_2(this, modifier, title, options, changed, defaults, 2);
        }
    }

    /**
     * Dismissible screen: a4.a_2.h gets an f0_2 lambda holding onDismissRequest and an O2_2 body
     * lambda holding this.
     */
    public final void ScreenScaffold(Function0 onDismissRequest, n_2 composer, int changed) {
        composer.U(1853745998);
        // Example: both checks unchanged and changed = 0 give 2|16 = 18, and 18 & 19 = 18, so
        // composer.x() decides. A changed callback gives 4|16 = 20, and 20 & 19 = 16, so the UI is
        // built.
        int dirty = changed | (composer.i(onDismissRequest) ? 4 : 2) | (composer.i(this) ? 32 : 16);
        if ((dirty & 19) == 18 && composer.x()) {
            composer.N();
        } else {
            // Shifting by 3 and masking 0x70 keeps only the onDismissRequest bits. For example,
            // dirty = 20 gives 160 & 112 = 32, the value-4 bit moved to 32.
            z4.b_2.a(false, onDismissRequest, composer, dirty << 3 & 0x70);
            a4.a_2.h(null, a0.j.d(1105394807, new f0_2(3, onDismissRequest), composer), null, null, null, 0, 0L, 0L, 0L, null,
                    a0.j.d(721311677, new O2_2(4, this), composer), composer, 48, 1021);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            // U5.c0_2 tags differ per screen method: ScreenScaffold 1, LanguageDialog 2,
            // LoadingScreen 3, FeatureListScreen 0, TopBarScreen 4.
            scope.d = new U5.c0_2(this, onDismissRequest, changed, 1);
        }
    }

    /**
     * Casts the lazy value, so the first call runs the Z_2 lambda behind context.
     */
    public final Context getContext() {
        return (Context) context.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // UtilKt.enableEdgeToEdge acts on getWindow() before super.onCreate runs.
        UtilKt.enableEdgeToEdge(getWindow());
        super.onCreate(savedInstanceState);
        U5.o0_2 content = new U5.o0_2(this, 2);
        // The U5.o0_2 content (tag 2) is wrapped in a0.d_2 with key -153605233 and true, then
        // passed with this to d.e_2.a.
        d.e_2.a(this, new a0.d_2(-153605233, content, true));
    }

    public final void LanguageDialog(Function0 onDismissRequest, n_2 composer, int changed) {
        composer.U(-853161869);
        int dirty = changed | (composer.i(onDismissRequest) ? 4 : 2) | (composer.i(this) ? 32 : 16);
        if ((dirty & 19) == 18 && composer.x()) {
            composer.N();
        } else {
            X5.b_2 colors = (X5.b_2) composer.k(d_2.b);
            // Both resource arrays are read through f_2.v(composer) on each pass through this
            // branch; names and codes travel together to U5.h_2, and codes alone to e0_2.
            String[] language_names = f_2.v(composer).getStringArray(2130903041);
            String[] language_code = f_2.v(composer).getStringArray(2130903040);
            // The stored code seeds the holder through a0_2(code, 1). The factory is rebuilt
            // whenever getSelectedLanguageCode returns a different string.
            String selectedLanguageCode = SharedPreferenceApplicationKt.getSh().getSelectedLanguageCode(getContext());
            Object[] selectedInputs = new Object[0];
            composer.S(920128224);
            boolean codeChanged = composer.g(selectedLanguageCode);
            Object selectedInit = composer.H();
            P_2 empty = j.a;
            if (codeChanged || selectedInit == empty) {
                selectedInit = new a0_2(selectedLanguageCode, 1);
                composer.d0(selectedInit);
            }
            Function0 selectedFactory = (Function0) selectedInit;
            composer.p(false);
            V_2 selected_item = (V_2) y4.b_2.t(selectedInputs, null, selectedFactory, composer, 0, 6);
            K_2 scrollState = N_2.a(composer);
            Unit unit = Unit.INSTANCE;
            composer.S(920132263);
            // The e0_2 effect is rebuilt when the scroll state, the codes array or the holder
            // changes; S.b_2.f receives Unit as its fixed key.
            boolean effectChanged = composer.g(scrollState) | composer.i(language_code) | composer.g(selected_item);
            Object effectObj = composer.H();
            if (effectChanged || effectObj == empty) {
                effectObj = new e0_2(scrollState, language_code, selected_item, null);
                composer.d0(effectObj);
            }
            Function2 scrollEffect = (Function2) effectObj;
            composer.p(false);
            S.b_2.f(composer, unit, scrollEffect);
            z4.b_2.a(false, onDismissRequest, composer, dirty << 3 & 0x70);
            // U5.h_2 receives colors, scrollState, both arrays, the holder, the stored code and
            // onDismissRequest, so the body uses the same values as the effect.
            a4.a_2.h(null, a0.j.d(-877302230, new f0_2(0, onDismissRequest), composer), null, null, null, 0, 0L, 0L, 0L, null, a0.j.d(-474050012,
                    new U5.h_2(colors, this, scrollState, language_code, selected_item, language_names, selectedLanguageCode, onDismissRequest), composer), composer, 48, 1021);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = new U5.c0_2(this, onDismissRequest, changed, 2);
        }
    }

    /**
     * Card whose body lambda l0_2 receives itemId. onClick is attached through the modifier chain
     * rather than passed to d1_2.a.
     */
    public final void ClickableCard(Modifier modifier, int itemId, Function0 onClick, n_2 composer, int changed, int defaults) {
        composer.U(1022081221);
        int defaultModifier = defaults & 1;
        int dirty;
        if (defaultModifier != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = changed | (composer.g(modifier) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // itemId goes through composer.e and onClick through composer.i, adding 32 or 16 and 256
        // or 128; mask 147 against 146 works as in OptionCard.
        if (((dirty | (composer.e(itemId) ? 32 : 16) | (composer.i(onClick) ? 256 : 128)) & 147) == 146 && composer.x()) {
            composer.N();
        } else {
            if (defaultModifier != 0) {
                modifier = Modifier.Companion;
            }

            X5.b_2 colors = (X5.b_2) composer.k(d_2.b);
            long containerColor = colors.b;
            long disabledContentColor = colors.i;
            // colors.i fills the fifth slot, and the flags are 476 where the other cards use 492.
            V0_2 cardColors = W0_2.a(containerColor, colors.j, 0L, 0L, disabledContentColor, composer, 476);
            // The shared card chain is wrapped once more by androidx.compose.foundation.a_2.e,
            // with onClick, false, null and 7.
            Modifier fillMaxWidthPadding = androidx.compose.foundation.a_2.e(t1_2.e(t1_2.h(androidx.compose.foundation.layout.c_2.d(androidx.compose.foundation.layout.a_2.n(modifier, 15, 0.0F, 2), 1.0f), e_2.a(10)), 1, l0.q_2.e, e_2.a(10)), false, null, onClick, 7);
            // T_2.c fills the fifth slot and the third is null, so only the l0_2 lambda supplies
            // content.
            d1_2.a(a0.j.d(-1851925469, new l0_2(itemId, 0), composer), fillMaxWidthPadding, null, null, T_2.c, cardColors, 0.0f, 0.0f, composer, 196614, 412);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            // The w3 callback receives the possibly defaulted modifier, itemId, onClick, changed
            // and defaults.
            scope.d = new w3(this, modifier, itemId, onClick, changed, defaults);
        }
    }

    public final void LoadingScreen(Function0 onDismissRequest, n_2 composer, int changed) {
        composer.U(358618126);
        int dirty = changed | (composer.i(onDismissRequest) ? 4 : 2) | (composer.i(this) ? 32 : 16);
        if ((dirty & 19) == 18 && composer.x()) {
            composer.N();
        } else {
            Object[] loadingInputs = new Object[0];
            composer.S(-704654486);
            Object loadingInit = composer.H();
            P_2 empty = j.a;
            // d0_2(0) is created once and kept, because the check has no key and passes only while
            // the slot holds j.a.
            if (loadingInit == empty) {
                loadingInit = new d0_2(0);
                composer.d0(loadingInit);
            }
            Function0 loadingFactory = (Function0) loadingInit;
            composer.p(false);
            V_2 loading = (V_2) y4.b_2.t(loadingInputs, null, loadingFactory, composer, 3072, 6);
            composer.S(-704653287);
            // While loading reads true, z6.a_2.c is emitted with a b4_2 callback on loading (tag
            // 8). The group opened above is closed after the if either way.
            if ((Boolean) loading.getValue()) {
                composer.S(-704650972);
                boolean loadingChanged = composer.g(loading);
                Object onLoadingDismissObj = composer.H();
                if (loadingChanged || onLoadingDismissObj == empty) {
                    onLoadingDismissObj = new b4_2(loading, 8);
                    composer.d0(onLoadingDismissObj);
                }
                Function0 onLoadingDismiss = (Function0) onLoadingDismissObj;
                composer.p(false);
                z6.a_2.c(onLoadingDismiss, composer, 0);
            }
            composer.p(false);
            z4.b_2.a(false, onDismissRequest, composer, dirty << 3 & 0x70);
            // M5.q_2 receives this and loading, so the body shares the holder that gates z6.a_2.c.
            a4.a_2.h(null, a0.j.d(-1958338121, new f0_2(1, onDismissRequest), composer), null, null, null, 0, 0L, 0L, 0L, null, a0.j.d(573444093,
                    new M5.q_2(3, this, loading), composer), composer, 48, 1021);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = new U5.c0_2(this, onDismissRequest, changed, 3);
        }
    }

    public final void FeatureListScreen(Function0 onDismissRequest, n_2 composer, int changed) {
        composer.U(-1506105980);
        int dirty = changed | (composer.i(onDismissRequest) ? 4 : 2) | (composer.i(this) ? 32 : 16);
        if ((dirty & 19) == 18 && composer.x()) {
            composer.N();
        } else {
            X5.b_2 colors = (X5.b_2) composer.k(d_2.b);
            Object[] expandedInputs = new Object[0];
            composer.S(-2004755872);
            Object expandedInit = composer.H();
            if (expandedInit == j.a) {
                expandedInit = new O.b_2(29);
                composer.d0(expandedInit);
            }
            Function0 expandedFactory = (Function0) expandedInit;
            composer.p(false);
            V_2 is_expanded = (V_2) y4.b_2.t(expandedInputs, null, expandedFactory, composer, 3072, 6);
            // Thirteen fixed keys, rebuilt on each pass through this branch rather than cached;
            // U5.f_2 receives them with colors, is_expanded and this.
            List<String> features_list = m_2.E(new String[]{"pdf", "fl", "mg", "ac", "cal", "st", "psc", "qr", "al", "dfr", "cm", "sw", "mi"});
            z4.b_2.a(false, onDismissRequest, composer, dirty << 3 & 0x70);
            a4.a_2.h(null, a0.j.d(-1530246341, new f0_2(2, onDismissRequest), composer), null, null, null, 0, 0L, 0L, 0L, null, a0.j.d(-1126994123,
                    new U5.f_2(colors, is_expanded, this, features_list, 2), composer), composer, 48, 1021);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = new U5.c0_2(this, onDismissRequest, changed, 0);
        }
    }

    public final void TopBarScreen(Function0 onDismissRequest, n_2 composer, int changed) {
        composer.U(2085570727);
        int dirty = (composer.i(onDismissRequest) ? 4 : 2) | changed | (composer.i(this) ? 32 : 16);
        if ((dirty & 19) == 18 && composer.x()) {
            composer.N();
        } else {
            X5.b_2 colors = (X5.b_2) composer.k(d_2.b);
            WeakHashMap insetsCache = B0_2.u;
            B0_2 statusInsets = Q_2.e(composer);
            B0_2 navigationInsets = Q_2.e(composer);
            // statusInsets.g and navigationInsets.b, both read from Q_2.e(composer), go into u0_2,
            // and A.b_2.e turns that into scrollBehavior.
            X_2 scrollBehavior = A.b_2.e(new u0_2(statusInsets.g, navigationInsets.b), composer);
            z4.b_2.a(false, onDismissRequest, composer, dirty << 3 & 0x70);
            // Unlike the other screens, content goes through C2_2.a with colors.a; the P.I_2
            // lambda holds scrollBehavior, onDismissRequest, colors and this.
            C2_2.a(null, null, colors.a, 0L, 0.0f, 0.0f, null, a0.j.d(-520357140, new P.I_2(scrollBehavior, onDismissRequest, colors, this, 2), composer), composer, 12582912, 123);
        }
        n0_2 scope = composer.r();
        if (scope != null) {
            scope.d = new U5.c0_2(this, onDismissRequest, changed, 4);
        }
    }
}
