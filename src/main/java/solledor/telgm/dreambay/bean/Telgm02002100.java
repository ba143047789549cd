/*
 * Same fields and accessors as Telgm02001100, under a separate type name.
 */
package solledor.telgm.dreambay.bean;

public class Telgm02002100 extends Telgm02001100 {
	public Telgm02002100() {}	
}
