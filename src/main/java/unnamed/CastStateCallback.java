package unnamed;

import com.google.android.gms.cast.framework.CastStateListener;

/**
 * The controller's cast-state changes. Kinds: 14 shows the cast button only while a cast device
 * is around.
 */
public final class CastStateCallback implements CastStateListener {
    public final PlayerController controller;
    public final int kind;

    public CastStateCallback(PlayerController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onCastStateChanged(int castState) {
        // Only kind 14 acts. castState is passed through unchanged.
        switch (kind) {
            case 14:
                controller.updateCastVisibility(castState);
                return;
        }
    }
}
