/*
 * Holds one clinic department: its name and the list of staff who belong to it, so departments and
 * their employees arrive nested.
 */
package com.syrerio.jsonmessge;

import java.util.List;

/**
 * 诊所科室字段（科室名及科室下的员工）
 * 
 * 
 **/
public class NewDeptListMsg {

	private String dept_name;

	private List<NewEmpListMsg> dept_empList;

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public List<NewEmpListMsg> getDept_empList() {
		return dept_empList;
	}

	public void setDept_empList(List<NewEmpListMsg> dept_empList) {
		this.dept_empList = dept_empList;
	}

}
