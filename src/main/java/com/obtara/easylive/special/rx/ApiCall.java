/*
 * Observable base with no members; subclasses supply subscribeActual.
 */
package com.obtara.easylive.special.rx;

import io.reactivex.Observable;

public abstract class ApiCall<T> extends Observable<T> {

}
