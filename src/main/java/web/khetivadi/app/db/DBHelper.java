/*
 * Keeps a local SQLite copy of the signed-in user, feed posts with their multiple images,
 * comments, categories and market price lists, and hands callers Cursors, row ids or row counts.
 * The Android framework calls onCreate for a new database and onUpgrade with the stored version,
 * while app code calls the insert, update, query and delete methods. Writes and most reads use the
 * SQLiteDatabase passed in, but every existence check and the multiple-image lookups read through
 * the static DBConstant.sqliteDatabase, which must be open before those methods run. Each upsert
 * pairs one of those checks with an update or an insert, and returned Cursors stay open for the
 * caller to close.
 */
package web.khetivadi.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Patterns;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import web.khetivadi.app.model.HomeClass;
import web.khetivadi.app.model.SignUpDetailsClass;
import web.khetivadi.app.model.categoryClass;
import web.khetivadi.app.util.Common;

/**
 * Apart from the autoincrement Id keys, every column is declared TEXT, including ids, counts,
 * flags and timestamps, so equality and ORDER BY on them follow text rules; for example, updatedAt
 * sorts newest-first only as far as its text sorts in time order.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Name, factory and version go straight to SQLiteOpenHelper; the version given here decides
     * whether onUpgrade runs and which oldVersion it receives.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context,name,factory,version);
    }

    /**
     * Creates all seven tables in one pass, and IF NOT EXISTS makes each statement a no-op for a
     * table that is already there. An exception in any statement skips the statements after it and
     * is caught here, so onCreate still returns normally.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        try{

            // The local autoincrement Id is separate from the server's UserId: updateUserInfo
            // finds rows by Id, while updUserInfo and updatUserProfileImage find them by UserId.
            // The last five columns are the ones onUpgrade adds for databases that were at version
            // 1.
            db.execSQL("CREATE TABLE IF NOT EXISTS tblUser("
                    + "Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "UserId TEXT NOT NULL, "
                    + "UserFName TEXT NOT NULL, "
                    + "UserLName TEXT NOT NULL, "
                    + "UserPhone TEXT NOT NULL, "
                    + "UserImage TEXT NOT NULL, "
                    + "UserActive TEXT NOT NULL, "
                    + "UserDeviceId TEXT NOT NULL, "
                    + "UserverificationCode TEXT NOT NULL, "
                    + "UserIsVerify TEXT NOT NULL, "
                    + "AppVersion TEXT NOT NULL, "
                    + "UpdateCompulsory TEXT NOT NULL, "
                    + "stateId TEXT NOT NULL, "
                    + "cityId TEXT NOT NULL, "
                    + "villageId TEXT NOT NULL,"
                    + "CityName TEXT NOT NULL, "
                    + "VillageName TEXT NOT NULL "
                    + ");");

            // Id has no primary key or unique constraint, so a post stays single only because
            // insertPost and insertPostInComment check checkPostIdExist before inserting. The
            // com_* columns hold one comment next to the post, and setCheckDownload holds either
            // one flag or a comma-joined list with one flag per image.
            db.execSQL("CREATE TABLE IF NOT EXISTS tblPost("
                    + "Id TEXT NOT NULL, "
                    + "UserId TEXT NOT NULL, "
                    + "FName TEXT NOT NULL, "
                    + "LName TEXT NOT NULL, "
                    + "ProfileImage TEXT NOT NULL, "
                    + "Text TEXT NOT NULL, "
                    + "PostImage TEXT NOT NULL, "
                    + "Type TEXT NOT NULL, "
                    + "VideoThumbnail TEXT NOT NULL, "
                    + "Active TEXT NOT NULL, "
                    + "createdAt TEXT NOT NULL, "
                    + "updatedAt TEXT NOT NULL, "
                    + "com_fName TEXT NOT NULL, "
                    + "com_lName TEXT NOT NULL, "
                    + "com_image TEXT NOT NULL, "
                    + "comment TEXT NOT NULL, "
                    + "com_id TEXT NOT NULL, "
                    + "com_count TEXT NOT NULL, "
                    + "com_update_date TEXT NOT NULL, "
                    + "setCheck TEXT NOT NULL, "
                    + "setCheckDownload TEXT NOT NULL, "
                    + "setFileSize TEXT NOT NULL, "
                    + "CategoryId TEXT NOT NULL, "
                    + "setPhotoVideoFileUrl TEXT NOT NULL "
                    + ", " + "setCityId TEXT NOT NULL"
                    + ", " + "setvillageId TEXT NOT NULL"
                    + ", " + "setCityName TEXT NOT NULL"
                    + ", " + "setVillageName TEXT NOT NULL "
                    + ");");


            // Image rows point to a post only through the postId text, with no constraint tying
            // them to tblPost, so deletePost and deleteAllPostData leave them in place.
            db.execSQL("CREATE TABLE IF NOT EXISTS tblMultipleImage(" + "postId TEXT NOT NULL, "
                    + "setMultiImage TEXT NOT NULL, "
                    + "SetMultiFilesize TEXT NOT NULL,"
                    + "SetMultipleUrl TEXT NOT NULL "
                    + ");");

            // Id is filled from the comment's getId, com_id is the key deleteComment and
            // saveComments use, and post_id is matched against tblPost.Id by getCommnets.
            db.execSQL("CREATE TABLE IF NOT EXISTS tblComments("
                    + "Id TEXT NOT NULL, "
                    + "UserId TEXT NOT NULL, "
                    + "com_fName TEXT NOT NULL, "
                    + "com_lName TEXT NOT NULL, "
                    + "com_image TEXT NOT NULL, "
                    + "Active TEXT NOT NULL, "
                    + "createdAt TEXT NOT NULL, "
                    + "updatedAt TEXT NOT NULL, "
                    + "comment TEXT NOT NULL, "
                    + "com_id TEXT NOT NULL, "
                    + "post_id TEXT NOT NULL,"
                    + "CityId TEXT NOT NULL,"
                    + "villageId TEXT NOT NULL,"
                    + "CityName TEXT NOT NULL,"
                    + "VillageName TEXT NOT NULL "
                    + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS tblCategory("
                    + "Id TEXT NOT NULL, "
                    + "parentId TEXT NOT NULL, "
                    + "categoryName TEXT NOT NULL, "
                    + "categoryImage TEXT NOT NULL,"
                    + "categoryDataType TEXT NOT NULL "
                    + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS tblMarketList("
                    + "Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "cityName TEXT NOT NULL, "
                    + "marketName TEXT NOT NULL, "
                    + "marketId TEXT NOT NULL "
                    + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS tblMarketListDetail("
                    + "Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "marketId TEXT NOT NULL, "
                    + "marketName TEXT NOT NULL, "
                    + "commodityName TEXT NOT NULL, "
                    + "minPrice TEXT NOT NULL, "
                    + "maxPrice TEXT NOT NULL, "
                    + "modelPrice TEXT NOT NULL, "
                    + "variety TEXT NOT NULL, "
                    + "arrivalDate TEXT NOT NULL "
                    + ");");

        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Trace of the fall-through: oldVersion 1 runs all three steps, 2 or 3 runs the last two, and
     * 4 adds only the tblComments columns; any other oldVersion reaches default and changes
     * nothing. newVersion is not read, so the steps depend only on where the stored version
     * starts.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Each older version falls through to the later upgrade steps
        switch (oldVersion) {

            case 1:

                try{

                    // ADD COLUMN without a type gives columns with no declared type and no NOT
                    // NULL, and existing rows get NULL in them, unlike new installs where onCreate
                    // declares them TEXT NOT NULL. All five statements share one try, so a failing
                    // statement skips the rest of the group, and control still falls through to
                    // the next case.
                    db.execSQL("ALTER TABLE tblUser ADD COLUMN stateId;" );
                    db.execSQL("ALTER TABLE tblUser ADD COLUMN cityId;" );
                    db.execSQL("ALTER TABLE tblUser ADD COLUMN villageId;" );
                    db.execSQL("ALTER TABLE tblUser ADD COLUMN CityName;" );
                    db.execSQL("ALTER TABLE tblUser ADD COLUMN VillageName;" );

                } catch (Exception e) {
                    e.printStackTrace();
                }


            case 2:
            case 3:

                // This step has no try, so an error here leaves onUpgrade as an exception instead
                // of falling through; IF NOT EXISTS makes it a no-op when the table already
                // exists.
                db.execSQL("CREATE TABLE IF NOT EXISTS tblMultipleImage(" + "postId TEXT NOT NULL, "
                        + "setMultiImage TEXT NOT NULL, "
                        + "SetMultiFilesize TEXT NOT NULL,"
                        + "SetMultipleUrl TEXT NOT NULL "
                        + ");");


            case 4:

                try{
                    // Same pattern as the tblUser step: untyped, nullable columns, and one failure
                    // skips the remaining ones. These are the CityId, villageId, CityName and
                    // VillageName columns that insertComments writes.
                    db.execSQL("ALTER TABLE tblComments ADD COLUMN CityId;" );
                    db.execSQL("ALTER TABLE tblComments ADD COLUMN villageId;" );
                    db.execSQL("ALTER TABLE tblComments ADD COLUMN CityName;" );
                    db.execSQL("ALTER TABLE tblComments ADD COLUMN VillageName;" );

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                return;
        }

    }

    //Insert User Info
    public long insertUserInfo( SQLiteDatabase db, SignUpDetailsClass accountClass){
        // Writes all sixteen profile columns, each NOT NULL in a newly created schema, so a null
        // getter value makes insert return -1 instead of throwing. Each call adds a new row, with
        // no check against an existing UserId.
        ContentValues cv = new ContentValues();
        cv.put("UserId"  , accountClass.getId());
        cv.put("UserFName" , accountClass.getFname());
        cv.put("UserLName", accountClass.getLname());
        cv.put("UserPhone" ,accountClass.getPhone());
        cv.put("UserImage"  ,accountClass.getImage());
        cv.put("UserActive"  ,accountClass.getActive());
        cv.put("UserDeviceId" ,accountClass.getDevice_id());
        cv.put("UserverificationCode",accountClass.getVerification_code());
        cv.put("UserIsVerify",accountClass.getIs_verify());
        cv.put("AppVersion", accountClass.getAppVersion());
        cv.put("UpdateCompulsory", accountClass.getUpdateCumpulsory());
        cv.put("stateId", accountClass.getStateId());
        cv.put("cityId", accountClass.getCityId());
        cv.put("villageId", accountClass.getVillageId());

        cv.put("CityName", accountClass.getCityName());
        cv.put("VillageName", accountClass.getVillageName());

        long insterUserInfo = db.insert("tblUser", null, cv);

        Log.e("TBL_USER :- ", "" + insterUserInfo);

        return insterUserInfo;
    }

    //Insert or update Post
    public long insertPost(SQLiteDatabase db, int id, HomeClass homeClass){

        // Upsert keyed on the id argument, not on homeClass.getId(): the existence check and the
        // update's WHERE use id, while the Id column written comes from homeClass. The result is a
        // row id or -1 from insert, or a count of changed rows from update, so the value alone
        // does not show which path ran.
        String checkDownload = "";

        ContentValues cv = new ContentValues();
        cv.put("Id" , homeClass.getId());
        cv.put("UserId" , homeClass.getUserId());
        cv.put("FName" , homeClass.getFname());
        cv.put("LName" , homeClass.getLname());
        cv.put("ProfileImage" , homeClass.getProfile_image());
        cv.put("Text", homeClass.getText());
        cv.put("PostImage", homeClass.getPostImage());
        cv.put("Type", homeClass.getType());
        cv.put("VideoThumbnail", homeClass.getVideoThumbail());
        cv.put("Active", homeClass.getActive());

        cv.put("setCityId", homeClass.getCity_id());
        cv.put("setvillageId", homeClass.getVillage_id());
        cv.put("setCityName", homeClass.getCity_name());
        cv.put("setVillageName", homeClass.getVillage_name());

        cv.put("createdAt" , homeClass.getCreated_at());
        cv.put("updatedAt" , homeClass.getUpdated_at());
        cv.put("com_fName" , homeClass.getCommenter_fname());
        cv.put("com_lName" , homeClass.getCommenter_lname());
        cv.put("com_image", homeClass.getCommenter_profile_image());
        cv.put("comment", homeClass.getComment());
        cv.put("com_id" , homeClass.getCom_id());
        cv.put("com_count", homeClass.getCom_count());
        cv.put("com_update_date", homeClass.getComment_updated_date());
        cv.put("setCheck", homeClass.getSetCheck());
        cv.put("CategoryId", homeClass.getCategoryId());

        // setCheckDownload comes from the first matching case. A type "1" post with multiple
        // images joins one flag per image, reading as many getCheckDownload entries as there are
        // images; flags "1","0","1" build "1,0,1," and the regex strips the trailing comma to give
        // "1,0,1". getCheckDownload must hold at least that many entries or get(i) throws.
        if (homeClass.getType().equals("1") && homeClass.getMultiple_image().size()>0) {

            for (int i=0; i<homeClass.getMultiple_image().size(); i++){

                checkDownload += homeClass.getCheckDownload().get(i) + ",";
            }

            checkDownload = checkDownload.replaceAll(",$", "");

            cv.put("setCheckDownload", checkDownload);

        } else if(homeClass.getType().equals("1") && homeClass.getPostImage().equals("")) {

            // A type "1" post with no multiple images and an empty PostImage has nothing to
            // download, so its flag is "0".
            cv.put("setCheckDownload", "0");

        } else if(homeClass.getType().equals("0") || homeClass.getType().equals("") || homeClass.getType().equals("3")){

            // Types "0", "" and "3" always get "0", whatever getCheckDownload holds.
            cv.put("setCheckDownload", "0");

        } else if (homeClass.getCheckDownload().size()>0){

            // Any other type stores only the first flag. With an empty list no case matches and
            // setCheckDownload stays unset, so the insert path fails on the NOT NULL column and
            // returns -1, while the update path keeps the stored flag.
            cv.put("setCheckDownload", homeClass.getCheckDownload().get(0));

        }


        cv.put("setFileSize", homeClass.getFileSize());
        cv.put("setPhotoVideoFileUrl", homeClass.getPhotoVideoFileUrl());

        long insertPost = -1;
        // checkPostIdExist reads through DBConstant.sqliteDatabase rather than db, so both must
        // refer to the same database for the check to see rows written here.
        if (checkPostIdExist(String.valueOf(id))) {
            insertPost =  db.update("tblPost", cv, "Id=?", new String[]{String.valueOf(id)});
        }
        else{
            insertPost =  db.insert("tblPost", null, cv);
            Log.e("TBL_POST :- ", "" + insertPost);
        }

        return insertPost;
    }

    //Insert MultipleImages
    public ArrayList<Long> insertMultipleImage(SQLiteDatabase db, HomeClass homeClass){

        // One ContentValues is reused, and every iteration overwrites all four keys, so no value
        // carries over between images. The three image lists are read in parallel by index, so
        // getMultiple_filesize and getMultiple_imageForSharing need at least as many entries as
        // getMultiple_image.
        ContentValues cv = new ContentValues();
        long insertImage = -1;
        ArrayList<Long> insertMultipleImage = new ArrayList<>();

        for (int i=0; i<homeClass.getMultiple_image().size(); i++){
            cv.put("postId" , homeClass.getPost_id());
            cv.put("setMultiImage" , homeClass.getMultiple_image().get(i));
            cv.put("SetMultiFilesize" , homeClass.getMultiple_filesize().get(i));
            cv.put("SetMultipleUrl" , homeClass.getMultiple_imageForSharing().get(i));



            // An image is skipped when checkMultipleImageExists finds its file name anywhere in
            // the table, under any postId. The returned list therefore has one row id, or -1, per
            // image actually inserted, and can be shorter than the image list or empty.
            if (!checkMultipleImageExists(homeClass.getMultiple_image().get(i))) {
                insertImage = db.insert("tblMultipleImage", null, cv);
                insertMultipleImage.add(insertImage);
            }
        }

        return insertMultipleImage;
    }

    //Get MultipleImages
    public ArrayList<HomeClass> getMultipleimage(String postId){

        // Folds every row for postId into one HomeClass whose three lists stay parallel in cursor
        // order. The result holds exactly one element when any row matches and is empty otherwise.
        // The query goes through DBConstant.sqliteDatabase, and the cursor is closed before
        // returning.
        ArrayList<HomeClass> multipleImageList = new ArrayList<>();

        ArrayList<String> multiple_image = new ArrayList<>();
        ArrayList<String> multiple_fileSize = new ArrayList<>();
        ArrayList<String> multiple_imageURL = new ArrayList<>();
        HomeClass homeclass = new HomeClass();

        Cursor cursor = DBConstant.sqliteDatabase.query("tblMultipleImage", DBConstant.COLUMNS_TBL_MULTIPLE_IMAGE,
                "postId=?", new String[]{postId}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    multipleImageList = new ArrayList<>();
                    String postid = cursor.getString(cursor.getColumnIndex("postId"));

                    String multipleImagepath = cursor.getString(cursor.getColumnIndex("setMultiImage"));
                    String fileSize = cursor.getString(cursor.getColumnIndex("SetMultiFilesize"));
                    String multipleImageUrl = cursor.getString(cursor.getColumnIndex("SetMultipleUrl"));

                    // Only the HomeClass built for the last row survives the loop; it carries that
                    // row's postId, which equals the queried postId, and receives the collected
                    // lists after the loop.
                    homeclass = new HomeClass();
                    homeclass.setPost_id(postid);

                    multiple_image.add(multipleImagepath);
                    multiple_fileSize.add(fileSize);
                    multiple_imageURL.add(multipleImageUrl);

                } while (cursor.moveToNext());
            }

            homeclass.setMultiple_image(multiple_image);
            homeclass.setMultiple_filesize(multiple_fileSize);
            homeclass.setMultiple_imageForSharing(multiple_imageURL);

            multipleImageList.add(homeclass);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return multipleImageList;

    }

    //checkMultipleImageExists
    public boolean checkMultipleImageExists(String imagepath) {

        Cursor cursor;
        boolean isExists;

        String imageName ="";
        // A full web URL is reduced to its file name through URL parsing. Anything else, or a URL
        // that cannot be parsed, is treated as a local path.
        boolean urlmatch = Patterns.WEB_URL.matcher(imagepath).matches();

        if(urlmatch){
            try {
                imageName = Common.getFileNameFromUrl(new URL(imagepath));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                imageName = Common.getFileName(imagepath);
            }
        }
        else{
            imageName = Common.getFileName(imagepath);
        }

        // The % on both sides makes any stored path that contains the name match, not only an
        // equal one. SQLite's LIKE also ignores ASCII case, and a % or _ inside the name acts as a
        // wildcard. Any matching row under any postId gives true.
        cursor = DBConstant.sqliteDatabase.rawQuery("select * from tblMultipleImage where setMultiImage LIKE ? ;" , new String[]{"%" + imageName + "%"});
        if (cursor != null && cursor.getCount() > 0) {
            isExists = true;
        } else {
            isExists = false;
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }


        return isExists;
    }

    //Update MultipleImages
    public ArrayList<Long> updateMultipleImage(SQLiteDatabase db, HomeClass homeClass){

        // For each new path, getImageData finds the stored path containing the same file name, and
        // the update rewrites rows equal to that stored value to the new path. When nothing
        // matches, getImageData returns an empty string and the update changes no row unless one
        // stores an empty path. The result has one count per image, in list order.
        ContentValues cv = new ContentValues();
        long updateImage =-1;
        ArrayList<Long> updMultipleImage = new ArrayList<>();

        for (int i=0; i<homeClass.getMultiple_image().size(); i++){
            cv.put("setMultiImage" , homeClass.getMultiple_image().get(i));

            String imageUrl = getImageData(homeClass.getMultiple_image().get(i));

            updateImage = db.update("tblMultipleImage", cv,"setMultiImage=?", new String[] { imageUrl } );
            updMultipleImage.add(updateImage);
        }

        return updMultipleImage;
    }

    //getImageData
    public String getImageData(String imagepath){

        // The name from Common.getFileName is matched with the same contains-style LIKE as
        // checkMultipleImageExists, without that method's URL handling. When several rows match,
        // the loop keeps overwriting imageUrl, so the last row's setMultiImage is returned. With
        // no match, or if the query throws, the result is an empty string.
        Cursor cursor = null;
        String imageUrl = "";

        try{

            String imageName = Common.getFileName(imagepath);


            cursor = DBConstant.sqliteDatabase.rawQuery("select * from tblMultipleImage where setMultiImage LIKE ? ;", new String[]{"%" + imageName + "%"});


        } catch (Exception e){
            e.printStackTrace();
        }

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    imageUrl  = cursor.getString(cursor.getColumnIndex("setMultiImage"));

                } while (cursor.moveToNext());
            }

        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return imageUrl;

    }

    //Insert or update Post in Post table
    public long insertPostInComment(SQLiteDatabase db, HomeClass homeClass){

        // This variant updates only the post's own columns. A new row also takes the comment,
        // setCheck, file size, category and setPhotoVideoFileUrl fields, which are NOT NULL.
        String checkDownload = "";

        ContentValues cv = new ContentValues();
        cv.put("Id" , homeClass.getId());
        cv.put("UserId" , homeClass.getUserId());
        cv.put("FName" , homeClass.getFname());
        cv.put("LName" , homeClass.getLname());
        cv.put("ProfileImage" , homeClass.getProfile_image());
        cv.put("Text", homeClass.getText());
        cv.put("PostImage", homeClass.getPostImage());
        cv.put("Type", homeClass.getType());
        cv.put("VideoThumbnail", homeClass.getVideoThumbail());
        cv.put("Active", homeClass.getActive());

        cv.put("createdAt" , homeClass.getCreated_at());
        cv.put("updatedAt" , homeClass.getUpdated_at());

        cv.put("setCityId", homeClass.getCity_id());
        cv.put("setvillageId", homeClass.getVillage_id());
        cv.put("setCityName", homeClass.getCity_name());
        cv.put("setVillageName", homeClass.getVillage_name());

        // Same flag rules as insertPost except that there is no case for a type "1" post with an
        // empty PostImage, so such a post without multiple images falls to the last case and takes
        // the first flag.
        if (homeClass.getType().equals("1") && homeClass.getMultiple_image().size()>0) {

            for (int i=0; i<homeClass.getMultiple_image().size(); i++){

                checkDownload += homeClass.getCheckDownload().get(i) + ",";
            }

            checkDownload = checkDownload.replaceAll(",$", "");

            cv.put("setCheckDownload", checkDownload);

        } else if(homeClass.getType().equals("0") || homeClass.getType().equals("") || homeClass.getType().equals("3")){

            cv.put("setCheckDownload", "0");

        } else if (homeClass.getCheckDownload().size()>0){

            cv.put("setCheckDownload", homeClass.getCheckDownload().get(0));

        }


        long insertPost=-1;

        // Unlike insertPost, both the check and the update use homeClass.getId(). The result is a
        // count of changed rows on this path, or a row id or -1 on the insert path.
        if (checkPostIdExist(String.valueOf(homeClass.getId()))) {
            insertPost = db.update("tblPost", cv,"Id=?", new String[]{String.valueOf(homeClass.getId())});
        }
        else{
            cv.put("com_fName" , homeClass.getCommenter_fname());
            cv.put("com_lName" , homeClass.getCommenter_lname());
            cv.put("com_image", homeClass.getCommenter_profile_image());
            cv.put("comment", homeClass.getComment());
            cv.put("com_id" , homeClass.getCom_id());
            cv.put("com_count", homeClass.getCom_count());
            cv.put("com_update_date", homeClass.getComment_updated_date());
            cv.put("setCheck", homeClass.getSetCheck());
            cv.put("CategoryId", homeClass.getCategoryId());
            cv.put("setFileSize", homeClass.getFileSize());
            cv.put("setPhotoVideoFileUrl", homeClass.getPhotoVideoFileUrl());
            insertPost = db.insert("tblPost", null, cv);
            Log.e("TBL_POST :- ", "" + insertPost);
        }

        return insertPost;
    }

    //Update User Info
    public long updateUserInfo(SQLiteDatabase db, int id, SignUpDetailsClass signUpDetailsClass){

        // Targets the local autoincrement Id, not UserId, and rewrites all sixteen columns; the
        // result is the number of rows changed, 0 when no row has that Id.
        ContentValues cv = new ContentValues();
        cv.put("UserId"  , signUpDetailsClass.getId());
        cv.put("UserFName" , signUpDetailsClass.getFname());
        cv.put("UserLName", signUpDetailsClass.getLname());
        cv.put("UserPhone" ,signUpDetailsClass.getPhone());
        cv.put("UserImage"  ,signUpDetailsClass.getImage());
        cv.put("UserActive"  ,signUpDetailsClass.getActive());
        cv.put("UserDeviceId" ,signUpDetailsClass.getDevice_id());
        cv.put("UserverificationCode",signUpDetailsClass.getVerification_code());
        cv.put("UserIsVerify",signUpDetailsClass.getIs_verify());
        cv.put("AppVersion", signUpDetailsClass.getAppVersion());
        cv.put("UpdateCompulsory", signUpDetailsClass.getUpdateCumpulsory());
        cv.put("stateId", signUpDetailsClass.getStateId());
        cv.put("cityId", signUpDetailsClass.getCityId());
        cv.put("villageId", signUpDetailsClass.getVillageId());
        cv.put("CityName", signUpDetailsClass.getCityName());
        cv.put("VillageName", signUpDetailsClass.getVillageName());

        return db.update("tblUser", cv, "Id=?", new String[]{String.valueOf(id)});
    }

    public long updUserInfo(SQLiteDatabase db, String userid, SignUpDetailsClass signUpDetailsClass) {

        // Keyed on the server UserId, and UserPhone, AppVersion and UpdateCompulsory are left out,
        // so they keep their stored values.
        ContentValues cv = new ContentValues();
        cv.put("UserFName" , signUpDetailsClass.getFname());
        cv.put("UserLName", signUpDetailsClass.getLname());
        cv.put("UserImage"  ,signUpDetailsClass.getImage());
        cv.put("UserActive"  ,signUpDetailsClass.getActive());
        cv.put("UserDeviceId" ,signUpDetailsClass.getDevice_id());
        cv.put("UserverificationCode",signUpDetailsClass.getVerification_code());
        cv.put("UserIsVerify",signUpDetailsClass.getIs_verify());

        cv.put("stateId", signUpDetailsClass.getStateId());
        cv.put("cityId", signUpDetailsClass.getCityId());
        cv.put("villageId", signUpDetailsClass.getVillageId());
        cv.put("CityName", signUpDetailsClass.getCityName());
        cv.put("VillageName", signUpDetailsClass.getVillageName());

        return db.update("tblUser", cv, "UserId=?", new String[]{userid});
    }

    //Insert comments
    public long insertComments(SQLiteDatabase db, HomeClass homeClass){

        // Starting at 0 separates the failure kinds: 0 means an exception was thrown inside the
        // try, such as from a getter, while -1 comes from insert itself failing. There is no
        // duplicate check, so the same com_id can be stored more than once.
        long insertComments = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("Id" , homeClass.getId());
            cv.put("UserId" , homeClass.getCommenter_user_id());
            cv.put("com_fName" , homeClass.getCommenter_fname());
            cv.put("com_lName" , homeClass.getCommenter_lname());
            cv.put("com_image" , homeClass.getCommenter_profile_image());
            cv.put("Active" , homeClass.getActive());
            cv.put("createdAt" , homeClass.getCreated_at());
            cv.put("updatedAt" , homeClass.getUpdated_at());
            cv.put("comment" , homeClass.getComment());
            cv.put("com_id" , homeClass.getCom_id());
            cv.put("post_id" , homeClass.getPost_id());

            // The commenter location fills the four columns that onUpgrade adds to tblComments in
            // older databases.
            cv.put("CityId", homeClass.getCommenter_city_id());
            cv.put("villageId", homeClass.getCommenter_village_id());
            cv.put("CityName", homeClass.getCommenter_city_name());
            cv.put("VillageName", homeClass.getCommenter_village_name());

            insertComments = db.insert("tblComments", null, cv);
            Log.e("TBL_COMMENTS :- ", "" + insertComments);
        } catch (Exception e) {
            e.getStackTrace();
        }
        return insertComments;
    }

    //get user information
    public Cursor getUserInfo(SQLiteDatabase db){

        // Returns every tblUser row, in table order, with the columns listed in
        // DBConstant.COLUMNS_TBL_USER; the caller must close the cursor.
        return db.query("tblUser",
                DBConstant.COLUMNS_TBL_USER,
                null,
                null, null, null, null);
    }

    //Get All/Single Posts
    public Cursor getPost(SQLiteDatabase db, String postId){
        // An empty postId returns all posts, newest updatedAt first by text order; any other value
        // returns the rows with that Id.
        Cursor cursor;
        if (postId.equals("")) {
            cursor = db.query("tblPost",
                    DBConstant.COLUMNS_TBL_POST,
                    null,
                    null,
                    null, null, "updatedAt DESC");
        } else {
            String Query = "SELECT * FROM tblPost WHERE Id= ? ORDER BY updatedAt DESC";
            cursor = db.rawQuery(Query, new String[]{postId});
        }
        return cursor;
    }

    //Get All Categorised POSTS
    public Cursor getPostCategorised(SQLiteDatabase db, String categoryId, String dataType){

        Cursor cursor = null;

        // dataType "0" gives all posts or, with a categoryId, that category's posts, unordered in
        // both cases. "2" and "3" select posts of that Type; because of the equals checks, only
        // those two literal strings can reach the concatenated SQL, and the unquoted number still
        // matches the text value because the column's TEXT affinity is applied to it. Any other
        // dataType, or a failing query, returns null, so callers must check for null.
        try{
            if (dataType.equals("0")) {

                if (categoryId.equals("")) {
                    //ALL Posts
                    String Query = "SELECT * FROM tblPost";
                    cursor = db.rawQuery(Query, null);

                } else {
                    //Category wise Posts
                    String Query = "SELECT * FROM tblPost WHERE CategoryId= ?";
                    cursor = db.rawQuery(Query, new String[]{categoryId});
                }

            } else if (dataType.equals("2")) {

                String Query = "SELECT * FROM tblPost WHERE Type= " + dataType;
                cursor = db.rawQuery(Query, null);

            }else if (dataType.equals("3")) {

                String Query = "SELECT * FROM tblPost WHERE Type= " + dataType;
                cursor = db.rawQuery(Query, null);

            }

        } catch (Exception e){
            e.getStackTrace();
        }

        return cursor;
    }

    //Get My Posts
    public Cursor getMyPost(SQLiteDatabase db, String userId){

        // Returns one user's posts, newest updatedAt first; the rows and order are the same as
        // getUserWisePost.
        String Query = "SELECT * FROM tblPost where UserId = ? ORDER BY updatedAt DESC " ;

        return db.rawQuery(Query, new String[]{String.valueOf(userId)});

    }

    //Get Comments
    public Cursor getCommnets(SQLiteDatabase db, String page, String lastCreatedDate, String postID){

        // Returns every stored comment of the post in table order, with no paging.
        String Query = "SELECT * FROM tblComments where post_id = ?;";

        return db.rawQuery(Query, new String[]{String.valueOf(postID)});
    }

    //Get App Version
    public Cursor getAppVersion(SQLiteDatabase db){

        Cursor cursor = null;

        try{

            // Yields one AppVersion row per tblUser row, or null if the query throws.
            cursor = db.rawQuery("SELECT AppVersion FROM tblUser ;", null);

        } catch (Exception e){
            e.getStackTrace();
        }

        return cursor;
    }

    //Delete All Post
    public void deleteAllPostData(SQLiteDatabase db){
        // Clears tblPost only; rows in tblMultipleImage and tblComments remain.
        db.delete("tblPost",null,null);
    }

    //Delete one Post
    public void deletePost(SQLiteDatabase db, String postId){
        String query = "DELETE FROM tblPost WHERE Id = ? ";
        // Removes every tblPost row with that Id, which can be more than one because Id is not
        // unique.
        db.execSQL(query, new Object[]{String.valueOf(postId)});
    }

    //Delete one Comment
    public void deleteComment(SQLiteDatabase db, String com_Id){
        String query = "DELETE FROM tblComments WHERE com_id = ? ";
        // Matches on com_id, the same key saveComments uses, not on the Id column.
        db.execSQL(query, new Object[]{String.valueOf(com_Id)});
    }

    //Update One Comment(com_id)
    public long saveComments(SQLiteDatabase db, String com_Id, String commentText) {

        // Only the comment text changes; the result is the number of rows updated, 0 when no
        // comment has that com_id.
        ContentValues cv = new ContentValues();
        cv.put("comment" , commentText);

        return db.update("tblComments", cv, "com_id=?", new String[] { String.valueOf(com_Id) } );
    }

    //Check if Post Id is Exist or not
    public boolean checkPostIdExist(String postId) {

        // True when at least one row has this Id. The query runs through
        // DBConstant.sqliteDatabase, and the cursor is closed before returning in either case.
        Cursor cursor;
        boolean isExists;
        cursor = DBConstant.sqliteDatabase.rawQuery("select * from tblPost where Id = ? ;" , new String[]{String.valueOf(postId)});
        if (cursor != null && cursor.getCount() > 0) {
            isExists = true;
        } else {
            isExists = false;

        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return isExists;
    }

    //Check MultipleImage PostId Existance
    public boolean checkPostIdExistInMultipleImage(String postId) {

        // True when tblMultipleImage already holds any image row for this postId.
        Cursor cursor;
        boolean isExists;
        cursor = DBConstant.sqliteDatabase.rawQuery("select * from tblMultipleImage where postId = ? ;" , new String[]{String.valueOf(postId)});
        if (cursor != null && cursor.getCount() > 0) {
            isExists = true;
        } else {
            isExists = false;

        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return isExists;
    }

    //Check if Category Id is Exist or not
    public boolean checkCategoryIdExist(String categoryId) {

        // insertCategories uses this check to choose between update and insert.
        Cursor cursor;
        boolean isExists;
        cursor = DBConstant.sqliteDatabase.rawQuery("select * from tblCategory where Id = ? ;" , new String[]{String.valueOf(categoryId)});
        if (cursor != null && cursor.getCount() > 0) {
            isExists = true;
        } else {
            isExists = false;

        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return isExists;
    }

    //Insert categories
    public long insertCategories(SQLiteDatabase db, categoryClass  category){
        // Upsert on the category Id: an existing row gets all five columns rewritten and the
        // result is the count of rows changed, while a new row returns its row id, or -1 on
        // failure.
        ContentValues cv = new ContentValues();
        cv.put("Id"  , category.getId());
        cv.put("parentId" , category.getParentId());
        cv.put("categoryName", category.getCategoryName());
        cv.put("categoryImage", category.getCategoryImage());

        cv.put("categoryDataType", category.getDataType());

        long insertCategories = -1;

        if (checkCategoryIdExist(String.valueOf(category.getId()))) {
            insertCategories = db.update("tblCategory", cv,"Id=?", new String[]{String.valueOf(category.getId())});
        }
        else{
            insertCategories = db.insert("tblCategory", null, cv);
            Log.e("TBL_CATEGORY :- ", "" + insertCategories);
        }

        return insertCategories;
    }

    //Get All Details Categories
    public Cursor getcategories(SQLiteDatabase db){
        // Returns all categories unordered, or null if the query throws.
        Cursor cursor = null;

        try {
            cursor = db.query("tblCategory",
                    DBConstant.COLUMNS_TBL_CATEGORY,
                    null,
                    null, null, null, null);
        } catch (Exception e){
            e.getStackTrace();
        }
        return cursor;
    }


    //Update Category Image
    public long updateCategortImage(SQLiteDatabase db, String id, String imagePath) {
        ContentValues cv = new ContentValues();

        // Only the image path of the category with that Id changes.
        cv.put("categoryImage", imagePath);

        return db.update("tblCategory", cv, "Id=?", new String[] { String.valueOf(id) } );

    }

    //Update User Image
    public long updatUserImage(SQLiteDatabase db, String id, String imagePath) {
        ContentValues cv = new ContentValues();

        // Writes tblPost, not tblUser: every post by this user gets the new ProfileImage, and the
        // result is how many posts changed. tblUser.UserImage is changed by updatUserProfileImage.
        cv.put("ProfileImage", imagePath);

        return db.update("tblPost", cv, "UserId=?", new String[] { String.valueOf(id) } );

    }

    //Update Profile User Image
    public long updatUserProfileImage(SQLiteDatabase db, String id, String imagePath) {
        ContentValues cv = new ContentValues();

        // Matched on the server UserId, so the local autoincrement Id is not needed.
        cv.put("UserImage", imagePath);

        return db.update("tblUser", cv, "UserId=?", new String[] { String.valueOf(id) } );

    }

    //getUserImage
    public Cursor getUserImage(SQLiteDatabase db, String UserId){
        // Returns one row per post by this user, each with that post's ProfileImage, and no row
        // when the user has no posts, whatever tblUser holds.
        String Query = "SELECT ProfileImage FROM tblPost WHERE UserId= ?";
        return db.rawQuery(Query, new String[]{String.valueOf(UserId)});
    }

    //Get User wise Posts
    public Cursor getUserWisePost(SQLiteDatabase db, String userId){
        String Query = "SELECT * FROM tblPost WHERE UserId= ? ORDER BY updatedAt DESC";
        return db.rawQuery(Query, new String[]{String.valueOf(userId)});
    }

    //Get City wise Posts
    public Cursor getCityWisePost(SQLiteDatabase db, String cityID){
        // Filters on the post's setCityId column, newest updatedAt first.
        String Query = "SELECT * FROM tblPost WHERE setCityId= ? ORDER BY updatedAt DESC";
        return db.rawQuery(Query, new String[]{String.valueOf(cityID)});
    }

}
