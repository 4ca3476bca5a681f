/*
 * Computes six-digit time-based codes. The current time plus an offset is split into fixed
 * periods, the period index is signed with HMAC-SHA1 using the key, and four bytes picked from the
 * hash become the code.
 */
package in.dortavel.udid_core.otp;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OtpGenerator {

    private long periodSeconds;

    public OtpGenerator(long refreshPeriodSeconds) {
        periodSeconds = TimeUnit.SECONDS.toSeconds(refreshPeriodSeconds);
    }

    private int computeOtp(String key, long ts) throws InvalidKeyException, NoSuchAlgorithmException {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(keySpec);
        // Integer division gives the same index for a whole period: with a 30-second period, ts 30
        // and ts 59 both give 1. A zero period throws ArithmeticException.
        long epochSeconds = ts / periodSeconds;
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(0, epochSeconds);
        byte[] hs = mac.doFinal(buffer.array());
        // The low four bits of the last byte choose an offset from 0 to 15, and the 20-byte SHA-1
        // output keeps offset plus 3 in range. The buffer's first four bytes are then overwritten
        // and read back big-endian, with the sign bit cleared.
        int loc = hs[hs.length - 1] & 0xF;
        for (int i = 0; i < 4; i++) {
            buffer.put(i, hs[i + loc]);
        }
        int val = buffer.getInt(0) & 0x7FFFFFFF;
        val %= 1000000;
        // Values under 100000 are lifted, so a non-empty key always yields 100000 to 999999; for
        // example, 42 becomes 100042.
        if (val < 100000) {
            val += 100000;
        }
        System.out.println("TimeDiff:-" + ts);
        return val;
    }

    public int generate(String key, long timeDiffInSeconds) throws InvalidKeyException, NoSuchAlgorithmException {
        return computeOtp(key, (new Date().getTime() / 1000) + timeDiffInSeconds);
    }

    /**
     * @param period period in seconds
     */
    public void setPeriod(long period) {
        periodSeconds = TimeUnit.SECONDS.toSeconds(period);
    }
}
