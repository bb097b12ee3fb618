/*
 * Builds row views for the pay-channel list by inflating the item layout by resource name. It
 * caches the layout's six child views in a ViewHolder stored as the view's tag, so recycled views
 * skip the lookups. The string list only sets the count, and each row's contents come from
 * AkPayChannelList.setPayChannelShow by position.
 */
package cc.sylerel.framework.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.sylerel.framework.util.ResourcesUtil;

import java.util.ArrayList;

/**
 * Implements no Adapter interface, so an AdapterView cannot take it directly and the caller
 * invokes getView itself.
 */
public class AkHorizontalScrollViewAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<String> mDatas;

	public AkHorizontalScrollViewAdapter(Context context, ArrayList<String> datas) {
		mContext = context;
		mDatas = datas;
		mInflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		return mDatas.size();
	}

	public Object getItem(int position) {
		return mDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			int recharge_channelLayoutId = ResourcesUtil.getLayoutId(mContext, "raltato_d_dialog_qudao_item");
			convertView = mInflater.inflate(recharge_channelLayoutId, parent, false);

			viewHolder.icon = (ImageView) convertView.findViewById(ResourcesUtil.getViewID(mContext, "raltato_id_channel_item_icon"));
			viewHolder.name = (TextView) convertView.findViewById(ResourcesUtil.getViewID(mContext, "raltato_id_channel_item_name"));
			viewHolder.mp = (TextView) convertView.findViewById(ResourcesUtil.getViewID(mContext, "raltato_id_channel_item_mp"));
			viewHolder.discount = (TextView) convertView.findViewById(ResourcesUtil.getViewID(mContext, "raltato_id_channel_item_discount"));
			viewHolder.balance = (TextView) convertView.findViewById(ResourcesUtil.getViewID(mContext, "raltato_id_channel_item_balance"));
			viewHolder.extend = (TextView) convertView.findViewById(ResourcesUtil.getViewID(mContext, "raltato_id_channel_item_extend"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The position indexes AkPayChannelList's pay list, not mDatas, so the two lists need the
		// same length and order for a row to match getItem.
		AkPayChannelList.setPayChannelShow(mContext, viewHolder, position);
		return convertView;
	}
}
