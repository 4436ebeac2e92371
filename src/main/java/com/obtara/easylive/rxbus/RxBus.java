/*
 * Process-wide event bus built on one serialized PublishSubject, reached through a lazily created
 * holder singleton. Posts from any thread reach only current subscribers, and observeEvents passes
 * events of the requested class or its subclasses.
 */
package com.obtara.easylive.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

  private final Subject<Object> subject = PublishSubject.create().toSerialized();

  private RxBus() {}

  private static class Holder {
    private static final RxBus instance = new RxBus();
  }

  public static RxBus getDefault() {
    return Holder.instance;
  }

  public static RxBus getInstance() {
    return Holder.instance;
  }

  public void post(Object o) {
    send(o);
  }

  public void send(Object o) {
    subject.onNext(o);
  }

  public <T> Observable<T>  observeEvents(Class<T> eventType) {
    return subject.ofType(eventType);
  }

}
