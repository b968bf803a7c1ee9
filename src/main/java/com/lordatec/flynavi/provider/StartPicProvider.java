/*
 * Manages the start-up picture. downloadImage fetches image bytes over HTTP, writeToFile stores
 * them in the startPic folder under app files, and saveInfo records the picture's metadata in
 * StartPicStore. The other methods read that stored metadata to decide whether to show the
 * picture, for how long, and whether a remote picture is already on disk. Each file path is the
 * URL text after its last slash, so writeToFile, isImageCached and loadBitmap must keep the same
 * naming rule.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordatec.flynavi.common.storage.StartPicStore;
import com.lordatec.flynavi.common.util.StreamUtils;
import com.lordatec.flynavi.common.util.http.HttpClientHolder;
import com.lordatec.flynavi.model.StartPicInfo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public final class StartPicProvider {

	private Context context = null;

	private StartPicStore store = null;
	
	private File startPicDir = null;

	public StartPicProvider(Context context) {

		this.context = context.getApplicationContext();
		this.store = new StartPicStore(this.context);

		startPicDir = new File(this.context.getFilesDir(), "startPic");
		
		// The folder is created here so that later writes can open files in it directly.
		if (!startPicDir.exists()) {
			startPicDir.mkdir();
		}
	}

	public static ByteArrayOutputStream downloadImage(String imageUrl)
	{
		ByteArrayOutputStream baos = null;
		InputStream is = null;
		HttpClient client = HttpClientHolder.getClient();
		HttpGet getRequest = new HttpGet(imageUrl);
		try {
			HttpResponse response = client.execute(getRequest);
			// Only a 200 response yields bytes; any other status returns null, and so does an
			// exception, which also discards partly copied data.
			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				baos = new ByteArrayOutputStream();
				is = response.getEntity().getContent();
				StreamUtils.copy(is, baos);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			baos = null;
		}
		finally {
			// Aborting the request in every case releases its connection in the shared client.
			getRequest.abort();
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return baos;
	}

	public final void saveInfo(StartPicInfo info)
	{
		store.saveStartPicInfo(info);
	}


	public final void writeToFile(ByteArrayOutputStream baos, String imageUrl)
	{
		// The file name is the part after the last slash, so "a/b/c.png" becomes "c.png"; with no
		// slash, lastIndexOf returns -1 and the whole string is used.
		final File imageFile = new File(startPicDir, imageUrl.substring(imageUrl.lastIndexOf("/") + 1));

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(imageFile));
			baos.writeTo(bos);
		}
		catch (Exception e) {
			// Write errors are only logged, so the caller is not told when the file was not
			// written.
			e.printStackTrace();
		}
		finally{
			if(bos != null){
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final boolean isInShowPeriod() {
		final StartPicInfo info = store.loadStartPicInfo();
		final Date start = info.getStartTime();
		final Date end = info.getEndTime();
		final Long current = System.currentTimeMillis();
		
		// True only when both dates are set and the current time lies strictly between them; a
		// time equal to the start or the end counts as outside.
		return start != null && end != null && current != null && current > start.getTime() && current < end.getTime();
	}

	public final long getDuration(){
		StartPicInfo info = store.loadStartPicInfo();
		return info.getContinueTime();
	}

	public final boolean isImageCached(StartPicInfo info) {
		String remoteUrl = info.getUrl();
		StartPicInfo localInfo = store.loadStartPicInfo();
		String localUrl = localInfo.getUrl();
		// The picture counts as cached only when the stored URL equals the new one and its file
		// exists, so a changed URL counts as not cached even if an old file is present.
		if (localUrl != null && localUrl.equals(remoteUrl)) {
			return new File(startPicDir, localUrl.substring(localUrl.lastIndexOf("/") + 1)).exists();
		}
		return false;
	}

	/**
	 * 是否显示启动图片：已保存图片地址时以保存的显示标识为准，否则返回true。
	 */
	public final boolean isEnabled(){
		StartPicInfo info = store.loadStartPicInfo();
		if(info.getUrl() != null){
			return info.isDisplay();
		}
		return true;
	}
	
	/**
	 * 加载图片的bitmap对象。
	 */
	public final Bitmap loadBitmap(){
		final StartPicInfo info = store.loadStartPicInfo();
		Bitmap bitmap = null;
		String url = info.getUrl();
		if(url != null){
			String filename = url.substring(url.lastIndexOf("/") + 1);
			File file = new File(startPicDir, filename);
			// decodeFile yields null when the file is absent or cannot be decoded, so the caller
			// may receive a null bitmap.
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		return bitmap;
	}

	/**
	 * 清除保存的图片及图片信息
	 */
	public final void clearCache() {
		File[] files = startPicDir.listFiles();
		if(files != null && files.length > 0){
			for(File f: files){
				// Files are only marked with deleteOnExit here, while the stored info is cleared
				// right away.
				f.deleteOnExit();
			}
		}
		store.clearStartPicInfo();
	}
}
