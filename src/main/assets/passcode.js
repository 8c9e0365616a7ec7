// The pass-code pages' script: each page names its server path in `page` before loading this.
var server = 'https://api.example';
var refreshMs = 60000;
var cuid = '';
var token = '';
var timer = null;

function initFun(userId, userToken) {
    cuid = userId;
    token = userToken;
    getQrcode();
    startTask();
}

function getQrcode() {
    if (!cuid) {
        return;
    }
    document.getElementById('qrcode').src = server + page + '?userId='
        + encodeURIComponent(cuid) + '&token=' + encodeURIComponent(token) + '&t=' + new Date().getTime();
}

function startTask() {
    stoplTask();
    timer = setInterval(getQrcode, refreshMs);
}

function stoplTask() {
    if (timer != null) {
        clearInterval(timer);
        timer = null;
    }
}
