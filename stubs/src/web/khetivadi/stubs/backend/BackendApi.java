/*
 * Stands in for the app's web backend: the calls of the backend stand-in (BackendServer), one
 * method per call, over an in-memory store loaded from stubs/data/backend.json. Every answer is
 * computed from the store and the request; the wire keys are the app's own Constant.JSON_KEY and
 * ServiceApi.WEB_SERVICE_KEY, the token is checked with the app's Common.hashKey.
 */
package web.khetivadi.stubs.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.Constant;
import web.khetivadi.app.util.Constant.JSON_KEY;
import web.khetivadi.app.util.ServiceApi.WEB_SERVICE_KEY;

final class BackendApi {

	/** The app parses every date it shows with this pattern. */
	private static final DateTimeFormatter DATE=DateTimeFormatter.ofPattern("yyyy-MM-dd H:mm:ss");
	private static final int PAGE_SIZE=10;
	private static final Comparator<JSONObject> OLDEST_FIRST=Comparator
			.comparing((JSONObject item) -> LocalDateTime.parse(item.optString("created_at"), DATE))
			.thenComparing(item -> Integer.parseInt(item.optString("id")));
	private static final Comparator<JSONObject> NEWEST_FIRST=OLDEST_FIRST.reversed();

	private interface Call {
		JSONObject answer(JSONObject body) throws JSONException;
	}

	private final Map<String, Call> calls=new HashMap<>();
	private final File mediaDir;
	/** Files the app sent (profile photos, posts), served under /media/ like the media folder's files. */
	private final File uploadDir;
	/** Base URL of the media files, e.g. "http://127.0.0.1:41234/media/". */
	private final String mediaUrl;

	/** The data file as loaded (places, markets, categories); the changing users, posts and comments are kept below. */
	private final JSONObject data;
	private final Map<String, JSONObject> users=new HashMap<>();
	private final List<JSONObject> posts;
	private final List<JSONObject> comments;
	private final Map<String, String> stateNames=new HashMap<>();
	private final Map<String, String> cityNames=new HashMap<>();
	private final Map<String, String> villageNames=new HashMap<>();
	private final Map<String, String> cityStates=new HashMap<>();
	private int lastCommentId;
	/** The farmer who signed in last: the market list is that farmer's state's (the call names no user). */
	private JSONObject signedIn;

	BackendApi(File dataDir, String mediaUrl) throws IOException, JSONException
	{
		this.mediaDir=new File(dataDir, "media");
		uploadDir=Files.createTempDirectory("khetivadi-uploads").toFile();
		uploadDir.deleteOnExit();
		this.mediaUrl=mediaUrl;
		data=new JSONObject(new String(Files.readAllBytes(new File(dataDir, "backend.json").toPath()), StandardCharsets.UTF_8));
		for(JSONObject user : objects(data.getJSONArray("users")))
		{
			users.put(user.getString("id"), user);
		}
		posts=objects(data.getJSONArray("posts"));
		comments=objects(data.getJSONArray("comments"));
		for(JSONObject comment : comments)
		{
			lastCommentId=Math.max(lastCommentId, Integer.parseInt(comment.getString("id")));
		}
		for(JSONObject state : objects(data.getJSONArray("states")))
		{
			stateNames.put(state.getString("id"), state.getString("name"));
			for(JSONObject city : objects(state.getJSONArray("cities")))
			{
				cityNames.put(city.getString("id"), city.getString("name"));
				cityStates.put(city.getString("id"), state.getString("id"));
				for(JSONObject village : objects(city.getJSONArray("villages")))
				{
					villageNames.put(village.getString("id"), village.getString("name"));
				}
			}
		}

		// One entry per call, named as the last segment of the URL path the app posts to.
		calls.put("getLogin", this::getLogin);
		calls.put("getLogOut", this::getLogOut);
		calls.put("getCityPost", this::getCityPost);
		calls.put("getUserPost", this::getUserPost);
		calls.put("getcomment", this::getcomment);
		calls.put("postcomment", this::postcomment);
		calls.put("editcomment", this::editcomment);
		calls.put("deletecomment", this::deletecomment);
		calls.put("getMarketList", this::getMarketList);
		calls.put("getCommodityList", this::getCommodityList);
		calls.put("getState", this::getState);
		calls.put("getCity", this::getCity);
		calls.put("getVillage", this::getVillage);
		calls.put("updateProfile", this::updateProfile);
		calls.put("getMyPost", this::getMyPost);
		calls.put("deletepost", this::deletepost);
		calls.put("addPost", this::addPost);
		calls.put("getHomePost", this::getHomePost);
		calls.put("getCategories", this::getCategories);
	}

	/**
	 * The answer to one call: checks api_key and api_token, then runs the call. Failures are
	 * CODE "0" with a MSG, never an HTTP error.
	 */
	synchronized JSONObject answer(String name, String requestBody)
	{
		JSONObject answer;
		try
		{
			JSONObject body=requestBody.trim().isEmpty() ? new JSONObject() : new JSONObject(requestBody);
			Call call=calls.get(name);
			if(call==null)
			{
				answer=fail("અજાણી સેવા: "+name);
			}
			else if(!Constant.API_KEY.equals(body.optString(WEB_SERVICE_KEY.API_KEY)))
			{
				answer=fail("ખોટી api key");
			}
			else if(!token(body).equals(body.optString(WEB_SERVICE_KEY.API_TOKEN)))
			{
				answer=fail("ખોટો api token");
			}
			else
			{
				answer=call.answer(body);
			}
		}
		catch(JSONException | RuntimeException e)
		{
			answer=fail("ખોટી વિનંતી: "+e.getMessage());
		}
		if(name.equals("getMarketList"))
		{
			// The market screen reads STATE before it looks at CODE, so every answer carries it.
			put(answer, JSON_KEY.STATE, stateNames.getOrDefault(marketState(), ""));
		}
		return answer;
	}

	/** A media file by name, or null. */
	File mediaFile(String name)
	{
		File file=new File(mediaDir, name).isFile() ? new File(mediaDir, name) : new File(uploadDir, name);
		return !name.contains("/") && !name.contains("\\") && file.isFile() ? file : null;
	}

	// ---- The calls ----

	/** Signs in the user of a verified phone; a new number becomes a new user with no name or place yet. */
	private JSONObject getLogin(JSONObject body) throws JSONException
	{
		String phone=body.getString(WEB_SERVICE_KEY.PHONE);
		JSONObject user=null;
		int lastUserId=0;
		for(JSONObject known : users.values())
		{
			lastUserId=Math.max(lastUserId, Integer.parseInt(known.getString("id")));
			if(known.getString("phone").equals(phone))
			{
				user=known;
			}
		}
		if(user==null)
		{
			user=put(new JSONObject(), "id", String.valueOf(lastUserId+1), "fname", "", "lname", "", "phone", phone, "image", "",
					"state_id", "", "city_id", "", "village_id", "", "active", "1");
			users.put(user.getString("id"), user);
		}
		signedIn=user;
		put(user, "logged_in", true, "device_id", body.getString(WEB_SERVICE_KEY.DEVICE_ID), "device_token", body.getString(WEB_SERVICE_KEY.DEVICE_TOKEN));
		return put(ok("લોગિન થયું"), JSON_KEY.RESPONSE, userJson(user));
	}

	/** The signed-in user's record, as the login and the profile update answer it. */
	private JSONObject userJson(JSONObject user) throws JSONException
	{
		JSONObject json=put(new JSONObject(), JSON_KEY.ID, user.getString("id"), JSON_KEY.FNAME, user.getString("fname"),
				JSON_KEY.LNAME, user.getString("lname"), JSON_KEY.PHONE, user.getString("phone"), JSON_KEY.IMAGE, url(user.getString("image")),
				JSON_KEY.ACTIVE, user.getString("active"), JSON_KEY.STATE_ID, user.getString("state_id"));
		location(json, user, JSON_KEY.CITY_ID, JSON_KEY.VILLAGE_ID, JSON_KEY.CITY_NAME, JSON_KEY.VILLAGE_NAME);
		return json;
	}

	private JSONObject getLogOut(JSONObject body) throws JSONException
	{
		JSONObject user=users.get(body.getString("user_id"));
		if(user==null)
		{
			return fail("વપરાશકર્તા મળ્યો નથી");
		}
		put(user, "logged_in", false);
		return ok("લોગ આઉટ થયું");
	}

	private JSONObject getCityPost(JSONObject body) throws JSONException
	{
		String cityId=body.getString(WEB_SERVICE_KEY.CITY_ID);
		List<JSONObject> list=new ArrayList<>();
		for(JSONObject post : posts)
		{
			if(post.getString("active").equals("1") && users.get(post.getString("user_id")).getString("city_id").equals(cityId))
			{
				list.add(post);
			}
		}
		return postPage(list, body);
	}

	private JSONObject getUserPost(JSONObject body) throws JSONException
	{
		String userId=body.getString("user_id");
		if(!users.containsKey(userId))
		{
			return fail("વપરાશકર્તા મળ્યો નથી");
		}
		List<JSONObject> list=new ArrayList<>();
		for(JSONObject post : posts)
		{
			if(post.getString("active").equals("1") && post.getString("user_id").equals(userId))
			{
				list.add(post);
			}
		}
		return postPage(list, body);
	}

	private JSONObject getcomment(JSONObject body) throws JSONException
	{
		JSONObject post=find(posts, body.getString(WEB_SERVICE_KEY.POST_ID));
		if(post==null)
		{
			return fail("પોસ્ટ મળી નથી");
		}
		JSONArray list=new JSONArray();
		for(JSONObject comment : page(commentsOf(post), body, OLDEST_FIRST))
		{
			list.put(commentJson(comment));
		}
		JSONObject answer=put(ok("કોમેન્ટ"), JSON_KEY.MAINPOST, new JSONArray().put(postJson(post)), JSON_KEY.RESPONSE, list);
		if(!commentsOf(post).isEmpty())
		{
			put(answer, JSON_KEY.LASTCOMMENT, lastComment(new JSONObject(), post));
		}
		return answer;
	}

	private JSONObject postcomment(JSONObject body) throws JSONException
	{
		JSONObject user=users.get(body.getString("user_id"));
		JSONObject post=find(posts, body.getString(WEB_SERVICE_KEY.POST_ID));
		if(user==null || !user.optBoolean("logged_in"))
		{
			return fail("પહેલાં લોગિન કરો");
		}
		if(post==null)
		{
			return fail("પોસ્ટ મળી નથી");
		}
		String now=LocalDateTime.now().format(DATE);
		JSONObject comment=put(new JSONObject(), "id", String.valueOf(++lastCommentId), "post_id", post.getString("id"),
				"user_id", user.getString("id"), "active", "1", "created_at", now, "updated_at", now,
				"comment", body.getString(WEB_SERVICE_KEY.COMMENT));
		comments.add(comment);
		return put(ok("કોમેન્ટ ઉમેરાઈ"), JSON_KEY.RESPONSE, commentJson(comment), JSON_KEY.LASTCOMMENT, lastComment(new JSONObject(), post));
	}

	private JSONObject editcomment(JSONObject body) throws JSONException
	{
		JSONObject comment=find(comments, body.getString(WEB_SERVICE_KEY.COM_ID));
		if(comment==null)
		{
			return fail("કોમેન્ટ મળી નથી");
		}
		put(comment, "comment", body.getString(WEB_SERVICE_KEY.COMMENT), "updated_at", LocalDateTime.now().format(DATE));
		return put(ok("કોમેન્ટ સુધારાઈ"), JSON_KEY.RESPONSE, commentJson(comment));
	}

	private JSONObject deletecomment(JSONObject body) throws JSONException
	{
		JSONObject comment=find(comments, body.getString(WEB_SERVICE_KEY.COM_ID));
		if(comment==null)
		{
			return fail("કોમેન્ટ મળી નથી");
		}
		comments.remove(comment);
		return ok("કોમેન્ટ કાઢી નાખી");
	}

	private JSONObject getMarketList(JSONObject body) throws JSONException
	{
		JSONArray cities=new JSONArray();
		for(JSONObject city : objects(data.getJSONArray("markets")))
		{
			if(!marketState().equals(cityStates.get(city.getString("city_id"))))
			{
				continue;
			}
			JSONArray markets=new JSONArray();
			for(JSONObject market : objects(city.getJSONArray("markets")))
			{
				markets.put(put(new JSONObject(), JSON_KEY.MARKET_NAME, market.getString("name"), JSON_KEY.MARKET_ID, market.getString("id")));
			}
			cities.put(put(new JSONObject(), JSON_KEY.CITY_NAME, cityNames.getOrDefault(city.getString("city_id"), ""), JSON_KEY.CITY_MARKET, markets));
		}
		return put(ok("બજાર"), JSON_KEY.RESPONSE, cities);
	}

	private JSONObject getCommodityList(JSONObject body) throws JSONException
	{
		String marketId=body.getString(WEB_SERVICE_KEY.MARKET_ID);
		for(JSONObject city : objects(data.getJSONArray("markets")))
		{
			JSONObject market=find(objects(city.getJSONArray("markets")), marketId);
			if(market!=null)
			{
				JSONArray details=new JSONArray();
				for(JSONObject price : objects(market.getJSONArray("commodities")))
				{
					details.put(put(new JSONObject(), JSON_KEY.COMMODITY, price.getString("commodity"), JSON_KEY.VARIETY, price.getString("variety"),
							JSON_KEY.MIN_PRICE, price.getString("min_price"), JSON_KEY.MAX_PRICE, price.getString("max_price"),
							JSON_KEY.MODAL_PRICE, price.getString("modal_price"), JSON_KEY.ARRIVAL_DATE, price.getString("arrival_date")));
				}
				JSONObject entry=put(new JSONObject(), JSON_KEY.MARKET_NAME, market.getString("name"), JSON_KEY.COMMODITY_DETAILS, details);
				return put(ok("ભાવ"), JSON_KEY.RESPONSE, new JSONArray().put(entry));
			}
		}
		return fail("બજાર મળ્યું નથી");
	}

	/** The states, as {ID, NAME} items. */
	private JSONObject getState(JSONObject body) throws JSONException
	{
		return put(ok("રાજ્ય"), JSON_KEY.RESPONSE, places(objects(data.getJSONArray("states"))));
	}

	/** The cities of a state, with the state's name under STATE. */
	private JSONObject getCity(JSONObject body) throws JSONException
	{
		JSONObject state=find(objects(data.getJSONArray("states")), body.getString(WEB_SERVICE_KEY.STATE_ID));
		if(state==null)
		{
			return fail("રાજ્ય મળ્યું નથી");
		}
		return put(ok("શહેર"), JSON_KEY.STATE, state.getString("name"), JSON_KEY.RESPONSE, places(objects(state.getJSONArray("cities"))));
	}

	/** The villages of a city. */
	private JSONObject getVillage(JSONObject body) throws JSONException
	{
		for(JSONObject state : objects(data.getJSONArray("states")))
		{
			JSONObject city=find(objects(state.getJSONArray("cities")), body.getString(WEB_SERVICE_KEY.CITY_ID));
			if(city!=null)
			{
				return put(ok("ગામ"), JSON_KEY.RESPONSE, places(objects(city.getJSONArray("villages"))));
			}
		}
		return fail("પહેલાં શહેર પસંદ કરો");
	}

	/**
	 * Stores the user's name and place; IMAGE, when not empty, is a new photo (base64), kept as a
	 * media file whose URL the answer's user record carries.
	 */
	private JSONObject updateProfile(JSONObject body) throws JSONException
	{
		JSONObject user=users.get(body.getString("user_id"));
		if(user==null || !user.optBoolean("logged_in"))
		{
			return fail("પહેલાં લોગિન કરો");
		}
		String photo=body.getString(WEB_SERVICE_KEY.IMAGE);
		if(!photo.isEmpty())
		{
			String name="profile_"+user.getString("id")+"_"+System.nanoTime()+".jpg";
			File file=new File(uploadDir, name);
			try
			{
				Files.write(file.toPath(), Base64.getMimeDecoder().decode(photo));
			}
			catch(IOException e)
			{
				return fail("ફોટો સચવાયો નથી");
			}
			file.deleteOnExit();
			put(user, "image", name);
		}
		put(user, "fname", body.getString(WEB_SERVICE_KEY.FNAME), "lname", body.getString(WEB_SERVICE_KEY.LNAME),
				"state_id", body.getString(WEB_SERVICE_KEY.STATE_ID), "city_id", body.getString(WEB_SERVICE_KEY.CITY_ID),
				"village_id", body.getString(WEB_SERVICE_KEY.VILLAGE_ID));
		return put(ok("પ્રોફાઈલ સચવાઈ ગઈ"), JSON_KEY.RESPONSE, userJson(user));
	}

	/** The user's own posts, unapproved ones (ACTIVE "0") included. */
	private JSONObject getMyPost(JSONObject body) throws JSONException
	{
		String userId=body.getString("user_id");
		if(!users.containsKey(userId))
		{
			return fail("વપરાશકર્તા મળ્યો નથી");
		}
		List<JSONObject> list=new ArrayList<>();
		for(JSONObject post : posts)
		{
			if(post.getString("user_id").equals(userId))
			{
				list.add(post);
			}
		}
		return postPage(list, body);
	}

	/**
	 * Deletes the posts whose ids POST_ID joins with commas, with their comments; nothing at all
	 * when one of them is not a post of the signed-in user.
	 */
	private JSONObject deletepost(JSONObject body) throws JSONException
	{
		JSONObject user=users.get(body.getString("user_id"));
		if(user==null || !user.optBoolean("logged_in"))
		{
			return fail("પહેલાં લોગિન કરો");
		}
		List<JSONObject> list=new ArrayList<>();
		for(String id : body.getString(WEB_SERVICE_KEY.POST_ID).split(","))
		{
			JSONObject post=find(posts, id);
			if(post==null || !post.getString("user_id").equals(user.getString("id")))
			{
				return fail("પોસ્ટ મળી નથી");
			}
			list.add(post);
		}
		for(JSONObject post : list)
		{
			comments.removeAll(commentsOf(post));
		}
		posts.removeAll(list);
		return ok("પોસ્ટ કાઢી નાખી");
	}

	/**
	 * Stores a new post of the signed-in user, awaiting approval (ACTIVE "0"), with its files
	 * (FILES: a JSON array of {name, data} with the data in base64) kept as media files: one image,
	 * the video or the document as the post's media, several images as its image list.
	 */
	private JSONObject addPost(JSONObject body) throws JSONException
	{
		JSONObject user=users.get(body.getString("user_id"));
		if(user==null || !user.optBoolean("logged_in"))
		{
			return fail("પહેલાં લોગિન કરો");
		}
		int lastPostId=0;
		for(JSONObject post : posts)
		{
			lastPostId=Math.max(lastPostId, Integer.parseInt(post.getString("id")));
		}
		String id=String.valueOf(lastPostId+1);
		JSONArray files=new JSONArray(body.getString(WEB_SERVICE_KEY.FILES));
		JSONArray names=new JSONArray();
		for(int i=0; i<files.length(); i++)
		{
			String sent=files.getJSONObject(i).getString("name");
			String name="post_"+id+"_"+(i+1)+sent.substring(Math.max(0, sent.lastIndexOf('.')));
			File file=new File(uploadDir, name);
			try
			{
				Files.write(file.toPath(), Base64.getMimeDecoder().decode(files.getJSONObject(i).getString("data")));
			}
			catch(IOException e)
			{
				return fail("ફાઈલ સચવાઈ નથી");
			}
			file.deleteOnExit();
			names.put(name);
		}
		String now=LocalDateTime.now().format(DATE);
		JSONObject post=put(new JSONObject(), "id", id, "user_id", user.getString("id"), "type", body.getString(WEB_SERVICE_KEY.TYPE),
				"category_id", body.getString(WEB_SERVICE_KEY.CATEGORY_ID), "active", "0", "created_at", now, "updated_at", now,
				"text", body.getString(WEB_SERVICE_KEY.TEXT), "post_image", names.length()==1 ? names.getString(0) : "", "video_thumb", "",
				"images", names.length()>1 ? names : new JSONArray());
		posts.add(post);
		return put(ok("પોસ્ટ મંજૂરી માટે મોકલાઈ"), JSON_KEY.RESPONSE, postJson(post));
	}

	/**
	 * The home feed: every farmer's approved posts; DATA_TYPE "0" those of CATEGORY_ID (all of them
	 * when it is empty), "2" and "3" the videos or documents.
	 */
	private JSONObject getHomePost(JSONObject body) throws JSONException
	{
		String categoryId=body.getString(WEB_SERVICE_KEY.CATEGORY_ID);
		String dataType=body.getString(WEB_SERVICE_KEY.DATA_TYPE);
		List<JSONObject> list=new ArrayList<>();
		for(JSONObject post : posts)
		{
			boolean chosen=dataType.equals("0") ? categoryId.isEmpty() || post.getString("category_id").equals(categoryId) : post.getString("type").equals(dataType);
			if(post.getString("active").equals("1") && chosen)
			{
				list.add(post);
			}
		}
		return postPage(list, body);
	}

	/** The post categories, with their pictures' URLs; data type "2" and "3" are the video and document ones. */
	private JSONObject getCategories(JSONObject body) throws JSONException
	{
		JSONArray list=new JSONArray();
		for(JSONObject category : objects(data.getJSONArray("categories")))
		{
			list.put(put(new JSONObject(), JSON_KEY.ID, category.getString("id"), JSON_KEY.PARENT_ID, category.getString("parent_id"),
					JSON_KEY.CATEGORY_NAME, category.getString("name"), JSON_KEY.CATEGORY_IMAGE, url(category.getString("image")),
					JSON_KEY.DATA_TYPE, category.getString("data_type")));
		}
		return put(ok("કેટેગરી"), JSON_KEY.RESPONSE, list);
	}

	// ---- Shapes and helpers ----

	/** States, cities or villages as the app's lists read them: {ID, NAME}. */
	private static JSONArray places(List<JSONObject> items) throws JSONException
	{
		JSONArray list=new JSONArray();
		for(JSONObject item : items)
		{
			list.put(put(new JSONObject(), JSON_KEY.ID, item.getString("id"), JSON_KEY.NAME, item.getString("name")));
		}
		return list;
	}

	/** State id of the farmer who signed in last; until someone signs in, the first state's. */
	private String marketState()
	{
		return signedIn!=null ? signedIn.optString("state_id") : data.optJSONArray("states").optJSONObject(0).optString("id");
	}

	/** One page of posts, newest first, as the post lists read them. */
	private JSONObject postPage(List<JSONObject> list, JSONObject body) throws JSONException
	{
		JSONArray page=new JSONArray();
		for(JSONObject post : page(list, body, NEWEST_FIRST))
		{
			page.put(postJson(post));
		}
		return put(ok("પોસ્ટ"), JSON_KEY.RESPONSE, page);
	}

	/**
	 * Page PAGE (from 1) of PAGE_SIZE items in the given order (NEWEST_FIRST or OLDEST_FIRST), of the
	 * items from the LASTDATETIME anchor on in that order: created at or before it newest first, at
	 * or after it oldest first (all items when it is empty); past the end the page is empty.
	 */
	private static List<JSONObject> page(List<JSONObject> items, JSONObject body, Comparator<JSONObject> order) throws JSONException
	{
		int page=Integer.parseInt(body.getString(WEB_SERVICE_KEY.PAGE));
		String anchor=body.getString(WEB_SERVICE_KEY.LASTDATETIME);
		LocalDateTime at=anchor.isEmpty() ? null : LocalDateTime.parse(anchor, DATE);
		List<JSONObject> list=new ArrayList<>();
		for(JSONObject item : items)
		{
			LocalDateTime created=LocalDateTime.parse(item.getString("created_at"), DATE);
			if(at==null || (order==NEWEST_FIRST ? !created.isAfter(at) : !created.isBefore(at)))
			{
				list.add(item);
			}
		}
		list.sort(order);
		int from=Math.min(list.size(), Math.max(0, (page-1)*PAGE_SIZE));
		return list.subList(from, Math.min(list.size(), from+PAGE_SIZE));
	}

	/** A post with its author, media (full URLs and byte counts) and its last comment. */
	private JSONObject postJson(JSONObject post) throws JSONException
	{
		JSONObject author=users.get(post.getString("user_id"));
		JSONArray images=new JSONArray();
		for(int i=0; i<post.getJSONArray("images").length(); i++)
		{
			String image=post.getJSONArray("images").getString(i);
			images.put(put(new JSONObject(), JSON_KEY.IMAGEPATH, url(image), JSON_KEY.FILEPATH, size(image)));
		}
		String media=post.getString("post_image");
		JSONObject json=put(new JSONObject(), JSON_KEY.ID, post.getString("id"), JSON_KEY.USER_ID, author.getString("id"),
				JSON_KEY.FNAME, author.getString("fname"), JSON_KEY.LNAME, author.getString("lname"), JSON_KEY.IMAGE, url(author.getString("image")),
				JSON_KEY.TEXT, post.getString("text"), JSON_KEY.TYPE, post.getString("type"), JSON_KEY.POST_IMAGE, url(media),
				JSON_KEY.FILE_SIZE, size(media), JSON_KEY.VIDEO_THUMB, url(post.getString("video_thumb")), JSON_KEY.ARR_POST_IMAGE, images,
				JSON_KEY.ACTIVE, post.getString("active"), JSON_KEY.IS_OLD_APP, "0", JSON_KEY.CATEGORY_ID, post.getString("category_id"),
				JSON_KEY.CREATED_AT, post.getString("created_at"), JSON_KEY.UPDATED_AT, post.getString("updated_at"));
		location(json, author, JSON_KEY.CITY_ID, JSON_KEY.VILLAGE_ID, JSON_KEY.CITY_NAME, JSON_KEY.VILLAGE_NAME);
		return lastComment(json, post);
	}

	/**
	 * Puts the post's comment count and its newest comment (COM_* keys, "" when there is none)
	 * into the given object.
	 */
	private JSONObject lastComment(JSONObject json, JSONObject post) throws JSONException
	{
		List<JSONObject> list=commentsOf(post);
		JSONObject comment=list.isEmpty() ? new JSONObject() : list.get(list.size()-1);
		JSONObject user=users.getOrDefault(comment.optString("user_id"), new JSONObject());
		put(json, JSON_KEY.COM_COUNT, String.valueOf(list.size()), JSON_KEY.COM_ID, comment.optString("id"),
				JSON_KEY.COMMENT, comment.optString("comment"), JSON_KEY.COM_UPDATED_DATE, comment.optString("updated_at"),
				JSON_KEY.COM_USER_ID, user.optString("id"), JSON_KEY.COM_FNAME, user.optString("fname"),
				JSON_KEY.COM_LNAME, user.optString("lname"), JSON_KEY.COM_IMAGE, url(user.optString("image")));
		location(json, user, JSON_KEY.COM_CITY_ID, JSON_KEY.COM_VILLAGE_ID, JSON_KEY.COM_CITY_NAME, JSON_KEY.COM_VILLAGE_NAME);
		return json;
	}

	/**
	 * A comment with its commenter. The commenter's place goes under the plain keys (read by
	 * getcomment) and the COM_ keys (read by postcomment).
	 */
	private JSONObject commentJson(JSONObject comment) throws JSONException
	{
		JSONObject user=users.get(comment.getString("user_id"));
		JSONObject json=put(new JSONObject(), JSON_KEY.ID, comment.getString("id"), JSON_KEY.COM_ID, comment.getString("id"),
				JSON_KEY.POST_ID, comment.getString("post_id"), JSON_KEY.USER_ID, user.getString("id"),
				JSON_KEY.COM_FNAME, user.getString("fname"), JSON_KEY.COM_LNAME, user.getString("lname"), JSON_KEY.COM_IMAGE, url(user.getString("image")),
				JSON_KEY.COMMENT, comment.getString("comment"), JSON_KEY.ACTIVE, comment.getString("active"),
				JSON_KEY.CREATED_AT, comment.getString("created_at"), JSON_KEY.UPDATED_AT, comment.getString("updated_at"));
		location(json, user, JSON_KEY.CITY_ID, JSON_KEY.VILLAGE_ID, JSON_KEY.CITY_NAME, JSON_KEY.VILLAGE_NAME);
		location(json, user, JSON_KEY.COM_CITY_ID, JSON_KEY.COM_VILLAGE_ID, JSON_KEY.COM_CITY_NAME, JSON_KEY.COM_VILLAGE_NAME);
		return json;
	}

	private void location(JSONObject json, JSONObject user, String cityId, String villageId, String cityName, String villageName)
	{
		put(json, cityId, user.optString("city_id"), villageId, user.optString("village_id"),
				cityName, cityNames.getOrDefault(user.optString("city_id"), ""), villageName, villageNames.getOrDefault(user.optString("village_id"), ""));
	}

	/** The post's comments, oldest first. */
	private List<JSONObject> commentsOf(JSONObject post)
	{
		List<JSONObject> list=new ArrayList<>();
		for(JSONObject comment : comments)
		{
			if(comment.optString("post_id").equals(post.optString("id")))
			{
				list.add(comment);
			}
		}
		list.sort(OLDEST_FIRST);
		return list;
	}

	private String url(String mediaName)
	{
		return mediaName.isEmpty() ? "" : mediaUrl+mediaName;
	}

	/** Byte count of a media file as a string, "" for no file. */
	private String size(String mediaName)
	{
		return mediaName.isEmpty() ? "" : String.valueOf(new File(new File(mediaDir, mediaName).isFile() ? mediaDir : uploadDir, mediaName).length());
	}

	/**
	 * The token the app sends: Common.hashKey over the values of all other body keys in sorted
	 * key order, each followed by "|" (a JSON null counts as "null").
	 */
	private static String token(JSONObject body) throws JSONException
	{
		TreeSet<String> keys=new TreeSet<>();
		for(Iterator<String> it=body.keys(); it.hasNext(); )
		{
			keys.add(it.next());
		}
		keys.remove(WEB_SERVICE_KEY.API_KEY);
		keys.remove(WEB_SERVICE_KEY.API_TOKEN);
		StringBuilder value=new StringBuilder();
		for(String key : keys)
		{
			value.append(body.isNull(key) ? "null" : body.getString(key)).append('|');
		}
		return Common.hashKey(value.toString());
	}

	private static JSONObject find(List<JSONObject> items, String id)
	{
		for(JSONObject item : items)
		{
			if(item.optString("id").equals(id))
			{
				return item;
			}
		}
		return null;
	}

	private static List<JSONObject> objects(JSONArray array) throws JSONException
	{
		List<JSONObject> list=new ArrayList<>();
		for(int i=0; i<array.length(); i++)
		{
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	private static JSONObject ok(String message)
	{
		return put(new JSONObject(), JSON_KEY.MSG, message, JSON_KEY.CODE, "1");
	}

	private static JSONObject fail(String message)
	{
		return put(new JSONObject(), JSON_KEY.MSG, message, JSON_KEY.CODE, "0");
	}

	/** Puts key, value, key, value, ... into json and returns it. */
	private static JSONObject put(JSONObject json, Object... keysAndValues)
	{
		try
		{
			for(int i=0; i<keysAndValues.length; i+=2)
			{
				json.put((String) keysAndValues[i], keysAndValues[i+1]);
			}
		}
		catch(JSONException e)
		{
			throw new IllegalArgumentException(e);
		}
		return json;
	}
}
