/*
 * Runs one Proc8230 pass in a new thread, waits for it to finish, sleeps 30 seconds, and repeats
 * forever.
 */
package solledor.socket.kib;

import solledor.socket.kib.cs8230.Proc8230;

public class NmRegThread implements Runnable{
	

	public void run(){
		while(true){
			try {

				Thread thread = new Thread(new Proc8230()); 
				thread.start();
				thread.join();		
				Thread.sleep(30000);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
