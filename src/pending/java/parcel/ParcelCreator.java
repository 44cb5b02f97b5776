/*
 * Rebuilds a ParcelItem from a Parcel and creates ParcelItem arrays of a given size, as a raw
 * Parcelable.Creator whose methods return Object types.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meverage.sdk.data.ParcelItem;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ParcelItem(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelItem[size];
    }
}
