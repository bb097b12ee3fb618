// Stand-in for the WeChat SDK, which no registry serves under this package: see README.md.
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;

	@Override
	public int getType() {
		return PayResp.TYPE;
	}

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		// The WeChat SDK also writes the other fields.
		bundle.putString("wx_pay_prepay_id", prepayId);
		bundle.putString("wx_pay_ext_data", extData);
	}
}
