/*
 * Builds the settings screen: onCreateView gets the SettingsViewModel from the fragment's
 * ViewModelStore, inflates the settings layout, checks that each required child view exists, and
 * sets click listeners on five text views. The version and source views get a
 * SettingsClickListener that holds the fragment and an index. The github, privacy and mail views
 * get a SettingsActionListener that also holds the view model. The binding field is filled in
 * onCreateView and cleared in onDestroyView, so it can only be used while the view exists.
 */
package com.gartanex.exoplayer.ui.settings;

import settingsview.SettingsFragmentBinding;

import settingsactions.SettingsActionListener;
import settingsactions.SettingsClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.utils.AnalyticsManager;
import com.gartanex.exoplayer.utils.BaseFragment;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import unnamed.SettingsViewModel;
import unnamed.ViewLookup;

public final class SettingsFragment extends BaseFragment {
    /**
     * Set only at the end of a successful onCreateView and reset to null in onDestroyView; the
     * Intrinsics.checkNotNull calls below fail if it is read outside that window.
     */
    public SettingsFragmentBinding binding;

    @Override
    public final String getScreenName() {
        // Constant from AnalyticsManager that names this screen; it does not depend on any
        // fragment state.
        return AnalyticsManager.SCREEN_SETTINGS;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        ViewModelStore viewModelStore = getViewModelStore();
        ViewModelProvider.Factory defaultViewModelProviderFactory = getDefaultViewModelProviderFactory();
        CreationExtras defaultViewModelCreationExtras = getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullParameter(defaultViewModelProviderFactory, "factory");
        // The provider reads from the fragment's own ViewModelStore, so the view model lasts as
        // long as the fragment, not just its view, and survives the view being recreated.
        ViewModelProvider viewModelResolver = new ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(SettingsViewModel.class);
        String canonicalName = viewModelClass.getQualifiedName();
        // getQualifiedName is null for local and anonymous classes; the key below needs a name, so
        // such a class is rejected before any lookup.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The store caches instances per key, here "DefaultKey:" plus the qualified class name, so
        // this get creates the view model on first use and a later get with the same key returns
        // that same instance.
        viewModelResolver.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName), JvmClassMappingKt.getJavaClass(viewModelClass));
        ViewModelStore viewModelStore2 = getViewModelStore();
        ViewModelProvider.Factory defaultViewModelProviderFactory2 = getDefaultViewModelProviderFactory();
        CreationExtras defaultViewModelCreationExtras2 = getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullParameter(defaultViewModelProviderFactory2, "factory");
        ViewModelProvider viewModelResolver2 = new ViewModelProvider(viewModelStore2, defaultViewModelProviderFactory2, defaultViewModelCreationExtras2);
        KClass viewModelClass2 = Reflection.getOrCreateKotlinClass(SettingsViewModel.class);
        String canonicalName2 = viewModelClass2.getQualifiedName();
        if (canonicalName2 == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Same key as above, so this yields the cached instance; the three SettingsActionListener
        // objects below capture it.
        final SettingsViewModel settingsViewModel = (SettingsViewModel) viewModelResolver2.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName2), JvmClassMappingKt.getJavaClass(viewModelClass2));
        View inflate = layoutInflater.inflate(R.layout.settings_fragment, viewGroup, false);
        // i always holds the id of the view being checked, so when a lookup returns null the
        // exception at the end names that view; for example, if mail is absent, i is R.id.mail
        // when the chain falls through.
        int i = R.id.github;
        TextView github = (TextView) ViewLookup.findChildById(R.id.github, inflate);
        if (github != null) {
            i = R.id.image;
            // The image, linearSettings, daynightmode and textView views are only checked for
            // presence and are not stored in the binding.
            if (ViewLookup.findChildById(R.id.image, inflate) != null) {
                i = R.id.linearSettings;
                if (ViewLookup.findChildById(R.id.linearSettings, inflate) != null) {
                    i = R.id.mail;
                    TextView mail = (TextView) ViewLookup.findChildById(R.id.mail, inflate);
                    if (mail != null) {
                        i = R.id.daynightmode;
                        if (ViewLookup.findChildById(R.id.daynightmode, inflate) != null) {
                            i = R.id.privacy;
                            TextView privacy = (TextView) ViewLookup.findChildById(R.id.privacy, inflate);
                            if (privacy != null) {
                                i = R.id.source;
                                TextView source = (TextView) ViewLookup.findChildById(R.id.source, inflate);
                                if (source != null) {
                                    // i2 tracks the last two checks and is copied into i at the
                                    // fall-through, so the message still names the missing view.
                                    int i2 = R.id.textView;
                                    if (ViewLookup.findChildById(R.id.textView, inflate) != null) {
                                        i2 = R.id.version;
                                        TextView version = (TextView) ViewLookup.findChildById(R.id.version, inflate);
                                        if (version != null) {
                                            // The layout's root is expected to be a
                                            // ConstraintLayout; any other root type fails this
                                            // cast with a ClassCastException.
                                            ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                            SettingsFragmentBinding newBinding = new SettingsFragmentBinding();
                                            newBinding.github = github;
                                            newBinding.mail = mail;
                                            newBinding.privacy = privacy;
                                            newBinding.source = source;
                                            newBinding.version = version;
                                            this.binding = newBinding;
                                            Intrinsics.checkNotNullExpressionValue(constraintLayout, "getRoot(...)");
                                            SettingsFragmentBinding settingsFragmentBinding = this.binding;
                                            Intrinsics.checkNotNull(settingsFragmentBinding);
                                            // Listeners are set through this.binding, so each one
                                            // attaches to the views of the binding just created;
                                            // indexes 0 and 1 tell the two SettingsClickListener
                                            // uses apart.
                                            settingsFragmentBinding.version.setOnClickListener(new SettingsClickListener(this, 0));
                                            SettingsFragmentBinding settingsFragmentBinding2 = this.binding;
                                            Intrinsics.checkNotNull(settingsFragmentBinding2);
                                            // github, privacy and mail share the view model and
                                            // the fragment and differ only by the index 0, 1 or 2
                                            // given to SettingsActionListener.
                                            settingsFragmentBinding2.github.setOnClickListener(new SettingsActionListener(settingsViewModel, this, 0));
                                            SettingsFragmentBinding settingsFragmentBinding3 = this.binding;
                                            Intrinsics.checkNotNull(settingsFragmentBinding3);
                                            settingsFragmentBinding3.privacy.setOnClickListener(new SettingsActionListener(settingsViewModel, this, 1));
                                            SettingsFragmentBinding settingsFragmentBinding4 = this.binding;
                                            Intrinsics.checkNotNull(settingsFragmentBinding4);
                                            settingsFragmentBinding4.mail.setOnClickListener(new SettingsActionListener(settingsViewModel, this, 2));
                                            SettingsFragmentBinding settingsFragmentBinding5 = this.binding;
                                            Intrinsics.checkNotNull(settingsFragmentBinding5);
                                            settingsFragmentBinding5.source.setOnClickListener(new SettingsClickListener(this, 1));
                                            return constraintLayout;
                                        }
                                    }
                                    i = i2;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view lookup returns null; getResourceName turns the id in i
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView drops the references to the destroyed view tree,
        // while the view model stays in the fragment's store for the next view.
        this.binding = null;
    }
}
