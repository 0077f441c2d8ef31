/*
 * Serves the app's HTTP calls in tests from a MockWebServer whose root URL is published through
 * the poster.server property once the server has started. Tests register replies by path with on.
 * The server thread then calls dispatch for each request, records its path and body, and answers
 * from the registered function. requests reads those records back in order. await bridges the test
 * and server threads by pumping the Robolectric main looper until a condition holds.
 */
package com.wellano.poster;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The content server in tests: MockWebServer, pointed at by the poster.server setting, answering by
 * path. img/NAME answers a small PNG (img/missing.png: 404); a path with no reply set answers 404,
 * a reply of null 500 (a failed request).
 */
public class Backend extends Dispatcher {
    public final MockWebServer server = new MockWebServer();
    /**
     * Keyed by path without the leading slash, such as "video/list"; a later on for the same path
     * replaces the earlier reply.
     */
    private final Map<String, Function<JsonObject, String>> replies = new ConcurrentHashMap<>();
    /**
     * Each entry is {path, raw body}, in arrival order; image requests never reach this list.
     */
    private final List<String[]> requests = new CopyOnWriteArrayList<>();

    public Backend() throws IOException {
        server.setDispatcher(this);
        server.start();
        // Set after start so the URL carries the bound port, and before the app reads the setting.
        System.setProperty("poster.server", server.url("/").toString());
    }

    public Backend on(String path, String json) {
        return on(path, request -> json);
    }

    public Backend on(String path, Function<JsonObject, String> reply) {
        replies.put(path, reply);
        return this;
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    /** The JSON bodies the app sent to a path, oldest first. */
    public List<JsonObject> requests(String path) {
        List<JsonObject> sent = new ArrayList<>();
        for (String[] request : requests) {
            if (request[0].equals(path)) {
                sent.add(JsonParser.parseString(request[1]).getAsJsonObject());
            }
        }
        return sent;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // Drops the leading slash so "/user/logoff" matches the key "user/logoff".
        String path = request.getPath().substring(1);
        if (path.startsWith("img/")) {
            return path.equals("img/missing.png") ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png()));
        }
        String body = request.getBody().readUtf8();
        requests.add(new String[]{path, body});
        Function<JsonObject, String> reply = replies.get(path);
        if (reply == null) {
            return new MockResponse().setResponseCode(404);
        }
        // Each recorded body is parsed as a JSON object before the reply runs; the string form of
        // on simply ignores it.
        String json = reply.apply(JsonParser.parseString(body).getAsJsonObject());
        return json == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(json);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Lets the main looper run what is due until the condition holds; replies come from OkHttp's threads. */
    public static void await(BooleanSupplier condition) {
        // Deadline of five seconds from the call; each pass idles the looper, checks the
        // condition, then sleeps 10 ms.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Runs the main-looper tasks posted by reply callbacks, so UI updates land before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static byte[] png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Encodes a blank 4×6 RGB image in memory, so image loads get real PNG bytes.
            ImageIO.write(new BufferedImage(4, 6, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
