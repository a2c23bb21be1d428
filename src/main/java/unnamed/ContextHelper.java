/*
 * Opens raw resources, builds resource loaders, returns the connectivity service and submits emoji
 * initialisation work, all from one stored Context and an integer kind. Kind 0 handles resources
 * as AssetFileDescriptor, and every other kind handles them as InputStream. getDataClass,
 * openResource and closeResource branch on the same kind, so they always agree on the object type.
 * createLoader picks a loader per kind, and initialize hands the callback to a background task.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Opens raw resources as {@link AssetFileDescriptor} or {@link InputStream} and builds
 * the matching loaders; also provides the connectivity service and starts emoji metadata loading.
 */
public final class ContextHelper
        implements LoaderFactory, ResourceOpener, MetadataLoader, ValueProvider
{
    public final int     kind;
    public final Context context;

    /**
     * Fixes the kind at 2 and keeps c.getApplicationContext() rather than c itself.
     */
    public ContextHelper(final Context c)
    {
        this.kind = 2;
        this.context = c.getApplicationContext();
    }

    /**
     * Keeps the given context unchanged, with a caller-chosen kind.
     */
    public ContextHelper(final Context context, final int it)
    {
        this.kind = it;
        this.context = context;
    }

    /**
     * Returns the {@code Class} of the resource wrapping object which can be passed into
     * {@link #openResource(int, Resources.Theme, Resources)} method.
     *
     * @return The {@code Class} type.
     */
    @Override
    public final Class getDataClass()
    {
        // Kind 2, from the one-argument constructor, falls into the default branch and reports
        // InputStream.
        return switch (this.kind)
        {
            case 0 -> AssetFileDescriptor.class;
            default -> InputStream.class;
        };
    }

    @Override
    public final void initialize(final LoaderCallback callback)
    {
        final NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer", 0);
        final LinkedBlockingDeque workQueue = new LinkedBlockingDeque();
        final TimeUnit seconds = TimeUnit.SECONDS;
        // Zero core threads, at most one worker and an unbounded deque, so tasks run one at a
        // time; the idle worker ends after 15 seconds.
        final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, seconds, workQueue, threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The task gets the executor itself, as well as this helper and the callback.
        threadPoolExecutor.execute(new TaggedRunnable(this, callback, threadPoolExecutor, 8));
    }

    @Override
    public final void closeResource(final Object closeable)
            throws IOException
    {
        // The cast must match what openResource returned for the same kind; passing the other type
        // throws ClassCastException.
        switch (this.kind)
        {
            case 0:
                ((AssetFileDescriptor) closeable).close();
                break;
            default:
                ((InputStream) closeable).close();
                break;
        }
    }

    @Override
    public final Object openResource(final int resourceId, final Resources.Theme theme, final Resources resources)
    {
        return switch (this.kind)
        {
            case 0 -> resources.openRawResourceFd(resourceId);
            default -> resources.openRawResource(resourceId);
        };
    }

    @Override
    public final Object get()
    {
        // "connectivity" is the platform's connectivity service name, so the cast succeeds for a
        // normal Context.
        return (ConnectivityManager) this.context.getSystemService("connectivity");
    }

    @Override
    public final ResourceLoader createLoader(final ContextHandleHolder holder)
    {
        // Kinds 0 and 1 give this helper to RawResourceLoader as its opener, while the default
        // kind, including 2, passes what the holder builds for Integer to AssetFileDescriptor.
        return switch (this.kind)
        {
            case 0 ->
                    new RawResourceLoader(this.context, this);
            case 1 ->
                    new RawResourceLoader(this.context, this);
            case 3 ->
                    new ContextLoader(this.context, 0);
            case 4 ->
                    new ContextLoader(this.context, 2);
            default ->
                    new RawResourceLoader(this.context, holder.build(Integer.class, AssetFileDescriptor.class));
        };
    }
}
