/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.obdaren.app.bean.demon;

public class FundAttrListBean {

}
