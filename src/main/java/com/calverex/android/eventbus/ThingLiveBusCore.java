/*
 * Keeps the channel map behind a lazily created singleton. The nested holder class is initialized,
 * and the instance built, only when getDefault first runs, and JVM class initialization ensures
 * that happens once.
 */
package com.calverex.android.eventbus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ThingLiveBusCore {

    private ThingLiveBusCore() {
    }

    private static final class InstanceHolder {
        private static final ThingLiveBusCore INSTANCE = new ThingLiveBusCore();
    }

    static ThingLiveBusCore getDefault() {
        return InstanceHolder.INSTANCE;
    }

    private final Map<String, ThingLiveData<Object>> busMap = new ConcurrentHashMap<>(16);

    /**
     * Synchronized so the get-then-put pair is atomic and two callers cannot create two channels
     * for one name. The class argument only drives the cast, so a name first asked for as String
     * and later as Integer yields the same object.
     */
    synchronized <T> ThingLiveData<T> with(String channelName, Class<T> clz){
        ThingLiveData<Object> liveData = busMap.get(channelName);
        if(liveData == null){
            liveData = new ThingLiveData<Object>(channelName);
            busMap.put(channelName, liveData);
        }
        return (ThingLiveData<T>)liveData;
    }

    ThingLiveData<Object> with(String channelName){
        return with(channelName, Object.class);
    }

    <T> ThingLiveData<T> with(Class<T> clz){
        return with(clz.getName(), clz);
    }


    void remove(String channelName){
        busMap.remove(channelName);
    }

    /**
     * Called by a channel once it has no observers left; a later with call for that name builds a
     * fresh channel.
     */
    void remove(ThingLiveData thingLiveEvent) {
        busMap.remove(thingLiveEvent.getChannelName());
    }
}
