/*
 * A process-wide event bus keyed by arbitrary tag objects. Each register call creates a new
 * PublishSubject and adds it to the tag's list, and post pushes content to every subject on that
 * list. unregister removes the matching subject. Subscribers get only events posted after they
 * subscribe, delivered on the posting thread unless they pick a scheduler.
 */
package com.sydetro.user.utils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 事件总线：按标签注册，post 把内容发给该标签下所有注册者
 */
public class RxBus {

    private static volatile RxBus instance;

    private final ConcurrentHashMap<Object, List<Subject>> subjects = new ConcurrentHashMap<>();

    public static RxBus get() {
        // Double-checked locking: volatile on instance ensures other threads see a fully
        // constructed bus.
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 注册
     *
     * @param tag   标签
     * @param clazz 内容的类型
     */
    public <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            // putIfAbsent settles a race where two threads create a list for the same tag; the
            // loser adopts the winner's list.
            List<Subject> old = subjects.putIfAbsent(tag, list);
            if (old != null) {
                list = old;
            }
        }
        Subject<T, T> subject = PublishSubject.create();
        list.add(subject);
        return subject;
    }

    /**
     * 取消注册
     *
     * @param tag        标签
     * @param observable register 返回的 Observable
     */
    public void unregister(Object tag, Observable observable) {
        List<Subject> list = subjects.get(tag);
        if (list != null) {
            list.remove(observable);
        }
    }

    /**
     * 发送
     *
     * @param tag     标签
     * @param content 内容
     */
    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        List<Subject> list = subjects.get(tag);
        if (list != null) {
            for (Subject subject : list) {
                subject.onNext(content);
            }
        }
    }
}
