package landara.sdk;

public class AppsException
  extends RuntimeException
{
  public AppsException()
  {
  }
}
