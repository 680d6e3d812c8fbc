package landara.sdk;

import java.util.Random;

public class RandomTextUtil {
	
	public static int nextRandomNumber(){
		try{
			Random random = new Random();
		    int rand = random.nextInt(75) + 1;
			return rand;
		}
		catch(PeerDialogException ex){return 0;}
	}

	// XORs each char with a key that grows by one per char, masked to 0x5F
	public static String xorText(int r, String text){
		char[] b = text.toCharArray();
		int len = b.length;
		int a = ((4 << 5) - 1) ^ 0x20;
		for (int x = 0; x != len; x++)
		{
			b[x] = (char)(b[x] ^ (r & a));
			r++;
		}
		return String.valueOf(b, 0, len);
	}
	
	
}
