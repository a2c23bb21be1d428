package com.gartanex.exoplayer.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small HTTP server on a free port that serves one local video (a file path, file:// or
 * content:// URI) to a cast device on the same network, with byte ranges (Range: bytes=a-b, a-,
 * -n). It starts on the first getStreamUrl and serves the latest URI given there.
 */
public final class LocalMediaServer {
    private static final String TAG = "LocalMediaServer";
    /**
     * An empty group 1 is a suffix range ("-n"), and an empty group 2 an open end ("a-"). Lists of
     * several ranges don't match and get the whole file.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private final Context context;
    private ServerSocket serverSocket;
    /**
     * Volatile because worker threads read the URI outside the lock.
     */
    private volatile Uri mediaUri;

    public LocalMediaServer(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The URL of the video on this server, or null when the server cannot start. */
    public synchronized String getStreamUrl(Uri uri) {
        // Set before the start check so that a running server hands the new URI to its next
        // request.
        mediaUri = uri;
        try {
            if (serverSocket == null || serverSocket.isClosed()) {
                // Port 0 lets the system pick any free port; the URL reports whichever one it
                // chose.
                serverSocket = new ServerSocket(0);
                // The loop keeps its own socket, so a later restart never hands the old thread the
                // new socket.
                ServerSocket socket = serverSocket;
                Thread acceptThread = new Thread(() -> acceptLoop(socket), TAG);
                // Daemon threads do not keep the process alive.
                acceptThread.setDaemon(true);
                acceptThread.start();
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot start: " + e.getMessage());
            return null;
        }
        return "http://" + hostAddress() + ":" + serverSocket.getLocalPort() + "/video";
    }

    public synchronized void stopServer() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        // Closing makes accept() throw, which ends the loop. Clearing the field lets the next
        // getStreamUrl start a new server.
        serverSocket = null;
    }

    /** The first IPv4 address of this device on a local network; loopback when it has none. */
    private static String hostAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Only private-range IPv4 addresses (10.x, 172.16–31.x, 192.168.x) count,
                    // since cast devices reach the server over the local network.
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (IOException ignored) {
        }
        // A loopback URL reaches only this device.
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    private void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                // A connection that arrived while stopServer was closing the socket is not served.
                if (socket.isClosed()) {
                    client.close();
                    return;
                }
                // Each connection gets its own thread, so one long download does not block the
                // next request.
                Thread worker = new Thread(() -> serve(client), TAG);
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            // ISO-8859-1 maps each byte to one char, so header bytes are read unchanged.
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null) return;
            String range = null;
            // Headers end at the empty line. Only Range is kept, and if it appears twice the last
            // one wins.
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                if (line.toLowerCase(Locale.ROOT).startsWith("range:")) range = line.substring(6).trim();
            }
            // Any method other than HEAD is answered as a GET.
            boolean head = requestLine.startsWith("HEAD ");
            OutputStream out = socket.getOutputStream();
            // Read once so the whole response uses one URI even if getStreamUrl changes it
            // meanwhile.
            Uri uri = mediaUri;
            long length = uri == null ? -1 : length(uri);
            // A missing file, or content whose length is unknown or cannot be opened, gets a 404.
            if (length < 0) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            long start = 0;
            long end = length - 1;
            String status = "200 OK";
            Matcher matcher = range == null ? null : RANGE.matcher(range);
            if (matcher != null && matcher.matches()) {
                if (matcher.group(1).isEmpty()) {
                    // For a 1000-byte file, "bytes=-300" gives 700–999. A suffix longer than the
                    // file starts at 0.
                    start = Math.max(0, length - Long.parseLong(matcher.group(2)));
                } else {
                    start = Long.parseLong(matcher.group(1));
                    // The end is clamped to the last byte: "bytes=500-5000" on 1000 bytes serves
                    // 500–999.
                    if (!matcher.group(2).isEmpty()) end = Math.min(end, Long.parseLong(matcher.group(2)));
                }
                // For example, "bytes=1200-" on 1000 bytes gets a 416. A range on an empty file
                // does too, because its end is -1.
                if (start > end) {
                    out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
                            + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    return;
                }
                status = "206 Partial Content";
            }
            // The Content-Type is always video/mp4, whatever the file holds.
            String headers = "HTTP/1.1 " + status + "\r\nContent-Type: video/mp4\r\nAccept-Ranges: bytes\r\n"
                    + (status.startsWith("206") ? "Content-Range: bytes " + start + "-" + end + "/" + length + "\r\n" : "")
                    + "Content-Length: " + (end - start + 1) + "\r\nConnection: close\r\n\r\n";
            out.write(headers.getBytes(StandardCharsets.ISO_8859_1));
            // HEAD gets the same headers with no body.
            if (!head) {
                try (InputStream in = open(uri)) {
                    copy(in, out, start, end - start + 1);
                }
            }
            out.flush();
        } catch (IOException e) {
            Log.d(TAG, "Connection ended: " + e.getMessage());
        }
    }

    private static boolean isFile(Uri uri) {
        return uri.getScheme() == null || "file".equals(uri.getScheme());
    }

    private long length(Uri uri) {
        if (isFile(uri)) {
            File file = new File(uri.getPath());
            return file.isFile() ? file.length() : -1;
        }
        try (AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            return descriptor == null ? -1 : descriptor.getLength();
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    private InputStream open(Uri uri) throws IOException {
        return isFile(uri) ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri);
    }

    private static void copy(InputStream in, OutputStream out, long skip, long count) throws IOException {
        while (skip > 0) {
            long skipped = in.skip(skip);
            // A skip that makes no progress fails the request rather than sending bytes from the
            // wrong offset.
            if (skipped <= 0) throw new IOException("Short file");
            skip -= skipped;
        }
        byte[] buffer = new byte[64 * 1024];
        while (count > 0) {
            // Never reads past count, so the body does not exceed the Content-Length. The int cast
            // is bounded by the 64 KiB buffer.
            int read = in.read(buffer, 0, (int) Math.min(buffer.length, count));
            if (read < 0) break;
            out.write(buffer, 0, read);
            count -= read;
        }
    }
}
