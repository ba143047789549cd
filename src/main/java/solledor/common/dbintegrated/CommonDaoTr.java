/*
 * Runs batches of SQL writes as one transaction on a connection that each public method opens
 * through UserConnection. The parameter map drives the work. In executeUpdate each key is a query
 * id looked up in the Sql file. In executeUpdateOneQuery the keys are row indexes "0".."n-1", all
 * bound to one query id. The private runners read the shared fields queryString and daoParam, so a
 * loop must set both before each call. On an exception the work is rolled back, the count is set
 * to 0 and the exception is rethrown.
 */
package solledor.common.dbintegrated;

import solledor.common.db.Sql;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Set;

import oracle.jdbc.OracleResultSet;
import oracle.sql.CLOB;

import org.apache.log4j.Logger;

public class CommonDaoTr {

  private Logger logger = Logger.getLogger(CommonDaoTr.class);
  // query id (or row index) -> bind parameters
  protected LinkedHashMap<String,String[]> linkedHashMap  = new LinkedHashMap<String,String[]>();
  /**
   * Text of the statement now being run, set from the Sql file just before each private runner is
   * called.
   */
  protected String            queryString      = null;
  protected String            queryXmlFileName = null;
  protected String            queryId          = null;
  /**
   * Bind values for the current statement; the runners bind them with setString in array order as
   * positions 1..n, except the CLOB runner, which treats element 0 as the CLOB text.
   */
  private String[]            daoParam;
  /**
   * When true, executeUpdate commits only if the total count is above 0, and ordinary statements
   * stop at the first one that affects no rows.
   */
  private boolean             isOrder          = false;

  /**
   * For executeUpdate: each key of paraMap is a query id, and the LinkedHashMap insertion order is
   * the order the statements run; the map is kept by reference.
   */
  public CommonDaoTr(String queryXmlFile, LinkedHashMap<String,String[]> paraMap) {
    queryXmlFileName = queryXmlFile;
    linkedHashMap = paraMap;
    logger.debug("queryXmlFile=" + queryXmlFile);
  }

  /**
   * For executeUpdateOneQuery: queryId names the single statement, and paraMap must be keyed "0",
   * "1", … with one bind array per run.
   */
  public CommonDaoTr(String queryXmlFile, String queryId, LinkedHashMap<String,String[]> paraMap) {
      queryXmlFileName = queryXmlFile;    
      this.queryId = queryId;
      linkedHashMap = paraMap;
      logger.debug("queryXmlFile=" + queryXmlFile);
  }
  
  /**
   * Suits executeQuery(String[]), which uses neither the query file nor the parameter map.
   */
  public CommonDaoTr() {
	 
  }

  /**
   * The flag stays set on the instance, so later calls to the no-argument executeUpdate keep the
   * same commit rule.
   */
  public int executeUpdate(boolean isOrder) throws Exception {
    this.isOrder = isOrder;
    return executeUpdate();
  }

  public int executeUpdate() throws Exception {

    UserConnection bCon = null;
    Connection conn = null;
    int result = 0;

    try {     
        // A new connection per call, with this object recorded as the caller in the connection
        // logs.
        bCon = new UserConnection(this);
        conn = bCon.getConnection();

        Sql sql = Sql.getInstanceFromFile(queryXmlFileName);

        // start transaction
        conn.setAutoCommit(false);
        result = executeUpdate(conn, sql);

        // Example with isOrder: counts 2 then 0 make the inner loop return 0, so everything is
        // rolled back.
        if (isOrder) { // commit only when at least one row was affected
          if (result > 0) {
            conn.commit();
          }
          else {
            conn.rollback();
          }
        }
        else {
          conn.commit();
        }
    } catch (Exception e) {
      result = 0;
      if (conn != null)
        conn.rollback();
      logger.error(e);
      throw e;
    } finally {
      try {
        if (bCon != null) {
          try {
            conn.commit();
          } finally {
            bCon.close();
          }
        }
      } catch (Exception e) {
        logger.error(e);
      }
    }
    return result;
  }

  /**
   * Runs each raw SQL string as an update with no bind values and sums the counts, all in one
   * transaction; null or empty entries are skipped, so {"UPDATE…", "", "DELETE…"} runs two
   * statements.
   */
  public int executeQuery(String[] queries) throws Exception {
      UserConnection bCon = null;
      Connection conn = null;
      int result = 0;

      try {

        bCon = new UserConnection(this);
        conn = bCon.getConnection();
        conn.setAutoCommit(false);
        PreparedStatement ps = null;
        try {
          for (int i = 0; i < queries.length; i++) {
            if ((queries[i] == null) || "".equals(queries[i])) {
              continue;
            }

            logger.debug(queries[i]);

            ps = conn.prepareStatement(queries[i]);

            result = result + ps.executeUpdate();

            // Each statement is closed before the next is prepared, so the finally block only sees
            // the last one.
            if (ps != null) {
              ps.close();
            }
          }
        }
        catch (SQLException e) {
          logger.error(e);
          throw e;
        }
        finally {
          if (ps != null) {
            ps.close();
            logger.debug("CommonDaoTr.executeQuery()-ps.close()");
          }
        }

        logger.debug("result cnt=" + result);
        // Reached only when every statement succeeded; an SQLException skips the rest and leads to
        // the rollback below.
        conn.commit();

      }
      catch (Exception e) {
        result = 0;
        if (conn != null)
          conn.rollback();
        logger.error(e);
        throw e;
      }
      finally {
      try {
        if (bCon != null) {
          try {
            conn.commit();
          } finally {
            bCon.close();
          }
        }
      }
      catch (Exception e) {
        logger.error(e);
      }
    }
    return result;
  }

  /**
   * Runs the one statement named by queryId once per map entry, looking up keys String.valueOf(i)
   * for i from 0 to size-1; map size 3 means keys "0", "1", "2". A missing key gives a null
   * daoParam, and the statement then runs with no binds. isOrder is not consulted here.
   */
  public int executeUpdateOneQuery() throws Exception {
    UserConnection bCon = null;
    Connection conn = null;
    int result = 0;

    try {
        bCon = new UserConnection(this);
        conn = bCon.getConnection();
  
        Sql sql = Sql.getInstanceFromFile(queryXmlFileName);
        queryString = sql.getSql(queryId);
  
        // start transaction
        conn.setAutoCommit(false);
           
        int len = linkedHashMap.size();
        for(int i=0;i<len;i++){
            // parameters are keyed by row index
            daoParam = linkedHashMap.get(String.valueOf(i));
            result = result + executeUpdateProc(conn);
        }        
        
        conn.commit();   
    } catch (Exception e) {
        result = 0;
        if(conn != null) conn.rollback();
        logger.error(e);
        throw e;
    } finally {
        try {
            if(bCon != null) {
                try {
                  conn.commit();
                } finally {
                  bCon.close();
                }
            }
        } catch(Exception e) {
            logger.error(e);
        }
    }
    return result;
  }
  
   /**
    * Walks the map keys in insertion order, loading each statement and its bind array, and
    * dispatches on DBTYPE (compared in lower case) and the query id prefix. Each SP_ call adds 1,
    * because a callable statement yields no update count here. FORUPDATE entries add
    * executeUpdateClob's return value, which stays 0, so they do not raise the total.
    */
   private int executeUpdate(Connection conn, Sql sql) throws Exception {
    String queryId = "";
    int result = 0;

    String dbType = System.getProperty("DBTYPE");
    Set<String> s = linkedHashMap.keySet();
    Object[] sa   = s.toArray();
    
    for (int i = 0; i < sa.length; i++) {
      queryId = sa[i].toString();
      queryString = sql.getSql(queryId);

      daoParam = linkedHashMap.get(queryId);

      logger.debug("queryId=" + queryId);
      logger.debug("queryString=" + queryString);

      // Oracle stored procedure
      if (dbType.toLowerCase().equals("oracle") && queryId.startsWith("SP_")) {
        executeUpdateProcSP(conn);
        result++;
      }

      // Oracle CLOB update
      else if (dbType.toLowerCase().equals("oracle") && queryId.startsWith("FORUPDATE")) {
        result = result + executeUpdateClob(conn);
      }

      else {
        // Example: counts 2 then 0 give result 0, and the entries after the second are not run.
        if (isOrder) {
          // stop at the first statement that affects no rows
          int r = executeUpdateProc(conn);
          if (r == 0) {
            result = 0;
            break;
          }
          else {
            result = result + r;
          }
        }
        else {
          result = result + executeUpdateProc(conn);
        }
      }
    }
    return result;
  }
  
  /**
   * The query must return the CLOB as its first column. daoParam[0] is the text, and daoParam[1..]
   * bind as positions 1..n-1. For {"text","A","B"}, ?1="A" and ?2="B", and "text" is written into
   * the CLOB of the first row from character 1. If no row is found, nothing is written.
   */
  private int executeUpdateClob(Connection conn) throws Exception {
    int result = 0;

    PreparedStatement ps = null;
    ResultSet rs = null;

    try {
      logger.debug(queryString);
      ps = conn.prepareStatement(queryString);

      // daoParam[0] is the CLOB content, the rest are bind parameters
      if ((daoParam != null) && (daoParam.length > 0)) {
        for (int i = 1; i < daoParam.length; i++) {
            logger.debug(new StringBuffer().append(i).append(":")
                .append(daoParam[i]));
          ps.setString(i, daoParam[i]);
        }
      }

      rs = ps.executeQuery();
      if (rs != null) {
        if (rs.next()) {
          CLOB clob = ((OracleResultSet) rs).getCLOB(1);
          clob.setString(1, daoParam[0]);
        }
      }
      if (rs != null) {
        rs.close();
      }
      if (ps != null) {
        ps.close();
      }
    }

    catch (Exception e) {
      logger.error(e);
      throw e;
    }
    finally {
      if (rs != null) {
        rs.close();
      }
      if (ps != null) {
        ps.close();
      }
    }

    logger.debug("result cnt=" + result);

    return result;

  }

  /**
   * Binds every daoParam entry as a string input 1..n on a CallableStatement and executes it; no
   * output parameters are registered and no result is read.
   */
  private void executeUpdateProcSP(Connection conn) throws SQLException {

    CallableStatement cstmt = null;
    try {
      logger.debug(queryString);

      cstmt = conn.prepareCall(queryString);

      if ((daoParam != null) && (daoParam.length > 0)) {

        for (int i = 0; i < daoParam.length; i++) {
            logger.debug(new StringBuffer().append(i + 1).append(":")
                .append(daoParam[i]));

          cstmt.setString(i + 1, daoParam[i]);
        }
      }

      cstmt.execute();

      if (cstmt != null)
        cstmt.close();

    } catch (SQLException e) {
      try {
        if (cstmt != null) {
          cstmt.close();
        }
      } catch (SQLException e1) {
      }
      throw e;
    } finally {
        try {
            if (cstmt != null)
                cstmt.close();
        }catch(SQLException e){}   
    }
    logger.debug("SP result=1");
  }

  /**
   * Binds all daoParam entries in order and returns the driver's update count; for {"x","y"},
   * ?1="x" and ?2="y".
   */
  private int executeUpdateProc(Connection conn) throws SQLException {
    int result = 0;
    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement(queryString);

      if ((daoParam != null) && (daoParam.length > 0)) {

        for (int i = 0; i < daoParam.length; i++) {
          logger.debug(new StringBuffer().append(i + 1).append(":")
              .append(daoParam[i]));

          ps.setString(i + 1, daoParam[i]);
        }
      }

      result = ps.executeUpdate();

      if (ps != null) {
        ps.close();
      }
    }

        catch (SQLException e) {
          logger.error(e);
          throw e;
        }

        finally {
          if (ps != null) {
            ps.close();
            logger.debug("CommonDaoTr.executeUpdateProc()-ps.close()");
          }
        }

    logger.debug("result cnt=" + result);

    return result;
  }
  
}
