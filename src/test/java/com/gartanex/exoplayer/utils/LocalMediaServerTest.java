package com.gartanex.exoplayer.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaServerTest {
    @Test
    public void servesTheAskedRangeOverLoopbackUntilStopped() throws Exception {
        // clip.mp4 comes from the test resources on the classpath.
        File clip = new File(getClass().getResource("/clip.mp4").toURI());
        byte[] bytes = Files.readAllBytes(clip.toPath());
        LocalMediaServer server = new LocalMediaServer(RuntimeEnvironment.getApplication());
        URL url = new URL(server.getStreamUrl(Uri.fromFile(clip)));
        // Keeps the stream URL's port and path but pins the host to 127.0.0.1.
        URL loopback = new URL("http", "127.0.0.1", url.getPort(), url.getPath());

        HttpURLConnection connection = (HttpURLConnection) loopback.openConnection();
        // The range is inclusive, 10 bytes long, matching copyOfRange(10, 20) with its exclusive
        // end.
        connection.setRequestProperty("Range", "bytes=10-19");
        assertEquals(206, connection.getResponseCode());
        assertEquals("bytes 10-19/" + bytes.length, connection.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(bytes, 10, 20), connection.getInputStream().readAllBytes());

        connection = (HttpURLConnection) loopback.openConnection();
        // A start equal to the file length is one past the last byte, so 416 is expected.
        connection.setRequestProperty("Range", "bytes=" + bytes.length + "-");
        assertEquals(416, connection.getResponseCode());

        server.stopServer();
        // Once stopped, the server must refuse the connection; any response code at all fails the
        // test.
        HttpURLConnection closed = (HttpURLConnection) loopback.openConnection();
        try {
            int code = closed.getResponseCode();
            throw new AssertionError("answered " + code + " " + closed.getHeaderFields());
        } catch (IOException expected) {
        }
    }
}
