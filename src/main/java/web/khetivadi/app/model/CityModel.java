package web.khetivadi.app.model;

/**
 * A state, city or village entry with its id and name. Each string defaults to empty so that
 * unset values never show as null.
 */
public class CityModel {
    String id="";
    String name="";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name, as shown by ArrayAdapter rows.
     */
    @Override
    public String toString() {
        // Only the name is returned, so two entries with the same name look alike in a list. Read
        // the id through getId().
        return name;
    }
}
