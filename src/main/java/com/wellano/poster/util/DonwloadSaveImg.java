/*
 * Fetches an image from a URL on a background thread, decodes it to a Bitmap, writes it as a JPEG
 * into the camera folder and reports the outcome through DownImagesListener. donwloadImg stores
 * the context, URL and listener in static fields that saveFileRunnable then reads, so it has to
 * run before any save method that needs context. saveFile, downImg and saveBitmap save a given
 * Bitmap directly. saveBitmap chooses a folder by device brand and, on Android Q and later, writes
 * through MediaStore via saveSignImage.
 */
package com.wellano.poster.util;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.UriUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;

/**
 * Downloads images and saves bitmaps to the gallery. All state is static, so downloads run one at
 * a time, each with its own URL and listener.
 */
public class DonwloadSaveImg {

	/**
	 * Set by donwloadImg and used by every save method for broadcasts or the ContentResolver, so
	 * it must be set before any of them runs.
	 */
	private static Context context;
	/**
	 * Holds the last decoded image; with an empty filePath no download happens and run saves
	 * whatever bitmap is still held here.
	 */
	private static Bitmap mBitmap;
	private static ProgressDialog mSaveDialog;
	private static final String TAG = "PictureActivity";
	private static String mSaveMessage = "失败";
	/**
	 * Read by saveFileRunnable as the download URL, but saveBitmap overwrites it with the path it
	 * saved to.
	 */
	private static String filePath ;
	private static DownImagesListener  listener;

	/**
	 * The context is assigned on the caller's thread outside the lock, while the URL and listener
	 * are assigned inside it so a waiting thread cannot replace them mid-run.
	 */
	public static void donwloadImg(Context context,String fileStr,DownImagesListener listener) {
		DonwloadSaveImg.context=context;
		new Thread(() -> {
			synchronized (DonwloadSaveImg.class) {
				DonwloadSaveImg.filePath =fileStr;
				DonwloadSaveImg.listener =listener;
				saveFileRunnable.run();
			}
		}).start();
	}

	/**
	 * Runs on the download thread, so listener callbacks arrive off the main thread and UI work in
	 * them has to be posted back.
	 */
	private static Runnable saveFileRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				//网络图片
				if(!TextUtils.isEmpty(filePath)){
					URL url = new URL(filePath);
					InputStream inputStream = url.openStream();
					mBitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
				}

				//图片的保存
				if(todownload(mBitmap)){
					mSaveMessage = "图片保存成功";
					listener.success(mSaveMessage);
				}else {
					mSaveMessage = "图片保存失败";
					listener.error("图片保存失败");
				}

			} catch (Exception e) {
				mSaveMessage = "图片保存失败";
				listener.error("图片保存失败");
				e.printStackTrace();
			}

		}
	};


	private static Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mSaveDialog.dismiss();
			Log.d(TAG, mSaveMessage);
			listener.success(mSaveMessage);
		}
	};


	/**
	 * 图片保存为File
	 * @param mBitmap
	 */
	public static void saveFile(Bitmap mBitmap) {
		try {
			//文件夹不存在，则创建它
			File sdCardDir = new File(Environment.getExternalStorageDirectory().getPath());
			if (!sdCardDir.exists()) {
				sdCardDir.mkdir();
			}
			//生成不重复的BitmapName，不然在指定文件夹里面不用覆盖掉不然就会存储一张覆盖一张
			String newBitmapName = UUID.randomUUID().toString() + ".jpg";
			//存放图片所添加的DCIM的绝对路径，保存到相册中也是这个路径
			String filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + newBitmapName;
			//通过指定路径创建个File
			File file = new File(filePath);
			//创建一个文件输出流指向这个File
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
			//把BitmapPicture压进指向file文件的缓存中
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bufferedOutputStream);

			//把数据从缓存区写入文件
			bufferedOutputStream.flush();

			//关闭
			bufferedOutputStream.close();

			//能添加的话这里会自动导入相册
			Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			//这里Uri是从前面的filepath创建
			Uri uri = Uri.fromFile(file);
			scannerIntent.setData(uri);
			// Failures are only printed and nothing is returned, so the caller cannot tell whether
			// the save worked.
			context.sendBroadcast(scannerIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Writes the bitmap as JPEG at quality 80 into DCIM/Camera and asks the media scanner to index
	 * it. A null bitmap (content that did not decode) or any exception returns false.
	 */
	public static boolean todownload(Bitmap bitmap) {
		try {
			if (bitmap == null) {
				return false;
			}
			// mkdir creates only the last folder; if DCIM is absent the FileOutputStream throws
			// and the method returns false.
			File appDir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera");
			if (!appDir.exists()) {
				appDir.mkdir();
			}
			// The name is the current time in milliseconds, so two saves in the same millisecond
			// write to the same file.
			String fileName=appDir.getPath()+ File.separator+System.currentTimeMillis() + ".jpg";
			File file = new File( fileName);
			BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
			outputStream.flush();
			outputStream.close();

			Uri uri= Uri.fromFile(file);

			context.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "saveImage3: "+e);
			return false;
		}
	}

	/**
	 * 图片保存本地
	 * @param bitmap
	 * @return
	 */
	public static boolean downImg(Bitmap bitmap) {
		try{
			if(bitmap!=null){
				if(saveBitmap(bitmap,System.currentTimeMillis() + ".jpg")){
					return  true;
				}else{
					return  false;
				}
			}else{
				return false;
			}
		}catch (Exception e ){
			return  false;
		}
	}


	/**
	 * 保存 bitmap
	 *
	 * @param bitmap
	 * @param picname
	 */
	public static boolean saveBitmap(Bitmap bitmap, String picname) {
		File file=null;
		String fileName = "";
		try {
			// The first brand check is case-sensitive and the second is not; both pick
			// DCIM/Camera, while any other brand saves in DCIM itself.
			String brand = Build.BRAND;
			if (brand.equals("xiaomi")) {// 小米手机
				fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + picname;
			} else if (brand.equalsIgnoreCase("Huawei")) {// 华为
				fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + picname;
			} else {// 其他系统图片路径
				fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + picname;
			}
			Log.d(TAG, "fileName--"+fileName);

			// On Q and above, saving goes through saveSignImage and returns whether it saved. An
			// empty result leaves filePath set to the brand-based path.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				Log.d(TAG, "saveBitmap brand ="+brand);
				String signUrl = saveSignImage(picname, bitmap);
				if(EmptyUtils.isNotEmpty(signUrl)){
					filePath=signUrl;
				}else {
					filePath=fileName;
				}
				return  EmptyUtils.isNotEmpty(signUrl);
			} else {
				{
					Log.d(TAG, "saveBitmap brand"+brand);
				}
				// Before Q an existing file with the same name is deleted so the new image
				// replaces it.
				file = new File(fileName);
				if (file.exists())
					file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only before Q, because Q returns above, or after the first try threw; if file
		// was never set, the stream constructor throws and false is returned.
		try {
			FileOutputStream out = new FileOutputStream(file);
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				out.flush();
				out.close();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// 高于 Android Q  保存路径不一样
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					Uri uri=	context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);

					if(uri!=null) {
						File ntFile=UriUtils.uri2File(uri);
						fileName= ntFile.getPath();
					}
				} else {
					// Before Q, insertImage adds a copy of the written file to the gallery under
					// picname.
					MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), picname, null);
				}
			}
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException", "FileNotFoundException:" + e.getMessage());
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			Log.e("IOException", "IOException:" + e.getMessage());
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			Log.e("IOException", "IOException:" + e.getMessage());
			e.printStackTrace();
			return false;
		}

		// Leaves the saved path in filePath for callers that read it afterwards.
		filePath = fileName;
		return true;
	}

	/**
	 * Inserts a MediaStore row named bitName under DCIM on Q and later, writes the JPEG through
	 * the returned URI and returns the file path resolved from it; an empty string means the
	 * insert failed or an exception occurred.
	 */
	public static String saveSignImage(String bitName, Bitmap mBitmap) {
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, bitName);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/");
			}else{
				values.put(MediaStore.MediaColumns.DATA,  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
			}
			values.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");
			Uri insertUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			if (insertUri != null) {
				OutputStream os = context.getContentResolver().openOutputStream(insertUri);
				if (os != null) {
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
					os.flush();
					os.close();
				}
				File ntFile=	UriUtils.uri2File(insertUri);
				return ntFile.getPath();
			}
		}catch (Exception e){
			e.printStackTrace();

		}
		return "";
	}


	/**
	 * success receives a status message such as the saved-text string, not a file name, whatever
	 * its parameter is called.
	 */
	public   interface  DownImagesListener{
		public   void   success(String  name);
		public   void   error (String  msg);
	}

}
