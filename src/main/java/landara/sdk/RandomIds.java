package landara.sdk;

import java.util.Random;

public class RandomIds
{
  public static int randomInt()
  {
    Random rand;
    try
    {
      rand = new Random();
      return rand.nextInt(75) + 1;
    }
    catch (RandomIdException e)
    {

    }
    return 0;
  }
  
  public static String xorChars(String text, int key)
  {
    char[] buf = Integer.parseInt("0") != 0 ? null : text.toCharArray();
    int m = Integer.parseInt("0") != 0 ? 1 : buf.length;
    int mask = (4 << 5) - 1 ^ 0x20;
    int i = 0;
    while (i != m)
    {
      int n = buf[i] ^ key & mask;
      key++;
      buf[i] = (char)n;
      i++;
    }
    return String.valueOf(buf, 0, m);
  }
}
