/*
 * Checks whether an asset exists and reads an asset's bytes into a string. readAssetText calls
 * assetExists first, so a missing or empty name gives an empty string and the asset is never
 * opened. assetExists splits the name at its last separator, lists the parent directory through
 * the AssetManager, and compares each listed entry with the bare file name.
 */
package ads.banner.tracking;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.singleton.Singleton;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetUtils extends Singleton {
    /**
     * Returns false for an empty name or when list throws IOException. With separator s, a name
     * such as "dir" + s + "f.txt" lists "dir" and looks for "f.txt". A name with no separator
     * lists the root ("") and looks for the whole name.
     */
    public static boolean assetExists(String assetName, Context context) {
        if (TextUtils.isEmpty(assetName)) return false;
        AssetManager assetMgr = context.getAssets();
        String dirSeparator = HexDecryptUtils.decrypt(new byte[]{-26}, 201);
        try {
            // The check is greater than zero, not >= 0, so a separator at index 0 counts as no
            // subdirectory and the whole name is searched in the root.
            boolean isInSubDir = assetName.lastIndexOf(dirSeparator) > 0;
            String parentDir = "";
            if (isInSubDir) {
                // The next lastIndexOf calls use their own HexDecryptUtils.decrypt results. The
                // split matches the check above only while these give the same string as
                // dirSeparator.
                int dirPos = assetName.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{-86}, 133));
                parentDir = assetName.substring(0, dirPos);
                int fileNameStart = assetName.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{-117}, 164));
                int fileNameEnd = assetName.length();
                assetName = assetName.substring(fileNameStart + 1, fileNameEnd);
            }
            // Matching uses String.equals against the entries directly under parentDir, so it is
            // exact and case-sensitive.
            String[] assetBuddies = assetMgr.list(parentDir);
            if (assetBuddies != null) {
                for (String buddy : assetBuddies) {
                    if (buddy.equals(assetName)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns "" when the asset is absent or reading throws IOException. Otherwise the whole
     * buffer is turned into a string at once.
     */
    public static String readAssetText(String assetName, Context context) {
        String content = "";
        if (assetExists(assetName, context)) {
            InputStream inputStream;
            try {
                AssetManager assetMgr = context.getAssets();
                inputStream = assetMgr.open(assetName);
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                // From KITKAT on, the StandardCharsets constant is used. Earlier releases look the
                // charset up by name, and Charset.forName throws an unchecked exception for an
                // unsupported name, which the IOException catch does not handle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    content = new String(buffer, StandardCharsets.UTF_8);
                } else {
                    String charsetName = Base64DecryptUtils.decrypt(new byte[]{}, 131);
                    content = new String(buffer, Charset.forName(charsetName));
                }
            } catch (IOException ex){
                ex.printStackTrace();
            }
        }
        return content;
    }
}
