/*
 * Wraps Thread suspend and resume with a flag, so that repeated suspend2 calls suspend the thread
 * only once.
 */
package tm.std;

class Thread2 extends Thread
{
	boolean suspended=false;public Thread2(String s){super(s);}
	public void suspend2(){if(!suspended){suspended=true;super.suspend();}}
	public void resume2(){suspended=false;super.resume();}
}
