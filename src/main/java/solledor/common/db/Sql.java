/*
 * Loads a query file and hands out its SQL text by name without running it. getInstance adds the
 * curDir property to the path, reads the file through readAll and stores the whole text with its
 * modification time. When the path ends in .xml, it also parses that text into a JDOM document.
 * getSql picks query elements by their name attribute, using the layout chosen by the root's
 * version attribute. Before each lookup it reloads the file if its modification time has changed.
 * replace substitutes placeholders in a query as literal text.
 */
package solledor.common.db;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import solledor.common.Cons;

/*************************************
 * @Description     : sql 파일을 읽어 특정부분의 sql 을 반환한다. 실행은 하지않는다.
 *************************************/
public class Sql {
	private Logger             logger			= Logger.getLogger(Logger.class);
	/**
	 * Stays null when the file is not .xml or its first parse failed; getSql then returns the
	 * whole stripped file text for any key.
	 */
	private Document		mXmldoc				= null;
	private String			mQueryAll			= null;
	/**
	 * Modification time seen at the last load; getSql compares the file's current time with it to
	 * decide whether to reload.
	 */
	private long			mLastupdated		= 0;
	private String			mFileFullPath		= null;
	
	/**
	 * Line separator readAll uses when the caller passes null.
	 */
	private static String	CRLF				= "\r\n";
	/**
	 * A line starting with "#" is dropped; from "//" on, the rest of the line is removed.
	 */
	public static String	commentAll			= "#";
	public static String	commentFrom			= "//";
	//---------------------------------------------------------------------------------
	// instance 생성이후, 읽은 전체 sql 을 macro 처리하기 위함
	public void setSentence(String query) {
		this.mQueryAll		= query;
		// Needs mFileFullPath to be set first, since a null path makes the File constructor throw
		// NullPointerException.
		this.mLastupdated	= (new File(mFileFullPath)).lastModified();
	}
	//---------------------------------------------------------------------------------
	public String getSql(String key) {
		if( mXmldoc == null ) {
			logger.error("xmldoc is null !!!");
			return mQueryAll;
		}
		
		try {
			long lastupdated = (new File(mFileFullPath)).lastModified();
			// File.lastModified returns 0 for a missing file, which also differs from the stored
			// time, so a deleted file leads to a reload attempt whose failure is only logged.
			if( mLastupdated != lastupdated ) {
				reLoad(this, mFileFullPath);
			}
		} catch( NullPointerException e ) {
			logger.error("xml file 없음 : "+mFileFullPath);
		}
		
		StringBuffer sbuf = new StringBuffer();
		int version = 0;
		// A missing or non-numeric version attribute leaves version at 0.
		Attribute att = mXmldoc.getRootElement().getAttribute("version");
		if( att != null ) {
			try {
				version = (new Integer(att.getValue())).intValue(); 
			} catch( NumberFormatException e ) {
				logger.error(e);
			}
		}
		
		List<?> list = mXmldoc.getRootElement().getChildren("query");
		Element[] els = new Element[list.size()];
        list.toArray(els);
		
		// Version 0 takes the SQL from the value attribute, 1 from the element text and 2 from the
		// text of a child command element. Any other version matches nothing and yields "". Every
		// element whose name matches is appended as "sql;\n", and a null key matches them all.
		switch( version ) {
			case 0 :
				for( int i = 0; i < els.length; i++ ) {
					String name = els[i].getAttribute("name").getValue();
					if( key == null || key.equals(name) ) {
						sbuf.append(els[i].getAttribute("value").getValue());
						sbuf.append(";");
						sbuf.append("\n");
					}
				}
				break;
			case 1:
				for( int i = 0; i < els.length; i++ ) {
					String name = els[i].getAttribute("name").getValue();
					if( key == null || key.equals(name) ) {
						logger.debug("key="+key);
						sbuf.append(els[i].getText());
						sbuf.append(";");
			 			sbuf.append("\n");
					}
				}
				break;
			case 2:
				for( int i = 0; i < els.length; i++ ) {
					String name = els[i].getAttribute("name").getValue();
					if( key == null || key.equals(name) ) {
						sbuf.append((els[i].getChild("command").getText()));
						sbuf.append(";");
						sbuf.append("\n");
					}
				}
				break;
		}
		
		String ret = sbuf.toString().trim();
		
		logger.debug(mFileFullPath);
		
		// The cut is at the first ';' in the text. "SELECT 1;" becomes "SELECT 1", but when two
		// queries matched, "A;\nB;" becomes only "A", and a ';' inside one query also ends the
		// result there.
		if( ret.endsWith(";") ) 
			ret = ret.substring(0, ret.indexOf(';'));
		
		return ret;
	}
	//---------------------------------------------------------------------------------
	public static Sql getInstanceFromFile(String file) {
		Sql ret = null;
		
		try {	
			ret = getInstance(file);
		} catch( Exception e ) {
			Logger.getLogger(Sql.class).error(e);
		}
		
		return ret;
	}
	//---------------------------------------------------------------------------------
	private static synchronized Sql getInstance(String file) throws JDOMException, IOException {
		Sql ret = new Sql();

		ret.setFileFullPath(file);

		InputStream in = new FileInputStream(ret.getFileFullPath());
		
		String content = null;
		// Lines are joined with a space, so SQL written across several lines stays one valid
		// statement; "SELECT a\nFROM t" becomes "SELECT a FROM t ".
		try {
			content   = readAll(in, " ");
		} finally {
			in.close();
		}
		ret.setSentence(content);
		
		if( ret.getFileFullPath().toLowerCase().endsWith(".xml") ) {
			// The stripped text, not the raw file, is parsed, so comment lines are gone before the
			// XML parser runs.
			ret.parse(new ByteArrayInputStream(content.getBytes()));
		}
		
		return ret;
	}
	//---------------------------------------------------------------------------------
	private synchronized void reLoad(Sql sql, String file) {
		try	(InputStream in = new FileInputStream(file)) {
			String content = readAll(in, " ");
			
			sql.setSentence(content);
			
			sql.parse(new ByteArrayInputStream(content.getBytes()));
		} catch( Exception e ) {
			logger.error(e);
		}
	}
	//---------------------------------------------------------------------------------
	private synchronized void parse(InputStream in) {
		SAXBuilder builder = new SAXBuilder();
		
		try {
			// If build throws, mXmldoc keeps its earlier value, which is null on the first load.
			mXmldoc = builder.build(in);
		} catch( Exception e ) {
			logger.error(e);
		}
	}
	//---------------------------------------------------------------------------------
	static String readAll(InputStream in, String cr) throws IOException {
		// 사용자 지정 문자열
		if( cr == null )
			cr = CRLF;
		
		// Decodes with the platform default charset, and getInstance encodes back with the same
		// default before parsing.
		BufferedReader bin = new BufferedReader(new InputStreamReader(in));
		
		StringBuffer sbuf = new StringBuffer();
		
		String line;
		int pos;
		
		while( (line = bin.readLine()) != null ) {
			line = line.trim();
			if( line.startsWith(commentAll) )
				continue;
			pos = line.indexOf(commentFrom); 
			if( pos == 0 )
				continue;
			else if( pos != -1 ) 
				line = line.substring(0, pos); 

			sbuf.append(line);
			sbuf.append(cr);
		}
		
		return sbuf.toString();
	}
	
	//---------------------------------------------------------------------------------
	public void destroy() {
		// After this, getSql takes the null-document path and returns the now-null mQueryAll.
		mXmldoc  = null;
		mQueryAll = null;
	}
	//---------------------------------------------------------------------------------
	public String getFileFullPath() {
		return mFileFullPath;
	}
	//---------------------------------------------------------------------------------
	public void setFileFullPath(String file) {
		// No separator is added in between, so the property value must end with one: "/app/" plus
		// "xml/query.xml" gives "/app/xml/query.xml".
		mFileFullPath = System.getProperty(Cons.curDir) + file;
		logger.info("query file 이 있는 fullpath="+mFileFullPath);
	}
	public String replace(String query, String target) {
		return replace(query, "[SUB_CON]", target);
	}
	//---------------------------------------------------------------------------------
	public String replace(String query, String condition, String target) {
		if( query == null ) return "";
		if( condition == null ) condition = "[SUB_CON]";
		if( target == null ) target = ""; 
		
		String tmp1 = query;
		String tmp2 = "";
		
		while( tmp1.indexOf(condition) > -1 ) {
			tmp2 += tmp1.substring(0, tmp1.indexOf(condition)) + target;
			tmp1 =  tmp1.substring(tmp1.indexOf(condition) + condition.length());
		}
		
		tmp2 += tmp1;
		return tmp2;
	}
}
