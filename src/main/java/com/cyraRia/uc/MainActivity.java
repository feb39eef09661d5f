/*
 * Unity player activity that also acts as the Android side for platform login, payment, device
 * info, photo picking and voice clips, replying to Unity through UnitySendMessage. onCreate
 * initialises the UC SDK through LoginUC and creates the update manager. Photo requests store a
 * target directory and file name in fields, then start another activity. onActivityResult either
 * routes the image through a 128x128 crop or decodes it directly, then SaveBitmap writes a PNG
 * using those stored fields and Unity is notified. Audio recording keeps its recorder and output
 * file in fields between AVAudioRecorderAndroid and AVAudioRecorderStop.
 */
package com.cyraRia.uc;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
	
	/**
	 * Directory set by each OnClick method and read later by SaveBitmap, so it must be set before
	 * that request's result arrives.
	 */
	private String filePath;  
	/**
	 * File name used for cropped photos (SaveBitmap with isphoto 0).
	 */
	private String fileName;
	/**
	 * File name used for images picked through OnClickSelectScreen (SaveBitmap with isphoto 1).
	 */
	private String photo_name;
	Context mContext=null;
	TextView tv=null;
	private UpdateManager mUpdateManager;
	/**
	 * Set when recording starts; read again on stop to find the output path.
	 */
	private File myRecAudioFile; 
	/**
	 * Non-null only while a recording is running: it is set to null when starting fails and after
	 * stop.
	 */
	private MediaRecorder mMediaRecorder;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext=this;
		// Must run here so LoginUC holds this activity before any payment.
		LoginUC.init(this);
		mUpdateManager = new UpdateManager(this);
	}
	
	public void login(){
		Log.d("debug","Here login by UC.");
		LoginUC.login(this);
	}
	
	public void enterPlatform(){
		Log.d("debug","Here enterPlatform.");
		LoginUC.enter(this);
	}
	
	public void buyCommodity(String orderId, int serverId, String roleId, String roleName, String grade, float amount){
		Log.d("debug","Here buyCommodity.");
		LoginUC.buyCommodity(orderId,serverId,roleId,roleName,grade,amount);
	}
	
	/**
	 * check the update
	 * */
	public void updateNewVersion(final String updateUrl)
	{
		mUpdateManager.checkUpdateInfo(updateUrl);
	}
	
	/**
	 * get the current version 
	 */
	public String GetNowVersion()
	{
		PackageManager manager = getPackageManager();
		// Stays "" if the package lookup fails.
		String appVersion="";
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			appVersion = info.versionName; // 版本名
			}
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		} 
		
		return appVersion;
	}
	
	protected void onNewIntent(Intent intent){
		Log.d("debug","i am back...");
		// Unity is notified before the intent is passed to the superclass.
		UnityPlayer.UnitySendMessage("NdInterface", "OnDidBecomeActive", "");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);      
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
		super.onNewIntent(intent);
	}
	
	public void showDialog(final String title, final String msg, final String obj, final String method, final String mes){
        Log.d("debug","get show dialog msg"); 
        // The dialog is built and shown on the UI thread, so this method may be called from
        // another thread. Pressing the button dismisses the dialog and then sends mes to
        // obj.method.
        this.runOnUiThread(new Runnable() { 
            public void run() { 
                new AlertDialog.Builder(mContext) 
                .setTitle(title) 
                .setMessage(msg) 
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {  
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                    	UnityPlayer.UnitySendMessage(obj, method, mes);
                    }
                }) 
                .show(); 
         } 
     }); 
    }
	
	public String getSystemInfo()
	{
    	String udid = GetDeviceId();
    	String usememory = getAvailMemory();
    	String totalmemory = getTotalMemory();
    	String cpu = getCpuName();
    	String device = getModel();
    	String androidos = getAndroidSdk();
    	// Produces a query string, for example
    	// "do=init&udid=…&cpu=armeabi-v7a&androidos=4.4&device=…&usememory=512 MB&totalmemory=1.95
    	// GB"; the values are joined as they are.
    	return "do=init&udid="+udid+"&cpu="+cpu+"&androidos="+androidos+"&device="+device+"&usememory="+usememory+"&totalmemory="+totalmemory;
	}
	
	private String GetDeviceId()
	{
 	    return Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
	}
	
	private String getAvailMemory() {// 获取android当前可用内存大小    
	    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);           
	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    // Fills mi with the system's current memory figures; availMem is in bytes.
	    am.getMemoryInfo(mi);    
	    //mi.availMem; 当前系统的可用内存
	    return Formatter.formatFileSize(getBaseContext(), mi.availMem);// 将获取的内存大小规格化
    }
	
	private String getTotalMemory() {
	    String memInfoPath = "/proc/meminfo";// 系统内存信息文件    
	    String memTotalLine;        
	    String[] memTotalFields;    
	    long totalMemory = 0;    
	    try {        
	    	FileReader memInfoReader = new FileReader(memInfoPath);        
		    BufferedReader reader = new BufferedReader(memInfoReader, 8192);        
		    memTotalLine = reader.readLine();// 读取meminfo第一行，系统总内存大小                        
		    // A first line such as "MemTotal:   2048000 kB" splits into ["MemTotal:", "2048000",
		    // "kB"].
		    memTotalFields = memTotalLine.split("\\s+");        
		    for (String num : memTotalFields) {            
		    	Log.i(memTotalLine, num + "\t");        
		    }                
		    // Field 1 is kilobytes; multiplying by 1024L in long arithmetic gives bytes without
		    // int overflow (2048000 becomes 2097152000).
		    totalMemory = Integer.parseInt(memTotalFields[1]) * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte        
		    reader.close();            
		    } catch (IOException e) {        
		    }        
		    // If reading fails, totalMemory is still 0 and the formatted text shows zero bytes.
		    return Formatter.formatFileSize(getBaseContext(), totalMemory);// Byte转换为KB或者MB，内存大小规格化     
	 }    

	/** 
	 * 取得CPU型号
	 * @return 
	 */  
	 private String getCpuName() {
		 return Build.CPU_ABI;
	}
	 
    private String getModel() {
        return Build.MODEL;// 手机型号
    }
    
    private  String getAndroidSdk()
    {
        return Build.VERSION.RELEASE; // android系统版本号

    }
	
	public static final String IMAGE_UNSPECIFIED = "image/*";  
	/**
	 * Compared with resultCode: 0 is Activity.RESULT_CANCELED. The other constants are request
	 * codes.
	 */
	public static final int NONE = 0;    
	public static final int PHOTOHRAPH = 1;// 拍照    
	public static final int PHOTOZOOM = 2; // 缩放    
	public static final int PHOTORESOULT = 3;// 结果
	public static final int PHOTOSCREEN = 4; // 选择图片
	
	public void OnClickSelectPhoto(String filePath, String fileName)
	{
		Log.d("debug","OnClickSelectPhoto.");
		this.filePath = filePath;  
		this.fileName = fileName;
		
	    /*  
	     * 创建一个类别为PICK的,可选择图片的意图  
	     */  
	    Intent getImage = new Intent(Intent.ACTION_PICK, null);    
	    getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,     
	            IMAGE_UNSPECIFIED);    
	    // The PHOTOZOOM request code routes the picked image to the crop step in onActivityResult.
	    startActivityForResult(getImage, PHOTOZOOM);    
	}

	public void OnClickSelectScreen(String filePath, String fileName)
	{ 
		this.filePath = filePath;  
		this.photo_name = fileName;
		
	    Intent intent = new Intent();  
	    /** 开启Pictures画面Type设定为image */  
	    intent.setType("image/*");  
	    /** 使用Intent.ACTION_GET_CONTENT这个Action */  
	    intent.setAction(Intent.ACTION_GET_CONTENT);   
	    /** 取得相片后返回本画面 */  
	    startActivityForResult(intent, PHOTOSCREEN);   
	} 
	
	public void OnClickTakePhoto(String filePath, String fileName)
	{ 
		Log.d("debug","OnClickTakePhoto.");
		this.filePath = filePath;  
		this.fileName = fileName;
		
	    Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");    
	    // The camera writes to temp.jpg on external storage, and onActivityResult reads back the
	    // same path.
	    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment  
	            .getExternalStorageDirectory(), "temp.jpg")));  
	  
	    startActivityForResult(getImageByCamera, PHOTOHRAPH); 
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("debug","resultCode = "+resultCode+"requestCode = "+requestCode);
		
		// A cancelled request of any kind returns here, and the superclass is not called.
		if (resultCode == NONE)    
			return;
		
		// Checked before the null-data test because a camera writing to EXTRA_OUTPUT may return no
		// intent; the image is read from the file instead.
		if (requestCode == PHOTOHRAPH) {    
			                    
			File picture = new File(Environment.getExternalStorageDirectory() 
					          + "/temp.jpg");
			
			startPhotoZoom(Uri.fromFile(picture));
		}
		
		// All later branches need the returned intent.
		if (data == null)  {
			return;
		}
		
		if (requestCode == PHOTOZOOM) {      
			startPhotoZoom(data.getData());    
		}
		
		if (requestCode == PHOTOSCREEN) {       
			Uri uri = data.getData();    
            Log.d("debug","screen....");
            ContentResolver cr = this.getContentResolver();    
            Bitmap bitmap;    
            // The try-with-resources block closes the stream after decoding. Unity hears of the
            // pick only if both decoding and saving finish without an IOException.
            try (InputStream in = cr.openInputStream(uri)) {        
                    bitmap = BitmapFactory.decodeStream(in);  
                    SaveBitmap(bitmap, 1);
                    Log.d("debug","UnitySendMessage.....");
                    UnityPlayer.UnitySendMessage("Hero", "OnAndroidPhotoPick", "1");
            } catch (FileNotFoundException e) {        
                    e.printStackTrace();    
            } catch (IOException e) {        
                    e.printStackTrace();                
            } 
                    
		}
		
		// Result of startPhotoZoom: because return-data was requested, the cropped bitmap arrives
		// in the "data" extra rather than as a file.
		if (requestCode == PHOTORESOULT) {  
			
			Log.d("debug","end select.");
			
			Bundle extras = data.getExtras();    
		
			if (extras != null) {       
				Log.d("debug","extras is not null.....");
				
				Bitmap photo = extras.getParcelable("data");                                                
				ImageView imageView=new ImageView(this);
				imageView.setOnTouchListener(new MultiTouchTestActivity());
				try {
					Log.d("debug","save file");

				    //Save image to filePath.
				    SaveBitmap(photo, 0);
				    
					//notify Unity.
					Log.d("debug","UnitySendMessage.....");
					UnityPlayer.UnitySendMessage("Hero", "OnAndroidPhotoPick", "1");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Reached only when the result was not cancelled and data is non-null.
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Both the camera and gallery paths end here. The crop activity is asked for a 1:1 square
     * scaled to 128x128 and returned inline, and its result comes back as PHOTORESOULT.
     */
    public void startPhotoZoom(Uri uri) {    
		Intent intent = new Intent("com.android.camera.action.CROP");    
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);    
		intent.putExtra("crop", "true");   
		// aspectX aspectY 是宽高的比例    
		intent.putExtra("aspectX", 1);    
		intent.putExtra("aspectY", 1);    
		// outputX outputY 是裁剪图片宽高     
		intent.putExtra("outputX", 128);    
		intent.putExtra("outputY", 128);    
		// 是否返回数据
		intent.putExtra("return-data", true);  
		startActivityForResult(intent, PHOTORESOULT);    
    }
    
	/**
	 * Creates the directory if it is missing, then writes to fileName when isphoto is 0 and to
	 * photo_name otherwise. PNG is lossless, so the quality value 100 has no effect. Only a
	 * failure to open the file is rethrown; flush and close failures are only logged.
	 */
	public void SaveBitmap(Bitmap bitmap, int isphoto) throws IOException {
	  Log.d("debug","save photo...");
	  FileOutputStream fOut = null;
	  String path =filePath;
	  Log.d("debug",path);
	  try 
	  {
		  File destDir = new File(path);         
		  if (!destDir.exists()) 
		  {          
			  destDir.mkdirs();      
		  }    
	      if (isphoto == 0)
	      {
	    	  fOut = new FileOutputStream(path + "/"+ fileName); 
	      }
	      else
	      {
	    	  fOut = new FileOutputStream(path + "/"+ this.photo_name); 
	      }
	  } 
	  catch (FileNotFoundException e) 
	  {
	      e.printStackTrace();
	      throw e;
	  }
	  
	  bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
	  try
	  {        
		  fOut.flush();      
	  } 
	  catch (IOException e) 
	  {        
		  e.printStackTrace();      
	  }    
	  try    
	  {        
		  fOut.close();      
	  } 
	  catch (IOException e)
	  {        
		  e.printStackTrace();      
	  }
	}
	
	@Override
	public void onRestart()
	{
		Log.d("debug","onRestart...com.cyraRia.uc");
		super.onRestart();
		// Sends Unity the same notice as onNewIntent.
		UnityPlayer.UnitySendMessage("NdInterface", "OnDidBecomeActive", "");

	}
	 
	 @Override
	 protected void onPause()
	 {
		 super.onPause();
		 Log.d("debug","onPause...com.cyraRia.uc");
	 }
	 
	 @Override
	 protected void onStop()
	 {
		  super.onStop();
		  Log.d("debug","onStop...com.cyraRia.uc");
	 }
	 
	 protected void onStart()
	 {
		  super.onStart();
		  Log.d("debug","onStart...com.cyraRia.uc");
	 }
	 
	 protected void onResume()
	 {
		  super.onResume();
		  Log.d("debug","onResume...com.cyraRia.uc");
	 }
	 
	 protected void onSaveInstanceState(Bundle outState)
	 {
		  super.onSaveInstanceState(outState);
		  Log.d("debug","onSaveInstanceState...com.cyraRia.uc");
	 }
	 
	  /*
	   * Begin record Amr Audio....
	   */
	  public void AVAudioRecorderAndroid(String filePath, String fileName) throws IllegalStateException, IOException 
	  {
		  Log.d("debug","AVAudioRecorderAndroid begin....");
		  Log.d("debug","the path is "+filePath+"the fileName is "+fileName);
		   
		  
		  myRecAudioFile = new File(filePath, fileName); 

		  // Releases any earlier recorder before replacing it.
		  if (mMediaRecorder != null)
		  {
			  mMediaRecorder.release();
		  }
		  mMediaRecorder = new MediaRecorder(); 
		  //设置声音来源于麦可风
		  mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); 
		  //设置抽样频率
		  mMediaRecorder.setAudioSamplingRate(8000); 
		  //设置音威输出的格式
		  mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR); 
		  //设置音威编码的格式
		  mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); 
		  //指定所存放的档案路径
		  mMediaRecorder.setOutputFile(myRecAudioFile.getAbsolutePath());

		  try
		  {
			  mMediaRecorder.prepare(); 
			  //开始录音 
			  mMediaRecorder.start(); 
		  }
		  catch (IOException | RuntimeException e)
		  {
			  // On failure the recorder is released and cleared so a later stop does nothing, and
			  // the exception is rethrown to the caller.
			  mMediaRecorder.release();
			  mMediaRecorder = null;
			  throw e;
		  }
		 
	  } 
	  
	  /*
	   * Stop recording.
	   */
	  public void AVAudioRecorderStop(int roleID)
	  {
		  Log.d("debug","AVAudioRecorderStop begin....");
		  JSONObject jsonObject = new JSONObject();

		  // Only runs while a recording is going; stop releases the recorder.
		  if (mMediaRecorder != null)
		  { 
			  mMediaRecorder.stop();
			  mMediaRecorder.release(); 
			  mMediaRecorder=null;
			  
			  String filePath = null; 
			  int duration= 0;
			  
			  try 
			  {
			   filePath = myRecAudioFile.getAbsolutePath();
			   Log.d("debug","the myRecAudioFile filePath is "+filePath); 
			   
			   MediaPlayer mp = MediaPlayer.create(this, Uri  
			                     .parse(filePath)); 
			   // Duration is in milliseconds, e.g.
			   // {"file":"/sdcard/a.amr","roleId":5,"time":3200}; 0 when the file can't be read.
			   if (mp != null)
			   {
				   duration = mp.getDuration();      
				   mp.release();
			   }
			   
			   // If a put throws, the object is left partly filled, possibly "{}", and it is still
			   // sent to Unity below.
			   jsonObject.put("file", filePath);
			   jsonObject.put("roleId", roleID);
			   jsonObject.put("time", duration);
			   

			  } catch (JSONException e) 
			  { 
			   
				  Log.d("debug","AV stop fail...");
			
			  }
			  
			  Log.d("debug","AV stop  should send msg to unity.....");
			  UnityPlayer.UnitySendMessage("NdInterface", "AndroidStopRecorder", jsonObject.toString());
		  }
	  }
		  
	  /*
	   * begin to play amr
	   * file.
	   */
	  public void AVAudioPlayOneAmrFile(String filePath)
	  {
		  Log.d("debug","Begin play one Amr file....the filepath is "+filePath);
		  MediaPlayer mPlayer = new MediaPlayer(); 
		  // Each call creates its own player and keeps no reference to it; the completion listener
		  // releases it, so playback cannot be stopped from this class.
		  mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			  public void onCompletion(MediaPlayer mp) {
				  mp.release();
			  }
		  });
		  try 
		  {
			  // An IOException is swallowed: nothing plays, the player is released and Unity is not told.
			  mPlayer.setDataSource(filePath);
			  mPlayer.prepare(); 
			  mPlayer.setVolume(1, 1); 
			  mPlayer.start();
			  mPlayer.setVolume(1, 1);
		   }
		   catch (IOException e1)
		   {
			   mPlayer.release();
		   } 
	  }
}
