/*
 * Implements several unrelated single-method interfaces in one class, and kind selects the result
 * only in construct and fromBundle. construct returns a new empty map, list, set or deque, and
 * fromBundle restores a player model object from a Bundle. The remaining instance methods delegate
 * to library code or apply view padding. The static helpers each build a message and throw, so
 * none returns normally.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.gartanex.exoplayer.activity.ChannelActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/*
* Contains several unrelated methods which removes the need to allocate an individual class for
* each of them.
*/
public final class SwitchFactory implements Bundleable.Creator, Transform, ChunkExtractor.Factory, CacheKeyFactory, ObjectFactory, ComponentRegistrarProcessor, InsetsListener
{
    /**
     * Read only by construct and fromBundle; the other instance methods behave the same for every
     * kind.
     */
    public final int kind;

    public SwitchFactory(final int kind)
    {
        this.kind = kind;
    }

    @Override
    public final Object apply(final Object o)
    {
        // The input must be Bundleable, or the cast throws ClassCastException.
        return ((Bundleable) o).toBundle();
    }

    @Override
    public final Object construct()
    {
        // Kinds 17 to 24 pick a specific collection, and any other kind, such as 0, yields an
        // empty ArrayDeque.
        return switch (this.kind)
        {
            case 17 -> new NodeMap(true);
            case 18 -> new LinkedHashMap<>();
            case 19 -> new TreeMap<>();
            case 20 -> new ConcurrentHashMap<>();
            case 21 -> new ConcurrentSkipListMap<>();
            case 22 -> new ArrayList<>();
            case 23 -> new LinkedHashSet<>();
            case 24 -> new TreeSet<>();
            default -> new ArrayDeque<>();
        };
    }

    @Override
    public final String buildCacheKey(final DataSpec spec)
    {
        return CacheKeyFactory.a(spec);
    }

    @Override
    public final ChunkExtractor createProgressiveMediaExtractor(final int trackType, final Format format, final boolean enableEventMessageTrack, final List list, final TrackOutput output, final PlayerId playerId)
    {
        return BundledChunkExtractor.a(trackType, format, enableEventMessageTrack, list, output, playerId);
    }

    @Override
    public final Bundleable fromBundle(final Bundle bundle)
    {
        // Only kinds 0, 1, 3 and 14 are special, so kind 2 or 17, for example, still decodes a
        // Cue.
        return switch (this.kind)
        {
            case 0 -> AdPlaybackState.a(bundle);
            case 1 -> AdPlaybackState.AdGroup.a(bundle);
            case 3 -> AudioAttributes.a(bundle);
            case 14 -> ColorInfo.a(bundle);
            default -> Cue.a(bundle);
        };
    }

    @Override
    public final WindowInsetsState applyWindowInsets(final View view, final WindowInsetsState insets)
    {
        final LinkedHashMap channels = ChannelActivity.channelMap;
        // Calling getClass on the view throws NullPointerException when it is null, before any
        // padding is set.
        view.getClass();
        final InsetValues values = insets.impl.getInsets(655);
        values.getClass();
        // The view's padding becomes the insets for that mask, and the same insets object is
        // returned unchanged to the caller.
        view.setPadding(values.left, values.top, values.right, values.bottom);
        return insets;
    }

    @Override
    public final List processRegistrar(final ComponentRegistrar componentRegistrar)
    {
        return componentRegistrar.getComponents();
    }

    /**
     * For example, the prefix "index ", value 5 and suffix ')' give the message "index 5)".
     */
    public static void throwIllegalArgument(final int value, final int suffix, final String prefix)
    {
        final String string = new StringBuilder(prefix).append(value).append((char) suffix).toString();
        throw new IllegalArgumentException(string.toString());
    }

    public static void throwIllegalState(final BaseFragment fragment, final String prefix)
    {
        // The message is the prefix, then the fragment's text, then the fixed attachment notice.
        throw new IllegalStateException(new StringBuilder(prefix).append((Object) fragment.toString())
                .append((Object) " is already attached to a FragmentManager.").toString());
    }

    public static void throwAssertionError(final Object message)
    {
        throw new AssertionError(message);
    }

    public static void throwIllegalArgument(final String message)
    {
        throw new IllegalArgumentException(message);
    }

    public static void throwFailure(final Object value, final String prefix)
    {
        // The message is the prefix followed directly by value.toString(), so a null value throws
        // NullPointerException instead.
        throw new FailureException(new StringBuilder(prefix).append((Object) value.toString()).toString());
    }

    public static void throwIllegalState(final String message)
    {
        throw new IllegalStateException(message);
    }

    public static void throwNullPointer(final String message)
    {
        throw new NullPointerException(message);
    }

    public static void throwIllegalArgumentOf(final Object value)
    {
        throw new IllegalArgumentException(value.toString());
    }

    public static void throwRuntime(final String prefix, final Object first, final Object second, final Object third)
    {
        // The parts are joined with no separators, so any spacing must be in the arguments.
        throw new RuntimeException(new StringBuilder(prefix).append(first).append(second).append(third).toString());
    }

    public static void throwIllegalArgument(final String prefix, final Object first, final Object second, final Object third, final Object fourth)
    {
        // The four values are appended after the prefix in order, with no separators.
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString());
    }

    public static void throwWithCause(final String message, final Throwable cause)
    {
        // Wraps the cause so its stack trace is kept under the new message.
        throw new RuntimeException(message, cause);
    }
}
