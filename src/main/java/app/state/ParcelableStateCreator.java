/*
 * Serves as one Parcelable creator for several saved-state types. The type field selects which
 * class createFromParcel builds and which array newArray allocates. Both createFromParcel
 * overloads use the same mapping; the overload without a loader passes null where the other
 * forwards its ClassLoader. Types 0 and 5 are read here field by field, the other types hand the
 * parcel to their own constructors, and any value outside 0 to 5 falls to BaseActivity.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.s1;
import androidx.coordinatorlayout.widget.h;
import androidx.fragment.app.C_2;
import androidx.recyclerview.widget.m0_2;

import app.pager.PagerSavedState;

import drawer.BaseActivity;

public final class ParcelableStateCreator implements Parcelable.ClassLoaderCreator
{
    /**
     * Fixed for each instance. For example, 5 makes every call produce PagerSavedState and
     * PagerSavedState[], and a negative or larger value behaves like BaseActivity.
     */
    public final int type;

    public ParcelableStateCreator(int type)
    {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader)
    {
        switch (type)
        {
            case 0:
                // Type 0 carries no state of its own. It accepts only a null parent state and
                // returns the shared EMPTY_STATE, so a non-null parent state fails with an
                // exception instead of being silently lost.
                Parcelable superState = parcel.readParcelable(classLoader);
                if (superState != null)
                {
                    throw new IllegalStateException("superState must be null");
                } else
                {
                    return FilterModel.EMPTY_STATE;
                }
            case 1:
                return new s1(parcel, classLoader);
            case 2:
                return new h(parcel, classLoader);
            case 3:
                return new C_2(parcel, classLoader);
            case 4:
                return new m0_2(parcel, classLoader);
            case 5:
                // Parcel reads are positional. position, offset and innerState must be read in the
                // order they were written, after whatever the PagerSavedState constructor itself
                // consumes.
                PagerSavedState pagerState = new PagerSavedState(parcel, classLoader);
                pagerState.position = parcel.readInt();
                pagerState.offset = parcel.readInt();
                pagerState.innerState = parcel.readParcelable(classLoader);
                return pagerState;
            default:
                return new BaseActivity(parcel, classLoader);
        }
    }

    @Override
    public final Object[] newArray(int i)
    {
        switch (type)
        {
            case 0:
                return new FilterModel[i];
            case 1:
                return new s1[i];
            case 2:
                return new h[i];
            case 3:
                return new C_2[i];
            case 4:
                return new m0_2[i];
            case 5:
                return new PagerSavedState[i];
            default:
                return new BaseActivity[i];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        switch (type)
        {
            case 0:
                // A null loader makes readParcelable use the framework's default class loader for
                // the nested parcelable.
                Parcelable superState = parcel.readParcelable(null);
                if (superState != null)
                {
                    throw new IllegalStateException("superState must be null");
                } else
                {
                    return FilterModel.EMPTY_STATE;
                }
            case 1:
                return new s1(parcel, null);
            case 2:
                return new h(parcel, null);
            case 3:
                return new C_2(parcel, null);
            case 4:
                return new m0_2(parcel, null);
            case 5:
                PagerSavedState pagerState = new PagerSavedState(parcel, null);
                pagerState.position = parcel.readInt();
                pagerState.offset = parcel.readInt();
                pagerState.innerState = parcel.readParcelable(null);
                return pagerState;
            default:
                return new BaseActivity(parcel, null);
        }
    }
}
