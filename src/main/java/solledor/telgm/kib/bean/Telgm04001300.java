/*
 * Cancel of a 02001300 deposit: the same fields and accessors as Telgm02001300.
 */
package solledor.telgm.kib.bean;

public class Telgm04001300 extends Telgm02001300 {
}
