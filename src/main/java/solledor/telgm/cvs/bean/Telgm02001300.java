/*
 * Reuses every field and accessor of Telgm02001200 as they are and adds nothing.
 */
package solledor.telgm.cvs.bean;

public class Telgm02001300 extends Telgm02001200{
	//-- 수취조회 response 동일함
}
