// replace(): on the Taobao authorization page's redirect, hands the authorization code to the app
// (method "ridAuth", params {result: code}).
function replace() {
    var match = /[?&]code=([^&#]*)/.exec(window.location.search || '');
    if (match) {
        window.JSBridge.postMessage('auth', 'ridAuth', {result: decodeURIComponent(match[1])}, '');
    }
}
