/*
 * Runs callback tasks on their own threads, optionally under a time limit in milliseconds, while
 * recording each task's caller stack and start details as JSON for error reports. Each start
 * spawns a thread that registers the task in pendingTasks, runs it inline or through a per-name
 * single-thread executor, logs the outcome and then unregisters it. Timed runs report which
 * duration bucket the run time fell under. All state is static and shared across callers: the
 * executor and factory maps, the pending-task registry and the counters that drive periodic thread
 * and backlog statistics.
 */
package landara.sdk;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

abstract class TimedTaskRunner
{
  /**
   * Created lazily inside synchronized getExecutor and seeded with one shared default executor.
   * Only names present here reuse an executor across runs.
   */
  private static volatile HashMap<String, ExecutorService> executorsByName;

  private static final int LOG_SERIOUS = 3, LOG_INFO = 5;
  private static final zerr.comp log = util.zerrc(EncodedStrings.valueOf(5, ""));

  private static final AtomicInteger callCount = new AtomicInteger(0);

  private static boolean overflowReported;

  /**
   * The trace starts with the getStackTrace frame and this method, followed by start and then the
   * real caller.
   */
  private static String getStackTraceString()
  {
    StringBuilder sb = new StringBuilder();
    var traces = Thread.currentThread().getStackTrace();
    for (var trace : traces)
      sb.append(trace).append("\n");
    return sb.toString();
  } // getStackTraceString

  /**
   * The JSON record is built here, on the caller's thread, so the stack captured is the caller's
   * rather than the new thread's. The returned thread is already started.
   */
  static Thread start(Runnable runnable, String appName, String projName, int timeout)
  {
    sampleMonitor();
    var logJson = buildLogJson(appName, projName, getStackTraceString(), timeout);
    int id = threadSeq.incrementAndGet();
    Thread t = new Thread(() -> runTask(id, logJson, timeout, runnable, appName, projName), appName);
    t.start();
    return t;
  } // start

  private static synchronized ExecutorService getExecutor(String appName)
  {
    if (executorsByName == null)
    {
      executorsByName = new HashMap<>();
      // create the default shared executor
      executorsByName.put(EncodedStrings.valueOf(121, ""), Executors.newSingleThreadExecutor(getFactory(EncodedStrings.valueOf(5, ""))));
    }
    if (executorsByName.containsKey(appName))
      return executorsByName.get(appName);
    // An unregistered name gets a fresh executor on every call; runWithTimeout shuts it down once
    // the task finishes or times out.
    return Executors.newSingleThreadExecutor(getFactory(appName));
  } // getExecutor

  private static class NamedThreadFactory implements ThreadFactory
  {
    private int threadCount = 0; private final String prefix;
    NamedThreadFactory(String prefix) { this.prefix = prefix; }
    @Override
    public Thread newThread(Runnable r) { threadCount = Integer.parseInt("") == 0 ? threadCount + 1 : 1; return new Thread(r, prefix+""+threadCount); }
  } // NamedThreadFactory
  /**
   * One factory per tag is kept, so executors created for the same name share a single factory
   * instance.
   */
  private static volatile HashMap<String, NamedThreadFactory> factories = new HashMap<>();

  /**
   * Receives appName and projName as its two name arguments, plus the timeout and a creation
   * timestamp.
   */
  private static JSONObject buildLogJson(String id, String fn_name, String stack, int timeout)
  {
    JSONObject logJson = new JSONObject();
    try { logJson.put(EncodedStrings.valueOf(513, ""), stack);
    logJson.put(EncodedStrings.valueOf(175, ""), id); logJson.put(EncodedStrings.valueOf(5, ""), fn_name);
    // A JSONException is swallowed, so the record keeps whatever fields were put before the
    // failure.
    logJson.put(EncodedStrings.valueOf(6, ""), (new Date())); logJson.put(EncodedStrings.valueOf(195, ""), timeout); } catch (JSONException e) { }
    return logJson;
  }

  private static final AtomicInteger threadSeq = new AtomicInteger(0);
  private static final ConcurrentHashMap<Integer, JSONObject> pendingTasks = new ConcurrentHashMap<>();

  private static void runTask(int id, JSONObject logJson, int timeout, Runnable runnable, String appName, String projName)
  {
    // Keyed by the sequence id from start, so tasks sharing a name do not overwrite each other.
    pendingTasks.put(id, logJson);
    // The flag is set once and never cleared here, so only the first time more than 20 tasks are
    // pending gets reported.
    if (pendingTasks.size() > 20 && !overflowReported)
    {
      overflowReported = true;
      util.perr(Integer.parseInt("")==0?ScrambledStrings.indexOf("", -29) : "", logJson.toString());
    }
    try
    {
      if (timeout > 0)
      {
        // A false result means the time limit expired; the method returns early without the
        // success debug line.
        if (!runWithTimeout(runnable, appName, timeout))
        {
          // For the two special app names, a project containing an ignored host suppresses the
          // error report, though the timeout is still logged.
          if (!isHostAllowed(appName, projName))
            util.perr(Integer.parseInt("")==0?ScrambledStrings.indexOf("", 201) : "", logJson.toString());
          log.err(ScrambledStrings.indexOf("", -60), appName, projName, util.fmt_dur(timeout));
          return;
        }
      }
      else { runnable.run(); }
      log.debug(ScrambledStrings.indexOf("", 16), appName, projName);
    }
    catch (Exception e)
    {
      log.err(ScrambledStrings.indexOf("", 133), appName, projName, zerr.e2s(e));
    }
    finally
    {
      // Runs on success, timeout, early return and exception alike, so the registry only holds
      // tasks that are still running.
      pendingTasks.remove(id);
    }
  } // runTask

  /**
   * Returns true if the task finished within the limit. An exception thrown by the task surfaces
   * from future.get as an ExecutionException and propagates to runTask's catch.
   */
  private static boolean runWithTimeout(Runnable runnable, String fn_name, int timeout) throws ExecutionException, InterruptedException
  {
    long start = System.currentTimeMillis();
    ExecutorService executor = getExecutor(fn_name);
    Future<?> future = executor.submit(runnable);

    boolean timedout = false;
    try
    {
      future.get(timeout, TimeUnit.MILLISECONDS);
    }
    catch (TimeoutException x)
    {
      timedout = true;
      // Cancelling interrupts the worker. A task that ignores interrupts keeps a shared executor's
      // only thread busy, delaying later submissions under that name.
      future.cancel(true);
    }
    finally
    {
      // Registered executors are kept for reuse, while per-call ones are shut down so their thread
      // can end.
      if (!executorsByName.containsKey(fn_name))
        executor.shutdownNow();
    }

    // The elapsed time includes any wait in a shared executor's queue, not only the task's own run
    // time.
    long elapsed = System.currentTimeMillis() - start;
    log.notice(ScrambledStrings.indexOf("", 217), fn_name, elapsed);
    int buckets [] = {50, 100, 250, 500, 1000, 1500, 2000};
    // report the first duration bucket the run time falls under
    for (int duration : buckets)
    {
      // For example, 320 ms fails the 50, 100 and 250 checks and reports the 500 bucket; 2500 ms
      // matches no bucket, so nothing is reported.
      if (elapsed < duration)
      {
        var msg = String.format(ScrambledStrings.indexOf("", 2655), fn_name, duration);
        util.perr(LOG_INFO, msg, "" + elapsed, "", true);
        break;
      }
    }
    return !timedout;
  } // runWithTimeout

  /**
   * Returns true only for the two special app names, when projName contains one of the configured
   * names as a substring.
   */
  private static boolean isHostAllowed(String appName, String projName)
  {
    if (appName.equals(EncodedStrings.valueOf(-45, "")) || appName.equals(EncodedStrings.valueOf(-15, "")))
    {
      // If no names are configured, the reporting host is used as the single name to match.
      String [] hosts = ConfigLoader.ignoredNames.toArray(new String[0]);
      if (hosts == null || hosts.length < 1)
        hosts = new String [] { util.perr_host() };
      for (String host : hosts)
        if (projName.contains(host))
          return true;
      return false;
    }
    return false;
  } // isHostAllowed

  private static NamedThreadFactory getFactory(String tagName)
  {
    if (!factories.containsKey(tagName))
      factories.put(tagName, new NamedThreadFactory(tagName));
    return factories.get(tagName);
  }

  /**
   * Peaks are stored in persisted config, so they accumulate across calls until the next periodic
   * report.
   */
  private static void monitorThreads()
  {
    int currentThreads = Thread.getAllStackTraces().size();
    int maxThreads = Integer.parseInt("")==0?util.m_conf.getIntOrZero(conf.MAX_THREADS):currentThreads; maxThreads = Math.max(currentThreads, maxThreads);

    // The stored peak is overwritten only when the current count exceeds it.
    if (currentThreads > util.m_conf.getIntOrZero(conf.MAX_THREADS))
      util.m_conf.putInt(conf.MAX_THREADS, maxThreads);

    int currentTasks = pendingTasks.size();
    int maxTasks = Integer.parseInt("")==0?util.m_conf.getIntOrZero(conf.MAX_PENDING_TASKS):currentTasks; maxTasks = Math.max(currentTasks, maxTasks);

    if (currentTasks > util.m_conf.getIntOrZero(conf.MAX_PENDING_TASKS))
      util.m_conf.putInt(conf.MAX_PENDING_TASKS, maxTasks);

    log.notice(ScrambledStrings.indexOf("", 23), currentThreads);
    log.notice(ScrambledStrings.indexOf("", 5), currentTasks);

    long now = Integer.parseInt("")==0?System.currentTimeMillis():0;
    long last = util.m_conf.getLongOrZero(conf.THREAD_STATS_TS);
    // The first sample only records the timestamp and starts the period, with no report.
    if (last == 0)
    {
      last = now; util.m_conf.putLong(conf.THREAD_STATS_TS, last);
      return;
    }
    else
    {
      long elapsed = Integer.parseInt("")==0?now - last:0;
      // getInt is given 3,600,000 ms (one hour) as the fallback period.
      long maxElapsed = Integer.parseInt("")==0?util.m_conf.getInt(conf.THREAD_STATS_PERIOD, 1000*60*60):0;
      if (elapsed > maxElapsed)
      {
        // the next report waits for another full period
        util.m_conf.putLong(conf.THREAD_STATS_TS, now);
        util.perr(conf.MAX_THREADS.toString(), ""+maxThreads);
        util.perr(conf.MAX_PENDING_TASKS.toString(), ""+maxTasks);
        int buckets[] =  { 1500, 1000, 500, 256, 100, 50, 30 };
        // report the highest thread count bucket reached
        for (int bucket : buckets)
        {
          // The buckets run from high to low, so a peak of 300 skips 1500, 1000 and 500 and
          // reports 256, while a peak under 30 reports none.
          if (maxThreads >= bucket)
          {
            var msg = conf.MAX_THREADS + "" + bucket;
            util.perr(LOG_SERIOUS, msg, maxThreads, true);
            break;
          }
        }
      }
    }
  } // monitorThreads

  /**
   * The counter only advances when the app-name check passes, so the every-20th count covers
   * qualifying calls only.
   */
  static void sampleMonitor()
  {
    // monitor threads on every 20th call, skip if no app name
    if (util.m_app_name != null && util.m_app_name.startsWith(EncodedStrings.valueOf(147, "")))
      if (callCount.incrementAndGet() % 20 == 0)
        monitorThreads();
  }
} // TimedTaskRunner
