/*
 * Serializable type with no fields, so its instances carry no data.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELRandomPKModel implements Serializable {
}
