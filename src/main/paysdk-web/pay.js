/* Shared by the SDK pages. The Java side offers the bridge object "fypay" (PayJsBridge). */
/* The gateway's address for each environment (chosen by the misRelease flag of the order info). */
var GATEWAY = { test: 'http://127.0.0.1:18090/', release: 'http://127.0.0.1:18090/' };

var order = {};
var pwd = '';

function $(id) { return document.getElementById(id); }

function show(id, text) { if ($(id)) { $(id).textContent = text || ''; } }

function gateway() { return order.misRelease == 'true' ? GATEWAY.release : GATEWAY.test; }

function maskCard(no) { return no ? '**** ' + no.slice(-4) : ''; }

/* fypay.getOrderBaseInfo callback */
function onOrderInfo(json) {
  order = JSON.parse(json);
  show('mchntOrderId', order.mchntOrderId);
  show('money', order.money);
  show('bankname', order.bankname);
  show('cardno', maskCard(order.cardno));
  show('name', order.name);
}

window.onload = function () { fypay.getOrderBaseInfo('onOrderInfo'); };
