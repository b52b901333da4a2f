// Stand-in for the app's backend API (not the real server): a small HTTP server on 127.0.0.1 that
// answers every call managers/WebManager.java makes under /api/v3600/<Ctrl>/<Action>, plus the pages
// around them (the add-account web flow, the password-reset link, media files). State is kept in
// memory per user by Store; nothing is seeded. Plain JDK (com.sun.net.httpserver) and Gson, no Android.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class StandInServer {
    /** The app's custom scheme: the add-account flow started with isCustomScheme=true ends on APP_SCHEME://addaccount/success. */
    public static final String APP_SCHEME = "alvivik";
    /** The path the add-account web flow ends on (success), on this server or under APP_SCHEME://. */
    public static final String ADD_ACCOUNT_SUCCESS_PATH = "/addaccount/success";
    public static final String ADD_ACCOUNT_FAILURE_PATH = "/addaccount/failure";
    static final int MIN_API_VERSION = 3600;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store = new Store();
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();
    private final OutsideServices outside = new OutsideServices(this); // GIPHY, Cognito and S3 for the SDKs
    private final HttpServer http;
    private final ExecutorService executor;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Mails the server "sent", oldest first (password reset, verification codes, error notices). */
    public List<Mail> outbox() {
        synchronized (store) { return new ArrayList<>(store.outbox); }
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stand-in API server listening on " + s.baseUrl() + "/api/v3600/");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- test hooks (the app never reaches these)

    /** Sets the user's plan: "free", "removeAd", "premium" or a product id such as com.smartpostapp.premiummonthly_v2. */
    public void setPlan(String email, String plan) { synchronized (store) { store.setPlan(email, plan); } }

    /** Marks a social account as needing re-authorisation and makes the account-error notification. */
    public void markAccountNeedsReauthorisation(String email, int userAccountId) {
        synchronized (store) { store.markNeedsReauthorisation(email, userAccountId); }
    }

    /** The base32 secret of the user's authenticator enrolment (the one being set up, else the active one), or null. */
    public String totpSecret(String email) {
        synchronized (store) {
            Store.User u = store.userByEmail(email);
            return u == null ? null : u.pendingSecret != null ? u.pendingSecret : u.totpSecret;
        }
    }

    /**
     * Adds a social account as the provider flow would and returns its userAccountId. Top-level types
     * (0 Twitter, 1 Facebook, 8 LinkedIn, 10 Instagram, 12 Pinterest) are named freely; a sub-account type
     * (5, 6, 7, 9, 11, 13) takes the listed page/group/board of that name (or the first if name is null)
     * from the user's parent account.
     */
    public int addSocialAccount(String email, int accountType, String name) {
        synchronized (store) { return store.addSocialAccount(email, accountType, name); }
    }

    /** Makes the user's outstanding email verification code expired. */
    public void expireEmailCode(String email) {
        synchronized (store) { store.requireUser(email).emailCodeExpires = 0; }
    }

    /** The banner text GetStatusMessageToUser answers ("" for none). */
    public void setStatusMessage(String message) { synchronized (store) { store.statusMessage = message == null ? "" : message; } }

    /** Product ids of the AddSubscription calls recorded for the user (recorded only; they do not make the user paid). */
    public List<String> recordedSubscriptions(String email) {
        synchronized (store) {
            List<String> ids = new ArrayList<>();
            for (Map<String, String> r : store.requireUser(email).receipts) ids.add(r.get("productId"));
            return ids;
        }
    }

    /** Serves {@code bytes} at /media/{name} (for uploads made outside the API). */
    public void putMedia(String name, byte[] bytes) { media.put(name, bytes.clone()); }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final String location;

        Reply(int status, String type, byte[] body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }
    }

    private static Reply json(JsonElement e) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8), null);
    }

    private static Reply ok() { return json(new JsonObject()); }

    private static Reply text(String s) { return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), null); }

    private static Reply html(int status, String title, String bodyHtml) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + bodyHtml + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
    }

    private static Reply redirect(String location) { return new Reply(302, null, new byte[0], location); }

    private static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        Reply r = json(o);
        return new Reply(status, r.type, r.body, null);
    }

    private void handle(HttpExchange ex) throws IOException {
        if (outside.handle(ex)) return;
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            Params p = new Params();
            p.addForm(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            if (raw.length > 0) p.addBody(new String(raw, StandardCharsets.UTF_8));
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null || host.isBlank() ? baseUrl() : "http://" + host;
            String lower = path.toLowerCase(Locale.ROOT);
            if (lower.matches("/api/v\\d+/.+")) {
                String route = lower.replaceFirst("^/api/v\\d+/", "").replaceAll("/+$", "");
                synchronized (store) { reply = api(route, p, base); }
            } else if (lower.startsWith("/media/")) {
                reply = mediaFile(URLDecoder.decode(path.substring(7), StandardCharsets.UTF_8));
            } else {
                synchronized (store) { reply = page(lower.replaceAll("/+$", ""), p, base); }
            }
        } catch (Store.ApiError e) {
            reply = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
        boolean noBody = reply.body.length == 0 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) { return in.readAllBytes(); }
    }

    /** Query, form and JSON-body keys, looked up case-insensitively; the literal "null" counts as missing. */
    static final class Params {
        final Map<String, JsonElement> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        void addForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                map.put(k, new JsonPrimitive(v));
            }
        }

        void addBody(String body) {
            String b = body.trim();
            if (b.startsWith("{")) {
                try {
                    JsonParser.parseString(b).getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), e.getValue()));
                } catch (RuntimeException e) {
                    throw new Store.ApiError(400, "body is not JSON");
                }
            } else {
                addForm(b);
            }
        }

        JsonElement get(String k) {
            JsonElement e = map.get(k);
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().equals("null")) return null;
            return e;
        }

        /** The first of the keys that has a non-empty value. */
        String str(String... keys) {
            for (String k : keys) {
                JsonElement e = get(k);
                String s = e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
                if (s != null && (!s.isEmpty() || keys.length == 1)) return s;
            }
            return null;
        }

        Integer integer(String... keys) {
            for (String k : keys) {
                String s = str(k);
                if (s == null || s.isBlank()) continue;
                try {
                    return Integer.valueOf(s.trim());
                } catch (NumberFormatException e) {
                    try {
                        double d = Double.parseDouble(s.trim());
                        if (d == Math.rint(d)) return (int) d;
                    } catch (NumberFormatException ignored) { }
                    throw new Store.ApiError(400, k + " is not a number: " + s);
                }
            }
            return null;
        }

        Boolean bool(String k) {
            String s = str(k);
            if (s == null || s.isBlank()) return null;
            s = s.trim().toLowerCase(Locale.ROOT);
            if (s.equals("true") || s.equals("1")) return true;
            if (s.equals("false") || s.equals("0")) return false;
            throw new Store.ApiError(400, k + " is not a boolean: " + s);
        }

        JsonArray array(String k) {
            JsonElement e = get(k);
            if (e == null) return null;
            if (e.isJsonArray()) return e.getAsJsonArray();
            String s = e.getAsString().trim();
            if (s.isEmpty()) return new JsonArray();
            if (s.startsWith("[")) return JsonParser.parseString(s).getAsJsonArray();
            JsonArray a = new JsonArray();
            for (String part : s.split(",")) a.add(part.trim());
            return a;
        }

        /** socialAccounts: [{userAccountId, postPrivacy?}] (or bare ids); null when absent. */
        List<Map.Entry<Integer, String>> accounts(String k) {
            JsonArray a = array(k);
            if (a == null) return null;
            List<Map.Entry<Integer, String>> list = new ArrayList<>();
            for (JsonElement e : a) {
                if (e.isJsonObject()) {
                    Params inner = new Params();
                    e.getAsJsonObject().entrySet().forEach(x -> inner.map.put(x.getKey(), x.getValue()));
                    list.add(new AbstractMap.SimpleEntry<>(inner.integer("userAccountId"), inner.str("postPrivacy")));
                } else {
                    Params inner = new Params();
                    inner.map.put("id", e);
                    list.add(new AbstractMap.SimpleEntry<>(inner.integer("id"), null));
                }
            }
            return list;
        }

        /** mediaURLs: guid names (the last path segment of whatever is sent); null when absent. */
        List<String> media(String k) {
            JsonArray a = array(k);
            if (a == null) return null;
            List<String> list = new ArrayList<>();
            for (JsonElement e : a) {
                if (e.isJsonNull()) continue;
                String s = e.getAsString().replaceAll("[?#].*$", "");
                s = s.substring(s.lastIndexOf('/') + 1);
                if (!s.isEmpty()) list.add(s);
            }
            return list;
        }
    }

    // ---------------------------------------------------------------- the API

    private Reply api(String route, Params p, String base) {
        switch (route) { // calls that send no security token
            case "authentication/registration":
                return json(store.register(p.str("emailAddress", "username"), p.str("password")));
            case "authentication/login":
                return json(store.login(p.str("username", "emailAddress"), p.str("password")));
            case "authentication/validate2fawithpassword":
                return json(store.loginWithCode(p.integer("accountId"), p.str("username", "emailAddress"), p.str("password"), p.str("twoFACode")));
            case "authentication/forgotpassword":
                store.forgotPassword(p.str("emailAddress"), base);
                return ok();
            case "authentication/logout":
                store.logOut(p.integer("accountID"), p.str("securityToken"), p.str("deviceId"));
                return ok();
            case "utilities/postcountforaccount":
                return json(store.postUsage(store.byAccountId(p.integer("accountID"))));
            case "utilities/isapiversionsupported": {
                Integer v = p.integer("apiVersion");
                return text(String.valueOf(v == null || v >= MIN_API_VERSION));
            }
            case "utilities/apistatus":
                return text("OK");
            case "utilities/getstatusmessagetouser": {
                JsonObject o = new JsonObject();
                o.addProperty("message", store.statusMessage);
                return json(o);
            }
            case "utilities/gets3mediametadata":
                return json(mediaMetadata(p.str("itemGuid")));
            default:
                break;
        }
        Store.User u = store.auth(p.integer("accountID"), p.str("securityToken"));
        switch (route) {
            // ---- AccountManagement
            case "accountmanagement/getaccounttokens": {
                Integer type = p.integer("accountType");
                if (type == null) throw new Store.ApiError(400, "accountType required");
                String state = store.beginAdd(u, type, Boolean.TRUE.equals(p.bool("isCustomScheme")));
                return text(base + "/oauth/authorize?state=" + state);
            }
            case "accountmanagement/getfacebookpages": return subList(u, p, Store.FB_PAGE, base);
            case "accountmanagement/getfacebookgroups": return subList(u, p, Store.FB_GROUP, base);
            case "accountmanagement/getfacebookevents": return subList(u, p, Store.FB_EVENT, base);
            case "accountmanagement/getlinkedinorganizations": return subList(u, p, Store.LINKEDIN_ORG, base);
            case "accountmanagement/getinstagramdirectaccounts": return subList(u, p, Store.IG_DIRECT, base);
            case "accountmanagement/getpinterestboardaccounts": return subList(u, p, Store.PIN_BOARD, base);
            case "accountmanagement/addfacebookpage": return addSub(u, p, Store.FB_PAGE);
            case "accountmanagement/addfacebookgroup": return addSub(u, p, Store.FB_GROUP);
            case "accountmanagement/addfacebookevent": return addSub(u, p, Store.FB_EVENT);
            case "accountmanagement/addlinkedinorganization": return addSub(u, p, Store.LINKEDIN_ORG);
            case "accountmanagement/addinstagramdirectaccount": return addSub(u, p, Store.IG_DIRECT);
            case "accountmanagement/addpinterestboard": return addSub(u, p, Store.PIN_BOARD);
            case "accountmanagement/getsocialaccounts":
                return json(store.socialAccounts(u, base));
            case "accountmanagement/deletesocailaccount":
            case "accountmanagement/deletesocialaccount":
                store.deleteSocial(u, p.integer("socailAccountID", "socialAccountID", "userAccountID"));
                return ok();
            case "accountmanagement/groupcheckifadministrator":
                return text(String.valueOf(store.groupAdmin(u, p.integer("userAccountID"))));
            case "accountmanagement/getaccountstatistics":
                return json(store.statistics(u));
            case "accountmanagement/getposttimesuggestions":
                return json(store.postTimeSuggestions(u, p.integer("userAccountID", "socialAccountID")));
            // ---- Authentication (signed in)
            case "authentication/sendemailvalidationcode":
                store.sendEmailCode(u);
                return ok();
            case "authentication/validateemailcode":
                return json(store.validateEmailCode(u, p.str("emailVerificationCode"), base));
            case "authentication/validate2fawithtoken":
                return json(store.confirmTwoFA(u, p.str("twoFACode")));
            // ---- Settings
            case "settings/getaccountsettings":
                return json(store.accountSettings(u));
            case "settings/saveaccountsettings":
                store.saveAccountSettings(u, p.str("loginEmail"), p.str("password"), p.bool("generateBestTimeToPost"));
                return ok();
            case "settings/update2fa":
                store.updateTwoFA(u, p.bool("twoFAEnabled"));
                return ok();
            case "settings/deleteaccount":
                store.deleteUser(u);
                return ok();
            // ---- Post
            case "post/getdraftposts": return postList(u, p, Store.LIST_DRAFTS, base);
            case "post/getscheduledposts":
                return postList(u, p, Boolean.TRUE.equals(p.bool("posted")) ? Store.LIST_PAST : Store.LIST_PENDING, base);
            case "post/getmanualscheduledposts": return postList(u, p, Store.LIST_MANUAL, base);
            case "post/schedulepost":
            case "post/createdraftpost": {
                List<Map.Entry<Integer, String>> accounts = p.accounts("socialAccounts");
                List<String> mediaNames = p.media("mediaURLs");
                store.createPost(u, route.endsWith("draftpost"), accounts == null ? List.of() : accounts, p.str("message"),
                        p.str("postTime"), p.integer("postSeparationTime"), mediaNames == null ? List.of() : mediaNames);
                return ok();
            }
            case "post/updatescheduledpost":
            case "post/updatedraftpost":
                store.updatePost(u, route.endsWith("draftpost"), p.integer("scheduledPostId"), p.str("message"), p.str("postTime"),
                        p.media("mediaURLs"), p.accounts("socialAccounts"));
                return ok();
            case "post/deletescheduledpost":
                store.deletePost(u, p.integer("scheduledPostId"));
                return ok();
            case "post/updatescheduledpoststatus":
                store.setPostStatus(u, p.integer("scheduledPostId"), p.bool("status"));
                return ok();
            case "post/updatescheduledpoststatustodraft":
                store.toDraft(u, p.integer("scheduledPostId"));
                return ok();
            case "post/getscheduledpostmessage": {
                String m = store.postMessage(u, p.integer("scheduledPostId"));
                // the client strips the outer quotes and turns only "\n" back into a newline
                return text("\"" + m.replace("\r\n", "\n").replace("\n", "\\n") + "\"");
            }
            case "post/getpastposttimes": return json(store.pastPostTimes(u));
            case "post/getpastpostmediaitems": return json(store.pastMedia(u, base));
            case "post/getsuggestedposttext": return json(suggestedTexts(p.str("postSummary")));
            case "post/searchstockphotos": return json(stockPhotos(p.str("searchString"), p.integer("page"), base));
            // ---- Subscriptions, push
            case "subscriptions/getsubscriptionstatusandplatform":
                return json(store.subscriptionStatus(u));
            case "subscriptions/addsubscription":
                store.addSubscription(u, p.str("platformType"), p.str("receiptData"), p.str("productId"));
                return ok();
            case "pushnotificationtokens/addpushnotificationtoken": {
                String token = p.str("token");
                if (token == null || token.isBlank()) throw new Store.ApiError(400, "token required");
                u.pushTokens.put(p.str("deviceId") == null ? "" : p.str("deviceId"), token);
                return ok();
            }
            // ---- Notification
            case "notification/getusernotifications": return json(store.notifications(u, base));
            case "notification/setisread":
                store.setRead(u, p.integer("notificationID"), p.bool("isRead"));
                return ok();
            case "notification/getpushnotificationsettings": return json(store.notificationSettings(u, true));
            case "notification/getemailnotificationsettings": return json(store.notificationSettings(u, false));
            case "notification/setpushnotificationsettings":
            case "notification/setemailnotificationsettings":
                store.setNotificationSettings(u, route.contains("push"), p.bool("accountErrors"), p.bool("postErrors"));
                return ok();
            default:
                throw new Store.ApiError(404, "no such API call: " + route);
        }
    }

    private Reply subList(Store.User u, Params p, int type, String base) {
        return json(store.subAccountCandidates(u, p.integer("socailAccountID", "socialAccountID"), type, base));
    }

    private Reply addSub(Store.User u, Params p, int type) {
        store.addSub(u, type, p.str("pageId", "groupId"));
        return ok();
    }

    private Reply postList(Store.User u, Params p, int which, String base) {
        Integer page = p.integer("page"), count = p.integer("count");
        return json(store.postList(u, which, page == null ? 1 : page, count == null ? 20 : count, base));
    }

    /** Post texts made from the summary: as a sentence, as a call to action, and with hashtags of its longer words. */
    private static JsonArray suggestedTexts(String summary) {
        JsonArray a = new JsonArray();
        if (summary == null || summary.isBlank()) return a;
        String s = summary.trim().replaceAll("\\s+", " ");
        String sentence = Character.toUpperCase(s.charAt(0)) + s.substring(1);
        a.add(sentence.matches(".*[.!?]$") ? sentence : sentence + ".");
        a.add("Don't miss it: " + s.replaceAll("[.!?]+$", "") + "!");
        StringBuilder tags = new StringBuilder();
        int n = 0;
        for (String w : s.split("[^\\p{L}\\p{N}]+")) {
            if (w.length() > 3 && n < 3 && tags.indexOf("#" + w.toLowerCase(Locale.ROOT) + " ") < 0) {
                tags.append('#').append(w.toLowerCase(Locale.ROOT)).append(' ');
                n++;
            }
        }
        a.add((sentence + " " + tags).trim());
        return a;
    }

    /** Stock photos for a search: 10 a page, 3 pages, images served by this server. */
    private static JsonArray stockPhotos(String query, Integer page, String base) {
        JsonArray a = new JsonArray();
        int pg = page == null ? 1 : page;
        if (query == null || query.isBlank() || pg < 1 || pg > 3) return a;
        String slug = query.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
        for (int i = 1; i <= 10; i++) {
            int id = pg * 100 + i;
            JsonObject o = new JsonObject();
            o.addProperty("Id", id);
            o.addProperty("PreviewUrl", base + "/media/stock-" + slug + "-" + id + "-preview.jpg");
            o.addProperty("LargeImageUrl", base + "/media/stock-" + slug + "-" + id + "-large.jpg");
            a.add(o);
        }
        return a;
    }

    // ---------------------------------------------------------------- web pages: add-account flow, password reset

    private Reply page(String path, Params p, String base) {
        switch (path) {
            case "":
                return html(200, "Stand-in API server", "<p>Stand-in for the app's backend. API under /api/v3600/.</p>");
            case "/oauth/authorize": { // the provider's sign-in page: signs straight in and calls back
                String state = p.str("state");
                Store.AddFlow f = store.flow(state);
                if (f == null) return redirect(base + ADD_ACCOUNT_FAILURE_PATH + "?error=invalid_state");
                String back = base + "/oauth/callback?state=" + enc(state);
                if (Boolean.TRUE.equals(p.bool("deny"))) return redirect(back + "&error=access_denied");
                String name = p.str("name");
                return redirect(back + "&code=" + enc(Integer.toHexString(state.hashCode())) + (name == null ? "" : "&name=" + enc(name)));
            }
            case "/oauth/callback": { // the provider's redirect back: adds (or re-authorises) the account
                String state = p.str("state");
                Store.AddFlow f = store.flow(state);
                String end = (f != null && f.customScheme) ? APP_SCHEME + ":/" : base;
                if (f == null) return redirect(base + ADD_ACCOUNT_FAILURE_PATH + "?error=invalid_state");
                if (p.str("error") != null || p.str("code") == null) {
                    store.addFlows.remove(state);
                    return redirect(end + ADD_ACCOUNT_FAILURE_PATH + "?error=" + enc(p.str("error") == null ? "no_code" : p.str("error")));
                }
                Store.Social s = store.completeAdd(state, p.str("name"));
                return redirect(end + ADD_ACCOUNT_SUCCESS_PATH + "?userAccountId=" + s.id + "&accountType=" + s.type);
            }
            case ADD_ACCOUNT_SUCCESS_PATH:
                return html(200, "Account added", "<p>You can go back to the app.</p>");
            case ADD_ACCOUNT_FAILURE_PATH:
                return html(200, "Account not added", "<p>" + esc(p.str("error")) + "</p>");
            case "/resetpassword": {
                String token = p.str("token"), password = p.str("password");
                if (password == null) {
                    return html(200, "Choose a new password", "<form method=\"post\" action=\"/resetpassword\"><input type=\"hidden\" name=\"token\" value=\""
                            + esc(token) + "\"><input type=\"password\" name=\"password\"><button type=\"submit\">Save</button></form>");
                }
                return store.resetPassword(token, password) ? html(200, "Password changed", "<p>Sign in with your new password.</p>")
                        : html(400, "This link is no longer valid", "");
            }
            default:
                return error(404, "not found: " + path);
        }
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- media: stored files, else a generated image

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "mov": return "video/quicktime";
            default: return "application/octet-stream";
        }
    }

    private byte[] mediaBytes(String name) {
        if (name == null || name.isEmpty() || name.contains("/")) return null;
        byte[] stored = media.get(name);
        if (stored != null) return stored;
        String type = contentType(name);
        if (!type.startsWith("image/")) return null;
        return media.computeIfAbsent(name, n -> generateImage(n, type.substring(6)));
    }

    private Reply mediaFile(String name) {
        byte[] b = mediaBytes(name);
        if (b == null) return error(404, "no media " + name);
        return new Reply(200, contentType(name), b, null);
    }

    private JsonObject mediaMetadata(String guid) {
        String name = guid == null ? null : guid.substring(guid.lastIndexOf('/') + 1);
        byte[] b = mediaBytes(name);
        if (b == null) throw new Store.ApiError(404, "no media " + guid);
        JsonObject o = new JsonObject();
        o.addProperty("ContentType", contentType(name));
        o.addProperty("Size", (double) b.length);
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(b));
            if (img != null) {
                o.addProperty("Width", (double) img.getWidth());
                o.addProperty("Height", (double) img.getHeight());
                o.addProperty("AspectRatio", img.getWidth() / (double) img.getHeight());
            }
        } catch (IOException ignored) { }
        return o;
    }

    /** A small picture whose colours come from the name: avatars square, other media 4:3. */
    private static byte[] generateImage(String name, String format) {
        boolean square = name.startsWith("avatar-") || name.startsWith("qr-") || name.startsWith("notice-");
        int w = square ? 96 : 320, h = square ? 96 : 240;
        int hash = name.hashCode();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((hash & 0xff) / 255f, 0.55f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor(((hash >> 8) & 0xff) / 255f, 0.35f, 1f));
        if (name.startsWith("qr-")) { // a pattern standing in for a QR code
            for (int i = 0; i < 64; i++) if (((Integer.rotateLeft(hash * 31 + i, i)) & 1) == 1) g.fillRect(8 + (i % 8) * 10, 8 + (i / 8) * 10, 10, 10);
        } else {
            g.fillOval(w / 4, h / 4, w / 2, h / 2);
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format.equals("jpeg") ? "jpg" : format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
