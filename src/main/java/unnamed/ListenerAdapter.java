package unnamed;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Item selection on a navigation bar. Kinds: 27 navigates to the destination with the item's id.
 */
public final class ListenerAdapter implements NavigationBarView.OnItemSelectedListener {
    public final NavController navController;
    public final int kind;

    public ListenerAdapter(NavController navController, int kind) {
        this.navController = navController;
        this.kind = kind;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        switch (kind) {
            case 27:
                // Returns true only when navigation succeeded, which marks the item as selected.
                // Unknown kinds return false and leave the selection unchanged.
                return NavigationUI.onNavDestinationSelected(item, navController);
            default:
                return false;
        }
    }
}
