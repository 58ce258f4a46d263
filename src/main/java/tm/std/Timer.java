package tm.std;

/**
* <p>Timer thread with thread safe start/stop and a timer startCounting function.</p>
* <p>Based on the {@link Thread2} class. 
* Timer overrides the run method so dont forget to call startCounting
* after construction.
* Different delay counting start methods are available startCounting(), startCounting(delay);
* This class allows to schedule a function for execution within a certain interval of time.
* fire() needs to be implemented in the subclass.</p>
*/
public
abstract class Timer
	extends Thread2
{
	private static final String CL = "Timer";
	private static final long FOREVER = Long.MAX_VALUE;
	private long startTime;
	private long totalSleepTime;
	long delay = Long.MAX_VALUE;
public Timer (String szThreadName)
	{
	  super (szThreadName);
      // Runs at half the creating priority, never below MIN_PRIORITY: 5 becomes 2.
      setPriority (java.lang.Math.max ((getPriority() / 2), Thread.MIN_PRIORITY));
	}
public Timer (String szThreadName, long newDelay)
	{
	  this (szThreadName);
	  setDelay (newDelay);
	}
public void setDelay (long newDelay)
	{
	  delay = newDelay;
	}
public void run()
	{
	int		running = 1;

	outer:
	while (running != 0)
	{
	  setStartTime (System.currentTimeMillis());
	  // Idle until startCounting sets a finite totalSleepTime.
	  totalSleepTime = FOREVER;
	  long sleepTime = totalSleepTime;
	  for (;;)
		{
		  try {
			Thread.sleep (sleepTime);
		  } catch (InterruptedException e)
			{
			  // startCounting interrupts with a new deadline set; any other interrupt ends the timer.
			  if (totalSleepTime == FOREVER)
				{ System.out.println ("Timer.INT "+e); running=0; continue outer; }
			}
		  // Remaining time is recomputed from startTime, so a restart during the sleep moves the
		  // deadline. Started at 1000 with 500 and awake at 1300, it sleeps 200 more.
		  sleepTime = (getStartTime() + totalSleepTime - System.currentTimeMillis());
		  if (sleepTime <= 0)
				break;
		}
	  // A stopped timer or a zero delay does not fire here; zero delay fires in startCounting.
	  if (totalSleepTime == FOREVER || delay == 0)
{
		continue;
}
	  fire();
	}
	}
private synchronized void setStartTime (long newTime)
	{
	  startTime = newTime;
	}
private synchronized long getStartTime ()
	{
	  return (startTime);
	}
protected abstract void fire()
;
public void startCounting()
	{
	  // A zero delay fires at once in the calling thread.
	  if (delay == 0)
	  	{
			fire();
			return;
	  	}
	  setStartTime (System.currentTimeMillis());
	  totalSleepTime = delay;
	  interrupt();
	}
public void startCounting (long newDelay)
	{
	  setDelay (newDelay);
	  startCounting();
	}
public void stopCounting()
	{
	  totalSleepTime = FOREVER;
	}
}
