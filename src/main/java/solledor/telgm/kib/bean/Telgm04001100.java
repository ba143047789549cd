/*
 * Cancel of a 02001100 deposit: the same fields and accessors as Telgm02001100.
 */
package solledor.telgm.kib.bean;

public class Telgm04001100 extends Telgm02001100 {
}
