import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

// The level's play clock: held from the start, it counts while the board shows; the board pauses
// it when it hides and resumes it when it shows again. A plain object, since the JVM's Thread holds
// stop() and resume() as final.
final class StopWatch
{

    private boolean running;
    private boolean stopRequested;
    private Date startedAt;
    private Date pausedAt;
    // the time spent paused
    private long elapsedMillis;

    public StopWatch()
    {
        running = true;
        stopRequested = false;
        elapsedMillis = 0L;
        startedAt = new Date();
        pause();
    }

    // A solved round's clock stands for good
    public final synchronized void stop()
    {
        stopRequested = true;
        pause();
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
        if(stopRequested)
            return;
        running = true;
        elapsedMillis = elapsedMillis + (new Date()).getTime() - pausedAt.getTime();
        pausedAt = null;
    }

    public final synchronized boolean isRunning()
    {
        return running;
    }

    // Formats the elapsed time as hh:mm:ss
    public final synchronized String getElapsedTime()
    {
        Calendar calendar = Calendar.getInstance();
        Date date = pausedAt == null ? new Date() : pausedAt;
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.setTime(new Date(date.getTime() - startedAt.getTime() - elapsedMillis));
        int i1 = calendar.get(10);
        int j1 = calendar.get(12);
        int k1 = calendar.get(13);
        String s = i1 >= 10 ? String.valueOf(i1) : (new StringBuffer()).append("0").append(i1).toString();
        String s1 = j1 >= 10 ? String.valueOf(j1) : (new StringBuffer()).append("0").append(j1).toString();
        String s2 = k1 >= 10 ? String.valueOf(k1) : (new StringBuffer()).append("0").append(k1).toString();
        String s3 = (new StringBuffer()).append(s).append(":").append(s1).append(":").append(s2).toString();
        return s3;
    }
}
