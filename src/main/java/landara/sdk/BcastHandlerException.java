package landara.sdk;

public class BcastHandlerException
  extends RuntimeException
{
  public BcastHandlerException()
  {
  }
}
