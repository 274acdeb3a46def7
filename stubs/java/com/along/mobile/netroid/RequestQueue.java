// Stand-in for the netroid library (com.along.mobile.netroid), written from this app's callers; not the real library.
package com.along.mobile.netroid;

import com.along.mobile.netroid.cache.DiskCache;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a small pool of worker threads and hands their outcomes to the main looper.
 */
public class RequestQueue {
    private final DiskCache cache;
    private final Set<Request<?>> pending = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final ExecutorService workers = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "netroid-worker");
        thread.setDaemon(true);
        return thread;
    });

    public RequestQueue(DiskCache cache) {
        this.cache = cache;
    }

    public DiskCache getCache() {
        return cache;
    }

    /** Queues the request; after stop() it is ignored. */
    public <T> Request<T> add(final Request<T> request) {
        if (workers.isShutdown()) return request;
        pending.add(request);
        workers.execute(() -> {
            if (request.canceled) return;
            try {
                T result = request.perform();
                request.deliver(() -> {
                    pending.remove(request);
                    request.listener.onSuccess(result);
                });
            } catch (Exception e) {
                NetroidError error = e instanceof NetroidError ? (NetroidError) e : new NetroidError(e);
                request.deliver(() -> {
                    pending.remove(request);
                    request.listener.onError(error);
                });
            }
        });
        return request;
    }

    /** Drops the not yet delivered requests carrying tag; their listeners are not called. */
    public void cancelAll(Object tag) {
        for (Request<?> request : pending) {
            if (tag.equals(request.tag)) {
                request.canceled = true;
                pending.remove(request);
            }
        }
    }

    public void stop() {
        workers.shutdownNow();
    }
}
