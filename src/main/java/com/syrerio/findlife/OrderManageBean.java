/*
 * Carries a response code and message together with a list of branch shops. Each branch shop has
 * an id, monthly income and order figures, member count, address, contact phone, creation time, a
 * chain type and a rebate setting. It has only plain getters and setters, so no field is checked
 * or given a default beyond Java's nulls and zeros.
 */
package com.syrerio.findlife;

import java.util.List;

public class OrderManageBean {
	private String response;
	private String msg;
	/**
	 * Stays null until set, so callers must check it before iterating.
	 */
	private List<BranchShopListBean> branchShopList;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<BranchShopListBean> getBranchShopList() {
		return branchShopList;
	}

	public void setBranchShopList(List<BranchShopListBean> branchShopList) {
		this.branchShopList = branchShopList;
	}

	/**
	 * Static, so it can be created without an outer OrderManageBean instance.
	 */
	public static class BranchShopListBean {
		private int shopid;
		private int shopChainType;
		/**
		 * Income figures are ints, so fractional amounts cannot be held here.
		 */
		private int monthIncome;
		private int upMonthIncome;
		private int monthOrderNum;
		private String bossPhone;
		private String shopName;
		private int memberNum;
		private String shopAddress;
		/**
		 * The creation time is kept as a string and never parsed.
		 */
		private String shopCreatetime;
		/**
		 * isOpenRebate and shopChainType are raw ints; this class gives no meaning to their
		 * values.
		 */
		private int isOpenRebate;

		public int getMonthOrderNum() {
			return monthOrderNum;
		}

		public void setMonthOrderNum(int monthOrderNum) {
			this.monthOrderNum = monthOrderNum;
		}

		public String getShopCreatetime() {
			return shopCreatetime;
		}

		public void setShopCreatetime(String shopCreatetime) {
			this.shopCreatetime = shopCreatetime;
		}

		public String getShopAddress() {
			return shopAddress;
		}

		public void setShopAddress(String shopAddress) {
			this.shopAddress = shopAddress;
		}

		public int getShopid() {
			return shopid;
		}

		public void setShopid(int shopid) {
			this.shopid = shopid;
		}

		public int getMonthIncome() {
			return monthIncome;
		}

		public void setMonthIncome(int monthIncome) {
			this.monthIncome = monthIncome;
		}

		public int getShopChainType() {
			return shopChainType;
		}

		public void setShopChainType(int shopChainType) {
			this.shopChainType = shopChainType;
		}

		public String getShopName() {
			return shopName;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public int getUpMonthIncome() {
			return upMonthIncome;
		}

		public void setUpMonthIncome(int upMonthIncome) {
			this.upMonthIncome = upMonthIncome;
		}

		public String getBossPhone() {
			return bossPhone;
		}

		public void setBossPhone(String bossPhone) {
			this.bossPhone = bossPhone;
		}

		public int getMemberNum() {
			return memberNum;
		}

		public void setMemberNum(int memberNum) {
			this.memberNum = memberNum;
		}

		public int getIsOpenRebate() {
			return isOpenRebate;
		}

		public void setIsOpenRebate(int isOpenRebate) {
			this.isOpenRebate = isOpenRebate;
		}
	}
}
