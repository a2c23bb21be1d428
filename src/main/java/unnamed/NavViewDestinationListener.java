package unnamed;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.navigation.NavigationBarView;

import java.lang.ref.WeakReference;

import kotlin.sequences.SequencesKt;

/**
 * Marks the navigation bar's item of the current destination (or of a graph holding it); once
 * the bar is gone it stops listening.
 */
public final class NavViewDestinationListener implements NavController.OnDestinationChangedListener {
    /**
     * Held weakly, so this listener, which stays registered on the controller, does not keep the
     * bar and its screen alive.
     */
    public final WeakReference<NavigationBarView> navViewRef;
    public final NavController navController;

    public NavViewDestinationListener(WeakReference<NavigationBarView> navViewRef, NavController navController) {
        this.navViewRef = navViewRef;
        this.navController = navController;
    }

    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        NavigationBarView navView = navViewRef.get();
        if (navView == null) {
            // It removes itself once the bar is gone, so later changes no longer reach it.
            navController.removeOnDestinationChangedListener(this);
            return;
        }
        Menu menu = navView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // The hierarchy runs from the destination up through its parent graphs. An item whose
            // id is a graph is therefore checked for any destination inside it.
            for (NavDestination node : SequencesKt.asIterable(NavDestination.Companion.getHierarchy(destination))) {
                if (node.getId() == item.getItemId()) {
                    item.setChecked(true);
                }
            }
        }
    }
}
