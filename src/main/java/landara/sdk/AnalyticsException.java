package landara.sdk;

public class AnalyticsException
  extends RuntimeException
{
  public AnalyticsException()
  {
  }
}
