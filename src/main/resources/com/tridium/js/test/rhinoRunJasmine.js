// rhinoRunJasmine() runs the Jasmine specs loaded so far, prints each failed expectation, and
// calls test.passTest() when the run ends with no failure.
function rhinoRunJasmine() {
  var env = jasmine.getEnv();
  env.addReporter({
    reportSpecResults: function (spec) {
      var items = spec.results().getItems(), i;
      for (i = 0; i < items.length; i += 1) {
        if (items[i].passed && !items[i].passed()) {
          bajaJsPrint(spec.getFullName() + ": " + items[i].message);
        }
      }
    },
    reportRunnerResults: function (runner) {
      if (runner.results().failedCount === 0) {
        test.passTest();
      }
    }
  });
  env.execute();
}
