// The browser globals that Jasmine needs, for scripts run by BJasmineTest: window, timers that
// run on the test's executor, and console.log through bajaJsPrint.
var window = this;

function setTimeout(fn, delay) {
  return test.getExecutor().schedule(fn, delay || 0);
}

function setInterval(fn, period) {
  return test.getExecutor().schedulePeriodically(fn, period);
}

function clearTimeout(timer) {
  if (timer) {
    timer.cancel(false);
  }
}

var clearInterval = clearTimeout;

var console = {
  log: function (s) {
    bajaJsPrint(String(s));
  }
};
