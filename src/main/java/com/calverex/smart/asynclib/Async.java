package com.calverex.smart.asynclib;

import androidx.lifecycle.Lifecycle;

import com.calverex.smart.asynclib.rx.Attaches;
import com.calverex.smart.asynclib.rx.Observer;
import com.calverex.smart.asynclib.rx.functions.Action;
import com.calverex.smart.asynclib.rx.functions.Call;
import com.calverex.smart.asynclib.schedulers.Scheduler;

/**
 * A job whose result goes to one observer: made by action(...), it runs when finish(...) is
 * called, on the actionOn scheduler (else on the calling thread), and the result is handed over on
 * the nextOn scheduler (else on the thread that produced it). Bound to a lifecycle, the result is
 * dropped once that lifecycle is destroyed. Also starts one-off named threads.
 */
public class Async<T> {

    private final Attaches.Promise<T> job;
    private Scheduler actionOn;
    private Scheduler nextOn;
    private Lifecycle lifecycle;

    private Async(Attaches.Promise<T> job) {
        this.job = job;
    }

    public static <T> Async<T> action(Call<T> call) {
        return new Async<>(resolve -> resolve.resolve(call.run()));
    }

    public static <T> Async<T> action(Action<T> action) {
        return new Async<>(resolve -> resolve.resolve(action.run()));
    }

    public static <T> Async<T> action(Attaches.Promise<T> promise) {
        return new Async<>(promise);
    }

    public Async<T> actionOn(Scheduler scheduler) {
        actionOn = scheduler;
        return this;
    }

    public Async<T> nextOn(Scheduler scheduler) {
        nextOn = scheduler;
        return this;
    }

    public Async<T> lifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        return this;
    }

    public void finish(Observer<T> observer) {
        Runnable run = () -> job.call(result -> {
            Runnable deliver = () -> {
                if (lifecycle != null && lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
                if (observer != null) {
                    observer.push(result);
                }
            };
            if (nextOn != null) {
                nextOn.execute(deliver);
            } else {
                deliver.run();
            }
        });
        if (actionOn != null) {
            actionOn.execute(run);
        } else {
            run.run();
        }
    }

    public static Thread newThread(String name, Runnable runnable, int priority, boolean daemon) {
        Thread thread = new Thread(runnable, name);
        thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
        thread.setDaemon(daemon);
        thread.start();
        return thread;
    }
}
