/*
 * Checks DBHelper directly against the database that DBConstant opens for the test application,
 * covering posts, per-post images, comments and categories. Each test reopens the shared handles
 * before it runs and closes them after. Each builds its rows with post, which fills the fields
 * every stored post needs. The tests show the upsert rule the helper keeps for posts and
 * categories: inserting an id that already exists updates that row and returns 1, the number of
 * rows changed, instead of a new row id.
 */
package web.khetivadi.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import web.khetivadi.app.model.HomeClass;
import web.khetivadi.app.model.categoryClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The post, image, comment and category rows as the screens write and read them. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	/**
	 * Taken from DBConstant after opening, not created here.
	 */
	private DBHelper helper;
	private SQLiteDatabase db;

	@Before
	public void open() {
		// The handles are static and outlive each test's application, so each test opens its own.
		DBConstant.closeDatabase();
		DBConstant.openDatabase(RuntimeEnvironment.getApplication());
		helper = DBConstant.dbHelper;
		db = DBConstant.sqliteDatabase;
	}

	@After
	public void close() {
		DBConstant.closeDatabase();
	}

	private static ArrayList<String> list(String... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	/**
	 * Sets both id and post_id to id and adds a fixed author, fixed text and two "0" download
	 * flags; the timestamps append id to a fixed prefix, so the ids used stay one digit long.
	 */
	private static HomeClass post(String id, String type, String cityId, String categoryId) {
		HomeClass post = new HomeClass();
		post.setId(id);
		post.setPost_id(id);
		post.setUserId("7");
		post.setFname("રમેશ");
		post.setText("ઘઉંનો પાક");
		post.setType(type);
		post.setCity_id(cityId);
		post.setCategoryId(categoryId);
		post.setCreated_at("2026-01-0" + id + " 9:00:00");
		post.setUpdated_at("2026-01-0" + id + " 9:00:00");
		post.setCheckDownload(list("0", "0"));
		return post;
	}

	/**
	 * Reads a column by name from the current row, so the cursor must already be positioned.
	 */
	private static String column(Cursor cursor, String name) {
		return cursor.getString(cursor.getColumnIndex(name));
	}

	@Test
	public void postIsInsertedThenUpdatedUnderTheSameIdWithItsDownloadFlagsJoined() {
		HomeClass post = post("1", "1", "10", "4");
		post.setMultiple_image(list("http://h/a.jpg", "http://h/b.jpg", "http://h/c.jpg"));
		post.setCheckDownload(list("1", "0", "1"));
		post.setCheck("0");
		// A new post returns its positive row id.
		assertTrue(helper.insertPost(db, 1, post) > 0);

		post.setText("નવો લખાણ");
		post.setCheckDownload(list("1", "1", "1"));
		// The same id again updates the row instead of inserting and reports one changed row.
		assertEquals(1, helper.insertPost(db, 1, post));

		// An empty id returns every post, and there is only one.
		Cursor cursor = helper.getPost(db, "");
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("નવો લખાણ", column(cursor, "Text"));
		assertEquals("0", column(cursor, "setCheck"));
		// The flag list is stored as one comma-joined string.
		assertEquals(Arrays.asList("1", "1", "1"), Arrays.asList(column(cursor, "setCheckDownload").split(",")));
		cursor.close();

		HomeClass video = post("2", "2", "10", "4");
		video.setCheckDownload(list("1", "0"));
		helper.insertPost(db, 2, video);
		HomeClass text = post("3", "0", "10", "4");
		text.setCheckDownload(list("1"));
		helper.insertPost(db, 3, text);
		cursor = helper.getPost(db, "2");
		cursor.moveToFirst();
		// For a type 2 post the stored flag is "1" rather than the joined list "1,0".
		assertEquals("1", column(cursor, "setCheckDownload"));
		cursor.close();
		cursor = helper.getPost(db, "3");
		cursor.moveToFirst();
		// For a type 0 post, a single "1" flag is stored as "0".
		assertEquals("0", column(cursor, "setCheckDownload"));
		cursor.close();
	}

	@Test
	public void aPostFirstSeenInItsCommentsIsStored() {
		// insertPostInComment stores a post first met on the comments screen, and the post can
		// then be found by id.
		assertTrue(helper.insertPostInComment(db, post("4", "0", "10", "4")) > 0);
		assertTrue(helper.checkPostIdExist("4"));
	}

	@Test
	public void multipleImagesLineUpAndAKnownFileIsNotStoredTwice() {
		HomeClass post = post("5", "1", "10", "4");
		post.setMultiple_image(list("http://h/img/a.jpg", "http://h/img/b.jpg"));
		post.setMultiple_filesize(list("100", "200"));
		post.setMultiple_imageForSharing(list("http://h/img/a.jpg", "http://h/img/b.jpg"));
		assertEquals(2, helper.insertMultipleImage(db, post).size());
		// Inserting the same images again stores none.
		assertEquals(0, helper.insertMultipleImage(db, post).size());
		assertTrue(helper.checkPostIdExistInMultipleImage("5"));

		// After a download the local path replaces the URL that has the same file name.
		post.setMultiple_image(list("/sdcard/Khetivadi/Images/b.jpg"));
		// The single path ends in b.jpg, so only the second URL is replaced; the returned list
		// holds one entry, 1, for the one row changed.
		assertEquals(Arrays.asList(1L), helper.updateMultipleImage(db, post));

		// All of the post's images come back grouped in one object, in insertion order, with their
		// sizes and sharing URLs kept alongside.
		ArrayList<HomeClass> images = helper.getMultipleimage("5");
		assertEquals(1, images.size());
		assertEquals("5", images.get(0).getPost_id());
		assertEquals(Arrays.asList("http://h/img/a.jpg", "/sdcard/Khetivadi/Images/b.jpg"), images.get(0).getMultiple_image());
		assertEquals(Arrays.asList("100", "200"), images.get(0).getMultiple_filesize());
		assertEquals(Arrays.asList("http://h/img/a.jpg", "http://h/img/b.jpg"), images.get(0).getMultiple_imageForSharing());
		// An unknown post gives an empty list.
		assertTrue(helper.getMultipleimage("6").isEmpty());
	}

	@Test
	public void commentsAreStoredEditedAndDeletedPerPost() {
		HomeClass comment = new HomeClass();
		comment.setId("31");
		comment.setCom_id("31");
		comment.setPost_id("5");
		comment.setComment("સરસ");
		comment.setCommenter_fname("મહેશ");
		assertTrue(helper.insertComments(db, comment) > 0);
		comment.setCom_id("32");
		// The same object is reused for a second comment on another post, so the filter below has
		// a row to exclude.
		comment.setPost_id("6");
		helper.insertComments(db, comment);

		// saveComments rewrites the text of comment 31 and reports one row changed.
		assertEquals(1, helper.saveComments(db, "31", "ખૂબ સરસ"));
		// Only post 5's comments are returned, so comment 32 on post 6 is left out.
		Cursor cursor = helper.getCommnets(db, "1", "", "5");
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("ખૂબ સરસ", column(cursor, "comment"));
		assertEquals("મહેશ", column(cursor, "com_fName"));
		cursor.close();

		helper.deleteComment(db, "31");
		cursor = helper.getCommnets(db, "1", "", "5");
		// Deleting by comment id removes the only comment on post 5.
		assertEquals(0, cursor.getCount());
		cursor.close();
	}

	@Test
	public void categoriesAreUpsertedAndPostsFilterByCategoryTypeAndCity() {
		categoryClass category = new categoryClass();
		category.setId("4");
		category.setParentId("0");
		category.setCategoryName("ખાતર");
		category.setCategoryImage("http://h/cat.png");
		category.setDataType("0");
		assertTrue(helper.insertCategories(db, category) > 0);
		category.setCategoryName("બિયારણ");
		// The same id again updates the name and returns 1.
		assertEquals(1, helper.insertCategories(db, category));
		assertEquals(1, helper.updateCategortImage(db, "4", "/sdcard/cat.png"));
		Cursor cursor = helper.getcategories(db);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("બિયારણ", column(cursor, "categoryName"));
		assertEquals("/sdcard/cat.png", column(cursor, "categoryImage"));
		cursor.close();
		assertFalse(helper.checkCategoryIdExist("5"));

		helper.insertPost(db, 1, post("1", "0", "10", "4"));
		helper.insertPost(db, 2, post("2", "2", "11", "9"));
		helper.insertPost(db, 3, post("3", "3", "10", "9"));
		// An empty category with type "0" matches all three posts, while a category id or another
		// type narrows the result to one.
		assertEquals(3, count(helper.getPostCategorised(db, "", "0")));
		assertEquals(1, count(helper.getPostCategorised(db, "4", "0")));
		assertEquals(1, count(helper.getPostCategorised(db, "", "2")));
		assertEquals(1, count(helper.getPostCategorised(db, "", "3")));
		// Two of the posts are in city 10.
		assertEquals(2, count(helper.getCityWisePost(db, "10")));

		helper.deletePost(db, "1");
		// deletePost removes the row by its post id.
		assertFalse(helper.checkPostIdExist("1"));
	}

	private static int count(Cursor cursor) {
		// Closes the cursor after counting, so callers can pass a query straight in.
		int n = cursor.getCount();
		cursor.close();
		return n;
	}
}
