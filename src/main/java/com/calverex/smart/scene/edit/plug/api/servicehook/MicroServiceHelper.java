/*
 * Builds dynamic proxies for service interfaces that route each call through a ServiceMethod to an
 * IMethodProxyAdapter. create keeps one Builder per microservice class in a shared static map, so
 * settings made on it stay for later callers until remove drops it. getService checks the
 * interface and can pre-resolve each non-default method into the Builder's cache. It then returns
 * a proxy whose handler resolves uncached methods on first call. Platform decides whether a method
 * is an interface default method and, on Java 8 or Android, runs that default body instead of
 * routing it.
 */
package com.calverex.smart.scene.edit.plug.api.servicehook;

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
     * Keyed by microservice class; LinkedHashMap is not thread-safe, so all access goes through
     * the synchronized static methods below.
     */
    private static final Map<Class<? extends MicroService>, Builder> builderMap = new LinkedHashMap<>();

    /**
     * Returns the cached Builder when one exists, so a second create with the same class gets the
     * same instance with any adapter or default implementation set earlier.
     */
    public static synchronized Builder create(Class<? extends MicroService> microServiceClass) {
        if (builderMap.containsKey(microServiceClass)) {
            return builderMap.get(microServiceClass);
        }
        Builder builder = new Builder(microServiceClass);
        builderMap.put(microServiceClass, builder);
        return builder;
    }

    public static synchronized void remove(Class<? extends MicroService> microServiceClass) {
        builderMap.remove(microServiceClass);
    }

    public static class Builder {
        /**
         * One ServiceMethod per interface Method, shared by every proxy this Builder returns;
         * guarded by synchronizing on the map itself.
         */
        private final Map<Method, ServiceMethod> serviceMethodCache = new LinkedHashMap<>();
        /**
         * 是否预先加载接口的方法
         */
        private boolean preLoadMethod = true;
        private Class<? extends MicroService> mircoServiceClazz;
        /**
         * Used unless replaced; if set to null, every routed call returns null.
         */
        private IMethodProxyAdapter methodProxyAdapter = new DefaultMethodProxyAdapter();
        private Object defaultServiceImpl;

        public Builder(Class<? extends MicroService> mircoServiceClazz) {
            this.mircoServiceClazz = mircoServiceClazz;
        }

        public Builder setMethodProxyAdapter(IMethodProxyAdapter methodProxyAdapter) {
            this.methodProxyAdapter = methodProxyAdapter;
            return this;
        }

        /**
         * Instantiates the class through its no-argument constructor only if no default
         * implementation is set yet, so a later call with another class is ignored; instantiation
         * failures are printed and leave the field unchanged.
         */
        public Builder setDefaultServiceImpl(Class<?> defaultServiceImpl) {
            try {
                if (this.defaultServiceImpl == null) {
                    this.defaultServiceImpl = defaultServiceImpl.newInstance();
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
         * Unlike the Class overload, this replaces an existing default implementation, but
         * ServiceMethod entries already cached keep the one they were built with.
         */
        public Builder setDefaultServiceImpl(Object defaultServiceImpl) {
            this.defaultServiceImpl = defaultServiceImpl;
            return this;
        }

        public <T> T getService(final Class<T> service) {
            // Both checks throw before any proxy or cache entry is created.
            if (!service.isInterface()) {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            if (service.getInterfaces().length > 0) {
                throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
            }

            // Preloading builds each ServiceMethod now, so an interface check or return-type
            // failure throws from getService rather than on the first call.
            if (preLoadMethod) {
                preloadServiceMethod(service, defaultServiceImpl);
            }

            return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{service},
                    new InvocationHandler() {
                        private final Platform platform = Platform.get();

                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args)
                                throws Throwable {

                            // Methods declared by Object, such as toString or hashCode, run on the
                            // handler object itself, not on any implementation.
                            if (method.getDeclaringClass() == Object.class) {
                                return method.invoke(this, args);
                            }

                            if (platform.isDefaultMethod(method)) {
                                return platform.invokeDefaultMethod(method, service, proxy, args);
                            }

                            // Passes the Builder's current defaultServiceImpl, which only takes
                            // effect when this method is not cached yet.
                            ServiceMethod serviceMethod = loadServiceMethod(method, service, defaultServiceImpl);
                            if (serviceMethod != null && methodProxyAdapter != null) {
                                method.setAccessible(true);
                                return methodProxyAdapter.invoke(serviceMethod, proxy, method, args);
                            }
                            return null;
                        }
                    });
        }

        /**
         * Builds a separate ServiceMethod for each declared non-default method, so the
         * microservice lookup in its constructor runs once per method; entries already in the
         * cache are kept.
         */
        private void preloadServiceMethod(Class<?> service, Object defaultServiceImpl) {
            Platform platform = Platform.get();
            Method[] declaredMethods = service.getDeclaredMethods();
            for (Method method : declaredMethods) {
                if (!platform.isDefaultMethod(method)) {
                    synchronized (serviceMethodCache) {
                        ServiceMethod result = serviceMethodCache.get(method);
                        if (result == null) {
                            if (mircoServiceClazz == null) {
                                result = new ServiceMethod(service, getMircoServiceName(service), defaultServiceImpl);
                            } else {
                                result = new ServiceMethod(service, mircoServiceClazz.getName(), defaultServiceImpl);
                            }

                            // hasUnresolvableType throws for any method not returning
                            // PlugSceneResponse, so one such method makes the whole preload, and
                            // getService, fail.
                            if (!result.hasUnresolvableType(method)) {
                                serviceMethodCache.put(method, result);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Returns the cached entry or builds and caches a new one under the same lock as
         * preloading, so concurrent first calls for one method create it only once.
         */
        private ServiceMethod loadServiceMethod(Method method, Class<?> service, Object defaultServiceImpl) {
            synchronized (serviceMethodCache) {
                ServiceMethod result = serviceMethodCache.get(method);
                if (result == null) {
                    // Without a microservice class the implementation name is derived from the
                    // interface by getMircoServiceName.
                    if (mircoServiceClazz == null) {
                        result = new ServiceMethod(service, getMircoServiceName(service), defaultServiceImpl);
                    } else {
                        result = new ServiceMethod(service, mircoServiceClazz.getName(), defaultServiceImpl);
                    }

                    if (!result.hasUnresolvableType(method)) {
                        serviceMethodCache.put(method, result);
                    }
                }
                return result;
            }
        }

        private String getMircoServiceName(Class<?> service) {
            String clazzName = service.getSimpleName();
            String packageName = service.getPackage().getName();
            if (clazzName.startsWith("I")) {
                clazzName = clazzName.substring(1);
            }
            return packageName + ".Abs" + clazzName;
        }
    }

    private static class Platform {
        private static final Platform PLATFORM = findPlatform();

        static Platform get() {
            return PLATFORM;
        }

        /**
         * Checks Android first, so Android gets the Android subclass even though
         * java.util.Optional may also exist; the plain Platform reports no default methods and
         * throws if asked to invoke one.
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

        /**
         * Takes invokeDefaultMethod from Java8, so calling a default method of a service on
         * Android runs the interface's own default body.
         */
        static class Android extends Java8 {

            Android() {
            }
        }

        static class Java8 extends Platform {
            Java8() {
            }

            @Override
            boolean isDefaultMethod(Method method) {
                return method.isDefault();
            }

            @Override
            Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object,
                                       Object... args) throws Throwable {
                // Builds a Lookup for the interface through its private constructor so
                // unreflectSpecial can run the interface's own default body on the proxy; invoking
                // the method on the proxy normally would re-enter the handler.
                Constructor<MethodHandles.Lookup> constructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
                constructor.setAccessible(true);
                return constructor.newInstance(declaringClass, -1 /* trusted */)
                        .unreflectSpecial(method, declaringClass).bindTo(object).invokeWithArguments(args);
            }
        }
    }

}
