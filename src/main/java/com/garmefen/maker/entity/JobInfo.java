/*
 * Holds one job posting, along with the company, location and application data attached to it, as
 * a flat set of String and int fields with paired getters and setters. Many coded values sit
 * beside a second field ending in _cn that holds display text for the same item, and the bean
 * never links or checks the two. Its only behaviour is type, which hands the object to a
 * TypeFactory so the factory picks an int type for it.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;

/**
 * Inherits whatever SelectInfo carries. It is Serializable but declares no serialVersionUID, so
 * the serialization runtime computes one from the class shape, and adding, removing or retyping a
 * field stops earlier serialized instances from reading back.
 */
public class JobInfo extends SelectInfo implements Serializable, Visitable {

	/**
	 * Every identifier and time here is kept as a String, so sorting or arithmetic on these values
	 * needs parsing first. A field the source never filled stays null.
	 */
	private String job_id;
	private String job_name;
	/**
	 * The _cn fields hold the text shown to users, while the matching plain fields such as
	 * job_nature hold the coded value. Setting one does not update the other.
	 */
	private String job_nature_cn;
	private String job_wage_cn;
	private String job_address;
	private String job_province;
	private String job_city;
	private String job_district;
	private String job_education_cn;
	/**
	 * cj_createtime and cj_time are separate strings with no derivation between them. Each changes
	 * only through its own setter.
	 */
	private String cj_createtime;
	private String company_logo;
	private String company_name;
	private String company_scale;
	private String job_experience_cn;
	/**
	 * The codes for nature, experience, wage and education are kept here as strings and pair with
	 * the _cn display fields declared above.
	 */
	private String job_nature;
	private String job_experience;
	private String job_wage;
	private String job_addtime;
	private String job_tag;
	private String job_tag_cn;
	private String job_tag_custom;
	private String job_tag_custom_cn;
	private String cj_time;
	private String job_education;
	/**
	 * job_fulladdress is independent of job_address and of the province, city and district fields.
	 * Nothing here joins them, so a caller that wants a full address line must set this field
	 * itself.
	 */
	private String job_fulladdress;
	private String job_demand;
	private String job_duty;
	private String company_id;
	/**
	 * The map coordinates are strings. A caller placing a marker parses each one, for example with
	 * Double.parseDouble, and must handle null or empty text before that call.
	 */
	private String job_map_x;
	private String job_map_y;
	/**
	 * Location is described by three parallel sets, such as job_province, job_province_name and
	 * job_province_cn, and likewise for city and district. Each is set independently, so a reader
	 * must use the set its source actually filled.
	 */
	private String job_province_name;
	private String job_city_name;
	private String job_district_name;

	private String company_shortname;//公司简称

	private String company_scale_cn;
	private String job_province_cn;//省份
	private String job_city_cn;//城市
	private String job_district_cn;//区县

	private String ja_id;//投递id（接口：job_apply_list,收藏:favorite_list）
	private String ci_id;//1.修改面试状态时使用的

	/**
	 * The ja_ fields describe one application for this job. They stay null unless a caller sets
	 * them, so a posting loaded without application data leaves them empty.
	 */
	private String ja_createtime;
	private String ja_refreshtime;
	/*
	*
	* 1待查收、2待面试、3面试结束、4已拒绝、5已约面(待面试)
	* 投递状态
	*
	* */
	private String ja_status;

	private String company_province_cn;//省份
	private String cu_email;//邮箱
	private String cu_id;//用户唯一ID

	/**
	 * interview_type, video_interview_switch, user_type and is_apply are ints, so on an instance
	 * where they were never set each reads 0 rather than null.
	 */
	private int interview_type;//标识状态1 ->  转发校园招聘记录 2_->转发职位记录

	private int video_interview_switch;
	private String video_interview_url;
	private String company_user_id;//学生收藏职位使用题目，进入页面判断公司用户和当前用户时候一致，一致则不能申请职位
	private int user_type;//用户身份 1 : 学生 2: 企业用户
	/**
	 * If is_apply was never set, getIs_apply returns 0, which is the no-apply meaning noted beside
	 * the field. A caller that should enable applications must therefore set 1 explicitly.
	 */
	private int is_apply;//0 不可以投递简历，1可以投递简历

	public int getInterview_type() {
		return interview_type;
	}

	public void setInterview_type(int interview_type) {
		this.interview_type = interview_type;
	}

	public String getCompany_user_id() {
		return company_user_id;
	}

	public void setCompany_user_id(String company_user_id) {
		this.company_user_id = company_user_id;
	}

	public int getVideo_interview_switch() {
		return video_interview_switch;
	}

	public void setVideo_interview_switch(int video_interview_switch) {
		this.video_interview_switch = video_interview_switch;
	}

	public String getVideo_interview_url() {
		return video_interview_url;
	}

	public void setVideo_interview_url(String video_interview_url) {
		this.video_interview_url = video_interview_url;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public int getIs_apply() {
		return is_apply;
	}

	public void setIs_apply(int is_apply) {
		this.is_apply = is_apply;
	}

	public String getJob_id() {
		return job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getJob_nature_cn() {
		return job_nature_cn;
	}

	public void setJob_nature_cn(String job_nature_cn) {
		this.job_nature_cn = job_nature_cn;
	}

	public String getJob_wage_cn() {
		return job_wage_cn;
	}

	public void setJob_wage_cn(String job_wage_cn) {
		this.job_wage_cn = job_wage_cn;
	}

	public String getJob_province() {
		return job_province;
	}

	public void setJob_province(String job_province) {
		this.job_province = job_province;
	}

	public String getJob_city() {
		return job_city;
	}

	public void setJob_city(String job_city) {
		this.job_city = job_city;
	}

	public String getJob_district() {
		return job_district;
	}

	public void setJob_district(String job_district) {
		this.job_district = job_district;
	}

	public String getJob_education_cn() {
		return job_education_cn;
	}

	public void setJob_education_cn(String job_education_cn) {
		this.job_education_cn = job_education_cn;
	}

	public String getCj_createtime() {
		return cj_createtime;
	}

	public void setCj_createtime(String cj_createtime) {
		this.cj_createtime = cj_createtime;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getCompany_scale() {
		return company_scale;
	}

	public void setCompany_scale(String company_scale) {
		this.company_scale = company_scale;
	}

	public String getCompany_logo() {
		return company_logo;
	}

	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}

	public String getJob_province_name() {
		return job_province_name;
	}

	public void setJob_province_name(String job_province_name) {
		this.job_province_name = job_province_name;
	}

	public String getJob_city_name() {
		return job_city_name;
	}

	public void setJob_city_name(String job_city_name) {
		this.job_city_name = job_city_name;
	}

	public String getJob_district_name() {
		return job_district_name;
	}

	public void setJob_district_name(String job_district_name) {
		this.job_district_name = job_district_name;
	}

	public String getCj_time() {
		return cj_time;
	}

	public void setCj_time(String cj_time) {
		this.cj_time = cj_time;
	}

	public String getJob_experience_cn() {
		return job_experience_cn;
	}

	public void setJob_experience_cn(String job_experience_cn) {
		this.job_experience_cn = job_experience_cn;
	}

	public String getJob_nature() {
		return job_nature;
	}

	public void setJob_nature(String job_nature) {
		this.job_nature = job_nature;
	}

	public String getJob_experience() {
		return job_experience;
	}

	public void setJob_experience(String job_experience) {
		this.job_experience = job_experience;
	}

	public String getJob_wage() {
		return job_wage;
	}

	public void setJob_wage(String job_wage) {
		this.job_wage = job_wage;
	}

	public String getJob_addtime() {
		return job_addtime;
	}

	public void setJob_addtime(String job_addtime) {
		this.job_addtime = job_addtime;
	}

	public String getJob_tag() {
		return job_tag;
	}

	public void setJob_tag(String job_tag) {
		this.job_tag = job_tag;
	}

	public String getJob_tag_cn() {
		return job_tag_cn;
	}

	public void setJob_tag_cn(String job_tag_cn) {
		this.job_tag_cn = job_tag_cn;
	}

	public String getJob_tag_custom() {
		return job_tag_custom;
	}

	public void setJob_tag_custom(String job_tag_custom) {
		this.job_tag_custom = job_tag_custom;
	}

	public String getJob_tag_custom_cn() {
		return job_tag_custom_cn;
	}

	public void setJob_tag_custom_cn(String job_tag_custom_cn) {
		this.job_tag_custom_cn = job_tag_custom_cn;
	}

	public String getJob_education() {
		return job_education;
	}

	public void setJob_education(String job_education) {
		this.job_education = job_education;
	}

	public String getJob_address() {
		return job_address;
	}

	public void setJob_address(String job_address) {
		this.job_address = job_address;
	}

	public String getJob_fulladdress() {
		return job_fulladdress;
	}

	public void setJob_fulladdress(String job_fulladdress) {
		this.job_fulladdress = job_fulladdress;
	}

	public String getJob_demand() {
		return job_demand;
	}

	public void setJob_demand(String job_demand) {
		this.job_demand = job_demand;
	}

	public String getJob_duty() {
		return job_duty;
	}

	public void setJob_duty(String job_duty) {
		this.job_duty = job_duty;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getJob_map_x() {
		return job_map_x;
	}

	public void setJob_map_x(String job_map_x) {
		this.job_map_x = job_map_x;
	}

	public String getJob_map_y() {
		return job_map_y;
	}

	public void setJob_map_y(String job_map_y) {
		this.job_map_y = job_map_y;
	}

	public String getCompany_scale_cn() {
		return company_scale_cn;
	}

	public void setCompany_scale_cn(String company_scale_cn) {
		this.company_scale_cn = company_scale_cn;
	}

	public String getJob_province_cn() {
		return job_province_cn;
	}

	public void setJob_province_cn(String job_province_cn) {
		this.job_province_cn = job_province_cn;
	}

	public String getJob_city_cn() {
		return job_city_cn;
	}

	public void setJob_city_cn(String job_city_cn) {
		this.job_city_cn = job_city_cn;
	}

	public String getJob_district_cn() {
		return job_district_cn;
	}

	public void setJob_district_cn(String job_district_cn) {
		this.job_district_cn = job_district_cn;
	}

	public String getJa_id() {
		return ja_id;
	}

	public void setJa_id(String ja_id) {
		this.ja_id = ja_id;
	}

	public String getCi_id() {
		return ci_id;
	}

	public void setCi_id(String ci_id) {
		this.ci_id = ci_id;
	}

	public String getJa_createtime() {
		return ja_createtime;
	}

	public void setJa_createtime(String ja_createtime) {
		this.ja_createtime = ja_createtime;
	}

	public String getJa_refreshtime() {
		return ja_refreshtime;
	}

	public void setJa_refreshtime(String ja_refreshtime) {
		this.ja_refreshtime = ja_refreshtime;
	}

	/**
	 * Returns the application status as a raw string, so compare it as text, for example
	 * "2".equals(getJa_status()), rather than as an int. With a null status that check is simply
	 * false and does not throw.
	 */
	public String getJa_status() {
		return ja_status;
	}

	public void setJa_status(String ja_status) {
		this.ja_status = ja_status;
	}

	public String getCompany_province_cn() {
		return company_province_cn;
	}

	public void setCompany_province_cn(String company_province_cn) {
		this.company_province_cn = company_province_cn;
	}

	public String getCu_email() {
		return cu_email;
	}

	public void setCu_email(String cu_email) {
		this.cu_email = cu_email;
	}

	public String getCu_id() {
		return cu_id;
	}

	public void setCu_id(String cu_id) {
		this.cu_id = cu_id;
	}

	public String getCompany_shortname() {
		return company_shortname;
	}

	public void setCompany_shortname(String company_shortname) {
		this.company_shortname = company_shortname;
	}

	/**
	 * Implements Visitable by calling typeFactory.type(this). Because the static type of this is
	 * JobInfo, overload resolution picks the TypeFactory method declared for JobInfo, or for its
	 * closest supertype, and that method's int is returned unchanged.
	 */
	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}

}
