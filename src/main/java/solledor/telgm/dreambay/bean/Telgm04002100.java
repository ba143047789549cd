/*
 * Reuses every Telgm02001100 field and accessor unchanged, under a separate type.
 */
package solledor.telgm.dreambay.bean;

public class Telgm04002100 extends Telgm02001100 {
	public Telgm04002100() {}	
}
