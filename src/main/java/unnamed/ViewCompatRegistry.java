package unnamed;

import java.util.WeakHashMap;

/**
 * Views' tags kept beside them while they live; the screens read it only so that it is set up
 * before their insets listeners.
 */
public final class ViewCompatRegistry {
    public static final WeakHashMap viewTags = new WeakHashMap();

    private ViewCompatRegistry() {
    }
}
