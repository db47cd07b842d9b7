import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

final class StopWatch extends Thread
{

    private boolean running;
    private boolean stopRequested;
    private Date pausedAt;
    private long elapsedMillis;

    public StopWatch()
    {
        running = true;
        stopRequested = false;
        elapsedMillis = 0L;
    }

    public final synchronized void stop()
    {
        stopRequested = true;
    }

    private synchronized boolean shouldContinue()
    {
        return !stopRequested;
    }

    public final synchronized void pause()
    {
        if(pausedAt == null)
            pausedAt = new Date();
        running = false;
        notifyAll();
    }

    public final synchronized void resume()
    {
        running = true;
        elapsedMillis = elapsedMillis + (new Date()).getTime() - pausedAt.getTime();
        pausedAt = null;
    }

    public final synchronized boolean isRunning()
    {
        return running;
    }

    // Formats the elapsed time as hh:mm:ss
    public final String getElapsedTime()
    {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.setTime(new Date(date.getTime() - pausedAt.getTime() + elapsedMillis));
        int i1 = calendar.get(10);
        int j1 = calendar.get(12);
        int k1 = calendar.get(13);
        String s = i1 >= 10 ? String.valueOf(i1) : (new StringBuffer()).append("0").append(i1).toString();
        String s1 = j1 >= 10 ? String.valueOf(j1) : (new StringBuffer()).append("0").append(j1).toString();
        String s2 = k1 >= 10 ? String.valueOf(k1) : (new StringBuffer()).append("0").append(k1).toString();
        String s3 = (new StringBuffer()).append(s).append(":").append(s1).append(":").append(s2).toString();
        return s3;
    }

    public final void run()
    {
        for(; shouldContinue(); ) {
            try
            {
                if(!isRunning())
                    Thread.sleep(200L);
            }
            catch(InterruptedException interruptedexception)
            {
                System.err.println((new StringBuffer()).append("Exception in run method of StopWatchThread : ").append(interruptedexception.toString()).toString());
            }
        }
    }
}
