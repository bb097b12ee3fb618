/*
 * Keeps two static lists: allChannelList, a fixed catalogue of known channels rebuilt by
 * initPaylist, and payList, the channel id strings to offer, set by setServerPayList.
 * setServerPayList rebuilds the catalogue first because its filtering looks each id up there.
 * getPayInfo and setPayChannelShow turn a list position into a catalogue entry and fill a row's
 * ViewHolder from it, while setPayshow matches on the numeric id instead.
 */
package cc.sylerel.framework.recharge;

import android.content.Context;

import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.openapi.AkSDK;

import java.util.ArrayList;

public class AkPayChannelList {
	private static ArrayList payList;
	public static ArrayList allChannelList = null;//的所有的支付渠道列表

	/**
	 * With no server list this falls back to a fixed default. Otherwise it keeps only the ids
	 * found in the catalogue, in server order.
	 */
	public static void setServerPayList(ArrayList jarr){
		initPaylist();

		// The two inserts at index 2 give the default order alipay, tenpay, wxzwxh5, ucpay,
		// because the second insert pushes ucpay to index 3.
		if (jarr == null || jarr.size() == 0) {
			if (payList != null) payList.clear();
			else payList = new ArrayList();
			//支付宝支付
			payList.add(0,"alipay");
			//财付通
			payList.add(1,"tenpay");
			//银联
			payList.add(2,"ucpay");
			//微信支付
			payList.add(2,"wxzwxh5");
		}else{
			if (payList != null){
				payList.clear();//清除列表
				payList = null;
			}

			payList = new ArrayList();
			for (int i = 0; i < jarr.size(); i++) {
				// Only membership in the catalogue is checked; the raw id string is stored, not
				// the info object.
				AkPayChannelInfo channelInfo = getPayListInfo(jarr,i);
				if(channelInfo != null)
					payList.add(jarr.get(i));
			}
		}
	}

	public static ArrayList getServerPayList()
	{
		return payList;
	}

	/**
	 * Maps a payList position to its catalogue entry by matching channelId. A position past the
	 * end leaves the name empty, which matches none of the catalogue ids, so null is returned.
	 * setServerPayList must run first, since both lists start out null.
	 */
	public static AkPayChannelInfo getPayInfo(int payIndex){
		String channelName = "";
		if(payIndex < payList.size()){
			channelName = (String) payList.get(payIndex);
		}
		AkPayChannelInfo info = null;
		for (int i = 0; i < allChannelList.size(); i++) {
			String tempName = ((AkPayChannelInfo)allChannelList.get(i)).channelId;
			if(channelName.equals(tempName)){
				info = (AkPayChannelInfo) allChannelList.get(i);
				break;
			}
		}
		return info;
	}

	/**
	 * Same lookup as getPayInfo, but over a list the caller supplies.
	 */
	public static AkPayChannelInfo getPayListInfo(ArrayList list, int payIndex){
		String channelName = "";
		if(payIndex < list.size()){
			channelName = (String) list.get(payIndex);
		}
		AkPayChannelInfo info = null;
		for (int i = 0; i < allChannelList.size(); i++) {
			String tempName = ((AkPayChannelInfo)allChannelList.get(i)).channelId;
			if(channelName.equals(tempName)){
				info = (AkPayChannelInfo) allChannelList.get(i);
				break;
			}
		}
		return info;
	}

	/**
	 * Writes only when the position resolves to an entry; otherwise a recycled row keeps what it
	 * showed before.
	 */
	public static void setPayChannelShow(Context context, ViewHolder viewTag, int position){
		AkPayChannelInfo channelInfo = getPayInfo(position);
		if(channelInfo != null){
			viewTag.balance.setText("");
			viewTag.discount.setText("");
			viewTag.extend.setText("");

			int iicon = ResourcesUtil.getDrawableId(context, channelInfo.channelIcon);
			viewTag.icon.setBackgroundResource(iicon);
			viewTag.mp.setText("");
			viewTag.name.setText(channelInfo.channelName);
			viewTag.channelId = channelInfo.channelId;
			viewTag.iChannelId = channelInfo.iChannelId;
		}
	}

	/** 按渠道序号填充条目视图 */
	public void setPayshow(ViewHolder mviewTag,String Tag,int Position) {
		for(int i=0;i<allChannelList.size();i++){
			AkPayChannelInfo ChannelInfo = new AkPayChannelInfo();
			ChannelInfo.channelId =( (AkPayChannelInfo) allChannelList.get(i)).channelId;
			ChannelInfo.channelName =( (AkPayChannelInfo) allChannelList.get(i)).channelName;
			ChannelInfo.channelIcon =( (AkPayChannelInfo) allChannelList.get(i)).channelIcon;
			ChannelInfo.iChannelId =( (AkPayChannelInfo) allChannelList.get(i)).iChannelId;
	    	if(Position == ChannelInfo.iChannelId){
	    		mviewTag.channelId =  ChannelInfo.channelId;
				mviewTag.iChannelId =  ChannelInfo.iChannelId;
				int iicon = ResourcesUtil.getDrawableId(AkSDK.getInstance().getActivity(), ChannelInfo.channelIcon);
				mviewTag.icon.setBackgroundResource(iicon);
				mviewTag.name.setText(ChannelInfo.channelName);
				mviewTag.mp.setText("");
				mviewTag.discount.setText("");
				mviewTag.balance.setText("");
				mviewTag.extend.setText("");
	    	}
		 }
	}

	/**
	 * 初始化支付渠道列表，把定义的支付渠道放到列表中
	 *
	 */
	public static void initPaylist() {

		// The catalogue is rebuilt from scratch on every call, so the null check below always
		// passes.
		if(allChannelList != null){
			allChannelList.clear();//初始化先清系列表
			allChannelList = null;
		}

		if(allChannelList == null){
			allChannelList = new ArrayList();
			//有序
			allChannelList.add(new AkPayChannelInfo("alipay", "支付宝", "raltato_d_qudao_icon_wsjpay", 0));
			allChannelList.add(new AkPayChannelInfo("alipaywap", "支付宝网页", "raltato_d_qudao_icon_wsjpay", 1));
			allChannelList.add(new AkPayChannelInfo("tenpay", "财付通", "raltato_d_qudao_icon_cft", 2));
			allChannelList.add(new AkPayChannelInfo("ucpay", "银联支付", "raltato_recharge_ucpay", 3));
			allChannelList.add(new AkPayChannelInfo("credit", "信用卡支付", "raltato_recharge_credit", 3));
			allChannelList.add(new AkPayChannelInfo("weixin", "微信支付", "raltato_d_qudao_icon_wechat", 4));
			allChannelList.add(new AkPayChannelInfo("qqwallet", "QQ钱包", "raltato_d_qudao_icon_qq", 5));
			allChannelList.add(new AkPayChannelInfo("mcard", "手机充值卡", "raltato_d_qudao_icon_phone_card", 6));
			allChannelList.add(new AkPayChannelInfo("hfpay", "手机话费", "raltato_d_qudao_icon_cellphone", 7));
			allChannelList.add(new AkPayChannelInfo("qbpay", "Q币", "raltato_d_qudao_icon_qb", 8));
			allChannelList.add(new AkPayChannelInfo("qdpay", "Q点", "raltato_d_qudao_icon_qb", 9));
			allChannelList.add(new AkPayChannelInfo("weixin2", "微信支付", "raltato_d_qudao_icon_wechat", 10));
			allChannelList.add(new AkPayChannelInfo("wxzwxh5", "微信支付", "raltato_d_qudao_icon_wechat", 11));
			allChannelList.add(new AkPayChannelInfo("wxurl", "微信网页", "raltato_d_qudao_icon_wechat", 12));
			allChannelList.add(new AkPayChannelInfo("payother", "其他支付", "raltato_d_qudao_icon_phone_card", 13));
			allChannelList.add(new AkPayChannelInfo("paynowunion", "IpayNow银联支付", "raltato_recharge_ucpay", 14));
			allChannelList.add(new AkPayChannelInfo("payonwali", "IpayNow支付宝网页", "raltato_d_qudao_icon_wsjpay", 15));
			allChannelList.add(new AkPayChannelInfo("paynowalipay", "支付宝网页", "raltato_d_qudao_icon_wsjpay", 16));
			allChannelList.add(new AkPayChannelInfo("paynowwx", "微信支付", "raltato_d_qudao_icon_wechat", 17));
	    }
	}
}
