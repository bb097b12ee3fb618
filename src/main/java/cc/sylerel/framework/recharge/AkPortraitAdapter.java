/*
 * Serves pay-channel rows to a ListView or GridView as a BaseAdapter. It inflates the item layout
 * by resource name on first use and keeps the layout's six child views in a ViewHolder tag for
 * reuse. The list passed in only sets the row count and what getItem returns, while the icon and
 * labels shown come from AkPayChannelList by position.
 */
package cc.sylerel.framework.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.sylerel.framework.util.ResourcesUtil;

import java.util.ArrayList;

public class AkPortraitAdapter extends BaseAdapter  {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<String> mDatas;

	public AkPortraitAdapter(Context context, ArrayList<String> pay_type) {
		mContext = context;
		mDatas = pay_type;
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

	/**
	 * A recycled row already carries its holder in the tag, so each of the six lookups by name
	 * runs once per row view rather than once per bind.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			int layoutId = ResourcesUtil.getLayoutId(mContext, "raltato_d_dialog_qudao_item");
			convertView = mInflater.inflate(layoutId, parent, false);

			viewHolder = new ViewHolder();
			int iconId = ResourcesUtil.getViewID(mContext, "raltato_id_channel_item_icon");
			viewHolder.icon = (ImageView) convertView.findViewById(iconId);
			int nameId = ResourcesUtil.getViewID(mContext, "raltato_id_channel_item_name");
			viewHolder.name = (TextView) convertView.findViewById(nameId);
			int mpId = ResourcesUtil.getViewID(mContext, "raltato_id_channel_item_mp");
			viewHolder.mp = (TextView) convertView.findViewById(mpId);
			int discountId = ResourcesUtil.getViewID(mContext, "raltato_id_channel_item_discount");
			viewHolder.discount = (TextView) convertView.findViewById(discountId);
			int balanceId = ResourcesUtil.getViewID(mContext, "raltato_id_channel_item_balance");
			viewHolder.balance = (TextView) convertView.findViewById(balanceId);
			int extendId = ResourcesUtil.getViewID(mContext, "raltato_id_channel_item_extend");
			viewHolder.extend = (TextView) convertView.findViewById(extendId);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A position with no matching channel gets nothing written, so that row keeps its earlier
		// contents.
		AkPayChannelList.setPayChannelShow(mContext, viewHolder, position);

		return convertView;
	}
}
