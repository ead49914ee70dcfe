/*
 * Serves the API and socket.io events from one netty-socketio server, with an extra Netty handler
 * that takes every HTTP request under PATH before the socket.io handlers see it. That handler
 * decodes the form or multipart body into a string map and an optional file, and finds the session
 * token. It then calls handle while holding the Backend's monitor, which serialises all access to
 * the in-memory lists and maps, and writes the returned map back as JSON. handle dispatches on the
 * first path segment, and the helpers at the end build the reply maps. Pushes to the app are
 * broadcast to every connected client, with the target user's id built into the event name.
 */
package backend;

// Stands in for the app's server: the form API under /backend/apiv6/ (plus the multipart photo upload and the
// photos it serves) and its socket.io events, on one port, with all state in memory. Reference data that the
// server holds (countries, profile fields, credit packs, safety text, current app version) is in reference.json.

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.fasterxml.jackson.databind.ObjectMapper;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Backend {
    /**
     * Api only claims request paths that start with this prefix, and baseUrl and photoUrl add it
     * back, so it must start and end with a slash.
     */
    static final String PATH = "/backend/apiv6/";
    static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Formats the created_on fields in UTC, whatever the host's time zone.
     */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    /**
     * A user's id is always its index in users plus one. The int settings are 0/1 flags as the app
     * sends them, though toggle_notification_full stores any integer.
     */
    static class User {
        int id, credits, push = 1, newUser = 1, offer = 1, shake = 0, enablePin = 1;
        String googleId, email, fcmToken = "", username = "", age = "", gender = "", lookingFor = "", state = "",
                city = "", bio = "", countryId = "", countryName = "", passcode = "";
        /**
         * Only complete_profile_v2, delete_account and the report count set these, and nothing
         * here clears them.
         */
        boolean completed, deleted, banned;
        long created, lastSeen;
        /**
         * Chosen option ids from the reference profile fields; save_user_profile_new keeps out
         * unknown ids and duplicates.
         */
        List<Integer> options = new ArrayList<>();
        /**
         * Ids this user has blocked; the listings, chats and message sending check the set in both
         * directions.
         */
        Set<Integer> blocked = new HashSet<>();
    }

    /**
     * user is the owner's id. Only set_image_default sets isDefault, and it leaves at most one
     * photo per user marked.
     */
    static class Photo { int id, user; byte[] bytes; boolean isDefault; }
    /**
     * type is "visit", "crush" or "favourite"; from and to are user ids.
     */
    static class Activity { int from, to; String type; long time; }
    /**
     * A notification for user to, about user from; get_notifications marks it read when it lists
     * it.
     */
    static class Note { int to, from; String text; long time; boolean read; }
    /**
     * chat is the pair's id from chatId, so both directions of a conversation share it.
     */
    static class Message { int id, chat, from, to; String text; long time; boolean read; }
    static class SupportMessage { int id, user; boolean bySupport; String text; long time; }

    /**
     * Parsed reference.json. Its numbers are read through Number because Jackson may give Integer
     * or Long for them.
     */
    final Map<String, Object> ref;
    final SocketIOServer io;
    final int port;
    final byte[] avatar;
    final SecureRandom random = new SecureRandom();
    /**
     * Users are never removed (deletion only sets a flag), so users.get(id - 1) stays valid for
     * every id handed out.
     */
    final List<User> users = new ArrayList<>();
    /**
     * Session token to user. Each sign-in adds a token, and logout removes only the one it was
     * called with, so a user can hold several.
     */
    final Map<String, User> tokens = new HashMap<>();
    /**
     * Insertion order is upload order, so photosOf lists photos oldest first and profileImage
     * falls back to the earliest one.
     */
    final Map<Integer, Photo> photos = new LinkedHashMap<>();
    final List<Activity> activities = new ArrayList<>();
    final List<Note> notes = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    /**
     * Key "lowId-highId" maps a pair of users to their chat id.
     */
    final Map<String, Integer> chats = new HashMap<>();
    final List<SupportMessage> support = new ArrayList<>();
    /**
     * Entries look like "reporterId>reportedId", so each pair counts once.
     */
    final Set<String> reports = new HashSet<>();
    /**
     * Purchase tokens that have already been credited.
     */
    final Set<String> purchaseTokens = new HashSet<>();
    /**
     * Counters start at 1 and are never reused; photo id 0 is reserved for the built-in avatar.
     */
    int nextPhoto = 1, nextMessage = 1, nextChat = 1;

    /**
     * Reference data comes first because the handlers read it. The avatar comes next, then the
     * real port, which must be known before the Configuration is built.
     */
    Backend(int port) throws Exception {
        InputStream in = Backend.class.getResourceAsStream("reference.json");
        // The fallback path is resolved against the working directory, for runs where the file is
        // not on the classpath.
        if (in == null) in = new FileInputStream("stubs/backend/backend/reference.json");
        try (InputStream r = in) { ref = JSON.readValue(r, Map.class); }
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        // Fills every pixel with one colour; photoBytes serves this PNG for photo id 0, the URL of
        // users with no photos.
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, 0xB0B0B0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        avatar = png.toByteArray();
        // For port 0, binds a throwaway socket to let the OS choose a free port and records that
        // number, so baseUrl reports the real port.
        if (port == 0) try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        this.port = port;
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        // 32 * 1024 * 1024 = 33,554,432 bytes, the largest request body that will be aggregated,
        // which also caps photo uploads.
        c.setMaxHttpContentLength(32 * 1024 * 1024);
        c.getSocketConfig().setReuseAddress(true); // a restart on the same port while old connections linger
        c.setTransports(Transport.POLLING); // this server loses the client's upgrade to websocket now and then
        io = new SocketIOServer(c);
        // Api goes right after the HTTP encoder, so it receives aggregated FullHttpRequest objects
        // ahead of socket.io's handlers and can pass on whatever it doesn't answer.
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addAfter(HTTP_ENCODER, "backendApi", new Api());
            }
        });
        // Relays typing state: the client sends a JSON string, and it is broadcast again as
        // "typing_event_<to_user>". It touches no shared state, so it runs outside the lock.
        io.addEventListener("typing_event_v2", String.class, (client, data, ack) -> {
            Map<?, ?> e = JSON.readValue(data, Map.class);
            emit("typing_event_" + e.get("to_user"), m("from_user", String.valueOf(e.get("from_user")), "event", String.valueOf(e.get("event"))));
        });
    }

    /**
     * b is non-null in the catch only when the constructor succeeded and io.start failed, so only
     * then is there a server to stop.
     */
    public static Backend start(int port) {
        Backend b = null;
        try {
            b = new Backend(port);
            b.io.start();
            return b;
        } catch (Exception e) { // a failed bind arrives here as java.net.BindException
            if (b != null) b.io.stop();
            throw new RuntimeException(e);
        }
    }

    /**
     * Always the loopback address with PATH, ending in a slash so that photoUrl can append
     * "photos/<id>".
     */
    public String baseUrl() { return "http://127.0.0.1:" + port + PATH; }

    public void stop() { io.stop(); }

    /**
     * The optional first argument is the port, with 8080 when it is absent and 0 for any free
     * port; a non-numeric argument throws NumberFormatException.
     */
    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + b.baseUrl());
        System.out.println("Run the app with -Dnorvevia.base_url=" + b.baseUrl());
    }

    // ---- HTTP: answers /backend/apiv6/* and passes everything else on to netty-socketio ----

    class Api extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            // Forwarded messages are not released here, because the next handler takes them over.
            if (!(msg instanceof FullHttpRequest) || !((FullHttpRequest) msg).uri().startsWith(PATH)) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest req = (FullHttpRequest) msg;
            try {
                // The endpoint is the decoded path without the prefix or the query:
                // "/backend/apiv6/get_user_details/7?x=1" gives "get_user_details/7".
                String endpoint = new QueryStringDecoder(req.uri()).path().substring(PATH.length());
                FullHttpResponse res;
                if (req.method() == HttpMethod.GET && endpoint.startsWith("photos/")) {
                    // substring(7) drops "photos/", so "photos/12" looks up "12".
                    byte[] bytes = photoBytes(endpoint.substring(7));
                    res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, bytes == null ? HttpResponseStatus.NOT_FOUND : HttpResponseStatus.OK,
                            Unpooled.wrappedBuffer(bytes == null ? new byte[0] : bytes));
                    // Bytes that start with 0xFF, the JPEG start marker, are labelled JPEG;
                    // everything else, including an empty 404 body, is labelled PNG.
                    res.headers().set(HttpHeaderNames.CONTENT_TYPE, bytes != null && bytes.length > 1 && bytes[0] == (byte) 0xFF ? "image/jpeg" : "image/png");
                } else {
                    Map<String, String> form = new HashMap<>();
                    byte[] file = null;
                    // Only POST bodies are decoded; a GET leaves form empty and file null, so
                    // handle sees its defaults.
                    if (req.method() == HttpMethod.POST) {
                        // The factory argument false keeps uploads in memory, and destroy in the
                        // finally frees the decoder's data even when reading fails.
                        HttpPostRequestDecoder d = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), req);
                        try {
                            for (InterfaceHttpData x : d.getBodyHttpDatas()) {
                                // When several file parts arrive the last one wins, and a repeated
                                // attribute name keeps its last value.
                                if (x instanceof FileUpload) file = ((FileUpload) x).get();
                                else if (x instanceof Attribute) form.put(x.getName(), ((Attribute) x).getValue());
                            }
                        } finally {
                            d.destroy();
                        }
                    }
                    // The Authorization header wins; the form field of the same name is used only
                    // when the header is absent, and "" otherwise.
                    String token = req.headers().get("Authorization", form.getOrDefault("Authorization", ""));
                    // Strips whitespace and one double quote at each end: "\"ab12\"" becomes
                    // "ab12". An empty token matches no session.
                    token = token.trim().replaceAll("^\"|\"$", "");
                    Map<String, Object> reply;
                    // Same monitor as photoBytes, so requests on different connections never
                    // change the shared collections at the same time.
                    synchronized (Backend.this) {
                        try {
                            reply = handle(endpoint, form, token, file);
                        } catch (RuntimeException | java.io.IOException e) {
                            reply = m("status", false, "message", "Bad request: " + e);
                        }
                    }
                    res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, Unpooled.wrappedBuffer(JSON.writeValueAsBytes(reply)));
                    res.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=utf-8");
                }
                // Every response, photos included, asks the client not to cache it.
                res.headers().set(HttpHeaderNames.CACHE_CONTROL, "no-store");
                HttpUtil.setContentLength(res, res.content().readableBytes());
                // Echoes the request's keep-alive choice and closes the channel after the write
                // when it is off.
                boolean keepAlive = HttpUtil.isKeepAlive(req);
                HttpUtil.setKeepAlive(res, keepAlive);
                if (keepAlive) ctx.writeAndFlush(res);
                else ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
            } finally {
                // This handler consumed the request, so it must release it on every path,
                // including thrown exceptions.
                req.release();
            }
        }
    }

    /**
     * Id "0" is the built-in avatar. A non-numeric, unknown or deleted id gives null, which Api
     * turns into a 404.
     */
    synchronized byte[] photoBytes(String id) {
        if (id.equals("0")) return avatar;
        Photo p = photos.get(parseInt(id, -1));
        return p == null ? null : p.bytes;
    }

    // ---- the form API ----

    Map<String, Object> handle(String path, Map<String, String> f, String token, byte[] file) throws java.io.IOException {
        User me = tokens.get(token);
        // Splits the first segment from the rest: "get_activity/crush" gives endpoint
        // "get_activity" and arg "crush".
        String endpoint = path.contains("/") ? path.substring(0, path.indexOf('/')) : path;
        String arg = path.substring(endpoint.length()).replaceFirst("^/", "");
        long now = System.currentTimeMillis();
        switch (endpoint) {
            case "app_init":
                // A missing or non-numeric cur_version counts as 0, so it is expired whenever
                // current_version is above 0.
                if (parseInt(f.get("cur_version"), 0) < ((Number) ref.get("current_version")).intValue())
                    return m("status", false, "action", "expired");
                // The session is optional here; with an unknown token these checks are skipped and
                // the credit shop is returned.
                if (me != null && me.deleted) return m("status", false, "action", "deleted");
                if (me != null && !me.completed) return m("status", false, "action", "account_incomplete");
                return m("status", true, "credit_shop", ref.get("credit_packs"));
            case "login_signup_google": {
                String googleId = f.getOrDefault("google_id", ""), email = f.getOrDefault("google_email", "");
                if (googleId.isEmpty()) return m("status", false, "message", "Google sign-in failed, please try again");
                // a deleted account's Google id signs up anew
                User u = users.stream().filter(x -> x.googleId.equals(googleId) && !x.deleted).findFirst().orElse(null);
                if (u == null) {
                    u = new User();
                    // size + 1 keeps the id equal to the list position plus one, since users only
                    // grows.
                    u.id = users.size() + 1;
                    u.googleId = googleId;
                    u.email = email;
                    u.credits = ((Number) ref.get("starting_credits")).intValue();
                    u.created = now;
                    users.add(u);
                }
                u.lastSeen = now;
                // Two random 64-bit values in hex without leading zeros, so a token is at most 32
                // characters long.
                String newToken = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                tokens.put(newToken, u);
                // new_account stays true for a returning user who never completed the profile.
                return m("status", true, "data", m("id", u.id, "email", u.email), "token", newToken, "new_account", !u.completed);
            }
            case "fetch_countries":
                return m("status", true, "countries", ref.get("countries"));
            case "get_profile_fields_option": {
                // Each option carries its field's id, name and multi_option flag, so the app gets
                // both a nested and a per-option view.
                List<Object> fields = new ArrayList<>();
                for (Map<String, Object> fl : fields()) {
                    List<Object> opts = new ArrayList<>();
                    for (Map<String, Object> o : options(fl))
                        opts.add(m("id", o.get("id"), "field_option_id", fl.get("id"), "value", o.get("value"),
                                "field_name", fl.get("field_name"), "multi_option", fl.get("multi_option")));
                    fields.add(m("id", fl.get("id"), "field_name", fl.get("field_name"), "multi_option", fl.get("multi_option"),
                            "general_details", fl.get("general_details"), "searchable", fl.get("searchable"), "options", opts));
                }
                return m("status", true, "field_options_raw", fields);
            }
            case "get_safety_text":
                return m("status", true, "text", ref.get("safety_text"));
        }
        // Past this point there is a session. update_last_seen gets a bare false; the others carry
        // the message in both message and data.
        if (me == null) return endpoint.equals("update_last_seen") ? m("status", false)
                : m("status", false, "message", "Your session has expired, please sign in again", "data", "Your session has expired, please sign in again");
        // A valid token for a deleted account is refused, though the token is not removed.
        if (me.deleted) return m("status", false, "message", "This account has been deleted", "data", "This account has been deleted");
        switch (endpoint) {
            case "update_last_seen":
                me.lastSeen = now;
                return m("status", true);
            case "update_user_fcm_token":
                me.fcmToken = f.getOrDefault("fcm_token", "");
                return m("status", true);
            case "logout_app_user":
                // Drops only this token; the user's other tokens stay valid.
                tokens.remove(token);
                me.fcmToken = "";
                return m("status", true);
            case "delete_account":
                // Only a flag: the id and data stay, visible() hides the user, and the Google id
                // can sign up again.
                me.deleted = true;
                return m("status", true, "message", "Account deleted");
            case "complete_profile_v2": {
                // Checks run in order (name, age, gender M or F, country), and only the first
                // failure is reported, in data. save_user_profile_new uses message instead.
                String error = checkProfile(f);
                if (error == null && !f.getOrDefault("gender", "").matches("[MF]")) error = "Please select your gender";
                // Reference ids may be numbers, so both sides are compared as strings: id 5
                // matches "5".
                if (error == null && ref("countries").stream().noneMatch(c -> String.valueOf(c.get("id")).equals(f.get("country_id"))))
                    error = "Please select your country";
                if (error != null) return m("status", false, "data", error);
                // checkProfile has already passed, so f.get("username") is non-null inside
                // setProfile.
                setProfile(me, f);
                me.gender = f.get("gender");
                me.lookingFor = f.getOrDefault("lookingfor", "");
                me.countryId = f.get("country_id");
                me.countryName = f.getOrDefault("country_name", "");
                me.completed = true;
                return m("status", true, "data", profile(me));
            }
            case "save_user_profile_new": {
                String error = checkProfile(f);
                if (error != null) return m("status", false, "message", error);
                setProfile(me, f);
                me.bio = f.getOrDefault("bio", "");
                // The list is replaced, not merged. Ids with no field and duplicates are dropped:
                // [3, 3, 999] with no option 999 stores [3].
                me.options.clear();
                for (Object id : JSON.readValue(f.getOrDefault("field_options", "[]"), List.class))
                    if (fieldOf(((Number) id).intValue()) != null && !me.options.contains(((Number) id).intValue()))
                        me.options.add(((Number) id).intValue());
                return m("status", true, "message", "Profile Updated");
            }
            case "get_currentuser_profile": {
                Map<String, Object> data = profile(me);
                List<Object> chosen = new ArrayList<>();
                // fieldOf cannot be null here, because only ids it found were stored.
                for (int o : me.options) chosen.add(m("field_id", fieldOf(o).get("id"), "option_id", o));
                data.putAll(m("gender", me.gender, "lookingfor", me.lookingFor, "bio", me.bio, "email", me.email,
                        "country_id", me.countryId, "country_name", me.countryName, "allow_location_search", true,
                        "shake_to_exit", me.shake, "account_completed", me.completed ? 1 : 0, "profile_fields", chosen));
                return m("status", true, "data", data);
            }
            case "get_home_users": {
                // Both bounds are inclusive. A user whose age does not parse counts as -1, so any
                // non-negative ageStart excludes them.
                int from = parseInt(f.get("ageStart"), 0), to = parseInt(f.get("ageEnd"), Integer.MAX_VALUE);
                boolean withPhotos = "true".equalsIgnoreCase(f.get("has_photos")), onlyNew = "true".equalsIgnoreCase(f.get("show_new_members"));
                // last seen: any time, online now, today, this week, this month
                long day = 86400000L, seenWithin = new long[]{Long.MAX_VALUE, onlineMillis(), day, 7 * day, 30 * day}[parseInt(f.get("last_seen_index"), 0)];
                List<Object> list = new ArrayList<>();
                for (User u : others(me)) {
                    int age = parseInt(u.age, -1);
                    // && binds tighter than ||, so each filter is its own reason to skip.
                    if (age < from || age > to || withPhotos && photosOf(u).isEmpty() || onlyNew && !isNew(u)
                            || now - u.lastSeen >= seenWithin) continue;
                    Map<String, Object> row = summary(u);
                    row.putAll(m("new_member", isNew(u), "online", online(u), "profile_verified", "0"));
                    list.add(row);
                }
                return m("status", true, "data", list);
            }
            case "location_based_users": {
                List<Object> list = new ArrayList<>();
                // Inherits the blocking, visibility and most-recently-seen order of others().
                for (User u : others(me)) if (u.countryId.equals(me.countryId)) list.add(summary(u));
                return m("status", true, "data", m("fetched_users", list));
            }
            case "get_user_details": {
                User u = user(arg);
                // A user may open their own profile; no visit is recorded then.
                if (u == null || u.deleted || !u.completed) return m("status", false, "message", "This profile is not available");
                if (u != me) {
                    // Drops the earlier visit, so each viewer and profile pair keeps one visit
                    // with the latest time.
                    activities.removeIf(a -> a.type.equals("visit") && a.from == me.id && a.to == u.id);
                    activities.add(activity(me, u, "visit", now));
                }
                Map<String, Object> data = profile(u);
                List<Object> fields = new ArrayList<>(), images = new ArrayList<>();
                for (Map<String, Object> fl : fields()) {
                    List<Object> chosen = new ArrayList<>();
                    for (Map<String, Object> o : options(fl))
                        if (u.options.contains(((Number) o.get("id")).intValue())) chosen.add(m("option_id", o.get("id"), "option_name", o.get("value")));
                    if (!chosen.isEmpty())
                        fields.add(m("field_id", fl.get("id"), "field_name", fl.get("field_name"), "general_details", fl.get("general_details"), "options", chosen));
                }
                for (Photo p : photosOf(u)) images.add(m("id", String.valueOf(p.id), "url", photoUrl(p.id)));
                data.putAll(m("bio", u.bio, "online", online(u), "seen_time_ago", lastSeenText(u), "crush", has(me, u, "crush"),
                        "favourite", has(me, u, "favourite"), "profile_fields", fields, "images", images));
                return m("status", true, "data", data);
            }
            case "get_activity": {
                List<Object> byMe = new ArrayList<>(), forMe = new ArrayList<>();
                List<Activity> sorted = new ArrayList<>(activities);
                // Newest first, so both lists come out newest first.
                sorted.sort(Comparator.comparingLong((Activity a) -> a.time).reversed());
                for (Activity a : sorted) {
                    // arg picks the type, such as "visit", "crush" or "favourite"; any other arg
                    // gives two empty lists.
                    if (!a.type.equals(arg)) continue;
                    // Ids map to users.get(id - 1); hidden users are left out of both lists.
                    if (a.from == me.id && visible(users.get(a.to - 1))) byMe.add(summary(users.get(a.to - 1)));
                    if (a.to == me.id && visible(users.get(a.from - 1))) forMe.add(summary(users.get(a.from - 1)));
                }
                return m("status", true, "by_me", byMe, "for_me", forMe);
            }
            case "send_activity": {
                User u = user(f.get("to_user"));
                String type = f.getOrDefault("type", "");
                if (u == null || u == me || !type.matches("crush|favourite")) return m("status", false, "message", "Not possible");
                // A toggle: the first call adds the activity and notifies, the second removes it
                // without notifying.
                boolean on = !has(me, u, type);
                if (on) {
                    activities.add(activity(me, u, type, now));
                    notify(u, me, type.equals("crush") ? "sent you a crush" : "added you to favourites", now);
                } else {
                    activities.removeIf(a -> a.type.equals(type) && a.from == me.id && a.to == u.id);
                }
                return m("status", true, "type", type, "active", on);
            }
            case "report_profile": {
                User u = user(f.get("to_user"));
                if (u == null || u == me) return m("status", false, "message", "This profile can not be reported");
                // add returns false for a pair seen before, so a member counts once toward a ban.
                if (!reports.add(me.id + ">" + u.id)) return m("status", false, "message", "You have already reported this profile");
                // The '>' keeps ids apart: "5>13" ends with ">13" but not with ">3", so a report
                // on user 13 never counts for user 3. A ban only stops that user sending messages.
                if (reports.stream().filter(r -> r.endsWith(">" + u.id)).count() >= ((Number) ref.get("reports_to_ban")).intValue())
                    u.banned = true;
                return m("status", true, "message", "Profile reported, our team will review it");
            }
            case "user_has_pin":
                // Returns the PIN itself as well as whether one is set.
                return m("status", true, "has_pin", !me.passcode.isEmpty(), "passcode", me.passcode);
            case "update_user_passcode":
                // Exactly four ASCII digits: "0123" passes, "123" and "12345" fail.
                if (!f.getOrDefault("passcode", "").matches("\\d{4}")) return m("status", false, "message", "The PIN must be 4 digits");
                me.passcode = f.get("passcode");
                return m("status", true);
            case "reset_pin":
                me.passcode = "";
                return m("status", true);
            case "fetch_settings":
                return m("status", true, "push_notification", me.push, "offer_notification", me.offer,
                        "new_user_notification", me.newUser, "shake_to_exit", me.shake, "enable_pin", me.enablePin);
            case "toggle_notification_full":
                // Each setting keeps its value when its field is missing or not a number.
                me.push = parseInt(f.get("push_notification"), me.push);
                me.newUser = parseInt(f.get("new_user_notification"), me.newUser);
                me.offer = parseInt(f.get("offer_notification"), me.offer);
                me.shake = parseInt(f.get("shake_to_exit"), me.shake);
                me.enablePin = parseInt(f.get("enable_pin"), me.enablePin);
                return m("status", true);
            case "upload_user_photo": {
                if (file == null || file.length == 0) return m("status", false, "message", "No photo received");
                Photo p = new Photo();
                // Ids are never reused, so a deleted photo's URL keeps giving 404.
                p.id = nextPhoto++;
                p.user = me.id;
                p.bytes = file;
                photos.put(p.id, p);
                // The id is a string in replies, while Photo.id is an int.
                return m("status", true, "data", m("id", String.valueOf(p.id), "url", photoUrl(p.id)));
            }
            case "get_user_images": {
                List<Object> list = new ArrayList<>();
                for (Photo p : photosOf(me))
                    list.add(m("id", String.valueOf(p.id), "is_default", p.isDefault ? "1" : "0", "thumbnail_path", photoUrl(p.id), "url", photoUrl(p.id)));
                return m("status", true, "data", list);
            }
            case "set_image_default":
            case "delete_image_from_profile": {
                Photo p = photos.get(parseInt(f.get("image_id"), -1));
                if (p == null || p.user != me.id) return m("status", false, "message", "Photo not found");
                // The delete and set-default endpoints share the ownership check; only the action
                // differs.
                if (endpoint.equals("delete_image_from_profile")) photos.remove(p.id);
                else for (Photo o : photosOf(me)) o.isDefault = o == p;
                return m("status", true);
            }
            case "get_user_notifications_count":
                // Counts only unread notes; get_notifications is what marks them read.
                return m("status", true, "count", notes.stream().filter(n -> n.to == me.id && !n.read).count());
            case "get_notifications": {
                List<Object> list = new ArrayList<>();
                // Walks backwards so the newest come first, and listing a note marks it read.
                for (int i = notes.size() - 1; i >= 0; i--) {
                    Note n = notes.get(i);
                    if (n.to != me.id) continue;
                    n.read = true;
                    User u = users.get(n.from - 1);
                    list.add(m("user_id", String.valueOf(u.id), "username", u.username, "profile_image", profileImage(u),
                            "activity", n.text, "time_ago", ago(n.time, now)));
                }
                return m("status", true, "data", list);
            }
            case "get_chat_list": {
                Map<Integer, Message> last = new LinkedHashMap<>();
                // Messages are in send order, so the last put per chat leaves each chat with its
                // latest message.
                for (Message msg : messages) if (msg.from == me.id || msg.to == me.id) last.put(msg.chat, msg);
                List<Message> rows = new ArrayList<>(last.values());
                // reversed() flips the whole comparator: newest first, and within one millisecond
                // the higher message id first.
                rows.sort(Comparator.comparingLong((Message x) -> x.time).thenComparingInt(x -> x.id).reversed());
                List<Object> list = new ArrayList<>();
                for (Message msg : rows) {
                    User other = users.get((msg.from == me.id ? msg.to : msg.from) - 1);
                    // "1" when the caller sent the last message or has read it, else "0".
                    if (visible(other)) list.add(chatRow(msg, other, msg.from == me.id || msg.read ? "1" : "0"));
                }
                return m("status", true, "data", list);
            }
            case "get_user_messages": {
                User u = user(f.get("to_user"));
                if (u == null) return m("status", false, "message", "User not found");
                List<Object> list = new ArrayList<>();
                for (Message msg : messages) {
                    // chatId allocates a chat id for a pair that has never talked, so the
                    // chat_master_id returned is stable from the first call.
                    if (msg.chat != chatId(me, u)) continue;
                    // Opening the conversation marks the caller's incoming messages read; their
                    // own are left alone.
                    if (msg.to == me.id) msg.read = true;
                    list.add(message(msg));
                }
                return m("status", true, "chat_master_id", String.valueOf(chatId(me, u)), "data", list,
                        "this_user_blocked", me.blocked.contains(u.id), "other_user_blocked", u.blocked.contains(me.id));
            }
            case "send_chat_message_creditbased": {
                User u = user(f.get("to_user"));
                String text = f.getOrDefault("message", "").trim();
                // Checks run in order (invalid input, ban, block either way, credits), and the
                // reason field tells the app which one failed.
                if (u == null || u == me || !visible(u) || text.isEmpty()) return m("status", false, "reason", "invalid", "msg", "Message can not be sent");
                if (me.banned) return m("status", false, "reason", "banned", "msg", "Your account has been banned after reports from other members");
                if (me.blocked.contains(u.id) || u.blocked.contains(me.id)) return m("status", false, "reason", "blocked", "msg", "This chat is blocked");
                // Senders with gender F pay nothing; everyone else pays message_cost. With
                // message_cost 2, 5 credits become 3.
                int cost = me.gender.equals("F") ? 0 : ((Number) ref.get("message_cost")).intValue();
                if (me.credits < cost) return m("status", false, "reason", "no_membership", "msg", "Not enough credits");
                me.credits -= cost;
                Message msg = new Message();
                msg.id = nextMessage++;
                msg.chat = chatId(me, u);
                msg.from = me.id;
                msg.to = u.id;
                msg.text = text;
                msg.time = now;
                messages.add(msg);
                // Broadcast under the recipient's id; chatRow describes the sender as the other
                // party, with status unread.
                emit("chat_message_" + u.id, m("data", chatRow(msg, me, "0")));
                Map<String, Object> data = message(msg);
                // "1" once the recipient has ever written in this chat.
                boolean both = messages.stream().anyMatch(x -> x.chat == msg.chat && x.from == u.id);
                data.putAll(m("to_user", String.valueOf(u.id), "chat_master_id", String.valueOf(msg.chat), "replied_by_bothside", both ? "1" : "0"));
                return m("status", true, "credit_deducted", cost > 0, "data", data);
            }
            case "get_user_last_seen": {
                User u = user(f.get("other_user_id"));
                if (u == null) return m("status", false, "message", "User not found");
                return m("status", true, "online", online(u), "last_seen", lastSeenText(u));
            }
            case "block_toggle_user": {
                User u = user(f.get("blocked_user_id"));
                if (u == null || u == me) return m("status", false, "message", "User not found");
                // Any type other than "block" unblocks.
                boolean block = "block".equals(f.get("type"));
                if (block) me.blocked.add(u.id);
                else me.blocked.remove(u.id);
                emit("user_chat_block_unblock", m("from_user", String.valueOf(me.id), "to_user", u.id, "type", block ? "block_user_chat" : "unblock_user_chat"));
                return m("status", true, "blocked", block);
            }
            case "get_user_credit_remaining":
                return m("status", true, "credit", me.credits);
            case "finish_purchase_credit": {
                // Plans are matched by equals on the reference value, and coins is read as a
                // string.
                Map<String, Object> pack = ref("credit_packs").stream().filter(p -> p.get("plan").equals(f.get("plan"))).findFirst().orElse(null);
                if (pack == null) return m("status", false, "message", "Unknown plan");
                // Each purchase token credits once. An absent token counts as "", so a second
                // purchase without one is refused.
                if (!purchaseTokens.add(f.getOrDefault("token", ""))) return m("status", false, "message", "This purchase has already been credited");
                me.credits += Integer.parseInt((String) pack.get("coins"));
                return m("status", true, "credit", me.credits);
            }
            case "get_support_messages": {
                List<Object> list = new ArrayList<>();
                for (SupportMessage s : support) if (s.user == me.id) list.add(supportRow(s));
                return m("status", true, "data", list);
            }
            case "send_support_chat_message": {
                String text = f.getOrDefault("message", "").trim();
                if (text.isEmpty()) return m("status", false, "message", "Empty message");
                SupportMessage s = new SupportMessage();
                // Ids run 1, 2, 3 in send order, shared across all users.
                s.id = support.size() + 1;
                s.user = me.id;
                s.text = text;
                s.time = now;
                support.add(s);
                return m("status", true, "data", supportRow(s));
            }
        }
        return m("status", false, "message", "Unknown endpoint " + endpoint);
    }

    // ---- helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /**
     * Trims first, so " 12 " gives 12. Null, "" and "1.5" all give otherwise, since the
     * NullPointerException and NumberFormatException are both caught.
     */
    static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /**
     * Sends to every connected client, so per-user events carry the user id in their name for each
     * client to match.
     */
    void emit(String event, Map<String, Object> payload) { io.getBroadcastOperations().sendEvent(event, payload); }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> ref(String key) { return (List<Map<String, Object>>) ref.get(key); }

    List<Map<String, Object>> fields() { return ref("profile_fields"); }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> options(Map<String, Object> field) { return (List<Map<String, Object>>) field.get("options"); }

    /**
     * Linear scan over every field's options; returns null for an option id the reference does not
     * define.
     */
    Map<String, Object> fieldOf(int optionId) {
        for (Map<String, Object> fl : fields())
            for (Map<String, Object> o : options(fl)) if (((Number) o.get("id")).intValue() == optionId) return fl;
        return null;
    }

    /**
     * Returns null when valid, otherwise the message to show. Age must lie between min_age and 120
     * inclusive, and a missing age counts as -1.
     */
    String checkProfile(Map<String, String> f) {
        if (f.getOrDefault("username", "").trim().isEmpty()) return "Please enter your name";
        if (parseInt(f.get("age"), -1) < ((Number) ref.get("min_age")).intValue() || parseInt(f.get("age"), -1) > 120)
            return "Please enter a valid age (" + ref.get("min_age") + " or older)";
        return null;
    }

    /**
     * Precondition: checkProfile passed, so username exists. Age is stored normalised: " 30"
     * becomes "30".
     */
    static void setProfile(User u, Map<String, String> f) {
        u.username = f.get("username").trim();
        u.age = String.valueOf(parseInt(f.get("age"), 0));
        u.state = f.getOrDefault("state", "").trim();
        u.city = f.getOrDefault("city", "").trim();
    }

    /**
     * "0", values outside 1 to users.size() and non-numbers give null. Deleted and incomplete
     * users are still returned, so callers check visible when it matters.
     */
    User user(String id) {
        int i = parseInt(id, 0);
        return i >= 1 && i <= users.size() ? users.get(i - 1) : null;
    }

    static boolean visible(User u) { return u.completed && !u.deleted; }

    /**
     * Leaves out the caller, hidden users and anyone blocked in either direction, and sorts by
     * most recently seen first.
     */
    List<User> others(User me) {
        List<User> list = new ArrayList<>();
        for (User u : users) if (u != me && visible(u) && !me.blocked.contains(u.id) && !u.blocked.contains(me.id)) list.add(u);
        list.sort(Comparator.comparingLong((User u) -> u.lastSeen).reversed());
        return list;
    }

    List<Photo> photosOf(User u) {
        List<Photo> list = new ArrayList<>();
        for (Photo p : photos.values()) if (p.user == u.id) list.add(p);
        return list;
    }

    String photoUrl(int id) { return baseUrl() + "photos/" + id; }

    /**
     * The default photo wins; otherwise the first upload, otherwise id 0, the avatar. Photos 4 and
     * 7 with 7 as default give 7, and with no default give 4.
     */
    String profileImage(User u) {
        Photo chosen = null;
        for (Photo p : photosOf(u)) if (chosen == null || p.isDefault) chosen = p;
        return photoUrl(chosen == null ? 0 : chosen.id);
    }

    Map<String, Object> summary(User u) {
        return m("id", String.valueOf(u.id), "username", u.username, "profile_image", profileImage(u), "age", u.age, "state", u.state, "city", u.city);
    }

    /**
     * Same as summary, except id is an int here rather than a string.
     */
    Map<String, Object> profile(User u) {
        Map<String, Object> data = summary(u);
        data.put("id", u.id);
        data.put("profile_verified", "0");
        return data;
    }

    /**
     * online_seconds from the reference, in milliseconds.
     */
    long onlineMillis() { return ((Number) ref.get("online_seconds")).intValue() * 1000L; }

    boolean online(User u) { return System.currentTimeMillis() - u.lastSeen < onlineMillis(); }

    /**
     * new_member_days converted to milliseconds and measured from account creation.
     */
    boolean isNew(User u) { return System.currentTimeMillis() - u.created < ((Number) ref.get("new_member_days")).intValue() * 86_400_000L; }

    String lastSeenText(User u) { return "Last seen " + ago(u.lastSeen, System.currentTimeMillis()); }

    /**
     * A future time clamps to 0 and under 60 seconds reads "just now". Otherwise the largest whole
     * unit wins: 7200 s gives "2 hours ago" and 90 s gives "1 minute ago". The loop always
     * returns, since s is at least 60.
     */
    static String ago(long time, long now) {
        long s = Math.max(0, (now - time) / 1000);
        if (s < 60) return "just now";
        long[] units = {86400, 3600, 60};
        String[] names = {"day", "hour", "minute"};
        for (int i = 0; ; i++) if (s >= units[i]) return s / units[i] + " " + names[i] + (s / units[i] == 1 ? "" : "s") + " ago";
    }

    /**
     * Directional: a crush from A to B says nothing about B to A.
     */
    boolean has(User from, User to, String type) {
        return activities.stream().anyMatch(a -> a.type.equals(type) && a.from == from.id && a.to == to.id);
    }

    static Activity activity(User from, User to, String type, long time) {
        Activity a = new Activity();
        a.from = from.id;
        a.to = to.id;
        a.type = type;
        a.time = time;
        return a;
    }

    /**
     * Stores the note for get_notifications and pushes it live under the recipient's id.
     */
    void notify(User to, User from, String text, long time) {
        Note n = new Note();
        n.to = to.id;
        n.from = from.id;
        n.text = text;
        n.time = time;
        notes.add(n);
        emit("new_notification_" + to.id, m("user_id", String.valueOf(from.id), "username", from.username, "activity", text));
    }

    /**
     * The key does not depend on argument order, so users 9 and 3 both give "3-9", and an unseen
     * pair takes the next counter value.
     */
    int chatId(User a, User b) {
        return chats.computeIfAbsent(Math.min(a.id, b.id) + "-" + Math.max(a.id, b.id), k -> nextChat++);
    }

    static String date(long time) { return DATE.format(Instant.ofEpochMilli(time)); }

    /**
     * created_on and created_on_org carry the same UTC timestamp.
     */
    static Map<String, Object> message(Message msg) {
        return m("id", String.valueOf(msg.id), "from_user", String.valueOf(msg.from), "message", msg.text,
                "created_on", date(msg.time), "created_on_org", date(msg.time));
    }

    /** A ChatRow (get_chat_list, chat_message_<uid>); user_id, username and profile_image describe the other party. */
    Map<String, Object> chatRow(Message msg, User other, String readStatus) {
        // to_user stays the message's recipient, so it equals user_id only when the caller sent
        // the message.
        Map<String, Object> row = message(msg);
        row.putAll(m("to_user", String.valueOf(msg.to), "user_id", String.valueOf(other.id), "username", other.username,
                "profile_image", profileImage(other), "chat_master_id", msg.chat, "msgreadstatus", readStatus));
        return row;
    }

    /**
     * by_support is "1" for replies marked as coming from support, else "0".
     */
    static Map<String, Object> supportRow(SupportMessage s) {
        return m("id", String.valueOf(s.id), "by_support", s.bySupport ? "1" : "0", "message", s.text,
                "created_on", date(s.time), "created_on_org", date(s.time));
    }
}
