/*
 * Acts as the single shared client for the online reading service: each request method builds a
 * handler URL and parameters, then passes them, the caller's listener and a converter to the
 * inherited handle call, and the converter turns the response JSON into categories, notes, book
 * messages, counts or a status text. Category lists, cached books, the chosen category, group
 * JSON, the last read book and the highest pulled message id are kept through the inherited
 * getPref and savePref. Stored lists are read back by wrapping the saved JSON array under a
 * "datas" key before calling ReflectionUtil.fillMapByReflect. Most converters swallow parse errors
 * and hand back an empty list or a default message.
 */
package com.tormevex.tbook.online;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.Note;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.DuShuCategory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DushuDataMan extends SuperDataMan {
	/**
	 * Private so that getDataMan is the only way to obtain an instance.
	 */
	private DushuDataMan(){}
	private static DushuDataMan dataMan;
	
	/**
	 * Synchronized so two threads making the first call together still end up sharing one
	 * instance.
	 */
	public static synchronized DushuDataMan getDataMan(){
		if(dataMan == null)
			dataMan = new DushuDataMan();
		return dataMan;			
	}
	
	/**
	 * Reads the mall category cache written by saveMallCategorys; when nothing is stored it
	 * returns an empty list instead of null.
	 */
	public  List<DuShuCategory> loadDuShuCategoryItems() {
		String json = getPref("dushu_mall_categorys","");
		List ads = new ArrayList();
		if(!TextUtils.isEmpty(json)){
			// Gson parses a raw List.class target into plain maps, so the typed DuShuCategory
			// objects are built by the reflection step below.
			List list = ETMan.getMananger().getGson().fromJson(json, List.class); 			
			// The array is wrapped under "datas" before it is passed to fillMapByReflect.
			Map map = new HashMap();
			map.put("datas", list);
			ads = ReflectionUtil.fillMapByReflect(DuShuCategory.class, map);
		}
		return ads;
	}

	public void saveMallCategorys(List<DuShuCategory> datas) {
		String json = ETMan.getMananger().getGson().toJson(datas);
		savePref("dushu_mall_categorys", json);		
	}

	public  void listMallCategorys( HttpModuleHandleListener listener) {
		String url = "http://books.example/dushuapi/api.s?h=BJDuShuQueryMallCategorysHandler";
		Map params = new HashMap();
		// The converter overwrites the mall category cache only when the parsed list is non-empty,
		// so a failed or empty response leaves the previous cache in place.
		super.handle(url, params, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List datas = new ArrayList();
				try{
					Gson gson = ETMan.getMananger().getGson();
					Map map = gson.fromJson(json, HashMap.class);
					datas = ReflectionUtil.fillMapByReflect(DuShuCategory.class,map);
					if(datas != null && datas.size() > 0){
						saveMallCategorys(datas);
					}
				}catch(Exception ex){
				}
				return datas;
			}
		});		
	}
	
	public void saveSelectCategory(String category){
		savePref("dushu_select_category", category);
	}
	
	public String getSelectCategory(){
		// Returns "全部" until saveSelectCategory has stored a choice.
		return getPref("dushu_select_category", "全部");
	}

	/**
	 * The key is appended to the preference name, so each key has its own cache entry, which
	 * loadBook reads back with the same key.
	 */
	public void saveBook(String key,List<Book> books){
		String json = ETMan.getMananger().getGson().toJson(books);
		savePref("dushu_book_cache_"+key, json);
	}
	
	public List<Book> loadBook(String key){
		String json = getPref("dushu_book_cache_"+key,"");
		List ads = new ArrayList();
		if(!TextUtils.isEmpty(json)){
			List list = ETMan.getMananger().getGson().fromJson(json, List.class); 			
			Map map = new HashMap();
			map.put("datas", list);
			ads = ReflectionUtil.fillMapByReflect(Book.class, map);
		}
		return ads;
	}
	
	/**
	 * The JSON is stored exactly as given, under one entry per group key.
	 */
	public void saveGroup(Long key,String json){
		savePref("dushu_group_detail_"+key, json);
	}
	
	
	/**
	 * Reads the menu cache written by saveMenus, which is a separate entry from the mall
	 * categories.
	 */
	public  List<DuShuCategory> loadMenus() {
		String json = getPref("dushu_categorys","");
		List ads = new ArrayList();
		if(!TextUtils.isEmpty(json)){
			List list = ETMan.getMananger().getGson().fromJson(json, List.class); 			
			Map map = new HashMap();
			map.put("datas", list);
			ads = ReflectionUtil.fillMapByReflect(DuShuCategory.class, map);
		}
		return ads;
	}
	

	public void listMyNote(String category,String type,HttpModuleHandleListener listener) {
		String url = "http://books.example/dushuapi/api.s?h=DuShuQueryByCategoryMenusHandler";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			// If encoding throws, the pairs not yet added are skipped and the request is still
			// sent with the pairs added so far.
			params.add(new BasicNameValuePair("category",URLEncoder.encode(category, "utf-8")));
			params.add(new BasicNameValuePair("type",URLEncoder.encode(type, "utf-8")));
		} catch (UnsupportedEncodingException e) {
		}				
		super.handle(url, params, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List datas = new ArrayList();
				try{
					Gson gson = ETMan.getMananger().getGson();
					Map map = gson.fromJson(json, HashMap.class);
					// The response is mapped into Note objects, and a parse failure yields an
					// empty list.
					datas = ReflectionUtil.fillMapByReflect(Note.class,map);
				}catch(Exception ex){
				}
				return datas;
			}
		});		
	}

	
	
	/**
	 * A parse failure returns an empty list without touching the menu cache; otherwise the parsed
	 * list is saved, even when it is empty, and any save error is ignored.
	 */
	public void listCategorys( HttpModuleHandleListener listener) {
		String url = "http://books.example/dushuapi/api.s?h=BJDuShuQueryCategoryMenusHandler";
		Map params = new HashMap();
		super.handle(url, params, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List datas = new ArrayList();
				try{
					Gson gson = ETMan.getMananger().getGson();
					Map map = gson.fromJson(json, HashMap.class);
					datas = ReflectionUtil.fillMapByReflect(DuShuCategory.class,map);
				}catch(Exception ex){
					return datas;
				}
				try{
					saveMenus(datas);
				}catch(Exception ex){					
				}
				return datas;
			}
		});		
	}
	
	/**
	 * Shares its handler with removeFromGroup; only the "type" value ("add" here, "delete" there)
	 * differs between the two.
	 */
	public void addToGroup(String booksId,HttpModuleHandleListener listener) {
		String url = "http://books.example/dushuapi/api.s?h=DuShuAddRemoveGroupHandler";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("groupId",URLEncoder.encode(booksId, "utf-8")));
			params.add(new BasicNameValuePair("type",URLEncoder.encode("add", "utf-8")));
		} catch (UnsupportedEncodingException e) {
		}				
		super.handle(url, params, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				// The body is not read, so the listener receives "ok" whenever the converter runs.
				return "ok";
			}
		});		
	}
	
	
	public void removeFromGroup(String booksId,HttpModuleHandleListener listener) {
		String url = "http://books.example/dushuapi/api.s?h=DuShuAddRemoveGroupHandler";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("groupId",URLEncoder.encode(booksId, "utf-8")));
			params.add(new BasicNameValuePair("type",URLEncoder.encode("delete", "utf-8")));
		} catch (UnsupportedEncodingException e) {
		}				
		super.handle(url, params, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				return "ok";
			}
		});		
	}

	
	/**
	 * The id is concatenated into the query unencoded, so a null id is sent as the text "null".
	 */
	public void deleteBookMsg(Long id, HttpModuleHandleListener listener) {
		String url = "http://books.example/dushuapi/api.s?h=DuShuDeleteBookMsgHandler&" +
				"id=" + id;
		super.handle(url, new Object(), listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				// Stays the default text when the body is not valid JSON or has no integer "code";
				// a code of 200 gives the success text, and any other code gives the server's
				// "msg".
				String msg = "创建失败";
				try {
					JSONObject obj = new JSONObject(json);
					int code = obj.getInt("code");
					if (code == 200) {
						msg = "操作成功";
					}else {
						msg = obj.getString("msg");
					}
				} catch (Exception e) {					
				}
				return msg;
			}
		});
	}
	
	/**
	 * Same request and message handling as deleteBookMsg, but it targets a group by groupId.
	 */
	public void deleteMyQuanzi(Long groupId, HttpModuleHandleListener listener) {
		String url = "http://books.example/dushuapi/api.s?h=DuShuDeleteQuanziHandler&" +
				"groupId=" + groupId;
		super.handle(url, new Object(), listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				String msg = "创建失败";
				try {
					JSONObject obj = new JSONObject(json);
					int code = obj.getInt("code");
					if (code == 200) {
						msg = "操作成功";
					}else {
						msg = obj.getString("msg");
					}
				} catch (Exception e) {					
				}
				return msg;
			}
		});
	}
	
	/**
	 * Every field except author is URL-encoded and always sent; groupId goes through
	 * String.valueOf, so a null groupId is sent as "null".
	 */
	public void submitLocalBook(String book,String author,String title,String subtitle,String imgUrl,String category,
			String type,Long groupId,HttpModuleHandleListener listener) {
		
		String url = "http://books.example/dushuapi/api.s?h=DuShuImportLocalBookHandler";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("book",URLEncoder.encode(book, "utf-8")));
			params.add(new BasicNameValuePair("title",URLEncoder.encode(title, "utf-8")));
			params.add(new BasicNameValuePair("subtitle",URLEncoder.encode(subtitle, "utf-8")));
			params.add(new BasicNameValuePair("imgUrl",URLEncoder.encode(imgUrl, "utf-8")));
			params.add(new BasicNameValuePair("category",URLEncoder.encode(category, "utf-8")));
			params.add(new BasicNameValuePair("type",URLEncoder.encode(type, "utf-8")));
			params.add(new BasicNameValuePair("groupId",URLEncoder.encode(String.valueOf(groupId), "utf-8")));
			// The author pair is added only when author is non-empty.
			if(!TextUtils.isEmpty(author))
				params.add(new BasicNameValuePair("author",URLEncoder.encode(author, "utf-8")));
		} catch (UnsupportedEncodingException e) {
		}		
		super.handle(url, params, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				String msg = "创建失败";
				try {
					JSONObject obj = new JSONObject(json);
					int code = obj.getInt("code");
					if (code == 200) {
						msg = "操作成功";
					}else {
						msg = obj.getString("msg");
					}
				} catch (Exception e) {					
				}
				return msg;
			}
		});		
	}
	
	private Long getLastQuanziMsgId(){
		// Defaults to 0 until a pull has stored an id, so the first pull asks from id 0.
		Long id = getPref("quanzi_msg_last_pull_id", 0l);
		return id;				
	}

	final void saveLastQuanziMsgId(Long id){
		savePref("quanzi_msg_last_pull_id", id);
	}
	
	/**
	 * Returns without calling the listener when the list is null or empty; otherwise it joins the
	 * message ids with commas, e.g. ids 5, 9 and 12 give "5,9,12".
	 */
	public void pullBookMsgUps(List<BookMsg> datas, HttpModuleHandleListener listener){

		if(datas == null || datas.size() <1)
			return ;
		
		StringBuilder sb = new StringBuilder("");
		// Marks the first element so the joined string has no leading comma.
		boolean b = true;
		for(int i = 0 ;i < datas.size();i++){
			if(b){ 
				sb.append(datas.get(i).getId());
				b = false;
			}else{
				sb.append(",").append(datas.get(i).getId());
			}
		}
		
		String url = "http://books.example/dushuapi/api.s?h=QueryUpsCommentHandler&" +
				"ids=" + sb.toString();
		super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {

				// Maps each key of the response's "data" object to an integer count.
				Map<String,Integer> datas = new HashMap();
				try{
					Gson gson = ETMan.getMananger().getGson();
					Map map = gson.fromJson(json, HashMap.class);
					Map data = (Map) map.get("data");
					Set<Map.Entry<String,Object>> entrySet = data.entrySet();
					if(data != null){
						for(Map.Entry<String, Object> entry : entrySet){
							// Gson reads JSON numbers as Double, so a value like 3 arrives as 3.0,
							// is printed as "3.0", parsed and cast back to 3.
							datas.put(entry.getKey(), (int)Double.parseDouble(String.valueOf(entry.getValue())));
						}
					}
				}catch(Exception ex){
				}
				return datas;
			}
		});		
		
	}
	/**
	 * The location and page are inserted into the query unencoded; id is used as the page number.
	 */
	public void pullRoundBookMsg(String lots,int id, HttpModuleHandleListener listener) {
		String url = "http://books.example/dushuapi/api.s?h=DuShuQueryRoundMsgHandler&" +
				"location=" + lots+"&page="+id;
		super.handle(url, new Object(), listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List datas = new ArrayList();
				try{
					Gson gson = ETMan.getMananger().getGson();
					Map map = gson.fromJson(json, HashMap.class);
					datas = ReflectionUtil.fillMapByReflect(BookMsg.class,map);
				}catch(Exception ex){
				}
				return datas;
			}
		});		
	}
	
	/**
	 * Same paged BookMsg query as pullRoundBookMsg, but it is keyed by a person id.
	 */
	public void pullBookMsgByPersonId(String personId,int id, HttpModuleHandleListener listener) {
		String url = "http://books.example/dushuapi/api.s?h=DuShuQueryBookMsgByUserIdHandler&" +
				"id=" + personId+"&page="+id;
		super.handle(url, new Object(), listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List datas = new ArrayList();
				try{
					Gson gson = ETMan.getMananger().getGson();
					Map map = gson.fromJson(json, HashMap.class);
					datas = ReflectionUtil.fillMapByReflect(BookMsg.class,map);
				}catch(Exception ex){
				}
				return datas;
			}
		});		
	}
	
	/**
	 * Same paged BookMsg query, but it is keyed by a book id.
	 */
	public void pullBookMsgByBookId(String bookId,int id, HttpModuleHandleListener listener) {
		String url = "http://books.example/dushuapi/api.s?h=DuShuQueryBookMsgByBookIdHandler&" +
				"id=" + bookId+"&page="+id;
		super.handle(url, new Object(), listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List datas = new ArrayList();
				try{
					Gson gson = ETMan.getMananger().getGson();
					Map map = gson.fromJson(json, HashMap.class);
					datas = ReflectionUtil.fillMapByReflect(BookMsg.class,map);
				}catch(Exception ex){
				}
				return datas;
			}
		});		
	}

	
	public void pullMyNoteMsg(HttpModuleHandleListener listener) {
		Long id = getLastQuanziMsgId();
		String url = "http://books.example/dushuapi/api.s?h=DuShuQueryMyBookMsgHandler";
		super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List datas = new ArrayList();
				try{
					Gson gson = ETMan.getMananger().getGson();
					Map map = gson.fromJson(json, HashMap.class);
					datas = ReflectionUtil.fillMapByReflect(BookMsg.class,map);
				}catch(Exception ex){
				}
				return datas;
			}
		});		
	}

	/**
	 * Same paged BookMsg query, but it is keyed by a group id.
	 */
	public void pullBookMsgByGroup(String groupId,int id, HttpModuleHandleListener listener) {
		String url = "http://books.example/dushuapi/api.s?h=DuShuQueryGroupMsgHandler&" +
				"id=" + groupId+"&page="+id;
		super.handle(url, new Object(), listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List datas = new ArrayList();
				try{
					Gson gson = ETMan.getMananger().getGson();
					Map map = gson.fromJson(json, HashMap.class);
					datas = ReflectionUtil.fillMapByReflect(BookMsg.class,map);
				}catch(Exception ex){
				}
				return datas;
			}
		});		
	}


	/**
	 * Asks only for messages after the stored id, then saves the highest id seen so the next call
	 * continues from there; e.g. a stored id of 40 and returned ids 41, 45 and 43 save 45.
	 */
	public void pullQuanziMsg(HttpModuleHandleListener listener) {
		Long lastId = getLastQuanziMsgId();
		String url = "http://books.example/dushuapi/api.s?h=DuShuBookMsgHandler&lastId="+lastId;
		super.handle(url, new HashMap(), listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List datas = new ArrayList();
				try{
					Gson gson = ETMan.getMananger().getGson();
					Map map = gson.fromJson(json, HashMap.class);
					datas = ReflectionUtil.fillMapByReflect(BookMsg.class,map);					
					// Starting from lastId keeps the stored id unchanged when the response has no
					// messages.
					Long localId = lastId;
					if(datas != null){
						for(Iterator<BookMsg> iter = datas.iterator();iter.hasNext();){
							BookMsg msg = iter.next();
							localId = Math.max(localId, msg.getId());
						}
					}
					// Skipped when parsing throws, so a failed pull does not move the stored id.
					saveLastQuanziMsgId(localId);


				}catch(Exception ex){
				}
				return datas;
			}
		});
	}

	/**
	 * Written by listCategorys after each successful parse and read back by loadMenus.
	 */
	public void saveMenus(List<DuShuCategory> datas) {
		String json = ETMan.getMananger().getGson().toJson(datas);
		savePref("dushu_categorys", json);
	}
	
	/**
	 * Only one book is kept; each call replaces the previous one.
	 */
	public void saveLastReadNetBook(Book b){
		String json = ETMan.getMananger().getGson().toJson(b);
		savePref("lastread_netbook", json);
	}
	
	public Book getLastReadNetBook(){
		String json = getPref("lastread_netbook",""); 
		Book b = ETMan.getMananger().getGson().fromJson(json, Book.class);
		return b;		
	}
}
