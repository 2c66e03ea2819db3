// Injected into sign-in pages (PostInterceptJavascriptInterface). Reports form
// submissions and XHR bodies to the app through the "interception" JavaScript interface, because
// a WebView does not give the app the body of a POST it intercepts.
(function () {
    if (!window.interception) {
        return;
    }
    function encodeForm(form) {
        var parts = [];
        for (var i = 0; i < form.elements.length; i++) {
            var field = form.elements[i];
            if (!field.name || field.disabled) { continue; }
            if ((field.type === 'checkbox' || field.type === 'radio') && !field.checked) { continue; }
            parts.push(encodeURIComponent(field.name) + '=' + encodeURIComponent(field.value));
        }
        return parts.join('&');
    }
    function report(form) {
        var action = form.action || window.location.href;
        window.interception.customSubmit(action, (form.method || 'GET').toUpperCase(), encodeForm(form));
    }
    document.addEventListener('submit', function (event) { report(event.target); }, true);
    var nativeSubmit = HTMLFormElement.prototype.submit;
    HTMLFormElement.prototype.submit = function () {
        report(this);
        return nativeSubmit.apply(this, arguments);
    };
    var nativeOpen = XMLHttpRequest.prototype.open;
    var nativeSend = XMLHttpRequest.prototype.send;
    XMLHttpRequest.prototype.open = function (method, url) {
        this._interceptedMethod = method;
        this._interceptedUrl = new URL(url, window.location.href).href;
        return nativeOpen.apply(this, arguments);
    };
    XMLHttpRequest.prototype.send = function (body) {
        window.interception.customAjax(this._interceptedUrl, this._interceptedMethod || 'GET', body ? String(body) : '');
        return nativeSend.apply(this, arguments);
    };
})();
