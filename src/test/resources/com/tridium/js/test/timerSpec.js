describe("timers", function () {
  it("run on the executor in time order", function () {
    var seen = [];
    runs(function () {
      setTimeout(function () { seen.push("late"); }, 30);
      setTimeout(function () { seen.push("soon"); });
      clearTimeout(setTimeout(function () { seen.push("cleared"); }, 10));
    });
    waitsFor(function () { return seen.length === 2; }, "both timers", 2000);
    runs(function () {
      expect(seen.join()).toEqual("soon,late");
    });
  });
});
