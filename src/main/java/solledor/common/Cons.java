/*
 * Holds the shared keys, file paths, codes and characters the rest of the program looks up, plus
 * elog, which turns an exception and its stack frames into one string for logging.
 */
package solledor.common;

import java.io.File;

/**
 * 공통적으로 사용되는 상수값들을 정의
 * 
 */
public class Cons {
	/**
	 * Name of a system property, not a path: Sql.setFileFullPath reads System.getProperty(curDir)
	 * and puts its value in front of every query-file path.
	 */
	public final static String	curDir			= "curDir";					// Application 실행 Path

	public final static String	PACKAGE			= "PACKAGE";				// 접속 실행 대상 Class
	public final static String	PACKAGE2			= "PACKAGE2";				// 접속 실행 대상 Class2
	public final static String	CONDB			= "CONDB";					// DB 접속서비스명
	public final static String	CONUSER			= "CONUSER";				// DB 접속 USER ID
	public final static String	CONPASSWD			= "CONPASSWD";				// DB 접속 Password
	public final static String	PORT				= "PORT";					// Socket 접속 PORT
	public final static String	NOTICEPORT			= "NOTICEPORT";				// Notice Socket 접속 PORT
	public final static String	ENCKEY			= "ENCKEY";					// 암호화 Key
	public final static String	ENCYN			= "ENCYN";					// 암호화여부
	public final static String	DBTYPE			= "DBTYPE";					// DB 종류
	public final static String	ISNOTICE			= "ISNOTICE";				// Notice 여부
	public final static String 	BAOGUBUNCD		= "BAOGUBUNCD";				// 업체 구분 코드 
	public final static String 	REG_YN			= "REG_YN";					// PC 보고 저장구분
	public final static String 	SOLLEDOR_SERVERIP			= "SOLLEDOR_SERVERIP";					// 서버 IP
	public final static String	REG_PORT			= "REG_PORT";				// Socket 접속 PORT
	public final static String	TIMEOUT			= "TIMEOUT";				// Socket Time Out 시간( Mili )
	public final static String	CMCTYPE			= "CMCTYPE";				// CMCTYPE
	public final static String	CMCTYPE2			= "CMCTYPE2";				// CMCTYPE2
	public final static String	DBENCTYPE  = "DBENCTYPE";
	public static String		tcommon			= "tcommon";				// 전통DB 공통 Class 레퍼런스 명
	public static String		ccommon			= "ccommon";				// C/S DB 공통 Class 레퍼런스 명

	public final static String	get				= "get";					// 공통 Class 호출 변수(Get)
	public final static String	set				= "set";						// 공통 Class 호출 변수(Set)
	
	/**
	 * Relative paths built with the platform separator, so this becomes xml/telgm_dreambay.xml on
	 * Unix-like systems and xml\telgm_dreambay.xml on Windows; the base directory must be added in
	 * front of it before the file is opened.
	 */
	public static String telgmDreambayFile = new StringBuilder("xml").append(File.separator).append("telgm_dreambay.xml").toString();
	public static String telgmKibFile = new StringBuilder("xml").append(File.separator).append("telgm_kib.xml").toString();
	public static String telgmCvsFile = new StringBuilder("xml").append(File.separator).append("telgm_cvs.xml").toString();
	public static String	telgmSolledorFile = new StringBuilder("xml").append(File.separator).append("telgm_solledor.xml").toString();
	public static String	queryFile		= new StringBuilder("xml").append(File.separator).append("query.xml").toString();
	

	public final static String	newline			= "\n";						// 개행	
	/**
	 * The carriage-return character (code 13); together with newlinec (code 10) it forms a CR LF
	 * pair.
	 */
	public final static char		carriage		= (char) 0x0d;
	public final static char		newlinec		= (char) 0x0a;				// 전송 전문 개행
	public static String       CD000       = "000";
	public final static String	CD999			= "999";
	
	public final static String	TYPE_LENGTH			= "L";
	public final static String	TYPE_ALIGN			= "A";
	public final static String	TYPE_FILLER			= "F";
	public final static String	TYPE_DEFAULT		= "D";
	
	public final static String	BLANKTIEM			= "BLANKTIEM";
	
	/**
	 * Starts from e.toString() and adds one line per stack frame, each as a newline, a tab and "at
	 * <frame>". Only the frames of e itself are added, so a cause chain does not appear in the
	 * result.
	 */
	public static String elog(Exception e){		
		StackTraceElement[] exdata = e.getStackTrace();
		String pexdata = e.toString();
		for (StackTraceElement exceptiondata : exdata) {			
			pexdata += "\n"+"\tat "+exceptiondata.toString();
		}
		return pexdata;
	}
	
}
