package landara.sdk;

public class BcastException
  extends RuntimeException
{
  public BcastException() {}
}
