/*
 * Static entry point to one process-wide registry of named ThingLiveData channels. Each with and
 * remove overload turns its key into a channel name, where a class key becomes the class's binary
 * name. It then forwards to the shared ThingLiveBusCore instance, which creates a channel on first
 * request and returns that same channel afterwards. The of method builds a dynamic proxy over an
 * event interface, so calling one of its methods looks up the channel for that method.
 */
package com.calverex.android.eventbus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;

/**
 *
 * 支持事件分发的消息管理类
 */
public final class ThingLiveBus {

    /**
     *
     * 支持事件分发的消息管理类
     *
     * 根据事件名创建或获取一个ThingLiveData
     *
     * @param channelName 消息的通道名
     * @return ThingLiveData
     * @deprecated 转为 EventBus
     */
    @Deprecated
    public static ThingLiveData<Object> with(String channelName) {
        return with(channelName, Object.class);
    }

    /**
     *
     * 支持事件分发的消息管理类
     *
     * 根据事件名创建或获取一个对应类型的ThingLiveData<T>
     *
     * @deprecated 转为 EventBus
     */
    @Deprecated
    public static <T> ThingLiveData<T> with(String channelName, Class<T> clazz) {
        return ThingLiveBusCore.getDefault().with(channelName, clazz);
    }

    /**
     *
     * 支持事件分发的消息管理类
     *
     * 根据Class创建或获取一个对应类型的ThingLiveData<T>
     *
     * @deprecated 转为 EventBus
     */
    @Deprecated
    public static <T> ThingLiveData<T> with(Class<T> clazz) {
        // Uses Class.getName, so a nested class key reads like Outer$Inner and matches what
        // remove(Class) uses for the same class.
        return with(clazz.getName(), clazz);
    }

    /**
     *
     * 移除指定的ThingLiveData
     *
     * @deprecated 转为 EventBus
     */
    @Deprecated
    public static void remove(final String  channelName) {
        ThingLiveBusCore.getDefault().remove(channelName);
    }

    /**
     *
     * 移除指定的ThingLiveData
     *
     * @deprecated 转为 EventBus
     */
    @Deprecated
    public static void remove(Class clazz) {
        remove(clazz.getName());
    }

    /**
     * 为事件接口创建代理，每个接口方法对应一个以 "接口名_方法名" 命名的消息通道
     */
    public static <T> T of(final Class<T> eventClz) {
        if (!eventClz.isInterface()) {
            // Proxy can only implement interfaces, so any class or enum is rejected here before a
            // proxy is requested.
            throw new RuntimeException("Thing EventClass must be interface");
        }
        return (T) Proxy.newProxyInstance(
                eventClz.getClassLoader(), new Class[]{eventClz},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // For a method onLogin on a.b.UserEvents the channel name is
                        // a.b.UserEvents_onLogin, so that method maps to one channel on every
                        // proxy of the interface.
                        String eventName = String.format("%s_%s", eventClz.getCanonicalName(), method.getName());
                        // The method's return type must be parameterized, such as
                        // ThingLiveData<String>; a raw or non-generic return type makes this cast
                        // throw ClassCastException.
                        Class actualClz = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0].getClass();
                        return ThingLiveBus.with(eventName, actualClz);
                    }
                }
        );
    }
}
