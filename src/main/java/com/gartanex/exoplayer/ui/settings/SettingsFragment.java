package com.gartanex.exoplayer.ui.settings;

import settingsview.SettingsFragmentBinding;

import settingsactions.SettingsActionListener;
import settingsactions.SettingsClickListener;
import settingsactions.SettingsViewModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.U_2;
import androidx.lifecycle.ViewModelStore;

import com.gartanex.exoplayer.R;

import extras.CreationExtras;

import fragment.BaseFragment;

import naming.ClassNames;

import runtime.KotlinChecks;
import runtime.KotlinClass;
import runtime.Reflection;

import viewbinding.ViewBindings;

import viewmodel.ViewModelResolver;

/**
 * Settings screen. binding is non-null only between onCreateView and onDestroyView, and every use
 * of it below is guarded by checkNotNull.
 */
public final class SettingsFragment extends BaseFragment {
    public SettingsFragmentBinding binding;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        KotlinChecks.checkNotNullParameter(layoutInflater, "inflater");
        ViewModelStore viewModelStore = getViewModelStore();
        U_2 defaultViewModelProviderFactory = getDefaultViewModelProviderFactory();
        CreationExtras defaultViewModelCreationExtras = getDefaultViewModelCreationExtras();
        KotlinChecks.checkNotNullParameter(defaultViewModelProviderFactory, "factory");
        ViewModelResolver viewModelResolver = new ViewModelResolver(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras);
        KotlinClass viewModelClass = Reflection.getOrCreateKotlinClass(SettingsViewModel.class);
        // The lookup key is ViewModelProvider's default-key form, the fixed prefix plus the
        // canonical class name. A local or anonymous class has no canonical name, so it is
        // rejected before any lookup.
        String canonicalName = ClassNames.getCanonicalName(viewModelClass);
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        viewModelResolver.getViewModel(viewModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName));
        ViewModelStore viewModelStore2 = getViewModelStore();
        U_2 defaultViewModelProviderFactory2 = getDefaultViewModelProviderFactory();
        CreationExtras defaultViewModelCreationExtras2 = getDefaultViewModelCreationExtras();
        KotlinChecks.checkNotNullParameter(defaultViewModelProviderFactory2, "factory");
        ViewModelResolver viewModelResolver2 = new ViewModelResolver(viewModelStore2, defaultViewModelProviderFactory2, defaultViewModelCreationExtras2);
        KotlinClass viewModelClass2 = Reflection.getOrCreateKotlinClass(SettingsViewModel.class);
        String canonicalName2 = ClassNames.getCanonicalName(viewModelClass2);
        if (canonicalName2 == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Same store, same factory and same key as the lookup above, so both refer to the same
        // stored entry. This reference is the one handed to the click listeners.
        final SettingsViewModel settingsViewModel = (SettingsViewModel) viewModelResolver2.getViewModel(viewModelClass2, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName2));
        View inflate = layoutInflater.inflate(R.layout.settings_fragment, viewGroup, false);
        // Each required child is looked up in layout order, and i is set to its id before the
        // lookup, so the exception at the end names the first view that is missing.
        int i = R.id.github;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.github);
        if (textView != null) {
            i = R.id.image;
            // image, linearSettings, daynightmode and textView must exist, but they are not kept
            // in the binding.
            if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.image)) != null) {
                i = R.id.linearSettings;
                if (((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.linearSettings)) != null) {
                    i = R.id.mail;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.mail);
                    if (textView2 != null) {
                        i = R.id.daynightmode;
                        if (((TextView) ViewBindings.findChildViewById(inflate, R.id.daynightmode)) != null) {
                            i = R.id.privacy;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.privacy);
                            if (textView3 != null) {
                                i = R.id.source;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.source);
                                if (textView4 != null) {
                                    int i2 = R.id.textView;
                                    if (((TextView) ViewBindings.findChildViewById(inflate, R.id.textView)) != null) {
                                        i2 = R.id.version;
                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, R.id.version);
                                        if (textView5 != null) {
                                            // The layout root must be a ConstraintLayout,
                                            // otherwise this cast throws ClassCastException.
                                            ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                            SettingsFragmentBinding newBinding = new SettingsFragmentBinding(0);
                                            newBinding.github = textView;
                                            newBinding.mail = textView2;
                                            newBinding.privacy = textView3;
                                            newBinding.source = textView4;
                                            newBinding.version = textView5;
                                            this.binding = newBinding;
                                            KotlinChecks.checkNotNullExpressionValue(constraintLayout, "getRoot(...)");
                                            SettingsFragmentBinding settingsFragmentBinding = this.binding;
                                            KotlinChecks.checkNotNull(settingsFragmentBinding);
                                            ((TextView) settingsFragmentBinding.version).setOnClickListener(new SettingsClickListener(this, 0));
                                            SettingsFragmentBinding settingsFragmentBinding2 = this.binding;
                                            KotlinChecks.checkNotNull(settingsFragmentBinding2);
                                            ((TextView) settingsFragmentBinding2.github).setOnClickListener(new SettingsActionListener(settingsViewModel, this, 0));
                                            SettingsFragmentBinding settingsFragmentBinding3 = this.binding;
                                            KotlinChecks.checkNotNull(settingsFragmentBinding3);
                                            ((TextView) settingsFragmentBinding3.privacy).setOnClickListener(new SettingsActionListener(settingsViewModel, this, 1));
                                            SettingsFragmentBinding settingsFragmentBinding4 = this.binding;
                                            KotlinChecks.checkNotNull(settingsFragmentBinding4);
                                            ((TextView) settingsFragmentBinding4.mail).setOnClickListener(new SettingsActionListener(settingsViewModel, this, 2));
                                            SettingsFragmentBinding settingsFragmentBinding5 = this.binding;
                                            KotlinChecks.checkNotNull(settingsFragmentBinding5);
                                            ((TextView) settingsFragmentBinding5.source).setOnClickListener(new SettingsClickListener(this, 1));
                                            return constraintLayout;
                                        }
                                    }
                                    // Copies the id of the failed textView or version lookup into
                                    // i so the error message names it.
                                    i = i2;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the id into its
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        // Sets the flag the superclass call would set. Fragment checks it after onDestroyView and
        // throws if it is still false.
        this.mCalled = true;
        // Dropping the binding releases the destroyed view tree. The next onCreateView sets it
        // again.
        this.binding = null;
    }
}
