package com.tortavio.aidl;

import java.io.Serializable;

/**
 * The access token an SSOClient holds for its user.
 */
public class AccessToken implements Serializable {
}
