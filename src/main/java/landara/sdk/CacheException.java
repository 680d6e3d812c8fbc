package landara.sdk;

class CacheException
  extends Exception
{
  public CacheException(String message)
  {
    super(message);
  }
}
