/*
 * Holds one shared SQLite connection for the app, along with the schema used to build it.
 * openDatabase lazily fills two static fields with a DBHelper and a writable database, so all
 * callers share that connection. closeDatabase closes both and sets them back to null, after which
 * openDatabase can open them again. Nested classes give the table and column names, the COLUMNS_
 * arrays list each table's columns, and the CREATE_ strings build the DDL from those same
 * constants, so renaming a column constant updates the array and the DDL together.
 */
package web.khetivadi.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBConstant {

	/**
	 * The two fields are either both null (never opened, failed open, or closed) or both set by
	 * one successful openDatabase; nothing synchronizes access to them.
	 */
	public static DBHelper dbHelper=null;
	public static SQLiteDatabase sqliteDatabase=null;
	/**
	 * DBHelper receives this file name together with DATABASE_VERSION, so changing the name makes
	 * the helper open a different file rather than rename the old one.
	 */
	public static final String DATABASE_NAME="KhetiVadi.sqlite";
	public static final int DATABASE_VERSION=4;
	
	/**
	 * Does nothing when a connection already exists, so repeated calls keep the same objects.
	 * Failures are only printed, so callers learn of a failed open only by finding sqliteDatabase
	 * still null.
	 */
	public static void openDatabase(Context context)
	{
		try
		{
			// Both fields must be null for a new open. After a thrown open, the catch nulls
			// dbHelper, and sqliteDatabase was never assigned, so the next call passes this check
			// and retries.
			if(dbHelper==null && sqliteDatabase==null)
			{
				dbHelper=new DBHelper(context, DATABASE_NAME,null, DATABASE_VERSION);
				// getWritableDatabase creates the file or runs the upgrade on first call, so it
				// can throw; the catch below then sets dbHelper back to null, so both fields are
				// null and the next call tries again.
				sqliteDatabase=dbHelper.getWritableDatabase();
			}
		}
		catch(Exception ex)
		{
			// The exception is swallowed here, not rethrown.
			ex.printStackTrace();
			dbHelper=null;
		}
	}
	
	/**
	 * Works when nothing is open: each close is skipped on null, and both fields end null so a
	 * later openDatabase builds a fresh helper.
	 */
	public static void closeDatabase()
	{
		if(dbHelper!=null)
		{
			dbHelper.close();
		}
		
		if(sqliteDatabase!=null)
		{
			sqliteDatabase.close();
		}
		
		dbHelper=null;
		sqliteDatabase=null;
	}
	
	/**
	 * Table names that the CREATE_ statements below splice in, so DDL and queries refer to the
	 * same strings.
	 */
	public static final class TABLE_NAME {
		public static final String TBL_USER = "tblUser";
		public static final String TBL_POST = "tblPost";
		public static final String TBL_MULTIPLE_IMAGE = "tblMultipleImage";
		public static final String TBL_COMMENTS = "tblComments";
		public static final String TBL_CATEGORY = "tblCategory";
		public static final String TBL_MARKET_LIST="tblMarketList";
		public static final String TBL_MARKET_LIST_DETAIL="tblMarketListDetail";
		
	}

	/**
	 * Constant names and column text differ in places, for example MODAL_PRICE maps to the column
	 * "modelPrice", so queries must use the constant rather than retype the name.
	 */
	public static final class TBL_MARKET_LIST_DETAIL {
		public static final String ID = "Id";
		public static final String MARKET_ID = "marketId";
		public static final String MARKET_NAME="marketName";
		public static final String COMMODITY="commodityName";
		public static final String MIN_PRICE="minPrice";
		public static final String MAX_PRICE="maxPrice";
		public static final String MODAL_PRICE="modelPrice";
		public static final String VARIETY="variety";
		public static final String ARRIVAL_DATE="arrivalDate";
		
		
	}
		
	/**
	 * ID is the local autoincrement key; MARKET_ID is a separate TEXT value with no uniqueness
	 * rule.
	 */
	public static final class TBL_MARKET_LIST {
		public static final String ID = "Id";
		public static final String CITY_NAME = "cityName";
		public static final String MARKET_NAME = "marketName";
		public static final String MARKET_ID = "marketId";
		
	}
	
	/**
	 * ID is the local autoincrement key, while USER_ID is a separate TEXT column with no unique
	 * constraint.
	 */
	public static final class TBL_USER {
		public static final String ID = "Id";
		public static final String USER_ID = "UserId";
		public static final String USER_FNAME = "UserFName";
		public static final String USER_LNAME = "UserLName";
		public static final String USER_PHONE = "UserPhone";
		public static final String USER_IMAGE = "UserImage";
		public static final String USER_ACTIVE = "UserActive";
		public static final String USER_DEVICE_ID = "UserDeviceId";
		public static final String USER_VERIFICATION_CODE = "UserverificationCode";
		public static final String USER_IS_VERIFY = "UserIsVerify";
		public static final String USER_APP_VERSION = "AppVersion";
		public static final String USER_UPDATE_COMPULSORY = "UpdateCompulsory";
		public static final String USER_STATE_ID = "stateId";
		public static final String USER_CITY_ID = "cityId";
		public static final String USER_VILLAGE_ID = "villageId";
		public static final String USER_CITY_NAME = "CityName";
		public static final String USER_VILLAGE_NAME = "VillageName";
	}
	
	/**
	 * Besides the post itself, each row carries one comment's fields (COM_*) and a comment count.
	 * Several constants map to column text beginning with "set", for example CITY_ID to
	 * "setCityId".
	 */
	public static final class TBL_POST {
		public static final String ID = "Id";
		public static final String USER_ID = "UserId";
		public static final String FNAME = "FName";
		public static final String LNAME = "LName";
		public static final String PROFILE_IMAGE = "ProfileImage";
		public static final String TEXT = "Text";
		public static final String POST_IMAGE = "PostImage";
		public static final String TYPE = "Type";
		public static final String VIDEO_THUMBNAIL = "VideoThumbnail";
		public static final String ACTIVE = "Active";
		public static final String CREATED_AT = "createdAt";
		public static final String UPDATED_AT = "updatedAt";
		public static final String COM_FNAME = "com_fName";
		public static final String COM_LNAME = "com_lName";
		public static final String COM_IMAGE = "com_image";
		public static final String COMMENT = "comment";
		public static final String COM_ID = "com_id";
		public static final String COM_COUNT = "com_count";
		public static final String COM_UPDATE_DATE = "com_update_date";
		public static final String SET_CHECK = "setCheck";
		public static final String SET_CHECK_DOWNLOAD = "setCheckDownload";
		public static final String SET_FILE_SIZE = "setFileSize";
		public static final String CATEGORY_ID = "CategoryId";
		public static final String SET_PHOTO_VIDEO_URL = "setPhotoVideoFileUrl";
		public static final String CITY_ID = "setCityId";
		public static final String VILLAGE_ID = "setvillageId";
		public static final String CITY_NAME = "setCityName";
		public static final String VILLAGE_NAME = "setVillageName";
		
	}

	/**
	 * This table has no key of its own. Its rows tie to a post only through POST_ID, so several
	 * images can share one post ID, and the same image can be stored twice.
	 */
	public static final class TBL_MULTIPLE_IMAGE {
		public static final String POST_ID = "postId";
		public static final String SET_MULTI_IMAGE = "setMultiImage";
		public static final String SET_MULTI_FILESIZE = "SetMultiFilesize";
		public static final String SET_MULTI_IMAGE_URL = "SetMultipleUrl";
	
	}
	/**
	 * POST_ID here is the column "post_id", whereas TBL_MULTIPLE_IMAGE.POST_ID is "postId"; the
	 * two links to posts use different column text.
	 */
	public static final class TBL_COMMENTS {
		public static final String ID = "Id";
		public static final String USER_ID = "UserId";
		public static final String COM_FNAME = "com_fName";
		public static final String COM_LNAME = "com_lName";
		public static final String COM_IMAGE = "com_image";
		public static final String ACTIVE = "Active";
		public static final String CREATED_AT = "createdAt";
		public static final String UPDATED_AT = "updatedAt";
		public static final String COMMENT = "comment";
		public static final String COM_ID = "com_id";
		public static final String POST_ID = "post_id";
		public static final String COM_CITY_ID = "CityId";
		public static final String COM_VILLAGE_ID = "villageId";
		public static final String COM_CITY_NAME = "CityName";
		public static final String COM_VILLAGE_NAME ="VillageName";

	}
	/**
	 * PARENT_ID is a plain TEXT column with no foreign key, so nothing checks that it names an
	 * existing category Id.
	 */
	public static final class TBL_CATEGORY {
		public static final String ID = "Id";
		public static final String PARENT_ID = "parentId";
		public static final String CATEGORY_NAME = "categoryName";
		public static final String CATEGORY_IMAGE = "categoryImage";
		public static final String CATEGORY_DATA_TYPE = "categoryDataType";
		
	}
	
	
	/**
	 * Lists the columns in the same order as CREATE_TBL_USER, so a query using this projection
	 * returns them at those indexes, for example USER_PHONE at index 4.
	 */
	public static final String[] COLUMNS_TBL_USER = new String[] { TBL_USER.ID, TBL_USER.USER_ID, TBL_USER.USER_FNAME,
			TBL_USER.USER_LNAME, TBL_USER.USER_PHONE,TBL_USER.USER_IMAGE,TBL_USER.USER_ACTIVE, TBL_USER.USER_DEVICE_ID,
			TBL_USER.USER_VERIFICATION_CODE,TBL_USER.USER_IS_VERIFY,TBL_USER.USER_APP_VERSION,TBL_USER.USER_UPDATE_COMPULSORY,TBL_USER.USER_STATE_ID,
			TBL_USER.USER_CITY_ID, TBL_USER.USER_VILLAGE_ID,TBL_USER.USER_CITY_NAME, TBL_USER.USER_VILLAGE_NAME };

	public static final String[] COLUMNS_TBL_POST = new String[] { TBL_POST.ID, TBL_POST.USER_ID, TBL_POST.FNAME,
			TBL_POST.LNAME, TBL_POST.PROFILE_IMAGE, TBL_POST.TEXT,TBL_POST.POST_IMAGE,TBL_POST.TYPE, TBL_POST.VIDEO_THUMBNAIL,
			TBL_POST.ACTIVE,TBL_POST.CREATED_AT,TBL_POST.UPDATED_AT,TBL_POST.COM_FNAME,TBL_POST.COM_LNAME,TBL_POST.COM_IMAGE,TBL_POST.COMMENT,TBL_POST.COM_ID,
			TBL_POST.COM_COUNT, TBL_POST.COM_UPDATE_DATE,TBL_POST.SET_CHECK, TBL_POST.SET_CHECK_DOWNLOAD,
			TBL_POST.SET_FILE_SIZE, TBL_POST.CATEGORY_ID,TBL_POST.SET_PHOTO_VIDEO_URL,TBL_POST.CITY_ID,
			TBL_POST.VILLAGE_ID,TBL_POST.CITY_NAME, TBL_POST.VILLAGE_NAME
			};

	public static final String[] COLUMNS_TBL_MULTIPLE_IMAGE = new String[] { TBL_MULTIPLE_IMAGE.POST_ID,
			TBL_MULTIPLE_IMAGE.SET_MULTI_IMAGE,TBL_MULTIPLE_IMAGE.SET_MULTI_FILESIZE,TBL_MULTIPLE_IMAGE.SET_MULTI_IMAGE_URL
			};

	public static final String[] COLUMNS_TBL_COMMENTS = new String[] { TBL_COMMENTS.ID, TBL_COMMENTS.USER_ID,
			TBL_COMMENTS.COM_FNAME,	TBL_COMMENTS.COM_LNAME, TBL_COMMENTS.COM_IMAGE, TBL_COMMENTS.ACTIVE,TBL_COMMENTS.CREATED_AT, 
			TBL_COMMENTS.UPDATED_AT,TBL_COMMENTS.COMMENT, TBL_COMMENTS.COM_ID, TBL_COMMENTS.POST_ID ,
			TBL_COMMENTS.COM_CITY_ID, TBL_COMMENTS.COM_VILLAGE_ID ,TBL_COMMENTS.COM_CITY_NAME, TBL_COMMENTS.COM_VILLAGE_NAME
			};

	public static final String[] COLUMNS_TBL_CATEGORY = new String[] { TBL_CATEGORY.ID, TBL_CATEGORY.PARENT_ID,
			TBL_CATEGORY.CATEGORY_NAME,	TBL_CATEGORY.CATEGORY_IMAGE, TBL_CATEGORY.CATEGORY_DATA_TYPE
			};

	/**
	 * Projection for tblMarketList in table order; the "BL" prefix is the name as written.
	 */
	public static final String[] COLUMNS_BL_MARKET_LIST = new String[] { TBL_MARKET_LIST.ID, TBL_MARKET_LIST.CITY_NAME,
			TBL_MARKET_LIST.MARKET_NAME,TBL_MARKET_LIST.MARKET_ID
			};

	public static final String[] COLUMNS_BL_MARKET_LIST_DETAIL = new String[] { TBL_MARKET_LIST_DETAIL.ID, TBL_MARKET_LIST_DETAIL.MARKET_ID,
			TBL_MARKET_LIST_DETAIL.MARKET_NAME,	TBL_MARKET_LIST_DETAIL.COMMODITY, TBL_MARKET_LIST_DETAIL.MIN_PRICE,
			TBL_MARKET_LIST_DETAIL.MAX_PRICE,TBL_MARKET_LIST_DETAIL.MODAL_PRICE,
			TBL_MARKET_LIST_DETAIL.VARIETY,TBL_MARKET_LIST_DETAIL.ARRIVAL_DATE
			};
	
	/**
	 * Every column is NOT NULL. Because Id is an autoincrement primary key, an insert must supply
	 * the other 16 columns, and leaving any of them out raises a NOT NULL constraint failure. IF
	 * NOT EXISTS makes running this on an existing table a no-op, so adding a column here does not
	 * alter a table that already exists.
	 */
	public static final String CREATE_TBL_USER = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME.TBL_USER + "("
			+ TBL_USER.ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + TBL_USER.USER_ID + " TEXT NOT NULL, "
			+ TBL_USER.USER_FNAME + " TEXT NOT NULL, " + TBL_USER.USER_LNAME + " TEXT NOT NULL, "
			+ TBL_USER.USER_PHONE + " TEXT NOT NULL, " + TBL_USER.USER_IMAGE + " TEXT NOT NULL, " 
			+ TBL_USER.USER_ACTIVE + " TEXT NOT NULL, " + TBL_USER.USER_DEVICE_ID + " TEXT NOT NULL, " 
			+ TBL_USER.USER_VERIFICATION_CODE + " TEXT NOT NULL, " + TBL_USER.USER_IS_VERIFY + " TEXT NOT NULL, "
			+ TBL_USER.USER_APP_VERSION + " TEXT NOT NULL, " + TBL_USER.USER_UPDATE_COMPULSORY + " TEXT NOT NULL, "
			+ TBL_USER.USER_STATE_ID + " TEXT NOT NULL, "
			+ TBL_USER.USER_CITY_ID + " TEXT NOT NULL, " + TBL_USER.USER_VILLAGE_ID + " TEXT NOT NULL," 
			+ TBL_USER.USER_CITY_NAME + " TEXT NOT NULL, " + TBL_USER.USER_VILLAGE_NAME + " TEXT NOT NULL"
			+ " );";

	/**
	 * Unlike tblUser, Id here is TEXT with no primary key, so inserting the same post twice gives
	 * two rows. All 28 columns are TEXT NOT NULL, so values such as COM_COUNT compare as text, for
	 * example "10" sorts before "9".
	 */
	public static final String CREATE_TBL_POST = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME.TBL_POST + "("
			+ TBL_POST.ID + " TEXT NOT NULL, " + TBL_POST.USER_ID + " TEXT NOT NULL, "
			+ TBL_POST.FNAME + " TEXT NOT NULL, " + TBL_POST.LNAME + " TEXT NOT NULL, "
			+ TBL_POST.PROFILE_IMAGE + " TEXT NOT NULL, " + TBL_POST.TEXT + " TEXT NOT NULL, "
			+ TBL_POST.POST_IMAGE + " TEXT NOT NULL, "	+ TBL_POST.TYPE + " TEXT NOT NULL, "
			+ TBL_POST.VIDEO_THUMBNAIL + " TEXT NOT NULL, " + TBL_POST.ACTIVE + " TEXT NOT NULL, "
			+ TBL_POST.CREATED_AT + " TEXT NOT NULL, " + TBL_POST.UPDATED_AT + " TEXT NOT NULL, "
			+ TBL_POST.COM_FNAME + " TEXT NOT NULL, " + TBL_POST.COM_LNAME + " TEXT NOT NULL, "
			+ TBL_POST.COM_IMAGE + " TEXT NOT NULL, " + TBL_POST.COMMENT + " TEXT NOT NULL, "
			+ TBL_POST.COM_ID + " TEXT NOT NULL, " + TBL_POST.COM_COUNT + " TEXT NOT NULL, "
			+ TBL_POST.COM_UPDATE_DATE + " TEXT NOT NULL, " + TBL_POST.SET_CHECK + " TEXT NOT NULL, "
			+ TBL_POST.SET_CHECK_DOWNLOAD + " TEXT NOT NULL, " + TBL_POST.SET_FILE_SIZE + " TEXT NOT NULL, "
			+ TBL_POST.CATEGORY_ID + " TEXT NOT NULL, "  + TBL_POST.SET_PHOTO_VIDEO_URL + " TEXT NOT NULL , "
			+ TBL_POST.CITY_ID + " TEXT NOT NULL, " + TBL_POST.VILLAGE_ID + " TEXT NOT NULL, "
			+ TBL_POST.CITY_NAME + " TEXT NOT NULL, " + TBL_POST.VILLAGE_NAME + " TEXT NOT NULL"
			+ " );";
	
	/**
	 * Four TEXT NOT NULL columns; SET_MULTI_FILESIZE is stored as text, like the file size in
	 * tblPost.
	 */
	public static final String CREATE_TBL_MULTIPLE_IMAGE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME.TBL_MULTIPLE_IMAGE + "("
			+ TBL_MULTIPLE_IMAGE.POST_ID + " TEXT NOT NULL, " + TBL_MULTIPLE_IMAGE.SET_MULTI_IMAGE + " TEXT NOT NULL, "
			+ TBL_MULTIPLE_IMAGE.SET_MULTI_FILESIZE + " TEXT NOT NULL," + TBL_MULTIPLE_IMAGE.SET_MULTI_IMAGE_URL + " TEXT NOT NULL"
			+ " );";

	/**
	 * Id is TEXT without a key, and POST_ID links a comment to a post by matching text. Like the
	 * other tables, each of the 15 columns must be given a value on insert.
	 */
	public static final String CREATE_TBL_COMMENTS = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME.TBL_COMMENTS + "("
			+ TBL_COMMENTS.ID + " TEXT NOT NULL, " + TBL_COMMENTS.USER_ID + " TEXT NOT NULL, "
			+ TBL_COMMENTS.COM_FNAME + " TEXT NOT NULL, " + TBL_COMMENTS.COM_LNAME + " TEXT NOT NULL, "
			+ TBL_COMMENTS.COM_IMAGE + " TEXT NOT NULL, " + TBL_COMMENTS.ACTIVE + " TEXT NOT NULL, "
			+ TBL_COMMENTS.CREATED_AT + " TEXT NOT NULL, " + TBL_COMMENTS.UPDATED_AT + " TEXT NOT NULL, "
			+ TBL_COMMENTS.COMMENT + " TEXT NOT NULL, " + TBL_COMMENTS.COM_ID + " TEXT NOT NULL, "
			+ TBL_COMMENTS.POST_ID + " TEXT NOT NULL," + TBL_COMMENTS.COM_CITY_ID + " TEXT NOT NULL,"
			+ TBL_COMMENTS.COM_VILLAGE_ID + " TEXT NOT NULL," + TBL_COMMENTS.COM_CITY_NAME + " TEXT NOT NULL,"
			+ TBL_COMMENTS.COM_VILLAGE_NAME + " TEXT NOT NULL"
			+ " );";
	
	/**
	 * Five TEXT NOT NULL columns, with no key on Id.
	 */
	public static final String CREATE_TBL_CATEGORY = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME.TBL_CATEGORY + "("
			+ TBL_CATEGORY.ID + " TEXT NOT NULL, " + TBL_CATEGORY.PARENT_ID + " TEXT NOT NULL, "
			+ TBL_CATEGORY.CATEGORY_NAME + " TEXT NOT NULL, " + TBL_CATEGORY.CATEGORY_IMAGE + " TEXT NOT NULL,"
			+ TBL_CATEGORY.CATEGORY_DATA_TYPE + " TEXT NOT NULL"
			+ " );";
	
	/**
	 * Only this table and the next one, besides tblUser, get an autoincrement integer Id; the Id
	 * is assigned by SQLite, and inserts supply the other three columns.
	 */
	public static final String CREATE_TBL_MARKET_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME.TBL_MARKET_LIST + "("
			+ TBL_MARKET_LIST.ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + TBL_MARKET_LIST.CITY_NAME + " TEXT NOT NULL, "
			+ TBL_MARKET_LIST.MARKET_NAME + " TEXT NOT NULL, " + TBL_MARKET_LIST.MARKET_ID + " TEXT NOT NULL"
			+ " );";

	/**
	 * The prices are TEXT, so ordering or comparing them in SQL is lexical, for example "100"
	 * sorts before "95" unless they are cast to a number.
	 */
	public static final String CREATE_TBL_MARKET_LIST_DETAIL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME.TBL_MARKET_LIST_DETAIL + "("
			+ TBL_MARKET_LIST_DETAIL.ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + TBL_MARKET_LIST_DETAIL.MARKET_ID + " TEXT NOT NULL, "
			+ TBL_MARKET_LIST_DETAIL.MARKET_NAME + " TEXT NOT NULL, " + TBL_MARKET_LIST_DETAIL.COMMODITY + " TEXT NOT NULL, "
			+ TBL_MARKET_LIST_DETAIL.MIN_PRICE + " TEXT NOT NULL, " + TBL_MARKET_LIST_DETAIL.MAX_PRICE + " TEXT NOT NULL, "
			+ TBL_MARKET_LIST_DETAIL.MODAL_PRICE + " TEXT NOT NULL, " + TBL_MARKET_LIST_DETAIL.VARIETY + " TEXT NOT NULL, "
			+ TBL_MARKET_LIST_DETAIL.ARRIVAL_DATE + " TEXT NOT NULL"
			+ " );";

	
}
