/*
 * Runs MTDownloadHelper against a local HTTP server and waits for its callbacks to reach
 * NativeGame.calls. The server serves 5000 bytes on every path under /file. A /file/slow path
 * blocks until the test releases it, and a /file/unsized path is sent without a content length.
 * awaitNative polls by running the main looper, through which the helper's callbacks arrive. The
 * tests cover progress reporting, bodies without a length, error reporting and cancelling.
 */
package com.nordatix.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nordatix.helpers.natives.NativeGame;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DownloadTest extends StartedGameTest {
    /**
     * Each byte is the low eight bits of its index, so a shifted or truncated file would not
     * match.
     */
    private final byte[] served = new byte[5000];
    /**
     * slowAsked opens when the slow request arrives, and slowReleased lets that request answer.
     * Once slowReleased has opened, no later slow request waits.
     */
    private final CountDownLatch slowAsked = new CountDownLatch(1);
    private final CountDownLatch slowReleased = new CountDownLatch(1);
    private HttpServer server;
    private String base;

    @Before
    public void serveFiles() throws Exception {
        for (int i = 0; i < served.length; i++) {
            served[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A pooled executor lets other requests be served while a slow request is still blocked.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/file", exchange -> {
            if (exchange.getRequestURI().getPath().startsWith("/file/slow")) {
                slowAsked.countDown();
                try {
                    slowReleased.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // 0 sends the body chunked, with no content length.
            boolean unsized = exchange.getRequestURI().getPath().startsWith("/file/unsized");
            exchange.sendResponseHeaders(200, unsized ? 0 : served.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(served);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Releases the slow request first, so that a blocked handler thread does not hold up the
        // stop.
        slowReleased.countDown();
        server.stop(0);
    }

    private String path(String name) {
        return new File(app.getFilesDir(), name).getPath();
    }

    private static void awaitNative(String prefix, int count) throws InterruptedException {
        // Allows up to 500 rounds with a 20 ms sleep each, so at least ten seconds pass before the
        // test fails.
        for (int i = 0; i < 500; i++) {
            runMainLooper();
            synchronized (NativeGame.calls) {
                if (NativeGame.calls.stream().filter(call -> call.startsWith(prefix)).count() >= count) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        fail("native never got " + prefix + ": " + NativeGame.calls);
    }

    @Test
    public void downloadWritesTheFileReportsWholePercentagesThenCompletes() throws Exception {
        MTDownloadHelper.downloadFile(base + "/file/level.pack", "level.pack", path("level.pack"));
        // Nothing arrives synchronously: the download runs in the background, and its callbacks
        // wait for the looper.
        assertTrue(NativeGame.calls.isEmpty());
        awaitNative("onDownloadComplete", 1);

        assertArrayEquals(served, Files.readAllBytes(new File(path("level.pack")).toPath()));
        List<String> calls = new ArrayList<>(NativeGame.calls);
        assertEquals("onDownloadComplete(level.pack)", calls.remove(calls.size() - 1));
        // The last progress value before completion is exactly 100.0.
        assertEquals("onDownloadProgressUpdate(100.0)", calls.get(calls.size() - 1));
        float last = 0;
        for (String call : calls) {
            // Strips everything except digits and dots, so "onDownloadProgressUpdate(37.0)" parses
            // as 37.0. Each value must be whole and larger than the one before it.
            float progress = Float.parseFloat(call.replaceAll("[^0-9.]", ""));
            assertTrue(call, progress == (int) progress && progress > last);
            last = progress;
        }
    }

    @Test
    public void aServerWithoutContentLengthGivesNoProgressButTheWholeFile() throws Exception {
        MTDownloadHelper.downloadFile(base + "/file/unsized", "unsized", path("unsized"));
        awaitNative("onDownloadComplete", 1);

        // Without a length no percentage is reported, so the completion call is the only callback.
        assertEquals(List.of("onDownloadComplete(unsized)"), NativeGame.calls);
        assertArrayEquals(served, Files.readAllBytes(new File(path("unsized")).toPath()));
    }

    @Test
    public void failedUrlsReachNativeAsErrors() throws Exception {
        // /missing lies outside the /file context, so the server answers it with an error status.
        MTDownloadHelper.downloadFile(base + "/missing", "missing", path("missing"));
        awaitNative("onDownloadError", 1);
        int closedPort;
        // Binding a socket and then closing it yields a port that nothing listens on, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        MTDownloadHelper.downloadFile("http://127.0.0.1:" + closedPort + "/file", "closed", path("closed"));
        awaitNative("onDownloadError", 2);
        assertEquals(2, NativeGame.calls.size());
        for (String call : NativeGame.calls) {
            // Each error call carries a non-null message.
            assertTrue(call, call.startsWith("onDownloadError(") && !call.equals("onDownloadError(null)"));
        }
    }

    @Test
    public void aNewDownloadCancelsTheRunningOneAndCancelStopsIt() throws Exception {
        // Waits until the slow request has reached the server, so the first download is surely
        // running when the next one replaces it.
        MTDownloadHelper.downloadFile(base + "/file/slow", "first", path("first"));
        slowAsked.await();
        MTDownloadHelper.downloadFile(base + "/file/second", "second", path("second"));
        // Cancels "second" before it writes anything, so its file never exists.
        MTDownloadHelper.cancelDownloadTask();
        MTDownloadHelper.downloadFile(base + "/file/third", "third", path("third"));
        // The slow response is released only after "third" has started. The first download must
        // stay cancelled and must not report completion.
        slowReleased.countDown();
        awaitNative("onDownloadComplete", 1);

        assertEquals("onDownloadComplete(third)", NativeGame.calls.get(NativeGame.calls.size() - 1));
        assertEquals(1, NativeGame.calls.stream().filter(call -> call.startsWith("onDownloadComplete")).count());
        assertFalse(new File(path("second")).exists());
    }
}
