/*
 * Two static helpers that fetch the Vibrator system service and start a vibration, either as a
 * timed pattern or as a single duration in milliseconds.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {
    public static void vibratePattern(Context context, long[] pattern, boolean isRepeat, int repeatTimes) {
        Vibrator vib = (Vibrator) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Android treats -1 as play once; any other value is passed as the pattern index where
        // repetition restarts, not as a count.
        vib.vibrate(pattern, !isRepeat ? -1 : repeatTimes);
    }

    public static void vibrate2(Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        vib.vibrate(milliseconds);
    }
}
