/*
 * Static helpers for an Android app. They cover org.json access that turns exceptions into null, a
 * sentinel or a caller default, and screen size and dp/px conversion. They also cover
 * SharedPreferences writes, Handler messages, runtime permission requests, and picking a gallery
 * image and resolving it to a file path. GetImagePathFromAlbumResult is meant to read the result
 * Intent of the picker that OpenPhotoAlbum starts, matched by the request code the caller passes
 * as whatID. Screen size and the external files directory use the application-wide context from
 * App.Context(), and the directory is cached in a static field after its first lookup.
 */
package com.example.epcr.extra;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.epcr.job.actor.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class GongJu {

	public static void Log(String data) {
		Log.d(">>>>",data);
	}

	/**
	 * Any parse failure, including malformed text, yields null, so callers must null-check instead
	 * of catching.
	 */
	public static JSONObject JsonParseObjectString(String string){
		try{
			return new JSONObject(string);
		}
		catch(Exception ex){
			return null;
		}
	}

	/**
	 * Returns {widthPx, heightPx, widthDp, heightDp}. The dp values divide by density and
	 * truncate, so 1080 px at density 3.0 gives 360 dp.
	 */
	public static int[] GetScreenSize(){
		WindowManager wm = (WindowManager) App.Context().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;             //屏幕宽度（像素）
		int height = dm.heightPixels;           //屏幕高度（像素）
		float density = dm.density;             //屏幕密度（0.75 / 1.0 / 1.5）
		int densityDpi = dm.densityDpi;         //屏幕密度dpi（120 / 160 / 240）

		//屏幕宽度算法:屏幕宽度（像素）/屏幕密度
		int screenWidth = (int)(width / density);   //屏幕宽度(dp)
		int screenHeight = (int)(height / density); //屏幕高度(dp)
		Log("屏幕宽度（像素）：" + width);
		Log("屏幕高度（像素）：" + height);
		Log("屏幕密度（0.75 / 1.0 / 1.5）：" + density);
		Log("屏幕密度dpi（120 / 160 / 240）：" + densityDpi);
		Log("屏幕宽度（dp）：" + screenWidth);
		Log("屏幕高度（dp）：" + screenHeight);
		return new int[]{width,height,screenWidth,screenHeight};
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest whole dp: 100 px at density 1.5 is
	 * 66.67, plus 0.5 is 67.17, which gives 67.
	 */
	public static int Px_Dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Same rounding as Px_Dp in the other direction: 10 dp at density 2.75 is 27.5, plus 0.5 is
	 * 28.0, which gives 28.
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static JSONArray JsonParseArrayString(String string){
		try{
			return new JSONArray(string);
		}
		catch(Exception ex){
			return null;
		}
	}

	public static boolean JsonPut(JSONObject jsonObj,String key,Object value){
		try{
			jsonObj.put(key,value);
			return true;
		}catch(Exception ex){
			return false;
		}
	}

	/**
	 * A missing key or a value that cannot be read as an int returns Integer.MIN_VALUE as the
	 * failure sentinel.
	 */
	public static int JsonGetInt(JSONObject jsonObj,String key){
		try{
			return jsonObj.getInt(key);
		}catch(Exception ex){
			return Integer.MIN_VALUE;
		}
	}

	/**
	 * Same lookup as the two-argument form, but the caller picks the value returned on failure.
	 */
	public static int JsonGetInt(JSONObject jsonObj,String key,int defaultValue){
		try{
			return jsonObj.getInt(key);
		}catch(Exception ex){
			return defaultValue;
		}
	}

	public static int JsonGetInt(JSONArray jsonObj,int index){
		try{
			return jsonObj.getInt(index);
		}catch(Exception ex){
			return Integer.MIN_VALUE;
		}
	}

	/**
	 * Returns null when the key is absent or the lookup throws.
	 */
	public static String JsonGetString(JSONObject jsonObj,String key){
		String result = null;
		try{
			result = jsonObj.getString(key);
		}catch(Exception ex){}
		return result;
	}

	/**
	 * def is returned for every failed lookup, not only for an absent key.
	 */
	public static String JsonGetString(JSONObject jsonObj,String key,String def){
		String result = null;
		try{
			result = jsonObj.getString(key);
		}catch(Exception ex){}
		return (result == null ? def : result);
	}

	public static String JsonGetString(JSONArray jsonObj,int index){
		String result = null;
		try{
			result = jsonObj.getString(index);
		}catch(Exception ex){}
		return result;
	}

	public static JSONArray JsonGetArray(JSONObject jsonObj,String key){
		JSONArray result = null;
		try{
			result = jsonObj.getJSONArray(key);
		}catch(Exception ex){}
		return result;
	}

	public static JSONArray JsonGetArray(JSONArray jsonObj,int index){
		JSONArray result = null;
		try{
			result = jsonObj.getJSONArray(index);
		}catch(Exception ex){}
		return result;
	}

	public static JSONObject JsonGetObject(JSONObject jsonObj,String key){
		JSONObject result = null;
		try{
			result = jsonObj.getJSONObject(key);
		}catch(Exception ex){}
		return result;
	}

	public static JSONObject JsonGetObject(JSONArray jsonObj,int index){
		JSONObject result = null;
		try{
			result = jsonObj.getJSONObject(index);
		}catch(Exception ex){}
		return result;
	}

	/**
	 * True only for exactly 18 characters that all pass Character.isDigit. "123456789012345678"
	 * passes; a 17-character string or one with a letter fails. isDigit also accepts non-ASCII
	 * Unicode digits.
	 */
	public static boolean IsGoodsID(String goodsID){
		if(goodsID == null) {
			return false;
		}
		if(goodsID.length() != 18){
			return false;
		}
		for(int i = 0;i<goodsID.length();i++){
			char c = goodsID.charAt(i);
			if(Character.isDigit(c) == false){
				return false;
			}
		}
		return true;
	}

	/**
	 * Lazily filled cache of the app's external files directory path, set on the first
	 * GetExternalFilesDir call.
	 */
	private static String _external_files_dir;

	public static String GetExternalFilesDir(){
		if(_external_files_dir == null) {
			// An empty type name asks for the root of the app-specific external files directory
			// rather than a subfolder.
			_external_files_dir = App.Context().getExternalFilesDir("").getAbsolutePath();
		}
		return _external_files_dir;
	}

	/**
	 * Returns the character code at the middle index: for "abcd" the index is 4/2 = 2, so 'c'
	 * gives 99. An empty string returns 0.
	 */
	public static int GetFeatureNumber(String uuid){
		int length = uuid.length();
		if(length <= 0) {
			return 0;
		}
		int result = (int)uuid.charAt(length / 2);
		return result < 0 ? -result : result;
	}

	/**
	 * Each overload uses apply(), which commits to memory at once and writes to disk in the
	 * background without reporting failure.
	 */
	public static void EditPreferences(String key,String value,SharedPreferences pre){
		SharedPreferences.Editor editor = pre.edit();
		editor.putString(key,value);
		editor.apply();
	}

	public static void EditPreferences(String key,int value,SharedPreferences pre){
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt(key,value);
		editor.apply();
	}

	public static void EditPreferences(String key,boolean value,SharedPreferences pre){
		SharedPreferences.Editor editor = pre.edit();
		editor.putBoolean(key,value);
		editor.apply();
	}

	public static void EditPreferences(String key,float value,SharedPreferences pre){
		SharedPreferences.Editor editor = pre.edit();
		editor.putFloat(key,value);
		editor.apply();
	}

	public static void RemovePreferences(String key,SharedPreferences pre){
		SharedPreferences.Editor editor = pre.edit();
		editor.remove(key);
		editor.apply();
	}

	/**
	 * whatID becomes Message.what, which the handler's handleMessage uses to tell requests apart.
	 */
	public static void SendMessageToHandler(int whatID,Handler handler){
		Message message = new Message();
		message.what = whatID;
		handler.sendMessage(message);
	}
	/**
	 * delay is in milliseconds before the message is delivered.
	 */
	public static void SendMessageToHandler(int whatID, Handler handler,int delay){
		Message message = new Message();
		message.what = whatID;
		handler.sendMessageDelayed(message,delay);
	}

	/**
	 * If either storage permission is missing, it only requests both with request code 1 and does
	 * not open the picker, so the caller must try again once access is granted. Otherwise whatID
	 * is the request code that comes back in onActivityResult.
	 */
	public static void OpenPhotoAlbum(int whatID,Activity activity){
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
					,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		} else {
			Intent album = new Intent(Intent.ACTION_GET_CONTENT);
			album.setType("image/*");
			//需要回调
			activity.startActivityForResult(album,whatID);
		}
	}

	/**
	 * 调用系统相册结束后调用
	 */
	public static String GetImagePathFromAlbumResult(Intent data, Activity activity){
		String path = null;
		//通过intent data获取
		Uri uri = data.getData();
		// Three sources are handled: document URIs from the media or downloads providers, plain
		// content URIs, and file URIs. Any other document authority or scheme leaves path null.
		if(DocumentsContract.isDocumentUri(activity,uri)){
			String docID = DocumentsContract.getDocumentId(uri);
			if("com.android.providers.media.documents".equals(uri.getAuthority())){
				// Media document IDs have the form "type:rowId", so "image:42" gives id "42" and
				// the selection "_id=42".
				String id = docID.split(":")[1];
				String selection = MediaStore.Images.Media._ID + "=" + id;
				path = _getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,selection,activity);
			}
			else if("com.android.providers.downloads.documents".equals(uri.getAuthority())){
				// Download document IDs are parsed as a long row ID. A non-numeric ID leaves path
				// null.
				try{
					Uri c = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docID));
					path = _getImagePath(c,null,activity);
				}catch(NumberFormatException ex){
					path = null;
				}
			}
		}else if("content".equalsIgnoreCase(uri.getScheme())){
			path = _getImagePath(uri,null,activity);
		}else if("file".equalsIgnoreCase(uri.getScheme())){
			path = uri.getPath();
		}
		return path;
	}

	/**
	 * Queries the URI and reads the MediaStore DATA column of the first row. The result is null
	 * when the query returns no cursor or no rows, and the finally block closes the cursor either
	 * way.
	 */
	private static String _getImagePath(Uri uri,String selection,Activity activity){
		String path = null;
		Cursor c = activity.getContentResolver().query(uri,null,selection,null,null);
		if(c != null)
		{
			try{
				if(c.moveToFirst()){
					path = c.getString(c.getColumnIndex(android.provider.MediaStore.Images.Media.DATA));
				}
			}finally{
				c.close();
			}
		}
		return path;
	}

	public static boolean DeleteFile(String path){
		return FileUtils.DeleteFile(new File(path));
	}

	/**
	 * Hides the navigation bar and lays content out behind it and the status bar. IMMERSIVE keeps
	 * the bar hidden after interaction until the user swipes it back.
	 */
	public static void HideBottomUIMenu(Activity activity) {
		//隐藏虚拟按键，并且全屏
		View decorView = activity.getWindow().getDecorView();
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE;
		decorView.setSystemUiVisibility(uiOptions);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}
	/**
	 * If any of the three permissions is missing, all three are requested together with request
	 * code 1. Otherwise it only logs.
	 */
	public static void CheckPermission(Activity activity){
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(activity,Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED)
		{
			GongJu.Log("Permission not through...");
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
					,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.RECORD_AUDIO}, 1);
		}
		else{
			GongJu.Log("Permission through...");
		}
	}

	/**
	 * Copies in 4 KB chunks until read returns -1. On IOException the trace is printed and the
	 * bytes read so far are returned. The stream is left open for the caller to close.
	 */
	public static byte[] StreamToBytes(InputStream is){
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 4];
		int n = 0;
		try{
			while(-1 != (n = is.read(buffer))){
				os.write(buffer,0,n);
			}
		}catch (IOException ex){
			ex.printStackTrace();
		}
		return os.toByteArray();
	}
}
