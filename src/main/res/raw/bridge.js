(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var callbacks = {};
    var handlers = {};
    var uniqueId = 1;

    function toJava(data, responseId, responseData, callbackId, handlerName) {
        window.web.handleMessageFromJs(data, responseId, responseData, callbackId, handlerName);
    }

    function send(data, callback) {
        var callbackId = null;
        if (callback) {
            callbackId = 'js_cb_' + (uniqueId++) + '_' + new Date().getTime();
            callbacks[callbackId] = callback;
        }
        toJava(typeof data === 'string' ? data : JSON.stringify(data), null, null, callbackId, null);
    }

    function callHandler(action, params, callback) {
        send({action: action, params: params || {}}, callback);
    }

    function registerHandler(name, handler) {
        handlers[name] = handler;
    }

    function _handleMessageFromJava(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var callback = callbacks[message.responseId];
            if (callback) {
                callback(message.responseData);
                delete callbacks[message.responseId];
            }
            return;
        }
        var handler = handlers[message.handlerName];
        if (!handler) {
            return;
        }
        var responseCallback = null;
        if (message.callbackId) {
            var callbackId = message.callbackId;
            responseCallback = function (responseData) {
                toJava(null, callbackId, typeof responseData === 'string' ? responseData : JSON.stringify(responseData), null, null);
            };
        }
        handler(message.data, responseCallback);
    }

    window.WebViewJavascriptBridge = {
        send: send,
        callHandler: callHandler,
        registerHandler: registerHandler,
        actionList: window.web && window.web.actionList,
        _handleMessageFromJava: _handleMessageFromJava
    };
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady');
    document.dispatchEvent(event);
})();
