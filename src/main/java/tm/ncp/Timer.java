/*
 * A daemon thread sleeps for interval milliseconds, calls the client's awake(), and repeats until
 * stop() interrupts it and clears the thread field.
 */
package tm.ncp;

/**
 * Interval timer: calls the client's awake() once per interval while running.
 */
class Timer implements Runnable {
    private TimerClient client;
    private long interval = 1000L;
    private Thread thread;

    public Timer(TimerClient client) {
	this.client = client;
    }

    public void setInterval(long ms) { interval = ms; }

    public synchronized void start() {
	if (thread != null) return;
	thread = new Thread(this, "Timer");
	thread.setDaemon(true);
	thread.start();
    }

    public synchronized void stop() {
	if (thread != null) thread.interrupt();
	thread = null;
    }

    public void run() {
	Thread self = Thread.currentThread();
	// A thread that stop() has cleared, or a later start() has replaced, leaves the loop, so at
	// most one thread keeps calling awake().
	while (thread == self) {
	    try {
		Thread.sleep(interval);
	    } catch (InterruptedException e) {
		return;
	    }
	    if (thread == self) client.awake();
	}
    }
}
