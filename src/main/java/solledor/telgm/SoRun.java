/*
 * Boots the service: it settles a base directory, configures log4j from log4j/log4j.properties
 * under it, publishes that directory as the curDir property, loads properties and probes the
 * database. It then starts the Server thread and, when CMCTYPE is kib or cvs and REG_YN is Y in
 * any case, one matching registration thread.
 */
package solledor.telgm;

import solledor.common.dbintegrated.CommonDao;
import solledor.socket.LoadProperties;
import solledor.socket.Server;
import solledor.socket.cvs.AccRegThread;
import solledor.socket.kib.NmRegThread;

import java.io.File;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class SoRun{
	private static Logger     logger   		= Logger.getLogger(SoRun.class);
	
	public static void main( String[] args ){
		// 프로그램 시작지점 설정 (윈도우는 user.dir, 그 외는 -DcurDir 옵션)
		
		String curDir = "/home/solledor/goodfriend/";
		if( System.getProperty("os.name").toUpperCase().startsWith("WIN") ){
			curDir = System.getProperty("user.dir");
		}
		else{
			curDir = System.getProperty("curDir");
		}
		
		// With no curDir property the current directory is used; a trailing separator is added so
		// the joins below give e.g. ./log4j/log4j.properties on Unix.
		if( curDir == null ) curDir = ".";
		if( curDir.endsWith(File.separator) == false ) curDir += File.separator;
	
		
		// 프로그램 시작 ---------------------------------------------------------------------------------
			
		String logpp   = new StringBuffer( curDir ).append("log4j").append(File.separator).append("log4j.properties").toString();
		PropertyConfigurator.configure(logpp);
		logger.info("SOLLEDORBox_JAVA_sock000 : 모듈 시작"); 
			
		LoadProperties so = new LoadProperties();
		
		System.setProperty( "curDir", curDir );
		
		so.loadProperties();
		
		// DB 연결 테스트
		try
		{
			CommonDao cd = new CommonDao("aaa");
			// A failed connection check is only printed; startup carries on.
			cd.chkConnection();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			System.out.println(e);
		}

		// main returns after starting its threads; the non-daemon Server thread keeps the JVM
		// running.
		Thread server = new Thread(new Server());
		server.start();
		
		// 전문등록 쓰레드 관련사용
		if( System.getProperty("CMCTYPE").equals("kib") ){
			if( System.getProperty("REG_YN") != null && System.getProperty("REG_YN").toUpperCase().equals("Y") ){
				Thread regNm = new Thread(new NmRegThread());
				regNm.start();
			}
		}
		else if( System.getProperty("CMCTYPE").equals("cvs") ){
			if( System.getProperty("REG_YN") != null && System.getProperty("REG_YN").toUpperCase().equals("Y") ){
				Thread   regAcc = new Thread( new AccRegThread() );
				regAcc.start();
			}
		}
	}
		
}
