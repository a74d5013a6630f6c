/*
 * Serializable value object for one item: id, count, price, name and an int server_time, each with
 * a plain getter and setter.
 */
package bean;

import java.io.Serializable;

public class ShoppingCar implements Serializable {

	private int good_id;
	private int good_num;
	private double good_price;
	private String good_name;

	private int server_time;

	public int getServer_time() {
		return server_time;
	}

	public void setServer_time(int server_time) {
		this.server_time = server_time;
	}

	/**
	 * Accessor names say goods_ while the fields say good_; serialization uses the field names.
	 */
	public int getGoods_id() {
		return good_id;
	}

	public void setGoods_id(int goods_id) {
		this.good_id = goods_id;
	}

	public int getGoods_num() {
		return good_num;
	}

	public void setGoods_num(int goods_num) {
		this.good_num = goods_num;
	}

	public double getGoods_price() {
		return good_price;
	}

	/**
	 * The price is stored as a double.
	 */
	public void setGoods_price(double goods_price) {
		this.good_price = goods_price;
	}

	public String getGoods_name() {
		return good_name;
	}

	public void setGoods_name(String goods_name) {
		this.good_name = goods_name;
	}

}
