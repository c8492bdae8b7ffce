/*
 * Stand-in for the access-control platform library (plataccess): instead of an RS-485 port it
 * simulates a bus of card-reader nodes (the system property "plataccess.nodes", default 2).
 * A node has a 6-byte module id and a reader type, takes a logical address from a set-address
 * frame, answers pings, and, while polled, reports a card read per status wait. Frames are
 * [address, length after 2 bytes, command, status, ...]; replies come from HOST_ADDR (100).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define MAX_NODES 16
#define MAX_MESSAGE 128
#define HOST_ADDR 100
#define CMD_QUERY_UNCONFIG 1
#define CMD_SET_ADDR 2
#define CMD_PING 3
#define CMD_RD_IO_DATA 7
#define MSG_OK 0
#define MSG_ERROR 1

typedef struct { unsigned char uid[6], type, address, polled; unsigned reads; } Node;

static Node nodes[MAX_NODES];
static int nodeCount = -1, openPort = -1, baud = 0, nextPolled = 0;

static void fail(JNIEnv *env, const char *cls, const char *msg)
{
  (*env)->ThrowNew(env, (*env)->FindClass(env, cls), msg);
}

/* the bus's nodes, made on first use: ids 28:00:<node>:<node*37>:a5:0<n>, types F2F and Wiegand in turn */
static void makeBus(JNIEnv *env)
{
  if (nodeCount >= 0) return;
  jclass sys = (*env)->FindClass(env, "java/lang/System");
  jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
    "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
  jstring v = (jstring)(*env)->CallStaticObjectMethod(env, sys, get,
    (*env)->NewStringUTF(env, "plataccess.nodes"), (*env)->NewStringUTF(env, "2"));
  const char *s = (*env)->GetStringUTFChars(env, v, NULL);
  nodeCount = atoi(s);
  (*env)->ReleaseStringUTFChars(env, v, s);
  if (nodeCount > MAX_NODES) nodeCount = MAX_NODES;
  for (int i = 0; i < nodeCount; i++)
  {
    unsigned char uid[6] = { 0x28, 0x00, (unsigned char)i, (unsigned char)(i * 37), 0xa5, (unsigned char)nodeCount };
    memcpy(nodes[i].uid, uid, 6);
    nodes[i].type = 1 + i % 2;
    nodes[i].address = 0;
    nodes[i].polled = 0;
    nodes[i].reads = 0;
  }
}

static int checkFd(JNIEnv *env, jint fd)
{
  if (openPort < 0 || fd != 3 + openPort)
  {
    fail(env, "java/lang/IllegalStateException", "access bus not open on this handle");
    return 0;
  }
  if (baud == 0)
  {
    fail(env, "java/lang/IllegalStateException", "access bus port not configured");
    return 0;
  }
  return 1;
}

static Node *byUid(const unsigned char *uid)
{
  for (int i = 0; i < nodeCount; i++) if (memcmp(nodes[i].uid, uid, 6) == 0) return &nodes[i];
  return NULL;
}

static Node *byAddress(int address)
{
  for (int i = 0; i < nodeCount; i++) if (nodes[i].address == address && address != 0) return &nodes[i];
  return NULL;
}

#define QNX(name) Java_com_tridium_platAccess_BAccessPlatformServiceQnx_##name

JNIEXPORT jint JNICALL QNX(open0)(JNIEnv *env, jobject self, jint port)
{
  makeBus(env);
  if (port < 1 || port > 4)
  {
    fail(env, "java/lang/IllegalArgumentException", "no access bus on that serial port");
    return -1;
  }
  openPort = port;
  baud = 0;
  return 3 + port;
}

JNIEXPORT void JNICALL QNX(close0)(JNIEnv *env, jobject self, jint fd)
{
  if (fd == 3 + openPort) openPort = -1;
}

JNIEXPORT void JNICALL QNX(setPortParams0)(JNIEnv *env, jobject self, jint fd, jstring name, jint rate)
{
  if (openPort < 0 || fd != 3 + openPort)
  {
    fail(env, "java/lang/IllegalStateException", "access bus not open on this handle");
    return;
  }
  if (rate != 9600 && rate != 19200 && rate != 38400 && rate != 57600 && rate != 115200)
  {
    fail(env, "java/lang/IllegalArgumentException", "unsupported baud rate");
    return;
  }
  baud = rate;
}

/* one reply per node without a logical address: [HOST, 9, QUERY_UNCONFIG, OK, id(6), type] */
JNIEXPORT void JNICALL QNX(discover0)(JNIEnv *env, jobject self, jint fd, jobject results)
{
  if (!checkFd(env, fd)) return;
  jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, results), "addElement", "(Ljava/lang/Object;)V");
  for (int i = 0; i < nodeCount; i++)
  {
    if (nodes[i].address != 0) continue;
    jbyte reply[11] = { HOST_ADDR, 9, CMD_QUERY_UNCONFIG, MSG_OK };
    memcpy(reply + 4, nodes[i].uid, 6);
    reply[10] = nodes[i].type;
    jbyteArray b = (*env)->NewByteArray(env, 11);
    (*env)->SetByteArrayRegion(env, b, 0, 11, reply);
    (*env)->CallVoidMethod(env, results, add, b);
  }
}

static void setPolling(JNIEnv *env, jint fd, jint address, int on)
{
  char msg[64];
  if (!checkFd(env, fd)) return;
  Node *n = byAddress(address);
  if (n == NULL)
  {
    snprintf(msg, sizeof msg, "no node at address %d", address);
    fail(env, "java/lang/IllegalArgumentException", msg);
    return;
  }
  n->polled = on;
}

JNIEXPORT void JNICALL QNX(enablePolling0)(JNIEnv *env, jobject self, jint fd, jint address)
{
  setPolling(env, fd, address, 1);
}

JNIEXPORT void JNICALL QNX(disablePolling0)(JNIEnv *env, jobject self, jint fd, jint address)
{
  setPolling(env, fd, address, 0);
}

/* the next polled node's card read, after a short wait: [HOST, 9, RD_IO_DATA, OK, address, type, card(4), count] */
JNIEXPORT void JNICALL QNX(waitForStatusChange0)(JNIEnv *env, jobject self, jint fd, jbyteArray reply)
{
  if (!checkFd(env, fd)) return;
  for (int k = 0; k < nodeCount; k++)
  {
    Node *n = &nodes[(nextPolled + k) % nodeCount];
    if (!n->polled) continue;
    nextPolled = (int)(n - nodes) + 1;
    usleep(100000);
    unsigned card = (n->uid[2] << 16 | n->uid[3] << 8) + 1000 + n->reads++;
    jbyte r[MAX_MESSAGE] = { HOST_ADDR, 9, CMD_RD_IO_DATA, MSG_OK, (jbyte)n->address, (jbyte)n->type,
      (jbyte)(card >> 24), (jbyte)(card >> 16), (jbyte)(card >> 8), (jbyte)card, (jbyte)n->reads };
    (*env)->SetByteArrayRegion(env, reply, 0, MAX_MESSAGE, r);
    return;
  }
  fail(env, "java/lang/IllegalStateException", "no node is polled");
}

/* set address: [bcast, 9, SET_ADDR, 0, id(6), address]; ping: [bcast, 9, PING, 0, id(6), type] */
JNIEXPORT void JNICALL QNX(sendRequest0)(JNIEnv *env, jobject self, jint fd, jbyteArray request, jbyteArray reply)
{
  jbyte q[MAX_MESSAGE], r[MAX_MESSAGE];
  int len = (*env)->GetArrayLength(env, request);
  if (!checkFd(env, fd)) return;
  if (len < 11 || len > MAX_MESSAGE)
  {
    fail(env, "java/lang/IllegalArgumentException", "bad frame length");
    return;
  }
  (*env)->GetByteArrayRegion(env, request, 0, len, q);
  memset(r, 0, sizeof r);
  r[0] = HOST_ADDR;
  r[1] = 9;
  r[2] = q[2];
  r[3] = MSG_ERROR;
  memcpy(r + 4, q + 4, 6);
  Node *n = byUid((unsigned char *)q + 4);
  if (n != NULL && q[2] == CMD_SET_ADDR && (unsigned char)q[10] != 0 && byAddress((unsigned char)q[10]) == NULL)
  {
    n->address = (unsigned char)q[10];
    r[3] = MSG_OK;
    r[10] = (jbyte)n->address;
  }
  else if (n != NULL && q[2] == CMD_PING && (unsigned char)q[10] == n->type)
  {
    r[1] = 10;
    r[3] = MSG_OK;
    r[10] = (jbyte)n->type;
    r[11] = (jbyte)n->address;
  }
  (*env)->SetByteArrayRegion(env, reply, 0, MAX_MESSAGE, r);
}
