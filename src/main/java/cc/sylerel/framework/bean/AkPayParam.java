/*
 * Value object for one purchase: every field is set once by the constructor and only read back
 * through the getters, so a payment call can pass it around unchanged.
 */
package cc.sylerel.framework.bean;

/**
 * One purchase as the game describes it.
 */
public class AkPayParam {
	private String productId;
	private String productName;
	private String productDesc;
	private float price;

	public AkPayParam(String productId, String productName, String productDesc, float price) {
		this.productId = productId;
		this.productName = productName;
		this.productDesc = productDesc;
		this.price = price;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public float getPrice() {
		return price;
	}
}
