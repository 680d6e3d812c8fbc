package landara.sdk;

public class BlockCipherException
  extends RuntimeException
{
  public BlockCipherException()
  {
  }
}
