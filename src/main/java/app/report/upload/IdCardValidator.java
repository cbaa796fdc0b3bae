/*
 * Checks an identity-card number string and returns one status string per outcome instead of
 * throwing. verifyIdNumber drives the whole flow: it checks the length, builds a 17-character
 * body, then hands it to isValidIdCardBody and isValidBirthDate for pattern checks. It then checks
 * the birth date, month and day ranges, and looks up the first two characters in the table from
 * getRegionCodes. Last, it computes a weighted digit sum to derive the check character. The
 * helpers are stateless and rebuild their pattern or table on each call.
 */
package app.report.upload;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardValidator {

    /**
     * Returns the first failing check's message, or the final success string at the end; any
     * exception along the way, including a null argument failing at the length check, is turned
     * into the same message as a malformed body.
     */
    public static String verifyIdNumber(String idCardNumber) {
        // Eleven check characters, indexed by the weighted sum modulo 11, so every remainder from
        // 0 to 10 has an entry.
        String[] lastVerifyCodes = {HexDecryptUtils.decrypt(new byte[]{}, 184),
                Base64DecryptUtils.decrypt(new byte[]{}, 255),
                HexDecryptUtils.decrypt(new byte[]{}, 204),
                Base64DecryptUtils.decrypt(new byte[]{}, 74),
                HexDecryptUtils.decrypt(new byte[]{}, 1),
                Base64DecryptUtils.decrypt(new byte[]{}, 250),
                HexDecryptUtils.decrypt(new byte[]{}, 224),
                HexDecryptUtils.decrypt(new byte[]{}, 169),
                Base64DecryptUtils.decrypt(new byte[]{}, 246),
                HexDecryptUtils.decrypt(new byte[]{}, 42),
                HexDecryptUtils.decrypt(new byte[]{}, 174)};

        // Seventeen weights, one per body position, parsed with Integer.parseInt inside the sum
        // loop, so every entry must be an integer string.
        String[] wi = {Base64DecryptUtils.decrypt(new byte[]{}, 72),
                Base64DecryptUtils.decrypt(new byte[]{}, 151),
                HexDecryptUtils.decrypt(new byte[]{}, 18),
                HexDecryptUtils.decrypt(new byte[]{}, 57),
                HexDecryptUtils.decrypt(new byte[]{}, 105),
                HexDecryptUtils.decrypt(new byte[]{}, 164),
                Base64DecryptUtils.decrypt(new byte[]{}, 134),
                HexDecryptUtils.decrypt(new byte[]{}, 106),
                HexDecryptUtils.decrypt(new byte[]{}, 70),
                HexDecryptUtils.decrypt(new byte[]{}, 122),
                HexDecryptUtils.decrypt(new byte[]{}, 186),
                HexDecryptUtils.decrypt(new byte[]{}, 208),
                HexDecryptUtils.decrypt(new byte[]{}, 53),
                Base64DecryptUtils.decrypt(new byte[]{}, 128),
                Base64DecryptUtils.decrypt(new byte[]{}, 17),
                Base64DecryptUtils.decrypt(new byte[]{}, 10),
                Base64DecryptUtils.decrypt(new byte[]{}, 2)};


        int sum = 0;
        try {
            // Only lengths 15 and 18 go on; any other length, including the empty string, returns
            // immediately.
            if (idCardNumber.length() != 15 && idCardNumber.length() != 18) {
                // 身份证号码长度不为15或者18
                return HexDecryptUtils.decrypt(new byte[]{}, 8);
            }
            String idCardNumberBody = "";
            if (idCardNumber.length() == 18) {
                // For 18 characters the body drops the last character, which is the check
                // character compared later.
                idCardNumberBody = idCardNumber.substring(0, 17);
            } else if (idCardNumber.length() == 15) {
                // A 15-character number is widened by inserting a fixed string after the first six
                // characters, so the birth-date substrings below line up with the 18-character
                // layout.
                idCardNumberBody = idCardNumber.substring(0, 6) + HexDecryptUtils.decrypt(new byte[]{}, 12) + idCardNumber.substring(6, 15);
            }
            // A body that fails the pattern is rejected before any substring or parse below can
            // run on it.
            if (!isValidIdCardBody(idCardNumberBody)) {
                return HexDecryptUtils.decrypt(new byte[]{}, 162);
            }

            // Positions 6 to 13 of the body hold the year (4 characters), month (2) and day (2).
            String birthYear = idCardNumberBody.substring(6, 10);
            String birthMonth = idCardNumberBody.substring(10, 12);
            String birthDay = idCardNumberBody.substring(12, 14);


            // The three parts are joined with separators and checked against the date pattern
            // before any numeric parsing is done.
            if (isValidBirthDate(birthYear + HexDecryptUtils.decrypt(new byte[]{}, 198) + birthMonth + Base64DecryptUtils.decrypt(new byte[]{}, 132) + birthDay)) {
                GregorianCalendar gc = new GregorianCalendar();

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 5));
                // Rejected if the birth year lies more than 150 years before the current year (a
                // difference of 151 fails, 150 passes), or if the parsed birth date is later than
                // the current time.
                if ((gc.get(Calendar.YEAR) - Integer.parseInt(birthYear)) > 150 || (gc.getTime().getTime() - simpleDateFormat.parse(birthYear + Base64DecryptUtils.decrypt(new byte[]{}, 126) + birthMonth + HexDecryptUtils.decrypt(new byte[]{}, 30) + birthDay).getTime()) < 0) {
                    // 身份证中的出生日期必须小于当前日期或者是大于今前日期的150年内
                    return HexDecryptUtils.decrypt(new byte[]{}, 245);
                } else if (Integer.parseInt(birthMonth) > 12 || (Integer.parseInt(birthMonth) == 0)) {
                    // 身份证中的出生月份必须在1-12月之间
                    return HexDecryptUtils.decrypt(new byte[]{}, 165);
                } else if (Integer.parseInt(birthDay) > 31 || (Integer.parseInt(birthDay) == 0)) {
                    // 身份证中的出生日期必须在1-31日之间
                    return HexDecryptUtils.decrypt(new byte[]{}, 28);
                } else {
                    // The region table is built anew on every call, and only the presence of the
                    // key matters here, not its value.
                    Hashtable h = getRegionCodes();
                    if (h.get(idCardNumberBody.substring(0, 2)) == null) {
                        // 省级id不存在
                        return HexDecryptUtils.decrypt(new byte[]{}, 128);
                    } else {
                        // Each of the 17 body characters is parsed as one digit and multiplied by
                        // the weight at the same position; a non-digit character throws and ends
                        // in the catch block.
                        for (int i = 0; i < 17; i++) {
                            sum = sum + Integer.parseInt(String.valueOf(idCardNumberBody.charAt(i))) * Integer.parseInt(wi[i]);
                        }
                    }
                }
                // For example, a sum of 123 gives 123 % 11 = 2, so lastVerifyCodes[2] is appended,
                // making the body 18 characters long.
                idCardNumberBody = idCardNumberBody + lastVerifyCodes[sum % 11];
                // Only 18-character input is compared with the rebuilt number; 15-character input
                // has no check character of its own, so it passes once the earlier checks succeed.
                if (idCardNumber.length() == 18) {
                    if (!idCardNumberBody.equals(idCardNumber)) {
                        // 身份证前17位与求出的校验位不匹配
                        return HexDecryptUtils.decrypt(new byte[]{}, 91);
                    }
                }
            } else {
                // Reached when the joined birth-date string does not match the date pattern.
                return Base64DecryptUtils.decrypt(new byte[]{}, 76);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This is the same message as the malformed-body case, so a caller cannot tell a parse
            // failure from a pattern mismatch.
            return HexDecryptUtils.decrypt(new byte[]{}, 162);
        }
        // Reached only when every check above has passed.
        return Base64DecryptUtils.decrypt(new byte[]{}, 43);
    }

    /**
     * The whole string must match the pattern, not just a substring of it, because matches() is
     * used instead of find().
     */
    public static boolean isValidBirthDate(String birthDateString) {
        String regEx = HexDecryptUtils.decrypt(new byte[]{}, 202);
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(birthDateString);
        boolean rs = matcher.matches();
        return rs;
    }

    /**
     * Maps two-character region keys to values; Hashtable replaces any earlier value when the same
     * key is put again, so the table holds at most as many entries as there are distinct keys.
     */
    public static Hashtable getRegionCodes() {
        Hashtable h = new Hashtable();
        h.put(HexDecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 63));
        h.put(HexDecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 213));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 59));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 221));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 4));
        h.put(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 29));
        h.put(HexDecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 150));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 142));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 145));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 52));
        h.put(HexDecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 73));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 13));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 168));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 125));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 202));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 131));
        h.put(HexDecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 238));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 207));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 202));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 97));
        h.put(HexDecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 178));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 42));
        h.put(HexDecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 221));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 253));
        h.put(HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 145));
        h.put(HexDecryptUtils.decrypt(new byte[]{}, 7), HexDecryptUtils.decrypt(new byte[]{}, 240));
        h.put(HexDecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 162));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 19));
        h.put(HexDecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 89));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 128));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 114));
        h.put(HexDecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 98));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 212));
        h.put(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 10));
        h.put(Base64DecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 206));
        return h;
    }

    /**
     * Like isValidBirthDate, this compiles its pattern on every call and requires the whole body
     * to match.
     */
    public static boolean isValidIdCardBody(String idCardNumberBody) {
        String regEx = HexDecryptUtils.decrypt(new byte[]{}, 51);
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(idCardNumberBody);
        boolean rs = matcher.matches();
        return rs;
    }
}
