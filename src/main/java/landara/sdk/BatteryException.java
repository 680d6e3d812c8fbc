package landara.sdk;

public class BatteryException
  extends RuntimeException
{
  public BatteryException() {}
}
