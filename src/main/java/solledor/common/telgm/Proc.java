/*
 * Contract that turns a message object into a byte array; failures propagate as exceptions.
 */
package solledor.common.telgm;

public interface Proc {
	
	public byte[] process(Object msg) throws Exception;		

}
