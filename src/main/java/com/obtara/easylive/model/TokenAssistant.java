/*
 * Pairs a plain token string with a TokenNew object so that both can be held and serialized
 * together; the class only stores and returns them.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * @ClassName: TokenAssistant
 * @Description: Token
 */
public class TokenAssistant implements Serializable {
    private static final long serialVersionUID = -9087802241521357639L;

    private String token;

    private TokenNew tokenNew;

    public String getToken() {
        return token;
    }

    public TokenNew getTokenNew() {
        return tokenNew;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenNew(TokenNew tokenNew) {
        this.tokenNew = tokenNew;
    }
}
