/*
 * A background thread opens a socket to API.SOCKET_SERVER and API.SOCKET_PORT, reads it line by
 * line and hands each line to the main thread. Strings posted on RxBus "action" are written to the
 * same socket from an io thread. Those threads and the main thread share the socket field, so
 * every write, swap and close of it goes through lock.
 */
package com.sydetro.user.netty;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.sydetro.user.net.API;
import com.sydetro.user.utils.RxBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 长连接服务：与服务器保持一条 TCP 连接，每行一条 json 消息。
 * 收到的消息在主线程发到 RxBus "receive_action"，并交给 RxNettyClientController 处理（心跳回复）；
 * RxBus "action" 上的消息发送给服务器。断开后每 5 秒重连，服务停止时断开。
 */
public class CoreService extends Service {

    private static final long RECONNECT_DELAY = 5000;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards socket: the loop thread sets it, the io thread writes to it, and onDestroy closes it
     * from the main thread.
     */
    private final Object lock = new Object();
    /**
     * Volatile because the main thread clears it in onDestroy while the loop thread reads it.
     */
    private volatile boolean running;
    private Thread thread;
    private Socket socket;
    private Observable<String> actionObs;
    private Subscription actionSubscription;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        actionObs = RxBus.get().register("action", String.class);
        // observeOn(io) keeps blocking socket writes off the posting thread. A message posted
        // while no socket is open is dropped by send, not queued.
        actionSubscription = actionObs.observeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                send(s);
            }
        });
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                connectLoop();
            }
        }, "CoreService");
        thread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The order matters. Clearing running stops reconnects, closing the socket makes a blocked
        // readLine throw, and interrupt wakes a pending sleep, so the loop thread exits whatever
        // it is doing.
        running = false;
        actionSubscription.unsubscribe();
        RxBus.get().unregister("action", actionObs);
        closeSocket();
        thread.interrupt();
    }

    private void connectLoop() {
        while (running) {
            try {
                Socket s = new Socket(API.SOCKET_SERVER, API.SOCKET_PORT);
                synchronized (lock) {
                    socket = s;
                }
                // onDestroy may have run while the constructor was still connecting and found no
                // socket to close, so the new one is closed here.
                if (!running) {
                    closeSocket();
                    return;
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
                String line;
                // readLine returns null when the server closes the stream; that ends this
                // connection and leads to a reconnect after RECONNECT_DELAY.
                while ((line = reader.readLine()) != null) {
                    receive(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            closeSocket();
            if (running) {
                try {
                    Thread.sleep(RECONNECT_DELAY);
                } catch (InterruptedException e) {
                    // The interrupt comes from onDestroy, so the thread ends instead of
                    // reconnecting.
                    return;
                }
            }
        }
    }

    private void receive(final String line) {
        // Each line gets its own runnable, in which the RxBus post runs before JudgeOperation,
        // both on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RxBus.get().post("receive_action", line);
                RxNettyClientController.JudgeOperation(CoreService.this, line);
            }
        });
    }

    private void send(String message) {
        synchronized (lock) {
            if (socket == null) {
                return;
            }
            try {
                OutputStream out = socket.getOutputStream();
                // The trailing newline matches the reader's framing of one message per line.
                out.write((message + "\n").getBytes(UTF_8));
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeSocket() {
        synchronized (lock) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                socket = null;
            }
        }
    }
}
