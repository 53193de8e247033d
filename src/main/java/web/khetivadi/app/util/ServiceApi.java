package web.khetivadi.app.util;

/**
 * Holds only the nested key names.
 */
public class ServiceApi {

	/**
	 * Field names of the JSON request bodies. Callers hash the parameter values in the sorted
	 * order of these names (together with the literal "user_id"), so renaming one changes the
	 * api_token the server has to recompute.
	 */
	public static final class WEB_SERVICE_KEY {

		/**
		 * The string values are the names the server reads, so changing a value breaks the request
		 * even if the constant's name stays.
		 */
		public static final String API_KEY="api_key";
		public static final String API_TOKEN="api_token";
		public static final String PAGE="page";
		public static final String LASTDATETIME="last_date_time";
		public static final String CITY_ID="city_id";
		public static final String POST_ID="post_id";
		public static final String COMMENT="comment";
		public static final String COM_ID="com_id";
		public static final String MARKET_ID="market_id";
		public static final String IS_OLD_APP="is_old_app";
		public static final String PHONE="phone";
		public static final String DEVICE_ID="device_id";
		public static final String DEVICE_TOKEN="device_token";
		public static final String STATE_ID="state_id";
		public static final String VILLAGE_ID="village_id";
		public static final String FNAME="fname";
		public static final String LNAME="lname";
		/** The new profile photo as base64 JPEG, "" when it is unchanged. */
		public static final String IMAGE="image";
		// A new post (addPost): its type ("0" text, "1" images, "2" video, "3" document), category,
		// text, and files as a JSON array of {name, data} with the data in base64.
		public static final String TYPE="type";
		public static final String CATEGORY_ID="category_id";
		public static final String TEXT="text";
		public static final String FILES="files";
		public static final String DATA_TYPE="data_type";
	}
}
