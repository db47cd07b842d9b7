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
    private long pausedMillis;

    public StopWatch()
    {
        running = true;
        stopRequested = false;
        pausedMillis = 0L;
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
        pausedMillis = pausedMillis + (new Date()).getTime() - pausedAt.getTime();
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
        calendar.setTime(new Date(date.getTime() - startedAt.getTime() - pausedMillis));
        int hours = calendar.get(Calendar.HOUR);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        String hh = hours >= 10 ? String.valueOf(hours) : "0" + hours;
        String mm = minutes >= 10 ? String.valueOf(minutes) : "0" + minutes;
        String ss = seconds >= 10 ? String.valueOf(seconds) : "0" + seconds;
        return hh + ":" + mm + ":" + ss;
    }
}
