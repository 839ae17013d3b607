/*
 * Holds a full personal profile: identity and card fields, shop and employee data, relation to the
 * viewer, privacy and wallet flags, and personal interests. It can be created empty and filled
 * through setters, or filled in one call by the long constructor. That constructor sets every
 * field except the four shop and relation fields declared first. Several text getters turn an
 * empty string into null, while the others return their fields as stored. Setters never normalise,
 * so a field can hold "" while its getter reports null, and int flags read 0 until set.
 */
package com.syrerio.jsonmessge;

public class PersonInfoJson {

	private String shop_id; // 店铺id

	private int chainType; // 链接关系 0用户无关系 1好友 2自己 3好友未同意

	private int shop_type;

	private int shop_category;

	private String linlinaccount;
	private String logo;
	private String nikename;
	private String cardId; // 名片地址
	private String job;
	private String enterpriseName;// 公司名字
	private String industry;// 行业 id
	private String tag; // 自定义标签名
	private String isRrealName; // 实名（0无，1有）
	private String isRrealJob;// 实名工作（0无实名、1工号）
	private String isRrealShop;// 实名店铺（0普通、1工牌）
	private String sex; // 性别
	private String age; // 年龄
	private String birthtime; // 生日
	private String school;// 学校
	private String oftenappear;// 经常出没的地点
	private String isShop;// 是否是商铺（0无、1有）
	/**
	 * empl_shop_id is an int while shop_id is a String, so the two can only be compared after
	 * converting one of them.
	 */
	private int empl_shop_id;// 所在的店铺id
	private String updateplace;// 信息更新地点
	private String updatetime;// 更新时间
	private String creattime; // 创建时间
	private String response;

	private String homeaddress; // 家的地址
	private String msg; // 个人邻言
	private String industryTag; // 个人信息 行业 标签
	private String alllogo; // 修改头像后返回缩略图路径
	private int pay_password;// 是否设置钱包密码 1是 0否
	private int isInvisible; // 是否隐匿邻邻号 0否 1是
	private String emotion_status; // 邻邻心情
	private String books; // 书籍
	private String movies;// 电影
	private String musics; // 音乐
	private int isEmployee;// 0否，1是
	private int empl_user_id;// 员工登录人的userid
	private int rebate_flag;// 返利标志 0:不可以领取 1:可以领取

	private int glsj_hideorshow;// 个人故事 0开启 1隐藏
	private int psrw_hideorshow;// 个人任务开启 0开启 1隐藏
	private String empl_power;// 员工权限
	private String bossSyrerioAccount;

	private String tagRGB; // 标签颜色

	private String introduction; // 门户个人介绍

	public int getShop_category() {
		return shop_category;
	}

	public void setShop_category(int shop_category) {
		this.shop_category = shop_category;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	/**
	 * Returns the raw int, and values outside the four codes listed on the field are not rejected
	 * anywhere in this class.
	 */
	public int getChainType() {
		return chainType;
	}

	public void setChainType(int chainType) {
		this.chainType = chainType;
	}

	public int getShop_type() {
		return shop_type;
	}

	public void setShop_type(int shop_type) {
		this.shop_type = shop_type;
	}

	/**
	 * Leaves every object field null and every int field 0, so chainType reads 0, which its field
	 * note lists as no relation, until it is set.
	 */
	public PersonInfoJson() {
		super();
	}

	/**
	 * Takes 41 arguments in field declaration order, except that psrw_hideorshow comes before
	 * glsj_hideorshow. Because those two, and several other neighbouring parameters, are ints,
	 * passing them in swapped order still compiles and silently exchanges the values. shop_id,
	 * chainType, shop_type and shop_category are not parameters, so they keep null or 0 until
	 * their setters run.
	 */
	public PersonInfoJson(String linlinaccount, String logo, String nikename,
			String cardId, String job, String enterpriseName, String industry,
			String tag, String isRrealName, String isRrealJob,
			String isRrealShop, String sex, String age, String birthtime,
			String school, String oftenappear, String isShop, int empl_shop_id,
			String updateplace, String updatetime, String creattime,
			String response, String homeaddress, String msg,
			String industryTag, String alllogo, int pay_password,
			int isInvisible, String emotion_status, String books,
			String movies, String musics, int isEmployee, int empl_user_id,
			int rebate_flag, int psrw_hideorshow, int glsj_hideorshow,
			String empl_power, String bossSyrerioAccount, String tagRGB,
			String introduction) {
		super();
		this.linlinaccount = linlinaccount;
		this.logo = logo;
		this.nikename = nikename;
		this.cardId = cardId;
		this.job = job;
		this.enterpriseName = enterpriseName;
		this.industry = industry;
		this.tag = tag;
		this.isRrealName = isRrealName;
		this.isRrealJob = isRrealJob;
		this.isRrealShop = isRrealShop;
		this.sex = sex;
		this.age = age;
		this.birthtime = birthtime;
		this.school = school;
		this.oftenappear = oftenappear;
		this.isShop = isShop;
		this.empl_shop_id = empl_shop_id;
		this.updateplace = updateplace;
		this.updatetime = updatetime;
		this.creattime = creattime;
		this.response = response;
		this.homeaddress = homeaddress;
		this.msg = msg;
		this.industryTag = industryTag;
		this.alllogo = alllogo;
		this.pay_password = pay_password;
		this.isInvisible = isInvisible;
		this.emotion_status = emotion_status;
		this.books = books;
		this.movies = movies;
		this.musics = musics;
		this.isEmployee = isEmployee;
		this.empl_user_id = empl_user_id;
		this.rebate_flag = rebate_flag;
		this.psrw_hideorshow = psrw_hideorshow;
		this.glsj_hideorshow = glsj_hideorshow;
		this.empl_power = empl_power;
		this.bossSyrerioAccount = bossSyrerioAccount;
		this.tagRGB = tagRGB;
		this.introduction = introduction;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public int getPsrw_hideorshow() {
		return psrw_hideorshow;
	}

	public void setPsrw_hideorshow(int psrw_hideorshow) {
		this.psrw_hideorshow = psrw_hideorshow;
	}

	public int getGlsj_hideorshow() {
		return glsj_hideorshow;
	}

	public void setGlsj_hideorshow(int glsj_hideorshow) {
		this.glsj_hideorshow = glsj_hideorshow;
	}

	public String getEmpl_power() {
		return empl_power;
	}

	public void setEmpl_power(String empl_power) {
		this.empl_power = empl_power;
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

	public String getEmotion_status() {
		return emotion_status;
	}

	public void setEmotion_status(String emotion_status) {
		this.emotion_status = emotion_status;
	}

	public String getBooks() {
		return books;
	}

	public void setBooks(String books) {
		this.books = books;
	}

	public String getMovies() {
		return movies;
	}

	public void setMovies(String movies) {
		this.movies = movies;
	}

	public String getMusics() {
		return musics;
	}

	public void setMusics(String musics) {
		this.musics = musics;
	}

	public int getIsInvisible() {
		return isInvisible;
	}

	public void setIsInvisible(int isInvisible) {
		this.isInvisible = isInvisible;
	}

	/**
	 * Holds only whether a wallet password has been set, not the password itself; the default of 0
	 * reads as not set.
	 */
	public int getPay_password() {
		return pay_password;
	}

	public void setPay_password(int pay_password) {
		this.pay_password = pay_password;
	}

	public String getAlllogo() {
		return alllogo;
	}

	public void setAlllogo(String alllogo) {
		this.alllogo = alllogo;
	}

	/**
	 * Treats empty as absent: both "" and null give null, and any other value is returned as is.
	 * Putting the literal first in "".equals(...) keeps that test from throwing on null, and the
	 * == null test then catches null. Example: after setIndustryTag(""), the field still holds ""
	 * but this getter returns null.
	 */
	public String getIndustryTag() {

		if ("".equals(industryTag) || industryTag == null) {

			return null;
		}
		return industryTag;
	}

	public void setIndustryTag(String industryTag) {
		this.industryTag = industryTag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Uses the same empty-to-null rule; a whitespace-only address such as " " is not empty and is
	 * returned unchanged.
	 */
	public String getHomeaddress() {
		if ("".equals(homeaddress) || homeaddress == null) {

			return null;
		}
		return homeaddress;
	}

	public void setHomeaddress(String homeaddress) {
		this.homeaddress = homeaddress;
	}

	public String getLinlinaccount() {
		return linlinaccount;
	}

	public void setLinlinaccount(String linlinaccount) {
		this.linlinaccount = linlinaccount;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getNikename() {
		return nikename;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	/**
	 * cardId follows the same rule, so callers should test the result for null rather than for an
	 * empty string.
	 */
	public String getCardId() {

		if ("".equals(cardId) || cardId == null) {

			return null;
		}

		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	/**
	 * job, enterpriseName, industry and tag below use the same rule. logo, nikename, sex and the
	 * flag strings do not, so they can still return "".
	 */
	public String getJob() {
		if ("".equals(job) || job == null) {

			return null;
		}
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getEnterpriseName() {
		if ("".equals(enterpriseName) || enterpriseName == null) {

			return null;
		}
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	/**
	 * industry holds an id as text: "" comes back as null, but a value such as "0" is returned
	 * unchanged.
	 */
	public String getIndustry() {
		if ("".equals(industry) || industry == null) {

			return null;
		}
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getTag() {
		if ("".equals(tag) || tag == null) {

			return null;
		}
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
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

	public String getIsRrealShop() {
		return isRrealShop;
	}

	public void setIsRrealShop(String isRrealShop) {
		this.isRrealShop = isRrealShop;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Age stays text; an empty age reads as null, so a caller that parses it must check for null
	 * first, and any other non-numeric text passes through unchanged.
	 */
	public String getAge() {
		if ("".equals(age) || age == null) {

			return null;
		}
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getBirthtime() {
		if ("".equals(birthtime) || birthtime == null) {

			return null;
		}
		return birthtime;
	}

	public void setBirthtime(String birthtime) {
		this.birthtime = birthtime;
	}

	public String getSchool() {
		if ("".equals(school) || school == null) {

			return null;
		}
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	/**
	 * Only the exact empty string is mapped to null here, as in the other normalising getters.
	 */
	public String getOftenappear() {
		if ("".equals(oftenappear) || oftenappear == null) {

			return null;
		}
		return oftenappear;
	}

	public void setOftenappear(String oftenappear) {
		this.oftenappear = oftenappear;
	}

	public String getIsShop() {
		return isShop;
	}

	public void setIsShop(String isShop) {
		this.isShop = isShop;
	}

	public String getUpdateplace() {
		return updateplace;
	}

	public void setUpdateplace(String updateplace) {
		this.updateplace = updateplace;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getCreattime() {
		return creattime;
	}

	public void setCreattime(String creattime) {
		this.creattime = creattime;
	}

	/**
	 * response is returned raw, unlike the normalised profile text fields, so an empty response
	 * stays empty.
	 */
	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getTagRGB() {
		return tagRGB;
	}

	public void setTagRGB(String tagRGB) {
		this.tagRGB = tagRGB;
	}

	public int getEmpl_shop_id() {
		return empl_shop_id;
	}

	public void setEmpl_shop_id(int empl_shop_id) {
		this.empl_shop_id = empl_shop_id;
	}

	/**
	 * rebate_flag is an int here, while ListXiangLinMessage carries its rebate state as
	 * is_open_rebate; both read 0 when unset.
	 */
	public int getRebate_flag() {
		return rebate_flag;
	}

	public void setRebate_flag(int rebate_flag) {
		this.rebate_flag = rebate_flag;
	}

}
