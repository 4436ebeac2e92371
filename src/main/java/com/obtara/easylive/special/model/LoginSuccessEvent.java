/*
 * Field-less serializable type declaring only a fixed serialVersionUID.
 */
package com.obtara.easylive.special.model;

import java.io.Serializable;

public class LoginSuccessEvent implements Serializable{
    private static final long serialVersionUID = -1986015508157465671L;
}
