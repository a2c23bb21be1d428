package com.gartanex.exoplayer.ui.reels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.model.Status;
import com.gartanex.exoplayer.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The other version's reels screen, hosted as the start command hosts it. */
@RunWith(RobolectricTestRunner.class)
public class ReelsFragmentTest {
    /**
     * Every fake reel file holds exactly these bytes, so the download test can compare the saved
     * file against them byte for byte.
     */
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};

    @Test
    public void theFirstReelsFolderIsListed() throws IOException {
        // Only the two .mp4 names are expected in the grid; note.txt sits in the same folder and
        // must be left out.
        File folder = new File(reels(), "A");
        folder.mkdirs();
        for (String name : new String[]{"a.mp4", "b.mp4", "note.txt"}) {
            Files.write(new File(folder, name).toPath(), VIDEO);
        }
        assertGrid(open(), "a.mp4", "b.mp4");
    }

    @Test
    public void aLinkedReelIsSavedAndShown() throws Exception {
        // Port 0 takes any free port, and binding to loopback keeps the test off the real network.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort();
        List<String> requests = new CopyOnWriteArrayList<>();
        // Answers one request per connection and closes it. The loop ends when server.close()
        // makes accept() throw, which the empty catch swallows.
        new Thread(() -> {
            try {
                while (true) {
                    try (Socket socket = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        StringBuilder request = new StringBuilder();
                        // Reads only the request line and headers, up to the blank line; no
                        // request body is read.
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) request.append(line).append('\n');
                        requests.add(request.toString());
                        // The media path gets VIDEO and every other request gets the JSON. Because
                        // small.mp4 would also receive JSON bytes, the byte comparison below only
                        // passes if the first video_versions URL was downloaded.
                        byte[] body = request.toString().startsWith("GET /media/x.mp4 ") ? VIDEO
                                : ("{\"items\":[{\"code\":\"X\",\"video_versions\":[{\"url\":\"" + base + "/media/x.mp4\"},"
                                + "{\"url\":\"" + base + "/media/small.mp4\"}]}]}").getBytes(StandardCharsets.UTF_8);
                        OutputStream out = socket.getOutputStream();
                        // Content-Length plus Connection: close let the client finish reading
                        // without waiting for the socket to close.
                        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes());
                        out.write(body);
                    }
                }
            } catch (IOException closed) {
            }
        }).start();
        // The value stored under "cookie" must come back as the request's Cookie header, which is
        // checked below.
        new Prefs(RuntimeEnvironment.getApplication()).putString("cookie", "k=v");
        ReelsFragment fragment = open();

        // The "?igsh=abc" query must be replaced: the first request has to be
        // "/reel/X/?__a=1&__d=dis".
        load(fragment, base + "/reel/X/?igsh=abc");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        // The fetch runs off the main thread, so the looper is idled repeatedly until the loading
        // dialog closes instead of once.
        runUntil(() -> !loading.isShowing());
        server.close();
        assertTrue(requests.get(0).startsWith("GET /reel/X/?__a=1&__d=dis "));
        assertTrue(requests.get(0).contains("\nCookie: k=v\n"));
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(reels(), "X/X.mp4").toPath()));
        // No X.part left behind means the partial file did not survive a finished download.
        assertFalse(new File(reels(), "X/X.part").exists());
        assertGrid(fragment, "X.mp4");
    }

    @Test
    public void withoutReelsOrNetworkItSaysSo() {
        ReelsFragment fragment = open();
        // With no reels folder on storage, opening alone shows the no_videos toast.
        assertEquals(fragment.getString(R.string.no_videos), ShadowToast.getTextOfLatestToast());
        // With no active network the load must stop before any request, so port 9 is never dialled
        // and no loading dialog appears.
        shadowOf((ConnectivityManager) fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        load(fragment, "http://127.0.0.1:9/reel/X/");
        assertEquals(fragment.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static File reels() {
        return new File(Environment.getExternalStorageDirectory(), "Download/ExoPlayer/reels");
    }

    private static ReelsFragment open() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.Theme_ExoPlayer);
        ReelsFragment fragment = new ReelsFragment();
        host.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs posted main-thread work so the initial folder scan has finished before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static void load(ReelsFragment fragment, String link) {
        ((EditText) fragment.requireView().findViewById(R.id._editInsta)).setText(link);
        fragment.requireView().findViewById(R.id._loadInstaBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 seconds; the final assertTrue fails the test if the condition never
        // held.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void assertGrid(ReelsFragment fragment, String... names) {
        List<String> shown = new ArrayList<>();
        for (Object reel : fragment.reelsAdapter.items) {
            shown.add(((Status) reel).getName());
        }
        // Sorted, so only the set of names is checked here, not their order.
        Collections.sort(shown);
        assertEquals(Arrays.asList(names), shown);
        RecyclerView grid = fragment.requireView().findViewById(R.id._reelsList);
        // Laying out at 1080×1920 makes the RecyclerView bind its rows. The child count then
        // proves every item is drawn, which assumes all of them fit on one screen.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(names.length, grid.getChildCount());
    }
}
