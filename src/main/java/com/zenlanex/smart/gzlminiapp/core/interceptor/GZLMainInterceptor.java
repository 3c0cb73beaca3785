/*
 * Head of the interceptor chain for one mini app or widget. It builds a fixed chain of kit-white,
 * file-path, network-safe, permission and router nodes, forwards info updates to every node, and
 * drives both API paths through that chain. nextIntercept walks the asynchronous path recursively,
 * with each node resuming the walk from its onNext callback. The result path uses a separate chain
 * built per call. isWidget is passed only to the permission node.
 */
package com.zenlanex.smart.gzlminiapp.core.interceptor;

import com.zenlanex.smart.gzlminiapp.core.api.InterceptorCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;

public class GZLMainInterceptor extends BaseInterceptor{

    private MiniAppInfo miniAppInfo;
    private MiniApp miniApp;

    private final boolean isWidget;

    public GZLMainInterceptor(MiniAppInfo miniAppInfo, boolean isWidget) {
        // A null info is replaced by an empty MiniAppInfo so the nodes below can still be built.
        // This constructor leaves miniApp null until notifyUpdate is called.
        if(miniAppInfo==null){
            miniAppInfo=new MiniAppInfo();
        }
        this.miniAppInfo = miniAppInfo;
        this.isWidget = isWidget;

        // Each setNextInterceptor returns its argument, so this appends: GZLMainInterceptor →
        // GZLKitWhiteInterceptor → FilePathInterceptor → NetworkSafeInterceptor →
        // PermissionInterceptor → RouterInterceptor.
        setNextInterceptor(new GZLKitWhiteInterceptor())
                .setNextInterceptor(new FilePathInterceptor(miniAppInfo.getMiniProgramId()))
                .setNextInterceptor(new NetworkSafeInterceptor(miniAppInfo))
                .setNextInterceptor(new PermissionInterceptor(miniAppInfo,isWidget))
                .setNextInterceptor(new RouterInterceptor(miniAppInfo));

    }

    public GZLMainInterceptor(MiniApp miniApp, boolean isWidget) {
        MiniAppInfo miniAppInfo;
        if(miniApp !=null && miniApp.getMiniAppInfo()!=null){
            miniAppInfo = miniApp.getMiniAppInfo();
        }else {
            miniAppInfo=new MiniAppInfo();
        }
        this.miniAppInfo = miniAppInfo;
        this.isWidget = isWidget;

        // Same order as the other constructor, but the network and router nodes receive the
        // MiniApp itself, which may be null.
        setNextInterceptor(new GZLKitWhiteInterceptor())
                .setNextInterceptor(new FilePathInterceptor(miniAppInfo.getMiniProgramId()))
                .setNextInterceptor(new NetworkSafeInterceptor(miniApp))
                .setNextInterceptor(new PermissionInterceptor(miniAppInfo,isWidget))
                .setNextInterceptor(new RouterInterceptor(miniApp));

    }

    @Override
    public void updateMiniAppInfo(MiniAppInfo miniAppInfo) {
        if (miniAppInfo==null){
            return;
        }
        this.miniAppInfo= miniAppInfo;
        BaseInterceptor interceptor=getNextInterceptor();
        // Walks the whole chain so each node refreshes its own copy; for example,
        // FilePathInterceptor recomputes its directories.
        while (interceptor!=null){
            interceptor.updateMiniAppInfo(miniAppInfo);
            interceptor=interceptor.getNextInterceptor();
        }
    }

    @Override
    public void notifyUpdate(MiniApp miniApp) {
        if (miniApp==null){
            return;
        }
        this.miniApp= miniApp;
        BaseInterceptor interceptor=getNextInterceptor();
        while (interceptor!=null){
            interceptor.notifyUpdate(miniApp);
            interceptor=interceptor.getNextInterceptor();
        }
    }

    @Override
    public void interceptApiAsync(InterceptorInfo info, IGZLResultCallback2<String> callback, final InterceptorCallback interceptorCallback) {

        // Overrides the base version so the chain is walked from this node, instead of running
        // only this node's hook.
        nextIntercept(this,info,callback,interceptorCallback);
    }

    private void nextIntercept(BaseInterceptor startInterceptor, final InterceptorInfo info, final IGZLResultCallback2<String> callback, final InterceptorCallback interceptorCallback) {
        if( (startInterceptor).getNextInterceptor()!= null) {
            final BaseInterceptor next = (startInterceptor).getNextInterceptor();

            // When every node answers onNext, each callback recurses from the node that answered,
            // and after RouterInterceptor the else branch reports onNext to the caller. A CONSUMED
            // from any node reports onConsumed, and the remaining nodes are skipped. A node that
            // answers neither leaves the caller waiting.
            next.interceptApiAsync(info,callback, new InterceptorCallback() {
                @Override
                public void onNext() {
                    nextIntercept(next, info, callback, interceptorCallback);
                }

                @Override
                public void onConsumed() {
                    interceptorCallback.onConsumed();
                }
            });
        } else {
            interceptorCallback.onNext();
        }
    }

    @Override
    public DealAction onInterceptApi(final InterceptorInfo info, IGZLResultCallback2<String> callback) {
        // Delegates the synchronous path to the configured chain, starting at its first node; both
        // constructors always set that node.
        return getNextInterceptor().interceptApi(info,callback);
    }


    @Override
    public String onInterceptResult(InterceptorInfo info) {

        BaseInterceptor interceptor;

        // Results go through a fresh chain built per call from info.miniAppId, with
        // ResultDataFormatInterceptor placed in front only in debug builds. The inherited
        // interceptResult then also passes the rewritten result down the configured chain.
        if(GZLMiniAppUtil.isAppDebug()){
            interceptor= new ResultDataFormatInterceptor();
            interceptor.setNextInterceptor(new FilePathInterceptor(info.miniAppId));
        }else  {
            interceptor= (new FilePathInterceptor(info.miniAppId));
        }

        return interceptor.interceptResult(info);
    }
}
