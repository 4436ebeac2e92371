/*
 * Holds a stream's subscribe and publish URL strings, an int flag and a uid, and defines identity
 * by uid alone. getProbeSize reads the shared server config, and getWSIP extracts the host from
 * the publish URL.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.utils.StringUtils;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;

public class Rtmp implements Serializable, Cloneable {

  @SerializedName("subscribe_url")
  private String subscribeUrl;

  @SerializedName("publish_url")
  private String publishUrl;

  @SerializedName("isneedtryngb")
  private int isNeedNGB;

  private long uid;

  public int getProbeSize() {
    ServerConfig serverConfig = ServerConfigManager.getInstance().getServerConfig();
    // Falls back to 100 * 1024 = 102400 when no server config is loaded, the same default that
    // ServerConfig gives its own probe size.
    return serverConfig != null ? serverConfig.getProbeSize() : 100 * 1024;
  }

  public String getPublishUrl() {
    return publishUrl;
  }

  public String getSubscribeUrl() {
    return subscribeUrl;
  }

  public long getUid() {
    return uid;
  }

  public String getWSIP() {
    // A blank publish URL returns the four-letter text "null", not a null reference, while a parse
    // failure returns an empty string.
    if (StringUtils.isBlank(publishUrl))
      return "null";
    try {
      return new URI(publishUrl).getHost();
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    return "";
  }
  
  @Override
  public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Folds the 64-bit uid into an int; for uid 5 the result is 31 * 1 + 5 = 36.
      result = prime * result + (int) (uid ^ (uid >>> 32));
      return result;
  }

  @Override
  public boolean equals(Object obj) {
      if (this == obj)
          return true;
      if (obj == null)
          return false;
      if (getClass() != obj.getClass())
          return false;
      Rtmp other = (Rtmp) obj;
      // Only uid is compared, so two objects with different URLs but the same uid are equal, which
      // keeps equals consistent with hashCode.
      if (uid != other.uid)
          return false;
      return true;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public void setUid(long uid) {
      this.uid = uid;
  }
  public void setPublishUrl(String publishUrl) {
    this.publishUrl = publishUrl;
  }

  public void setSubscribeUrl(String subscribeUrl) {
    this.subscribeUrl = subscribeUrl;
  }

  public void setIsNeedNGB(int isNeedNGB) {
    this.isNeedNGB = isNeedNGB;
  }

  public int getIsNeedNGB() {
    return this.isNeedNGB;
  }

}
