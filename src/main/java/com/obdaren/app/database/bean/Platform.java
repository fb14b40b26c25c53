/*
 * Holds one platform record as a plain mutable bean that Gson can fill from JSON or write to JSON,
 * with each annotated field tied to an explicit JSON key by @SerializedName. Fields marked @Expose
 * take part in JSON. The unmarked ones, such as iconname, manfee, the account fields and localid,
 * are left out only when the Gson instance is built with excludeFieldsWithoutExposeAnnotation;
 * otherwise they are handled under their own field names. Objects are made either empty through
 * the no-argument constructor and then filled by setters or Gson, or in one step through the
 * all-field constructor. No method checks or converts a value, and every getter returns exactly
 * what was last stored.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Platform {

	/**
	 * Boxed, so a JSON object with no "cid" key leaves it null rather than 0, and callers that
	 * unbox it must handle null.
	 */
	@Expose
	@SerializedName("cid")
	private Integer cid;
	
	/**
	 * Primitive int, so it reads 0 when JSON omits "datatype". It is also not a parameter of the
	 * all-field constructor, so objects built that way keep 0 until setDatatype is called.
	 */
	@Expose
	@SerializedName("datatype")
	private int datatype;

	@Expose
	@SerializedName("platformname")
	private String platformname;

	private String iconname;

	@Expose
	@SerializedName("iconurl")
	private String iconurl;

	@Expose
	@SerializedName("platformurl")
	private String platformurl;

	@Expose
	@SerializedName("platformtype")
	private Integer platformtype;

	private String manfee;

	private String reward;

	private Integer rewardtype;
	
	private Integer repay;	

	@Expose
	@SerializedName("isfollowed")
	private Integer isfollowed;

	private Integer isuseradd;

	private Integer issyned;
	
	private String lastdayrate;
	
	@Expose
	@SerializedName("chiefbusiness")
	private String chiefbusiness;
	
	@Expose
	@SerializedName("havebusiness")
	private String havebusiness;
	
	private Integer month;
	
	private Integer timeflag;
	
	private String rate;	

	private String extention;
	
	@Expose
	@SerializedName("risklevel")
	private String risklevel;
	
	/**
	 * Rates, borrowing figures, risk levels and the start time are held as String. This class does
	 * no numeric parsing, rounding or date handling, so any arithmetic or comparison is up to the
	 * caller.
	 */
	@Expose
	@SerializedName("averagerate")
	private String averagerate;
	
	@Expose
	@SerializedName("ratefloat")
	private Integer ratefloat;
	
	@Expose
	@SerializedName("newborrowing")
	private String newborrowing;
	
	@Expose
	@SerializedName("borrowingfloat")
	private String borrowingfloat;
	
	@Expose
	@SerializedName("investmentnum")
	private Integer investmentnum;
	
	@Expose
	@SerializedName("investmentfloat")
	private Integer investmentfloat;
	
	@Expose
	@SerializedName("comstarttime")
	private String comstarttime;
	
	@Expose
	@SerializedName("showrisklevel")
	private String showrisklevel;
	
	@Expose
	@SerializedName("isautoaccount")
	private Integer isautoaccount;
	
	private Integer hasAccounted;
	
	private String lastAccountTime;
	
    /**
     * The Java name differs from the JSON key: Gson reads and writes this field as "hot". Renaming
     * the field keeps the mapping, but changing the annotation breaks it.
     */
    @Expose
    @SerializedName("hot")
    private Integer isHot;	
	
    /**
     * Stored under the snake_case key "big_pic", while the accessor pair is getBigPic and
     * setBigPic.
     */
    @Expose
    @SerializedName("big_pic")
    private String bigPic;	
    
    @Expose
    @SerializedName("newdata")
    private Integer newdata; //新数据标识
	
	private Long localid;

	/**
	 * Assigns every field except datatype from its parameter, in an order that differs from the
	 * field declarations: localid first, then cid, then platformname. Many neighbouring parameters
	 * share the type String or Integer, so a swapped argument still compiles. Callers must match
	 * this exact order; for example, the fifth argument is iconurl and the sixth is platformurl.
	 */
	public Platform(Long localid, Integer cid, String platformname,
			String iconname, String iconurl, String platformurl,
			Integer platformtype, String manfee, String reward,
			Integer rewardtype, Integer repay, Integer isfollowed,
			Integer isuseradd, Integer issyned, String lastdayrate,
			String chiefbusiness, String havebusiness, Integer month,
			Integer timeflag, String rate, String extention,
			String risklevel, String averagerate, Integer ratefloat,
			String newborrowing, String borrowingfloat, Integer investmentnum,
			Integer investmentfloat, String comstarttime, String showrisklevel,
			Integer isautoaccount, Integer hasAccounted, String lastAccountTime,
			Integer isHot, String bigPic, Integer newdata) {
		super();
		this.localid = localid;
		this.cid = cid;
		this.platformname = platformname;
		this.iconname = iconname;
		this.iconurl = iconurl;
		this.platformurl = platformurl;
		this.platformtype = platformtype;
		this.manfee = manfee;
		this.reward = reward;
		this.rewardtype = rewardtype;
		this.repay = repay;
		this.isfollowed = isfollowed;
		this.isuseradd = isuseradd;
		this.issyned = issyned;
		this.lastdayrate = lastdayrate;
		this.chiefbusiness = chiefbusiness;
		this.havebusiness = havebusiness;
		this.month = month;
		this.timeflag = timeflag;
		this.rate = rate;
		this.extention = extention;
		this.risklevel = risklevel;
		this.averagerate = averagerate;
		this.ratefloat = ratefloat;
		this.newborrowing = newborrowing;
		this.borrowingfloat = borrowingfloat;
		this.investmentnum = investmentnum;
		this.investmentfloat = investmentfloat;
		this.comstarttime = comstarttime;
		this.showrisklevel = showrisklevel;
		this.isautoaccount = isautoaccount;
		this.hasAccounted = hasAccounted;
		this.lastAccountTime = lastAccountTime;
		this.isHot = isHot;
		this.bigPic = bigPic;
		this.newdata = newdata;
	}

	/**
	 * Leaves every reference field null and datatype 0. Gson uses this constructor when it builds
	 * an instance, then fills fields from the matching JSON keys.
	 */
	public Platform() {
		super();
	}

	public Long getLocalid() {
		return localid;
	}

	public void setLocalid(Long localid) {
		this.localid = localid;
	}

	public Integer getCid() {
		return cid;
	}

	public void setCid(Integer cid) {
		this.cid = cid;
	}

	public String getPlatformname() {
		return platformname;
	}

	public void setPlatformname(String platformname) {
		this.platformname = platformname;
	}

	public String getIconname() {
		return iconname;
	}

	public void setIconname(String iconname) {
		this.iconname = iconname;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getPlatformurl() {
		return platformurl;
	}

	public void setPlatformurl(String platformurl) {
		this.platformurl = platformurl;
	}

	public Integer getPlatformtype() {
		return platformtype;
	}

	public void setPlatformtype(Integer platformtype) {
		this.platformtype = platformtype;
	}

	public String getManfee() {
		return manfee;
	}

	public void setManfee(String manfee) {
		this.manfee = manfee;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public Integer getRewardtype() {
		return rewardtype;
	}

	public void setRewardtype(Integer rewardtype) {
		this.rewardtype = rewardtype;
	}

	public Integer getRepay() {
		return repay;
	}

	public void setRepay(Integer repay) {
		this.repay = repay;
	}

	/**
	 * isfollowed and the other Integer fields come back null when never set. In that case,
	 * unboxing them, for example comparing with == against an int, throws NullPointerException.
	 */
	public Integer getIsfollowed() {
		return isfollowed;
	}

	public void setIsfollowed(Integer isfollowed) {
		this.isfollowed = isfollowed;
	}

	public Integer getIsuseradd() {
		return isuseradd;
	}

	public void setIsuseradd(Integer isuseradd) {
		this.isuseradd = isuseradd;
	}

	public Integer getIssyned() {
		return issyned;
	}

	public void setIssyned(Integer issyned) {
		this.issyned = issyned;
	}

	public String getLastdayrate() {
		return lastdayrate;
	}

	public void setLastdayrate(String lastdayrate) {
		this.lastdayrate = lastdayrate;
	}

	public String getChiefbusiness() {
		return chiefbusiness;
	}

	public void setChiefbusiness(String chiefbusiness) {
		this.chiefbusiness = chiefbusiness;
	}

	public String getHavebusiness() {
		return havebusiness;
	}

	public void setHavebusiness(String havebusiness) {
		this.havebusiness = havebusiness;
	}

	public Integer getMonth() {
		return month;
	}

	public void setMonth(Integer month) {
		this.month = month;
	}

	public Integer getTimeflag() {
		return timeflag;
	}

	public void setTimeflag(Integer timeflag) {
		this.timeflag = timeflag;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getExtention() {
		return extention;
	}

	public void setExtention(String extention) {
		this.extention = extention;
	}

	public String getRisklevel() {
		return risklevel;
	}

	public void setRisklevel(String risklevel) {
		this.risklevel = risklevel;
	}

	public String getAveragerate() {
		return averagerate;
	}

	public void setAveragerate(String averagerate) {
		this.averagerate = averagerate;
	}

	public Integer getRatefloat() {
		return ratefloat;
	}

	public void setRatefloat(Integer ratefloat) {
		this.ratefloat = ratefloat;
	}

	public String getNewborrowing() {
		return newborrowing;
	}

	public void setNewborrowing(String newborrowing) {
		this.newborrowing = newborrowing;
	}

	public String getBorrowingfloat() {
		return borrowingfloat;
	}

	public void setBorrowingfloat(String borrowingfloat) {
		this.borrowingfloat = borrowingfloat;
	}

	public Integer getInvestmentnum() {
		return investmentnum;
	}

	public void setInvestmentnum(Integer investmentnum) {
		this.investmentnum = investmentnum;
	}

	public Integer getInvestmentfloat() {
		return investmentfloat;
	}

	public void setInvestmentfloat(Integer investmentfloat) {
		this.investmentfloat = investmentfloat;
	}

	public String getComstarttime() {
		return comstarttime;
	}

	public void setComstarttime(String comstarttime) {
		this.comstarttime = comstarttime;
	}

	public String getShowrisklevel() {
		return showrisklevel;
	}

	public void setShowrisklevel(String showrisklevel) {
		this.showrisklevel = showrisklevel;
	}

	public Integer getIsautoaccount() {
		return isautoaccount;
	}

	public void setIsautoaccount(Integer isautoaccount) {
		this.isautoaccount = isautoaccount;
	}

	public Integer getHasAccounted() {
		return hasAccounted;
	}

	public void setHasAccounted(Integer hasAccounted) {
		this.hasAccounted = hasAccounted;
	}

	public String getLastAccountTime() {
		return lastAccountTime;
	}

	public void setLastAccountTime(String lastAccountTime) {
		this.lastAccountTime = lastAccountTime;
	}

	public Integer getIsHot() {
		return isHot;
	}

	public void setIsHot(Integer isHot) {
		this.isHot = isHot;
	}

	public String getBigPic() {
		return bigPic;
	}

	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}

	public Integer getNewdata() {
		return newdata;
	}

	public void setNewdata(Integer newdata) {
		this.newdata = newdata;
	}

	/**
	 * Returns the primitive, so an unset datatype reads as 0 and cannot be told apart from an
	 * explicit 0.
	 */
	public int getDatatype() {
		return datatype;
	}

	public void setDatatype(int datatype) {
		this.datatype = datatype;
	}


}
