/*
 * Holds one purchasable item's strings. The constructor stores them once, the getters hand them
 * back unchanged, and there are no setters to change them later.
 */
package com.tencent.tmgp.popstart2.QQ;

public class Goods {

	private String productID;
	private String hePointID;
	private String woPointID;
	private String telPointID;
	private String heGoodsID;
	private String woGoodsID;
	private String telGoodsID;
	private String heMoney;
	private String woMoney;
	private String telMoney;
	private String goodsName;
	/**
	 * Kept as text; GoodsHandler puts the item count here, for example "30".
	 */
	private String goodsCoin;
	
	/**
	 * Every parameter is a String, so argument order is the only thing that routes values. The
	 * first value lands in hePointID, then woPointID, telPointID, the three GoodsIDs, the three
	 * Money values, goodsName and goodsCoin, and swapping two positions still compiles.
	 */
	public Goods(String hePointID, String woPointID, String telPointID,
			String heGoodsID, String woGoodsID, String telGoodsID,
			String heMoney, String woMoney, String telMoney,
			String goodsName, String goodsCoin) {
		this.hePointID = hePointID;
		this.woPointID = woPointID;
		this.telPointID = telPointID;
		this.heGoodsID = heGoodsID;
		this.woGoodsID = woGoodsID;
		this.telGoodsID = telGoodsID;
		this.heMoney = heMoney;
		this.woMoney = woMoney;
		this.telMoney = telMoney;
		this.goodsName = goodsName;
		this.goodsCoin = goodsCoin;
	}

	public String getHePointID() {
		return hePointID;
	}

	public String getWoPointID() {
		return woPointID;
	}

	public String getTelPointID() {
		return telPointID;
	}

	public String getHeGoodsID() {
		return heGoodsID;
	}

	public String getWoGoodsID() {
		return woGoodsID;
	}

	public String getTelGoodsID() {
		return telGoodsID;
	}

	public String getHeMoney() {
		return heMoney;
	}

	public String getWoMoney() {
		return woMoney;
	}

	public String getTelMoney() {
		return telMoney;
	}

	public String getProductID() {
		return productID;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsCoin() {
		return goodsCoin;
	}
	
}
