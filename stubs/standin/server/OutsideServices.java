// Stand-in for the outside services the app's SDKs call (not the real ones), answered by the stand-in server, which
// they reach through standin.net.https.Handler: GIPHY's trending and search over a small set of GIFs the server holds,
// AWS Cognito's identity step as a plain stand-in (a new identity and dummy temporary credentials, nothing checked)
// and S3 uploads (PUT), whose objects the server then serves under /media/<key> and describes in
// Utilities/GetS3MediaMetadata. Plain JDK and Gson.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class OutsideServices {
    /** The GIFs: id, title, search words. Their pictures are made by the server's media route (/media/giphy-<id>.gif). */
    static final String[][] GIFS = {
            {"cat-typing", "Cat Typing", "cat typing keyboard work busy"},
            {"dog-wave", "Dog Waving Hello", "dog wave hello hi"},
            {"happy-dance", "Happy Dance", "happy dance party celebrate"},
            {"thumbs-up", "Thumbs Up", "thumbs up yes ok good"},
            {"coffee-time", "Coffee Time", "coffee morning monday"},
            {"party-popper", "Party Popper", "party celebrate confetti"},
            {"cat-jump", "Cat Jump Fail", "cat jump fail funny"},
            {"mic-drop", "Mic Drop", "mic drop done boom"},
    };

    private final StandInServer server;

    OutsideServices(StandInServer server) { this.server = server; }

    /** Answers /giphy/... and /aws/<host>/...; false for any other path. */
    boolean handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        if (!path.startsWith("/giphy/") && !path.startsWith("/aws/")) return false;
        byte[] body = ex.getRequestBody().readAllBytes();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        try {
            if (path.startsWith("/giphy/")) {
                StandInServer.Params p = new StandInServer.Params();
                p.addForm(ex.getRequestURI().getRawQuery());
                giphy(ex, path.substring(6), p, base);
            } else {
                String host = path.substring(5, path.indexOf('/', 5) < 0 ? path.length() : path.indexOf('/', 5));
                if (host.startsWith("cognito-identity.")) cognito(ex, ex.getRequestHeaders().getFirst("X-Amz-Target"), body);
                else if (host.startsWith("s3.") || host.contains(".s3.") || host.contains(".s3-")) s3(ex, path, body);
                else send(ex, 404, "application/json", "{\"message\":\"no such service\"}");
            }
        } catch (RuntimeException e) {
            send(ex, 400, "application/json", "{\"message\":\"" + e.getMessage() + "\"}");
        }
        return true;
    }

    // ---------------------------------------------------------------- GIPHY: /v1/gifs/trending, /v1/gifs/search

    private void giphy(HttpExchange ex, String path, StandInServer.Params p, String base) throws IOException {
        if (p.str("api_key") == null || p.str("api_key").isBlank()) {
            send(ex, 401, "application/json", "{\"message\":\"No API key found in request.\"}");
            return;
        }
        List<String[]> found = new ArrayList<>();
        if (path.endsWith("/trending")) {
            for (String[] g : GIFS) found.add(g);
        } else if (path.endsWith("/search")) {
            String q = p.str("q") == null ? "" : p.str("q").toLowerCase(Locale.ROOT).trim();
            for (String[] g : GIFS) {
                boolean all = !q.isEmpty();
                // Each query word must begin some search word of the GIF, so "cat ju" finds only
                // cat-jump and an empty query finds nothing. GIPHY's own search ranks its whole
                // catalogue instead.
                for (String word : q.split("\\s+")) all &= (" " + g[2] + " ").contains(" " + word);
                if (all) found.add(g);
            }
        } else {
            send(ex, 404, "application/json", "{\"message\":\"Not found\"}");
            return;
        }
        int offset = p.integer("offset") == null ? 0 : Math.max(0, p.integer("offset"));
        int limit = p.integer("limit") == null ? 25 : Math.max(0, p.integer("limit"));
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
            String[] g = found.get(i);
            JsonObject images = new JsonObject();
            for (String rendition : new String[]{"fixed_width", "fixed_width_downsampled", "downsized_medium", "original"}) {
                JsonObject image = new JsonObject();
                // Every rendition points at the same GIF with fixed sizes of 200x150 or 320x240.
                // GIPHY instead gives each rendition its own file at that GIF's own size.
                image.addProperty("url", base + "/media/giphy-" + g[0] + ".gif");
                image.addProperty("width", rendition.startsWith("fixed_width") ? 200 : 320);
                image.addProperty("height", rendition.startsWith("fixed_width") ? 150 : 240);
                images.add(rendition, image);
            }
            JsonObject media = new JsonObject();
            media.addProperty("id", g[0]);
            media.addProperty("slug", g[0]);
            media.addProperty("title", g[1]);
            media.add("images", images);
            data.add(media);
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total_count", found.size());
        pagination.addProperty("count", data.size());
        pagination.addProperty("offset", offset);
        JsonObject meta = new JsonObject();
        meta.addProperty("status", 200);
        meta.addProperty("msg", "OK");
        meta.addProperty("response_id", UUID.randomUUID().toString());
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("pagination", pagination);
        o.add("meta", meta);
        send(ex, 200, "application/json", o.toString());
    }

    // ---------------------------------------------------------------- Cognito identity (GetId, GetCredentialsForIdentity)

    private void cognito(HttpExchange ex, String target, byte[] body) throws IOException {
        JsonObject o = new JsonObject();
        if ("AWSCognitoIdentityService.GetId".equals(target)) {
            o.addProperty("IdentityId", "us-east-1:" + UUID.randomUUID());
        } else if ("AWSCognitoIdentityService.GetCredentialsForIdentity".equals(target)) {
            o.add("IdentityId", JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("IdentityId"));
            JsonObject credentials = new JsonObject();
            // The key pair is fixed text and only the session token changes. Cognito issues fresh
            // temporary keys on each call.
            credentials.addProperty("AccessKeyId", "STANDINACCESSKEY");
            credentials.addProperty("SecretKey", "stand-in-secret-key");
            credentials.addProperty("SessionToken", UUID.randomUUID().toString());
            credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            o.add("Credentials", credentials);
        } else {
            send(ex, 400, "application/x-amz-json-1.1", "{\"__type\":\"UnknownOperationException\"}");
            return;
        }
        send(ex, 200, "application/x-amz-json-1.1", o.toString());
    }

    // ---------------------------------------------------------------- S3: PUT of an object, served as /media/<key>

    private void s3(HttpExchange ex, String path, byte[] body) throws IOException {
        // Only PUT is answered. S3 itself also serves GET, HEAD and DELETE on objects, which get
        // 405 here.
        if (!ex.getRequestMethod().equalsIgnoreCase("PUT")) {
            send(ex, 405, "application/xml", "<Error><Code>MethodNotAllowed</Code></Error>");
            return;
        }
        String streaming = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        byte[] object = streaming != null && streaming.startsWith("STREAMING-") ? decodeAwsChunked(body) : body;
        // Only the last path segment becomes the key, so a key "a/b" is stored as "b". S3 keeps
        // the whole path after the bucket as the key.
        String key = path.substring(path.lastIndexOf('/') + 1);
        server.putMedia(key, object);
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(object)) md5.append(String.format("%02x", b));
            ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        send(ex, 200, null, "");
    }

    /** The payload of an aws-chunked body: chunks of "<hex size>;chunk-signature=...\r\n<data>\r\n", the last of size 0. */
    static byte[] decodeAwsChunked(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < body.length) {
            int lineEnd = i;
            while (lineEnd + 1 < body.length && !(body[lineEnd] == '\r' && body[lineEnd + 1] == '\n')) lineEnd++;
            String header = new String(body, i, lineEnd - i, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(body, lineEnd + 2, size);
            i = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (type != null) ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        }
        ex.close();
    }
}
