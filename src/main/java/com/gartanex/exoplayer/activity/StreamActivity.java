/*
 * Shows a screen for entering a stream URL, with a list of saved URLs below it. onCreate applies
 * the theme, inflates activity_stream and checks that every required child view is present, then
 * builds a StreamBinding from five of them. It loads saved URLs from Prefs into the urls list,
 * which backs a UrlAdapter in a vertical list. The back and done buttons and two per-item
 * callbacks are routed to StreamClickHandler and UrlActionHandler, each given the activity and an
 * int argument, and prefs, urls and urlAdapter are public fields.
 */
package com.gartanex.exoplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.utils.BaseActivity;
import com.gartanex.exoplayer.utils.Prefs;
import com.gartanex.exoplayer.utils.ThemeManager;

import java.util.ArrayList;
import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ExceptionHelper;
import unnamed.InsetsPaddingListener;
import unnamed.StreamBinding;
import unnamed.StreamClickHandler;
import unnamed.UrlActionHandler;
import unnamed.UrlAdapter;
import unnamed.ViewLookup;

public final class StreamActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    public StreamBinding binding;
    public UrlAdapter urlAdapter;
    public Prefs prefs;
    /**
     * Filled from Prefs in onCreate and passed to UrlAdapter as the same list object, so the
     * adapter and this field share one list.
     */
    public final ArrayList urls = new ArrayList<>();

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final String getScreenName() {
        return "network_stream_screen";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is chosen before inflation so the inflated views use it; a null ThemeManager
        // instance throws UninitializedPropertyAccessException.
        ThemeManager themeManager = ThemeManager.Companion.getInstance(this);
        if (themeManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("themeManager");
            throw null;
        }
        setTheme(themeManager.getTheme());

        View view = getLayoutInflater().inflate(R.layout.activity_stream, null, false);
        // missingId advances with each successful lookup; head, progressWheel, title and
        // toolbar_layout_cp are only checked for presence and are not stored in the binding.
        int missingId = R.id.back;
        LinearLayout backButton = (LinearLayout) ViewLookup.findChildById(R.id.back, view);
        if (backButton != null) {
            missingId = R.id.done;
            ImageView doneButton = (ImageView) ViewLookup.findChildById(R.id.done, view);
            if (doneButton != null) {
                missingId = R.id.edtUrl;
                EditText urlInput = (EditText) ViewLookup.findChildById(R.id.edtUrl, view);
                if (urlInput != null) {
                    missingId = R.id.head;
                    if (ViewLookup.findChildById(R.id.head, view) != null) {
                        missingId = R.id.progressWheel;
                        if (ViewLookup.findChildById(R.id.progressWheel, view) != null) {
                            missingId = R.id.title;
                            if (ViewLookup.findChildById(R.id.title, view) != null) {
                                missingId = R.id.toolbar_layout_cp;
                                if (ViewLookup.findChildById(R.id.toolbar_layout_cp, view) != null) {
                                    missingId = R.id.url_list;
                                    RecyclerView urlList = (RecyclerView) ViewLookup.findChildById(R.id.url_list, view);
                                    if (urlList != null) {
                                        RelativeLayout rootLayout;
                                        // The binding keeps the root, back button, done button,
                                        // URL input and list, and the cast assumes the inflated
                                        // root is a RelativeLayout.
                                        this.binding = new StreamBinding(rootLayout = (RelativeLayout) view, backButton, doneButton, urlInput, urlList);
                                        setContentView(rootLayout);

                                        // Edge-to-edge drawing is enabled after setContentView,
                                        // and window insets on the root are handed to
                                        // InsetsPaddingListener.
                                        EdgeToEdge.enable(this);

                                        // Status bar and navigation bar use dark-background appearance
                                        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
                                        insetsController.setAppearanceLightStatusBars(false);
                                        insetsController.setAppearanceLightNavigationBars(false);

                                        StreamBinding binding = this.binding;
                                        if (binding == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        ViewCompat.setOnApplyWindowInsetsListener(binding.root, new InsetsPaddingListener(22));

                                        // Prefs is created here and kept in a field; saved URLs
                                        // are copied into urls only when there are any, so an
                                        // empty store leaves the list empty.
                                        prefs = new Prefs(this);
                                        Collection<String> savedUrls = prefs.loadSavedUrls();
                                        ArrayList urls = this.urls;
                                        if (!savedUrls.isEmpty()) {
                                            urls.addAll(savedUrls);
                                        }

                                        StreamBinding binding1 = this.binding;
                                        if (binding1 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        // The back button is routed to StreamClickHandler with int
                                        // argument 0.
                                        binding1.backButton.setOnClickListener(new StreamClickHandler(this, 0));
                                        // The adapter is built over the same urls list, and two
                                        // UrlActionHandler instances, with int arguments 0 and 1,
                                        // are passed as its callbacks.
                                        this.urlAdapter = new UrlAdapter(urls, new UrlActionHandler(this, 0), new UrlActionHandler(this, 1));

                                        StreamBinding binding2 = this.binding;
                                        if (binding2 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        RecyclerView list = binding2.urlList;
                                        // The list uses a vertical LinearLayoutManager built on
                                        // the application context.
                                        list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                        UrlAdapter adapter = this.urlAdapter;
                                        if (adapter == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("urlAdapter");
                                            throw null;
                                        }
                                        list.setAdapter(adapter);

                                        StreamBinding binding3 = this.binding;
                                        if (binding3 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        // The done button is routed to StreamClickHandler with int
                                        // argument 1; the return then skips the missing-view throw
                                        // below.
                                        binding3.doneButton.setOnClickListener(new StreamClickHandler(this, 1));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message gives the resource name of the
        // first ID that failed.
        ExceptionHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
