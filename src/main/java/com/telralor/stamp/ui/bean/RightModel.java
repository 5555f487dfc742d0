/*
 * Holds one stamp as ten public string fields and carries it through a Parcel. writeToParcel
 * writes the fields in one fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.telralor.stamp.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stamp of a list; it travels between screens as a Parcelable.
 */
public class RightModel implements Parcelable {
    public String title;
    public String fares_amount;
    public String image;
    public String publish_date;
    public String stamp_id;
    public String price;
    public String comment_qty;
    public String like_qty;
    public String read_qty;
    public String share_qty;

    public RightModel() {
    }

    /**
     * Reads must match writeToParcel field for field. Adding, removing or reordering a field in
     * one method but not the other shifts every later value into the wrong field.
     */
    protected RightModel(Parcel in) {
        title = in.readString();
        fares_amount = in.readString();
        image = in.readString();
        publish_date = in.readString();
        stamp_id = in.readString();
        price = in.readString();
        comment_qty = in.readString();
        like_qty = in.readString();
        read_qty = in.readString();
        share_qty = in.readString();
    }

    /**
     * writeString accepts null, so an unset field comes back as null rather than empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(fares_amount);
        dest.writeString(image);
        dest.writeString(publish_date);
        dest.writeString(stamp_id);
        dest.writeString(price);
        dest.writeString(comment_qty);
        dest.writeString(like_qty);
        dest.writeString(read_qty);
        dest.writeString(share_qty);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling, so renaming it breaks
     * reading the model from intents and bundles.
     */
    public static final Creator<RightModel> CREATOR = new Creator<RightModel>() {
        @Override
        public RightModel createFromParcel(Parcel in) {
            return new RightModel(in);
        }

        @Override
        public RightModel[] newArray(int size) {
            return new RightModel[size];
        }
    };
}
