// The mini program's service side: its scripts reach the container through gzlServiceNativeBridge.
if (typeof window == 'undefined') { window = globalThis; }
window.__webviewId__ = '100';
(function (nativeBridge) {
  function parse(data) { try { return typeof data == 'string' ? JSON.parse(data) : data; } catch (e) { return data; } }
  // a plugin's parameters as the plugins take them: its bean ({className, data}) as JSON, or none
  function arg(params) { return params == null ? '' : typeof params == 'string' ? params : JSON.stringify(params); }
  window.gzlJSBridge = {
    invoke: function (module, method, params, success, fail) {
      nativeBridge.callNativeAsync(module, method, arg(params), {
        success: function (data) { if (success) success(parse(data)); },
        fail: function (data) { if (fail) fail(parse(data)); }
      });
    },
    invokeSync: function (module, method, params) {
      return parse(nativeBridge.callNativeSync(module, method, arg(params)));
    },
    publish: function (pageId, event, params) { nativeBridge.serviceInvokeNative(pageId, event, JSON.stringify(params || {})); },
    invokeView: function (pageId, data, callback) { nativeBridge.serviceInvoke(pageId, JSON.stringify(data || {}), callback); },
    onEvent: function (handler) { nativeBridge.setGlobalGZLEventHandler(handler); },
    reportError: function (type, message, stack) { nativeBridge.reportError(type, message, stack); },
    loaded: function () { nativeBridge.onServiceLoaded(); }
  };
  window.setTimeout = function (fn, delay) { return nativeBridge.setTimeout(fn, delay || 0); };
  window.clearTimeout = function (id) { nativeBridge.clearTimeout(id); };
  window.setInterval = function (fn, delay) { return nativeBridge.setInterval(fn, delay || 0); };
  window.clearInterval = function (id) { nativeBridge.clearInterval(id); };
})(gzlServiceNativeBridge);
