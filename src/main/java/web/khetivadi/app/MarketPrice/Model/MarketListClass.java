/*
 * Holds a market's id and name and carries them through a Parcel as two strings, id first.
 */
package web.khetivadi.app.MarketPrice.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketListClass implements Parcelable {
    String marketId,market_name;

    /**
     * The empty defaults are overwritten at once, so null arguments are stored as null.
     */
    public MarketListClass(String marketId, String market_name) {
        this.marketId = "";
        this.market_name = "";
        this.marketId = marketId;
        this.market_name = market_name;
    }

    /**
     * Reads the id before the name, the same order writeToParcel uses; changing either side alone
     * would exchange the two values.
     */
    public MarketListClass(Parcel in) {
        this.marketId = "";
        this.market_name = "";
        marketId = in.readString();
        market_name = in.readString();
    }

    public static final Creator<MarketListClass> CREATOR = new Creator<MarketListClass>() {
        @Override
        public MarketListClass createFromParcel(Parcel in) {
            return new MarketListClass(in);
        }

        @Override
        public MarketListClass[] newArray(int size) {
            return new MarketListClass[size];
        }
    };

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getMarket_name() {
        return market_name;
    }

    /**
     * Replaces both the id and the name in one call, so callers must pass the id as well.
     */
    public void setMarket_name(String marketId,String market_name) {
        this.marketId = marketId;
        this.market_name = market_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(marketId);
        parcel.writeString(market_name);
    }
}
