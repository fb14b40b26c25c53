/*
 * Declares no members, so an instance holds no data.
 */
package com.obdaren.app.bean.insurance.home;

public class Banner {

}
