/*
 * Feeds raw JSON frames to LiveSocketManager.dispatchMessageArray and records what reaches the
 * room's handler. A frame's result array is split into messages, and each goes out under its code
 * with a parsed model. Unknown types, chats missing a sender, and text that is not JSON produce
 * nothing. The handler is installed per test and cleared afterwards because the manager is a
 * shared singleton.
 */
package com.obtara.easylive.live.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.obtara.easylive.live.dispatch.SocketHandler;
import com.obtara.easylive.live.websocket.model.RoomIntroMsgModel;
import com.obtara.easylive.model.LiveMessage;
import com.tortavio.host.HostRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/** The room socket's frames as the room reads them: each message of a frame goes to the room's handler under its code. */
@RunWith(HostRunner.class)
public class LiveSocketManagerDispatchTest {

    /**
     * Filled by the handler; JUnit creates a new test instance for each test method, so the list
     * starts empty every time.
     */
    private final List<Message> got = new ArrayList<>();

    private void connectHandler() {
        LiveSocketManager.getInstance().setHandler(new SocketHandler() {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the original may be recycled once handleMessage
                // returns.
                got.add(Message.obtain(msg));
            }
        });
    }

    @After
    public void dropHandler() {
        // Clearing the handler keeps later tests from delivering into this instance's list.
        LiveSocketManager.getInstance().setHandler(null);
    }

    @Test
    public void eachMessageOfAFrameReachesTheRoomUnderItsCode() {
        connectHandler();
        LiveSocketManager.getInstance().dispatchMessageArray("{\"result\":["
                + "{\"type\":\"publicchat\",\"userid\":\"7\",\"nickname\":\"Ann\",\"msgbody\":\"hi\",\"userlevel\":3},"
                + "{\"type\":\"somethingnew\"},"
                + "{\"type\":\"roomintroduce\",\"msgbody\":\"about us\"}]}");
        // Three entries give two messages, because the unknown type is skipped; that puts the
        // intro at index 1 under code 511.
        assertEquals(2, got.size());
        assertEquals(1, got.get(0).what);
        LiveMessage chat = (LiveMessage) got.get(0).obj;
        assertEquals("7", chat.getSenderId());
        assertEquals("hi", chat.getMsgbody());
        assertEquals(3, chat.getUserlevel());
        assertEquals(511, got.get(1).what);
        assertTrue(got.get(1).obj instanceof RoomIntroMsgModel);
    }

    @Test
    public void aChatWithoutItsSenderAndABrokenFrameAreDropped() {
        connectHandler();
        // The chat has no userid and is dropped; the next line's text is not JSON and is swallowed
        // without throwing.
        LiveSocketManager.getInstance().dispatchMessageArray("{\"result\":[{\"type\":\"publicchat\",\"msgbody\":\"hi\"}]}");
        LiveSocketManager.getInstance().dispatchMessageArray("not a frame");
        assertEquals(0, got.size());
    }
}
