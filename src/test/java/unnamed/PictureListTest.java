/*
 * Checks that PictureList builds one item per element of the JSON data array and exposes picture
 * and thumbnail by index. It also checks that a JSON null thumbnail or an absent source ends up as
 * Java null, that an item keeps all three fields through a Parcel round trip, and that an object
 * without data throws JSONException.
 */
package unnamed;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureListTest {
    @Test
    public void dataArrayGivesPicturesAndThumbnailsByIndex() throws Exception {
        PictureList list = new PictureList(new JSONObject(
                "{\"data\":[{\"picture\":\"a.jpg\",\"thumbnail\":\"a_s.jpg\",\"source\":\"cam\"},{\"picture\":\"b.jpg\",\"thumbnail\":null}]}"));
        assertEquals(2, list.getCount());
        assertEquals("a.jpg", list.getPictureAt(0));
        assertEquals("a_s.jpg", list.getThumbnailAt(0));
        assertEquals("b.jpg", list.getPictureAt(1));
        assertNull(list.getThumbnailAt(1));
        assertNull(list.pictures.get(1).source);
    }

    @Test
    public void anItemComesBackFromAParcel() throws Exception {
        PictureList list = new PictureList(new JSONObject("{\"data\":[{\"picture\":\"a.jpg\",\"thumbnail\":\"a_s.jpg\",\"source\":\"cam\"}]}"));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(list.pictures.get(0), 0);
        // Rewinds the parcel so reading starts at the written item rather than past its end.
        parcel.setDataPosition(0);
        PictureList.PictureItem item = parcel.readParcelable(PictureList.PictureItem.class.getClassLoader());
        assertEquals("a.jpg", item.getPicture());
        assertEquals("a_s.jpg", item.getThumbnail());
        assertEquals("cam", item.source);
    }

    @Test(expected = JSONException.class)
    public void missingDataThrows() throws Exception {
        new PictureList(new JSONObject("{\"pictures\":[]}"));
    }
}
