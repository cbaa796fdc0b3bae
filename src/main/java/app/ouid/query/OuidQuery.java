/*
 * Reads one identifier string from a content provider whose URI is chosen by a numeric query type,
 * with some types appending the package name.
 */
package app.ouid.query;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class OuidQuery {

    public Context context;

    public OuidQuery(Context context) {
        this.context = context;
    }

    public String queryValue(int queryType, String packageName) {
        String ouid = null;

        Uri queryUri = null;
        // Types 1 and 2 append packageName to the base URI; a type other than 0, 1, 2 or 4 leaves
        // queryUri null.
        switch (queryType) {
            case 0: queryUri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 162)); break;
            case 1: queryUri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 37) + packageName); break;
            case 2: queryUri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 234) + packageName); break;
            case 4: queryUri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 140)); break;
        }

        Cursor cursor = context.getContentResolver().query(queryUri, null, null, null, null);

        if (cursor != null) {
            // Only the first row is read; no rows or a null cursor leave the result null.
            if (cursor.moveToNext()) {
                ouid = cursor.getString(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 140)));
            }
            cursor.close();
        } else {
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 27));
        }


        return ouid;
    }
}
