/*
 * Start-of-PK message with the same type, subtype and audioPkInfo fields as ELPKEndModel but no
 * message body, operating user or recommended list; nothing is annotated, so all three bind by
 * their exact field names.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class ELPKStartModel implements Serializable
{
    private static final long serialVersionUID = 1544258661698917006L;
    
    private String type;
    private int subtype;
    
    private ELAudioPKInfo audioPkInfo;
    
    public ELAudioPKInfo getAudioPkInfo()
    {
        return audioPkInfo;
    }
    
    public int getSubtype()
    {
        return subtype;
    }
    
    public String getType()
    {
        return type;
    }
    
    public void setAudioPkInfo(ELAudioPKInfo audioPkInfo)
    {
        this.audioPkInfo = audioPkInfo;
    }
    
    public void setSubtype(int subtype)
    {
        this.subtype = subtype;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
}
