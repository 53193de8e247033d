package web.khetivadi.app.model;

/**
 * A city suggestion for the weather search. Each string defaults to empty so that unset values
 * never show as null.
 */
public class CityClass {
    /**
     * Filled through setCityName() and read back through getCityName(); both use this one field.
     */
    String cityName="";
    /**
     * "0" unselected.
     */
    String isSelected="";

    public String getCityName() {
        return cityName;
    }

    /**
     * A null argument is stored as it is, so getCityName() can return null after this call.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
