package web.khetivadi.app.util;

public class Constant {

	/**
	 * Sent as the value of ServiceApi.WEB_SERVICE_KEY.API_KEY on every request; it is added after
	 * the api_token is computed and is not part of the hashed string.
	 */
	public static final String API_KEY="khetivadi-app-key";

	/**
	 * Member names of the server's JSON responses (and of the FCM "message" payload).
	 * MSG, RESPONSE, MAINPOST, LASTCOMMENT and FILE_SIZE are tested with
	 * json.toString().contains(...), so none of these values may be a substring of another value.
	 */
	public static final class JSON_KEY {

		// Response envelope.
		public static final String MSG="message";
		/**
		 * Read as a string; "1" marks success.
		 */
		public static final String CODE="code";
		/**
		 * RESPONSE is one of the keys tested with contains.
		 */
		public static final String RESPONSE="response";

		// Comment screen.
		public static final String MAINPOST="main_post";
		/**
		 * COMMENT's "comment" is part of "last_comment", so COMMENT cannot be tested with
		 * contains: that test would also match this member.
		 */
		public static final String LASTCOMMENT="last_comment";

		// Post object.
		public static final String ID="id";
		/**
		 * "user_id" is also the request parameter name PostUploader sends.
		 */
		public static final String USER_ID="user_id";
		public static final String FNAME="fname";
		public static final String LNAME="lname";
		public static final String IMAGE="image";
		public static final String TEXT="text";
		public static final String POST_IMAGE="post_image";
		public static final String TYPE="type";
		public static final String VIDEO_THUMB="video_thumb";
		public static final String ACTIVE="active";
		public static final String IS_OLD_APP="is_old_app";
		public static final String CREATED_AT="created_at";
		public static final String UPDATED_AT="updated_at";
		public static final String CITY_ID="city_id";
		public static final String VILLAGE_ID="village_id";
		public static final String CITY_NAME="city_name";
		public static final String VILLAGE_NAME="village_name";
		public static final String CATEGORY_ID="category_id";
		/**
		 * FILE_SIZE is tested with contains, so no other value may contain "file_size".
		 */
		public static final String FILE_SIZE="file_size";
		public static final String ARR_POST_IMAGE="arr_post_image";
		public static final String IMAGEPATH="image_path";
		/**
		 * Despite the name, this member carries the byte size of one image of ARR_POST_IMAGE.
		 */
		public static final String FILEPATH="file_path";

		// Last comment of a post / comment objects.
		public static final String COM_FNAME="com_fname";
		public static final String COM_LNAME="com_lname";
		public static final String COM_IMAGE="com_image";
		public static final String COMMENT="comment";
		public static final String COM_ID="com_id";
		public static final String COM_COUNT="com_count";
		public static final String COM_UPDATED_DATE="com_updated_date";
		public static final String COM_USER_ID="com_user_id";
		public static final String COM_CITY_ID="com_city_id";
		public static final String COM_VILLAGE_ID="com_village_id";
		public static final String COM_CITY_NAME="com_city_name";
		public static final String COM_VILLAGE_NAME="com_village_name";
		public static final String POST_ID="post_id";

		// Market list.
		public static final String STATE="state";
		public static final String CITY_MARKET="city_market";
		public static final String MARKET_NAME="market_name";
		public static final String MARKET_ID="market_id";

		// Commodity list.
		public static final String COMMODITY_DETAILS="commodity_details";
		public static final String COMMODITY="commodity";
		public static final String MIN_PRICE="min_price";
		public static final String MAX_PRICE="max_price";
		public static final String MODAL_PRICE="modal_price";
		public static final String VARIETY="variety";
		public static final String ARRIVAL_DATE="arrival_date";

		// Signed-in user (login): ID, FNAME, LNAME, IMAGE, ACTIVE and the place keys above, and these.
		public static final String PHONE="phone";
		public static final String STATE_ID="state_id";

		// State, city and village lists: items of ID and NAME.
		public static final String NAME="name";

		// Categories (home feed strip).
		public static final String PARENT_ID="parent_id";
		public static final String CATEGORY_NAME="category_name";
		public static final String CATEGORY_IMAGE="category_image";
		public static final String DATA_TYPE="data_type";
	}
}
