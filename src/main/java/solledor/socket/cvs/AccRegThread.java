/*
 * Runs forever: starts one Proc8160 pass, waits with join for it to finish, then pauses this
 * thread 30 seconds; any exception is printed and the loop goes on.
 */
package solledor.socket.cvs;

import solledor.socket.cvs.cs8160.Proc8160;

public class AccRegThread implements Runnable{

    public AccRegThread() {
    }

    public void run() {
        while(true){
            try {
                Thread th = new Thread(new Proc8160());
                th.start();
                th.join();
                Thread.sleep(30000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
