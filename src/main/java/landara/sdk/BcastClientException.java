package landara.sdk;

public class BcastClientException
  extends RuntimeException
{
  public BcastClientException()
  {
  }
}
