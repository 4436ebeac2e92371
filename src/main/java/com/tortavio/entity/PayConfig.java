package com.tortavio.entity;

import java.io.Serializable;

/**
 * Payment options passed to SSOClient.pay.
 */
public class PayConfig implements Serializable {
}
