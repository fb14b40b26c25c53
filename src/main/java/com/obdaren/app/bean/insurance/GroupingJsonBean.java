/*
 * Has no fields or methods and so holds nothing.
 */
package com.obdaren.app.bean.insurance;

public class GroupingJsonBean {

}
