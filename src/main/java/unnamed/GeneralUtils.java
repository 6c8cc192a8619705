/*
 * Static helpers for formatting numbers, counting digits, null-tolerant equality and emptiness
 * checks, closing streams without throwing, and clamping values to a range.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;

public class GeneralUtils {

	public static String formatFloat(float f) {
		return String.format(Locale.CHINESE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),f);
	}

	public static int countDigits(int i){
		if (i <= 0)
			return 0;
		// log10 gives the power of ten, and truncating after adding 1 gives the digit count: 999
		// gives 2.99…, plus 1 is 3; 1000 gives 3, plus 1 is 4.
		return (int) (Math.log10(i) + 1);
	}

	public static int countLongDigits(long i){
		if (i <= 0)
			return 0;
		return (int) (Math.log10(i) + 1);
	}

	public static String formatWithDigitLimit(int i,int digit){
		int iDigits = GeneralUtils.countDigits(i);
		// When i has more digits than allowed, the number is not printed; instead the decoded
		// piece is repeated digit times and a decoded suffix is appended, so i=12345 with digit=3
		// gives three pieces plus the suffix. A non-positive i counts as 0 digits and is always
		// printed as is.
		if (iDigits > digit) {
			StringBuilder sb = new StringBuilder();
			for (int j = 1; j <= digit; j++) {
				sb.append(StringDecoder.decode(
						new byte[]{}, new byte[]{}));
			}
			sb.append(StringDecoder.decode(
					new byte[]{}, new byte[]{}));
			return sb.toString();
		} else {
			return String.valueOf(i);
		}
	}

	public static String formatDouble(double res) {
		return String.format(Locale.CHINESE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),res);
	}

	public static boolean equalsSafe(Object o1, Object o2) {
		return o1 == o2 || (o1 != null && o1.equals(o2));
	}

	public static void closeQuietly(Closeable is) {
		try {
			if (is != null) {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean isEmpty(@Nullable CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static float clampFloat(float v,float min,float max){
		return v < min ? min : (v > max ? max : v);
	}

	public static int clampInt(int v,int min,int max){
		return v < min ? min : (v > max ? max : v);
	}
}
