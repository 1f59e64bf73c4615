/*
 * Holds a student's resume as one bean: personal details, a job intention, lists of work,
 * education, skill and project entries, attachments, an age and completion figures. The intention
 * appears twice, as flat intention_* strings and as a nested IntentionInfo object, and the class
 * keeps no link between them, so code that edits one form must update the other itself. Completion
 * is kept as an overall string plus a ResumePercentInfo with one string per section. The class
 * only holds data; nothing in it computes, validates or copies values.
 */
package com.garmefen.maker.entity;

import java.util.List;

//我的简历
public class MyResumeInfo {

	/**
	 * student_id : 57d3f424927a2
	 * student_mobile
	 * student_realname : 1
	 * student_gender : 1
	 * student_work_exp : 1
	 * student_jobstatus : 1
	 * student_email
	 * student_born_year : 0
	 * student_avatar : 1
	 * resume_id : 57d3f5702e49a
	 * description : 1
	 * intention_id: 57d3f5702e49a
	 * intention_nature : 1
	 * intention_city : 340199
	 * intention_job : 1
	 * intention_trade : 1
	 * intention_wage : 1
	 * intention_city_cn : 合肥
	 * intention_wage_cn : 找工作
	 * intention_job_cn : 1
	 * intention_trade_cn : 1
	 * intention : {"intention_id":"57d3f5702e49a","intention_nature":"1","intention_city":"340199","intention_wage":"1","intention_job":"1","intention_trade":"1","intention_city_cn":"合肥","intention_wage_cn":"找工作","intention_job_cn":"1","intention_trade_cn":"1"}
	 * work : [{"work_id":"57d3f5702e631","work_starttime":"2016.09","work_endtime":"2016.10","work_name":"1","work_tag":"1","work_tag_cn":"1","work_position":"1","work_description":"1"}]
	 * education : [{"education_id":"57d3f5702e811","education_degree":"1","education_degree_cn":"同等学历","education_speciality":"1","education_school":"1","education_starttime":"2010.09","education_endtime":"2010.09","education_description":"1"}]
	 * skill : [{"skills_id":"57d3f5702f7db","skills_starttime":"2015.09","skills_exptime":10,"skills_name":"1","skills_type":"1","skills_type_cn":"1","skills_exp":"初级"}]
	 * project : [{"project_id":"57d3f5702fb94","project_name":"1","project_starttime":"2015.10","project_endtime":"2016.10","project_description":"1","project_work":"1","project_responsibility":"1"}]
	 * student_work_exp_cn : 无经验
	 * completion_degree : 100
	 * completion_arr : {"essential_information":"100","job_intention":"100","educational_background":"100","work_experience":"100","project_experience":"100","professional_skills":"100","self_description":"100","enclosure_resume":"100"}
	 */

	private String student_id;
	/**
	 * The personal fields are strings, including gender, year of birth and work experience. A
	 * caller that reads them as numbers must parse them first and allow for null or empty text.
	 */
	private String student_mobile;
	private String student_realname;
	private String student_gender;
	private String student_work_exp;
	private String student_jobstatus;
	private String student_email;
	private String student_born_year;
	private String student_avatar;
	private String resume_id;
	private String description;
	/**
	 * resume_plan holds the attachment entries. Like the other lists it is null until set, so
	 * callers should check for null before iterating.
	 */
	private List<AttachmentInfo> resume_plan;

	/**
	 * These flat fields mirror the keys of the nested intention object in the sample above.
	 * Setting one form leaves the other unchanged.
	 */
	private String intention_id;
	private String intention_nature;
	private String intention_city;
	private String intention_job;
	private String intention_trade;
	private String intention_wage;
	private String intention_city_cn;
	private String intention_wage_cn;
	private String intention_job_cn;
	private String intention_trade_cn;
	/**
	 * getIntention returns this same IntentionInfo reference, so edits made through it change this
	 * resume's intention.
	 */
	private IntentionInfo intention;

	/**
	 * Returns the int last passed to setAge, or 0 if none was set. Nothing in this class reads
	 * student_born_year, so whichever caller fills age must derive it.
	 */
	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * As an int this field cannot be null, so 0 also stands for "not set".
	 */
	private int age;//根据student_born_year字段计算后的年龄
	private String student_work_exp_cn;
	/**
	 * The overall completion is stored as a string, for example "100" in the sample above.
	 * Comparing it with a number needs Integer.parseInt first, which throws on null or non-numeric
	 * text.
	 */
	private String completion_degree;
	/**
	 * completion_arr breaks completion down by section. It is a separate object from
	 * completion_degree, and nothing here checks that the two agree.
	 */
	private ResumePercentInfo completion_arr;

	/**
	 * Each section list is stored and returned as the same List instance, so a caller that adds an
	 * entry through getWork or the other getters changes this resume directly. A list that was
	 * never set is null, not empty.
	 */
	private List<WorkBean> work;
	private List<EducationBean> education;
	private List<SkillsBean> skill;
	private List<ProjectBean> project;

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getStudent_mobile() {
		return student_mobile;
	}

	public void setStudent_mobile(String student_mobile) {
		this.student_mobile = student_mobile;
	}

	public String getStudent_realname() {
		return student_realname;
	}

	public void setStudent_realname(String student_realname) {
		this.student_realname = student_realname;
	}

	public String getStudent_gender() {
		return student_gender;
	}

	public void setStudent_gender(String student_gender) {
		this.student_gender = student_gender;
	}

	public String getStudent_work_exp() {
		return student_work_exp;
	}

	public void setStudent_work_exp(String student_work_exp) {
		this.student_work_exp = student_work_exp;
	}

	public String getStudent_jobstatus() {
		return student_jobstatus;
	}

	public void setStudent_jobstatus(String student_jobstatus) {
		this.student_jobstatus = student_jobstatus;
	}

	public String getStudent_email() {
		return student_email;
	}

	public void setStudent_email(String student_email) {
		this.student_email = student_email;
	}

	public String getStudent_born_year() {
		return student_born_year;
	}

	public void setStudent_born_year(String student_born_year) {
		this.student_born_year = student_born_year;
	}

	public String getStudent_avatar() {
		return student_avatar;
	}

	public void setStudent_avatar(String student_avatar) {
		this.student_avatar = student_avatar;
	}

	public String getResume_id() {
		return resume_id;
	}

	public void setResume_id(String resume_id) {
		this.resume_id = resume_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIntention_id() {
		return intention_id;
	}

	public void setIntention_id(String intention_id) {
		this.intention_id = intention_id;
	}

	public String getIntention_nature() {
		return intention_nature;
	}

	public void setIntention_nature(String intention_nature) {
		this.intention_nature = intention_nature;
	}

	public String getIntention_city() {
		return intention_city;
	}

	public void setIntention_city(String intention_city) {
		this.intention_city = intention_city;
	}

	public String getIntention_job() {
		return intention_job;
	}

	public void setIntention_job(String intention_job) {
		this.intention_job = intention_job;
	}

	public String getIntention_trade() {
		return intention_trade;
	}

	public void setIntention_trade(String intention_trade) {
		this.intention_trade = intention_trade;
	}

	public String getIntention_wage() {
		return intention_wage;
	}

	public void setIntention_wage(String intention_wage) {
		this.intention_wage = intention_wage;
	}

	public String getIntention_city_cn() {
		return intention_city_cn;
	}

	public void setIntention_city_cn(String intention_city_cn) {
		this.intention_city_cn = intention_city_cn;
	}

	public String getIntention_wage_cn() {
		return intention_wage_cn;
	}

	public void setIntention_wage_cn(String intention_wage_cn) {
		this.intention_wage_cn = intention_wage_cn;
	}

	public String getIntention_job_cn() {
		return intention_job_cn;
	}

	public void setIntention_job_cn(String intention_job_cn) {
		this.intention_job_cn = intention_job_cn;
	}

	public String getIntention_trade_cn() {
		return intention_trade_cn;
	}

	public void setIntention_trade_cn(String intention_trade_cn) {
		this.intention_trade_cn = intention_trade_cn;
	}

	public IntentionInfo getIntention() {
		return intention;
	}

	public void setIntention(IntentionInfo intention) {
		this.intention = intention;
	}

	public List<WorkBean> getWork() {
		return work;
	}

	public void setWork(List<WorkBean> work) {
		this.work = work;
	}

	public List<EducationBean> getEducation() {
		return education;
	}

	public void setEducation(List<EducationBean> education) {
		this.education = education;
	}

	public List<SkillsBean> getSkill() {
		return skill;
	}

	public void setSkill(List<SkillsBean> skill) {
		this.skill = skill;
	}

	public List<ProjectBean> getProject() {
		return project;
	}

	public void setProject(List<ProjectBean> project) {
		this.project = project;
	}

	public String getStudent_work_exp_cn() {
		return student_work_exp_cn;
	}

	public void setStudent_work_exp_cn(String student_work_exp_cn) {
		this.student_work_exp_cn = student_work_exp_cn;
	}

	public List<AttachmentInfo> getResume_plan() {
		return resume_plan;
	}

	public void setResume_plan(List<AttachmentInfo> resume_plan) {
		this.resume_plan = resume_plan;
	}

	/**
	 * Returns the stored ResumePercentInfo or null, so callers must check it before reading a
	 * section score.
	 */
	public ResumePercentInfo getCompletion_arr() {
		return completion_arr;
	}

	public void setCompletion_arr(ResumePercentInfo completion_arr) {
		this.completion_arr = completion_arr;
	}

	public String getCompletion_degree() {
		return completion_degree;
	}

	public void setCompletion_degree(String completion_degree) {
		this.completion_degree = completion_degree;
	}

	/**
	 * This is a non-static inner class, so each instance carries a hidden reference to an
	 * enclosing MyResumeInfo and can be created only through one, as in resume.new
	 * ResumePercentInfo(). Its implicit constructor takes that outer instance, so reflective
	 * creation without one fails.
	 */
	public class ResumePercentInfo{
		/**
		 * essential_information : 100  -- 基本信息
		 * job_intention : 100			-- 求职意向
		 * educational_background : 100 -- 教育背景
		 * work_experience : 100  		-- 工作经历
		 * project_experience : 100  	-- 项目经验
		 * professional_skills : 100  	-- 技能信息
		 * self_description : 100      -- 自我评价
		 * enclosure_resume : 100    -- 附件简历 0/100
		 */

		private String essential_information;
		/**
		 * Every section score is stored as a string such as "100". To test whether a section is
		 * complete, a caller compares the text, for example "100".equals(getWork_experience()),
		 * which gives false rather than an error when the field is null.
		 */
		private String job_intention;
		private String educational_background;
		private String work_experience;
		private String project_experience;
		private String professional_skills;
		private String self_description;
		private String enclosure_resume;

		public String getEssential_information() {
			return essential_information;
		}

		public void setEssential_information(String essential_information) {
			this.essential_information = essential_information;
		}

		public String getWork_experience() {
			return work_experience;
		}

		public void setWork_experience(String work_experience) {
			this.work_experience = work_experience;
		}

		public String getEducational_background() {
			return educational_background;
		}

		public void setEducational_background(String educational_background) {
			this.educational_background = educational_background;
		}

		public String getJob_intention() {
			return job_intention;
		}

		public void setJob_intention(String job_intention) {
			this.job_intention = job_intention;
		}

		public String getProject_experience() {
			return project_experience;
		}

		public void setProject_experience(String project_experience) {
			this.project_experience = project_experience;
		}

		public String getProfessional_skills() {
			return professional_skills;
		}

		public void setProfessional_skills(String professional_skills) {
			this.professional_skills = professional_skills;
		}

		public String getSelf_description() {
			return self_description;
		}

		public void setSelf_description(String self_description) {
			this.self_description = self_description;
		}

		/**
		 * Returns the attachment score exactly as stored. Nothing here maps it to a boolean, so a
		 * caller that treats it as attached or not attached compares it with the text it expects.
		 */
		public String getEnclosure_resume() {
			return enclosure_resume;
		}

		public void setEnclosure_resume(String enclosure_resume) {
			this.enclosure_resume = enclosure_resume;
		}
	}
}
