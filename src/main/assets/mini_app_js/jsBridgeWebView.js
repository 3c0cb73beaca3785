// A mini program page's side: the page reaches the container through nativeJSBridge.
(function (nativeBridge) {
  var callbacks = {}, nextId = 1;
  window.gzlJSBridge = {
    invoke: function (args, callback) {
      var id = nextId++;
      if (callback) callbacks[id] = callback;
      nativeBridge.viewInvoke(JSON.stringify(args || {}), id);
    },
    callback: function (id, data) {
      var callback = callbacks[id];
      delete callbacks[id];
      if (callback) callback(typeof data == 'string' ? JSON.parse(data) : data);
    },
    publish: function (action, data) { nativeBridge.viewInvokeNative(action, JSON.stringify(data || {})); },
    loaded: function () { nativeBridge.onViewLoaded(); }
  };
})(window.nativeJSBridge);
