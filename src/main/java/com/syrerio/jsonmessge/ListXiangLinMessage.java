/*
 * Holds one listed person's profile and shop details as plain properties, with each accessor
 * reading or writing its one field directly and doing no conversion, so values leave exactly as
 * they were stored. Flags are split by type: isEmployee, isDefaultLogo and is_open_rebate are
 * ints, while isShop and the isRreal fields are Strings. Callers must therefore compare each flag
 * in its own type, for example 1 against "1". Unset int fields read as 0 and unset String fields
 * as null.
 */
package com.syrerio.jsonmessge;

public class ListXiangLinMessage {
	
	private int shop_type;
	private String shopId;
	private int isEmployee;
	private int empl_user_id;
	private String bossSyrerioAccount;
	private int isDefaultLogo;
	private String update;
	private String logo; //头像
	private String tagRGB;
	private String userLogoPath;
	/**
	 * Accessor names follow bean naming, so this pair exposes a property named shop_type; renaming
	 * either method changes the property name seen by bean-based tools.
	 */
	public int getShop_type() {
		return shop_type;
	}
	public void setShop_type(int shop_type) {
		this.shop_type = shop_type;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public int getIsEmployee() {
		return isEmployee;
	}
	public void setIsEmployee(int isEmployee) {
		this.isEmployee = isEmployee;
	}
	public int getEmpl_user_id() {
		return empl_user_id;
	}
	public void setEmpl_user_id(int empl_user_id) {
		this.empl_user_id = empl_user_id;
	}
	public String getBossSyrerioAccount() {
		return bossSyrerioAccount;
	}
	public void setBossSyrerioAccount(String bossSyrerioAccount) {
		this.bossSyrerioAccount = bossSyrerioAccount;
	}
	public int getIsDefaultLogo() {
		return isDefaultLogo;
	}
	public void setIsDefaultLogo(int isDefaultLogo) {
		this.isDefaultLogo = isDefaultLogo;
	}
	public String getUpdate() {
		return update;
	}
	public void setUpdate(String update) {
		this.update = update;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getTagRGB() {
		return tagRGB;
	}
	public void setTagRGB(String tagRGB) {
		this.tagRGB = tagRGB;
	}
	/**
	 * sex is declared further down, after its accessors; field order in a Java class has no effect
	 * on these methods.
	 */
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	private String sex;  //性别
	private String enterpriseName; //公司
	private String tag; 
	private String linlinaccount;//邻邻号
	private String job;//job
	private String isShop;
	private String isRrealShop; //实名店铺
	private String isRrealName;// 实名
	private String isRrealJob;//实名行业
	private String age;//年龄
	private String nikename;//昵称
	private String industry;//行业
	/**
	 * id is a primitive int, so a record whose id was never set reports 0, and callers cannot tell
	 * a missing id from an id of 0.
	 */
	private int id;
	private String industryTag;//行业TAG标签
	private int is_open_rebate;//是否可以领取返利 0否 1是
	
	public String getEnterpriseName() {
		return enterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getLinlinaccount() {
		return linlinaccount;
	}
	public void setLinlinaccount(String linlinaccount) {
		this.linlinaccount = linlinaccount;
	}
	public String getJob() {
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	
	/**
	 * Returns isRrealShop exactly as stored, null and empty string included; unlike the
	 * normalising getters in PersonInfoJson, nothing is replaced here.
	 */
	public String getIsRrealShop() {
		if(isRrealShop!=null){
			if("".equals(isRrealShop)){
			}

		}	
		return isRrealShop;
	}
	public void setIsRrealShop(String isRrealShop) {
		this.isRrealShop = isRrealShop;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getIsShop() {
		return isShop;
	}
	public void setIsShop(String isShop) {
		this.isShop = isShop;
	}
	public String getIsRrealName() {
		return isRrealName;
	}
	public void setIsRrealName(String isRrealName) {
		this.isRrealName = isRrealName;
	}
	public String getIsRrealJob() {
		return isRrealJob;
	}
	public void setIsRrealJob(String isRrealJob) {
		this.isRrealJob = isRrealJob;
	}
	public String getNikename() {
		return nikename;
	}
	public void setNikename(String nikename) {
		this.nikename = nikename;
	}
	public String getIndustry() {
		return industry;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
	}
	public String getIndustryTag() {
		return industryTag;
	}
	public void setIndustryTag(String industryTag) {
		this.industryTag = industryTag;
	}
	public int getIs_open_rebate() {
		return is_open_rebate;
	}
	public void setIs_open_rebate(int is_open_rebate) {
		this.is_open_rebate = is_open_rebate;
	}
	/**
	 * userLogoPath is set independently of logo, and nothing in this class keeps the two
	 * consistent.
	 */
	public String getUserLogoPath() {
		return userLogoPath;
	}
	public void setUserLogoPath(String userLogoPath) {
		this.userLogoPath = userLogoPath;
	}
	

}
