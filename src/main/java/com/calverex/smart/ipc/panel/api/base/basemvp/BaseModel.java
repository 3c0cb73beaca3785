/*
 * A base model that keeps the host lifecycle handed to attach and binds every async job it starts
 * to that lifecycle. It can also post values to a keyed live event bus. Before attach and after
 * detach, new jobs are built without any lifecycle binding.
 */
package com.calverex.smart.ipc.panel.api.base.basemvp;

import androidx.lifecycle.Lifecycle;

import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.asynclib.Async;
import com.calverex.smart.asynclib.rx.Attaches.Promise;
import com.calverex.smart.asynclib.rx.functions.Action;
import com.calverex.smart.asynclib.rx.functions.Call;

public abstract class BaseModel implements IBaseModel {
    private Lifecycle lifecycle;


    @Override
    public void attach(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void detach() {
        lifecycle = null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    protected <T> void sendLiveData(String key, T t) {
        // The bus channel is typed by the runtime class of t, so t must not be null, or getClass
        // throws NullPointerException.
        Class<T> clazz = (Class<T>) t.getClass();
        ThingLiveBus.with(key,clazz).send(t);
    }


    protected <T> Async<T> action(Call<T> call) {
        return lifecycle(Async.action(call));
    }

    protected <T> Async<T> action(Action<T> callback) {
        return lifecycle(Async.action(callback));
    }


    protected <T> Async<T> action(Promise<T> callback) {
        return lifecycle(Async.action(callback));
    }




    private <T> Async<T> lifecycle(Async<T> observer) {
        // When no lifecycle is held, the job is returned as built, unbound.
        if (lifecycle != null) {
            return observer.lifecycle(lifecycle);
        }
        return observer;

    }
}
