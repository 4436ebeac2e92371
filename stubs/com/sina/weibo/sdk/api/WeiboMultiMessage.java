// Stand-in for the Weibo SDK's WeiboMultiMessage: the text part the app sets.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
