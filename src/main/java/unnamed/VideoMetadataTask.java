/*
 * Opens a content Uri read-only and hands its file descriptor to a TaggedHandler, after setting
 * the track, speed, start and duration defaults. If the file is missing, the error is logged and
 * passed to onFailed. That method reports it to the PermissionRequest's fragment when a request is
 * set, and shuts the executor down when one is set.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.opengl.EGLContext;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.Size;

import java.io.FileNotFoundException;
import java.util.concurrent.ExecutorService;

public final class VideoMetadataTask {
    public static final int DEFAULT_MODE = 0;
    public final VideoConfig config;
    public final TaggedHandler handler;
    public int trackIndex;
    public VideoEngine engine;
    public VideoEncoder encoder;
    public Size size;
    public EGLContext eglContext;
    public long startTime;
    public long durationUs;
    public float speed;
    public ExecutorService executor;
    public PermissionRequest permissionRequest;
    public final String tag;
    // Held with the task, so the descriptor in handler.target stays open while the task lives.
    public ParcelFileDescriptor fileDescriptor;

    public VideoMetadataTask(Uri uri, String str, Context context) {

        trackIndex = -1;
        speed = 1.0F;
        startTime = 0;
        durationUs = -1;

        config = new VideoConfig(16);
        handler = new TaggedHandler(19, false);
        try {
            // Mode "r" opens the file read-only, and the descriptor is kept open rather than
            // closed here.
            fileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            handler.target = fileDescriptor.getFileDescriptor();
        } catch (FileNotFoundException e) {
            Log.e("qa1", "Unable to find file", e);
            // Construction still finishes after this, with fileDescriptor null and handler.target
            // left unset.
            onFailed(this, e);
        }
        tag = str;
    }

    // Reports the error to the waiting fragment on its UI thread and stops the executor.
    public static void onFailed(VideoMetadataTask task, Exception e) {
        PermissionRequest permissionRequest;
        ExecutorService executor;
        if ((permissionRequest = task.permissionRequest) != null) {
            Log.e("testGround", "onFailed()", e);
            FragmentBase fragment = ((FragmentHolder) permissionRequest.holder);
            fragment.requireActivity().runOnUiThread(new ErrorRunnable(0, fragment, e));
        }
        if ((executor = task.executor) != null) {
            // shutdown lets tasks already submitted finish but rejects new ones.
            executor.shutdown();
        }
    }
}
