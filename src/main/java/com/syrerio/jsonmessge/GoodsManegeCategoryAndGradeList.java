/*
 * Holds a response status plus two lists, category entries and grade entries, and an int beside
 * each. It implements Serializable, but serializing it succeeds only if the element types of both
 * lists are serializable as well.
 */
package com.syrerio.jsonmessge;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsManegeCategoryAndGradeList implements Serializable {
 private String response;
 /**
  * Declared as ArrayList, so setters must be given an ArrayList; the getter returns the stored
  * instance itself.
  */
 private ArrayList<GoodsManegeCategoryMsg> category;
 private ArrayList<GoodsManegeGradeMsg> grade;
 /**
  * Both ints read 0 until set.
  */
 private int category_no;
 private int grade_no;
public String getResponse() {
	return response;
}
public void setResponse(String response) {
	this.response = response;
}
public ArrayList<GoodsManegeCategoryMsg> getCategory() {
	return category;
}
public void setCategory(ArrayList<GoodsManegeCategoryMsg> category) {
	this.category = category;
}
public ArrayList<GoodsManegeGradeMsg> getGrade() {
	return grade;
}
public void setGrade(ArrayList<GoodsManegeGradeMsg> grade) {
	this.grade = grade;
}
public int getCategory_no() {
	return category_no;
}
public void setCategory_no(int category_no) {
	this.category_no = category_no;
}
public int getGrade_no() {
	return grade_no;
}
public void setGrade_no(int grade_no) {
	this.grade_no = grade_no;
}
}
