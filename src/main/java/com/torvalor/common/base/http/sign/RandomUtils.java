/*
 * Supplies the random and derived strings that Signer uses: a nonce of letters and digits, a
 * synthetic numeric device ID, a checksum nonce derived from a user ID and a timestamp, and random
 * digits and bounded integers. All randomness comes from one shared SecureRandom.
 */
package com.torvalor.common.base.http.sign;

import android.support.annotation.NonNull;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class RandomUtils {
    private static Random RANDOM = new SecureRandom();

    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static String randomString() {
        // nextInt(32) gives 0-31, %25 folds that to 0-24, and adding 8 gives a length of 8 to 32,
        // e.g. 30 -> 5 -> 13.
        int random = RANDOM.nextInt(32);
        random = random % 25 + 8;
        Random rand = RANDOM;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < random; i++) {
            int number = rand.nextInt(62);
            sb.append(ALPHABET.charAt(number));
        }

        return sb.toString();
    }

    public static String generateDeviceId() {
        // Builds "14", then an eight-digit yyyyMMdd date strictly between the bounds, then seven
        // random digits, 17 characters in all; if no date can be built, the middle reads "null".
        return String.format("14%s%s", randomDate("1990-01-01", "1999-12-30"), randomDigits(7));
    }

    public static String generateChecksum(long timestamp, @NonNull String uid) {
        // User IDs shorter than 17 characters get the fixed checksum "0".
        if (uid.length() < 17) {
            return "0";
        }

        // The parity of the last character picks the digits: odd keeps characters at even indices,
        // even keeps odd indices, and a non-digit last character makes Integer.valueOf throw. E.g.
        // "12345678901234567" ends in 7, keeps 1,3,5,7,9,1,3,5,7 and gives 135791357.
        int uid17 = Integer.valueOf(uid.substring(uid.length() - 1));
        boolean isOdd = (uid17 % 2) != 0;
        StringBuilder uidBuilder = new StringBuilder();
        for (int i = 0; i < uid.length(); i++) {
            if (i % 2 == 0) {
                if (isOdd) {
                    uidBuilder.append(uid.charAt(i));
                }
            } else {
                if (!isOdd) {
                    uidBuilder.append(uid.charAt(i));
                }
            }
        }

        int value = Integer.valueOf(uidBuilder.toString());
        // The timestamp takes the opposite half: an odd last digit passes false, which keeps odd
        // indices, so a 13-digit millisecond time contributes 6 digits. The checksum is the
        // decimal sum of the two numbers.
        int time = extractDigits(timestamp, !isOdd);

        return "" + (value + time);
    }

    /**
     * Keeps the digits at even indices when isOdd is true and at odd indices when it is false,
     * e.g. 1234567 gives 1357 or 246, and parses the result as an int.
     */
    public static int extractDigits(long num, boolean isOdd) {
        String str = String.valueOf(num);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i % 2 == 0) {
                if (isOdd) {
                    builder.append(str.charAt(i));
                }
            } else {
                if (!isOdd) {
                    builder.append(str.charAt(i));
                }
            }
        }

        return Integer.valueOf(builder.toString());
    }

    private static String randomDate(String beginDate, String endDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date start = format.parse(beginDate);
            Date end = format.parse(endDate);

            // Returns null when the range is empty or reversed, and also on a parse failure.
            if (start.getTime() >= end.getTime()) {
                return null;
            }

            long date = randomLong(start.getTime(), end.getTime());
            return format.format(date).replace("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static long randomLong(long begin, long end) {
        // Picks a time strictly inside the range by retrying whenever the result lands on either
        // end.
        long rtn = begin + (long) (RANDOM.nextDouble() * (end - begin));
        if (rtn == begin || rtn == end) {
            return randomLong(begin, end);
        }

        return rtn;
    }

    public static String randomDigits(int length) {
        StringBuilder builder = new StringBuilder();
        Random random = RANDOM;
        for (int i = 0; i < length; i++) {
            builder.append(String.valueOf(random.nextInt(10)));
        }

        return builder.toString();
    }

    public static int randomInt(int from, int to) {
        // The parameters act in reverse: from is the upper bound and to is the lower, giving a
        // value in [to, from]; e.g. randomInt(8, 5) draws nextInt(4) and returns 5 to 8.
        int value = RANDOM.nextInt(from - to + 1);
        return value + to;
    }
}
