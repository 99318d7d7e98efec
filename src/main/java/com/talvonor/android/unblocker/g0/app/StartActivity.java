/*
 * Splash screen that unpacks two bundled zip assets on first launch only, then opens
 * WelcomeActivity. The data archive goes into the app's data directory and the obb archive onto
 * external storage. onCreate goes straight on when neither archive is bundled or a stored flag
 * shows extraction already succeeded. Otherwise it shows a progress dialog that cannot be
 * cancelled and extracts on a worker thread. That thread posts 1 for success or 0 for failure to
 * mHandler, which stores the flag on success and opens the welcome screen either way.
 */
package com.talvonor.android.unblocker.g0.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StartActivity extends Activity {

	private String fileName = "ccdata"; 
	private String key = "state"; 
	private ProgressDialog progressDialog;
	private String noticeTitle = "游戏提示";
	private String noticeMsg = "第一次进入需要解压数据，请稍后...";

	//根据数据文件的目录确定以下
	private boolean once = false;
	/**
	 * Placeholders in target paths that getPath swaps for real directories.
	 */
	private String dataDirMarker = "$$Da";
	private String sdCardMarker = "$$Sd";
	private String packageMarker = "$$pack";	
	private String assetsData = "data.cfbe";
	private String assetsObb = "obb.cfbe";
	//---------------------------------------------------------------------------------------------

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		super.handleMessage(msg);
		SharedPreferences settings = getSharedPreferences(fileName, Activity.MODE_PRIVATE);
		// The flag is written only when extraction succeeded, so later launches skip it; after an
		// error the next launch tries again.
		if (msg.what == 1) {
			settings.edit().putBoolean(key, true).commit(); 
		}
		startWelcome();
		};
	};	
	
	private void startWelcome(){
		Intent intent = new Intent(this, WelcomeActivity.class);   
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			String[] files =  getAssets().list("");
			List<String> list = Arrays.asList(files);
			// Without either archive there is nothing to extract; if listing the assets fails, the
			// code falls through to the flag check.
			if(!(list.contains(assetsData) || list.contains(assetsObb))){
				startWelcome();
				return;
			}	
		} catch (IOException e) {
			e.printStackTrace();
		}	
	
		SharedPreferences settings = getSharedPreferences(fileName, Activity.MODE_PRIVATE);
		once = settings.getBoolean(key, false);
	
		if (once) {
			startWelcome();
		}else{
			progressDialog= new ProgressDialog(this);   
			progressDialog.setProgress(0);  
			progressDialog.setProgress(1); 
			progressDialog.setTitle(noticeTitle); 
			progressDialog.setMessage(noticeMsg); 
			progressDialog.setCancelable(false); 
			progressDialog.show(); 
			new Thread(){  
				public void run() {  
					super.run();  
					boolean done = unzipGameData();
					Message msg=new Message();  
					msg.what = done ? 1 : 0;
					mHandler.sendMessage(msg);  
				};  
			}.start(); 	
		}
	}

	@SuppressLint("SdCardPath")
	public String getPath(String name) {
		// Example: "$$Da/$$pack/" becomes "/data/data/" followed by the package name and a slash.
		name = name.replace(dataDirMarker, "/data/data");
		name = name.replace(sdCardMarker, Environment.getExternalStorageDirectory().toString());
		name = name.replace(packageMarker, getPackageName()); 
		return name;
	}	

	private boolean unzipGameData() {
		boolean done = unzipAsset( dataDirMarker + "/" + packageMarker + "/", assetsData);//解压data到目录下
		// The obb archive is extracted even when the data archive failed, and the result is true
		// only when both succeed.
		return unzipAsset( sdCardMarker + "/" , assetsObb) && done;//解压obb文件
	}	

	@SuppressLint("SdCardPath")
	private boolean unzipAsset(String savePathRoot, String zipFileName) {
		AssetManager assetManager = getAssets();
		String rootPath = getPath(savePathRoot);
		
		File rootDir=new File(rootPath);	
		if(!rootDir.exists()){
			rootDir.mkdirs(); 
		}
	
		try {
			ZipInputStream inZip=new ZipInputStream(assetManager.open(zipFileName));	
			ZipEntry zipEntry;	
			try {
				while((zipEntry=inZip.getNextEntry())!=null)	
				{
					String entryName = zipEntry.getName();
					File entryFile = new File(rootPath + entryName);
					// Entries already on disk are skipped, so a retry resumes instead of
					// overwriting; directory entries are created and then skipped.
					if(!entryFile.exists()){
						if(zipEntry.isDirectory())
						{
							entryFile.mkdirs();
							continue;
						}
						
						byte[] buffer = new byte[2 * 1024];
						// The parent directory is made here because a file entry may come before
						// its directory entry, or without one.
						File parentDir = new File(entryFile.getParent());
						if(!parentDir.exists()){
							parentDir.mkdirs();
						}
						try (BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(entryFile), buffer.length)) {
							int len = -1;
							// The zip stream returns -1 at the end of the current entry, not of
							// the whole archive, so each file gets only its own bytes.
							while((len=inZip.read(buffer, 0, buffer.length))!=-1)
							{
								bos.write(buffer, 0, len);
							}
							bos.flush();
						} catch (IOException e) {
							// A partial file would be skipped as existing when extraction is tried again.
							entryFile.delete();
							throw e;
						}
					} 
				}
			}catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				inZip.close();
			}
		} catch (Exception e1) {
			// An archive that is not among the assets has nothing to extract.
			e1.printStackTrace();
		}
		return true;
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// The dialog is still showing when startWelcome finishes the activity, so it is dismissed
		// here to avoid leaking its window.
		if (progressDialog!=null) { 
			progressDialog.dismiss();  
			progressDialog = null; 
		}
	}

}
