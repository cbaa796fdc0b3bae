package app.remoteconfig;

import java.util.HashMap;

/** The attributes of one element of the XML config. */
public class QueryParams {
    public final HashMap<String, String> params;

    public QueryParams(HashMap<String, String> params) {
        this.params = params;
    }
}
