// The page side of the "appJS" bridge: JSBridge.postMessage(module, method, params, callback)
// hands the call to the app as strings.
window.JSBridge = window.JSBridge || {
    postMessage: function (module, method, params, callback) {
        if (window.appJS && window.appJS.postMessage) {
            window.appJS.postMessage(module, method, JSON.stringify(params || {}), callback || '');
        }
    }
};
