package com.calverex.smart.api.router;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.PageRouteService;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.api.service.SchemeService;

/**
 * thing 超链处理
 */
public class UrlRouter {

    /**
     * 处理对应链接
     *
     * @param context 上下文
     * @param url       超链
     */
    public static void execute(Context context, String url) {
        // A requestCode of -1 is passed when the caller gives none.
        execute(context,url,null,-1);
    }

    /**
     * 处理对应链接
     *
     * @param context 上下文
     * @param url       超链
     * @param extras    传递的参数
     */
    public static void execute(Context context, String url, Bundle extras) {
        execute(context,url,extras,-1);
    }

    /**
     * 处理对应链接
     *
     * @param context 上下文
     * @param url       超链
     * @param extras    传递的参数
     * @param requestCode   返回码,如果为 {@link android.app.Activity} 标记 requestCode
     */
    public static void execute(Context context, String url, Bundle extras, int requestCode) {
        // SchemeService is looked up on every call instead of being cached.
        SchemeService service = (SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        service.execute(context, url, extras, requestCode);
    }

    /**
     * 执行链接
     * @param builder 对应 UrlBuilder
     */
    public static void execute(UrlBuilder builder) {
        // The builder carries its own extras and requestCode.
        SchemeService service = (SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        service.execute(builder);
    }

    /**
     * 根据url直接获取对应的Fragment和Activity实例对象
     *
     * @param builder 对应 UrlBuilder
     */
    public static Object routePage(UrlBuilder builder) {
        // Returns a Fragment or an Activity as a plain Object, so the caller must cast it.
        PageRouteService service = (PageRouteService) MicroServiceManager.getInstance().
                findServiceByInterface(PageRouteService.class.getName());
        return service.routePage(builder);
    }

    /**
     * Returns the page class from resolvePath, not an instance.
     */
    public static Class<?> resolvePage(String pageName) {
        PageRouteService service = (PageRouteService) MicroServiceManager.getInstance().
                findServiceByInterface(PageRouteService.class.getName());
        return service.resolvePath(pageName);
    }


    /**
     * 生成链接的发起者
     *
     * @param context 实际执行的上下文
     * @param url   链接
     * @return  对应 UrlBuilder
     */
    public static UrlBuilder makeBuilder(Context context, String url) {
        return makeBuilder(context, url, null);
    }

    /**
     * 生成链接的发起者
     *
     * @param context 实际执行的上下文
     * @param url   链接
     * @param extras    传递的参数
     * @return  对应 UrlBuilder
     */
    public static UrlBuilder makeBuilder(Context context, String url, Bundle extras) {
        return makeBuilder(context,url,extras,-1);
    }

    /**
     * 生成链接的发起者
     *
     * @param context 实际执行的上下文
     * @param url   链接
     * @param extras    传递的参数
     * @param requestCode   返回码,如果为 {@link android.app.Activity} 标记 requestCode
     * @return  对应 UrlBuilder
     */
    public static UrlBuilder makeBuilder(Context context, String url, Bundle extras, int requestCode) {
        // Only builds the UrlBuilder; nothing runs until execute(UrlBuilder) is called with it.
        UrlBuilder builder = new UrlBuilder(context, url);
        builder.putExtras(extras);
        builder.setRequestCode(requestCode);
        return builder;
    }

    /**
     * 定制 scheme
     * @param scheme 对应 scheme
     */
    public static void setScheme(String scheme) {
        SchemeService service = (SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        service.setScheme(scheme);
    }

    /**
     * 获取当前应用的 scheme
     */
    public static String getScheme() {
        SchemeService service = (SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        return service.getAppScheme();
    }

    /**
     * 判断是否为支持的 scheme
     *
     * @param url   需要加载的链接
     * @return  当为 TRUE 表明支持该链接，FALSE 则为第三方链接
     */
    public static boolean isSchemeSupport(String url) {
        SchemeService service = (SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        return service.isSchemeSupport(url);
    }

    /**
     * 发送路由事件通知
     * @param eventName 事件名称
     */
    public static void sendEvent(String eventName) {
        sendEvent(eventName,null);
    }

    /**
     * 发送路由事件通知
     * @param eventName 事件名称
     * @param extras 传递的参数
     */
    public static void sendEvent(String eventName, Bundle extras) {
        SchemeService service = (SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        // A null extras value becomes an empty Bundle, so the service never receives null.
        if (extras==null){
            extras=new Bundle();
        }
        service.sendEvent(eventName,extras);
    }

    /**
     * 注册路由事件监听
     * @param listener 路由事件监听
     */
    public static void registerRouteEventListener(RouteEventListener listener) {
        // Looked up through MicroContext rather than through MicroServiceManager as the other
        // methods do.
        SchemeService service = (SchemeService) MicroContext.
                findServiceByInterface(SchemeService.class.getName());
        service.registerRouteEventListener(listener);
    }

    /**
     * 当前的路由事件监听
     */
    public static RouteEventListener getRouteEventListener() {
        SchemeService service = (SchemeService) MicroContext.
                findServiceByInterface(SchemeService.class.getName());
        return service.getRouteEventListener();
    }
}
