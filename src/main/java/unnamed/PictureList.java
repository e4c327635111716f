/*
 * Parses a JSON object whose "data" value is a JSON array into PictureItem records, each holding
 * picture, thumbnail and source strings. Items are stored in the pictures field, not in the
 * ArrayList the class extends. getCount and the index accessors therefore read pictures, while the
 * inherited list stays empty. PictureItem is Parcelable and writes and reads its three strings in
 * the same fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureList extends ArrayList<PictureList.PictureItem>{
    public ArrayList<PictureItem> pictures;

    public PictureList(JSONObject jsonObject)
            throws JSONException {
        pictures = new ArrayList<PictureItem>();
        // The "data" value is read as text and then parsed as an array; this throws JSONException
        // when the key is missing or the text is not a JSON array.
        String data = jsonObject.getString("data");
        JSONObject json_data;
        JSONArray jArray = new JSONArray(data);
        for (int i = 0; i < jArray.length(); i++) {
            PictureItem pictureItem = new PictureItem();
            json_data = jArray.getJSONObject(i);
            // isNull is true for both an absent key and JSON null, so such fields stay null;
            // {"picture":"a.jpg"} yields an item with only picture set.
            if (!json_data.isNull("picture")) {
                pictureItem.setPicture(json_data.getString("picture"));
            }
            if (!json_data.isNull("thumbnail")) {
                pictureItem.setThumbnail(json_data.getString("thumbnail"));
            }
            if (!json_data.isNull("source")) {
                pictureItem.setSource(json_data.getString("source"));
            }
            pictures.add(pictureItem);
        }
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getCount() - 1.
     */
    public String getPictureAt(int i){
        return pictures.get(i).getPicture();
    }

    public String getThumbnailAt(int i){
        return pictures.get(i).getThumbnail();
    }

    public int getCount(){
        return pictures.size();
    }

    /**
     * A static nested class, so that CREATOR can read an item back from a Parcel.
     */
    public static class PictureItem implements Parcelable{

        public String picture,thumbnail,source;

        /**
         * Parcel uses this creator to rebuild items, for example when a list of them is read back
         * from an Intent or Bundle.
         */
        public static final Parcelable.Creator<PictureItem> CREATOR = new Parcelable.Creator<PictureItem>() {
            @Override
            public PictureItem createFromParcel(Parcel in) {
                return new PictureItem(in);
            }

            @Override
            public PictureItem[] newArray(int size) {
                return new PictureItem[size];
            }
        };

        public PictureItem(){
            // This creator is built but not kept; Parcel reads items through CREATOR
            new Parcelable.Creator<PictureItem>() {
                @Override
                public PictureItem createFromParcel(Parcel in) {
                    return new PictureItem(in);
                }

                @Override
                public PictureItem[] newArray(int size) {
                    return new PictureItem[size];
                }
            };
        }

        public PictureItem(Parcel parcel){
            new Parcelable.Creator<PictureItem>() {
                @Override
                public PictureItem createFromParcel(Parcel in) {
                    return new PictureItem(in);
                }

                @Override
                public PictureItem[] newArray(int size) {
                    return new PictureItem[size];
                }
            };
            // The reads must follow the order writeToParcel writes: picture, thumbnail, source;
            // reordering either side mixes up the fields.
            picture = parcel.readString();
            thumbnail = parcel.readString();
            source = parcel.readString();
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getPicture() {
            return picture;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the flags are 0.
            return 0;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // A null field is written as a null string and read back as null.
            parcel.writeString(this.picture);
            parcel.writeString(this.thumbnail);
            parcel.writeString(this.source);
        }
    }
}
