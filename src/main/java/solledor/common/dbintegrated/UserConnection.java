/*
 * Opens one JDBC connection per instance from system properties, first registering the driver
 * chosen by DBTYPE. The caller's class name is kept for the open and close log lines. close
 * releases and clears the connection. finalize closes a connection that is still held when the
 * object is collected.
 */
package solledor.common.dbintegrated;

import com.microsoft.sqlserver.jdbc.SQLServerDriver;
import com.mysql.jdbc.Driver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.jdbc.OracleDriver;

import org.apache.log4j.Logger;

/**
 * Opens a JDBC connection using the CONDB, CONUSER, CONPASSWD and DBTYPE system properties.
 */
public class UserConnection {

  /**
   * Null after close.
   */
  private Connection conn;

  /**
   * Stays "unknown" when no caller object is given.
   */
  private String              caller = "unknown";

  private Logger              logger = Logger.getLogger(UserConnection.class);

  /**
       * Registers the driver for DBTYPE and opens the connection.
       * @throws Exception if the connection fails
       */
  public UserConnection() throws Exception {
    String url = System.getProperty("CONDB");
    String user = System.getProperty("CONUSER");
    String passwd = System.getProperty("CONPASSWD");
    
	String dbType = System.getProperty("DBTYPE", "");

    try {
    	long startTime =System.currentTimeMillis();
    	logger.info("DB\uc5f0\uacb0 \uc2dc\ub3c4=" + url +"\nuser=" +user);
		// DBTYPE is compared in lower case, so "Oracle" matches; any other value registers no
		// driver, and getConnection then depends on a driver DriverManager already knows.
		if (dbType.toLowerCase().equals("oracle")) {
            DriverManager.registerDriver(new OracleDriver());
		}
		else if (dbType.toLowerCase().equals("mysql")){
		    DriverManager.registerDriver(new Driver());
        }
		else if (dbType.toLowerCase().equals("mssql")) {
			
			DriverManager.registerDriver(new SQLServerDriver());
		}
		else if (dbType.toLowerCase().equals("postgresql")) {
			DriverManager.registerDriver(new org.postgresql.Driver());
		}
		
      conn = DriverManager.getConnection(url, user, passwd);
      long endTime =System.currentTimeMillis();
      // Milliseconds for both driver registration and connecting.
      long Result_Time =endTime - startTime;
      logger.info("DB\uc5f0\uacb0 url=" + url +"\nuser=" +user+":"+conn.toString()+"\nConnectTime : " +  Result_Time  +  "(ms)");
    
    } catch (Exception e) {
      logger.debug(new StringBuffer("mssql url = ").append(url).append(" user=").append(user));
      logger.error(e);
      throw e;
    }
  }

  /**
       * Opens the connection and records the requesting class for debugging.
       */
  public UserConnection(Object madeClass) throws Exception {
    // Must come first; if opening fails, the exception propagates and the caller name is never
    // set.
    this();

    if (madeClass != null) {
      caller = madeClass.getClass().getName();
    }
    logger.info("db CONNECT requested by " + caller);
  }

  /**
       * Closes the connection; the conn reference becomes null.
       */
  public void close() {
    try {
      if (conn != null) {
        conn.close();
        logger.info("db CLOSE requested by " + caller);
      }
    } catch (SQLException e) {
      logger.error(e);
    }
    // Cleared even when close throws, so a later close or finalize does nothing.
    conn = null;
  }

  /**
       * Logs and closes a connection that was never closed by its caller.
       */
  @Override
  public void finalize() {
    // Logs only when close was never called.
    if (conn != null) {
      logger.error("*******************************************************");
      logger.error("DBPOOL ERROR connection was not closed at :(" + caller + ")");
      logger.error("*******************************************************");
      close();
    }
  }

  /**
       * Returns the JDBC connection.
       */
  public Connection getConnection() throws Exception {
    // Logs the missing connection but still returns null to the caller.
    if (conn == null)    { logger.error("\uc0dd\uc131\ub41c Connection\uc774 \uc5c6\uc2b5\ub2c8\ub2e4 . ");}
    return conn;
  }
}
