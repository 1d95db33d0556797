// Calls the app's JS bridge: the object the app injects whose postMessage(action, namespace, params, callback) dispatches to its handlers.
window.appCall = function (action, namespace, params, callback) {
    for (var key in window) {
        var o;
        try { o = window[key]; } catch (e) { continue; }
        if (o && o !== window && typeof o === 'object' && !o.document && typeof o.postMessage === 'function') {
            return o.postMessage(action, namespace, JSON.stringify(params || {}), callback || '');
        }
    }
    return null;
};
