/*
 * Runs one SQL statement and returns its rows as maps keyed by column position. The SQL is either
 * given directly or looked up by id in a query file through Sql, after which placeholder keys from
 * hmSmartCondition are replaced with their text. The public methods get a Connection from a
 * UserConnection built on this object and pass it to the protected overloads. Those resolve the
 * SQL text, and the private *Direct methods prepare it, bind arrPstmt as strings and run it.
 * queryString and columnSize are overwritten on each run, so one instance should not run two
 * statements at once.
 */
package solledor.common.dbintegrated;

import solledor.common.db.Sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * DB 조회 또는 업데이트 공통 부분
 */
public class CommonDao{
	private Logger logger = Logger.getLogger(CommonDao.class);
	
	/**
	 * Column count of the latest select; set by both select paths.
	 */
	protected int				columnSize	= 1;
	/**
	 * Bound in order to parameters 1..n with setString; null or empty binds nothing.
	 */
	protected String[]			arrPstmt		= null;		//no 는 ? 를의미한다.
	/**
	 * Maps a placeholder string to the text that replaces it in the SQL before it is prepared, so
	 * values here become part of the statement text.
	 */
	protected HashMap<String, String>			hmSmartCondition = null;
	
	/**
	 * True only for the single-string constructor; it skips the file lookup and substitution, so
	 * queryString runs as given.
	 */
	protected boolean 			isDirectQuery	= false;
	protected String			queryId		= null;	// 적용할 QueryId
	protected String			queryString	= null;	// 적용할 SQL String
	protected String			queryXmlFile	= null;	// 위의 QueryId 가 존재하는 XML 파일
	
	/**
	 * 생성자 SQL 문자열로 직접 쿼리를 할때
	 * @param fullQueryString
	 */
	public CommonDao(String fullQueryString) throws Exception{
		isDirectQuery = true;
		this.queryString = fullQueryString;
	}
	
	/**
	 * 생성자 XML 파일로 쿼리를 할때
	 * @param queryXmlFile
	 * @param queryId
	 */
	public CommonDao(String queryXmlFile, String queryId) throws Exception{
		isDirectQuery = false;
		this.queryXmlFile = queryXmlFile;
		this.queryId = queryId;
		logger.debug("queryXmlFile="+queryXmlFile);
		logger.debug("queryId="+queryId);
	}
	
	/**
	 * 생성자 XML 파일로 쿼리를 할때
	 * @param queryXmlFile
	 * @param queryId
	 * @param arrPstmt
	 */
	public CommonDao(String queryXmlFile, String queryId, String[] arrPstmt) throws Exception{
		isDirectQuery = false;
		this.queryXmlFile = queryXmlFile;
		this.queryId = queryId;
		this.arrPstmt = arrPstmt;
		
		logger.debug("queryXmlFile="+queryXmlFile);
		logger.debug("queryId="+queryId);
	}
	
	/**
	 * 스마트 query 적용할 때 사용할 것
	 * @param queryXmlFile
	 * @param queryId
	 * @param arrPstmt
	 * @param hmSmartCondition
	 */
	public CommonDao(String queryXmlFile, String queryId, String[] arrPstmt, HashMap<String, String> hmSmartCondition) throws Exception{
		isDirectQuery = false;
		this.queryXmlFile = queryXmlFile;
		this.queryId = queryId;
		this.arrPstmt = arrPstmt;
		this.hmSmartCondition = hmSmartCondition;
		
		logger.debug("queryXmlFile="+queryXmlFile);
		logger.debug("queryId="+queryId);
	}
	
	/**
	 * Opens a connection and closes it again; an exception from getting the connection reaches the
	 * caller, while errors on close are only logged.
	 */
	public void chkConnection() throws Exception {
		UserConnection bCon = null;
		Connection conn = null;
		try{
			bCon = new UserConnection(this);
			conn = bCon.getConnection();
		}finally{
			try{
				if(bCon != null) bCon.close();	if(conn != null) conn.close();
			}catch(Exception e){
				logger.error(e);
			}
		}
	}
	
	/**
	 * select 문을 실행시켜 결과 목록을 반환한다.
	 * @return
	 */
	public ArrayList<HashMap<String, String>> executeQuery() throws Exception{
		// The UserConnection is closed in finally, after the row list has been fully built.
		UserConnection bCon = null;
		Connection conn = null;
		try{
			bCon = new UserConnection(this);
			conn = bCon.getConnection();
			return executeQuery(conn);		
		}finally{
			try{
				if(bCon != null) bCon.close();			
			}catch(Exception e){
				logger.error(e);
			}
		}
	}
	
	protected ArrayList<HashMap<String, String>> executeQuery(Connection conn) throws SQLException{
		if(!isDirectQuery){
			// The query file is read again from disk on every run, because getInstanceFromFile
			// builds a new Sql each time.
			Sql sql = Sql.getInstanceFromFile(queryXmlFile);
			this.queryString = sql.getSql(queryId);	
			
			if(hmSmartCondition != null){
				Set<String> s = hmSmartCondition.keySet();
				Object[] sa = s.toArray();
				for(int i=0; i<sa.length; i++){
					// Keys are applied in HashMap iteration order, which is unspecified. If one
					// replacement contains another key, the result can depend on that order.
					this.queryString = sql.replace(this.queryString, (String)sa[i], hmSmartCondition.get(sa[i]));
				}
				// Once cleared, a later run re-reads the raw SQL without these substitutions
				// unless setHmSmartCondition is called again. Unlike this path, executeUpdate
				// keeps the map.
				hmSmartCondition = null;
			}
		}
		
		return executeQueryDirect(conn);
	}
	
	protected HashMap<String, String> executeQueryOneRow(Connection conn) throws SQLException{
		if(!isDirectQuery){
			Sql sql = Sql.getInstanceFromFile(queryXmlFile);
			this.queryString = sql.getSql(queryId);	
			
			if(hmSmartCondition != null){
				Set<String> s = hmSmartCondition.keySet();
				Object[] sa = s.toArray();
				for(int i=0; i<sa.length; i++){
					this.queryString = sql.replace(this.queryString, (String)sa[i], hmSmartCondition.get(sa[i]));
				}
				hmSmartCondition = null;
			}
		}
		return executeQueryOneRowDirect(conn);
	}
	
	/**
	 * Every column is read with getString under keys "1".."n", so a row (10, 'A') becomes
	 * {"1":"10","2":"A"} and SQL NULL is stored as a null value. No rows gives an empty list.
	 */
	private ArrayList<HashMap<String, String>> executeQueryDirect(Connection conn) throws SQLException
	{
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			logger.debug(queryString);

			ps = conn.prepareStatement(queryString);

			// pstmt setString
			int i = 0;
			if (arrPstmt != null && arrPstmt.length > 0) {
				for (i = 0; i < arrPstmt.length; i++) {
					logger.debug(new StringBuffer().append(i + 1).append(":").append(arrPstmt[i]));

					ps.setString(i + 1, arrPstmt[i]);
				}
			}

			rs = ps.executeQuery();

			ResultSetMetaData metadata = rs.getMetaData();
			this.columnSize = metadata.getColumnCount();
			ArrayList<HashMap<String, String>>	list			= new ArrayList<HashMap<String, String>>();

			// 컬럼 키는 1 ~ colCount 로 담는다.
			HashMap<String, String> hm = null;
			while (rs.next()) {
				hm = new HashMap<String, String>();
				for (i = 1; i <= columnSize; i++) {
					hm.put(String.valueOf(i), rs.getString(i));
				}
				list.add(hm);
			}

			// Closing again in finally has no effect, because JDBC close on an already closed
			// object does nothing.
			if (rs != null) rs.close();
			if (ps != null) ps.close();
			

			logger.debug("query result cnt=" + list.size());
			return list;

		} finally {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();
		}
	}
	
	private HashMap<String, String> executeQueryOneRowDirect(Connection conn) throws SQLException
	{
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			logger.debug(queryString);

			ps = conn.prepareStatement(queryString);

			// pstmt setString
			int i = 0;
			if (arrPstmt != null && arrPstmt.length > 0) {
				for (i = 0; i < arrPstmt.length; i++) {
					logger.debug(new StringBuffer().append(i + 1).append(":").append(arrPstmt[i]));

					ps.setString(i + 1, arrPstmt[i]);
				}
			}

			rs = ps.executeQuery();

			ResultSetMetaData metadata = rs.getMetaData();
			this.columnSize = metadata.getColumnCount();
			// 컬럼 키는 1 ~ colCount 로 담는다.
			HashMap<String, String> hm = new HashMap<String, String>();
			while (rs.next()) {
					for (i = 1; i <= columnSize; i++) {
						hm.put(String.valueOf(i), rs.getString(i));
					}
			}

			if (rs != null) rs.close();
			if (ps != null) ps.close();

			logger.debug("query result 1 column data =" + hm.get("1"));
			return hm;

		} finally {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();
		}
	}
	
	/**
	 * select 문을 실행시켜 한 row 를 반환한다. 결과가 없으면 빈 HashMap 을, 여러 row 면 마지막 row 를 반환한다.
	 * @return
	 */
	public HashMap<String, String> executeQueryOneRow() throws Exception{
		UserConnection bCon = null;
		Connection conn = null;
		try{
			bCon = new UserConnection(this);
			conn = bCon.getConnection();
			return executeQueryOneRow(conn);		
		}finally{
			try{
				if(bCon != null) bCon.close();			
			}catch(Exception e){
				logger.error(e);
			}
		}
	}
	
	/**
	 * Returns the affected-row count; a failure is logged and thrown again.
	 */
	public int executeUpdate() throws Exception{
		UserConnection bCon = null;
		Connection conn = null;
		int result = 0;
		try{
			bCon = new UserConnection(this);
			conn = bCon.getConnection();			
			result = executeUpdate(conn);		
		}catch(Exception e){
			logger.error(e);
			throw e;
		}finally{
			try{
				if(bCon != null) bCon.close();	
			}catch(Exception e){
				logger.error(e);
			}
		}
		
		logger.debug("executeUpdate result="+result);
		return result;
	}
	
	protected int executeUpdate(Connection conn) throws SQLException{
		if(!isDirectQuery){
			Sql sql = Sql.getInstanceFromFile(queryXmlFile);
			this.queryString = sql.getSql(queryId);	
	
			// The map is not cleared here, so repeated update calls apply the same substitutions
			// again.
			if(hmSmartCondition != null){
				Set<String> s = hmSmartCondition.keySet();
				Object[] sa = s.toArray();
				for(int i=0; i<sa.length; i++){
					this.queryString = sql.replace(this.queryString, (String)sa[i], hmSmartCondition.get(sa[i]));
				}
			}
		}
		
		return executeUpdateDirect(conn);		
	}
	
	protected int executeUpdateDirect(Connection conn) throws SQLException{
		int result = 0;
        PreparedStatement ps = null;
        try{
        	logger.debug(queryString);
            ps = conn.prepareStatement(queryString);
			// pstmt setString
			int i = 0;
			if (arrPstmt != null && arrPstmt.length > 0) {
				for (i = 0; i < arrPstmt.length; i++) {
					logger.debug(new StringBuffer().append(i + 1).append(":").append(arrPstmt[i]));

					ps.setString(i + 1, arrPstmt[i]);
				}
			}
            result = ps.executeUpdate();
			if (ps != null) ps.close();
		
            logger.debug("result="+result);

        }finally{
            if( ps != null ) ps.close();
        }
        
        return result;
	}

	public HashMap<String, String> getHmSmartCondition() {
		return hmSmartCondition;
	}

	public boolean isDirectQuery() {
		return isDirectQuery;
	}

	/**
	 * Supplies placeholder substitutions for the next run, for example after a select has cleared
	 * the map.
	 */
	public void setHmSmartCondition(HashMap<String, String> hmSmartCondition) {
		this.hmSmartCondition = hmSmartCondition;
	}
}
