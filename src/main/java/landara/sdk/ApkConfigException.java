package landara.sdk;

public class ApkConfigException
  extends RuntimeException
{
  public ApkConfigException() {}
}
