/*
 * Reads text from the app's assets: a single asset through AssetUtils, or every file in one assets
 * folder decoded as UTF-8.
 */
package ads.banner.tracking;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// Text resources shipped in the app's assets
public final class ResourceLoader {

    public static String loadRaw(Context context, String assetName) {
        return AssetUtils.readAssetText(assetName, context);
    }

    /**
     * Gives the same result as loadRaw; both reorder the arguments for AssetUtils.readAssetText.
     */
    public static String readContent(Context context, String assetName) {
        return loadRaw(context, assetName);
    }

    // Texts of the entries in the named assets folder, one string per file
    public static List<String> loadEntries(Context context, String folder) throws IOException {
        List<String> entries = new ArrayList<>();
        // A null or empty folder gives an empty list without touching the asset manager.
        if (TextUtils.isEmpty(folder)) {
            return entries;
        }
        String[] names = context.getAssets().list(folder);
        if (names != null) {
            for (String name : names) {
                // Each stream is closed by try-with-resources; an IOException from any one file
                // ends the whole call, and the texts already read are lost with it.
                try (InputStream in = context.getAssets().open(folder + "/" + name)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    // Decoding the whole byte array at once keeps multi-byte characters intact
                    // when they straddle a 4096-byte chunk.
                    entries.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
                }
            }
        }
        return entries;
    }
}
