package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.errors.ErrorInfo;
import app.sms.mapper.ForwardGoal;
import app.sms.mapper.ForwardOption;

import com.mitenix.smsforwarder.utils.stores.CustomPurchase;

import java.util.ArrayList;
import java.util.Date;

/**
 * Parcelable.Creator shared by several classes; kind picks the class. Each kind reads the fields
 * in the order that class's writeToParcel writes them: 8 ForwardGoal, 9 ForwardOption,
 * 21 ErrorInfo, 24 CustomPurchase.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 8: {
                ForwardGoal goal = new ForwardGoal(0, 0);
                goal.id = in.readInt();
                goal.filterId = in.readInt();
                goal.type = in.readInt();
                goal.target = in.readString();
                goal.options = new ArrayList();
                in.readList(goal.options, ForwardOption.class.getClassLoader());
                return goal;
            }
            case 9: {
                ForwardOption option = new ForwardOption();
                option.id = in.readInt();
                option.relatedId = in.readInt();
                option.name = in.readString();
                option.value = in.readString();
                return option;
            }
            case 21: {
                ErrorInfo info = new ErrorInfo();
                info.title = in.readString();
                info.detail = in.readString();
                info.statusCode = in.readInt();
                return info;
            }
            default: {
                CustomPurchase purchase = new CustomPurchase(0);
                purchase.sku = in.readString();
                purchase.orderId = in.readString();
                purchase.token = in.readString();
                purchase.packageId = in.readString();
                purchase.price = in.readString();
                purchase.currencyCode = in.readString();
                purchase.date = new Date(in.readLong());
                purchase.flag = in.readInt();
                return purchase;
            }
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 8:
                return new ForwardGoal[size];
            case 9:
                return new ForwardOption[size];
            case 21:
                return new ErrorInfo[size];
            default:
                return new CustomPurchase[size];
        }
    }
}
