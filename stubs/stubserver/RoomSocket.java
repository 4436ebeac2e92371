package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * One client of the room socket. The app joins with a "joinroom" text message and then sends chat;
 * the server pushes {"result":[message...]} text frames, the form the app's socket controller reads.
 * The anchor's socket closing ends the anchor's live.
 */
final class RoomSocket {

    private final Store store;
    private final OutputStream out;
    Store.Room room;
    Store.User user;
    String guestId;

    RoomSocket(Store store, OutputStream out) {
        this.store = store;
        this.out = out;
    }

    void onText(String text) {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            StubServer.log("socket: not a JSON object: " + text);
            return;
        }
        String type = msg.has("type") ? msg.get("type").getAsString() : "";
        synchronized (store) {
            switch (type) {
                case "joinroom":
                    join(msg);
                    break;
                case "exitroom":
                    leave();
                    break;
                case "publicchat":
                    if (room != null) {
                        store.chat(room, user, guestId, str(msg, "msgbody"), str(msg, "mentionname"), str(msg, "subtype"));
                    }
                    break;
                case "share":
                    if (room != null) {
                        store.systemMessage(room, (user != null ? user.nickname : "游客") + "分享了直播间");
                    }
                    break;
                case "drawgift":
                    if (room != null) {
                        msg.remove("signature");
                        if (user != null) {
                            Store.putUser(msg, user);
                        }
                        store.broadcast(room, msg);
                        room.drawings.add(msg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void join(JsonObject msg) {
        leave();
        int sessionId = msg.has("sessionid") ? msg.get("sessionid").getAsInt() : 0;
        Store.Room r = store.rooms.get(sessionId);
        user = store.userByToken(str(msg, "token"));
        guestId = user == null ? str(msg, "userid") : null;
        if (r == null || !r.open) {
            JsonObject err = new JsonObject();
            err.addProperty("type", "errormessage");
            err.addProperty("msg", "直播间" + sessionId + "未开播");
            err.addProperty("msgbody", "直播间" + sessionId + "未开播");
            send(err);
            return;
        }
        room = r;
        store.joinSocket(r, this);
    }

    private void leave() {
        if (room != null) {
            store.leaveSocket(room, this);
            room = null;
        }
    }

    void closed() {
        synchronized (store) {
            Store.Room r = room;
            leave();
            if (r != null && user != null && r.anchorId == user.id) {
                store.closeRoom(r);
            }
        }
    }

    void send(JsonObject message) {
        JsonArray list = new JsonArray();
        list.add(message);
        JsonObject frame = new JsonObject();
        frame.add("result", list);
        try {
            sendFrame(0x1, frame.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            StubServer.log("socket send failed: " + e.getMessage());
        }
    }

    synchronized void sendFrame(int opcode, byte[] payload) throws IOException {
        int len = payload.length;
        byte[] head;
        if (len < 126) {
            head = new byte[]{(byte) (0x80 | opcode), (byte) len};
        } else if (len < 65536) {
            head = new byte[]{(byte) (0x80 | opcode), 126, (byte) (len >> 8), (byte) len};
        } else {
            head = new byte[10];
            head[0] = (byte) (0x80 | opcode);
            head[1] = 127;
            for (int i = 0; i < 8; i++) {
                head[9 - i] = (byte) ((long) len >> (8 * i));
            }
        }
        out.write(head);
        out.write(payload);
        out.flush();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
