package landara.sdk;

import java.util.concurrent.Callable;

public final class IntervalCallable
  implements Callable
{
  public final long intervalMillis;
  public final Runnable task;
  
  public IntervalCallable(Runnable task, long intervalMillis)
  {
    this.task = task;
    this.intervalMillis = intervalMillis;
  }
  
  @Override
  public final Object call()
    throws Exception
  {
    etask.run_interval(this.task, this.intervalMillis);
    return null;
  }
}
