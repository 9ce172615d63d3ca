/*
 * Fixed catalog lookup. A static initializer fills a HashMap from product key strings to Goods
 * once, when the class loads, and every public method looks up its key and forwards to the
 * matching Goods getter. Nothing writes to the map afterward, so callers only read shared state
 * and need no setup first.
 */
package com.tencent.tmgp.popstart2.QQ;

import java.util.HashMap;
import java.util.Map;

public class GoodsHandler {

	/**
	 * Keys look like com.popstar2.psaitem.coin.3. The twelve entries pair coin.N with diamond.N
	 * for N from 1 to 6, and each pair has the same Money values and the same count.
	 */
	private static final Map<String, Goods> map;
	
	static {
		
		map = new HashMap<String, Goods>();
		
		// Traced through the constructor's positions, this entry gives getHePointID "001",
		// getTelGoodsID "5029551", "2" from each of the three Money getters, and getGoodsCoin
		// "30".
		map.put("com.popstar2.psaitem.coin.1", new Goods("001",
														"1",
														"1",
														"1",
														"1",
														"5029551",
														"2",
														"2",
														"2",
														"30个星星币",
														"30"));
		
		map.put("com.popstar2.psaitem.diamond.1", new Goods("002",
														"2",
														"2",
														"2",
														"2",
														"5033820",
														"2",
														"2",
														"2",
														"30个钻石",
														"30"));
		
		map.put("com.popstar2.psaitem.coin.2", new Goods("003",
														"3",
														"3",
														"3",
														"3",
														"5029552",
														"4",
														"4",
														"4",
														"66个星星币",
														"66"));
		
		map.put("com.popstar2.psaitem.diamond.2", new Goods("004",
														"4",
														"4",
														"4",
														"4",
														"5033821",
														"4",
														"4",
														"4",
														"66个钻石",
														"66"));
		
		map.put("com.popstar2.psaitem.coin.3", new Goods("005",
														"5",
														"5",
														"5",
														"5",
														"5029553",
														"6",
														"6",
														"6",
														"108个星星币",
														"108"));
		
		map.put("com.popstar2.psaitem.diamond.3", new Goods("006",
														"6",
														"6",
														"6",
														"6",
														"5033822",
														"6",
														"6",
														"6",
														"108个钻石",
														"108"));
		
		map.put("com.popstar2.psaitem.coin.4", new Goods("007",
														"7",
														"7",
														"7",
														"7",
														"5029554",
														"10",
														"10",
														"10",
														"195个星星币",
														"195"));
		
		map.put("com.popstar2.psaitem.diamond.4", new Goods("008",
														"8",
														"8",
														"8",
														"8",
														"5033823",
														"10",
														"10",
														"10",
														"195个钻石",
														"195"));
		
		map.put("com.popstar2.psaitem.coin.5", new Goods("009",
														"9",
														"9",
														"9",
														"9",
														"5029555",
														"20",
														"20",
														"20",
														"420个星星币",
														"420"));
		
		map.put("com.popstar2.psaitem.diamond.5", new Goods("010",
														"10",
														"10",
														"10",
														"10",
														"5033824",
														"20",
														"20",
														"20",
														"420个钻石",
														"420"));
		
		map.put("com.popstar2.psaitem.coin.6", new Goods("011",
														"11",
														"11",
														"11",
														"11",
														"5029556",
														"30",
														"30",
														"30",
														"675个星星币",
														"675"));
		
		map.put("com.popstar2.psaitem.diamond.6", new Goods("012",
														"12",
														"12",
														"12",
														"12",
														"5033825",
														"30",
														"30",
														"30",
														"675个钻石",
														"675"));
		
	}
	
	/**
	 * For a key absent from the map, map.get returns null, so this getter and every sibling throw
	 * NullPointerException instead of returning a default. Callers must pass one of the twelve
	 * keys exactly, since HashMap matching is case-sensitive.
	 */
	public static String getHePointID(String productID) {
		return map.get(productID).getHePointID();
	}
	
	public static String getWoPointID(String productID) {
		return map.get(productID).getWoPointID();
	}
	
	public static String getTelPointID(String productID) {
		return map.get(productID).getTelPointID();
	}
	
	public static String getHeGoodsID(String productID) {
		return map.get(productID).getHeGoodsID();
	}
	
	public static String getWoGoodsID(String productID) {
		return map.get(productID).getWoGoodsID();
	}
	
	public static String getTelGoodsID(String productID) {
		return map.get(productID).getTelGoodsID();
	}
	
	/**
	 * In this table the three Money getters return the same string for every key, for example "10"
	 * for both coin.4 and diamond.4.
	 */
	public static String getHeMoney(String productID) {
		return map.get(productID).getHeMoney();
	}
	
	public static String getWoMoney(String productID) {
		return map.get(productID).getWoMoney();
	}
	
	public static String getTelMoney(String productID) {
		return map.get(productID).getTelMoney();
	}
	
	public static String getGoodsName(String productID) {
		return map.get(productID).getGoodsName();
	}
	
	/**
	 * Returns the count as a string, for example "675" for com.popstar2.psaitem.diamond.6, so
	 * callers that need a number must parse it.
	 */
	public static String getGoodsCoin(String productID) {
		return map.get(productID).getGoodsCoin();
	}
}
