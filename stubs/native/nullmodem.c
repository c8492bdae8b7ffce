/*
 * Stand-in for a null-modem cable between two serial ports: makes two pseudo-terminals,
 * prints their device names (one a line) and passes what is written on one to the other
 * until it is ended.
 */
#define _GNU_SOURCE
#include <fcntl.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <termios.h>
#include <unistd.h>

static int pty(int *slave)
{
  int m = posix_openpt(O_RDWR | O_NOCTTY);
  struct termios t;
  if (m < 0 || grantpt(m) < 0 || unlockpt(m) < 0) { perror("pty"); exit(1); }
  /* kept open so the master does not hang up between users; raw, so nothing echoes */
  *slave = open(ptsname(m), O_RDWR | O_NOCTTY);
  tcgetattr(*slave, &t);
  cfmakeraw(&t);
  tcsetattr(*slave, TCSANOW, &t);
  printf("%s\n", ptsname(m));
  return m;
}

int main(void)
{
  int sa, sb, a = pty(&sa), b = pty(&sb);
  char buf[4096];
  fflush(stdout);
  for (;;)
  {
    struct pollfd p[2] = { { a, POLLIN, 0 }, { b, POLLIN, 0 } };
    if (poll(p, 2, -1) < 0) continue;
    for (int i = 0; i < 2; i++)
      if (p[i].revents & POLLIN)
      {
        int n = read(p[i].fd, buf, sizeof buf);
        if (n > 0) write(i == 0 ? b : a, buf, n);
      }
  }
}
