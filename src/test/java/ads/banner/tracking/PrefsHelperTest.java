package ads.banner.tracking;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void storesValuesPerFolderAndMapsAsJson() {
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        PrefsHelper.setInt("a", "k", 7);
        PrefsHelper.setInt("b", "k", 9);
        assertEquals(7, PrefsHelper.getInt("a", "k", 0));
        assertEquals(9, PrefsHelper.getInt("b", "k", 0));
        Map<String, String> map = new HashMap<>();
        map.put("x", "1");
        PrefsHelper.putMap("m", map);
        assertEquals(map, PrefsHelper.parseStringMap(PrefsHelper.prefs.getString("m", null)));
    }
}
