/*
 * Starts OnlineTVActivity when the start_online_tv broadcast arrives, first copying the optional
 * letvId extra into LetvApplication.letvId.
 */
package com.android.geek1.onlinetv;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class StartReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		if(Constants.STARTACTION.equals(intent.getAction())){
			Intent startIntent=new Intent(context,OnlineTVActivity.class);
			// A receiver has no activity task of its own, so the new activity needs
			// FLAG_ACTIVITY_NEW_TASK.
			startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			Bundle bundle = intent.getExtras();
			// When the intent carries no extras, the static is overwritten with null rather than
			// keeping its old value.
			String letvId = bundle == null ? null : bundle.getString("letvId");
			LetvApplication.letvId = letvId;
			
			try {
				context.startActivity(startIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}
}
