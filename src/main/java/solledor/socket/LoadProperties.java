/*
 * Merges a properties file into the JVM system properties, decodes the database user and password
 * when DBENCTYPE is Y, and derives PACKAGE from CMCTYPE; other code then reads these settings
 * through System.getProperty.
 */
package solledor.socket;

import solledor.common.Cons;
import solledor.common.des.BASE64Decoder;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class LoadProperties {
  public void loadProperties() {
    //property파일에서 읽어온다.
    //log4j 
    Logger logger = Logger.getLogger(LoadProperties.class); 
    try {
      // curDir is joined to the file name with no separator, so it must end with one.
      String pfile = new StringBuffer(System.getProperty("curDir")).append("solledor.properties").toString();

	  logger.info("pfile="+pfile);

      File pf = new File(pfile);

	  
		    String CMCTYPE = "";
		     String DBENCTYPE = "";
		      String ENCKEY = "";

      if( pf.canRead() ) {
        FileInputStream fin = new java.io.FileInputStream(pf);
        // The file is loaded into the live system property set, so its keys override values
        // already set.
        Properties prop = java.lang.System.getProperties();
        prop.load(fin);
        fin.close();

        java.lang.System.setProperties(prop);
        ENCKEY = prop.getProperty("ENCKEY");
		if (ENCKEY==null) ENCKEY = "";
      }
      else {
        System.out.println("프로퍼티 파일위치를 확인하세요:" + pfile);
        // An unreadable file stops the whole JVM with status 1.
        System.exit(1);
      }

      BASE64Decoder dec = new BASE64Decoder();
      DBENCTYPE = System.getProperty("DBENCTYPE");
      if(DBENCTYPE!=null && DBENCTYPE.toUpperCase().equals("Y") ) {
          System.setProperty("CONUSER",dec.decode(System.getProperty("CONUSER")) );
          System.setProperty("CONPASSWD", dec.decode(System.getProperty("CONPASSWD")) );
      }
	
	  
	System.setProperty("ENCKEY",ENCKEY);
  
          
	  CMCTYPE = System.getProperty("CMCTYPE");
	  // A CMCTYPE that matches none of the three values leaves PACKAGE unchanged.
	  if (CMCTYPE.toLowerCase().equals("dreambay") ) System.setProperty("PACKAGE", "solledor.telgm.dreambay");
	  else if (CMCTYPE.toLowerCase().equals("kib") ) System.setProperty("PACKAGE", "solledor.telgm.kib");
	  else if (CMCTYPE.toLowerCase().equals("cvs") ) System.setProperty("PACKAGE", "solledor.telgm.cvs");

    }
    catch(Exception e) {
      logger.error(Cons.elog(e));
    }




  }



}
