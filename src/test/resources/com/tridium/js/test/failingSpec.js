describe("sums", function () {
  it("fails on a wrong sum", function () {
    expect(1 + 1).toEqual(3);
  });
});
