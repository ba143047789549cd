/*
 * Listens on the port named by the PORT system property and starts one ServerThread for each
 * accepted connection.
 */
package solledor.socket;

import solledor.common.Cons;

import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

/*******************************************************************************
 서버 main 클래스. 클라이언트와 접속하고 쓰레드에게 분배한다.
 *******************************************************************************/

public class Server implements Runnable {
  private static Logger logger = Logger.getLogger(Server.class);
  public void run() {
    ServerSocket server = null;
    try {
      String port = System.getProperty("PORT");
      logger.info("접속을 기다립니다. wait access... port=" + port);
      // A missing or non-numeric PORT, or any accept failure, is logged and ends the loop; the
      // listening socket is then closed.
      server = new ServerSocket(Integer.parseInt(port));
      while (true)  {
        Socket sock = server.accept();
        (new ServerThread(sock)).start();
      }
    }
    catch(Exception e) {
      logger.error(Cons.elog(e));
    }
    finally {
      try {
        if (server != null) server.close();
      } catch(Exception e) {
        logger.error(Cons.elog(e));
      }
    }
  }


}
