package tm.ncp;

/**
 * Thread that hands packets of the set length to the consumer at the set frequency until the
 * process ends.
 */
class TrafficProducer extends Thread {
    private static final String CL = "TrafficProducer";

    /*-----------------
     * What does it do
     */
    protected TrafficConsumer consumer;

    public TrafficProducer(TrafficConsumer consumer) {
	this.consumer=consumer;
    }

    private double avgLen;

    public void setLength(double avgLen) { 
	this.avgLen=avgLen;
    }

    private double avgFrq;

    public void setFrequency(double avgFreq) {
	this.avgFrq=avgFreq;
    }

    public double traffic( ) {
	// Example: 32 bytes at 60 packets/min gives 32*8*60/60 = 256 bits/sec.
	return avgLen*8*avgFrq/60;
    }

    /*--------------------------------
     * Under what circumstances does it
     */
    protected long delay() {
	// NOTE: distribute the values rather than uniformly
	return (long)(60000/avgFrq);
    }

    protected int length() {
	// NOTE: distribute the values rather than uniformly
	return (int)(avgLen+0.5);
    }

    public void run() {
	while (true) {
	    long delay=delay();
	    try {
		Thread.sleep(delay);
	    } catch (InterruptedException e) { }
	    // Rounds the average length to whole bytes.
	    int length=length();
	    consumer.send(length);
	}
    }
}
