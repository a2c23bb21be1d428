/*
 * Runs the app's main screen. onCreate applies the saved theme and gets the shared update manager,
 * which starts an immediate update if one is offered. It then inflates the layout, checks that its
 * four required views exist, and wires up the bottom navigation, the pro button, the destination
 * listener and the back handler. The navigation controller is looked up lazily from the nav host
 * fragment, so it can be read only after setContentView. On a first open, the notification
 * permission is requested first and the storage or video request follows from its result callback.
 * onResume picks up an update already in progress, hides the pro button for premium users and may
 * ask for an in-app rating.
 */
package com.gartanex.exoplayer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;
import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedDispatcherKt;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavHostController;
import androidx.navigation.fragment.NavHostFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.gartanex.exoplayer.activity.SubscriptionActivity;
import com.gartanex.exoplayer.utils.BaseActivity;
import com.gartanex.exoplayer.utils.KotlinExtensionsKt;
import com.gartanex.exoplayer.utils.Prefs;
import com.gartanex.exoplayer.utils.ThemeManager;

import java.lang.ref.WeakReference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import unnamed.ActivityMainBinding;
import unnamed.ExceptionHelper;
import unnamed.ListenerAdapter;
import unnamed.MainActivityCompanion;
import unnamed.NavViewDestinationListener;
import unnamed.UpdateComponent;
import unnamed.UpdateComponentHolder;
import unnamed.UpdateContext;
import unnamed.UpdateManager;
import unnamed.ViewLookup;

public final class MainActivity extends BaseActivity {
    private static final int APP_UPDATE_REQUEST_CODE = 44444;
    private static final long BACK_PRESS_INTERVAL_MS = 2000L;
    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 22222;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 33333;
    public static final MainActivityCompanion Companion = new MainActivityCompanion();

    private ActivityMainBinding binding;
    private UpdateManager appUpdateManager;
    private Prefs prefs;
    private CountDownTimer countDownTimer;
    private ThemeManager themeManager;
    /**
     * Resolved on the first getValue() and reused afterwards. The lookup casts the nav host
     * fragment found in the inflated layout, so reading it before setContentView in onCreate would
     * leave no fragment to cast.
     */
    private final Lazy navControllerLazy = LazyKt.lazy(() ->
            (NavHostController) ((NavHostFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.nav_host_fragment_activity_main)).getNavController()
    );
    /**
     * Set once the notification prompt has been shown by this activity instance. A later
     * checkNotificationPermission call then shows the settings snackbar instead of prompting
     * again, and onCreate uses the flag to leave the storage request to the notification result.
     * It is cleared on grant.
     */
    private boolean hasRequestedNotificationPermission = false;
    /**
     * Plays the same role for the storage prompt but is never cleared, so after one prompt every
     * further ungranted check only shows the snackbar.
     */
    private boolean hasRequestedStoragePermission = false;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 puts
     * the first press far outside the exit window.
     */
    private long lastBackPressedTime = 0L;

    @NonNull
    @Override
    public String getScreenName() {
        return "main_screen";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        themeManager = ThemeManager.Companion.getInstance(this);
        // The theme has to be set before the layout is inflated below, so that the inflated views
        // resolve their attributes from it.
        setTheme(themeManager.getTheme());

        prefs = new Prefs(this);

        // The update component is created once and shared.
        UpdateComponent updateComponent;
        // Creates a single UpdateComponent in a static holder under the holder's class lock, so
        // repeated or concurrent creations of this activity share it. The application context is
        // preferred so the stored object does not keep this activity, and the activity is used
        // only when that context is null.
        synchronized (UpdateComponentHolder.class) {
            if (UpdateComponentHolder.instance == null) {
                Context applicationContext = getApplicationContext();
                UpdateContext updateContext = new UpdateContext(applicationContext == null ? this : applicationContext, 5);
                UpdateComponentHolder.instance = new UpdateComponent(updateContext);
            }
            updateComponent = UpdateComponentHolder.instance;
        }
        // Must be assigned before checkForUpdate and onResume run, since both call fetchInfo on
        // it.
        appUpdateManager = updateComponent.managerProvider.get();
        checkForUpdate();

        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        ConstraintLayout layout = (ConstraintLayout) root;
        // missingId always holds the ID currently being looked up. For example, if nav_view is
        // found but pro is not, the closing message names pro.
        int missingId = R.id.nav_view;
        BottomNavigationView navView = (BottomNavigationView) ViewLookup.findChildById(R.id.nav_view, root);
        if (navView != null) {
            missingId = R.id.pro;
            LottieAnimationView proButton = (LottieAnimationView) ViewLookup.findChildById(R.id.pro, root);
            if (proButton != null) {
                missingId = R.id.toolbar;
                // The toolbar must exist even though the binding does not keep a reference to it.
                if (ViewLookup.findChildById(R.id.toolbar, root) != null) {
                    missingId = R.id.view;
                    View divider = ViewLookup.findChildById(R.id.view, root);
                    if (divider != null) {
                        binding = new ActivityMainBinding(layout, navView, proButton, divider);
                        setContentView(layout);

                        updateStatusBarColor();

                        // Pads the root on the left, top and right by the system insets and keeps
                        // its current bottom padding. It returns the same insets so child views
                        // still receive them.
                        ViewCompat.setOnApplyWindowInsetsListener(binding.root, (v, insets) -> {
                            Insets systemInsets = insets.getInsets(655);

                            v.setPadding(
                                    systemInsets.left,
                                    systemInsets.top,
                                    systemInsets.right,
                                    v.getPaddingBottom()
                            );
                            return insets;
                        });

                        // These calls need the content view in place, because the navigation
                        // controller is read from the inflated nav host fragment.
                        setupNavigation();
                        setupProButton();
                        listenForNavChanges();
                        overrideBackPress();

                        // Prompts run only while firstOpen() is true. Below API 33, or when
                        // notifications are already granted, no notification request is made and
                        // the flag stays false, so the storage check runs at once.
                        if (new Prefs(this).firstOpen()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                checkNotificationPermission();
                            }

                            // Only one request can be open at a time: the video request follows
                            // the notification request's result.
                            if (!hasRequestedNotificationPermission) {
                                checkStoragePermission();
                            }
                        }

                        // Runs on every successful creation, after the permission checks above
                        // have read firstOpen().
                        prefs.setfirstOpen(true);
                        return;
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null. The message carries the full
        // resource name of missingId.
        ExceptionHelper.throwNullPointer("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Turns on edge-to-edge drawing, then clears the light-appearance flags so the status and
     * navigation bar icons are drawn light whatever the theme.
     */
    private void updateStatusBarColor() {
        EdgeToEdge.enable(this);

        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        insetsController.setAppearanceLightStatusBars(false);
        insetsController.setAppearanceLightNavigationBars(false);
    }

    /**
     * Fetches update info asynchronously. Only an available update that allows the immediate type
     * starts the flow, and a failed fetch has no listener, so nothing happens in that case.
     */
    private void checkForUpdate() {
        Task<AppUpdateInfo> task = appUpdateManager.fetchInfo();
        task.addOnSuccessListener(result -> {
            if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                appUpdateManager.startUpdateFlow(this, result);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // On each resume, an update the app started that is still in progress re-enters the update
        // flow, so leaving that flow does not drop the update.
        Task<AppUpdateInfo> task = appUpdateManager.fetchInfo();
        task.addOnSuccessListener(result -> {
            if (result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appUpdateManager.startUpdateFlow(MainActivity.this, result);
            }
        });

        // This only hides the button: any value other than 1 leaves its visibility as it is.
        if (prefs.getPremium() == 1) {
            binding.proButton.setVisibility(View.GONE);
        }

        // Asks for an in-app rating on every resume while firstOpen() is true.
        if (new Prefs(this).firstOpen()) {
            KotlinExtensionsKt.showInAppRating(this);
        }
    }

    /**
     * Acts only on API 33 and above when POST_NOTIFICATIONS is not granted. The first call prompts
     * and sets the flag, and a later call while the permission is still ungranted shows the
     * settings snackbar. Otherwise it does nothing.
     */
    private void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {

            if (!hasRequestedNotificationPermission) {
                hasRequestedNotificationPermission = true;
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        NOTIFICATION_PERMISSION_REQUEST_CODE
                );

            } else {
                handleNotificationPermissionDenied();
            }
        }
    }

    /**
     * Chooses READ_MEDIA_VIDEO on API 33 and above and READ_EXTERNAL_STORAGE below. Like the
     * notification check, it prompts once and shows the settings snackbar on later ungranted
     * calls.
     */
    private void checkStoragePermission() {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_VIDEO
                : Manifest.permission.READ_EXTERNAL_STORAGE;

        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (!hasRequestedStoragePermission) {
                hasRequestedStoragePermission = true;
                ActivityCompat.requestPermissions(this, new String[]{permission}, STORAGE_PERMISSION_REQUEST_CODE);

            } else {
                handleStoragePermissionDenied();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes match the constants passed to requestPermissions. Any other code falls through
        // with no action.
        switch (requestCode) {
            case NOTIFICATION_PERMISSION_REQUEST_CODE:
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.notification_permission_granted), Toast.LENGTH_SHORT).show();
                    hasRequestedNotificationPermission = false;
                } else {
                    handleNotificationPermissionDenied();
                }
                // Runs after either outcome and completes the chain started in onCreate, so the
                // storage request is made only after the notification dialog has closed.
                checkStoragePermission();

                break;

            case STORAGE_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.storage_permission_granted), Toast.LENGTH_SHORT).show();
                } else {
                    handleStoragePermissionDenied();
                }

                break;
        }
    }

    /**
     * The snackbar action opens this app's system settings page, addressed by a package URI built
     * from the current package name, where the permission can be granted by hand.
     */
    private void handleNotificationPermissionDenied() {
        Snackbar messageBar = Snackbar.make( getApplicationContext(), binding.root, getString(R.string.notification_permission_denied), Snackbar.LENGTH_LONG);
        messageBar.setAction(R.string.permission_settings, view -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });
        messageBar.show();
    }

    private void handleStoragePermissionDenied() {
        Snackbar messageBar = Snackbar.make( null, binding.root, getString(R.string.storage_permission_denied), Snackbar.LENGTH_LONG);
        messageBar.setAction(R.string.permission_settings, view -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });
        messageBar.show();
    }

    private NavController getNavController() {
        return (NavController) navControllerLazy.getValue();
    }

    /**
     * Every destination change shows the bottom bar again with its animation, resetting any
     * earlier offset or fade.
     */
    private void listenForNavChanges() {
        getNavController().addOnDestinationChangedListener((controller, destination, arguments) -> {
            showBottomNav(binding.navView);
        });
    }

    /**
     * Registered with this activity as lifecycle owner, so the callback goes away when the
     * activity is destroyed. For example, a press at 10,000 ms stores the time and shows the exit
     * toast. A press at 11,500 gives 1,500 < 2,000 and calls finishAffinity, which finishes this
     * activity and those below it with the same affinity. A press at 12,500 instead gives 2,500,
     * so it restarts the window with a new toast.
     */
    private void overrideBackPress() {
        OnBackPressedDispatcherKt.addCallback(getOnBackPressedDispatcher(), this, true, event -> {
            long pressTime = System.currentTimeMillis();
            if (pressTime - lastBackPressedTime < BACK_PRESS_INTERVAL_MS) {
                finishAffinity();
            } else {
                lastBackPressedTime = pressTime;
                KotlinExtensionsKt.shortToast(MainActivity.this, getString(R.string.exit));
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Item taps go through ListenerAdapter to the controller, and destination changes update the
     * bar through NavViewDestinationListener. That listener holds the bar only by a WeakReference,
     * so the controller does not keep the view alive.
     */
    private void setupNavigation() {
        NavController navController = getNavController();

        NavigationBarView navView = binding.navView;
        navView.setOnItemSelectedListener(new ListenerAdapter(navController, 27));
        navController.addOnDestinationChangedListener(new NavViewDestinationListener(new WeakReference<>(navView), navController));
    }

    /**
     * Opens the subscription screen. The slide transition is set right after startActivity so that
     * it applies to this launch.
     */
    private void setupProButton() {
        binding.proButton.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, SubscriptionActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });
    }

    /**
     * Makes the view visible first, then animates it to zero vertical offset and full opacity over
     * 300 ms, so a bar that was moved off or faded out returns smoothly.
     */
    private void showBottomNav(View view) {
        view.setVisibility(View.VISIBLE);
        view.animate().translationY(0).alpha(1).setDuration(300L);
    }
}
