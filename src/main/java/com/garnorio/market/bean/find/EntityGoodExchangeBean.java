package com.garnorio.market.bean.find;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A good being exchanged for points (the answer of an exchange request), with the receiver's
 * address to confirm. Parcelable: the exchange page gets it as the "good" extra.
 */
public class EntityGoodExchangeBean implements Parcelable {

    public String id;
    public String title;
    public String icon;
    public int number;
    public String price;
    public String receiverName;
    public String receiverAddress;
    public String receiverPhone;
    public String receiverPostCode;
    public String receiverQq;

    public EntityGoodExchangeBean() {
    }

    protected EntityGoodExchangeBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        icon = in.readString();
        number = in.readInt();
        price = in.readString();
        receiverName = in.readString();
        receiverAddress = in.readString();
        receiverPhone = in.readString();
        receiverPostCode = in.readString();
        receiverQq = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeInt(number);
        dest.writeString(price);
        dest.writeString(receiverName);
        dest.writeString(receiverAddress);
        dest.writeString(receiverPhone);
        dest.writeString(receiverPostCode);
        dest.writeString(receiverQq);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EntityGoodExchangeBean> CREATOR = new Creator<EntityGoodExchangeBean>() {
        @Override
        public EntityGoodExchangeBean createFromParcel(Parcel in) {
            return new EntityGoodExchangeBean(in);
        }

        @Override
        public EntityGoodExchangeBean[] newArray(int size) {
            return new EntityGoodExchangeBean[size];
        }
    };
}
