/*
 * Holds one city's state name, city name and list of markets, and lets Android pass it between
 * components as a Parcel. writeToParcel writes the two strings and then the market list. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order and rebuilds
 * each market through MarketListClass.CREATOR.
 */
package web.khetivadi.app.MarketPrice.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CityMarketListClass implements Parcelable {
    String state_name,city_name;
    ArrayList<MarketListClass> marketListClassArrayList;

    /**
     * The empty-string defaults are overwritten at once, so the fields end up holding exactly the
     * arguments, null included.
     */
    public CityMarketListClass(String state_name, String city_name, ArrayList<MarketListClass> marketListClassArrayList) {
        this.state_name = "";
        this.city_name = "";
        this.state_name = state_name;
        this.city_name = city_name;
        this.marketListClassArrayList = marketListClassArrayList;
    }

    /**
     * Reads state, then city, then the list; this order must match writeToParcel or the two
     * strings would be swapped and the list misread.
     */
    public CityMarketListClass(Parcel in) {
        this.state_name = "";
        this.city_name = "";
        state_name = in.readString();
        city_name = in.readString();
        // The list is written as a typed list, so it is read back as one.
        marketListClassArrayList = in.createTypedArrayList(MarketListClass.CREATOR);
    }

    public static final Creator<CityMarketListClass> CREATOR = new Creator<CityMarketListClass>() {
        @Override
        public CityMarketListClass createFromParcel(Parcel in) {
            return new CityMarketListClass(in);
        }

        @Override
        public CityMarketListClass[] newArray(int size) {
            return new CityMarketListClass[size];
        }
    };

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public ArrayList<MarketListClass> getMarketListClasses() {
        return marketListClassArrayList;
    }

    public void setMarketListClasses(ArrayList<MarketListClass> marketListClasses) {
        this.marketListClassArrayList = marketListClasses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(state_name);
        parcel.writeString(city_name);
        // A null list is written as a marker and comes back from createTypedArrayList as null, not
        // as an empty list.
        parcel.writeTypedList(marketListClassArrayList);
    }
}
