/*
 * Red-packet notice with a coin count and the sender's name, photo and id, all in public fields.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class RedPacketInfo implements Serializable {
    public int coins;
    public String headphoto;
    public String sendname;
    public String senderid;
}
