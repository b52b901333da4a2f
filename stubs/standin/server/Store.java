// Stand-in for the app's backend API (not the real server): the in-memory state of every user
// (sign-in, two-factor, social accounts, posts, notifications, settings, subscription) and the
// rules that act on it. StandInServer routes the HTTP calls here; all methods hold the store's lock.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Store {

    /** An answer other than 2xx: the HTTP status and a short text for the body. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    // Enums.AccountType ints
    static final int TWITTER = 0, FACEBOOK = 1, FB_PAGE = 5, FB_GROUP = 6, FB_EVENT = 7, LINKEDIN = 8,
            LINKEDIN_ORG = 9, IG_SHARE = 10, IG_DIRECT = 11, PIN_PROFILE = 12, PIN_BOARD = 13;
    static final Set<Integer> TOP_LEVEL = Set.of(TWITTER, FACEBOOK, LINKEDIN, IG_SHARE, PIN_PROFILE);
    /** Accounts the app posts to by hand (share now): Facebook profiles and Instagram share. */
    static final Set<Integer> MANUAL = Set.of(FACEBOOK, IG_SHARE);
    /** Networks that will not take a post without an image. */
    static final Set<Integer> NEEDS_MEDIA = Set.of(IG_SHARE, IG_DIRECT, PIN_BOARD);

    static final int FREE_POST_LIMIT = 10, PREMIUM_POST_LIMIT = 100;
    static final int IG_DIRECT_DAILY_QUOTA = 25;
    static final long EMAIL_CODE_LIFETIME_MILLIS = 10 * 60_000L;
    static final long ADD_FLOW_LIFETIME_MILLIS = 10 * 60_000L;
    static final String NO_DATE = "0001-01-01T00:00:00";
    static final DateTimeFormatter WIRE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US).withZone(ZoneOffset.UTC);

    enum Kind { DRAFT, PENDING, DONE }

    static final class User {
        int id;
        String email, password;
        final Set<String> tokens = new LinkedHashSet<>();
        int subscription; // Enums.SubscriptionStatus: 0 None, 1 RemoveAd, 2 Premium (only setPlan changes it)
        String productId = "";
        final List<Map<String, String>> receipts = new ArrayList<>();
        String totpSecret, pendingSecret;
        boolean twoFA;
        String emailCode;
        long emailCodeExpires;
        String resetToken;
        boolean bestTimeToPost = true;
        boolean pushAccountErrors = true, pushPostErrors = true, mailAccountErrors = true, mailPostErrors = true;
        final Map<String, String> pushTokens = new LinkedHashMap<>(); // deviceId -> FCM token
        final List<Social> accounts = new ArrayList<>();
        final List<Post> posts = new ArrayList<>();
        final List<Notice> notices = new ArrayList<>();
        int addedCount;
    }

    /** A social account (userAccountId) of a user; sub-accounts link to their parent by external id. */
    static final class Social {
        int id, type;
        String name, externalId, parentExternalId;
        boolean needsReactivation, needsAppAdded, admin;
        final List<Candidate> candidates = new ArrayList<>(); // pages/groups/boards the provider lists for a parent
    }

    /** A page, group, event, organisation, Instagram business account or board a parent account can add. */
    static final class Candidate {
        int type;
        String externalId, name, accessToken;
        boolean admin, appAdded;
    }

    static final class PostAccount {
        int userAccountId;
        String privacy;
        int state; // 0 pending, 1 posted, 2 failed
    }

    static final class Post {
        int id;
        Kind kind;
        boolean manual;
        String message = "";
        Long time; // null: an undated draft
        Integer separation;
        final List<PostAccount> accounts = new ArrayList<>();
        final List<String> media = new ArrayList<>(); // guid.ext names, served under /media/
    }

    static final class Notice {
        int id, type, userAccountId, postId; // type: 0 AccountErrors, 1 PostErrors
        String title, message;
        boolean read;
        long created;
    }

    static final class AddFlow {
        int userId, type;
        boolean customScheme;
        long expires;
    }

    final List<Mail> outbox = new ArrayList<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, AddFlow> addFlows = new HashMap<>();
    String statusMessage = "";
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1001, nextSocialId = 5001, nextPostId = 9001, nextNoticeId = 1;

    static long now() { return System.currentTimeMillis(); }

    static String fmt(long millis) { return WIRE.format(Instant.ofEpochMilli(millis)); }

    /** postTime as the client sends it: yyyy-MM-dd'T'HH:mm:ss or yyyy-MM-dd HH:mm:ss (UTC); "" or null for none. */
    static Long parseTime(String s) {
        if (s == null || s.isBlank()) return null;
        StringBuilder sb = new StringBuilder();
        for (char c : s.trim().toCharArray()) sb.append(Character.isDigit(c) ? (char) ('0' + Character.digit(c, 10)) : c);
        String t = sb.toString().replace(' ', 'T');
        if (t.endsWith("Z")) t = t.substring(0, t.length() - 1);
        int dot = t.indexOf('.');
        if (dot > 0) t = t.substring(0, dot);
        if (t.equals(NO_DATE)) return null;
        try {
            return LocalDateTime.parse(t, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm[:ss]", Locale.US)).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (RuntimeException e) {
            throw new ApiError(400, "bad postTime: " + s);
        }
    }

    static String typeName(int type) {
        switch (type) {
            case FACEBOOK: return "Facebook"; case FB_PAGE: return "Facebook Page"; case FB_GROUP: return "Facebook Group";
            case FB_EVENT: return "Facebook Event"; case LINKEDIN: return "LinkedIn"; case LINKEDIN_ORG: return "LinkedIn Organization";
            case IG_SHARE: return "Instagram"; case IG_DIRECT: return "Instagram Business"; case PIN_PROFILE: return "Pinterest";
            case PIN_BOARD: return "Pinterest Board"; default: return "Twitter";
        }
    }

    static int parentTypeOf(int subType) {
        switch (subType) {
            case FB_PAGE: case FB_GROUP: case FB_EVENT: case IG_DIRECT: return FACEBOOK;
            case LINKEDIN_ORG: return LINKEDIN;
            case PIN_BOARD: return PIN_PROFILE;
            default: return -1;
        }
    }

    private static String slug(String s) {
        String t = s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
        return t.isEmpty() ? "x" : t;
    }

    private String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Totp.base32Encode(b).toLowerCase(Locale.ROOT);
    }

    private void mail(String to, String subject, String body) { outbox.add(new Mail(to, subject, body)); }

    // ---------------------------------------------------------------- users and sign-in

    synchronized User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    synchronized User requireUser(String email) {
        User u = userByEmail(email);
        if (u == null) throw new IllegalArgumentException("no user " + email);
        return u;
    }

    /** The user of an accountID + securityToken pair, or 401. Due posts are posted first. */
    synchronized User auth(Integer accountId, String token) {
        User u = accountId == null ? null : users.get(accountId);
        if (u == null || token == null || !u.tokens.contains(token)) throw new ApiError(401, "not authenticated");
        processDue(u);
        return u;
    }

    /** The user of an accountID alone (the calls that send no token), or 401. */
    synchronized User byAccountId(Integer accountId) {
        User u = accountId == null ? null : users.get(accountId);
        if (u == null) throw new ApiError(401, "unknown account");
        processDue(u);
        return u;
    }

    synchronized JsonObject register(String email, String password) {
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "invalid email address");
        if (password == null || password.isEmpty()) throw new ApiError(400, "password required");
        if (userByEmail(email) != null) throw new ApiError(418, "an account with this email address exists");
        User u = new User();
        u.id = nextUserId++;
        u.email = email.trim();
        u.password = password;
        users.put(u.id, u);
        return session(u);
    }

    /** A new session of the user: the account ID and a security token. */
    private JsonObject session(User u) {
        String t = token();
        u.tokens.add(t);
        JsonObject o = new JsonObject();
        o.addProperty("AccountID", u.id);
        o.addProperty("SecurityToken", t);
        return o;
    }

    synchronized JsonObject login(String email, String password) {
        User u = userByEmail(email);
        if (u == null || !u.password.equals(password)) throw new ApiError(422, "invalid credentials");
        JsonObject o = u.twoFA ? new JsonObject() : session(u);
        o.addProperty("AccountID", u.id);
        o.addProperty("TwoFAEnabled", u.twoFA);
        return o;
    }

    synchronized JsonObject loginWithCode(Integer accountId, String email, String password, String code) {
        User u = userByEmail(email);
        if (u == null || !u.password.equals(password) || (accountId != null && accountId != u.id)) throw new ApiError(422, "invalid credentials");
        if (!u.twoFA || !Totp.verify(u.totpSecret, code, now())) throw new ApiError(422, "invalid code");
        return session(u);
    }

    synchronized void logOut(Integer accountId, String token, String deviceId) {
        User u = accountId == null ? null : users.get(accountId);
        if (u == null) return;
        u.tokens.remove(token);
        if (deviceId != null) u.pushTokens.remove(deviceId);
    }

    synchronized void forgotPassword(String email, String base) {
        User u = userByEmail(email);
        if (u == null) throw new ApiError(404, "no account with this email address");
        u.resetToken = token();
        mail(u.email, "Reset your password", "Someone asked to reset the password of your account.\n"
                + "Open this link to choose a new one: " + base + "/resetpassword?token=" + u.resetToken
                + "\nIf it was not you, ignore this mail.");
    }

    /** Sets a new password through the reset link; false when the token is unknown or used. */
    synchronized boolean resetPassword(String resetToken, String newPassword) {
        if (resetToken == null || newPassword == null || newPassword.isEmpty()) return false;
        for (User u : users.values()) {
            if (resetToken.equals(u.resetToken)) {
                u.password = newPassword;
                u.resetToken = null;
                u.tokens.clear();
                return true;
            }
        }
        return false;
    }

    synchronized void sendEmailCode(User u) {
        u.emailCode = String.format("%06d", random.nextInt(1_000_000));
        u.emailCodeExpires = now() + EMAIL_CODE_LIFETIME_MILLIS;
        mail(u.email, "Your verification code", "Your verification code is " + u.emailCode
                + ". It expires in " + EMAIL_CODE_LIFETIME_MILLIS / 60_000 + " minutes.");
    }

    /** Result "0" ok (with a new TOTP secret to enrol), "1" invalid, "2" expired. */
    synchronized JsonObject validateEmailCode(User u, String code, String base) {
        JsonObject o = new JsonObject();
        if (u.emailCode == null || code == null || !u.emailCode.equals(code.trim())) {
            o.addProperty("Result", "1");
        } else if (now() > u.emailCodeExpires) {
            o.addProperty("Result", "2");
        } else {
            u.emailCode = null;
            u.pendingSecret = Totp.newSecret(random);
            o.addProperty("Result", "0");
            JsonObject d = new JsonObject();
            d.addProperty("Account", u.email);
            d.addProperty("ManualEntryKey", u.pendingSecret);
            d.addProperty("QrCodeSetupImageUrl", base + "/media/qr-" + u.id + ".png");
            o.add("TwoFAData", d);
        }
        return o;
    }

    synchronized JsonObject confirmTwoFA(User u, String code) {
        String secret = u.pendingSecret != null ? u.pendingSecret : u.totpSecret;
        boolean ok = Totp.verify(secret, code, now());
        if (ok) {
            u.totpSecret = secret;
            u.pendingSecret = null;
            u.twoFA = true;
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", ok);
        return o;
    }

    synchronized void updateTwoFA(User u, Boolean enabled) {
        if (enabled == null) throw new ApiError(400, "twoFAEnabled required");
        if (enabled) {
            if (u.totpSecret == null) throw new ApiError(400, "no authenticator enrolled");
            u.twoFA = true;
        } else {
            u.twoFA = false;
            u.totpSecret = null;
            u.pendingSecret = null;
        }
    }

    synchronized JsonObject accountSettings(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("loginEmail", u.email);
        o.addProperty("twoFactorAuthenticationEnabled", u.twoFA);
        o.addProperty("generateBestTimeToPost", u.bestTimeToPost);
        o.addProperty("newsletterEmail", "");
        o.addProperty("wantsEmail", false);
        o.addProperty("userName", "");
        return o;
    }

    synchronized void saveAccountSettings(User u, String email, String password, Boolean bestTime) {
        if (email != null && !email.isBlank() && !email.trim().equalsIgnoreCase(u.email)) {
            if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "invalid email address");
            if (userByEmail(email) != null) throw new ApiError(430, "email address in use");
            u.email = email.trim();
        }
        if (password != null && !password.isEmpty()) u.password = password;
        if (bestTime != null) u.bestTimeToPost = bestTime;
    }

    synchronized void deleteUser(User u) {
        users.remove(u.id);
        addFlows.values().removeIf(f -> f.userId == u.id);
    }

    // ---------------------------------------------------------------- subscription, push, settings

    static int planStatus(String plan) {
        String p = plan == null ? "" : plan.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
        if (p.isEmpty() || p.equals("free") || p.equals("none") || p.equals("unpaid")) return 0;
        if (p.contains("premium")) return 2;
        if (p.contains("removead") || p.contains("noads")) return 1;
        throw new IllegalArgumentException("unknown plan " + plan + " (free, removeAd, premium or a product id)");
    }

    synchronized void setPlan(String email, String plan) {
        User u = requireUser(email);
        u.subscription = planStatus(plan);
        u.productId = u.subscription == 0 ? "" : plan.contains(".") ? plan
                : u.subscription == 2 ? "com.smartpostapp.premiummonthly_v2" : "com.smartpostapp.removeadyearly_v2";
    }

    static int postLimit(User u) { return u.subscription == 2 ? PREMIUM_POST_LIMIT : FREE_POST_LIMIT; }

    synchronized JsonObject subscriptionStatus(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("subscriptionStatus", u.subscription);
        o.addProperty("platformType", 1);
        o.addProperty("productId", u.productId);
        o.addProperty("receiptData", "");
        return o;
    }

    synchronized void addSubscription(User u, String platform, String receipt, String productId) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("platformType", platform);
        r.put("receiptData", receipt);
        r.put("productId", productId);
        r.put("date", fmt(now()));
        u.receipts.add(r); // recorded only: no store here can confirm a purchase, so the user stays unpaid
    }

    synchronized JsonObject notificationSettings(User u, boolean push) {
        JsonObject o = new JsonObject();
        o.addProperty("AccountErrors", push ? u.pushAccountErrors : u.mailAccountErrors);
        o.addProperty("PostErrors", push ? u.pushPostErrors : u.mailPostErrors);
        return o;
    }

    synchronized void setNotificationSettings(User u, boolean push, Boolean accountErrors, Boolean postErrors) {
        if (push) {
            if (accountErrors != null) u.pushAccountErrors = accountErrors;
            if (postErrors != null) u.pushPostErrors = postErrors;
        } else {
            if (accountErrors != null) u.mailAccountErrors = accountErrors;
            if (postErrors != null) u.mailPostErrors = postErrors;
        }
    }

    // ---------------------------------------------------------------- social accounts

    Social social(User u, Integer userAccountId) {
        if (userAccountId != null) for (Social s : u.accounts) if (s.id == userAccountId) return s;
        return null;
    }

    synchronized JsonArray socialAccounts(User u, String base) {
        JsonArray a = new JsonArray();
        for (Social s : u.accounts) {
            JsonObject o = new JsonObject();
            o.addProperty("accountType", s.type);
            o.addProperty("avitarLocation", base + "/media/avatar-" + slug(s.externalId) + ".png");
            o.addProperty("needsReactivation", s.needsReactivation);
            o.addProperty("userAccountId", s.id);
            o.addProperty("userName", s.name);
            o.addProperty("postPrivacy", "");
            o.addProperty("needsAppAddedToSettings", s.needsAppAdded);
            o.addProperty("securityTokenExpiryDate", "");
            o.addProperty("groupId", s.externalId);
            o.addProperty("parentId", s.parentExternalId);
            a.add(o);
        }
        return a;
    }

    private Social newSocial(User u, int type, String name, String externalId, String parentExternalId) {
        Social s = new Social();
        s.id = nextSocialId++;
        s.type = type;
        s.name = name;
        s.externalId = externalId;
        s.parentExternalId = parentExternalId;
        u.accounts.add(s);
        if (TOP_LEVEL.contains(type)) addCandidates(s);
        return s;
    }

    /** What the provider would list for a parent account: its pages, groups, events, organisations, boards. */
    private static void addCandidates(Social parent) {
        int[][] kinds = parent.type == FACEBOOK ? new int[][]{{FB_PAGE, 3}, {FB_GROUP, 3}, {FB_EVENT, 2}, {IG_DIRECT, 2}}
                : parent.type == LINKEDIN ? new int[][]{{LINKEDIN_ORG, 2}}
                : parent.type == PIN_PROFILE ? new int[][]{{PIN_BOARD, 3}} : new int[0][];
        for (int[] k : kinds) {
            for (int i = 1; i <= k[1]; i++) {
                Candidate c = new Candidate();
                c.type = k[0];
                c.externalId = parent.externalId + "-" + slug(typeName(k[0])) + "-" + i;
                c.name = parent.name + " " + typeName(k[0]).replace("Facebook ", "").replace("LinkedIn ", "").replace("Pinterest ", "") + " " + i;
                c.accessToken = "at-" + c.externalId;
                // groups: 1 administered with the app added, 2 administered without it, 3 member only without it
                c.admin = k[0] != FB_GROUP || i <= 2;
                c.appAdded = k[0] != FB_GROUP || i == 1;
                parent.candidates.add(c);
            }
        }
    }

    /** GetAccountTokens: a one-time state for the add-account web flow. */
    synchronized String beginAdd(User u, int type, boolean customScheme) {
        if (!TOP_LEVEL.contains(type)) throw new ApiError(400, typeName(type) + " accounts are added through their parent account");
        AddFlow f = new AddFlow();
        f.userId = u.id;
        f.type = type;
        f.customScheme = customScheme;
        f.expires = now() + ADD_FLOW_LIFETIME_MILLIS;
        String state = token();
        addFlows.put(state, f);
        return state;
    }

    synchronized AddFlow flow(String state) {
        AddFlow f = state == null ? null : addFlows.get(state);
        return f == null || f.expires < now() || !users.containsKey(f.userId) ? null : f;
    }

    /** The provider's callback: adds the account signed in as {@code name}, or re-authorises it if present. */
    synchronized Social completeAdd(String state, String name) {
        AddFlow f = flow(state);
        if (f == null) throw new ApiError(400, "unknown or expired state");
        addFlows.remove(state);
        User u = users.get(f.userId);
        if (name == null || name.isBlank()) {
            for (Social s : u.accounts) if (s.type == f.type && s.needsReactivation) { name = s.name; break; }
        }
        if (name == null || name.isBlank()) name = typeName(f.type) + " User " + (++u.addedCount);
        String ext = slug(typeName(f.type)) + "-" + slug(name);
        for (Social s : u.accounts) {
            if (s.type == f.type && s.externalId.equals(ext)) { s.needsReactivation = false; return s; }
        }
        return newSocial(u, f.type, name.trim(), ext, ext);
    }

    synchronized int addSocialAccount(String email, int type, String name) {
        User u = requireUser(email);
        if (TOP_LEVEL.contains(type)) {
            String ext = slug(typeName(type)) + "-" + slug(name);
            for (Social s : u.accounts) if (s.type == type && s.externalId.equals(ext)) return s.id;
            return newSocial(u, type, name, ext, ext).id;
        }
        for (Social p : u.accounts) {
            if (p.type != parentTypeOf(type)) continue;
            for (Candidate c : p.candidates) {
                if (c.type == type && (name == null || c.name.equalsIgnoreCase(name))) return addSub(u, type, c.externalId).id;
            }
        }
        throw new IllegalStateException("no " + typeName(parentTypeOf(type)) + " account lists a " + typeName(type) + " named " + name);
    }

    synchronized JsonArray subAccountCandidates(User u, Integer parentId, int type, String base) {
        Social p = social(u, parentId);
        if (p == null) throw new ApiError(404, "no such account");
        JsonArray a = new JsonArray();
        for (Candidate c : p.candidates) {
            if (c.type != type) continue;
            Social added = null;
            for (Social s : u.accounts) if (s.type == type && s.externalId.equals(c.externalId)) added = s;
            JsonObject o = new JsonObject();
            o.addProperty("Id", c.externalId);
            o.addProperty("groupId", c.externalId);
            o.addProperty("userName", c.name);
            o.addProperty("avitarUrl", base + "/media/avatar-" + slug(c.externalId) + ".png");
            o.addProperty("accessToken", c.accessToken);
            o.addProperty("needsPermissionApproval", false);
            o.addProperty("isAdded", added != null);
            o.addProperty("needsReactivation", added != null && added.needsReactivation);
            o.addProperty("needsAppAddedToSettings", added != null ? added.needsAppAdded : !c.appAdded);
            a.add(o);
        }
        return a;
    }

    /** AddFacebookPage and siblings: the id is the provider id from the listing, or (re-adding) a userAccountId. */
    synchronized Social addSub(User u, int type, String id) {
        if (id == null) throw new ApiError(400, "id required");
        for (Social s : u.accounts) {
            if (s.type == type && (s.externalId.equals(id) || String.valueOf(s.id).equals(id))) {
                s.needsReactivation = false;
                return s;
            }
        }
        for (Social p : u.accounts) {
            if (p.type != parentTypeOf(type)) continue;
            for (Candidate c : p.candidates) {
                if (c.type == type && c.externalId.equals(id)) {
                    Social s = newSocial(u, type, c.name, c.externalId, p.externalId);
                    s.admin = c.admin;
                    s.needsAppAdded = !c.appAdded;
                    return s;
                }
            }
        }
        throw new ApiError(404, "no " + typeName(type) + " " + id + " listed for this user");
    }

    synchronized void deleteSocial(User u, Integer userAccountId) {
        Social s = social(u, userAccountId);
        if (s == null) throw new ApiError(404, "no such account");
        Set<Integer> gone = new LinkedHashSet<>();
        gone.add(s.id);
        if (TOP_LEVEL.contains(s.type)) {
            for (Social c : u.accounts) if (c != s && s.externalId.equals(c.parentExternalId)) gone.add(c.id);
        }
        u.accounts.removeIf(a -> gone.contains(a.id));
        for (Post p : u.posts) p.accounts.removeIf(pa -> gone.contains(pa.userAccountId));
        u.posts.removeIf(p -> p.accounts.isEmpty() && p.kind != Kind.DRAFT);
        for (Post p : u.posts) if (p.kind != Kind.DRAFT) p.manual = isManual(u, p);
    }

    synchronized boolean groupAdmin(User u, Integer userAccountId) {
        Social s = social(u, userAccountId);
        return s != null && s.type == FB_GROUP && s.admin;
    }

    synchronized void markNeedsReauthorisation(String email, int userAccountId) {
        User u = requireUser(email);
        Social s = social(u, userAccountId);
        if (s == null) throw new IllegalArgumentException("no account " + userAccountId);
        s.needsReactivation = true;
        notify(u, 0, s.id, 0, "Account needs to be re-authorized",
                s.name + " (" + typeName(s.type) + ") needs to be re-authorized. Log in to it again to keep posting to it.");
    }

    // ---------------------------------------------------------------- posts

    boolean isManual(User u, Post p) {
        for (PostAccount pa : p.accounts) {
            Social s = social(u, pa.userAccountId);
            if (s == null || !MANUAL.contains(s.type)) return false;
        }
        return !p.accounts.isEmpty();
    }

    static int pendingAccounts(User u) {
        int n = 0;
        for (Post p : u.posts) if (p.kind == Kind.PENDING) n += p.accounts.size();
        return n;
    }

    synchronized JsonObject postUsage(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("postCount", pendingAccounts(u));
        o.addProperty("postLimit", postLimit(u));
        o.addProperty("validPostTokenSum", 0);
        return o;
    }

    /** Pending automated posts whose time has come are posted; accounts that need re-authorising fail. */
    void processDue(User u) {
        long now = now();
        for (Post p : u.posts) {
            if (p.kind != Kind.PENDING || p.manual || p.time == null || p.time > now) continue;
            p.kind = Kind.DONE;
            List<String> failed = new ArrayList<>();
            for (PostAccount pa : p.accounts) {
                Social s = social(u, pa.userAccountId);
                pa.state = s == null || s.needsReactivation || s.needsAppAdded ? 2 : 1;
                if (pa.state == 2) failed.add(s == null ? "a deleted account" : s.name);
            }
            if (!failed.isEmpty()) postFailed(u, p, failed);
        }
    }

    private void postFailed(User u, Post p, List<String> names) {
        String text = p.message.length() > 40 ? p.message.substring(0, 40) + "…" : p.message;
        notify(u, 1, p.accounts.isEmpty() ? 0 : p.accounts.get(0).userAccountId, p.id, "Post failed",
                "Your post \"" + text + "\" failed to post to " + String.join(", ", names) + ".");
    }

    Post post(User u, Integer id) {
        if (id != null) for (Post p : u.posts) if (p.id == id) return p;
        throw new ApiError(404, "no such post");
    }

    /** The socialAccounts array of a create body, checked against the user's accounts. */
    List<PostAccount> postAccounts(User u, List<Map.Entry<Integer, String>> requested) {
        List<PostAccount> list = new ArrayList<>();
        Set<Integer> seen = new LinkedHashSet<>();
        for (Map.Entry<Integer, String> e : requested) {
            if (e.getKey() == null || social(u, e.getKey()) == null) throw new ApiError(428, "not one of your accounts: " + e.getKey());
            if (!seen.add(e.getKey())) continue;
            PostAccount pa = new PostAccount();
            pa.userAccountId = e.getKey();
            pa.privacy = e.getValue();
            list.add(pa);
        }
        return list;
    }

    /** Checks a post about to become pending: accounts, media, Instagram quota, queue limit. */
    private void checkSchedulable(User u, Post p, int extraAccounts) {
        if (p.accounts.isEmpty()) throw new ApiError(400, "no accounts");
        if (p.time == null) throw new ApiError(400, "postTime required");
        if (p.message.isBlank() && p.media.isEmpty()) throw new ApiError(400, "empty post");
        long day = Math.floorDiv(p.time, 86_400_000L);
        for (PostAccount pa : p.accounts) {
            Social s = social(u, pa.userAccountId);
            if (NEEDS_MEDIA.contains(s.type) && p.media.isEmpty()) throw new ApiError(428, typeName(s.type) + " needs an image");
            if (s.type == IG_DIRECT) {
                int n = 0;
                for (Post o : u.posts) {
                    if (o == p || o.kind == Kind.DRAFT || o.time == null || Math.floorDiv(o.time, 86_400_000L) != day) continue;
                    for (PostAccount x : o.accounts) if (x.userAccountId == s.id) n++;
                }
                if (n >= IG_DIRECT_DAILY_QUOTA) throw new ApiError(427, "Instagram allows " + IG_DIRECT_DAILY_QUOTA + " posts a day");
            }
        }
        if (extraAccounts > 0 && pendingAccounts(u) + extraAccounts > postLimit(u)) throw new ApiError(429, "post limit reached");
    }

    /** Makes p pending; a mix of hand-shared and automatic accounts is split into two posts. */
    private void makePending(User u, Post p) {
        p.kind = Kind.PENDING;
        List<PostAccount> manual = new ArrayList<>(), auto = new ArrayList<>();
        for (PostAccount pa : p.accounts) {
            pa.state = 0;
            (MANUAL.contains(social(u, pa.userAccountId).type) ? manual : auto).add(pa);
        }
        p.manual = auto.isEmpty();
        if (!manual.isEmpty() && !auto.isEmpty()) {
            p.accounts.removeAll(manual);
            Post m = copy(p, true);
            m.accounts.addAll(manual);
            m.manual = true;
            u.posts.add(m);
        }
    }

    private Post copy(Post p, boolean newId) {
        Post m = new Post();
        m.id = newId ? nextPostId++ : p.id;
        m.kind = p.kind;
        m.message = p.message;
        m.time = p.time;
        m.separation = p.separation;
        m.media.addAll(p.media);
        return m;
    }

    synchronized void createPost(User u, boolean draft, List<Map.Entry<Integer, String>> accounts, String message,
                                 String postTime, Integer separation, List<String> media) {
        Post p = new Post();
        p.message = message == null ? "" : message;
        p.time = parseTime(postTime);
        p.separation = separation;
        p.accounts.addAll(postAccounts(u, accounts));
        p.media.addAll(media);
        if (draft) {
            p.kind = Kind.DRAFT;
        } else {
            checkSchedulable(u, p, p.accounts.size());
            p.kind = Kind.PENDING;
        }
        p.id = nextPostId++;
        u.posts.add(p);
        if (!draft) makePending(u, p);
    }

    /** UpdateScheduledPost (draft: it becomes scheduled) and UpdateDraftPost. */
    synchronized void updatePost(User u, boolean asDraft, Integer id, String message, String postTime,
                                 List<String> media, List<Map.Entry<Integer, String>> accounts) {
        Post p = post(u, id);
        if (p.kind == Kind.DONE) throw new ApiError(426, "the post has already been posted");
        if (asDraft && p.kind != Kind.DRAFT) throw new ApiError(426, "not a draft");
        Post edited = copy(p, false);
        if (message != null) edited.message = message;
        if (postTime != null) edited.time = parseTime(postTime);
        if (media != null) { edited.media.clear(); edited.media.addAll(media); }
        edited.accounts.addAll(accounts != null ? postAccounts(u, accounts) : p.accounts);
        if (!asDraft) {
            int before = p.kind == Kind.PENDING ? p.accounts.size() : 0;
            checkSchedulable(u, edited, edited.accounts.size() - before);
        }
        p.message = edited.message;
        p.time = edited.time;
        p.media.clear();
        p.media.addAll(edited.media);
        if (accounts != null) { p.accounts.clear(); p.accounts.addAll(edited.accounts); }
        if (!asDraft) makePending(u, p);
    }

    synchronized void deletePost(User u, Integer id) { u.posts.remove(post(u, id)); }

    synchronized void setPostStatus(User u, Integer id, Boolean posted) {
        Post p = post(u, id);
        if (posted == null) throw new ApiError(400, "status required");
        if (p.kind == Kind.DRAFT) throw new ApiError(426, "a draft cannot be posted");
        p.kind = posted ? Kind.DONE : Kind.PENDING;
        for (PostAccount pa : p.accounts) pa.state = posted ? 1 : 0;
        if (posted && (p.time == null || p.time > now())) p.time = now();
    }

    synchronized void toDraft(User u, Integer id) {
        Post p = post(u, id);
        if (p.kind == Kind.DONE) throw new ApiError(426, "the post has already been posted");
        p.kind = Kind.DRAFT;
        p.manual = false;
        for (PostAccount pa : p.accounts) pa.state = 0;
    }

    static final int LIST_DRAFTS = 0, LIST_PENDING = 1, LIST_MANUAL = 2, LIST_PAST = 3;

    synchronized JsonArray postList(User u, int which, int page, int count, String base) {
        List<Post> list = new ArrayList<>();
        for (Post p : u.posts) {
            boolean in = which == LIST_DRAFTS ? p.kind == Kind.DRAFT : which == LIST_PAST ? p.kind == Kind.DONE
                    : p.kind == Kind.PENDING && p.manual == (which == LIST_MANUAL);
            if (in) list.add(p);
        }
        Comparator<Post> byTime = Comparator.comparingLong((Post p) -> p.time == null ? Long.MIN_VALUE : p.time).thenComparingInt(p -> p.id);
        if (which == LIST_DRAFTS) list.sort(Comparator.comparingInt((Post p) -> p.id).reversed());
        else if (which == LIST_PAST) list.sort(byTime.reversed());
        else list.sort(byTime);
        JsonArray a = new JsonArray();
        page = Math.max(page, 1);
        count = Math.max(count, 0);
        long from = (long) (page - 1) * count;
        for (long i = from; i < Math.min(list.size(), from + count); i++) a.add(postJson(list.get((int) i), base));
        return a;
    }

    static JsonObject postJson(Post p, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("scheduledPostId", p.id);
        o.addProperty("message", p.message);
        o.addProperty("postDate", p.time == null ? NO_DATE : fmt(p.time));
        if (p.separation != null) o.addProperty("postSeparationTime", p.separation);
        JsonArray accounts = new JsonArray();
        for (PostAccount pa : p.accounts) {
            JsonObject x = new JsonObject();
            x.addProperty("userAccountId", pa.userAccountId);
            if (pa.privacy != null && !pa.privacy.isEmpty()) x.addProperty("postPrivacy", pa.privacy);
            x.addProperty("postState", pa.state);
            accounts.add(x);
        }
        o.add("userAccounts", accounts);
        JsonArray media = new JsonArray();
        for (String m : p.media) media.add(base + "/media/" + m);
        o.add("mediaURLs", media);
        return o;
    }

    synchronized String postMessage(User u, Integer id) { return post(u, id).message; }

    synchronized JsonArray pastPostTimes(User u) {
        List<Long> times = new ArrayList<>();
        for (Post p : u.posts) if (p.kind == Kind.DONE && p.time != null && !times.contains(p.time)) times.add(p.time);
        times.sort(Comparator.reverseOrder());
        JsonArray a = new JsonArray();
        for (Long t : times) a.add(fmt(t));
        return a;
    }

    synchronized JsonArray pastMedia(User u, String base) {
        List<Post> posts = new ArrayList<>(u.posts);
        posts.removeIf(p -> p.kind == Kind.DRAFT);
        posts.sort(Comparator.comparingLong((Post p) -> p.time == null ? 0 : p.time).reversed());
        Set<String> media = new LinkedHashSet<>();
        for (Post p : posts) media.addAll(p.media);
        JsonArray a = new JsonArray();
        for (String m : media) a.add(base + "/media/" + m);
        return a;
    }

    /** Best times for one account: how many of the user's posts to it fall on each weekday (1 Mon..7 Sun) and UTC hour. */
    synchronized JsonArray postTimeSuggestions(User u, Integer userAccountId) {
        if (social(u, userAccountId) == null) throw new ApiError(404, "no such account");
        Map<Integer, Integer> counts = new TreeMap<>();
        for (Post p : u.posts) {
            if (p.kind == Kind.DRAFT || p.time == null) continue;
            for (PostAccount pa : p.accounts) {
                if (pa.userAccountId != userAccountId || pa.state == 2) continue;
                LocalDateTime t = LocalDateTime.ofEpochSecond(p.time / 1000, 0, ZoneOffset.UTC);
                counts.merge(t.getDayOfWeek().getValue() * 100 + t.getHour(), 1, Integer::sum);
            }
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("week", e.getKey() / 100);
            o.addProperty("hour", e.getKey() % 100);
            o.addProperty("rank", e.getValue());
            a.add(o);
        }
        return a;
    }

    /** Charts for the statistics screen, each {title, labels[], values[]}, counted from the user's posts. */
    synchronized JsonArray statistics(User u) {
        int drafts = 0, pending = 0, manual = 0, complete = 0, posted = 0, failed = 0;
        Map<String, Integer> perAccount = new LinkedHashMap<>();
        for (Social s : u.accounts) perAccount.put(s.name + " (" + typeName(s.type) + ")", 0);
        int[] weekday = new int[7];
        for (Post p : u.posts) {
            if (p.kind == Kind.DRAFT) { drafts++; continue; }
            if (p.kind == Kind.PENDING) { if (p.manual) manual++; else pending++; } else complete++;
            for (PostAccount pa : p.accounts) {
                if (p.kind == Kind.DONE) { if (pa.state == 2) failed++; else posted++; }
                Social s = social(u, pa.userAccountId);
                if (s != null) perAccount.merge(s.name + " (" + typeName(s.type) + ")", 1, Integer::sum);
            }
            if (p.time != null) weekday[LocalDateTime.ofEpochSecond(p.time / 1000, 0, ZoneOffset.UTC).getDayOfWeek().getValue() - 1]++;
        }
        JsonArray a = new JsonArray();
        a.add(chart("Posts", List.of("Pending", "Manual", "Complete", "Drafts"), List.of(pending, manual, complete, drafts)));
        a.add(chart("Deliveries to accounts", List.of("Posted", "Failed"), List.of(posted, failed)));
        a.add(chart("Posts per account", new ArrayList<>(perAccount.keySet()), new ArrayList<>(perAccount.values())));
        List<String> days = new ArrayList<>();
        List<Integer> dayCounts = new ArrayList<>();
        for (DayOfWeek d : DayOfWeek.values()) { days.add(d.getDisplayName(java.time.format.TextStyle.SHORT, Locale.US)); dayCounts.add(weekday[d.getValue() - 1]); }
        a.add(chart("Posts by weekday (UTC)", days, dayCounts));
        return a;
    }

    private static JsonObject chart(String title, List<String> labels, List<Integer> values) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        JsonArray l = new JsonArray(), v = new JsonArray();
        labels.forEach(l::add);
        values.forEach(v::add);
        o.add("labels", l);
        o.add("values", v);
        return o;
    }

    // ---------------------------------------------------------------- notifications

    private void notify(User u, int type, int userAccountId, int postId, String title, String message) {
        Notice n = new Notice();
        n.id = nextNoticeId++;
        n.type = type;
        n.userAccountId = userAccountId;
        n.postId = postId;
        n.title = title;
        n.message = message;
        n.created = now();
        u.notices.add(n);
        if (type == 0 ? u.mailAccountErrors : u.mailPostErrors) mail(u.email, title, message);
    }

    synchronized JsonArray notifications(User u, String base) {
        JsonArray a = new JsonArray();
        for (int i = u.notices.size() - 1; i >= 0; i--) {
            Notice n = u.notices.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("NotificationID", n.id);
            o.addProperty("AccountID", u.id);
            o.addProperty("Title", n.title);
            o.addProperty("Message", n.message);
            o.addProperty("IconURL", base + "/media/notice-" + (n.type == 0 ? "account" : "post") + ".png");
            o.addProperty("Type", n.type);
            o.addProperty("Status", 0);
            o.addProperty("IsRead", n.read);
            o.addProperty("Adddate", fmt(n.created));
            o.addProperty("userAccountId", n.userAccountId);
            o.addProperty("scheduledPostId", n.postId);
            a.add(o);
        }
        return a;
    }

    synchronized void setRead(User u, Integer id, Boolean read) {
        for (Notice n : u.notices) {
            if (id != null && n.id == id) { n.read = read == null || read; return; }
        }
        throw new ApiError(404, "no such notification");
    }
}
