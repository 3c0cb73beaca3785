/*
 * Builds dynamic proxies for micro-service interfaces and routes each proxied call to an
 * implementation looked up at runtime. create() keeps one Builder per MicroService class in a
 * static map, so settings made on a Builder persist for later callers until remove(). getService()
 * validates the interface, optionally preloads a ServiceMethod per method, and returns a proxy.
 * Its handler answers Object methods itself, sends default methods to the Platform, and passes
 * everything else through a cached ServiceMethod to the IMethodProxyAdapter. The Platform is
 * chosen once by probing which runtime classes exist.
 */
package com.calverex.smart.ipc.panel.api.base.mircoservice;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroService;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

public class MicroServiceHelper {

    /**
     * Insertion-ordered registry keyed by class; every access goes through the synchronized static
     * methods, which lock on the MicroServiceHelper class.
     */
    private static final Map<Class<? extends MicroService>, Builder> builderMap = new LinkedHashMap<>();
    private static String TAG = "MicroServiceHelper";

    /**
     * Returns the Builder already registered for clazz, otherwise registers a new one, so two
     * calls with the same class share the default implementation, the adapter and the method
     * cache.
     */
    public static synchronized Builder create(Class<? extends MicroService> clazz) {
        if (!builderMap.containsKey(clazz)) {
            Builder builder = new Builder(clazz);
            builderMap.put(clazz, builder);
            return builder;
        } else {
            return builderMap.get(clazz);
        }
    }

    public static synchronized void remove(Class<? extends MicroService> clazz) {
        builderMap.remove(clazz);
    }

    public static class Builder {
        /**
         * One ServiceMethod per interface Method, guarded by synchronizing on the map itself.
         * Entries capture the default implementation current when they are built, so changing it
         * later does not affect methods already cached.
         */
        private final Map<Method, ServiceMethod> serviceMethodCache = new LinkedHashMap<>();
        /**
         * When true, getService() builds every ServiceMethod eagerly, so a method not returning
         * Response fails at getService() time instead of on its first call.
         */
        private boolean preLoadMethod = true;
        private Class<? extends MicroService> mircoServiceClazz;
        private Object defaultServiceImpl;
        private IMethodProxyAdapter methodProxyAdapter;

        public Builder(Class<? extends MicroService> clazz) {
            methodProxyAdapter = new DefaultMethodProxyAdapter();
            mircoServiceClazz = clazz;
        }

        public Builder setMethodProxyAdapter(IMethodProxyAdapter methodProxyAdapter) {
            this.methodProxyAdapter = methodProxyAdapter;
            return this;
        }

        /**
         * Instantiates service through its no-arg constructor only if no default is set yet;
         * instantiation failures are printed and leave the field as it was.
         */
        public Builder setDefaultServiceImpl(Class<?> service) {
            try {
                if (defaultServiceImpl == null) {
                    L.i(TAG, "setDefaultServiceImpl: newInstance");
                    defaultServiceImpl = service.newInstance();
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            return this;
        }

        public void setPreLoadMethod(boolean preLoadMethod) {
            this.preLoadMethod = preLoadMethod;
        }

        /**
         * Unlike the Class overload, this overwrites any existing default implementation, null
         * included.
         */
        public Builder setDefaultServiceImpl(Object impl) {
            this.defaultServiceImpl = impl;
            return this;
        }

        /**
         * The proxy is defined in this Builder's class loader and implements only service, so the
         * unchecked cast to T matches the single proxied interface.
         */
        public <T> T getService(final Class<T> service) {
            if (!service.isInterface()) {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            } else if (service.getInterfaces().length > 0) {
                throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
            }

            if (preLoadMethod) {
                preloadServiceMethod(service, defaultServiceImpl);
            }
            L.i(TAG, "serviceInterface name=" + service.getName());
            Object ret = Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
                private final MicroServiceHelper.Platform platform = MicroServiceHelper.Platform.get();

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    L.i(TAG, "invoke: " + method.getName());
                    // equals, hashCode and toString are invoked on the anonymous handler instance,
                    // not on any service implementation.
                    if (method.getDeclaringClass() == Object.class) {
                        L.i(TAG, "invoke: 1");
                        return method.invoke(this, args);
                    } else if (platform.isDefaultMethod(method)) {
                        L.i(TAG, "invoke: 2");
                        return platform.invokeDefaultMethod(method, service, proxy, args);
                    } else {
                        // Reuses a preloaded ServiceMethod or builds one now, which performs the
                        // MicroContext lookup and interface checks on the first call.
                        ServiceMethod serviceMethod = loadServiceMethod(method, service, defaultServiceImpl);
                        if (serviceMethod != null && methodProxyAdapter != null) {
                            // Lets the adapter invoke this interface Method reflectively on the
                            // implementation objects.
                            method.setAccessible(true);
                            return methodProxyAdapter.invoke(serviceMethod, proxy, method, args);
                        } else {
                            L.e(TAG, (serviceMethod == null ? " not found method " + method.getName() : "not found methodProxyAdapter"));
                            // Callers receive plain null on this path, not Response.NULL.
                            return null;
                        }
                    }
                }
            });
            return (T) ret;
        }

        /**
         * Walks only methods declared directly on service and skips default ones; a method whose
         * return type is not Response makes hasUnresolvableType throw, which aborts getService().
         */
        private void preloadServiceMethod(Class<?> service, Object defaultImpl) {
            Platform platform = Platform.get();
            for (Method method : service.getDeclaredMethods()) {
                if (!platform.isDefaultMethod(method)) {
                    L.i(TAG, "preloadServiceMethod: " + method.getName());
                    synchronized (serviceMethodCache) {
                        ServiceMethod serviceMethod = serviceMethodCache.get(method);
                        if (serviceMethod == null) {
                            // The name passed to MicroContext is the builder's class name;
                            // getMircoServiceName() is used only when that class is null.
                            if (mircoServiceClazz == null) {
                                serviceMethod = new ServiceMethod(service, getMircoServiceName(service), defaultImpl);
                            } else {
                                serviceMethod = new ServiceMethod(service, mircoServiceClazz.getName(), defaultImpl);
                            }

                            if (!serviceMethod.hasUnresolvableType(method)) {
                                serviceMethodCache.put(method, serviceMethod);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Same construction as the preload path, done lazily under the cache lock so concurrent
         * first calls on one method create a single entry.
         */
        private ServiceMethod loadServiceMethod(Method method, Class<?> service, Object defaultImpl) {
            L.i(TAG, "loadServiceMethod: " + method.getName());
            synchronized (serviceMethodCache) {
                ServiceMethod serviceMethod = serviceMethodCache.get(method);
                if (serviceMethod == null) {
                    if (mircoServiceClazz == null) {
                        serviceMethod = new ServiceMethod(service, getMircoServiceName(service), defaultImpl);
                    } else {
                        serviceMethod = new ServiceMethod(service, mircoServiceClazz.getName(), defaultImpl);
                    }
                    if (!serviceMethod.hasUnresolvableType(method)) {
                        serviceMethodCache.put(method, serviceMethod);
                    }
                }
                return serviceMethod;
            }
        }

        private String getMircoServiceName(Class<?> service) {
            String clazzName = service.getSimpleName();
            String packageName = service.getPackage().getName();
            if (clazzName.startsWith("I")) {
                clazzName = clazzName.substring(1);
            }

            String microServiceName = packageName + ".Abs" + clazzName;
            L.i(TAG, "getMircoServiceName: " + microServiceName);
            return microServiceName;
        }
    }

    /**
     * Detects the runtime platform to decide how interface default methods are handled.
     */
    private static class Platform {
        /**
         * Resolved once when Platform is first used and shared by every Builder and proxy.
         */
        private static final Platform PLATFORM = findPlatform();

        static Platform get() {
            return PLATFORM;
        }

        /**
         * Probe order matters: android.os.Build is checked first, so Android wins even where
         * java.util.Optional also exists; with neither present the base Platform treats no method
         * as default.
         */
        private static Platform findPlatform() {
            try {
                Class.forName("android.os.Build");
                return new Android();
            } catch (ClassNotFoundException ignored) {
            }
            try {
                Class.forName("java.util.Optional");
                return new Java8();
            } catch (ClassNotFoundException ignored) {
            }
            return new Platform();
        }

        boolean isDefaultMethod(Method method) {
            return false;
        }

        Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object,
                                   Object... args) throws Throwable {
            throw new UnsupportedOperationException();
        }

        static class Android extends Platform {
            Android() {
            }

            @Override
            boolean isDefaultMethod(Method method) {
                return method.isDefault();
            }
        }

        static class Java8 extends Platform {
            @Override
            boolean isDefaultMethod(Method method) {
                return method.isDefault();
            }

            @Override
            Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object, Object... args) throws Throwable {
                // Uses the private Lookup(Class, int) constructor so unreflectSpecial can run the
                // interface's default body on the proxy without dispatching back through it; this
                // needs that constructor to exist and be accessible on the running JVM.
                Constructor<MethodHandles.Lookup> constructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
                constructor.setAccessible(true);
                return constructor.newInstance(declaringClass, -1).unreflectSpecial(method, declaringClass).bindTo(object).invokeWithArguments(args);
            }
        }

    }
}
