/*
 * Empty serializable type with no fields; its type alone is what it carries.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * 送礼物抛消息类
 */
public class ContributionGiftEvent implements Serializable {
    private static final long serialVersionUID = -3097273773232982166L;
}
