package web.khetivadi.app.MarketPrice.Model;

/**
 * One commodity price row of a market: name, minimum, maximum and modal price, variety and
 * arrival date, all kept as the strings received.
 */
public class CommodityDataClass {
    /**
     * The defaults are empty strings, but the constructor stores whatever it is given, null
     * included. Prices are never parsed, so any text passes through unchanged.
     */
    String commodity="";
    String min_price="";
    String max_price="";
    String modal_price="";
    String variety="";
    String arrivalDate="";

    /**
     * Arguments in this exact order: commodity, min, max, modal price, variety, arrival date.
     */
    public CommodityDataClass(String commodity, String min_price, String max_price, String modal_price, String variety, String arrivalDate) {
        this.commodity = commodity;
        this.min_price = min_price;
        this.max_price = max_price;
        this.modal_price = modal_price;
        this.variety = variety;
        this.arrivalDate = arrivalDate;
    }

    public String getCommodity() {
        return commodity;
    }

    public String getMin_price() {
        return min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public String getModal_price() {
        return modal_price;
    }

    public String getVariety() {
        return variety;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }
}
