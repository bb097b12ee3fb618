/*
 * Holds one pay channel's string id, display name, drawable resource name and numeric id. Equality
 * and hash depend on channelId alone, so two entries with the same id are equal whatever their
 * other fields hold.
 */
package cc.sylerel.framework.recharge;

public class AkPayChannelInfo {
	public String channelId;
	public String channelName;
	public String channelIcon;
	public int iChannelId;
	
	/**
	 * Non-null fields let equals call channelId.equals on a default-built instance.
	 */
	public AkPayChannelInfo() {
		this.channelId = "";
		this.channelName = "";
		this.channelIcon = "";
	}
	
	public AkPayChannelInfo(String Id, String Name, String Icon, int iId){
		this.channelId = Id;
		this.channelName = Name;
		this.channelIcon = Icon;
		this.iChannelId = iId;
	}
	
	@Override
	public boolean equals(Object obj){
		AkPayChannelInfo info = (AkPayChannelInfo)obj;
		return channelId.equals(info.channelId);
	}
	
	@Override
	public int hashCode() {
		return channelId == null ? 0 : channelId.hashCode();
	}
	
	@Override
	public String toString() {
		return "channelId  :" + channelId + "channelName:" + channelName + "channelLogo:" + channelIcon + "iChannelId :" + iChannelId;
	}
}
