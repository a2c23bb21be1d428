/*
 * Builds the settings screen: onCreateView fetches the fragment-scoped SettingsViewModel, inflates
 * fragment_settings, checks that each expected child view exists, wraps the kept ones in a
 * SettingsBinding stored in binding, and wires a click listener onto each actionable row. The
 * premium flag read from Prefs decides whether the upgrade row is hidden, and the status row gets
 * fixed text, colour and its own listener. The binding is valid only between onCreateView and
 * onDestroyView, which clears it, so code reaching binding outside that window sees null.
 */
package com.gartanex.exoplayer.fragment;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.utils.AnalyticsManager;
import com.gartanex.exoplayer.utils.BaseFragment;
import com.gartanex.exoplayer.utils.Prefs;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import unnamed.StatusClickListener;
import unnamed.ExceptionHelper;
import unnamed.ViewLookup;
import unnamed.SettingsBinding;
import unnamed.SettingsClickListener;
import unnamed.SettingsViewModel;

public final class SettingsFragment extends BaseFragment {
    /**
     * Holds the views of the current view hierarchy; null before the first onCreateView and after
     * onDestroyView, so code running outside that window must not dereference it.
     */
    public SettingsBinding binding;

    @Override
    public final String getScreenName() {
        return AnalyticsManager.SCREEN_SETTINGS;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The getClass() calls here and below act as non-null assertions: calling it on null
        // throws NullPointerException before any further work is done.
        inflater.getClass();
        ViewModelStore viewModelStore = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras creationExtras = getDefaultViewModelCreationExtras();
        viewModelStore.getClass();
        factory.getClass();
        creationExtras.getClass();
        ViewModelProvider provider = new ViewModelProvider(viewModelStore, factory, creationExtras);
        // The provider key is the default prefix plus the Kotlin class's qualified name, which is
        // null for local and anonymous classes; that case falls through to the IllegalArgument
        // path at the end of the method.
        KClass clazz = Reflection.getOrCreateKotlinClass(SettingsViewModel.class);
        String canonicalName = clazz.getQualifiedName();
        if (canonicalName != null) {
            // The result of this first lookup is discarded; the call only creates and caches the
            // view model in the fragment's ViewModelStore under this key.
            provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName), JvmClassMappingKt.getJavaClass(clazz));
            ViewModelStore viewModelStore2 = getViewModelStore();
            ViewModelProvider.Factory factory2 = getDefaultViewModelProviderFactory();
            CreationExtras creationExtras2 = getDefaultViewModelCreationExtras();
            viewModelStore2.getClass();
            factory2.getClass();
            creationExtras2.getClass();
            ViewModelProvider provider2 = new ViewModelProvider(viewModelStore2, factory2, creationExtras2);
            KClass clazz2 = Reflection.getOrCreateKotlinClass(SettingsViewModel.class);
            String canonicalName2 = clazz2.getQualifiedName();
            if (canonicalName2 != null) {
                // Same store and same key as the first lookup, so this returns the instance cached
                // there rather than a new one; vm is later handed to the feedback and share
                // listeners.
                SettingsViewModel vm = (SettingsViewModel) provider2.get(
                        "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName2), JvmClassMappingKt.getJavaClass(clazz2));
                // Inflated without attaching to container (attachToRoot false), because the
                // fragment framework adds the returned view itself.
                View view = inflater.inflate(R.layout.fragment_settings, container, false);
                // id always holds the ID of the view currently being checked, so when a lookup
                // fails the error names the first missing view; for example, if feedback and icon
                // are found but linr_pro is not, id is R.id.linr_pro when the chain exits.
                int id = R.id.feedback;
                TextView feedbackView = (TextView) ViewLookup.findChildById(R.id.feedback, view);
                if (feedbackView != null) {
                    id = R.id.icon;
                    // icon, linr_pro, settings and tvExoPlayer must exist but are not kept; only
                    // the views passed to the SettingsBinding constructor are reachable later.
                    if (ViewLookup.findChildById(R.id.icon, view) != null) {
                        id = R.id.linr_pro;
                        if (ViewLookup.findChildById(R.id.linr_pro, view) != null) {
                            id = R.id.rate;
                            TextView rateView = (TextView) ViewLookup.findChildById(R.id.rate, view);
                            if (rateView != null) {
                                id = R.id.settings;
                                if (ViewLookup.findChildById(R.id.settings, view) != null) {
                                    id = R.id.share;
                                    TextView shareView = (TextView) ViewLookup.findChildById(R.id.share, view);
                                    if (shareView != null) {
                                        id = R.id.status;
                                        TextView statusView = (TextView) ViewLookup.findChildById(R.id.status, view);
                                        if (statusView != null) {
                                            id = R.id.stream;
                                            TextView streamView = (TextView) ViewLookup.findChildById(R.id.stream, view);
                                            if (streamView != null) {
                                                id = R.id.theme;
                                                TextView themeView = (TextView) ViewLookup.findChildById(R.id.theme, view);
                                                if (themeView != null) {
                                                    id = R.id.tvExoPlayer;
                                                    if (ViewLookup.findChildById(R.id.tvExoPlayer, view) != null) {
                                                        id = R.id.upgrade;
                                                        TextView upgradeView = (TextView) ViewLookup.findChildById(R.id.upgrade, view);
                                                        if (upgradeView != null) {
                                                            // Assumes the layout's root is a ConstraintLayout;
                                                            // any other root type makes this cast throw
                                                            // ClassCastException.
                                                            ConstraintLayout root = (ConstraintLayout) view;
                                                            this.binding = new SettingsBinding(root, feedbackView, rateView,
                                                                    shareView, statusView, streamView, themeView, upgradeView);
                                                            root.getClass();
                                                            FragmentActivity activity = requireActivity();
                                                            activity.getClass();
                                                            // A stored premium value of exactly 1 hides the
                                                            // upgrade row with GONE (8), so it takes no layout
                                                            // space either; any other value leaves the row as
                                                            // the layout defines it.
                                                            if (new Prefs(activity).getPremium() == 1) {
                                                                SettingsBinding premiumBinding = this.binding;
                                                                premiumBinding.getClass();
                                                                ((TextView) premiumBinding.upgrade).setVisibility(8);
                                                            }
                                                            SettingsBinding upgradeBinding = this.binding;
                                                            upgradeBinding.getClass();
                                                            // Each SettingsClickListener gets this fragment and
                                                            // a distinct integer, and the feedback and share
                                                            // listeners also get the view model; setting a
                                                            // listener replaces any earlier one on that view.
                                                            upgradeBinding.upgrade.setOnClickListener(new SettingsClickListener(this, 0));
                                                            SettingsBinding feedbackBinding = this.binding;
                                                            feedbackBinding.getClass();
                                                            feedbackBinding.feedback.setOnClickListener(new SettingsClickListener(vm, this, 1));
                                                            SettingsBinding statusBinding = this.binding;
                                                            statusBinding.getClass();
                                                            TextView textView3 = (TextView) statusBinding.status;
                                                            // The status label is decoded at runtime from a
                                                            // Base64 constant with default flags; new String
                                                            // uses the platform default charset, so the decoded
                                                            // bytes must be in that encoding to display
                                                            // correctly.
                                                            byte[] bDecode = Base64.decode("0JxvZGRlZCBieSBTdHLQsG5uaWsgd2l0aCDwn5uh", 0);
                                                            textView3.setText(new String(bDecode));
                                                            // The colour is a packed ARGB int written as a
                                                            // signed decimal.
                                                            textView3.setTextColor(-285265135);
                                                            textView3.setOnClickListener(new StatusClickListener());
                                                            SettingsBinding shareBinding = this.binding;
                                                            shareBinding.getClass();
                                                            shareBinding.share.setOnClickListener(new SettingsClickListener(vm, this, 3));
                                                            SettingsBinding rateBinding = this.binding;
                                                            rateBinding.getClass();
                                                            rateBinding.rate.setOnClickListener(new SettingsClickListener(this, 4));
                                                            SettingsBinding streamBinding = this.binding;
                                                            streamBinding.getClass();
                                                            streamBinding.stream.setOnClickListener(new SettingsClickListener(this, 5));
                                                            SettingsBinding themeBinding = this.binding;
                                                            themeBinding.getClass();
                                                            themeBinding.theme.setOnClickListener(new SettingsClickListener(this, 6));
                                                            // Returning root hands the binding's root view to
                                                            // the fragment framework as this fragment's view.
                                                            return root;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup in the chain returned null; getResourceName turns the
                // ID kept in id into its full resource name for the message.
                ExceptionHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                return null;
            }
            // Reached when the second qualified-name lookup returns null.
            ExceptionHelper.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
            return null;
        }
        ExceptionHelper.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
        return null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the destroyed view hierarchy be garbage-collected while the
        // fragment instance itself may live on, for example on the back stack.
        this.binding = null;
    }
}
