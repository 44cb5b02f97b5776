package com.telsarix.v3mobilesecurity.notimgr;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.telsarix.v3mobilesecurity.main.AppHelper;
import com.telsarix.v3mobilesecurity.soda.R;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * 
 * 콜차단시 상태표시줄에 표시되는 알림 관련 기능 제공
 *
 */
public class CallBlockNotification 
{
	/**
	 * Cap on rows listed; older calls are only counted.
	 */
	private final int maxVisible = 5;									// inboxstyle에서 한번에 보여줄 아이템 개수 
	private final int vibrateMillis = 500;								// 알림음 vibration 시간

	/**
	 * Newest call at index 0. Shared by all callers and guarded by the class lock. Emptied when
	 * the user dismisses the notification.
	 */
	private static ArrayList<BlockedCall> recentCalls = new ArrayList<BlockedCall>();		// 가장 최근에 차단된 전화목록 (최대 maxVisible 개의 항목만 inboxstyle에 표시한다.) 
	private static CallBlockNotification instance = new CallBlockNotification();
	
	/**
	 * 차단된 전화번호 관리
	 *
	 */
	private static class BlockedCall
	{
		private String number;
		private String name;
		
		protected BlockedCall(String number, String name)
		{
			this.number = number;
			this.name = name;
		}
		
		protected String getName()
		{
			return name;
		}
		
		protected String getNumber()
		{
			return number;
		}
	}
	
	/**
	 * alarm을 내릴 수 있도록 Notification delete event 발생시 이를 받기 위한 브로드캐스트 리시버
	 *
	 */
	public static class NotificationDeleteReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// Dismissing the notification resets the list, so the next blocked call starts a fresh
			// count of one.
			getInstance().clearCalls(context);
		}
		
	}
	
	/**
	 * Call Block 알림 관리를 위한 프라이빗 생성자
	 */
	private CallBlockNotification() 
	{
	}
	
	/**
	 * @param number
	 * @param name
	 * 
	 * 최근에 차단된 전화번호를 순방향리스트에 추가한다.
	 */
	private void addCall(String number, String name) 
	{
		synchronized ( CallBlockNotification.class ) 
		{
			// Inserting at index 0 keeps the list newest first, so the first maxVisible rows are
			// the latest calls.
			recentCalls.add( 0, new BlockedCall( number, name ) );
		}
	}
	
	/**
	 * @param ctx
	 * 
	 * 상태표시줄의 알림을 제거한다.
	 */
	private void cancelNotification( Context ctx ) 
	{ 
		NotificationManager nm;
		nm = ( NotificationManager ) ctx.getSystemService( Context.NOTIFICATION_SERVICE );
		// Tag and id must match the notify call in showNotification, or the old notification
		// stays.
		nm.cancel( "call.block", 1105 );
	}
	
	/**
	 * @param ctx
	 * @param number
	 * @param name
	 * 
	 * 상태표시줄의 알림에 표시할 main title 을 만든다.
	 */
	private String buildContentText( Context ctx, String number, String name )
	{
		
		synchronized ( CallBlockNotification.class ) 
		{
			int size = recentCalls.size();
			// With more than one call the title shows the count instead of one caller.
			if ( size > 1 )
			{
				return String.format( ctx.getString( R.string.CALLBLOCK_NOTI_TXT04 ), size );
			}
		}
		StringBuilder sb = new StringBuilder();
		// An empty number takes the TXT03 branch. showNotification passes "" for a null number, so
		// it lands here too.
		if ( number != null && number.length() > 0 )
		{
			if ( name != null )
			{
				sb.append( String.format( ctx.getString( R.string.CALLBLOCK_NOTI_TXT01 ), name, number ) );
			}
			else
			{
				sb.append( String.format( ctx.getString( R.string.CALLBLOCK_NOTI_TXT02 ), number ) );
			}
		}
		else
		{
			sb.append( ctx.getString( R.string.CALLBLOCK_NOTI_TXT03 ) );
		}
		return sb.toString();
	}
	
	/**
	 * @param ctx
	 * 
	 * 상태표시줄의 알림을 클릭하였을 때 실행할 intent를 만든다.
	 */
	private PendingIntent buildContentIntent( Context ctx ) 
	{
		return new AppHelper().createDummyPendingIntent( ctx, "from", 5, 7, PendingIntent.FLAG_CANCEL_CURRENT );
	}
	
	/**
	 * @param ctx
	 * 
	 * 앱의 이름을 얻는다.
	 */
	private String getAppName( Context ctx ) 
	{
		return ctx.getString( R.string.COM_PRODUCT_SHORT_NAME );
	}
	
	/**
	 * @param ctx
	 * @param number
	 * @param name
	 * @return
	 * 
	 * 알림표시의 inbox style을 만든다.
	 */
	private NotificationCompat.InboxStyle buildInboxStyle( Context ctx, String number, String name ) 
	{
		NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
		int limit = maxVisible;
		int more;
		List<BlockedCall> list;
		synchronized ( CallBlockNotification.class )
		{
			// Example: 8 calls give limit 5 and more 3, so five rows plus one line for the
			// remaining 3.
			limit = recentCalls.size() < maxVisible ? recentCalls.size() : maxVisible;
			more = recentCalls.size() - limit;
			list = recentCalls.subList( 0, limit );
		}
		
		style.addLine( buildContentText( ctx, number, name ) );

		for ( BlockedCall call : list )
		{
			StringBuilder sb = new StringBuilder();
			String callNumber = call.getNumber();
			String callName = call.getName();
			
			if ( callNumber == null || callNumber.isEmpty() )
			{
				sb.append( ctx.getString( R.string.CALLBLOCK_NOTI_TXT03 ) );
			}
			else if ( callName != null )
			{
				sb.append( String.format( ctx.getString( R.string.CALLBLOCK_ADD1_TXT03 ), callName, callNumber ) );
			}
			else
			{
				sb.append( String.format( ctx.getString( R.string.CALLBLOCK_NOTI_DES01 ), callNumber ) );
			}
			
			style.addLine( sb.toString() );
		}
		
		if ( more > 0 )
			style.setSummaryText( String.format( ctx.getString(R.string.CALLBLOCK_NOTI_TXT04 ), more ) );
		
		style.setBigContentTitle( getAppName( ctx ) );
		return style;
	}
	
	/**
	 * @return CallBlockNotification object
	 * 
	 * Call Block 알림관계 기능을 위해 CallBlockNotification 오브젝트를 반환한다.
	 */
	public static CallBlockNotification getInstance()
	{
		return instance;
	}
	
	/**
	 * 알림정보를 초기화 하고 관련 알림을 모두 제거한다.
	 * @param ctx
	 */
	public void clearCalls( Context ctx ) 
	{
		Assert.assertNotNull( ctx );
		synchronized ( CallBlockNotification.class ) 
		{
			recentCalls.clear();	
		}
		cancelNotification( ctx );
	}
	
	/**
	 * @param ctx
	 * @param blockersName
	 * @param lsStateMsg
	 * @param number
	 * 
	 * Call Block 알림을 상태표시줄에 표시한다.
	 */
	protected void showNotification( Context ctx, String number, String blockersName, String lsStateMsg )
	{
		Assert.assertNotNull( ctx );

		cancelNotification( ctx );
		if ( number == null || number.isEmpty()) 
		{
			// A null number is stored as "", so entries added here never hold a null number.
			number = "";
		}
		addCall( number, blockersName );
	
		NotificationManager notiMgr = (NotificationManager)ctx.getSystemService( Context.NOTIFICATION_SERVICE );
		NotificationCompat.Builder nByMe = new NotificationCompat.Builder( ctx, NotificationHelper.Companion.getDefaultChannelId() );
	
		// Vibration pattern {0, 500} means no delay, then 500 ms of vibration.
		nByMe.setContentTitle( getAppName( ctx ) )
			.setContentText(buildContentText( ctx, number, blockersName))
			.setSmallIcon(R.drawable.icon_v3_24)
			.setContentIntent(buildContentIntent(ctx))
			.setVibrate(new long[] { 0, vibrateMillis })
			.setAutoCancel(true);
		
		nByMe.setPriority( 1 );

		synchronized ( CallBlockNotification.class )
		{
			int nSize = recentCalls.size();
			if ( nSize > 1 )
			{
				nByMe.setSubText( null );
				nByMe.setStyle(buildInboxStyle(ctx, number, blockersName));
			}
			else if ( nSize == 1 )
			{
				nByMe.setSubText( String.format( ctx.getString( R.string.CALLBLOCK_NOTI_DES01 ), lsStateMsg ) );
			}
			else
			{
				// Reached only if the list was emptied after addCall, e.g. by clearCalls; nothing
				// is posted then.
				return;
			}
		}
		
		// The delete intent sends a dismissal to NotificationDeleteReceiver, which clears the
		// list.
		nByMe.setDeleteIntent( PendingIntent.getBroadcast( ctx, 7, new Intent( ctx, NotificationDeleteReceiver.class ), PendingIntent.FLAG_IMMUTABLE ) );
   
		notiMgr.notify( "call.block", 1105, nByMe.build() );
		
	}
}
