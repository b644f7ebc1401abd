/*
 * Polls the user-center service every 15 minutes for the newest message and shows it as a
 * notification that opens NewsTS. onStartCommand starts one thread that posts MessageList.
 * toJsonData builds each request body and dealDataPost handles each reply, both keyed by the
 * action name passed to getDataPost. A MessageList reply sets the static wenzhangid, raises a
 * notification and posts MessageRead, whose body reads that id back. onDestroy stops the thread
 * and starts this service and MyService2 again.
 */
package com.valtador.serviec;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.valtador.bean.MyNewsBean;
import com.valtador.bean.News;
import com.valtador.bean.NewsChang;
import com.valtador.bean.NewsR;
import com.valtador.data.Connector;
import com.valtador.main.NewsTS;
import com.valtador.quanlian.R;
import com.valtador.tool.FileWriteRead;
import com.valtador.tool.MyTime;
import com.valtador.tool.VolleyTool;

import java.util.ArrayList;

public class MyService extends Service implements VolleyTool.MyVolleyPostInterface{
	private static final int NOTIFICATION_ID = 1;
	
	public static String tv_title;
	public static String tv_content;
	/**
	 * Written from each MessageList reply before MessageRead is posted, because toJsonData takes
	 * msgid from here; it is static, so all instances of this class share it.
	 */
	public static String wenzhangid;
	
	NotificationCompat.Builder mBuilder ;
	public NotificationManager mNotificationManager ;
	
	VolleyTool volleyTool;
	Thread poller;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		volleyTool=new VolleyTool(MyService.this);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		String token = new FileWriteRead("token").file_read();
		// Logs only whether a token is stored, never its value.
		Log.i("当前token", token == null || token.length() == 0 ? "" : "******");
		Log.i("当前userid", String.valueOf(new FileWriteRead("userid").file_read()));
	}
	
	@Override
	public void onDestroy() {
		// The interrupt ends the loop because sleep throws InterruptedException and run returns,
		// even when the interrupt arrives during the post.
		if (poller != null) {
			poller.interrupt();
		}
		//当服务自然销毁的时候重新启动
		startService(new Intent(MyService.this,MyService.class));
		startService(new Intent(MyService.this,MyService2.class));
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A later start command sees the running thread and returns, so no second poller is
		// created.
		if (poller != null) {
			return super.onStartCommand(intent, flags, startId);
		}
		poller = new Thread(){
			public void run() {
				while(true){
					try {
						getWenZhangId();
						// 1000*60*15 = 900,000 ms: the first request goes out at once, then one
						// every 15 minutes.
						sleep(1000*60*15);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			};
		};
		poller.start();

		return super.onStartCommand(intent, flags, startId);
	}

	private void getWenZhangId(){
		volleyTool.getDataPost(Connector.UserCenterUrl, "MessageList");
	}

	/**
	 * Must run before showIntentActivityNotify, which needs mBuilder and mNotificationManager;
	 * each message gets a new builder.
	 */
	private void initNotify(){
		mBuilder = new NotificationCompat.Builder(this);

		mBuilder.setContentTitle("新的消息")
				.setContentText("")
				.setNumber(1)
				.setTicker("通知来啦")
				.setWhen(java.lang.System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT)
				.setOngoing(false)
				.setDefaults(Notification.DEFAULT_VIBRATE)
				.setSmallIcon(R.drawable.logo_icon);
		mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	}

	public void showIntentActivityNotify(String title,String content ,String wenzhangid) {
		mBuilder.setAutoCancel(true)
				.setContentTitle(title)
				.setContentText(content)
				.setNumber(1)
				.setTicker("通知来啦");
		MyTime myTime=new MyTime();
		
		Intent i = new Intent();
		i.putExtra("wenzhangId", wenzhangid);
		i.setClass(this, NewsTS.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		long code = System.currentTimeMillis();
		// The time code serves as both the request code and the notification id. If the formatted
		// text is "07032509", parseInt gives 7032509, so notifications a second apart get
		// different ids and keep their own wenzhangId extra.
		String strTime=myTime.InputStringTime(code, "ddhhmmss");
		int timeCode=Integer.parseInt(strTime);  
        PendingIntent pendingIntent = PendingIntent.getActivity(this,timeCode,i,PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingIntent);
		mNotificationManager.notify(timeCode,mBuilder.build());//code不同,才能弹出
	}

	@Override
	public String toJsonData(String actionType) {
		String str = "";
		String userid = new FileWriteRead("userid").file_read();
		final String strToken = new FileWriteRead("token").file_read();
		if ("MessageList".equals(actionType)) {
			Gson gson = new Gson();
			News n = new News();
			n.setAccesstoken(strToken);
			n.setWebuserid(userid);
			n.setCurrentpage(1);
			n.setPagesize(1);//一条接受一条,后面的等到下次提醒;只推送最新的消息
			n.setIssee(false);
			str = gson.toJson(n);
			Log.i("请求消息",maskToken(str, strToken));
		}
		if ("MessageRead".equals(actionType)) {
			Gson gson = new Gson();
			NewsChang nc = new NewsChang();
			nc.setAccesstoken(strToken);
			nc.setMsgid(wenzhangid);
			nc.setWebuserid(userid);
			str = gson.toJson(nc);
			Log.i("更改请求消息",maskToken(str, strToken));
		}
		return str;
	}

	// 写日志前隐藏请求中的 token
	private static String maskToken(String text, String token) {
		// An empty token is skipped because String.replace with an empty target would put the mask
		// between every character.
		if (text == null || token == null || token.length() == 0) {
			return text;
		}
		return text.replace(token, "******");
	}

	@Override
	public void dealDataPost(String response, String actionType){
		Gson gson = new Gson();
		if ("MessageList".equals(actionType)) {
			try {
				NewsR nr = gson.fromJson(response, NewsR.class);
				ArrayList<MyNewsBean> mb = nr.getContent();
				// A null reply, a null list or an empty list throws here and is caught, so no
				// notification is shown and MessageRead is not sent.
				long id = mb.get(0).getMsgid();
				String title = mb.get(0).getTitle();
				String content = mb.get(0).getContent();
				wenzhangid = id + "";
				initNotify();
				showIntentActivityNotify(title, content, id + "");
				//读取后变更数据
				volleyTool.getDataPost(Connector.UserCenterUrl, "MessageRead");
			} catch (Exception e) {
                e.printStackTrace();
				Log.i("消息解析错误",e.toString());
			}

		}
		if ("MessageRead".equals(actionType)) {
			Log.i("更改消息状态",response);
		}

	};

}
