/*
 * Empty serializable class with no fields or methods, so only its type carries meaning.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELGotoBreakEggEvent  implements Serializable {
}
