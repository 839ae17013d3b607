/*
 * Holds a merchant-detail response: a response status, the shop's id, name, account, phone,
 * address, logo and background paths, location strings, type and flag ints, rating averages and
 * counts, and lists of products, staff and departments. Every field has a plain getter and setter.
 * Field declarations are spread through the class next to their accessors, so the full set is not
 * gathered at the top. Most numbers are primitive ints that read 0 when unset. allAvg is a boxed
 * Float and AEvaluation a boxed Double, which read null and throw NullPointerException if unboxed
 * while unset.
 */
package com.syrerio.jsonmessge;

import java.util.List;

/**
 * 商家详情字段
 * 
 * 
 **/
public class JsonShopInfo {

	/**
	 * An int id here, while DianpuxiangqiMessage keeps shopId as a String, so moving values
	 * between them needs Integer.parseInt or String.valueOf.
	 */
	private int shop_id;
	private String shop_phone;

	// "response":"200",
	private String response;
	/**
	 * Int flag that reads 0 until set.
	 */
	private int shop_isRebate;
	private String shop_tag;
	/**
	 * Coordinates stay as text; callers parse them and handle null.
	 */
	private String loca_x;//经度
	
	private String loca_y;//纬度

	/**
	 * Each of the three lists is stored and returned by reference and stays null until its setter
	 * runs.
	 */
	private List<NewProductListMsg> productList;
	private List<NewEmpListMsg> empList;
	private List<NewDeptListMsg> deptList;
	

	private String doctorNum;
	/**
	 * Averages are ints here, unlike the floats in DianpuxiangqiMessage, so these fields hold
	 * whole numbers only.
	 */
	private int descAvg;
	private int attrAvg;
	
	
	public String getLoca_x() {
		return loca_x;
	}

	public void setLoca_x(String loca_x) {
		this.loca_x = loca_x;
	}

	public String getLoca_y() {
		return loca_y;
	}

	public void setLoca_y(String loca_y) {
		this.loca_y = loca_y;
	}

	public String getShop_phone() {
		return shop_phone;
	}

	public void setShop_phone(String shop_phone) {
		this.shop_phone = shop_phone;
	}

	public int getShop_isRebate() {
		return shop_isRebate;
	}

	public void setShop_isRebate(int shop_isRebate) {
		this.shop_isRebate = shop_isRebate;
	}

	public String getShop_tag() {
		return shop_tag;
	}

	public void setShop_tag(String shop_tag) {
		this.shop_tag = shop_tag;
	}

	public List<NewProductListMsg> getProductList() {
		return productList;
	}

	public void setProductList(List<NewProductListMsg> productList) {
		this.productList = productList;
	}

	public List<NewEmpListMsg> getEmpList() {
		return empList;
	}

	public void setEmpList(List<NewEmpListMsg> empList) {
		this.empList = empList;
	}

	public List<NewDeptListMsg> getDeptList() {
		return deptList;
	}

	public void setDeptList(List<NewDeptListMsg> deptList) {
		this.deptList = deptList;
	}

	public String getDoctorNum() {
		return doctorNum;
	}

	public void setDoctorNum(String doctorNum) {
		this.doctorNum = doctorNum;
	}

	public int getDescAvg() {
		return descAvg;
	}

	public void setDescAvg(int descAvg) {
		this.descAvg = descAvg;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	/**
	 * Background image path kept as a plain string, null until set.
	 */
	private String shop_background;

	public String getShop_background() {
		return shop_background;
	}

	public void setShop_background(String shop_background) {
		this.shop_background = shop_background;
	}

	public int getAttrAvg() {
		return attrAvg;
	}

	public void setAttrAvg(int attrAvg) {
		this.attrAvg = attrAvg;
	}

	private int allProductNum;

	/**
	 * Both counts are ints that read 0 until set.
	 */
	private int mallRebateNum;

	private int paperNum;

	private int dispatcheAvg;

	public int getAllProductNum() {
		return allProductNum;
	}

	public void setAllProductNum(int allProductNum) {
		this.allProductNum = allProductNum;
	}

	public int getMallRebateNum() {
		return mallRebateNum;
	}

	public void setMallRebateNum(int mallRebateNum) {
		this.mallRebateNum = mallRebateNum;
	}

	public int getPaperNum() {
		return paperNum;
	}

	public void setPaperNum(int paperNum) {
		this.paperNum = paperNum;
	}

	public int getDispatcheAvg() {
		return dispatcheAvg;
	}

	public void setDispatcheAvg(int dispatcheAvg) {
		this.dispatcheAvg = dispatcheAvg;
	}

	private String locate;

	public String getLocate() {
		return locate;
	}

	public void setLocate(String locate) {
		this.locate = locate;
	}

	/**
	 * Int flag that reads 0 until set, like isInvisible and isRealShop below.
	 */
	private int isRealName;

	public int getIsRealName() {
		return isRealName;
	}

	public void setIsRealName(int isRealName) {
		this.isRealName = isRealName;
	}

	private int isInvisible;

	public int getIsInvisible() {
		return isInvisible;
	}

	public void setIsInvisible(int isInvisible) {
		this.isInvisible = isInvisible;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	private String shop_address;

	private String shop_logopath; // 缩略图

	private int shop_type;

	/**
	 * A boxed Float that is null until set; check for null before formatting, because unboxing
	 * null throws NullPointerException.
	 */
	private Float allAvg;

	private String shop_name;

	private int isRealShop;

	private String shop_acc;

	private int speedAvg;

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public String getShop_logopath() {
		return shop_logopath;
	}

	public void setShop_logopath(String shop_logopath) {
		this.shop_logopath = shop_logopath;
	}

	public int getShop_type() {
		return shop_type;
	}

	public void setShop_type(int shop_type) {
		this.shop_type = shop_type;
	}

	public Float getAllAvg() {
		return allAvg;
	}

	public void setAllAvg(Float allAvg) {
		this.allAvg = allAvg;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public int getIsRealShop() {
		return isRealShop;
	}

	public void setIsRealShop(int isRealShop) {
		this.isRealShop = isRealShop;
	}

	public String getShop_acc() {
		return shop_acc;
	}

	public void setShop_acc(String shop_acc) {
		this.shop_acc = shop_acc;
	}

	public int getSpeedAvg() {
		return speedAvg;
	}

	public void setSpeedAvg(int speedAvg) {
		this.speedAvg = speedAvg;
	}

	private Double AEvaluation;// 科室评分

	/**
	 * May return null; an assignment like double d = getAEvaluation() throws when it does.
	 */
	public Double getAEvaluation() {
		return AEvaluation;
	}

	public void setAEvaluation(Double aEvaluation) {
		AEvaluation = aEvaluation;
	}

	/**
	 * Int count that reads 0 until set.
	 */
	private int deptNum;

	public int getDeptNum() {
		return deptNum;
	}

	public void setDeptNum(int deptNum) {
		this.deptNum = deptNum;
	}

	/**
	 * An int count here, while AllgoodsListMsg and DianpuxiangqiMessage hold evaluationNum as a
	 * String.
	 */
	private int evaluationNum;

	public int getEvaluationNum() {
		return evaluationNum;
	}

	public void setEvaluationNum(int evaluationNum) {
		this.evaluationNum = evaluationNum;
	}
	/**
	 * It has no access modifier, so it is package-private. Other classes in com.syrerio.jsonmessge
	 * can read and write it directly, around its accessors.
	 */
	String msg;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
