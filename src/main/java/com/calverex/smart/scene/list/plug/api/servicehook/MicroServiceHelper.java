/*
 * Builds proxy objects for service interfaces, keeping one shared Builder per micro-service class.
 * getService checks the interface, optionally caches a ServiceMethod for each declared method, and
 * returns a proxy. Each proxy call runs Object and default methods directly and passes every other
 * call, with its ServiceMethod, to the method proxy adapter. Platform, chosen once, decides how
 * default interface methods are detected and invoked.
 */
package com.calverex.smart.scene.list.plug.api.servicehook;

import com.calverex.smart.api.service.MicroService;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps one Builder per micro-service class. create and remove lock the class around builderMap.
 */
public class MicroServiceHelper {

    private final static Map<Class<? extends MicroService>, MicroServiceHelper.Builder> builderMap = new LinkedHashMap<>();

    /**
     * Repeated calls with the same class return the same Builder, so settings made through one
     * caller apply to every caller until remove is called.
     */
    public static synchronized Builder create(Class<? extends MicroService> microServiceClass) {
        if (builderMap.containsKey(microServiceClass)) {
            return builderMap.get(microServiceClass);
        } else {
            Builder builder = new Builder(microServiceClass);
            builderMap.put(microServiceClass, builder);
            return builder;
        }
    }

    /**
     * After removal the next create starts a fresh Builder with an empty method cache and default
     * settings.
     */
    public static synchronized void remove(Class<? extends MicroService> microServiceClass) {
        builderMap.remove(microServiceClass);
    }

    public static class Builder {

        /**
         * Caches one ServiceMethod per interface method, and with it the micro-service lookup done
         * in its constructor. It is locked on itself in both preloadServiceMethod and
         * loadServiceMethod.
         */
        private final Map<Method, ServiceMethod> serviceMethodCache = new LinkedHashMap<>();

        private Class<? extends MicroService> mircoServiceClazz;

        private Object defaultServiceImpl;

        private boolean preLoadMethod = true;

        private IMethodProxyAdapter methodProxyAdapter = new DefaultMethodProxyAdapter();


        public Builder(Class<? extends MicroService> microServiceClass) {
            this.mircoServiceClazz = microServiceClass;
        }

        public MicroServiceHelper.Builder setMethodProxyAdapter(IMethodProxyAdapter adapter) {
            this.methodProxyAdapter = adapter;
            return this;
        }

        /**
         * Instantiates the class through its no-argument constructor, but only when no default
         * implementation is set yet. If instantiation fails the error is printed and the field
         * stays null.
         */
        public MicroServiceHelper.Builder setDefaultServiceImpl(Class<?> impl) {
            try {
                if (defaultServiceImpl == null) {
                    defaultServiceImpl = impl.newInstance();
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
         * This overload replaces any existing default, unlike the Class overload. Cached
         * ServiceMethod entries keep the implementation they were built with, so it must be set
         * before getService or before the first call.
         */
        public MicroServiceHelper.Builder setDefaultServiceImpl(Object impl) {
            this.defaultServiceImpl = impl;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T getService(final Class<T> service) {
            if (!service.isInterface()) {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            if (service.getInterfaces().length > 0) {
                throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
            }
            // Preloading builds the cache eagerly, so a method with a wrong return type makes
            // getService itself throw IllegalArgumentException.
            if (preLoadMethod) {
                preloadServiceMethod(service, defaultServiceImpl);
            }

            return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{service},
                    new InvocationHandler() {
                        private Platform platform = Platform.get();

                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args)
                                throws Throwable {
                            // If the method is a method from Object then defer to normal invocation.
                            if (method.getDeclaringClass() == Object.class) {
                                return method.invoke(this, args);
                            }
                            // Default interface methods are invoked directly
                            if (platform.isDefaultMethod(method)) {
                                return platform.invokeDefaultMethod(method, service, proxy, args);
                            }


                            // Uses the current defaultServiceImpl only when the method is not
                            // cached yet.
                            ServiceMethod serviceMethod = loadServiceMethod(method, service, defaultServiceImpl);
                            // If the adapter has been set to null, every non-default call returns
                            // null.
                            if (serviceMethod == null || methodProxyAdapter == null) {
                                return null;
                            }

                            method.setAccessible(true);

                            return methodProxyAdapter.invoke(serviceMethod, proxy, method, args);
                        }
                    });
        }

        /**
         * Skips default methods, which the proxy handles itself. Every other declared method gets
         * a ServiceMethod unless one is already cached.
         */
        private void preloadServiceMethod(Class<?> service, Object defaultImpl) {
            Platform platform = Platform.get();

            for (Method method : service.getDeclaredMethods()) {
                if (!platform.isDefaultMethod(method)) {
                    synchronized (serviceMethodCache) {
                        ServiceMethod result = serviceMethodCache.get(method);
                        if (result == null) {
                            if (mircoServiceClazz == null) {
                                result = new ServiceMethod(service, getMircoServiceName(service), defaultImpl);
                            } else {
                                result = new ServiceMethod(service, mircoServiceClazz.getName(), defaultImpl);
                            }

                            if (!result.hasUnresolvableType(method)) {
                                serviceMethodCache.put(method, result);
                            }
                        }
                    }
                }
            }
        }


        /**
         * Always returns a ServiceMethod or throws. Because hasUnresolvableType returns false
         * whenever it does not throw, every method that reaches the put is cached.
         */
        private ServiceMethod loadServiceMethod(Method method, Class<?> service, Object defaultImpl) {
            synchronized (serviceMethodCache) {
                ServiceMethod result = serviceMethodCache.get(method);
                if (result == null) {
                    if (mircoServiceClazz == null) {
                        result = new ServiceMethod(service, getMircoServiceName(service), defaultImpl);
                    } else {
                        result = new ServiceMethod(service, mircoServiceClazz.getName(), defaultImpl);
                    }

                    if (!result.hasUnresolvableType(method)) {
                        serviceMethodCache.put(method, result);
                    }
                }
                return result;
            }
        }


        /**
         * Derives the micro-service name from the interface. For com.x.ILight the simple name
         * loses its leading "I", giving "com.x.AbsLight".
         */
        private String getMircoServiceName(Class<?> service) {

            String interfaceName = service.getSimpleName();
            String packageName = service.getPackage().getName();
            if (interfaceName.startsWith("I")) {
                interfaceName = interfaceName.substring(1);
            }
            return packageName + ".Abs" + interfaceName;
        }
    }


    private static class Platform {
        private static final Platform PLATFORM = findPlatform();

        static Platform get() {
            return PLATFORM;
        }

        /**
         * Checks Android first, then a Java 8 class library. The base Platform is the fallback; it
         * reports no default methods and rejects invoking them.
         */
        private static Platform findPlatform() {
            try {
                Class.forName("android.os.Build");
                return new Platform.Android();
            } catch (ClassNotFoundException e) {
            }
            try {
                Class.forName("java.util.Optional");
                return new Platform.Java8();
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
         * Takes invokeDefaultMethod from Java8, so calling a default method through the proxy on
         * Android runs the interface's own default body.
         */
        static class Android extends Java8 {
        }

        static class Java8 extends Platform {
            @Override
            boolean isDefaultMethod(Method method) {
                return method.isDefault();
            }

            @Override
            Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object,
                                       Object... args) throws Throwable {
                // Builds a lookup on the declaring interface to call its default implementation
                Constructor<MethodHandles.Lookup> constructor = MethodHandles.Lookup.class
                        .getDeclaredConstructor(Class.class, int.class);
                // Makes the non-public Lookup constructor callable, so unreflectSpecial can reach
                // the interface's default body without going back through the proxy.
                constructor.setAccessible(true);
                return constructor.newInstance(declaringClass, -1)
                        .unreflectSpecial(method, declaringClass).bindTo(object).invokeWithArguments(args);
            }
        }
    }
}
