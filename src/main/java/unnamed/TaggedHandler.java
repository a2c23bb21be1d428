/*
 * A multi-role handler: it implements several callback interfaces and keeps one untyped target
 * whose real type depends on how it was built. Constructors fill target with a new LinkedHashSet
 * (kind 11) or a new LinkedHashMap (other kinds), leave it null, or store a given object. Each
 * interface method casts target to the type it expects, so a handler must only be used through the
 * role matching what it was built with, or the cast throws ClassCastException. Its roles include a
 * connection-plan loop, bottom-navigation routing, a migration registry, RecyclerView child
 * bounds, stream-to-file copying, keyboard handling and bridging a Task into a continuation.
 * Within onNavItemSelected and onMenuModeChange, kind picks the behaviour.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gartanex.exoplayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaggedHandler implements MenuCallback, InstallDiagnostics, ViewCommand, BoundsCallback, FileEncoder, OnCompleteListener, ConnectionFinder, ValueSource {
    /**
     * Fixed at construction; onNavItemSelected acts only for kind 3, and onMenuModeChange branches
     * on 3 and 17.
     */
    public final int kind;
    public Object target;

    /**
     * Kind 11 starts with an empty LinkedHashSet and every other kind with an empty LinkedHashMap,
     * the form addMigrations needs; e.g. TaggedHandler(0) can register migrations but
     * TaggedHandler(11) cannot.
     */
    public TaggedHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 11:
                this.target = new LinkedHashSet();
                break;
            default:
                this.target = new LinkedHashMap();
                break;
        }
    }

    /**
     * Leaves target null and ignores the flag; follow and requestKeyboard then do nothing, while
     * methods that dereference target throw NullPointerException.
     */
    public TaggedHandler(int kind, boolean z) {
        this.kind = kind;
    }

    public TaggedHandler(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    public TaggedHandler(PlaylistSink playlistSink) {
        this.kind = 9;
        playlistSink.getClass();
        this.target = playlistSink;
    }

    private final void onMenuEvent(final MenuModel menu) {
    }

    @Override
    public boolean scrollToPreviousPage(View view) {
        ViewPager2 viewPager2 = (ViewPager2) view;
        ContextHandleHolder contextHandleHolder = (ContextHandleHolder) this.target;
        int currentItem = viewPager2.getCurrentItem();
        int previous = currentItem - 1;

        ViewPager2 viewPager = (ViewPager2) contextHandleHolder.viewPager;
        if (viewPager.t) {
            viewPager.c(previous, true);
        }
        return true;
    }

    @Override
    public Connection find() {
        IOException iOException = null;
        try {
            while (!((ConnectionPlanner) this.target).task.canceled) {
                try {
                    ConnectionPlan plan = ((ConnectionPlanner) this.target).nextPlan();
                    if (!plan.isReady()) {
                        ConnectResult result = plan.startConnect();
                        boolean z = result.nextPlan == null && result.failure == null;
                        if (z) {
                            result = plan.finishConnect();
                        }
                        ConnectionPlan next = result.nextPlan;
                        Throwable th = result.failure;
                        if (th != null) {
                            throw th;
                        }
                        if (next != null) {
                            ((ConnectionPlanner) this.target).deferredPlans.addFirst(next);
                            // Skipping complete() sends the queued follow-up plan through the loop
                            // again.
                            continue;
                        }
                    }
                    return plan.complete();
                } catch (IOException e) {
                    if (iOException == null) {
                        iOException = e;
                    } else {
                        Coroutines.addSuppressed(iOException, e);
                    }
                    if (!((ConnectionPlanner) this.target).hasNext(null)) {
                        throw iOException;
                    }
                }
            }
            Errors.fail("Canceled");
            return null;
        } catch (Throwable th2) {
            // Any throwable, checked or not, is rethrown unchanged, so an IOException escapes
            // although find declares none.
            throw rethrow(th2);
        }
    }

    @Override
    public ConnectionPlanner getPlanner() {
        return (ConnectionPlanner) this.target;
    }

    @Override
    public boolean onNavItemSelected(MenuModel menu, MenuItem item) {
        int kind = this.kind;
        boolean result = false;
        switch (kind) {
            case 3: {
                ItemSelectedListener listener = ((BottomNavigationView) this.target).g;
                if (listener != null) {
                    TaggedCallback callback = (TaggedCallback) listener;
                    NavigationHost host = (NavigationHost) callback.target;
                    item.getClass();
                    NavigationController controller = host.controller;
                    Destination current = controller.currentDestination();
                    current.getClass();
                    DestinationGraph parent = current.parent;
                    parent.getClass();
                    Object node = parent.findNode(item.getItemId());
                    // Activity destinations take the anim resources and all others the animator
                    // resources, for each of the four transitions.
                    int enterAnim = node instanceof ActivityDestination ? R.anim.nav_default_enter_anim : R.animator.nav_default_enter_anim;
                    int exitAnim = node instanceof ActivityDestination ? R.anim.nav_default_exit_anim : R.animator.nav_default_exit_anim;
                    int popEnterAnim = node instanceof ActivityDestination ? R.anim.nav_default_pop_enter_anim : R.animator.nav_default_pop_enter_anim;
                    int popExitAnim = node instanceof ActivityDestination ? R.anim.nav_default_pop_exit_anim : R.animator.nav_default_pop_exit_anim;
                    int popUpToId;
                    boolean saveState;
                    // When none of the 0x30000 bits of the item's order are set, the back stack
                    // pops to the graph's start destination with state saved; e.g. order 0 pops to
                    // the start id, order 0x10000 gives popUpToId -1 and no saving.
                    if ((item.getOrder() & 0x30000) == 0) {
                        popUpToId = Utils.findStartDestination(controller.graph()).identity.id;
                        saveState = true;
                    } else {
                        popUpToId = -1;
                        saveState = false;
                    }
                    NavigationOptions options = new NavigationOptions(true, true, popUpToId, false, saveState, enterAnim, exitAnim, popEnterAnim, popExitAnim);
                    try {
                        host.navigate(item.getItemId(), options);
                        Destination after = controller.currentDestination();
                        // The caller negates this value, so a reached destination yields false
                        if (after != null && FlowCollectorHelper.matchesDestination(item.getItemId(), after)) {
                            return result;
                        }
                    } catch (IllegalArgumentException e) {
                        Context context = host.context;
                        int itemId = item.getItemId();
                        // Ids up to 16777215 are logged as numbers; larger ones are looked up as
                        // resource names, falling back to the number when the lookup fails.
                        String string = itemId <= 16777215 ? String.valueOf(itemId) : null;
                        if (string == null) {
                            try {
                                string = context.getResources().getResourceName(itemId);
                                string.getClass();
                            } catch (Resources.NotFoundException notFound) {
                                string = String.valueOf(itemId);
                            }
                        }
                        Log.i("NavigationUI", Strings.concat("Ignoring onNavDestinationSelected for MenuItem ", string, " as it cannot be found from the current destination ").append(controller.currentDestination()).toString(), e);
                    }
                    result = true;
                }
                return result;
            }
            default:
                return false;
        }
    }

    /**
     * Files each migration under its start version, then its end version, in the LinkedHashMap
     * form of target; e.g. 1->2 then 1->3 gives {1: {2: m12, 3: m13}}, end versions kept ascending
     * by the TreeMap. A repeated pair is logged and the later migration replaces the earlier.
     */
    public void addMigrations(SchemaMigration... migrations) {
        for (SchemaMigration migration : migrations) {
            int i = migration.startVersion;
            int i2 = migration.endVersion;
            TreeMap treeMap = (TreeMap) ((LinkedHashMap) this.target).get(Integer.valueOf(i));
            if (treeMap == null) {
                treeMap = new TreeMap();
                ((LinkedHashMap) this.target).put(Integer.valueOf(i), treeMap);
            }
            if (treeMap.containsKey(Integer.valueOf(i2))) {
                Log.w("ROOM", "Overriding migration " + treeMap.get(Integer.valueOf(i2)) + " with " + migration);
            }
            treeMap.put(Integer.valueOf(i2), migration);
        }
    }

    @Override
    public int getChildStart(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        return view.getLeft() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.left - layoutParams.leftMargin;
    }

    /**
     * Hides the soft keyboard for the target view's window with no flags; a null target does
     * nothing.
     */
    public void follow() {
        View view = (View) this.target;
        if (view != null) {
            Object systemService = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            ((InputMethodManager) systemService).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onResultReceived(int i, Object obj) {
        String str;
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                str = "";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        }
    }

    @Override
    public int getParentStart() {
        return ((androidx.recyclerview.widget.e) this.target).E();
    }

    /**
     * Hands the stream over once: target is cleared, so a second call returns null.
     */
    public InputStream takeStream() {
        InputStream inputStream = (InputStream) this.target;
        this.target = null;
        return inputStream;
    }

    @Override
    public boolean encode(Object obj, File file, EncodeOptions options) {
        InputStream inputStream = (InputStream) obj;
        ArrayPool pool = (ArrayPool) this.target;
        byte[] buffer = (byte[]) pool.acquire(byte[].class, 65536);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.close();
            try {
                fileOutputStream.close();
            } catch (IOException ignored) {
            }
            pool.release(buffer);
            return true;
        } catch (IOException e) {
            Log.isLoggable("StreamEncoder", 3);
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            pool.release(buffer);
            return false;
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            pool.release(buffer);
            throw th;
        }
    }

    @Override
    public int getParentEnd() {
        androidx.recyclerview.widget.e layoutManager = (androidx.recyclerview.widget.e) this.target;
        return layoutManager.n - layoutManager.F();
    }

    @Override
    public View getChildAt(int i) {
        return ((androidx.recyclerview.widget.e) this.target).u(i);
    }

    @Override
    public int getChildEnd(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        return view.getRight() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.right + layoutParams.rightMargin;
    }

    @Override
    public void onComplete(Task task) {
        Exception exception = task.getException();
        PendingContinuation continuation = (PendingContinuation) this.target;
        if (exception != null) {
            continuation.resumeWith(new ResultFailure(exception));
            return;
        }
        if (task.isCanceled()) {
            continuation.cancel(null);
            return;
        }
        continuation.resumeWith(task.getResult());
    }

    /**
     * An index with no child skips the n call and clearAnimation but still calls removeViewAt.
     */
    public void removeChildAt(int i) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        View childAt = recyclerView.getChildAt(i);
        if (childAt != null) {
            recyclerView.n(childAt);
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(i);
    }

    /**
     * Uses the target itself, focused first, when it is in edit mode or a text editor. Otherwise
     * it uses whatever has focus under its root view, falling back to the root's
     * android.R.id.content view. The runnable is posted only if that view has window focus.
     */
    public void requestKeyboard() {
        View view = (View) this.target;
        if (view != null) {
            View currentFocus;
            if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
                currentFocus = view.getRootView().findFocus();
            } else {
                view.requestFocus();
                currentFocus = view;
            }
            if (currentFocus == null) {
                currentFocus = view.getRootView().findViewById(android.R.id.content);
            }
            if (currentFocus != null && currentFocus.hasWindowFocus()) {
                currentFocus.post(new ResolverRunnable(currentFocus, 4));
            }
        }
    }

    @Override
    public void onMenuModeChange(MenuModel menu) {
        switch (this.kind) {
            case 3:
                break;
            case 17: {
                Toolbar toolbar = (Toolbar) this.target;
                OverflowPresenter presenter = toolbar.b.v;
                if (presenter == null || !presenter.isOverflowShowing()) {
                    for (MenuItemProvider provider : (CopyOnWriteArrayList<MenuItemProvider>) toolbar.I.b) {
                        ((ProviderAdapter) provider).delegate.onPrepareMenu(menu);
                    }
                }
                TaggedHandler taggedHandler = toolbar.Q;
                if (taggedHandler != null) {
                    taggedHandler.onMenuModeChange(menu);
                }
                break;
            }
            default: {
                ActionBarCallbacks callbacks = (ActionBarCallbacks) this.target;
                boolean showing = callbacks.decor.toolbar.o();
                Window.Callback callback = callbacks.windowCallback;
                if (showing) {
                    callback.onPanelClosed(108, menu);
                } else if (callback.onPreparePanel(0, null, menu)) {
                    callback.onMenuOpened(108, menu);
                }
            }
        }
    }

    @Override
    public Object getValue() {
        return ((ValueHolder) this.target).value;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type lets callers write throw rethrow(th) so the compiler sees the path end.
        throw (T) thrown;
    }
}
