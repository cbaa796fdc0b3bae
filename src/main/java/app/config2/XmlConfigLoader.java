package app.config2;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/** The game's fee points, read from the asset {@link #ASSET}: one {@code <item id price name code/>} each. */
public class XmlConfigLoader {
    public static final String ASSET = "pay/fee_points.xml";

    private final HashMap<Integer, ConfigItem> items = new HashMap<>();

    /** The fee points of the asset; none when it cannot be read. */
    public static XmlConfigLoader load(Context context) {
        XmlConfigLoader loader = new XmlConfigLoader();
        try (InputStream in = context.getAssets().open(ASSET)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    ConfigItem item = new ConfigItem(Integer.parseInt(parser.getAttributeValue(null, "price")),
                            parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "code"));
                    loader.items.put(Integer.parseInt(parser.getAttributeValue(null, "id")), item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loader;
    }

    public ConfigItem findItemById(int id) {
        return items.get(id);
    }

    public static class ConfigItem {
        private final int price;
        private final String name;
        private final String code;

        ConfigItem(int price, String name, String code) {
            this.price = price;
            this.name = name;
            this.code = code;
        }

        /** The price in fen. */
        public int getMinVersion() {
            return price;
        }

        public String getName() {
            return name;
        }

        /** The product code that billing sells. */
        public String getUrl() {
            return code;
        }
    }
}
