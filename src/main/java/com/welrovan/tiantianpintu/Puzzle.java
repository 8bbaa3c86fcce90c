/*
 * Hosts the native game library and carries its calls into Android for banner ads, the points
 * wall, the camera, photo picking, cropping and sharing, and the network settings screen. Native
 * code gets this activity through setActivity in onCreate and calls its public methods; those that
 * touch views or start activities only post a message code to mHandler, which does the work on the
 * thread that built the activity. A picked or captured photo goes through onActivityResult to the
 * system crop screen, and the cropped bitmap is saved to dstFile. onDeviceLoaded then tells native
 * code whether a photo is ready, and point balance changes are passed on through
 * onYoumiPointsBalanceChange.
 */
package com.welrovan.tiantianpintu;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welrovan.dev.jfbCamera;
import com.welrovan.dev.jfbNetwork;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.youmi.android.AdManager;
import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;
import net.youmi.android.dev.OnlineConfigCallBack;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsChangeNotify;
import net.youmi.android.offers.PointsManager;
import net.youmi.android.spot.SpotManager;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("HandlerLeak")
public class Puzzle extends Cocos2dxActivity implements PointsChangeNotify {
	//获取图片
	// 拍照
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private static final int PHOTO_SHARE_PHOTO = 4;	
	
	/**
	 * Codes 5 to 9 are only handler message codes and never come back through onActivityResult.
	 */
	private static final int SHOW_NORMAL_ADS = 5;
	private static final int HIDE_NORMAL_ADS = 6;
	
	private static final int SHOW_OFFERS_ADS = 7;
	private static final int GET_OFFERS_POINTS = 8;
	private static final int DO_SHOW_OFFERS_ADS = 9;  

	/**
	 * Fixed paths in the external storage root, shared by all instances: the camera writes its
	 * full image to tempFile, and the cropped result overwrites dstFile each time.
	 */
	private static File tempFile = new File(Environment.getExternalStorageDirectory(),"tmp.jpg");
	private static File dstFile = new File(Environment.getExternalStorageDirectory(),"puzzle.jpg");

	/**
	 * Stays null until startCapture runs, which is why stopCapture and switchCamera check it
	 * first.
	 */
	private jfbCamera camera = null;
	private jfbNetwork network = null;
	/**
	 * Holds a banner only while one is attached to the content view; the handler uses null as "no
	 * banner shown".
	 */
	private AdView adView = null;
	/**
	 * Set by selectPicture and handed back unchanged to every onDeviceLoaded call.
	 */
	private long nativeObject = 0;
	
    static {
        // Loading the library in a static block makes the native methods usable before onCreate
        // calls setActivity.
        System.loadLibrary("puzzle");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Gives native code this activity so it can call the public bridge methods below.
        setActivity( this );
        network = new jfbNetwork(this); 
        
        // 初始化有米  
        initYoumi();
      } 
    
    @Override
    protected void onDestroy() {  
        super.onDestroy();  
        // Undoes the registerNotify from initYoumi, so balance changes stop reaching native code
        // after destroy.
        PointsManager.getInstance(this).unRegisterNotify(this);  
        OffersManager.getInstance(this).onAppExit();  
        SpotManager.getInstance(this).unregisterSceenReceiver();
    }  
    
    // 初始化有米  
    public void initYoumi(){
    	// Runs from onCreate, before any other AdManager, OffersManager or PointsManager call in
    	// this class.
    	AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false); 
    	OffersManager.getInstance(this).onAppLaunch();  
    	AdManager.getInstance(this).setUserDataCollect(true);
        PointsManager.getInstance(this).registerNotify(this);  
    }
    
    // 显示广告 (会发送一个编号为 DO_SHOW_OFFERS_ADS 的消息)   
    public void doShowAds() {
        // Posting returns at once; the handler later runs the matching case on its own thread, so
        // this is safe to call from native code.
        Message msg=new Message();
        msg.what = DO_SHOW_OFFERS_ADS;
        mHandler.sendMessage(msg);                	
    }
    
    // 显示广告 (会发送一个编号为 SHOW_NORMAL_ADS 的消息)   
    public void showAds() {
        Message msg=new Message();
        msg.what = SHOW_NORMAL_ADS;
        mHandler.sendMessage(msg);                	
    }
    
    // 隐藏广告 (会发送一个编号为 HIDE_NORMAL_ADS 的消息)
    public void hideAds() {
        Message msg=new Message();
        msg.what = HIDE_NORMAL_ADS;
        mHandler.sendMessage(msg);
    }
    
    // 显示积分墙 (会发送一个编号为 SHOW_OFFERS_ADS 的消息)
    public void showOffersAds() {
        Message msg=new Message();
        msg.what = SHOW_OFFERS_ADS;
        mHandler.sendMessage(msg);        
    }
    
    // 获取积分值 
    public int getOffersPoints() {
    	// Reads the balance synchronously; later changes arrive through onPointBalanceChange.
    	return PointsManager.getInstance(this).queryPoints();
    }
    
    // 消费积分值  
    public void costOffersPoints(int adsPoints) {
    	PointsManager.getInstance(this).spendPoints(adsPoints);                    			
    }
    
    public String getPhotoPath() {
    	return dstFile.getPath();
    }

	// 开启拍照
    public void startCapture(long obj) {
    	// Each call replaces the earlier camera reference without stopping it, so stopCapture
    	// reaches only the latest one.
    	camera = new jfbCamera(obj, true);
		camera.lmvSettingImageviews(this,mPreviewFrame);
    }
	// 停止拍照
    public void stopCapture() {
    	if( camera != null )
    		camera.lmvStopCamera();
    }
    // 分享照片
    public void sharePhotoGraph() {
        Message msg=new Message();
        msg.what = PHOTO_SHARE_PHOTO;
        mHandler.sendMessage(msg);
    }
    // 拍摄照片，发送编号为PHOTO_REQUEST_TAKEPHOTO的数据
    public void takePhotoGraph() {
        Message msg=new Message();
        msg.what = PHOTO_REQUEST_TAKEPHOTO;
        mHandler.sendMessage(msg);
    }
    // 选择照片，发送编号为PHOTO_REQUEST_GALLERY的数据
    public void selectPicture(long obj) {
    	// Stored before the picker opens so that every result path in onActivityResult can report
    	// back to this native object.
    	nativeObject = obj;
        Message msg=new Message();
        msg.what = PHOTO_REQUEST_GALLERY;
        mHandler.sendMessage(msg);
    }
    public boolean switchCamera() {
    	// Returns false when startCapture was never called.
    	return camera != null ? camera.lmvSwitchCamera() : false;
    }
    
    private Handler mHandler=new Handler() {  
        @Override
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
                case PHOTO_REQUEST_TAKEPHOTO:// 拍照获取图片
                	// 指定调用相机拍照后照片的储存路径          
                	Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                	// With EXTRA_OUTPUT the camera writes to tempFile and returns no data, so
                	// onActivityResult checks resultCode for this request instead of the intent.
                	captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                	Puzzle.this.startActivityForResult(captureIntent, PHOTO_REQUEST_TAKEPHOTO); 
                    break;  
                case PHOTO_REQUEST_GALLERY:// 从相册中选择图片
                	Intent pickIntent = new Intent( Intent.ACTION_PICK , null );
                	// The chosen image comes back as a content URI in the result intent's data,
                	// which is why this case checks data for null.
                	pickIntent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI , "image/*");
                	Puzzle.this.startActivityForResult(pickIntent, PHOTO_REQUEST_GALLERY );
                    break;                         
                case SHOW_NORMAL_ADS: 
                	{
                    	// The online value for "hasAds" decides whether a banner appears: "1"
                    	// leads to doShowAds, which posts DO_SHOW_OFFERS_ADS, and any other number
                    	// shows nothing.
                    	AdManager.getInstance(Puzzle.this).asyncGetOnlineConfig("hasAds", new OnlineConfigCallBack() {
                    	    @Override
                    	    public void onGetOnlineConfigSuccessful(String key, String value) {
                    	        // 获取在线参数成功 
                    			int hasAds = Integer.parseInt(value);
                    			if( hasAds == 1 )
                    			{
                    	    		doShowAds();
                    			}                    	        
                    	    }
                    	    
                    	    @Override
                    	    public void onGetOnlineConfigFailed(String key) {
                    	        // 获取在线参数失败
                    	    }
                    	});                		                	                		
                	}
                    break;
                case DO_SHOW_OFFERS_ADS: 
                {
                	// A banner already shown stays the only one, so HIDE_NORMAL_ADS removes it.
                	if( adView != null )
                		break;
                	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                			FrameLayout.LayoutParams.FILL_PARENT,
                			FrameLayout.LayoutParams.WRAP_CONTENT);
                	// The banner fills the width, wraps its height and sits at the bottom right,
                	// over the game view.
                	layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;  
                	adView = new AdView(Puzzle.this, AdSize.FIT_SCREEN);
                	addContentView(adView, layoutParams); 
                }
                    break;
                case HIDE_NORMAL_ADS: 
                    if( adView != null )
                    {
                    	// The banner is removed from the parent addContentView gave it, and
                    	// nulling adView lets the next DO_SHOW_OFFERS_ADS build a new one.
                    	ViewGroup vg = (ViewGroup) adView.getParent();
                        vg.removeView(adView);
                        adView = null;                    	
                    }
                    break;
                case SHOW_OFFERS_ADS:
                	// 显示积分墙
                	OffersManager.getInstance(Puzzle.this).showOffersWallDialog(Puzzle.this);
                	break;
                case PHOTO_SHARE_PHOTO:// 分享照片
                {  
                    Intent intent = new Intent(Intent.ACTION_SEND);   
                    intent.setType("image/*");   
                    intent.putExtra(Intent.EXTRA_SUBJECT, "分享"); 
                    intent.putExtra(Intent.EXTRA_TEXT, "天天拼图" );   
                    // NEW_TASK lets the chooser start in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                    // The shared file is dstFile, so this sends the most recent cropped photo.
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile( dstFile ));   
                    // Request code 4 falls into the default case of onActivityResult and is
                    // ignored there.
                    Puzzle.this.startActivityForResult(Intent.createChooser(intent, "选择分享类型"), PHOTO_SHARE_PHOTO);   
                }
                    break;
                default:  
                    break;  
            }  
        }};
    
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch(requestCode) {
	    case PHOTO_REQUEST_TAKEPHOTO:// 拍照获取图片
	    	if (resultCode == RESULT_OK) {
	    		// A size of 320 asks the crop screen for a 320 by 320 square.
	    		startPhotoZoom(Uri.fromFile(tempFile),320);
	    	}
	    	else {
	    		// A cancelled capture wrote no photo; native code gets a failure callback.
	    		onDeviceLoaded( nativeObject , false );
	    	}
	    	break;
	    case PHOTO_REQUEST_GALLERY:// 从相册中选择图片
	    	if (data != null) {
	    		startPhotoZoom(data.getData(),320);
	    	}
	    	else {
	    		onDeviceLoaded( nativeObject , false );
	    	}
	    	break;
	    case PHOTO_REQUEST_CUT: // 系统裁剪图片  
	    	if( data != null ) {
	    		Bundle extras = data.getExtras();
	    		// Because return-data is true, the crop screen returns the small bitmap itself
	    		// under the "data" extra rather than a file.
	    		Bitmap photo = extras.getParcelable("data");
	    		// Overwrites dstFile, the path getPhotoPath hands to native code, then tells
	    		// native code whether the save succeeded.
	    		// 选择照片成功
	    		onDeviceLoaded( nativeObject , saveBitmap(photo, dstFile) );
	    	}
	    	else { // 选择照片失败
	    		onDeviceLoaded( nativeObject , false );
	    	}
	    	break;
	    default:
	    	break;
	    }  
	    // The superclass still sees every result, after the photo cases are handled.
	    super.onActivityResult(requestCode, resultCode, data);  
    }  
    /**
     * 裁剪图片
     */
    private void startPhotoZoom(Uri uri, int size) {
    	// The aspect 1:1 extras together with outputX and outputY equal to size force a square
    	// crop, for example 320 by 320.
    	Intent intent = new Intent("com.android.camera.action.CROP");
    	intent.setDataAndType(uri, "image/*");
    	intent.putExtra("crop", "true");
    	intent.putExtra("aspectX", 1);
    	intent.putExtra("aspectY", 1);
    	intent.putExtra("outputX", size);
    	intent.putExtra("outputY", size);
    	intent.putExtra("return-data", true);
    	startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
    
    /**
     * 保存图片
     */
    private static boolean saveBitmap(Bitmap bitmap,File saveFile) {
    	try {
    		// The parent folder is created first so that the FileOutputStream can open the file.
    		File dir = saveFile.getParentFile();
    		if (!dir.exists()) {
    			dir.mkdirs();
    		}
    		FileOutputStream fos = new FileOutputStream(saveFile);
    		// A JPEG at quality 100; the result is true only if compress reports success and
    		// neither flush nor close throws.
    		boolean res = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
    		fos.flush();
    		fos.close();
    		return res;
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	// Either exception is printed, and false is returned so that the caller reports a failure
    	// to native code.
    	return false;
    }
    
    public boolean isNetworkConnected() {
    	return network.isNetworkConnected();
    }
    
    public void setNetwork() {
		Intent intent = null;
		//判断手机系统的版本　即API大于10 就是3.0或以上版本            
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
			intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
		}else {
			intent = new Intent();
			// Below API 11 the wireless settings screen is opened by its explicit component name
			// instead of the WIFI settings action.
			ComponentName component = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
			intent.setComponent(component);
			intent.setAction("android.intent.action.VIEW");
		}
    	startActivity(intent);
    }
    
    /**
     * These native methods are implemented in the "puzzle" library loaded in the static block.
     */
    public native void setActivity( Puzzle activity );
    @Override  
    public void onPointBalanceChange(int pointsbalance) {  
    	// PointsManager calls this after registerNotify; the new balance goes straight to native
    	// code.
    	onYoumiPointsBalanceChange( pointsbalance );
    }  
    /**
     * status is true only when a cropped bitmap was saved to dstFile, and false for a cancelled
     * capture, an empty pick or crop result, or a failed save.
     */
    public native void onDeviceLoaded( long object , boolean status);
    public native void onYoumiPointsBalanceChange( int pointsbalance);
}
