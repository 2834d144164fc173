/*
 * Binds a list of ChannelModel entries to ListView rows. Each row shows a one-based channel number
 * and the channel's name, and a recycled row view is reused when the list supplies one.
 */
package com.android.geek1.onlinetv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {
	private Context context;
	private List<ChannelModel> channelList;
	
	public ChannelAdapter(List<ChannelModel> channelList,Context context){
		   this.channelList = channelList;
		   this.context = context;
	   }
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return channelList != null ? channelList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelModel mChannelModel = channelList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.channel_listview_item, null);
		}
		TextView controlCode = (TextView) convertView.findViewById(R.id.controlCode);
		TextView name = (TextView) convertView.findViewById(R.id.channelName);
		// The number follows list order, not any channel field: position 0 shows as "1", and
		// position 4 shows as "5".
		controlCode.setText((position+1)+"");
		name.setText(mChannelModel.getName());
		return convertView;
	}

}
