/*
 * Native side of the npsdk serial platform service and its ports: termios on the
 * platform's tty devices. The platform's ports are the devices the system property
 * "npsdk.ports" lists (comma separated), named COM1, COM2, ... in that order.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/ioctl.h>
#include <termios.h>
#include <unistd.h>

#define MAX_PORTS 32

static void throwIo(JNIEnv *env, const char *cls, const char *what)
{
  char msg[256];
  snprintf(msg, sizeof msg, "%s: %s", what, strerror(errno));
  (*env)->ThrowNew(env, (*env)->FindClass(env, cls), msg);
}

/* the port list from the system property, split in place; returns the count */
static int ports(JNIEnv *env, char *buf, size_t size, char **names)
{
  jclass sys = (*env)->FindClass(env, "java/lang/System");
  jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
    "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
  jstring v = (jstring)(*env)->CallStaticObjectMethod(env, sys, get,
    (*env)->NewStringUTF(env, "npsdk.ports"), (*env)->NewStringUTF(env, ""));
  const char *s = (*env)->GetStringUTFChars(env, v, NULL);
  int n = 0;
  strncpy(buf, s, size - 1);
  buf[size - 1] = 0;
  (*env)->ReleaseStringUTFChars(env, v, s);
  for (char *tok = strtok(buf, ","); tok != NULL && n < MAX_PORTS; tok = strtok(NULL, ","))
    names[n++] = tok;
  return n;
}

static jobjectArray strings(JNIEnv *env, int n, char **names)
{
  jobjectArray acc = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
  for (int i = 0; i < n; i++)
    (*env)->SetObjectArrayElement(env, acc, i, (*env)->NewStringUTF(env, names[i]));
  return acc;
}

JNIEXPORT jobjectArray JNICALL
Java_com_tridium_platSerial_npsdk_BSerialPortPlatformServiceNpsdk_getOsPortNames0(JNIEnv *env, jobject self)
{
  char buf[4096], *names[MAX_PORTS];
  int n = ports(env, buf, sizeof buf, names);
  return strings(env, n, names);
}

JNIEXPORT jobjectArray JNICALL
Java_com_tridium_platSerial_npsdk_BSerialPortPlatformServiceNpsdk_getPortSlotNames0(JNIEnv *env, jobject self)
{
  char buf[4096], *names[MAX_PORTS], slots[MAX_PORTS][8], *acc[MAX_PORTS];
  int n = ports(env, buf, sizeof buf, names);
  for (int i = 0; i < n; i++)
  {
    snprintf(slots[i], sizeof slots[i], "COM%d", i + 1);
    acc[i] = slots[i];
  }
  return strings(env, n, acc);
}

#define PORT(name) Java_com_tridium_platSerial_npsdk_BSerialPortNpsdk_##name

/* opened raw, 9600 baud, 8 data bits, 1 stop bit, no parity, no flow control */
JNIEXPORT jint JNICALL PORT(open0)(JNIEnv *env, jobject self, jstring name)
{
  const char *path = (*env)->GetStringUTFChars(env, name, NULL);
  int fd = open(path, O_RDWR | O_NOCTTY);
  struct termios t;
  if (fd < 0 || tcgetattr(fd, &t) < 0)
  {
    throwIo(env, "java/lang/IllegalStateException", path);
    if (fd >= 0) close(fd);
    (*env)->ReleaseStringUTFChars(env, name, path);
    return -1;
  }
  (*env)->ReleaseStringUTFChars(env, name, path);
  cfmakeraw(&t);
  t.c_cflag |= CLOCAL | CREAD;
  cfsetispeed(&t, B9600);
  cfsetospeed(&t, B9600);
  tcsetattr(fd, TCSANOW, &t);
  return fd;
}

JNIEXPORT jint JNICALL PORT(available0)(JNIEnv *env, jobject self, jint fd)
{
  int n;
  return ioctl(fd, FIONREAD, &n) < 0 ? -1 : n;
}

JNIEXPORT void JNICALL PORT(close0)(JNIEnv *env, jobject self, jint fd)
{
  close(fd);
}

/* wait up to to ms (to < 0: without end) for input; 0 on a timeout */
static int await(int fd, int to)
{
  struct pollfd p = { fd, POLLIN, 0 };
  int r;
  while ((r = poll(&p, 1, to < 0 ? -1 : to)) < 0 && errno == EINTR);
  return r;
}

/* one byte, or -1 when none came in the timeout */
JNIEXPORT jint JNICALL PORT(read0__II)(JNIEnv *env, jobject self, jint fd, jint to)
{
  unsigned char c;
  int r = await(fd, to);
  if (r == 0) return -1;
  if (r < 0 || read(fd, &c, 1) != 1)
  {
    throwIo(env, "java/io/IOException", "read");
    return -1;
  }
  return c;
}

/* up to len bytes: waits for thresh of them (at least 1, at most len) until the timeout; the count read */
JNIEXPORT jint JNICALL PORT(read0__III_3BII)(JNIEnv *env, jobject self, jint fd, jint to, jint thresh,
  jbyteArray b, jint off, jint len)
{
  int want = len <= 0 ? 0 : thresh <= 0 ? 1 : thresh < len ? thresh : len, got = 0;
  jbyte *buf = malloc(len > 0 ? len : 1);
  while (got < want)
  {
    int r = await(fd, to);
    if (r == 0) break;
    int n = r < 0 ? -1 : read(fd, buf + got, len - got);
    if (n <= 0)
    {
      free(buf);
      throwIo(env, "java/io/IOException", "read");
      return -1;
    }
    got += n;
  }
  (*env)->SetByteArrayRegion(env, b, off, got, buf);
  free(buf);
  return got;
}

static void writeAll(JNIEnv *env, int fd, const jbyte *buf, int len)
{
  while (len > 0)
  {
    int n = write(fd, buf, len);
    if (n < 0 && errno == EINTR) continue;
    if (n < 0)
    {
      throwIo(env, "java/io/IOException", "write");
      return;
    }
    buf += n;
    len -= n;
  }
}

JNIEXPORT void JNICALL PORT(write0__II)(JNIEnv *env, jobject self, jint fd, jint c)
{
  jbyte b = (jbyte)c;
  writeAll(env, fd, &b, 1);
}

JNIEXPORT void JNICALL PORT(write0__I_3BII)(JNIEnv *env, jobject self, jint fd, jbyteArray b, jint off, jint len)
{
  jbyte *buf = malloc(len > 0 ? len : 1);
  (*env)->GetByteArrayRegion(env, b, off, len, buf);
  if (!(*env)->ExceptionCheck(env)) writeAll(env, fd, buf, len);
  free(buf);
}

JNIEXPORT void JNICALL PORT(flush0)(JNIEnv *env, jobject self, jint fd)
{
  tcdrain(fd);
}

/* the arguments are the ordinals of the baud rate, data bits, stop bits and parity enums */
JNIEXPORT void JNICALL PORT(setSerialPortParams0)(JNIEnv *env, jobject self, jint fd, jint baud, jint data,
  jint stop, jint parity)
{
  static const speed_t speeds[] = { B50, B75, B110, B150, B300, B600, B1200, B2400, B4800, B9600,
    B19200, B38400, B57600, B115200 };
  static const tcflag_t sizes[] = { CS5, CS6, CS7, CS8 };
  struct termios t;
  if (baud < 0 || baud > 13 || data < 0 || data > 3 || stop < 0 || stop > 1 || parity < 0 || parity > 4)
  {
    errno = EINVAL;
    throwIo(env, "java/lang/UnsupportedOperationException", "serial port parameters");
    return;
  }
  if (tcgetattr(fd, &t) < 0)
  {
    throwIo(env, "java/lang/UnsupportedOperationException", "tcgetattr");
    return;
  }
  cfsetispeed(&t, speeds[baud]);
  cfsetospeed(&t, speeds[baud]);
  t.c_cflag = (t.c_cflag & ~(CSIZE | CSTOPB | PARENB | PARODD | CMSPAR)) | sizes[data];
  if (stop == 1) t.c_cflag |= CSTOPB;
  if (parity == 1) t.c_cflag |= PARENB | PARODD;                 /* odd */
  if (parity == 2) t.c_cflag |= PARENB;                          /* even */
  if (parity == 3) t.c_cflag |= PARENB | PARODD | CMSPAR;        /* mark */
  if (parity == 4) t.c_cflag |= PARENB | CMSPAR;                 /* space */
  if (tcsetattr(fd, TCSANOW, &t) < 0)
    throwIo(env, "java/lang/UnsupportedOperationException", "tcsetattr");
}

/* the mode's bits: 1 RTS/CTS in, 2 RTS/CTS out, 4 XON/XOFF in, 8 XON/XOFF out */
JNIEXPORT void JNICALL PORT(setFlowControlMode0)(JNIEnv *env, jobject self, jint fd, jint mode)
{
  struct termios t;
  if (tcgetattr(fd, &t) < 0) return;
  t.c_cflag &= ~CRTSCTS;
  t.c_iflag &= ~(IXON | IXOFF);
  if (mode & 3) t.c_cflag |= CRTSCTS;
  if (mode & 4) t.c_iflag |= IXOFF;
  if (mode & 8) t.c_iflag |= IXON;
  tcsetattr(fd, TCSANOW, &t);
}

/* modem lines: false where the device has none (a pseudo-terminal) */
static jboolean line(int fd, int bit)
{
  int bits;
  return ioctl(fd, TIOCMGET, &bits) == 0 && (bits & bit) != 0;
}

static void setLine(int fd, int bit, jboolean on)
{
  ioctl(fd, on ? TIOCMBIS : TIOCMBIC, &bit);
}

JNIEXPORT jboolean JNICALL PORT(isCD0)(JNIEnv *env, jobject self, jint fd) { return line(fd, TIOCM_CD); }
JNIEXPORT jboolean JNICALL PORT(isCTS0)(JNIEnv *env, jobject self, jint fd) { return line(fd, TIOCM_CTS); }
JNIEXPORT jboolean JNICALL PORT(isDSR0)(JNIEnv *env, jobject self, jint fd) { return line(fd, TIOCM_DSR); }
JNIEXPORT jboolean JNICALL PORT(isDTR0)(JNIEnv *env, jobject self, jint fd) { return line(fd, TIOCM_DTR); }
JNIEXPORT jboolean JNICALL PORT(isRI0)(JNIEnv *env, jobject self, jint fd) { return line(fd, TIOCM_RI); }
JNIEXPORT jboolean JNICALL PORT(isRTS0)(JNIEnv *env, jobject self, jint fd) { return line(fd, TIOCM_RTS); }
JNIEXPORT void JNICALL PORT(setRTS0)(JNIEnv *env, jobject self, jint fd, jboolean v) { setLine(fd, TIOCM_RTS, v); }
JNIEXPORT void JNICALL PORT(setDTR0)(JNIEnv *env, jobject self, jint fd, jboolean v) { setLine(fd, TIOCM_DTR, v); }

JNIEXPORT void JNICALL PORT(sendBreak0)(JNIEnv *env, jobject self, jint fd, jint duration)
{
  tcsendbreak(fd, 0);
}
