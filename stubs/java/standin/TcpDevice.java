// Stand-in helper: the TCP server that the serial and network device stand-ins share: it listens on 127.0.0.1 and serves each connection on a thread of its own.
package standin;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public abstract class TcpDevice
{
  protected TcpDevice(int port) { this.port = port; }

  public int getPort() { return server.getLocalPort(); }

  public void start()
    throws Exception
  {
    server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    acceptor = new Thread(this::accept, getClass().getSimpleName());
    acceptor.setDaemon(true);
    acceptor.start();
  }

  /**
   * Stop listening and drop the connections; it returns once no thread of the device runs, so a
   * ping right after finds the device down.
   */
  public void stop()
    throws Exception
  {
    server.close();
    acceptor.join();
    for (Socket s : connections) s.close();
    for (Thread t : servers) t.join();
  }

  /**
   * Answer the requests on the connection until the client closes it.
   */
  protected abstract void serve(Socket s)
    throws Exception;

  private void accept()
  {
    while (!server.isClosed())
    {
      try
      {
        Socket s = server.accept();
        connections.add(s);
        Thread t = new Thread(() -> { try { serve(s); } catch (Exception e) {} }, getClass().getSimpleName() + ":" + s.getPort());
        t.setDaemon(true);
        t.start();
        servers.add(t);
      }
      catch (Exception e)
      {
      }
    }
  }

  private final int port;
  private ServerSocket server;
  private Thread acceptor;
  // kept by the accept thread, read by stop() once that thread has ended
  private final ArrayList<Socket> connections = new ArrayList<>();
  private final ArrayList<Thread> servers = new ArrayList<>();
}
