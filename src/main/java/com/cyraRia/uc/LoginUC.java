/*
 * Static bridge between the game and the UC game SDK, reporting results back to Unity through
 * UnitySendMessage. init must run first: it configures and starts the SDK and stores the activity
 * in sContext, and buyCommodity later pays through that stored activity. A successful login sends
 * the session id to Unity. A successful payment sends the game's own order id back to Unity. Other
 * result codes are only logged.
 */
package com.cyraRia.uc;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.unity3d.player.UnityPlayer;

public class LoginUC {

	/**
	 * Null until init runs; buyCommodity hands it to the SDK's pay call instead of taking a
	 * context argument.
	 */
	private static Activity sContext;

	public static final void init(final Activity context)
    {
       Log.d("debug","Here initSDK UC.");
       // Landscape is set only here. enter and buyCommodity both switch to portrait, and nothing
       // in this class switches back.
       UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
       sContext = context;

	       GameParamInfo gpi = new GameParamInfo();
	       gpi.setCpId(21256);  //填写正确的游戏CPID（必填）
	       gpi.setGameId(500090); //填写正确的游戏ID（必填）
	       gpi.setServerId(1373);  //填写正确的游戏服务器ID，如不需要，填写为0（必填）

	       try {
	    	   // Initialises the SDK at debug log level. The callback only logs: code 0 is
	    	   // success, -100 is failure, and any other code is ignored.
	    	   UCGameSDK.defaultSDK().initSDK(context, UCLogLevel.DEBUG,false, gpi, new UCCallbackListener<String>() {

	    		   @Override
	    		   public void callback(int code, String msg) {
	    			   switch (code) {
	    			   case 0:
	    				   Log.d("debug","initSDK Success.");
	    				   break;
	    			   case -100:
	    				   Log.d("debug","initSDK Fail.");
	    				   break;
	    			   default:
	    				   break;
	    			   }

	    		   }
	    	   });
	       } catch (UCCallbackListenerNullException e) {
	    	   Log.d("debug","initSDK has exception.");
	       }
    }
	
	public static void login(final Context context){
		Log.d("debug","Here login in LoginUC.java");
		
		try {
		      // The result arrives later through the callback. Only code 0 reaches Unity, carrying
		      // the session id read from the SDK. Codes -600 (exit) and -10 (not initialised) are
		      // only logged, so Unity gets no reply in those cases.
		      UCGameSDK.defaultSDK().login(context,
		          new UCCallbackListener<String>() {

		            public void callback(int code, String msg) {
		            	if(code == 0){
		            	    Log.d("debug","login  Success.");
		                    String sessionId=UCGameSDK.defaultSDK().getSid();
		                    UnityPlayer.UnitySendMessage("NdInterface", "OnCheckUCLoginBySid", sessionId);
		            	  }
		            	if(code == -600){
		            	    Log.d("debug","login  exit.");
		            	}
		            	if(code == -10){
		            	    Log.d("debug","login  No init.");
		            	}

		            }

		          });

		    } catch (UCCallbackListenerNullException e) {
		    	Log.d("debug","login  has exception.");
		    }
	}
	
	public static void enter(final Context context){
		Log.d("debug","Here enterPlatform in LoginUC.java");
		try {
      	  // Switches to portrait before opening the user centre; the callback ignores the result.
      	  UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
	      UCGameSDK.defaultSDK().enterUserCenter(context, 
	          new UCCallbackListener<String>() {
	
	          @Override
	          public void callback(int statucode, String dumpdata) {
	          }
	        });
	      } catch (UCCallbackListenerNullException e) {
	      }
	}
	
	/**
	 * The game's orderId goes to the SDK as custom info, and on code 0 the same id is sent to
	 * Unity's OrderManager. Any other payment code gives Unity no reply.
	 */
	public static final void buyCommodity(final String orderId, int serverId, String roleId, String roleName, String grade, float amount)
    {
       Log.d("debug","Here buyCommodity in LoginUC.java");
       PaymentInfo pInfo = new PaymentInfo();
       pInfo.setAllowContinuousPay(true);  //是否允许连续充值
       pInfo.setCustomInfo(orderId);  //如果需要回调，请每次生成唯一的CPorderid
       pInfo.setServerId(serverId);  //请填写正确的UC游戏服务器ID
       pInfo.setRoleId(roleId);  //请填写正确的角色id   
       pInfo.setRoleName(roleName);  //请填写正确的角色名
       pInfo.setGrade(grade);   //请填写正确的角色等级
       pInfo.setAmount(amount);
      try {
    	  UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
	      // Uses the activity stored by init rather than a caller's context, so a payment
	      // attempted before init passes null.
	      UCGameSDK.defaultSDK().pay(sContext, pInfo, new UCCallbackListener<OrderInfo>() {
	    	   public void callback(int code, OrderInfo orderInfo) {
	    		   if(code == 0){
	    			   Log.d("debug","buy success...");
	    			   UnityPlayer.UnitySendMessage("OrderManager", "SendPPCheckReq", orderId);
	    		   }
	    	   }
	    	   });
	      } catch (UCCallbackListenerNullException e) {
	      }
    }

}
