package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The endpoints, by action: "x.php/ac" and "x.php?ac=ac" calls go by their ac, the module paths
 * ("account/login/login", with or without the "v2/mars/" prefix) by their path. Each answers in
 * the envelope its Retrofit interface parses: the newer {code,msg,data} (code 0 is success) or the
 * older {result,errorcode} ("ok" is success). A refusal's sentence goes in msg, or in the older
 * envelope's errorcode, which the app shows as it stands; ACCESS_TOKEN_INVALID stays a code, as the
 * app reads it. Unknown calls get a 404, as from the real host.
 */
final class Routes {

    interface Handler {
        Object run(Call c);
    }

    private static final class Route {
        final boolean newEnvelope;
        final Handler handler;

        Route(boolean newEnvelope, Handler handler) {
            this.newEnvelope = newEnvelope;
            this.handler = handler;
        }
    }

    static final class Call {
        final Store store;
        final StubServer.Req req;

        Call(Store store, StubServer.Req req) {
            this.store = store;
            this.req = req;
        }

        String stringParam(String name) {
            String v = req.param(name);
            return v == null ? "" : v;
        }

        int intParam(String name) {
            String v = req.param(name);
            if (v == null || v.isEmpty()) {
                return 0;
            }
            return (int) Double.parseDouble(v);
        }

        int intParam(String name, int dflt) {
            return req.param(name) == null || req.param(name).isEmpty() ? dflt : intParam(name);
        }

        Store.User meOrNull() {
            for (String t : tokens()) {
                Store.User u = store.userByToken(t);
                if (u != null) {
                    return u;
                }
            }
            return null;
        }

        /** Where a call may carry its token: the token parameter, the m-tk or token header, or a bearer authorization. */
        private String[] tokens() {
            return new String[]{req.param("token"), req.header("m-tk"), req.header("token"), bearer()};
        }

        private String bearer() {
            String a = req.header("authorization");
            return a != null && a.startsWith("Bearer ") ? a.substring(7) : null;
        }

        Store.User me() {
            Store.User u = meOrNull();
            if (u == null) {
                // A guest sends no token: the older envelope then carries the sentence, which the app shows.
                boolean guest = java.util.Arrays.stream(tokens()).allMatch(t -> t == null || t.isEmpty());
                throw new Store.Fail(2, guest ? "NOT_SIGNED_IN" : "ACCESS_TOKEN_INVALID", "请先登录");
            }
            return u;
        }

        Store.User userParam(String... names) {
            for (String n : names) {
                if (intParam(n) > 0) {
                    return store.user(intParam(n));
                }
            }
            return me();
        }

        Store.Room room() {
            if (intParam("sessionid") > 0) {
                return store.room(intParam("sessionid"));
            }
            Store.User anchor = store.user(intParam("anchorid") > 0 ? intParam("anchorid") : me().id);
            Store.Room r = store.rooms.get(anchor.session);
            if (r == null) {
                throw new Store.Fail(5, "SESSION_NOT_EXIST", "该用户没有直播间：" + anchor.id);
            }
            return r;
        }
    }

    private static final Gson GSON = new Gson();
    private final Store store;
    private final Map<String, Route> table = new HashMap<>();

    Routes(Store store) {
        this.store = store;
        Accounts.register(this);
        Live.register(this);
        Extras.register(this);
        RoomTools.register(this);
        More.register(this);
        Anchor.register(this);
        Turntable.register(this);
        Party.register(this);
    }

    void neu(Handler h, String... keys) {
        add(true, h, keys);
    }

    void old(Handler h, String... keys) {
        add(false, h, keys);
    }

    private void add(boolean newEnvelope, Handler h, String... keys) {
        for (String k : keys) {
            if (table.put(k, new Route(newEnvelope, h)) != null) {
                throw new IllegalStateException("route registered twice: " + k);
            }
        }
    }

    /** Every served key with its envelope, sorted: "new  account/login/login", "old  followuser". */
    List<String> list() {
        List<String> out = new java.util.ArrayList<>();
        for (Map.Entry<String, Route> e : table.entrySet()) {
            out.add((e.getValue().newEnvelope ? "new  " : "old  ") + e.getKey());
        }
        java.util.Collections.sort(out, java.util.Comparator.comparing(x -> x.substring(5)));
        return out;
    }

    static String key(StubServer.Req req) {
        String path = req.path;
        int php = path.indexOf(".php");
        if (php >= 0) {
            String rest = path.substring(php + 4);
            if (rest.length() > 1) {
                return rest.substring(1);
            }
            String ac = req.query.get("ac");
            return ac == null ? "" : ac;
        }
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.startsWith("v2/mars/")) {
            p = p.substring("v2/mars/".length());
        }
        return p;
    }

    StubServer.Resp handle(StubServer.Req req) {
        byte[] file;
        synchronized (store) {
            file = store.file(req.path);
        }
        if (file != null) {
            return new StubServer.Resp(200, file, req.path.endsWith(".png") ? "image/png" : "application/octet-stream");
        }
        String key = key(req);
        Route route = table.get(key);
        if (route == null) {
            route = byLastSegment(key);
        }
        if (route == null) {
            StubServer.log("404 " + req.method + " " + req.path + (req.query.containsKey("ac") ? "?ac=" + req.query.get("ac") : ""));
            return new StubServer.Resp(404, "{\"error\":\"not found\"}");
        }
        Call call = new Call(store, req);
        JsonObject env = new JsonObject();
        synchronized (store) {
            try {
                Object data = route.handler.run(call);
                JsonElement json = data instanceof JsonElement ? (JsonElement) data
                        : data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data);
                if (route.newEnvelope) {
                    env.addProperty("code", 0);
                    env.addProperty("msg", "ok");
                    env.add("data", json);
                } else {
                    env.add("result", json);
                    env.addProperty("errorcode", "ok");
                }
            } catch (Store.Fail f) {
                StubServer.log(key + " refused: " + f.getMessage());
                if (route.newEnvelope) {
                    env.addProperty("code", f.code);
                    env.addProperty("msg", f.getMessage());
                    env.add("data", JsonNull.INSTANCE);
                } else {
                    boolean invalidToken = "ACCESS_TOKEN_INVALID".equals(f.errorcode);
                    env.add("result", invalidToken ? new JsonPrimitive("") : JsonNull.INSTANCE); // the app signs out on result "" with this code
                    env.addProperty("errorcode", invalidToken ? f.errorcode : f.getMessage());
                }
            } catch (RuntimeException e) {
                StubServer.log(key + " bad request: " + e);
                if (route.newEnvelope) {
                    env.addProperty("code", 5);
                    env.addProperty("msg", "请求参数有误");
                    env.add("data", JsonNull.INSTANCE);
                } else {
                    env.add("result", JsonNull.INSTANCE);
                    env.addProperty("errorcode", "请求参数有误");
                }
            }
        }
        return new StubServer.Resp(200, env.toString());
    }

    /** A module path's last segment ("verifyroom" for "room/room/verifyroom") when only one path ends so. */
    private Route byLastSegment(String key) {
        String tail = key.substring(key.lastIndexOf('/') + 1);
        Route found = null;
        for (Map.Entry<String, Route> e : table.entrySet()) {
            if (e.getKey().endsWith("/" + tail)) {
                if (found != null) {
                    return null;
                }
                found = e.getValue();
            }
        }
        return found;
    }

    // ---- shared JSON helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray users(Store store, List<Store.User> list, Store.User viewer) {
        JsonArray a = new JsonArray();
        for (Store.User u : list) {
            a.add(store.userJson(u, viewer));
        }
        return a;
    }

    static JsonArray sessions(Store store, List<Store.Room> rooms, Store.User viewer) {
        JsonArray a = new JsonArray();
        for (Store.Room r : rooms) {
            a.add(store.sessionJson(r, viewer));
        }
        return a;
    }

    static JsonArray page(JsonArray all, int start, int num) {
        JsonArray a = new JsonArray();
        int end = num <= 0 ? all.size() : Math.min(all.size(), start + num);
        for (int i = Math.max(0, start); i < end; i++) {
            a.add(all.get(i));
        }
        return a;
    }
}
