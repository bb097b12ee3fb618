package cc.sylerel.framework.recharge;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one pay channel row, kept as the row's tag, and the channel it shows.
 */
public class ViewHolder {
	/**
	 * Package-private, so only code in the recharge package fills and reads these.
	 */
	ImageView icon;
	TextView name;
	TextView mp;
	TextView discount;
	TextView balance;
	TextView extend;
	String channelId;
	int iChannelId;
}
