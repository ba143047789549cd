/*
 * Reads a file relative to the curDir property, strips comment lines, keeps the text, and parses
 * .xml files into a JDOM document. getContent and getElementNames compare the file's last-modified
 * time with the stored one and reload before reading the root's CONTENT children. setSentence
 * stores the text and stamps the time, so setFileFullPath must run before it. getInstanceFromFile
 * returns null when reading fails.
 */
package solledor.common.ldr;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Holds the content of an XML file made of &lt;CONTENT name="..."&gt; elements
 * and reloads it when the file changes.
 */
public class Ldr {

  private Logger     logger = Logger.getLogger(Ldr.class);
  /**
   * Stays null for non-.xml files or a first parse that fails; the readers then return null.
   */
  private Document   mXmldoc;
  private String     mQueryAll;
  private long       mLastupdated;
  private String     mFileFullPath;

  /**
   * Lines starting with commentAll are dropped, and commentFrom cuts off the rest of a line. Both
   * are public and not final, so changing them affects every later read.
   */
  private static String CRLF        = "\r\n";
  public static String commentAll   = "#";
  public static String commentFrom  = "//";

  public void setSentence(String query) {
    this.mQueryAll = query;

    // File.lastModified gives 0 for a missing file, so any later reader sees a changed time if the
    // file appears.
    mLastupdated = (new File(mFileFullPath)).lastModified();
  }

  // content of the CONTENT element named key (the first one if key is null)
  public List<?> getContent(String key) {
    List<?> ret = null;
    if (mXmldoc == null) {
      logger.error("xmldoc is null !!!");
      return ret;
    }
    long lastupdated = 0;

    // reload when the file has changed
    try {
      lastupdated = (new File(mFileFullPath)).lastModified();
      if (this.mLastupdated != lastupdated) {
        reLoad(this, mFileFullPath);
      }
    } catch (NullPointerException e) {
        logger.error("xml file \uc5c6\uc74c : " + mFileFullPath);
    }

    // Copied into an array before the loop.
    List<?> list = (mXmldoc.getRootElement().getChildren("CONTENT"));
    Element[] els = new Element[list.size()];
    list.toArray(els);
    for (int i = 0; i < els.length; i++) {
      // Every CONTENT element needs a name attribute; otherwise getAttribute yields null and
      // getValue throws.
      String name =  (els[i].getAttribute("name")).getValue();
      if (key == null || key.equals(name)) {
        logger.debug("key=" +key);  
        // The element's mixed content, such as text and child nodes; ret stays null when no name
        // matches.
        ret = els[i].getContent();
        break;
      }
    }
    return ret;
  }

  // name and comment of every CONTENT element
  public String[][] getElementNames() {

    String[][] ret = null;
    if (mXmldoc == null) {
      logger.error("xmldoc is null !!!");
      return ret;
    }

    long lastupdated = 0;

    // reload when the file has changed
    try {
      lastupdated = (new File(mFileFullPath)).lastModified();
      if (this.mLastupdated != lastupdated) {
        reLoad(this, mFileFullPath);
      }
    } catch (NullPointerException e) {
      logger.error("xml file \uc5c6\uc74c : " + mFileFullPath);
    }

    List<?> list = (mXmldoc.getRootElement().getChildren("CONTENT"));
    Element[] els = new Element[list.size()];
    list.toArray(els);
    // One row per CONTENT element, {name, comment}, with "" for a missing comment.
    ret = new String[els.length][2];
    for (int i = 0; i < els.length; i++) {
      ret[i][0] = ((els[i].getAttribute("name")).getValue());
      ret[i][1] = (els[i].getAttribute("comment") == null) ? "" : (els[i].getAttribute("comment")).getValue();
    }
    return ret;
  }

  public static Ldr getInstanceFromFile(String file) {
    Ldr ret = null;
    try {
      ret = getInstance(file);
    } catch (Exception e) // JDOMException, IOException
    {
      Logger.getLogger(Ldr.class).error(e);
    }
    return ret;
  }


  /**
   * Synchronized on the class, so loads run one at a time.
   */
  private static synchronized Ldr getInstance(String file) throws JDOMException, IOException {

    Ldr ret = new Ldr();

    ret.setFileFullPath(file);

    InputStream in = new FileInputStream(ret.getFileFullPath());

    String content = null;
    // Lines are joined with a space, so "SELECT a" and "FROM b // x" become "SELECT a FROM b  ".
    try {
      content = readAll(in, " ");
    } finally {
      in.close();
    }

    ret.setSentence(content);

    if (ret.getFileFullPath().toLowerCase().endsWith(".xml")) {
      // getBytes and the reader in readAll both use the platform default charset, so the text
      // round-trips unchanged.
      ret.parse(new ByteArrayInputStream(content.getBytes()));
    }
    return ret;
  }

  /**
   * If reading fails, the stored time is left as it was, so the next reader call tries again. If
   * parsing fails, the time is already updated and the previous document is kept.
   */
  private synchronized void reLoad(Ldr me, String file) {
    try (InputStream in = new FileInputStream(file)) {
      String content = readAll(in, " ");
      me.setSentence(content);
      me.parse(new ByteArrayInputStream(content.getBytes()));
    } catch (Exception e)
    {
      logger.error(e);
    }
  }

  private synchronized void parse(InputStream in) {
    SAXBuilder builder = new SAXBuilder(); 
    // do not resolve external entities
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    try {
      // On failure mXmldoc keeps its previous value.
      mXmldoc = builder.build(in);
    } catch (Exception e) // JDOMException, IOException
    {
      logger.error(e);
    }
  }

  /**
       * Reads the whole stream, trimming each line, skipping comment lines and
       * cutting off trailing comments, and joins the lines with cr
       * ("\r\n" when cr is null).
       * @param in stream to read
       * @param cr line separator
       * @exception java.io.IOException if reading fails
       * @return String the content read
       */
  static String readAll(InputStream in, final String cr) throws IOException {
    String crs = cr;

    if (crs == null) {
      crs = Ldr.CRLF;
    }

    BufferedReader bin = new BufferedReader(new InputStreamReader(in));
    StringBuffer sbuf = new StringBuffer();
    String line;
    while ((line = bin.readLine()) != null) {
      line = line.trim();
      if (line.startsWith(Ldr.commentAll))
        continue;
      int pos =  line.indexOf(Ldr.commentFrom);
      // A line that begins with "//" is skipped rather than kept as an empty line.
      if (pos ==0) continue;
      if (pos !=-1) {
        line = line.substring(0, pos);
      }
      sbuf.append(line);
      sbuf.append(crs);
    }
    return sbuf.toString();
  }

  /**
    * Releases the loaded content.
   */
  public void destroy() {
    // Afterwards both readers return null at once, with no reload, because the document is null.
    this.mXmldoc = null;
    this.mQueryAll = null;
  }

  // getter //

  /**
       * @return String full path of the file
       */
  public String getFileFullPath() {
    return mFileFullPath;
  }
  /**
       * Sets the full path as the curDir system property followed by file.
       * @param file path relative to curDir
       */
  public void setFileFullPath(String file) {
    // No separator is added, so curDir must end with one; an unset curDir yields a path starting
    // with "null".
    mFileFullPath = System.getProperty("curDir") + file;
    logger.info("query file \uc774 \uc788\ub294 fullpath=" + mFileFullPath);
  }

  /**
       * Replaces every [SUB_CON] in qr with v.
       * @param qr source string
       * @param v replacement
       * @return String rtn
       */
  public String replace(String qr, String v) {
    return replace(qr, "[SUB_CON]", v);
  }
  /**
        * Replaces every occurrence of k in qr with v.
        * @param qr source string
        * @param k string to replace, [SUB_CON] when null
        * @param v replacement, empty when null
        * @return String rtn
        */
   public String replace(String qr, String k, String v) {
     if (qr == null) {
       return "";
     }
     if (k == null) {
       k = "[SUB_CON]";
     }
     if (v == null) {
       v = "";
     }
     // Builds the result left to right: replace("a[SUB_CON]b[SUB_CON]", "[SUB_CON]", "x") gives
     // "axbx".
     String tmp1 = qr;
     String tmp2 = "";
     while (tmp1.indexOf(k) > -1) {
       tmp2 = tmp2 + tmp1.substring(0, tmp1.indexOf(k)) + v;
       tmp1 = tmp1.substring(tmp1.indexOf(k) + k.length());
     }
     tmp2 = tmp2 + tmp1;
     return tmp2;
   }

}
