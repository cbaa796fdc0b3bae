/*
 * Returns a random UUID string passed through Md5Utils.md5String.
 */
package app.core.util;

import java.util.UUID;

public final class UuidGenerator {

    public static String randomId() {
        String uuid = UUID.randomUUID().toString();
        return Md5Utils.md5String(uuid);
    }
}
