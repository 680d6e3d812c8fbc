package landara.sdk;

public class BcastServerException
  extends RuntimeException
{
  public BcastServerException()
  {
  }
}
