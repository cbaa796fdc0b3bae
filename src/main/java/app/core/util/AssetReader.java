/*
 * Maps short string keys onto layout values: ids from ResourceIds.getIdOfTypeF, sizes converted
 * with DisplayUtils.dpToPx, screen dimensions from DeviceInfo, a clamped size pair, and yes/no
 * membership checks. Every method follows one path: the key's hashCode selects a case,
 * String.equals against a string from Base64DecryptUtils or HexDecryptUtils confirms it, and the
 * match index c, left at 65535 when nothing matches, picks the result. The class holds no state,
 * so calls are independent and may come in any order. Most methods return early for null or empty
 * input, but getAdjustedSize, getScreenSizeForKey and getHeightForKey call hashCode on the key
 * directly and throw NullPointerException for null.
 */
package app.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.device.DeviceInfo;
import app.net.util.DisplayUtils;

/**
 * All members are static, and a Context is taken only by the methods that convert sizes or read
 * the screen.
 */
public class AssetReader {

    /**
     * Resolves a banner key to an int from ResourceIds.getIdOfTypeF. Null or empty keys get their
     * own fixed name. Other keys go through a five-way match, and the match index chooses among
     * four names, so c 1 and c 2 share one name and c 4 shares the fallback with unmatched keys.
     */
    public static int parseBannerCode(String key) {
        if (TextUtils.isEmpty(key)) {
            // TextUtils.isEmpty covers null as well as zero length, so hashCode is never reached
            // with a null key here.
            return ResourceIds.getIdOfTypeF(Base64DecryptUtils.decrypt(new byte[]{}, 26));
        }
        // 65535 is the largest char value and serves as the no-match marker. No case assigns it,
        // so it survives only when neither the hash nor the equals test picks a case.
        char c = 65535;
        // The hash only narrows the choice: two different strings can share a hash, so each case
        // still confirms with equals before setting c, and a failed equals leaves c at 65535.
        switch (key.hashCode()) {
            case -336959851:
                // Each comparison string is produced by a decrypt call at runtime, and that call
                // runs only when the key's hash lands in this bucket, so most keys trigger at most
                // one decrypt before the final lookup.
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 132))) {
                    c = 4;
                    break;
                }
                break;
            case -336959850:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 221))) {
                    c = 0;
                    break;
                }
                break;
            case -336959849:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 104))) {
                    c = 1;
                    break;
                }
                break;
            case -336959848:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 122))) {
                    c = 3;
                    break;
                }
                break;
            case -336959847:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 3))) {
                    c = 2;
                    break;
                }
                break;
        }
        // The nested ternary, read from the outside in, works like this: c 0 picks one name, c 1
        // or 2 a second, c 3 a third, and c 4 or 65535 fall through to the last. For example, a
        // key matching the third case (c 1) gets the same id as one matching the fifth case (c 2).
        return ResourceIds.getIdOfTypeF(c != 0 ? c != 1 && c != 2 ? c != 3 ? HexDecryptUtils.decrypt(new byte[]{}, 118) : HexDecryptUtils.decrypt(new byte[]{}, 54) : HexDecryptUtils.decrypt(new byte[]{}, 101) : HexDecryptUtils.decrypt(new byte[]{}, 99));
    }

    /**
     * Resolves a format key to an id with only two outcomes for non-empty input: c 0 or 1 picks
     * one name, while c 2, c 3 and unmatched keys share the other. Null or empty keys get a
     * separate name.
     */
    public static int parseFormatCode(String key) {
        if (TextUtils.isEmpty(key)) {
            return ResourceIds.getIdOfTypeF(Base64DecryptUtils.decrypt(new byte[]{}, 203));
        }
        char c = 65535;
        // hashCode is computed once and reused by every comparison in the nested tests below.
        int hashCode = key.hashCode();
        // Nested inequality tests do the work of a switch. Each branch is entered for one hash
        // value only, and equals runs only in that branch.
        if (hashCode != -791633791) {
            if (hashCode != -791633790) {
                if (hashCode != 1733928083) {
                    // Hash and equals are joined in one condition here, so an unlisted hash simply
                    // leaves c at 65535.
                    if (hashCode == 1733928084 && key.equals(HexDecryptUtils.decrypt(new byte[]{}, 29))) {
                        c = 3;
                    }
                } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 183))) {
                    c = 2;
                }
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 191))) {
                c = 1;
            }
        } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 74))) {
            c = 0;
        }
        // c 2, c 3 and 65535 all reach the first branch of this ternary, while c 0 and 1 reach the
        // second.
        return ResourceIds.getIdOfTypeF(c != 0 && c != 1 ? HexDecryptUtils.decrypt(new byte[]{}, 15) : HexDecryptUtils.decrypt(new byte[]{}, 35));
    }

    /**
     * Returns twice the dpToPx value for a dp count chosen by type: 10, 60, 177 or 270, with two
     * keys per count. Null, empty or unmatched types return 0 before any conversion, so context is
     * not used in those cases.
     */
    public static int getMarginForType(Context context, String type) {
        if (TextUtils.isEmpty(type)) {
            return 0;
        }
        type.hashCode();
        char c = 65535;
        switch (type.hashCode()) {
            case -791633789:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 231))) {
                    c = 0;
                    break;
                }
                break;
            case -791633788:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 110))) {
                    c = 1;
                    break;
                }
                break;
            case -791633787:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 30))) {
                    c = 2;
                    break;
                }
                break;
            case -791633786:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 65))) {
                    c = 3;
                    break;
                }
                break;
            case 1733928085:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 84))) {
                    c = 4;
                    break;
                }
                break;
            case 1733928086:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 67))) {
                    c = 5;
                    break;
                }
                break;
            case 1733928087:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 51))) {
                    c = 6;
                    break;
                }
                break;
            case 1733928088:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 138))) {
                    c = 7;
                    break;
                }
                break;
        }
        int i;
        // Adjacent pairs of indices share a dp count. The default covers c 65535 and returns at
        // once, so i is always set when the conversion below runs.
        switch (c) {
            case 0:
            case 1:
                i = 10;
                break;
            case 2:
            case 3:
                i = 60;
                break;
            case 4:
            case 5:
                i = 177;
                break;
            case 6:
            case 7:
                i = 270;
                break;
            default:
                return 0;
        }
        // The doubling comes after the conversion. For example, a type matching the third case
        // gives c 2 and i = 60, and if dpToPx returns 180 for 60, the method returns 360.
        return DisplayUtils.dpToPx(context, i) * 2;
    }

    /**
     * Answers true only for a non-empty key that matches none of sixteen listed strings. Null and
     * empty keys return false, as does any key that matches.
     */
    public static boolean isInvalidKey(String key) {
        if (TextUtils.isEmpty(key)) {
            // Empty input counts as not invalid here, which is the opposite of the result an
            // unmatched non-empty key gets.
            return false;
        }
        key.hashCode();
        char c = 65535;
        switch (key.hashCode()) {
            case -791633793:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 40))) {
                    c = 0;
                    break;
                }
                break;
            case -791633792:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 151))) {
                    c = 1;
                    break;
                }
                break;
            case -791633791:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 254))) {
                    c = 2;
                    break;
                }
                break;
            case -791633790:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 207))) {
                    c = 3;
                    break;
                }
                break;
            case -791633789:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 185))) {
                    c = 4;
                    break;
                }
                break;
            case -791633788:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 255))) {
                    c = 5;
                    break;
                }
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 244))) {
                    c = 6;
                    break;
                }
                break;
            case -791633786:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 196))) {
                    c = 7;
                    break;
                }
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 255))) {
                    // The char literals '\f', '\r', '\b', '\t' and '\n' are 12, 13, 8, 9 and 10,
                    // so across the sixteen cases c takes each value from 0 through 15 exactly
                    // once.
                    c = '\f';
                    break;
                }
                break;
            case 1733928086:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 68))) {
                    c = '\r';
                    break;
                }
                break;
            case 1733928087:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 115))) {
                    c = 14;
                    break;
                }
                break;
            case 1733928088:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 56))) {
                    c = 15;
                    break;
                }
                break;
            case 1733928081:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 84))) {
                    c = '\b';
                    break;
                }
                break;
            case 1733928082:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 143))) {
                    c = '\t';
                    break;
                }
                break;
            case 1733928083:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 230))) {
                    c = '\n';
                    break;
                }
                break;
            case 1733928084:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 40))) {
                    c = 11;
                    break;
                }
                break;
        }
        // The sixteen tests together cover 0 to 15, every value a match can set, so the expression
        // is true exactly when c is still 65535.
        return !(c == 0 || c == 1 || c == 2 || c == 3 || c == 4 || c == 5 || c == 6 || c == 7 || c == '\b' || c == '\t' || c == '\n' || c == 11 || c == '\f' || c == '\r' || c == 14 || c == 15);
    }

    /**
     * Applies the same membership test to five strings. It returns true for a non-empty type that
     * matches none of them, and false for null, empty or any match.
     */
    public static boolean isUnsupportedType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        type.hashCode();
        char c = 65535;
        switch (type.hashCode()) {
            case -336959851:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 218))) {
                    c = 0;
                    break;
                }
                break;
            case -336959850:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 91))) {
                    c = 1;
                    break;
                }
                break;
            case -336959849:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 230))) {
                    c = 2;
                    break;
                }
                break;
            case -336959848:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 107))) {
                    c = 3;
                    break;
                }
                break;
            case -336959847:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 109))) {
                    c = 4;
                    break;
                }
                break;
        }
        // c 0 through 4 are the only values a match can set, so true here means c stayed 65535.
        return (c == 0 || c == 1 || c == 2 || c == 3 || c == 4) ? false : true;
    }

    /**
     * Resolves a mode key to an id among five names: c 0, c 1 and c 2 each get their own, c 3
     * through 14 share one, and c 15 shares the fallback with unmatched keys. Null or empty keys
     * get a sixth, separate name.
     */
    public static int parseModeCode(String key) {
        if (TextUtils.isEmpty(key)) {
            return ResourceIds.getIdOfTypeF(HexDecryptUtils.decrypt(new byte[]{}, 198));
        }
        char c = 65535;
        // The case order here does not follow c: the 1733928082 bucket sets c 0 while the first
        // bucket sets c 1. The result depends on c, not on where a case sits.
        switch (key.hashCode()) {
            case -791633793:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 247))) {
                    c = 1;
                    break;
                }
                break;
            case -791633792:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 199))) {
                    c = 2;
                    break;
                }
                break;
            case -791633791:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 103))) {
                    c = 5;
                    break;
                }
                break;
            case -791633790:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 68))) {
                    c = 6;
                    break;
                }
                break;
            case -791633789:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 102))) {
                    c = 11;
                    break;
                }
                break;
            case -791633788:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 135))) {
                    c = '\f';
                    break;
                }
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 139))) {
                    c = '\r';
                    break;
                }
                break;
            case -791633786:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 79))) {
                    c = 14;
                    break;
                }
                break;
            case 1733928081:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 23))) {
                    c = 15;
                    break;
                }
                break;
            case 1733928082:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 175))) {
                    c = 0;
                    break;
                }
                break;
            case 1733928083:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 175))) {
                    c = 3;
                    break;
                }
                break;
            case 1733928084:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 210))) {
                    c = 4;
                    break;
                }
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 116))) {
                    c = 7;
                    break;
                }
                break;
            case 1733928086:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 50))) {
                    c = '\b';
                    break;
                }
                break;
            case 1733928087:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 89))) {
                    c = '\t';
                    break;
                }
                break;
            case 1733928088:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 180))) {
                    c = '\n';
                    break;
                }
                break;
        }
        // Traced: a key in the 1733928083 bucket sets c 3 and lands in the shared group with c 4
        // to 14. A key in the 1733928081 bucket sets c 15, fails every test and gets the last
        // name, just like an unmatched key.
        return ResourceIds.getIdOfTypeF(c != 0 ? c != 1 ? c != 2 ? (c == 3 || c == 4 || c == 5 || c == 6 || c == 7 || c == '\b' || c == '\t' || c == '\n' || c == 11 || c == '\f' || c == '\r' || c == 14) ? Base64DecryptUtils.decrypt(new byte[]{}, 134) : Base64DecryptUtils.decrypt(new byte[]{}, 22) : HexDecryptUtils.decrypt(new byte[]{}, 50) : HexDecryptUtils.decrypt(new byte[]{}, 23) : Base64DecryptUtils.decrypt(new byte[]{}, 163));
    }

    /**
     * Resolves an orientation key to an id: c 0 and 1 give the same name, c 2 another, and c 3, 4,
     * 5 and unmatched keys a third. Null or empty keys get their own name.
     */
    public static int parseOrientation(String key) {
        if (TextUtils.isEmpty(key)) {
            return ResourceIds.getIdOfTypeF(Base64DecryptUtils.decrypt(new byte[]{}, 136));
        }
        char c = 65535;
        int hashCode = key.hashCode();
        if (hashCode != -158236771) {
            if (hashCode != -158236772) {
                if (hashCode != -158236773) {
                    // Reached only when none of the three outer hashes matched. A switch then
                    // handles the remaining three buckets.
                    switch (hashCode) {
                        case 543108269:
                            if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 181))) {
                                c = 3;
                                break;
                            }
                            break;
                        case 543108270:
                            if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 31))) {
                                c = 4;
                                break;
                            }
                            break;
                        case 543108271:
                            if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 160))) {
                                c = 5;
                                break;
                            }
                            break;
                    }
                } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 233))) {
                    c = 0;
                }
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 84))) {
                c = 1;
            }
        } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 129))) {
            c = 2;
        }
        // c 0 and c 1 pass identical arguments to HexDecryptUtils.decrypt, so keys matching either
        // case produce the same id.
        return ResourceIds.getIdOfTypeF(c != 0 ? c != 1 ? c != 2 ? Base64DecryptUtils.decrypt(new byte[]{}, 214) : Base64DecryptUtils.decrypt(new byte[]{}, 129) : HexDecryptUtils.decrypt(new byte[]{}, 61) : HexDecryptUtils.decrypt(new byte[]{}, 61));
    }

    /**
     * True only for a non-empty format outside the six listed strings. Its hash buckets are the
     * same six values that parseOrientation checks.
     */
    public static boolean isUnrecognizedFormat(String format) {
        if (TextUtils.isEmpty(format)) {
            return false;
        }
        format.hashCode();
        char c = 65535;
        switch (format.hashCode()) {
            case -158236773:
                if (format.equals(HexDecryptUtils.decrypt(new byte[]{}, 0))) {
                    c = 0;
                    break;
                }
                break;
            case -158236772:
                if (format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 51))) {
                    c = 1;
                    break;
                }
                break;
            case -158236771:
                if (format.equals(HexDecryptUtils.decrypt(new byte[]{}, 244))) {
                    c = 2;
                    break;
                }
                break;
            case 543108269:
                if (format.equals(HexDecryptUtils.decrypt(new byte[]{}, 165))) {
                    c = 3;
                    break;
                }
                break;
            case 543108270:
                if (format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 36))) {
                    c = 4;
                    break;
                }
                break;
            case 543108271:
                if (format.equals(HexDecryptUtils.decrypt(new byte[]{}, 78))) {
                    c = 5;
                    break;
                }
                break;
        }
        // c 0 through 5 cover every value a match can set, so true means no match.
        return (c == 0 || c == 1 || c == 2 || c == 3 || c == 4 || c == 5) ? false : true;
    }

    /**
     * Resolves a size key to an id in two steps. Sixteen strings map to c 0 through 15, and then a
     * second switch folds c 0 to 7 in pairs onto four names and sends c 8 to 15 and unmatched keys
     * to a default.
     */
    public static int parseSizeKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return ResourceIds.getIdOfTypeF(HexDecryptUtils.decrypt(new byte[]{}, 29));
        }
        char c = 65535;
        // Here too the cases do not set c in order: the 1733928085 bucket yields c 0 and the
        // -791633789 bucket c 1, and those two land in the same pair below.
        switch (key.hashCode()) {
            case -791633793:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 28))) {
                    c = '\n';
                    break;
                }
                break;
            case -791633792:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 85))) {
                    c = 11;
                    break;
                }
                break;
            case -791633791:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 98))) {
                    c = 14;
                    break;
                }
                break;
            case -791633790:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 6))) {
                    c = 15;
                    break;
                }
                break;
            case -791633789:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 122))) {
                    c = 1;
                    break;
                }
                break;
            case -791633788:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 39))) {
                    c = 3;
                    break;
                }
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 29))) {
                    c = 5;
                    break;
                }
                break;
            case -791633786:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 216))) {
                    c = 7;
                    break;
                }
                break;
            case 1733928081:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 16))) {
                    c = '\b';
                    break;
                }
                break;
            case 1733928082:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 147))) {
                    c = '\t';
                    break;
                }
                break;
            case 1733928083:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 176))) {
                    c = '\f';
                    break;
                }
                break;
            case 1733928084:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 68))) {
                    c = '\r';
                    break;
                }
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 30))) {
                    c = 0;
                    break;
                }
                break;
            case 1733928086:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 10))) {
                    c = 2;
                    break;
                }
                break;
            case 1733928087:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 137))) {
                    c = 4;
                    break;
                }
                break;
            case 1733928088:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 98))) {
                    c = 6;
                    break;
                }
                break;
        }
        String value;
        // Example: a key in the 1733928086 bucket sets c 2 and shares a name with the -791633788
        // bucket (c 3), while a key in the -791633793 bucket sets c 10 and takes the default.
        switch (c) {
            case 0:
            case 1:
                value = Base64DecryptUtils.decrypt(new byte[]{}, 174);
                break;
            case 2:
            case 3:
                value = Base64DecryptUtils.decrypt(new byte[]{}, 70);
                break;
            case 4:
            case 5:
                value = HexDecryptUtils.decrypt(new byte[]{}, 77);
                break;
            case 6:
            case 7:
                value = HexDecryptUtils.decrypt(new byte[]{}, 192);
                break;
            default:
                value = Base64DecryptUtils.decrypt(new byte[]{}, 137);
                break;
        }
        // Only one getIdOfTypeF call is made, with whichever name the switch stored in value.
        return ResourceIds.getIdOfTypeF(value);
    }

    /**
     * Returns a new two-element array with one side raised to a floor and the other derived from
     * it. Unlike most methods here, key is not checked first, so a null key throws
     * NullPointerException. An empty key has hash 0, matches nothing and takes the floor-1000
     * branch.
     */
    public static int[] getAdjustedSize(String key, int width, int height) {
        char c = 65535;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 52))) {
                    c = 2;
                    break;
                }
                break;
            case -791633788:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 188))) {
                    c = 3;
                    break;
                }
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 144))) {
                    c = 6;
                    break;
                }
                break;
            case -791633786:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 57))) {
                    c = 7;
                    break;
                }
                break;
            case 1733928085:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 22))) {
                    c = 0;
                    break;
                }
                break;
            case 1733928086:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 142))) {
                    c = 1;
                    break;
                }
                break;
            case 1733928087:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 151))) {
                    c = 4;
                    break;
                }
                break;
            case 1733928088:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 39))) {
                    c = 5;
                    break;
                }
                break;
        }
        // Clamp one side to a minimum and derive the other from a 9:16 ratio
        if (c != 0 && c != 1 && c != 2 && c != 3) {
            // c 4 and 5 use a height floor of 650, while c 6, 7 and unmatched keys use 1000. In
            // this branch the width argument is ignored.
            if (c != 4 && c != 5) {
                if (height < 1000) {
                    // Heights below 1000 are raised before the width is derived from them, so the
                    // original smaller height is lost.
                    height = 1000;
                }
            } else if (height < 650) {
                height = 650;
            }
            // Integer division truncates: a height of 1000 gives a width of 9000 / 16 = 562, and a
            // height of 1600 gives exactly 900.
            width = height * 9 / 16;
        } else {
            // Matches c 0 to 3: width is floored at 650 and the height argument is ignored, so for
            // example width 400 becomes 650.
            if (width < 650) {
                width = 650;
            }
            // Continuing the example, width 650 gives height 5850 / 16 = 365. Multiplying before
            // dividing keeps precision but overflows int once the side exceeds Integer.MAX_VALUE /
            // 9.
            height = width * 9 / 16;
        }
        // The array always holds width first and height second, whichever side was derived.
        return new int[]{width, height};
    }

    /**
     * Returns DeviceInfo.getScreenWidth for keys matching c 0 to 3, and getScreenHeight for
     * everything else, including c 4 to 7 and unmatched or empty keys. A null key throws
     * NullPointerException at hashCode.
     */
    public static int getScreenSizeForKey(Context context, String key) {
        char c = 65535;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 117))) {
                    c = 4;
                    break;
                }
                break;
            case -791633788:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 38))) {
                    c = 5;
                    break;
                }
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 240))) {
                    c = 6;
                    break;
                }
                break;
            case -791633786:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 187))) {
                    c = 7;
                    break;
                }
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 215))) {
                    c = 0;
                    break;
                }
                break;
            case 1733928086:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 125))) {
                    c = 1;
                    break;
                }
                break;
            case 1733928087:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 1))) {
                    c = 2;
                    break;
                }
                break;
            case 1733928088:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 127))) {
                    c = 3;
                    break;
                }
                break;
        }
        // Only one of the two DeviceInfo calls runs per invocation, chosen after matching
        // finishes.
        return (c == 0 || c == 1 || c == 2 || c == 3) ? DeviceInfo.getScreenWidth(context) : DeviceInfo.getScreenHeight(context);
    }

    /**
     * Works as the mirror of getScreenSizeForKey: keys matching c 0 to 3 get getScreenHeight, and
     * all others, unmatched and empty included, get getScreenWidth. A null key throws at hashCode.
     */
    public static int getHeightForKey(Context context, String key) {
        char c = 65535;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 90))) {
                    c = 4;
                    break;
                }
                break;
            case -791633788:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 162))) {
                    c = 5;
                    break;
                }
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 111))) {
                    c = 6;
                    break;
                }
                break;
            case -791633786:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 107))) {
                    c = 7;
                    break;
                }
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 45))) {
                    c = 0;
                    break;
                }
                break;
            case 1733928086:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 54))) {
                    c = 1;
                    break;
                }
                break;
            case 1733928087:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 18))) {
                    c = 2;
                    break;
                }
                break;
            case 1733928088:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 207))) {
                    c = 3;
                    break;
                }
                break;
        }
        // Example: a key in the 1733928085 bucket whose equals test passes sets c 0 and returns
        // the screen height, while an unmatched key returns the width.
        return (c == 0 || c == 1 || c == 2 || c == 3) ? DeviceInfo.getScreenHeight(context) : DeviceInfo.getScreenWidth(context);
    }

    /**
     * Returns twice the dpToPx value for 295, 190, 60 or 12 dp, chosen by key in pairs. Null,
     * empty and unmatched keys return 0 with no conversion.
     */
    public static int getInsetForKey(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        key.hashCode();
        char c = 65535;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 151))) {
                    c = 0;
                    break;
                }
                break;
            case -791633788:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 129))) {
                    c = 1;
                    break;
                }
                break;
            case -791633787:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 69))) {
                    c = 2;
                    break;
                }
                break;
            case -791633786:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 251))) {
                    c = 3;
                    break;
                }
                break;
            case 1733928085:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 125))) {
                    c = 4;
                    break;
                }
                break;
            case 1733928086:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 136))) {
                    c = 5;
                    break;
                }
                break;
            case 1733928087:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 35))) {
                    c = 6;
                    break;
                }
                break;
            case 1733928088:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 254))) {
                    c = 7;
                    break;
                }
                break;
        }
        int i;
        // The dp counts fall as c rises, the reverse of getMarginForType, whose counts grow from
        // 10 to 270 over the same eight hash buckets.
        switch (c) {
            case 0:
            case 1:
                i = 295;
                break;
            case 2:
            case 3:
                i = 190;
                break;
            case 4:
            case 5:
                i = 60;
                break;
            case 6:
            case 7:
                i = 12;
                break;
            default:
                return 0;
        }
        // Example: c 6 picks 12 dp, and if dpToPx returns 36 for it, the method returns 72.
        return DisplayUtils.dpToPx(context, i) * 2;
    }
}
